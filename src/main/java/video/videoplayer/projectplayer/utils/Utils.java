/*
 * Static helpers and shared state for a video player. Ad-network IDs and settings live in the
 * default SharedPreferences, and changing the active network is announced on App.bus. getdata and
 * getAlbumsData scan the MediaStore video table into the shared static lists videoList and
 * albumList; search reads them, so one of those loaders must run first. An instance wraps a
 * Context and a Prefs object so the stored theme name can be mapped to a style and applied. Hidden
 * video IDs are kept as one Gson-serialised JSON list under a single preference key, rewritten
 * whole on every add or remove.
 */
package video.videoplayer.projectplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import video.videoplayer.projectplayer.App;
import video.videoplayer.projectplayer.Events;
import video.videoplayer.projectplayer.R;
import video.videoplayer.projectplayer.helpers.Prefs;
import video.videoplayer.projectplayer.models.AlbumModel;
import video.videoplayer.projectplayer.models.HiddenVideo;
import video.videoplayer.projectplayer.models.VideoModel;

public class Utils {
    /**
     * Created empty at class load, unlike the lists below, which stay null until a loader fills
     * them.
     */
    public static ArrayList<VideoModel> mainPlayList = new ArrayList<>();
    /**
     * Filled by getdata or getAlbumsData; both clear and reuse the same list object, so code
     * holding a reference to it sees the refreshed contents.
     */
    public static ArrayList<VideoModel> videoList;
    public static ArrayList<VideoModel> popupList;
    /**
     * Filled only by getAlbumsData, one entry per run of consecutive rows that share an album
     * name.
     */
    public static ArrayList<AlbumModel> albumList;
    public static String FOLDER_NAME = "MyVideoPlayer";
    public static boolean isPopup = false;
    public static int playPosition;
    public static int adCounter = 0;
    public static int isWhatsapp = -1;
    /**
     * Used by setAppTheme both to apply a style and to reach the window, so it must be an activity
     * for that method.
     */
    private Context context;
    private Prefs prefs;

    /**
     * The Prefs helper is built once from the same context and is the source of the theme name for
     * setAppTheme and getAppTheme.
     */
    public Utils(Context c) {
        context = c;
        prefs = new Prefs(context);
    }

    public static void setAdmobInterstitialId(Context context, String s) {

        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getter called right after sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("admobInterstitialId", s).apply();
    }

    public static String getAdmobInterstitialId(Context context) {

        return PreferenceManager.getDefaultSharedPreferences(context).getString("admobInterstitialId", "");
    }

    public static void setAdmobBannerId(Context context, String s) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("admobBannerId", s).apply();
    }

    public static String getAdmobBannerId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("admobBannerId", "");
    }


    public static void setFbBannerId(Context context, String s) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("fbBannerId", s).apply();
    }

    public static String getFbBannerId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("fbBannerId", "");
    }


    public static void setFbInterstitialId(Context context, String s) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("fbInterstitialId", s).apply();
    }

    public static String getFbInterstitialId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("fbInterstitialId", "");
    }

    public static void setUnityAppId(Context context, String s) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("unityAppId", s).apply();
    }

    public static String getUnityAppId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("unityAppId", "");
    }


    public static void setUnityInterstitialId(Context context, String s) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("unityInterstitialId", s).apply();
    }

    public static String getUnityInterstitialId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("unityInterstitialId", "");
    }

    public static void setUnityBannerId(Context context, String s) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("unityBannerId", s).apply();
    }

    public static String getUnityBannerId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("unityBannerId", "");
    }

    public static void setInterstitialInterval(Context context, int i) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("interstitialInterval", i).apply();
    }

    public static int getInterstitialInterval(Context context) {
        // With nothing stored, the interval is 2.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("interstitialInterval", 2);
    }

    public static void setActiveAdNetwork(Context context, String s) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("activeNetwork", s).apply();
        // The event is posted after apply(), so subscribers that read the active network again
        // already get the new value.
        App.bus.post(new Events.AdNetworkChanged());
    }

    public static boolean isAdmobActive(Context context) {
        // When no network has been stored, the default equals "admob" and this returns true.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("activeNetwork", "admob").equals("admob");
    }

    public static boolean isUnityActive(Context context) {
        // The default here is "unity", so with nothing stored this also returns true.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("activeNetwork", "unity").equals("unity");
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The focused view supplies the window token the input method needs to hide the keyboard.
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, a new unattached View stands in so the call below does not
            // dereference null; its window token is null.
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Returns every video followed by every album, each in its current list order. Both static
     * lists must already be non-null, or size() throws.
     */
    public static ArrayList<Object> search(String key) {
        ArrayList<Object> searchObjects = new ArrayList<>();
        for (int i = 0; i < videoList.size(); i++) {
            searchObjects.add(videoList.get(i));
        }
        for (int j = 0; j < albumList.size(); j++) {
            searchObjects.add(albumList.get(j));
        }
        return searchObjects;
    }

    public void setAppTheme() {
        // A name that matches none of the cases leaves the context's current theme untouched.
        switch (prefs.getThemeName()) {
            case "themeOne":
                context.setTheme(R.style.AppTheme);
                break;
            case "themeTwo":
                context.setTheme(R.style.AppThemeTwo);
                break;
            case "themeThree":
                context.setTheme(R.style.AppThemeThree);
                break;
            case "themeFour":
                context.setTheme(R.style.AppThemeFour);
                break;
            case "themeFive":
                context.setTheme(R.style.AppThemeFive);
                break;
            case "themeSix":
                context.setTheme(R.style.AppThemeSix);
                break;
            case "themeSeven":
                context.setTheme(R.style.AppThemeSeven);
                break;
            case "themeEight":
                context.setTheme(R.style.AppThemeEight);
                break;
            case "themeNine":
                context.setTheme(R.style.AppThemeNine);
                break;
        }

        // Runs after setTheme so that getStatusBarColor reads colorPrimaryDark from the newly set
        // style. The context must be an AppCompatActivity here, or the cast throws
        // ClassCastException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((AppCompatActivity) context).getWindow().setStatusBarColor(Utils.getStatusBarColor(context));
        }
    }

    /**
     * Same mapping as setAppTheme, but returns the style ID for the caller to apply.
     */
    public int getAppTheme() {

        switch (prefs.getThemeName()) {
            case "themeOne":
                return R.style.AppTheme;

            case "themeTwo":
                return R.style.AppThemeTwo;

            case "themeThree":
                return R.style.AppThemeThree;

            case "themeFour":
                return R.style.AppThemeFour;

            case "themeFive":
                return R.style.AppThemeFive;

            case "themeSix":
                return R.style.AppThemeSix;

            case "themeSeven":
                return R.style.AppThemeSeven;

            case "themeEight":
                return R.style.AppThemeEight;

            case "themeNine":
                return R.style.AppThemeNine;

        }

        // Any unrecognised theme name falls back to the default AppTheme style.
        return R.style.AppTheme;
    }

    /**
     * Rebuilds videoList from the MediaStore external video table. It queries with no selection
     * and no sort order, then sorts in memory by file name.
     */
    public static void getdata(Context mContext) {
        if (videoList == null) {
            videoList = new ArrayList<>();
        } else {
            videoList.clear();
        }


        String[] projection = {MediaStore.Video.Media._ID,
                MediaStore.Video.Media.ALBUM,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.DISPLAY_NAME,
        };

        // The query result is used without a null check, so a provider that returns no cursor
        // makes getColumnIndex throw.
        Cursor cursor = mContext.getContentResolver().query(

                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null,
                null, null);

        int idColumn = cursor.getColumnIndex(MediaStore.Video.Media._ID);
        int nameColumn = cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME);
        int dataColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
        int albumColumn = cursor.getColumnIndex(MediaStore.Video.Media.ALBUM);
        int durationColumn = cursor.getColumnIndex(
                MediaStore.Video.Media.DURATION);
        int sizeColumn = cursor.getColumnIndex(MediaStore.Video.Media.SIZE);
        while (cursor.moveToNext()) {
            String videoid = cursor.getString(idColumn);
            String videoname = cursor.getString(nameColumn);
            String videodata = cursor.getString(dataColumn);
            String videoalbum = cursor.getString(albumColumn);
            // Rows without an album fall back to the name of the file's parent directory, e.g.
            // /sdcard/Movies/a.mp4 gives "Movies".
            if (videoalbum == null) {
                File file = new File(videodata);
                File parentFile = file.getParentFile();
                videoalbum = parentFile.getName();
            }
            long videoduration = cursor.getLong(durationColumn);
            // Size is read as a double here, while getAlbumsData totals sizes as longs.
            double videosize = cursor.getDouble(sizeColumn);
            VideoModel videoModel = new VideoModel(videoid,
                    videoname, videoalbum,
                    videodata, videoduration,
                    videosize);
            Log.i("mytag", "video: " + videoModel.getFilePath());
            videoList.add(videoModel);
        }

        cursor.close();

        // Orders by the last path segment with case-sensitive compareTo, so "Zoo.mp4" sorts before
        // "apple.mp4" because uppercase letters compare lower.
        Collections.sort(videoList, new Comparator<VideoModel>() {
            @Override
            public int compare(VideoModel first, VideoModel second) {
                File file1 = new File(first.getFilePath());
                File file2 = new File(second.getFilePath());
                return file1.getName().compareTo(file2.getName());
            }
        });


    }

    /**
     * Refills both videoList and albumList in one pass. The query orders rows by ALBUM so that
     * each album's rows arrive together, and a running group is closed each time the name changes.
     */
    public static void getAlbumsData(Context c) {
        if (albumList == null) {
            albumList = new ArrayList<>();
        } else {
            albumList.clear();
        }

        if (videoList == null) {
            videoList = new ArrayList<>();
        } else {
            videoList.clear();
        }

        String[] projection = {MediaStore.Video.Media._ID,
                MediaStore.Video.Media.ALBUM,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.DISPLAY_NAME,
        };

        // This ordering is what the grouping loop depends on. Rows of an album that came apart
        // would produce two separate album entries with the same name.
        String sortOrder = MediaStore.Video.Media.ALBUM + " ASC";
        Cursor cursor = c.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null,
                null, sortOrder);
        Log.i("mytag", "video count: " + cursor.getCount());


        int idColumn = cursor.getColumnIndex(MediaStore.Video.Media._ID);
        int nameColumn = cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME);
        int dataColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
        int albumColumn = cursor.getColumnIndex(MediaStore.Video.Media.ALBUM);
        int durationColumn = cursor.getColumnIndex(
                MediaStore.Video.Media.DURATION);
        int sizeColumn = cursor.getColumnIndex(MediaStore.Video.Media.SIZE);


        // When there are no rows, both lists are left cleared and albumList stays empty.
        if (cursor != null && cursor.getCount() > 0) {
            // An empty currentAlbum marks that no group is open yet. The other variables hold the
            // open group's totals and paths.
            String currentAlbum = "";
            String currentAlbumPath = "";
            String currentFirstPath = "";
            long currentPathSize = 0;
            int numVideos = 0;
            int index = 0;

            // rows are sorted by album, so videos of one album come in a row
            while (cursor.moveToNext()) {
                Log.i("mytag", "video index: " + index);
                index++;
                String videoid = cursor.getString(idColumn);
                String videoname = cursor.getString(nameColumn);
                String videodata = cursor.getString(dataColumn);
                String videoalbum = cursor.getString(albumColumn);

                if (videoalbum == null) {
                    File file = new File(videodata);
                    File parentFile = file.getParentFile();
                    videoalbum = parentFile.getName();
                    if (videoalbum == null) {
                        videoalbum = "root";
                    }
                }

                long videoduration = cursor.getLong(durationColumn);
                double videosize = cursor.getDouble(sizeColumn);
                VideoModel videoModel = new VideoModel(videoid,
                        videoname, videoalbum,
                        videodata, videoduration,
                        videosize);
                Log.i("mytag", "video: " + videoModel.getFilePath());
                // The video is added before the try block, so a row whose grouping throws is still
                // in videoList.
                videoList.add(videoModel);


                String path = cursor.getString(dataColumn);
                // The album name is read again from the cursor and given the same parent-directory
                // fallback used for videoalbum above.
                String name = cursor.getString(albumColumn);
                if (name == null) {
                    File file = new File(path);
                    File parentFile = file.getParentFile();
                    name = parentFile.getName();
                }
                // getParent returns null for a bare file name, and "root" then stands in as the
                // album path.
                String albumPath = new File(path).getParent();
                if (albumPath == null) {
                    albumPath = "root";
                }
                long size = cursor.getLong(sizeColumn);

                try {
                    // The first row opens a group with a count of 1 and its own size and paths.
                    if (currentAlbum.isEmpty()) {
                        currentAlbum = name;
                        currentPathSize = size;
                        numVideos = 1;
                        currentAlbumPath = albumPath;
                        currentFirstPath = path;
                    } else if (name.equals(currentAlbum)) {
                        numVideos++;
                        currentPathSize += size;
                        // currentFirstPath is overwritten on every matching row, so it ends up
                        // holding the path of the group's most recent row.
                        currentFirstPath = path;
                    } else {
                        // A new name closes the previous group before this row opens a fresh one.
                        // For rows A, A, B, A is added here with 2 videos when the B row arrives.
                        albumList.add(new AlbumModel(currentAlbum, numVideos, currentPathSize, currentAlbumPath, currentFirstPath));
                        currentAlbum = name;
                        currentPathSize = size;
                        numVideos = 1;
                        currentAlbumPath = albumPath;
                        currentFirstPath = path;
                    }

                    // The last row never triggers a name change, so its open group is added here.
                    // Its count and size already include this row: in the A, A, B example, B is
                    // added with 1 video. A single-row result takes the first branch and is then
                    // saved here.
                    if (cursor.isLast()) {
                        Log.i("mytag", "last album: " + name);
                        // save last album
                        albumList.add(new AlbumModel(name, numVideos, currentPathSize, albumPath, path));
                    }

                } catch (Exception e) {
                    // An exception leaves this row out of the album totals, and the loop continues
                    // with the next row.
                    e.printStackTrace();
                }

            }

            // Final display order is case-insensitive by name, which can differ from the
            // provider's ALBUM ordering that was used only for grouping.
            Collections.sort(albumList, new Comparator<AlbumModel>() {
                @Override
                public int compare(AlbumModel first, AlbumModel second) {
                    return first.getName().compareToIgnoreCase(second.getName());
                }
            });
        }
        cursor.close();

    }

    /**
     * Reads colorPrimaryDark from the context's theme. Index 0 is the single requested attribute,
     * and 0 is returned as the colour if it cannot be resolved.
     */
    public static int getStatusBarColor(Context context) {
        TypedArray a = context.obtainStyledAttributes(new TypedValue().data, new int[]{R.attr.colorPrimaryDark});
        int color = a.getColor(0, 0);
        // The TypedArray must be recycled after use and must not be read again afterwards.
        a.recycle();
        return color;
    }

    public static ArrayList<HiddenVideo> getHiddenVideos(Context context) {
        ArrayList<HiddenVideo> hiddenVideos = new ArrayList<>();
        // A missing key yields an empty list rather than null.
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString("hiddenVideos", null);
        if (json != null) {
            hiddenVideos = new Gson().fromJson(json, new TypeToken<ArrayList<HiddenVideo>>() {
            }.getType());
        }
        return hiddenVideos;
    }

    /**
     * Adds the ID only if no stored entry has an equal video ID, so the stored list never gains a
     * duplicate through this method. For example, stored [a, b] plus b stays [a, b], but it is
     * still written back.
     */
    public static void addHiddenVideo(Context context, String videoId) {
        ArrayList<HiddenVideo> hiddenVideos = new ArrayList<>();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String json = sharedPreferences.getString("hiddenVideos", null);
        Gson gson = new Gson();
        if (json != null) {
            hiddenVideos = gson.fromJson(json, new TypeToken<ArrayList<HiddenVideo>>() {
            }.getType());
            boolean listContainsId = false;
            for (int i = 0; i < hiddenVideos.size(); i++) {
                if (hiddenVideos.get(i).getVideoid().equals(videoId)) {
                    listContainsId = true;
                    break;
                }
            }

            if (!listContainsId) {
                hiddenVideos.add(new HiddenVideo(videoId));
            }
        } else {
            // With no stored JSON, the list starts with just this ID.
            hiddenVideos.add(new HiddenVideo(videoId));
        }
        sharedPreferences.edit().putString("hiddenVideos", gson.toJson(hiddenVideos)).apply();
    }

    /**
     * Removes the first entry whose video ID equals videoId. Because addHiddenVideo never adds
     * duplicates, that is the only match when the list is written only by these methods.
     */
    public static void removeHiddenVideo(Context context, String videoId) {
        ArrayList<HiddenVideo> hiddenVideos = new ArrayList<>();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String json = sharedPreferences.getString("hiddenVideos", null);
        Gson gson = new Gson();
        if (json != null) {
            hiddenVideos = gson.fromJson(json, new TypeToken<ArrayList<HiddenVideo>>() {
            }.getType());
            int hiddenVideoIndex = -1;
            for (int i = 0; i < hiddenVideos.size(); i++) {
                if (hiddenVideos.get(i).getVideoid().equals(videoId)) {
                    hiddenVideoIndex = i;
                    break;
                }
            }

            if (hiddenVideoIndex != -1) {
                hiddenVideos.remove(hiddenVideoIndex);
            }
        }
        // The list is written back even when nothing matched. With no stored JSON this stores an
        // empty array "[]", so the key exists afterwards.
        sharedPreferences.edit().putString("hiddenVideos", gson.toJson(hiddenVideos)).apply();
    }

}
