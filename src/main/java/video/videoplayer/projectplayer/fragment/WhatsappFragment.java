/*
 * Lists the video files of one folder in a two-column grid, and shows the no-videos text when none
 * are found. getdata reads the folder named by getFolder, which subclasses override to reuse the
 * page for another folder, and refills the list that the adapter holds.
 */
package video.videoplayer.projectplayer.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import video.videoplayer.projectplayer.R;
import video.videoplayer.projectplayer.adapter.WhatsappAdapter;
import video.videoplayer.projectplayer.models.VideoModel;

/**
 * The status videos that WhatsApp keeps, in a two-column grid.
 */
public class WhatsappFragment extends Fragment {

    /**
     * The adapter keeps this same list, so getdata refills it in place.
     */
    private final ArrayList<VideoModel> statusList = new ArrayList<>();
    private WhatsappAdapter whatsappAdapter;
    private TextView txtNoVideo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.recycler_list, container, false);
        txtNoVideo = rootView.findViewById(R.id.txtNoVideo);
        RecyclerView recyclerView = rootView.findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        whatsappAdapter = new WhatsappAdapter(getActivity(), statusList);
        recyclerView.setAdapter(whatsappAdapter);
        getdata();
        return rootView;
    }

    /**
     * The folder whose videos this page lists.
     */
    File getFolder() {
        return new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
    }

    /*""""""""" fill the list with the folder's videos """""""""*/
    void getdata() {
        statusList.clear();
        // listFiles gives null when the folder is missing or cannot be read, which leaves the list
        // empty.
        File[] files = getFolder().listFiles();
        if (files != null) {
            // Files compare by path name, so rows come out alphabetical, with a.mp4 before b.mp4.
            Arrays.sort(files);
            for (File file : files) {
                if (VideoFragment.isVideoFile(file.getPath())) {
                    // Models built from a file have id "0" and duration 0, since they are not
                    // looked up in the media store.
                    statusList.add(new VideoModel(file));
                }
            }
        }
        whatsappAdapter.notifyDataSetChanged();
        txtNoVideo.setVisibility(statusList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
