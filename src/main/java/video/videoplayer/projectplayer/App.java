package video.videoplayer.projectplayer;

import android.app.Application;

import com.squareup.otto.Bus;

/**
 * The application. Its bus carries the Events between screens.
 */
public class App extends Application {
    public static Bus bus = new Bus();
}
