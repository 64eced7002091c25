/*
 * Hosts one VideoFragment in the container and lets it handle Back first. Both the system Back and
 * the toolbar's up arrow go through onBackPressed, which asks the fragment and closes the screen
 * only when the fragment did not use the press.
 */
package video.videoplayer.projectplayer.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import video.videoplayer.projectplayer.R;
import video.videoplayer.projectplayer.fragment.VideoFragment;
import video.videoplayer.projectplayer.helpers.OnBackPressed;
import video.videoplayer.projectplayer.utils.Utils;

/**
 * The videos of one folder. The VideoFragment reads "video" and "foldername" from this intent.
 */
public class AllVideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils utils = new Utils(AllVideoActivity.this);
        utils.setAppTheme();
        setContentView(R.layout.activity_all_video);
        setSupportActionBar(findViewById(R.id.mytoolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new VideoFragment()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * A press that leaves the selection keeps the screen.
     */
    @Override
    public void onBackPressed() {
        // The fragment in the container must implement OnBackPressed; false means no selection was
        // left, so the screen closes.
        if (!((OnBackPressed) getSupportFragmentManager().findFragmentById(R.id.container)).onBackPressed()) {
            super.onBackPressed();
        }
    }
}
