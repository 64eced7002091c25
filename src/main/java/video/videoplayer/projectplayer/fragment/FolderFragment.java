/*
 * Shows the device's video folders in a list and lets the user open, play, rename or delete them.
 * getdata() builds the static albumList from Utils.albumList, keeping each album that has at least
 * one video in Utils.videoList that is not hidden. A tap opens AllVideoActivity for that folder. A
 * long press starts multi-select mode, where the tool row replaces the floating menu and
 * toolsEnability() enables the actions that fit the selection count. Delete and rename change
 * files on disk and MediaStore rows, reload through DataLoader, and rebuild the list, with rename
 * also posting DataChanged on the Otto bus. The bus is registered in onCreate and unregistered in
 * onDestroy, and the Search and DataChanged subscribers re-filter or rebuild the shared list.
 */
package video.videoplayer.projectplayer.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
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

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import video.videoplayer.projectplayer.App;
import video.videoplayer.projectplayer.Events;
import video.videoplayer.projectplayer.R;
import video.videoplayer.projectplayer.activity.AllVideoActivity;
import video.videoplayer.projectplayer.activity.MainActivity;
import video.videoplayer.projectplayer.activity.VideoPlayActivity;
import video.videoplayer.projectplayer.adapter.FolderMultiSelectAdapter;
import video.videoplayer.projectplayer.helpers.OnBackPressed;
import video.videoplayer.projectplayer.models.AlbumModel;
import video.videoplayer.projectplayer.models.HiddenVideo;
import video.videoplayer.projectplayer.models.VideoModel;
import video.videoplayer.projectplayer.multiselect.RecyclerItemClickListener;
import video.videoplayer.projectplayer.utils.DataLoader;
import video.videoplayer.projectplayer.utils.Utils;

/**
 * Implements OnBackPressed so the host activity can let a back press leave multi-select mode
 * before it acts on the press itself.
 */
public class FolderFragment extends Fragment implements OnBackPressed {

    public static final boolean DEBUG = false;
    /**
     * Static and shared: getdata() clears and refills it in place once it exists, so the adapter's
     * reference to it stays valid across rebuilds.
     */
    public static ArrayList<AlbumModel> albumList;
    /**
     * Parent directory of the path saved under the "videourl" preference; it is only assigned when
     * that preference holds something other than the "nourl" default.
     */
    public static String folder;
    SharedPreferences preferences;
    FolderMultiSelectAdapter folderMultiSelectAdapter;
    ProgressDialog progressDialog;
    private AlertDialog alertDialog;
    /**
     * Several paths replace this with a new list (long press, all_select, imageBack), so
     * refreshAdapter() must hand the current reference to the adapter each time.
     */
    private ArrayList<AlbumModel> multiselectList = new ArrayList<>();
    /**
     * Both flags are set together on the first long press and cleared together by toolsEnability()
     * on an empty selection, imageBack() and onBackPressed(); multi_select() and all_select() do
     * nothing while isToolVisible is false.
     */
    private boolean isMultiSelect = false, isToolVisible = false;
    private String vidurl;
    private View rootView;
    private RecyclerView RviewFolders;
    private LinearLayoutManager layoutManager;
    private TextView txtNoVideo;
    private LinearLayout toolLinear;
    private ImageView imgSelect, imgPlay, imgRename, imgDelete;
    private FloatingActionMenu fabMenu;
    private FloatingActionButton fabRecent, fabNetwork;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // register to event bus
        App.bus.register(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_folder, container, false);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);

        // The shared playlist starts empty each time the view is built; the recent-video button
        // may later insert into it.
        Utils.mainPlayList = new ArrayList<>();

        toolLinear = rootView.findViewById(R.id.toolLinear);
        imgSelect = rootView.findViewById(R.id.imgSelect);
        imgPlay = rootView.findViewById(R.id.imgPlay);
        imgRename = rootView.findViewById(R.id.imgRename);
        imgDelete = rootView.findViewById(R.id.imgDelete);
        txtNoVideo = rootView.findViewById(R.id.txtNoVideo);
        RviewFolders = rootView.findViewById(R.id.recycle);
        fabMenu = rootView.findViewById(R.id.fab_menu);
        fabRecent = rootView.findViewById(R.id.menu_item_recent);
        fabNetwork = rootView.findViewById(R.id.menu_item_network);

        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        RviewFolders.setLayoutManager(layoutManager);
        preferences = getActivity().getSharedPreferences("my", Context.MODE_PRIVATE);
        // "nourl" is the default that marks a missing preference, so folder is left unchanged in
        // that case.
        vidurl = preferences.getString("videourl", "nourl");
        if (!vidurl.equals("nourl")) {
            File file = new File(vidurl);
            folder = file.getParent();
        }

        // Must run before the adapter is created below, because getdata() is what creates
        // albumList on the first run.
        getdata();


        imgSelect.setOnClickListener(v -> all_select());

        imgPlay.setOnClickListener(v -> {
            Utils.isWhatsapp = 2;

            // Builds one playlist from all selected folders, in selection order, by matching each
            // video's album name. For example, selecting A (3 videos) then B (2) gives 5 entries
            // with A's first, and playback starts at 0.
            if (multiselectList.size() > 0) {

                ArrayList<VideoModel> playList = new ArrayList<>();

                for (int i = 0; i < multiselectList.size(); i++) {
                    for (int j = 0; j < Utils.videoList.size(); j++) {
                        if (Utils.videoList.get(j).getAlbum().equals(multiselectList.get(i).getName())) {
                            playList.add(Utils.videoList.get(j));
                        }
                    }
                }
                Utils.mainPlayList = playList;
                Utils.playPosition = 0;
                Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                intent.putExtra("playid", "three");
                startActivity(intent);
            }

        });

        // Uses the first selected entry; toolsEnability() enables this button only when exactly
        // one folder is selected.
        imgRename.setOnClickListener(v -> showDialog(getActivity(), multiselectList.get(0)));

        imgDelete.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Delete?");
            builder.setMessage("Are you sure you want to delete selected folder(s)?");
            builder.setPositiveButton("Delete", (dialog, which) -> {

                // Deletes the video files of every selected folder, then clears the selection and
                // the subtitle before reloading the media data.
                if (multiselectList.size() > 0) {
                    for (int z = 0; z < multiselectList.size(); z++) {
                        FetchVideos(multiselectList.get(z));
                    }
                    multiselectList.clear();
                    ((AppCompatActivity) requireActivity()).getSupportActionBar().setSubtitle("");
                    // After the DataLoader run with mode 4 finishes, the list is rebuilt from the
                    // refreshed Utils data and the adapter is redrawn.
                    new DataLoader(getContext(), new DataLoader.OnExecuteListener() {
                        @Override
                        public void onPostExecute() {

                            getdata();
                            folderMultiSelectAdapter.notifyDataSetChanged();
                            Toast.makeText(getActivity(), "Folder(s) Deleted", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onPreExecute() {

                        }
                    }, 4).execute();
                }
                toolLinear.setVisibility(View.VISIBLE);
                fabMenu.setVisibility(View.GONE);
                // Runs after the visibility calls above, so the dialog always ends in normal mode
                // with the floating menu shown and an empty selection.
                imageBack();
                dialog.dismiss();
            });
            builder.setNegativeButton("Cancel", (dialog, which) -> {
                // Cancel keeps the tool row and the current selection, so the user stays in
                // multi-select mode.
                toolLinear.setVisibility(View.VISIBLE);
                fabMenu.setVisibility(View.GONE);
                dialog.dismiss();
            });
            builder.setCancelable(false);
            alertDialog = builder.create();
            alertDialog.show();
        });


        // Item positions from clicks are looked up in the adapter's mFilteredList, because an
        // active search can make them differ from albumList positions.
        folderMultiSelectAdapter = new FolderMultiSelectAdapter(getActivity(), albumList, multiselectList);
        RviewFolders.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), RviewFolders, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // In multi-select mode a tap toggles the item. Otherwise it opens the folder's
                // video list, passing the folder path.
                if (isMultiSelect) {
                    multi_select(position);
                } else {
                    Intent intent = new Intent(getActivity(), AllVideoActivity.class);
                    intent.putExtra("video", true);
                    intent.putExtra("foldername", folderMultiSelectAdapter.mFilteredList.get(position).getAlbumPath());
                    startActivity(intent);
                }

            }

            @Override
            public void onItemLongClick(View view, int position) {
                // The first long press starts the mode with a fresh selection and shows the tool
                // row. isToolVisible must be true before multi_select() below, or the toggle is
                // ignored.
                if (!isMultiSelect) {
                    multiselectList = new ArrayList<>();
                    isMultiSelect = true;

                    MainActivity.status = false;

                    if (!isToolVisible) {
                        isToolVisible = true;
                        toolLinear.setVisibility(View.VISIBLE);
                        fabMenu.setVisibility(View.GONE);
                        refreshAdapter();
                    }
                }

                multi_select(position);

            }
        }));

        RviewFolders.setAdapter(folderMultiSelectAdapter);
        RviewFolders.setHasFixedSize(true);
        // Keeps up to 400 off-screen item views cached instead of rebinding them.
        RviewFolders.setItemViewCacheSize(400);
        RviewFolders.setDrawingCacheEnabled(true);
        RviewFolders.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        fabRecent.setOnClickListener(view -> {
            fabMenu.close(true);
            // A missing preference means no video was played yet. A stored path whose file is gone
            // gives a toast instead of playback.
            final String lastPlayedVideoUrl = preferences.getString("lastVideoUrl", null);
            if (lastPlayedVideoUrl != null) {
                final File lastPlayedTemp = new File(lastPlayedVideoUrl);
                if (lastPlayedTemp.exists()) {
                    final VideoModel lastPlayed = new VideoModel(lastPlayedTemp);
                    // If the playlist already holds an equal VideoModel, playback starts at its
                    // index. Otherwise the video is inserted at the front and played from 0.
                    int lastPlayedIndex = Utils.mainPlayList.indexOf(lastPlayed);
                    if (lastPlayedIndex != -1) {
                        Utils.playPosition = lastPlayedIndex;
                    } else {
                        Utils.mainPlayList.add(0, lastPlayed);
                        Utils.playPosition = 0;
                    }
                    Intent i = new Intent(getContext(), VideoPlayActivity.class);
                    i.putExtra("playid", "four");
                    startActivity(i);
                } else {
                    Toast.makeText(getActivity(), "Last Video File Deleted", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getContext(), "No recent video available. Choose a video to play", Toast.LENGTH_SHORT).show();
            }
        });

        fabNetwork.setOnClickListener(view -> {
            fabMenu.close(true);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setTitle("Online Stream");
            View layout = View.inflate(getActivity(), R.layout.input_alert_layout_2, null);
            EditText editText = layout.findViewById(R.id.edittext_1);
            // The dialog is pre-filled with the last stream address, which is saved again only
            // when a non-empty address is submitted.
            editText.setText(preferences.getString("lastStreamUrl", ""));
            alertDialogBuilder.setView(layout);
            alertDialogBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    String url = editText.getText().toString().trim();
                    if (url.isEmpty()) {
                        Toast.makeText(getActivity(), "No URL Entered", Toast.LENGTH_SHORT).show();
                    } else {
                        preferences.edit().putString("lastStreamUrl", url).apply();
                        // A stream replaces the whole playlist with one VideoModel wrapping the
                        // entered address, so playback starts at 0.
                        Utils.mainPlayList = new ArrayList<>();
                        Utils.playPosition = 0;
                        Utils.mainPlayList.add(new VideoModel("0", "", "", url, 0L, 0.0d));
                        Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                        intent.putExtra("playid", "four");
                        startActivity(intent);
                    }
                }
            }).setNegativeButton("cancel", null).show();
        });

        return rootView;
    }


    /**
     * Deletes MediaStore video rows whose _data column equals the file's absolute path. A null
     * context makes it a no-op.
     */
    private static void removeMedia(Context context, File file) {
        if (context == null) {
            return;
        }
        context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{file.getAbsolutePath()});
    }

    /**
     * Judges by the file name's extension only, without reading the file. A name with no known
     * MIME type gives null and counts as not a video.
     */
    public static boolean isVideoFile(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("video");
    }

    /**
     * Creates the parent directories and the target file if needed, then copies source.size()
     * bytes starting at position 0. Both channels are closed in finally even when the transfer
     * throws.
     */
    public static void copyFile(File sourceFile, File destFile) throws IOException {
        if (!destFile.getParentFile().exists()) destFile.getParentFile().mkdirs();

        if (!destFile.exists()) {
            destFile.createNewFile();
        }

        FileChannel source = null;
        FileChannel destination = null;

        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();

            destination.transferFrom(source, 0, source.size());
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }

    public static void addMedia(Context context, File file) {
        if (context == null) {
            return;
        }
        // Asks the media scanner to index the file at its new path so it appears in MediaStore; a
        // null context skips this.
        final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
    }

    public void refreshAdapter() {
        // Does nothing until onCreateView has built the adapter. After that it pushes the current
        // list references, since both lists may have been replaced.
        if (folderMultiSelectAdapter == null) return;
        folderMultiSelectAdapter.multiselectList = multiselectList;
        folderMultiSelectAdapter.albumList = albumList;
        folderMultiSelectAdapter.notifyDataSetChanged();
    }

    //Check Network Connectivity
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports connected whenever any active network info exists, without checking whether that
        // network actually reaches the internet.
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Toggles the item at the filtered position by list equality. If deselecting empties the list,
     * toolsEnability() ends the mode and clears isMultiSelect, so the else branch below clears the
     * subtitle.
     */
    public void multi_select(int position) {
        if (isToolVisible) {
            if (multiselectList.contains(folderMultiSelectAdapter.mFilteredList.get(position))) {
                multiselectList.remove(folderMultiSelectAdapter.mFilteredList.get(position));
            } else {
                multiselectList.add(folderMultiSelectAdapter.mFilteredList.get(position));
            }
            toolsEnability();

            if (isMultiSelect) {
                if (multiselectList.size() > 0) {
                    Objects.requireNonNull(((AppCompatActivity) requireActivity()).getSupportActionBar()).setSubtitle("Selected " + multiselectList.size());
                } else {
                    Objects.requireNonNull(((AppCompatActivity) requireActivity()).getSupportActionBar()).setSubtitle("Selected: 0");
                }
            } else {
                ((AppCompatActivity) requireActivity()).getSupportActionBar().setSubtitle("");

            }
            refreshAdapter();
        }

    }

    /**
     * Selects every folder in albumList unless all are already selected, in which case it clears
     * the selection; only the sizes are compared. With 5 folders and 2 selected, a tap selects all
     * 5, and a second tap empties the selection, which toolsEnability() turns into leaving the
     * mode.
     */
    public void all_select() {
        if (isToolVisible) {
            if (multiselectList.size() != albumList.size()) {
                multiselectList = new ArrayList<>();
                for (int i = 0; i < albumList.size(); i++) {
                    multiselectList.add(albumList.get(i));
                }
            } else {
                multiselectList = new ArrayList<>();
            }
            Log.d("multiselectList :", String.valueOf(multiselectList));
            toolsEnability();
            if (multiselectList.size() > 0) {
                Objects.requireNonNull(((AppCompatActivity) requireActivity()).getSupportActionBar()).setSubtitle("Selected " + multiselectList.size());
            } else {
                Objects.requireNonNull(((AppCompatActivity) requireActivity()).getSupportActionBar()).setSubtitle("");
            }
            refreshAdapter();
        }
    }

    /**
     * Maps the selection size to the tool row state. 0 leaves multi-select mode with every action
     * disabled, 1 enables delete, play and rename, and more than one disables rename, which works
     * on a single folder.
     */
    private void toolsEnability() {
        if (multiselectList.size() == 0) {
            toolLinear.setVisibility(View.GONE);
            fabMenu.setVisibility(View.VISIBLE);
            isMultiSelect = false;
            isToolVisible = false;
            ((AppCompatActivity) requireActivity()).getSupportActionBar().setSubtitle("");

            imgDelete.setImageResource(R.drawable.ic_delete_disable);
            imgDelete.setEnabled(false);
            imgPlay.setImageResource(R.drawable.ic_play_disable);
            imgPlay.setEnabled(false);
            imgRename.setImageResource(R.drawable.ic_rename_disable);
            imgRename.setEnabled(false);

        } else if (multiselectList.size() == 1) {

            imgDelete.setImageResource(R.drawable.ic_delete);
            imgDelete.setEnabled(true);
            imgPlay.setImageResource(R.drawable.ic_play_button);
            imgPlay.setEnabled(true);
            imgRename.setImageResource(R.drawable.ic_rename);
            imgRename.setEnabled(true);
        } else {

            imgDelete.setImageResource(R.drawable.ic_delete);
            imgDelete.setEnabled(true);
            imgPlay.setImageResource(R.drawable.ic_play_button);
            imgPlay.setEnabled(true);
            imgRename.setImageResource(R.drawable.ic_rename_disable);
            imgRename.setEnabled(false);
        }
    }

    /**
     * Pre-fills the dialog with the directory's own name taken from the path, selected on focus so
     * typing replaces it.
     */
    public void showDialog(final Activity activity, final AlbumModel model) {

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_rename);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.border_bg);

        TextView textTitle = dialog.findViewById(R.id.title);
        textTitle.setTextColor(Color.LTGRAY);
        textTitle.setText("Rename Folder");
        final EditText editText = dialog.findViewById(R.id.vidname);
        editText.setHint("Folder Rename To");
        editText.setHintTextColor(Color.LTGRAY);

        //Get folder name from path
        File file = new File(model.getAlbumPath());
        editText.setText(file.getName());


        editText.setSelectAllOnFocus(true);

        Button renameBtn = dialog.findViewById(R.id.rename);
        Button cancelBtn = dialog.findViewById(R.id.cancel);

        final Handler handler = new Handler();

        renameBtn.setOnClickListener(view -> {

            // An empty name, or one equal to the model's name, is rejected in place and keeps the
            // dialog open.
            if (editText.getText().toString().isEmpty() || editText.getText().toString().equals(model.getName())) {
                editText.setError("Please Enter Folder Name!");
                editText.requestFocus();
            } else {
                // FetchFolder lists every entry in the parent directory, files included, so a
                // clash with any sibling name is refused.
                ArrayList<String> folderList = FetchFolder(new File(model.getAlbumPath()).getParent());
                if (folderList.contains(editText.getText().toString())) {
                    editText.setError("Name Already Exist");
                    editText.requestFocus();
                } else {
                    dialog.dismiss();
                    File from = new File(model.getAlbumPath());
                    File to;
                    String newFileName = editText.getText().toString();
                    File parent = new File(model.getAlbumPath()).getParentFile();
                    if (parent != null)
                        to = new File(parent, newFileName);
                    else
                        to = new File(newFileName);

                    // The old child paths are captured before the rename, since the old directory
                    // no longer exists afterward and its MediaStore rows must still be removed by
                    // path.
                    ArrayList<String> renameVideoList = FetchFolderFile(from.getAbsolutePath());

                    if (from.exists()) {

                        // The progress dialog is closed in the delayed reload's onPostExecute on
                        // success, or at once in the failure branch.
                        progressDialog.show();

                        if (from.renameTo(to)) {
                            // The renamed files are scanned under their new paths, then the rows
                            // for the old paths are deleted.
                            ArrayList<String> renamedVideoList = FetchFolderFile(to.getAbsolutePath());
                            for (int j = 0; j < renamedVideoList.size(); j++) {
                                addMedia(activity, new File(renamedVideoList.get(j)));
                            }

                            for (int i = 0; i < renameVideoList.size(); i++) {
                                removeMedia(activity, new File(renameVideoList.get(i)));
                            }

                            // reload the media data after the scanner has had time to pick up the renamed files
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    new DataLoader(getActivity(), new DataLoader.OnExecuteListener() {
                                        @Override
                                        public void onPostExecute() {
                                            // Any exception from dismissing is caught so the list
                                            // rebuild still runs.
                                            try {
                                                progressDialog.dismiss();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            getdata();
                                            folderMultiSelectAdapter.notifyDataSetChanged();
                                            App.bus.post(new Events.DataChanged());
                                        }

                                        @Override
                                        public void onPreExecute() {

                                        }
                                    }, 4).execute();

                                }
                            }, 1000);
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(activity, "Unable to rename folder", Toast.LENGTH_SHORT).show();
                        }
                    }


                }
            }
        });

        // Cancelling also leaves multi-select mode and clears the subtitle.
        cancelBtn.setOnClickListener(v -> {
            dialog.dismiss();
            imageBack();
            ((AppCompatActivity) requireActivity()).getSupportActionBar().setSubtitle("");
        });

        dialog.show();

    }


    /**
     * Deletes depth-first: children of a directory are removed before the directory itself.
     */
    void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        fileOrDirectory.delete();
    }

    /**
     * Returns to normal mode: hides the tool row, shows the floating menu, clears both flags and
     * starts a fresh, empty selection.
     */
    private void imageBack() {
        toolLinear.setVisibility(View.GONE);
        fabMenu.setVisibility(View.VISIBLE);
        isToolVisible = false;
        isMultiSelect = false;
        multiselectList = new ArrayList<>();

        refreshAdapter();
    }

    /**
     * Empties both lists in place rather than replacing them, so references held by the adapter
     * stay in use. If the tool row is showing, toolsEnability() then sees an empty selection and
     * leaves multi-select mode.
     */
    void getdata() {
        if (albumList == null) {
            albumList = new ArrayList<>();
        } else {
            albumList.clear();
        }
        if (multiselectList == null) {
            multiselectList = new ArrayList<>();
        } else {
            multiselectList.clear();
        }
        if (isToolVisible) {
            toolsEnability();
        }
        // The hidden list is read once per rebuild and checked against each matching video by
        // video id.
        final List<HiddenVideo> hiddenVideoList = Utils.getHiddenVideos(getContext());
        if (Utils.albumList != null && Utils.videoList != null) {
            for (int i = 0; i < Utils.albumList.size(); i++) {
                AlbumModel curAlbum = Utils.albumList.get(i);
                int videosCount = 0;
                for (int j = 0; j < Utils.videoList.size(); j++) {
                    VideoModel curVid = Utils.videoList.get(j);
                    // Videos belong to an album by name match. An album with 4 matching videos, 1
                    // of them hidden, gets a count of 3 and is listed; an album whose videos are
                    // all hidden is left out.
                    if (curVid.getAlbum().equals(curAlbum.getName())) {
                        boolean skip = false;
                        for (HiddenVideo hiddenVideo : hiddenVideoList) {
                            if (hiddenVideo.getVideoid().equals(curVid.getVideoId())) {
                                skip = true;
                                break;
                            }
                        }
                        if (!skip) {
                            videosCount++;
                        }
                    }
                }
                if (videosCount > 0) {
                    // Sets the count on the AlbumModel object taken from Utils.albumList, so the
                    // shared model carries the count too.
                    curAlbum.setNumberOfVideos(videosCount);
                    albumList.add(curAlbum);
                }
            }
        }

        if (albumList.size() == 0) {
            txtNoVideo.setVisibility(View.VISIBLE);
        } else {
            txtNoVideo.setVisibility(View.GONE);
        }
    }

    private boolean isFileExists(String path) {
        return new File(path).exists();
    }

    /**
     * Deletes the video files directly inside the folder, not in subfolders, and leaves the folder
     * and its other files in place.
     */
    private void FetchVideos(final AlbumModel model) {

        File dir = new File(model.getAlbumPath());

        if (dir.exists()) {
            File[] files = dir.listFiles();

            // A folder that cannot be listed gives null, and nothing is deleted.
            for (int i = 0; files != null && i < files.length; i++) {
                String filepath = String.valueOf(files[i]);
                if (isVideoFile(filepath)) {

                    File file = new File(filepath);
                    // Deletion is tried three ways in turn: the plain path, then the canonical
                    // path, then Context.deleteFile with the bare name. Each later try runs only
                    // if the file still exists.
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
                    // The MediaStore row is removed only once the file is gone.
                    if (!file.exists()) {
                        removeMedia(getActivity(), file);
                    }

                }
            }
        }
    }

    /**
     * Appends the album to albumList once for each video file directly inside its folder, so a
     * folder with 3 videos adds 3 entries.
     */
    private void FetchAndPlay(final AlbumModel model) {

        File dir = new File(model.getAlbumPath());

        if (dir.exists()) {
            File[] files = dir.listFiles();

            for (int i = 0; i < files.length; i++) {
                String filepath = String.valueOf(files[i]);
                if (isVideoFile(filepath)) {
                    albumList.add(model);
                }
            }
        }
    }

    // Fetch All folder list
    private ArrayList<String> FetchFolder(String path) {
        // Returns the names of every entry in the directory, files and folders alike. A path that
        // cannot be listed gives an empty list.
        ArrayList<String> folderList = new ArrayList<>();

        File file = new File(path);
        File[] listFiles = file.listFiles();
        if (listFiles != null) {
            for (File folders : listFiles) {
                folderList.add(folders.getName());
            }
        }
        return folderList;
    }

    // Fetch All folder file
    private ArrayList<String> FetchFolderFile(String path) {
        // Returns the full paths of the directory's direct entries, not recursive, and an empty
        // list when it cannot be listed.
        ArrayList<String> folderList = new ArrayList<>();

        File file = new File(path);
        File[] listFiles = file.listFiles();
        if (listFiles != null) {
            for (File folders : listFiles) {
                folderList.add(String.valueOf(folders));
            }
        }
        return folderList;
    }


    @Override
    public void onDestroy() {
        // unregister to event bus
        App.bus.unregister(this);
        super.onDestroy();
    }


    @Subscribe
    public void onSearch(final Events.Search event) {
        final String query = event.getQuery();
        // The adapter's Filter runs asynchronously, so the empty-state check is delayed 100 ms to
        // run after the filtered count has been applied.
        folderMultiSelectAdapter.getFilter().filter(query);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (folderMultiSelectAdapter.getItemCount() == 0) {
                    txtNoVideo.setVisibility(View.VISIBLE);
                } else {
                    txtNoVideo.setVisibility(View.GONE);
                }
            }
        }, 100);
    }


    @Override
    public boolean onBackPressed() {
        // isShown is read before the row is hidden. Returning it tells the caller whether this
        // press was used to leave multi-select mode.
        boolean multiSelectLayoutIsVisible = toolLinear.isShown();
        toolLinear.setVisibility(View.GONE);
        fabMenu.setVisibility(View.VISIBLE);
        if (multiselectList != null) {
            multiselectList.clear();
            refreshAdapter();
        }
        isToolVisible = false;
        isMultiSelect = false;
        multiselectList.clear();
        ((AppCompatActivity) requireActivity()).getSupportActionBar().setSubtitle("");
        return multiSelectLayoutIsVisible;
    }

    @Subscribe
    public void onDataChanged(final Events.DataChanged event) {
        // Rebuilds the list when any part of the app posts DataChanged, including this fragment's
        // own rename, then pushes the lists to the adapter.
        getdata();
        refreshAdapter();
    }
}
