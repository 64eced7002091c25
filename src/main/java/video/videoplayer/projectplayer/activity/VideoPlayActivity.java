package video.videoplayer.projectplayer.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

import video.videoplayer.projectplayer.R;
import video.videoplayer.projectplayer.helpers.Prefs;
import video.videoplayer.projectplayer.utils.Utils;

/**
 * Plays Utils.mainPlayList from Utils.playPosition: next and previous within the list, the next
 * one when a video ends, in the orientation chosen in Settings.
 */
public class VideoPlayActivity extends AppCompatActivity {

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils utils = new Utils(VideoPlayActivity.this);
        utils.setAppTheme();
        setContentView(R.layout.activity_video_play);

        switch (new Prefs(this).getOrientation()) {
            case "Portrait":
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case "Landscape":
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            default:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

        videoView = findViewById(R.id.videoView);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        mediaController.setPrevNextListeners(v -> play(Utils.playPosition + 1), v -> play(Utils.playPosition - 1));
        videoView.setMediaController(mediaController);
        videoView.setOnCompletionListener(mediaPlayer -> play(Utils.playPosition + 1));
        play(Utils.playPosition);
    }

    /**
     * Plays the list's item at position, when there is one, and keeps its path for the Recent
     * button when it is a file on the device.
     */
    private void play(int position) {
        if (position < 0 || position >= Utils.mainPlayList.size()) {
            return;
        }
        Utils.playPosition = position;
        String path = Utils.mainPlayList.get(position).getFilePath();
        if (new File(path).exists()) {
            getSharedPreferences("my", Context.MODE_PRIVATE).edit().putString("lastVideoUrl", path).apply();
        }
        videoView.setVideoPath(path);
        videoView.start();
    }
}
