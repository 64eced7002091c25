/*
 * Lists the loaded videos whose ids are stored as hidden, matched against Utils.videoList, and
 * rebuilds that list after each unhide. The same hiddenList object backs the adapter and becomes
 * Utils.mainPlayList on a tap, so it is cleared and refilled in place rather than replaced.
 * Unhiding posts DataChanged on App.bus so that screens subscribed to it reload.
 */
package video.videoplayer.projectplayer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import video.videoplayer.projectplayer.App;
import video.videoplayer.projectplayer.Events;
import video.videoplayer.projectplayer.R;
import video.videoplayer.projectplayer.adapter.VideoAdapter;
import video.videoplayer.projectplayer.models.HiddenVideo;
import video.videoplayer.projectplayer.models.VideoModel;
import video.videoplayer.projectplayer.multiselect.RecyclerItemClickListener;
import video.videoplayer.projectplayer.utils.Utils;

/**
 * The hidden videos, behind the pattern lock. A tap plays them from that video; a long press
 * offers to unhide it.
 */
public class HiddenActivity extends AppCompatActivity {

    /**
     * Filled only by getdata; it is shared with the adapter and, once a row is tapped, with the
     * player.
     */
    private final ArrayList<VideoModel> hiddenList = new ArrayList<>();
    private VideoAdapter videoAdapter;
    private TextView txtNoVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils utils = new Utils(HiddenActivity.this);
        utils.setAppTheme();
        setContentView(R.layout.activity_hidden);
        setSupportActionBar(findViewById(R.id.mytoolbar));
        getSupportActionBar().setTitle(getString(R.string.hidden_videos));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txtNoVideo = findViewById(R.id.txtNoVideo);
        RecyclerView recyclerView = findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        videoAdapter = new VideoAdapter(this, hiddenList, new ArrayList<>());
        recyclerView.setAdapter(videoAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The player reads its list and start position from these statics, so they must be
                // set before it starts; starting at row 2 of 5 lets next and previous move through
                // the other hidden videos.
                Utils.mainPlayList = hiddenList;
                Utils.playPosition = position;
                startActivity(new Intent(HiddenActivity.this, VideoPlayActivity.class));
            }

            @Override
            public void onItemLongClick(View view, int position) {
                new AlertDialog.Builder(HiddenActivity.this)
                        .setTitle("Unhide?")
                        .setMessage("Show this video in the lists again?")
                        .setPositiveButton("Unhide", (dialog, which) -> {
                            // The id is read here, before getdata empties and refills the list.
                            Utils.removeHiddenVideo(HiddenActivity.this, hiddenList.get(position).getVideoId());
                            getdata();
                            // Other screens learn of the change only through this event.
                            App.bus.post(new Events.DataChanged());
                        })
                        .setNegativeButton("Cancel", null)
                        .show();
            }
        }));
        getdata();
    }

    /*""""""""" fill the list with the loaded videos that are hidden """""""""*/
    private void getdata() {
        // Cleared first so each reload starts from the stored ids alone.
        hiddenList.clear();
        // Rows follow the order of the stored hidden ids; an id with no matching video in
        // Utils.videoList adds no row.
        for (HiddenVideo hiddenVideo : Utils.getHiddenVideos(this)) {
            for (VideoModel videoModel : Utils.videoList) {
                if (videoModel.getVideoId().equals(hiddenVideo.getVideoid())) {
                    hiddenList.add(videoModel);
                }
            }
        }
        videoAdapter.notifyDataSetChanged();
        // An empty result shows the no-videos text instead of a blank list.
        txtNoVideo.setVisibility(hiddenList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
