/*
 * Reuses WhatsappFragment's grid for the saved-status folder by overriding getFolder, and reloads
 * it whenever DataChanged is posted while the fragment exists.
 */
package video.videoplayer.projectplayer.fragment;

import android.os.Bundle;
import android.os.Environment;

import com.squareup.otto.Subscribe;

import java.io.File;

import video.videoplayer.projectplayer.App;
import video.videoplayer.projectplayer.Events;
import video.videoplayer.projectplayer.utils.Utils;

/**
 * The saved statuses, in Utils.FOLDER_NAME. Reloads when a save posts DataChanged.
 */
public class SavedStatusFragment extends WhatsappFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment stays registered from onCreate to onDestroy, so events still arrive while
        // it is off screen.
        App.bus.register(this);
    }

    @Override
    File getFolder() {
        return new File(Environment.getExternalStorageDirectory(), Utils.FOLDER_NAME);
    }

    @Subscribe
    public void onDataChanged(Events.DataChanged event) {
        getdata();
    }

    @Override
    public void onDestroy() {
        App.bus.unregister(this);
        super.onDestroy();
    }
}
