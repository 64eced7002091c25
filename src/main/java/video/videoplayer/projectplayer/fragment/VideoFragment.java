/*
 * Shows the device's video library as a list, hides videos whose ids are in the hidden store, and
 * in folder mode keeps only videos whose parent directory matches the folder passed in the
 * launching intent. A tap hands the filtered list and the tapped position to VideoPlayActivity
 * through the static Utils.mainPlayList and Utils.playPosition fields, sometimes showing an
 * interstitial first, based on Utils.adCounter. A long press enters multi-select mode, where a
 * tool bar replaces the floating menu and offers select-all, play, rename, delete and hide. The
 * fragment registers on App.bus in onCreate and unregisters in onDestroy, receiving search queries
 * while registered and posting DataChanged after deletes and hides. onResume and every edit
 * rebuild the visible list from Utils.videoList through getdata.
 */
package video.videoplayer.projectplayer.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdListener;
import com.squareup.otto.Subscribe;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import video.videoplayer.projectplayer.App;
import video.videoplayer.projectplayer.Events;
import video.videoplayer.projectplayer.R;
import video.videoplayer.projectplayer.activity.MainActivity;
import video.videoplayer.projectplayer.activity.SplashScreenActivity;
import video.videoplayer.projectplayer.activity.VideoPlayActivity;
import video.videoplayer.projectplayer.adapter.VideoAdapter;
import video.videoplayer.projectplayer.helpers.OnBackPressed;
import video.videoplayer.projectplayer.models.HiddenVideo;
import video.videoplayer.projectplayer.models.VideoModel;
import video.videoplayer.projectplayer.multiselect.RecyclerItemClickListener;
import video.videoplayer.projectplayer.utils.DataLoader;
import video.videoplayer.projectplayer.utils.Utils;

public class VideoFragment extends Fragment implements OnBackPressed {

    /**
     * Inflated once in onCreateView and returned as the fragment's view.
     */
    View rootView;

    /*""""" widgets """""*/
    private RecyclerView RviewAllVideo;
    /**
     * Shown whenever the rebuilt list, or the adapter after a search filter, has no items.
     */
    private TextView txtNoVideo;
    /**
     * Destroyed in onDestroy only when it holds an ad view.
     */
    private AdView fbAdView;
    //--MultiSelect Tools
    private LinearLayout toolLinear;
    /**
     * Tool-bar buttons whose icons and enabled state toolsEnability sets from the number of
     * selected items.
     */
    private ImageView imgSelect, imgPlay, imgRename, imgDelete, imgHide;

    /*""""" ArrayList """""*/
    private ArrayList<VideoModel> videoList = new ArrayList<>();
    /**
     * Video ids of the selected items, kept next to multiselectList; the hide tool consumes and
     * clears it.
     */
    private ArrayList<String> idList = new ArrayList<>();

    /**
     * Selected items; several methods replace it with a new instance, so refreshAdapter has to
     * hand the current instance back to the adapter.
     */
    ArrayList<VideoModel> multiselectList = new ArrayList<>();
    /**
     * Cursor over MediaStore video rows, opened and closed inside multi_select when an item is
     * deselected.
     */
    private Cursor csr;
    /**
     * Delete confirmation dialog, rebuilt on every press of the delete tool.
     */
    private AlertDialog alertDialog;
    private String vidurl;
    /**
     * Private preferences file "my", read for the last played file and the last stream URL and
     * written when a stream URL is entered.
     */
    private SharedPreferences preferences;
    /**
     * Floating menu shown outside selection mode and hidden whenever the tool bar is shown.
     */
    private FloatingActionMenu fabMenu;
    private FloatingActionButton fabRecent;
    private FloatingActionButton fabNetwork;
    /**
     * Non-cancelable "Please Wait" dialog shown while the list reloads after a rename.
     */
    private ProgressDialog progressDialog;
    private LinearLayoutManager layoutManager;

    /*""""" boolean """""*/
    private boolean isMultiSelect = false;
    /**
     * Read from the intent's "video" extra; when true the list is narrowed to one folder and the
     * player gets a different "playid" extra.
     */
    private boolean isFromFolder;
    /**
     * Gate for multi_select and all_select; both do nothing while it is false.
     */
    private boolean isToolVisible = false;

    /*""""" Adapter """""*/
    VideoAdapter videoAdapter;
    /**
     * Log tag taken from the runtime class name.
     */
    String TAG = getClass().getSimpleName();
    /**
     * Static so it outlives the instance; set from the "foldername" extra and compared with each
     * video's parent path in getdata.
     */
    public static String folder;


    /**
     * Bus registration here pairs with the unregister in onDestroy, so search events are delivered
     * for the fragment's whole lifetime.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.bus.register(this);
    }

    /**
     * Builds the views, reads the folder mode from the intent, and wires the tool-bar buttons, the
     * list's tap and long-press handling and the two floating-menu actions.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video_list, container, false);
        // Created before any handler so the rename flow can show it and the hide tool can dismiss
        // it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);

        // Defaults to false when the extra is missing, which means the full library is listed.
        isFromFolder = getActivity().getIntent().getBooleanExtra("video", false);

        // Starts with an empty shared playlist, so the recent-video action inserts its file at
        // index 0 until a tap replaces the list.
        Utils.mainPlayList = new ArrayList<>();

        toolLinear = rootView.findViewById(R.id.toolLinear);
        imgSelect = rootView.findViewById(R.id.imgSelect);
        imgPlay = rootView.findViewById(R.id.imgPlay);
        imgRename = rootView.findViewById(R.id.imgRename);
        imgDelete = rootView.findViewById(R.id.imgDelete);
        imgHide = rootView.findViewById(R.id.imgHide);

        fabMenu = rootView.findViewById(R.id.fab_menu);
        fabRecent = rootView.findViewById(R.id.menu_item_recent);
        fabNetwork = rootView.findViewById(R.id.menu_item_network);

        txtNoVideo = rootView.findViewById(R.id.txtNoVideo);

        /* Layout Managers */
        RviewAllVideo = rootView.findViewById(R.id.recycle);

        // Vertical list, not reversed, so items appear in Utils.videoList order.
        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        RviewAllVideo.setLayoutManager(layoutManager);

        // In folder mode the action bar subtitle shows only the last path segment of the folder,
        // e.g. "/storage/Movies" shows "Movies".
        if (isFromFolder) {
            folder = getActivity().getIntent().getStringExtra("foldername");
            ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(new File(getActivity().getIntent().getStringExtra("foldername")).getName());
        }

        // Loaded before the listeners below, which read lastVideoUrl and lastStreamUrl from it.
        preferences = getActivity().getSharedPreferences("my", Context.MODE_PRIVATE);
        vidurl = preferences.getString("videourl", "nourl");


        /* MultiSelect Tools Clickitems*/
        imgSelect.setOnClickListener(view -> {
            // Toggles between selecting every filtered item and selecting none.
            all_select();
        });

        // The play tool passes the selection itself, not a copy, as the playlist and starts at its
        // first item; with nothing selected it does nothing.
        imgPlay.setOnClickListener(view -> {
            Utils.isWhatsapp = 2;
            if (multiselectList.size() > 0) {
                Utils.mainPlayList = multiselectList;
                Utils.playPosition = 0;
                Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                intent.putExtra("playid", "four");
                startActivity(intent);
            }
        });


        // Renames only the first selected item; toolsEnability enables this button only when
        // exactly one item is selected.
        imgRename.setOnClickListener(view -> {
            showDialog(getActivity(), multiselectList.get(0));
        });


        imgDelete.setOnClickListener(view -> {
            //--set alert dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            //--set builder title
            builder.setTitle("Delete?");
            builder.setMessage("Are you sure you want to delete selected video(s)?");

            // Deletes only paths whose file name maps to a video MIME type. If the file still
            // exists, deletion is retried through the canonical path and then through the
            // context's deleteFile by name. The MediaStore row for the path is removed only once
            // the file is gone.
            builder.setPositiveButton("Delete", (dialogInterface, i) -> {

                // Files that cannot be deleted keep their MediaStore row, so they still show up
                // after the reload.
                if (multiselectList.size() > 0) {
                    for (int j = 0; j < multiselectList.size(); j++) {
                        if (isVideoFile(multiselectList.get(j).getFilePath())) {
                            File file = new File(multiselectList.get(j).getFilePath());
                            file.delete();
                            if (file.exists()) {
                                try {
                                    file.getCanonicalFile().delete();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                if (file.exists()) {
                                    getActivity().deleteFile(file.getName());
                                }
                            }
                            if (!file.exists()) {
                                removeMedia(getActivity(), file);
                            }
                        }
                    }

                    // Selection is emptied before the background reload; when it finishes, getdata
                    // rebuilds the list from Utils.videoList and DataChanged lets other
                    // subscribers refresh.
                    multiselectList.clear();
                    new DataLoader(getActivity(), new DataLoader.OnExecuteListener() {
                        @Override
                        public void onPreExecute() {
                            // we can initialise a dialog here
                        }

                        @Override
                        public void onPostExecute() {
                            getdata();
                            videoAdapter.notifyDataSetChanged();
                            Log.e(TAG, "Selected: " + multiselectList);
                            Toast.makeText(getActivity(), "Video(s) Deleted", Toast.LENGTH_SHORT).show();
                            App.bus.post(new Events.DataChanged());
                        }
                    }, 4).execute();
                }

                // imageBack runs right after and hides the tool bar again, so the net result is
                // selection mode left with the floating menu back.
                toolLinear.setVisibility(View.VISIBLE);
                fabMenu.setVisibility(View.GONE);
                imageBack();
                dialogInterface.dismiss();
            });
            // Cancel leaves the selection and the tool bar as they were.
            builder.setNegativeButton("Cancel", (dialogInterface, i) -> {

                toolLinear.setVisibility(View.VISIBLE);
                fabMenu.setVisibility(View.GONE);
                dialogInterface.dismiss();
            });

            // Not cancelable, so the dialog closes only through one of its two buttons.
            builder.setCancelable(false);
            alertDialog = builder.create();
            alertDialog.show();


        });

        // Each selected id is stored through Utils.addHiddenVideo; the getdata call that follows
        // leaves those videos out, e.g. ids "12" and "40" vanish from the list at once.
        imgHide.setOnClickListener(view -> {

            for (int i = 0; i < idList.size(); i++) {
                Log.e("vidpath-id", idList.get(i));
                Utils.addHiddenVideo(getContext(), idList.get(i));
            }
            idList.clear();
            progressDialog.dismiss();
            getdata();
            videoAdapter.notifyDataSetChanged();
            toolLinear.setVisibility(View.VISIBLE);
            fabMenu.setVisibility(View.GONE);
            imageBack();
            App.bus.post(new Events.DataChanged());
        });

        // The adapter gets the same list instances held here, so clearing and refilling videoList
        // in getdata is visible to it without reassignment.
        videoAdapter = new VideoAdapter(getActivity(), videoList, multiselectList);
        RviewAllVideo.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), RviewAllVideo, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {

                        // In selection mode a tap toggles the item instead of playing it.
                        if (isMultiSelect) {
                            multi_select(position);
                        } else {
                            // The whole filtered list becomes the playlist; indexOf on the tapped
                            // element returns position itself unless an earlier element is equal
                            // to it.
                            Utils.mainPlayList = videoAdapter.mFilteredList;
                            Utils.playPosition = Utils.mainPlayList.indexOf(videoAdapter.mFilteredList.get(position));
                            Log.i("mytag", "interval: " + Utils.getInterstitialInterval(getActivity()));
                            Log.i("mytag", "ad counter: " + Utils.adCounter);
                            // The counter rises on every tap that plays without an ad. With an
                            // interval of 3, taps at counts 0, 1 and 2 play directly; at 3 an ad
                            // is tried and the counter goes back to 0 only if one is shown,
                            // otherwise it rises to 4 and the next tap tries again.
                            if (Utils.adCounter >= Utils.getInterstitialInterval(getActivity())) {

                                // Network choice order: AdMob when active, otherwise Unity when
                                // active, otherwise Facebook.
                                if (Utils.isAdmobActive(getActivity())) {
                                    Log.i("mytag", "network: admob");
                                    if (SplashScreenActivity.isAdmobInterstitialReady()) {
                                        // The player starts from onAdClosed, after the ad is
                                        // dismissed, while the counter is reset as soon as the ad
                                        // is shown.
                                        SplashScreenActivity.showAdmobInterstitial(new AdListener() {
                                            @Override
                                            public void onAdClosed() {
                                                super.onAdClosed();
                                                SplashScreenActivity.loadAdmobInterstitial(getActivity());
                                                Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                                                // The "playid" extra depends only on folder mode;
                                                // every launch path in this handler sets it the same
                                                // way.
                                                if (isFromFolder) {
                                                    intent.putExtra("playid", "one");
                                                } else {
                                                    intent.putExtra("playid", "four");
                                                }
                                                startActivity(intent);
                                            }
                                        });
                                        Utils.adCounter = 0;
                                    } else {
                                        // No AdMob ad ready: a load is requested for a later tap
                                        // and the video plays at once.
                                        SplashScreenActivity.loadAdmobInterstitial(getActivity());
                                        Utils.adCounter++;
                                        Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                                        if (isFromFolder) {
                                            intent.putExtra("playid", "one");
                                        } else {
                                            intent.putExtra("playid", "four");
                                        }
                                        startActivity(intent);
                                    }
                                } else if (Utils.isUnityActive(getActivity())) {
                                    Log.i("mytag", "network: unity");
                                    if (SplashScreenActivity.isUnityInterstitialReady(getActivity())) {
                                        // The player is started in onUnityAdsFinish whatever the
                                        // finish state; the other callbacks are left empty.
                                        SplashScreenActivity.showUnityInterstitial(getActivity(), new IUnityAdsListener() {
                                            @Override
                                            public void onUnityAdsReady(String placementId) {

                                            }

                                            @Override
                                            public void onUnityAdsStart(String placementId) {

                                            }

                                            @Override
                                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                                                SplashScreenActivity.loadAdmobInterstitial(getActivity());
                                                Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                                                if (isFromFolder) {
                                                    intent.putExtra("playid", "one");
                                                } else {
                                                    intent.putExtra("playid", "four");
                                                }
                                                startActivity(intent);
                                            }

                                            @Override
                                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {

                                            }
                                        });
                                        Utils.adCounter = 0;
                                    } else {
                                        Log.i("mytag", "unity not loaded");
                                        Utils.adCounter++;
                                        Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                                        if (isFromFolder) {
                                            intent.putExtra("playid", "one");
                                        } else {
                                            intent.putExtra("playid", "four");
                                        }
                                        startActivity(intent);
                                    }
                                } else {
                                    Log.i("mytag", "network: fb");
                                    // The listener is attached right after show(); dismissal
                                    // reloads a Facebook ad and starts the player.
                                    if (SplashScreenActivity.fbInterstitialAd.isAdLoaded()) {
                                        SplashScreenActivity.fbInterstitialAd.show();
                                        SplashScreenActivity.fbInterstitialAd.setAdListener(new InterstitialAdListener() {
                                            @Override
                                            public void onInterstitialDisplayed(Ad ad) {

                                            }

                                            @Override
                                            public void onInterstitialDismissed(Ad ad) {
                                                SplashScreenActivity.loadFbInterstitial(getActivity());
                                                Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                                                if (isFromFolder) {
                                                    intent.putExtra("playid", "one");
                                                } else {
                                                    intent.putExtra("playid", "four");
                                                }
                                                startActivity(intent);
                                            }

                                            @Override
                                            public void onError(Ad ad, AdError adError) {

                                            }

                                            @Override
                                            public void onAdLoaded(Ad ad) {

                                            }

                                            @Override
                                            public void onAdClicked(Ad ad) {

                                            }

                                            @Override
                                            public void onLoggingImpression(Ad ad) {

                                            }
                                        });
                                        Utils.adCounter = 0;
                                    } else {
                                        SplashScreenActivity.loadFbInterstitial(getActivity());
                                        Utils.adCounter++;
                                        Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                                        if (isFromFolder) {
                                            intent.putExtra("playid", "one");
                                        } else {
                                            intent.putExtra("playid", "four");
                                        }
                                        startActivity(intent);
                                    }
                                }
                            } else {
                                // Below the threshold the video plays with no ad and the counter
                                // is increased after the launch.
                                Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                                if (isFromFolder) {
                                    intent.putExtra("playid", "one");
                                } else {
                                    intent.putExtra("playid", "four");
                                }
                                startActivity(intent);
                                Utils.adCounter++;
                            }


                        }
                    }

                    // The first long press enters selection mode with a fresh list and empty ids,
                    // then refreshAdapter hands the new list to the adapter. multi_select then
                    // toggles the pressed item, so a long press on an item that is already
                    // selected deselects it.
                    @Override
                    public void onItemLongClick(View view, int position) {
                        //--check to isMultiSelect inabled or not\\--
                        if (!isMultiSelect) {
                            //-assign array list
                            multiselectList = new ArrayList<>();
                            idList.clear();
                            //-true that isMultiSelect enable
                            isMultiSelect = true;
                            MainActivity.status = false;
                            //-check condition
                            if (!isToolVisible) {
                                isToolVisible = true;
                                toolLinear.setVisibility(View.VISIBLE);
                                fabMenu.setVisibility(View.GONE);
                                refreshAdapter();
                            }
                        }
                        //--call method
                        multi_select(position);

                    }
                })
        );

        // Fixed size tells the RecyclerView that content changes do not alter its own dimensions.
        RviewAllVideo.setAdapter(videoAdapter);
        RviewAllVideo.setHasFixedSize(true);

        // Replays the file stored under lastVideoUrl. If the current playlist holds an equal
        // VideoModel, playback starts at that index; otherwise the file is inserted at index 0,
        // e.g. into the empty list set in onCreateView, giving position 0.
        fabRecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fabMenu.close(true);
                String path = preferences.getString("lastVideoUrl", null);
                if (path != null) {
                    File f = new File(path);
                    if (f.exists()) {
                        VideoModel videoModel = new VideoModel(f);
                        int pos = Utils.mainPlayList.indexOf(videoModel);
                        if (pos != -1) {
                            Utils.playPosition = pos;
                        } else {
                            Utils.mainPlayList.add(0, videoModel);
                            Utils.playPosition = 0;
                        }
                        Intent intent = new Intent(getContext(), VideoPlayActivity.class);
                        intent.putExtra("playid", "four");
                        startActivity(intent);
                    } else Toast.makeText(getActivity(), "Last Video File Deleted", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "No recent video available. Choose a video to play", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Opens a URL prompt prefilled with the last stream URL. A blank entry after trimming only
        // shows a toast; otherwise the URL is saved and played as a one-item playlist.
        fabNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabMenu.close(true);
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                alertDialog.setTitle("Online Stream");
                View v1 = View.inflate(getActivity(), R.layout.input_alert_layout_2, null);
                EditText et = v1.findViewById(R.id.edittext_1);
                et.setText(preferences.getString("lastStreamUrl", ""));
                alertDialog.setView(v1);
                alertDialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String url = et.getText().toString().trim();
                                if (url.isEmpty())
                                    Toast.makeText(getActivity(), "No URL Entered", Toast.LENGTH_SHORT).show();
                                else {
                                    preferences.edit().putString("lastStreamUrl", url).apply();
                                    Utils.mainPlayList = new ArrayList<>();
                                    Utils.playPosition = 0;
                                    // The playlist is reset first, so the stream is the only entry
                                    // and playPosition 0 points at it.
                                    Utils.mainPlayList.add(new VideoModel("0", "", "", url, 0L, 0.0));
                                    Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                                    intent.putExtra("playid", "four");
                                    startActivity(intent);
                                }
                            }
                        })
                        .setNegativeButton("cancel", null)
                        .show();
            }
        });

        return rootView;
    }

    /**
     * Deletes the MediaStore video rows whose DATA column equals the file's absolute path exactly;
     * a path differing in case or form matches no row.
     */
    private static void removeMedia(Context context, File file) {
        String where = MediaStore.Video.Media.DATA + "=?";
        String[] selectionArgs = new String[]{file.getAbsolutePath()};
        ContentResolver contentResolver = context.getContentResolver();
        Uri filesUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        contentResolver.delete(filesUri, where, selectionArgs);
    }

    /**
     * Decides from the file name alone through URLConnection's extension table. A name with no
     * known extension gives null and returns false, so such files are skipped by the delete tool.
     */
    public static boolean isVideoFile(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("video");
    }

    /**
     * Broadcasts the media-scanner intent with a file URI so the scanner indexes the file at that
     * path.
     */
    public static void addMedia(Context context, File file) {
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        Uri contentUri = Uri.fromFile(file);
        intent.setData(contentUri);
        context.sendBroadcast(intent);
    }

    /*""""" Refresh adapter """""*/
    public void refreshAdapter() {
        // Both fields may hold new instances after selection changes, so they are pushed to the
        // adapter before it redraws everything.
        videoAdapter.multiselectList = multiselectList;
        videoAdapter.videoList = videoList;
        videoAdapter.notifyDataSetChanged();
    }

    /*""""""""" fill the list with the loaded videos that are not hidden, in folder mode only the folder's """""""""*/
    void getdata() {
        // Clears in place instead of reassigning, which keeps the instance shared with the
        // adapter. Each video in Utils.videoList is kept only when no hidden entry has its id and,
        // in folder mode, its parent path equals folder exactly. With hidden ids {"7"}, video 7 is
        // dropped and all others pass.
        if (videoList == null) {
            videoList = new ArrayList<>();
        } else {
            videoList.clear();
        }
        List<HiddenVideo> hiddenVideoList = Utils.getHiddenVideos(getContext());
        boolean isAdded;
        for (VideoModel videoModel : Utils.videoList) {
            isAdded = false;
            for (HiddenVideo hv : hiddenVideoList) {
                if (hv.getVideoid().equals(videoModel.getVideoId())) {
                    isAdded = true;
                    break;
                }
            }
            if (!isAdded && (!isFromFolder || new File(videoModel.getFilePath()).getParent().equals(folder))) videoList.add(videoModel);
        }
        // The empty-state text depends on the unfiltered rebuilt list; onSearch updates it
        // separately after filtering.
        if (videoList.size() == 0) {
            txtNoVideo.setVisibility(View.VISIBLE);
        } else {
            txtNoVideo.setVisibility(View.GONE);

        }
    }

    /*"""""""""""""" multi-select method """""""""""""""*/
    public void multi_select(int position) {

        //--check to toolbar enabled
        if (isToolVisible) {

            //--check to multiselectList contains the currently clicked item
            if (multiselectList.contains(videoAdapter.mFilteredList.get(position))) {

                //--remove from multi-select list
                multiselectList.remove(videoAdapter.mFilteredList.get(position));

                // Deselecting finds the item's id by scanning every MediaStore video row and
                // removing the id of each row whose path matches the item's path, ignoring case.
                // In folder mode only rows inside the intent's folder are checked.
                String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID};
                csr = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                while (csr.moveToNext()){
                    int pathcol = csr.getColumnIndex(MediaStore.Video.Media.DATA);
                    final int idcol = csr.getColumnIndex(MediaStore.Video.Media._ID);
                    String path = csr.getString(pathcol);
                    if (isFromFolder) {
                        if (new File(path).getParent().equals(getActivity().getIntent().getStringExtra("foldername"))) {
                            if (path.equalsIgnoreCase(videoAdapter.mFilteredList.get(position).getFilePath())) {
                                idList.remove(csr.getString(idcol));
                                Log.e("pathofpath2", idList.toString());
                            }
                        }
                }else   if (path.equalsIgnoreCase(videoAdapter.mFilteredList.get(position).getFilePath())) {
                    idList.remove(csr.getString(idcol));
                    Log.e("pathofpath2", idList.toString());
                }
                }
                // Closed after the scan so each deselection leaves no open cursor.
                csr.close();
            } else {

                //--add to multi-select in the list
                multiselectList.add(videoAdapter.mFilteredList.get(position));
                // Selecting takes the id straight from the model, with no MediaStore lookup.
                idList.add(videoAdapter.mFilteredList.get(position).getVideoId());

            }
            // toolsEnability may end selection mode when the list becomes empty, which sets
            // isMultiSelect false and so sends the subtitle to the empty branch below.
            Log.d("multiselectList :", String.valueOf(multiselectList));


            //--call method to enable multi-select tools
            toolsEnability();

            // The subtitle counts the selection, e.g. three items show "Selected: 3".
            if (isMultiSelect) {

                //--check to size of list is greater then '0'
                if (multiselectList.size() > 0) {
                    //--show length in subtitle
                    Objects.requireNonNull(((AppCompatActivity) Objects.requireNonNull(getActivity())).getSupportActionBar()).setSubtitle("Selected: " + multiselectList.size());

                } else {
                    //--clear subtitle of the action-bar
                    Objects.requireNonNull(((AppCompatActivity) Objects.requireNonNull(getActivity())).getSupportActionBar()).setSubtitle("");
                }
            } else {
                //--clear subtitle of the action-bar
                Objects.requireNonNull(((AppCompatActivity) Objects.requireNonNull(getActivity())).getSupportActionBar()).setSubtitle("");
            }
            //--call method
            refreshAdapter();
        }
    }



    /*
     * for select all option in multi select tools
     * */
    public void all_select() {
        //--check to tool enabled
        if (isToolVisible) {

            //--check to size not equal to size of local list
            if (multiselectList.size() != videoAdapter.mFilteredList.size()) {
                //--assign array list
                multiselectList = new ArrayList<>();
                // Selects every filtered item unless all are already selected, in which case a new
                // empty list is used. With 5 filtered items and 2 selected, all 5 become selected;
                // with 5 of 5, none remain and toolsEnability leaves selection mode.
                for (int i = 0; i < videoAdapter.mFilteredList.size(); i++) {
                    //--add all data from videoList to multiselectList
                    multiselectList.add(videoAdapter.mFilteredList.get(i));
                }
            } else {
                //--clear list selected-items
                multiselectList = new ArrayList<>();
            }

            // The subtitle and tool states follow the new selection size exactly as in
            // multi_select.
            Log.d("multiselectList :", String.valueOf(multiselectList));

            //--call method to enable multi-select tools
            toolsEnability();

            //--check to multiselectList size is greater then '0'
            if (multiselectList.size() > 0) {
                //--set subtitle
                Objects.requireNonNull(((AppCompatActivity) Objects.requireNonNull(getActivity())).getSupportActionBar()).setSubtitle("Selected: " + multiselectList.size());
            } else {
                //--clear subtitle
                Objects.requireNonNull(((AppCompatActivity) Objects.requireNonNull(getActivity())).getSupportActionBar()).setSubtitle("");
            }

            //-ids of the selected videos
            idList = new ArrayList<>();
            // The ids are rebuilt from the new selection so the hide tool matches it.
            for (VideoModel videoModel : multiselectList) {
                idList.add(videoModel.getVideoId());
            }

            //--call method
            refreshAdapter();
        }
    }


    /*
     * for enabled tools option in multi select mode
     * and also for full disabled
     * */
    private void toolsEnability() {

        //--check to multiselectList is empty
        if (multiselectList.size() == 0) {

            // An empty selection leaves selection mode entirely: both flags are cleared, the tool
            // bar is hidden, the floating menu returns and every tool is disabled.
            isMultiSelect = false;
            isToolVisible = false;

            //--set gone visibility of the tools bar
            toolLinear.setVisibility(View.GONE);
            fabMenu.setVisibility(View.VISIBLE);

            //--clear subtitle
            Objects.requireNonNull(((AppCompatActivity) Objects.requireNonNull(getActivity())).getSupportActionBar()).setSubtitle("");

            //--set disable icon of tools
            imgDelete.setImageResource(R.drawable.ic_delete_disable);
            imgDelete.setEnabled(false);

            //--set disable icon of tools
            imgHide.setImageResource(R.drawable.ic_hide_disable);
            imgHide.setEnabled(false);

            //--set disable icon of tools
            imgPlay.setImageResource(R.drawable.ic_play_disable);
            imgPlay.setEnabled(false);

            //--set disable icon of tools
            imgRename.setImageResource(R.drawable.ic_rename_disable);
            imgRename.setEnabled(false);

        }

        //--check to multiselectList have one value then enabled all tools option
        else if (multiselectList.size() == 1) {
            // With exactly one item, all four tools are enabled.
            imgDelete.setImageResource(R.drawable.ic_delete);
            imgDelete.setEnabled(true);

            imgHide.setImageResource(R.drawable.ic_hide);
            imgHide.setEnabled(true);

            imgPlay.setImageResource(R.drawable.ic_play_button);
            imgPlay.setEnabled(true);

            imgRename.setImageResource(R.drawable.ic_rename);
            imgRename.setEnabled(true);

        }
        //--else condition if multi-select size is greater then '1'
        else {
            // With two or more items, rename stays disabled because the rename dialog handles one
            // file.
            imgDelete.setImageResource(R.drawable.ic_delete);
            imgDelete.setEnabled(true);

            imgHide.setImageResource(R.drawable.ic_hide);
            imgHide.setEnabled(true);

            imgPlay.setImageResource(R.drawable.ic_play_button);
            imgPlay.setEnabled(true);

            imgRename.setImageResource(R.drawable.ic_rename_disable);
            imgRename.setEnabled(false);

        }

    }

    /**
     * Opens a rename dialog for one video. On OK it renames the file within its directory, keeps
     * the extension, updates MediaStore, and reloads the list after a one-second delay.
     */
    public void showDialog(Activity activity, VideoModel videoModel) {

        final Dialog dialog = new Dialog(activity);
        //--remove dialog title bar
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_rename);

        //--set dialog background
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(R.drawable.border_bg);

        //----Assign Dialog variables---
        TextView title = dialog.findViewById(R.id.title);
        //--set dialog title color
        title.setTextColor(Color.LTGRAY);

        /*--set dialog dynamic title--*/
        title.setText("Rename Video");

        EditText rename = dialog.findViewById(R.id.vidname);
        rename.setHint("Enter file name");
        rename.setHintTextColor(Color.LTGRAY);
        /*----------------------*/
        String vid_ext = videoModel.getFilePath().substring(videoModel.getFilePath().lastIndexOf("."));
        // The regex strips only the last extension from the title, e.g. "trip.final.mp4" becomes
        // "trip.final".
        String vid_name = videoModel.getTitle().replaceFirst("[.][^.]+$", "");
        rename.setText(vid_name);
        rename.setSelectAllOnFocus(true);

        Button btnOK = dialog.findViewById(R.id.rename);
        Button btnCancel = dialog.findViewById(R.id.cancel);

        //--click listener
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Refused when empty or unchanged; both cases show an error on the field and keep
                // the dialog open.
                if (!rename.getText().toString().isEmpty() && !rename.getText().toString().equals(vid_name)) {
                    // Compares the new full name against exact entry names in the same directory,
                    // so the check is case-sensitive.
                    if (!FetchFolder(new File(videoModel.getFilePath()).getParent()).contains(rename.getText().toString() + vid_ext)) {
                        File from = new File(new File(videoModel.getFilePath()).getParent(), new File(videoModel.getFilePath()).getName());
                        File to = new File(new File(videoModel.getFilePath()).getParent(), rename.getText().toString() + vid_ext);

                        // Unless the rename fails, the old path's row is dropped and the new file
                        // is sent to the scanner, so the library follows the rename.
                        if (!from.exists() || from.renameTo(to)) {
                            // Runs when the rename succeeds and also when the source no longer
                            // exists.
                            removeMedia(activity, from);
                            addMedia(activity, to);
                        }

                        imageBack();
                        dialog.dismiss();
                        // Selection mode is left and the dialog closed before the delayed reload,
                        // which starts 1000 ms later.
                        progressDialog.show();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                new DataLoader(getActivity(), new DataLoader.OnExecuteListener() {
                                    @Override
                                    public void onPreExecute() {
                                        // we can initialise a dialog here
                                    }

                                    @Override
                                    public void onPostExecute() {
                                        progressDialog.dismiss();
                                        getdata();
                                        videoAdapter.notifyDataSetChanged();
                                        // Re-applies the active search query so the reloaded list
                                        // stays filtered the same way.
                                        if (!MainActivity.searchView.getQuery().equals("")) {
                                            videoAdapter.getFilter().filter(MainActivity.searchView.getQuery());
                                        }

                                    }
                                }, 1).execute();
                            }
                        }, 1000);

                    } else {
                        rename.setError("Name Already Exist");
                        rename.requestFocus();
                    }
                } else {
                    rename.setError("Please Enter Video Name!");
                    rename.requestFocus();
                }

            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /*""""""""""""""""""" call onDestroy methods """""""""""""""""""*/
    @Override
    public void onDestroy() {
        // Releases the ad view if one was set and unregisters from the bus before the fragment is
        // destroyed.
        if (fbAdView != null)
            fbAdView.destroy();

        App.bus.unregister(this);
        super.onDestroy();
    }


    /**
     * The adapter filter publishes its results asynchronously, so the empty-state check runs 100
     * ms later against the filtered count.
     */
    @Subscribe
    public void onSearch(Events.Search event) {
        String query = event.getQuery();
        videoAdapter.getFilter().filter(query);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (videoAdapter.getItemCount() == 0) {
                    txtNoVideo.setVisibility(View.VISIBLE);
                } else {
                    txtNoVideo.setVisibility(View.GONE);
                }
            }
        }, 100);
    }

    /*""""""""""""""""""" imageAllBackBtn action """""""""""""""""""*/
    private void imageBack() {
        //--check to isFromFolder value
        if (isFromFolder) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(new File(getActivity().getIntent().getStringExtra("foldername")).getName());

        } else {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle("");
        }

        //--hide the tools bar
        toolLinear.setVisibility(View.GONE);
        // Shared exit from selection mode after delete, hide and rename: it restores the folder or
        // empty subtitle, swaps the tool bar for the floating menu, clears both flags and starts a
        // new empty selection.
        fabMenu.setVisibility(View.VISIBLE);

        isToolVisible = false;
        isMultiSelect = false;

        multiselectList = new ArrayList<>();

        refreshAdapter();
    }


    /**
     * Returns the bare names of the entries directly inside path, without recursion. listFiles
     * returns null when path is not a readable directory, which gives an empty list.
     */
    private ArrayList<String> FetchFolder(String path) {
        ArrayList<String> fileList = new ArrayList<>();
        File folder = new File(path);
        File[] files = folder.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            fileList.add(files[i].getName());
        }
        return fileList;
    }

    /**
     * Rebuilds the list each time the fragment returns to the foreground, so hides and deletes
     * made elsewhere show up.
     */
    @Override
    public void onResume() {
        super.onResume();

        getdata();
        videoAdapter.notifyDataSetChanged();

    }

    /**
     * Returns true only when the tool bar was on screen; either way the selection is emptied and
     * selection mode is left.
     */
    @Override
    public boolean onBackPressed() {
        Log.e("onBackPressStatus", "videoBackPress");
        boolean r = false;
        if (toolLinear.isShown()) {
            r = true;
        }
        //-clear multiselect list
        if (multiselectList != null) {
            // Clears the existing list in place, unlike imageBack, which replaces it with a new
            // instance.
            multiselectList.clear();
            refreshAdapter();
        }
        toolLinear.setVisibility(View.GONE);
        fabMenu.setVisibility(View.VISIBLE);
        isToolVisible = false;
        isMultiSelect = false;
        //--clear subtitle
        Objects.requireNonNull(((AppCompatActivity) Objects.requireNonNull(getActivity())).getSupportActionBar()).setSubtitle("");

        return r;
    }


}
