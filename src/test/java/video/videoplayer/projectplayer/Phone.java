/*
 * Every test class here extends this base. Its @Before resets the app's static fields, and its
 * static helpers create video files with duration metadata and advance the main looper. They also
 * send touch events to list rows and to the pattern view, and read the hidden ids and the latest
 * dialog. Helpers that read or touch views idle the main looper first, so work posted by the
 * previous step is done before they look.
 */
package video.videoplayer.projectplayer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.itsxtt.patternlock.PatternLockView;
import com.squareup.otto.Bus;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import video.videoplayer.projectplayer.activity.MainActivity;
import video.videoplayer.projectplayer.adapter.PagerAdapter;
import video.videoplayer.projectplayer.models.HiddenVideo;
import video.videoplayer.projectplayer.utils.Utils;

/**
 * What the tests do as a user would: videos on the phone, taps, long presses, drawn patterns.
 * The app's static state lives as long as Robolectric's sandbox, so each test starts it afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Phone {

    @Before
    public void freshApp() {
        // A new Bus drops every subscriber registered by an earlier test's activities.
        App.bus = new Bus();
        Utils.adCounter = 0;
        // Both lists become null and the play list an empty list, so nothing read or queued in an
        // earlier test carries over.
        Utils.videoList = null;
        Utils.albumList = null;
        Utils.mainPlayList = new ArrayList<>();
    }

    /** A video file on external storage, with its duration for MediaMetadataRetriever. */
    public static File video(String path, long durationMs, int bytes) throws IOException {
        // Paths are relative to external storage. For example, "Movies/a.mp4" with 1000 and 10
        // makes a 10-byte zero-filled file in a Movies folder whose duration reads as 1000 ms.
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[bytes]);
        // The bytes are no real video, so the duration is registered with the shadow retriever
        // under the file's absolute path, the key a lookup by that path matches.
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        return file;
    }

    public static void idle() {
        // Runs every main-looper task that is due now, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long ms) {
        // Moves the main looper's clock forward and runs what falls due on the way, such as
        // delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Shows the home screen's tab at this position and returns its fragment. */
    public static Fragment tab(MainActivity home, int position) {
        ViewPager viewPager = home.findViewById(R.id.viewPager);
        // Idling after the page change lets the pager build the page's fragment view before
        // callers use it.
        viewPager.setCurrentItem(position);
        idle();
        return ((PagerAdapter) viewPager.getAdapter()).getItem(position);
    }

    public static RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.recycle);
    }

    /** The text of the view with this id in each row on screen. */
    public static List<String> rowTexts(RecyclerView list, int id) {
        idle();
        List<String> texts = new ArrayList<>();
        // Only rows laid out as children are read, in on-screen order, so rows scrolled out of
        // view are missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    public static void tap(RecyclerView list, int position) {
        // DOWN and UP with no time between them count as a tap, not a long press.
        touch(list, position, MotionEvent.ACTION_DOWN);
        touch(list, position, MotionEvent.ACTION_UP);
        idle();
    }

    public static void longPress(RecyclerView list, int position) {
        touch(list, position, MotionEvent.ACTION_DOWN);
        // Holding past the long-press timeout, plus a 100 ms margin, lets the long-press check
        // fire before the UP.
        idleFor(ViewConfiguration.getLongPressTimeout() + 100);
        touch(list, position, MotionEvent.ACTION_UP);
        idle();
    }

    private static void touch(RecyclerView list, int position, int action) {
        idle();
        // The row is found by adapter position and must be laid out; an off-screen row gives null
        // and the next line throws.
        View row = list.getLayoutManager().findViewByPosition(position);
        // The event goes to the row's centre in the list's own coordinates, because getX and getY
        // are relative to the parent.
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Draws through the pattern view's cells, numbered 0-8 row by row. */
    public static void draw(PatternLockView view, int... cells) {
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // Cell n sits at column n % 3 and row n / 3. For cell 5 that is column 2, row 1, so x
            // = 2.5 * width / 3 and y = 1.5 * height / 3.
            float x = (cells[i] % 3 + 0.5f) * view.getWidth() / 3;
            float y = (cells[i] / 3 + 0.5f) * view.getHeight() / 3;
            // The first cell presses down, later cells move, and an UP at the last cell ends the
            // stroke; a single cell gives just a DOWN and an UP.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == cells.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        idle();
    }

    /** The media ids that the app keeps hidden. */
    public static List<String> hiddenIds(Context context) {
        List<String> ids = new ArrayList<>();
        // The order is whatever Utils.getHiddenVideos returns, which the tests compare against
        // directly.
        for (HiddenVideo hidden : Utils.getHiddenVideos(context)) {
            ids.add(hidden.getVideoid());
        }
        return ids;
    }

    /** Presses a button of the alert dialog shown last. */
    public static void clickAlert(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }
}
