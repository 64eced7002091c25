/*
 * Robolectric tests of VideoPlayActivity: moving through the play queue, the recent-video action
 * on the home tabs and the network-stream dialog. The path being played is read from the shadow
 * VideoView. The previous and next buttons are reached by reflection through the VideoView's
 * MediaController. Each test starts from the home screen, follows each screen change with
 * StartApp.open, and checks Utils.mainPlayList, Utils.playPosition, toasts and the last video
 * stored in shared preferences.
 */
package video.videoplayer.projectplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static video.videoplayer.projectplayer.StartApp.open;
import static video.videoplayer.projectplayer.StartApp.startHome;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.MediaController;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;

import video.videoplayer.projectplayer.activity.MainActivity;
import video.videoplayer.projectplayer.activity.VideoPlayActivity;
import video.videoplayer.projectplayer.utils.Utils;

public class PlayerTest extends Phone {

    private static String playing(VideoPlayActivity player) {
        // The path last handed to the VideoView, as its shadow recorded it.
        return shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoPath();
    }

    private static void press(VideoPlayActivity player, String button) {
        // Field names are the platform's own: VideoView keeps its controller in mMediaController,
        // and MediaController holds mPrevButton and mNextButton.
        MediaController controller = ReflectionHelpers.getField(player.findViewById(R.id.videoView), "mMediaController");
        ((View) ReflectionHelpers.getField(controller, button)).performClick();
    }

    @Test
    public void playerMovesThroughTheQueueWithinItsBoundsAndRemembersTheLastVideo() throws IOException {
        File first = video("Movies/a.mp4", 1000, 10);
        File second = video("Movies/b.mp4", 1000, 10);
        MainActivity home = startHome().get();
        tap(list(tab(home, 0)), 0);
        VideoPlayActivity player = open(home, VideoPlayActivity.class).get();
        assertEquals(first.getAbsolutePath(), playing(player));
        // The player turns with the device sensor.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, player.getRequestedOrientation());

        // Previous on the first video stays on it: the queue has a lower bound.
        press(player, "mPrevButton");
        assertEquals(first.getAbsolutePath(), playing(player));
        // Firing the completion listener as if a.mp4 had ended moves on to b.mp4.
        shadowOf((VideoView) player.findViewById(R.id.videoView)).getOnCompletionListener().onCompletion(null);
        assertEquals(second.getAbsolutePath(), playing(player));
        // Next on the last video also stays on it.
        press(player, "mNextButton");
        assertEquals(second.getAbsolutePath(), playing(player));
        press(player, "mPrevButton");
        assertEquals(first.getAbsolutePath(), playing(player));
        // After going back to a.mp4, lastVideoUrl in the "my" preferences holds a.mp4's path, so
        // it follows the video now playing.
        assertEquals(first.getAbsolutePath(), home.getSharedPreferences("my", Context.MODE_PRIVATE).getString("lastVideoUrl", null));
    }

    @Test
    public void recentPlaysTheLastVideoWhileItsFileIsThere() throws IOException {
        video("Movies/a.mp4", 1000, 10);
        File last = video("Movies/b.mp4", 1000, 10);
        MainActivity home = startHome().get();
        tab(home, 0).getView().findViewById(R.id.menu_item_recent).performClick();
        // Before anything is played there is no last video, so recent only shows a toast.
        assertEquals("No recent video available. Choose a video to play", ShadowToast.getTextOfLatestToast());

        tap(list(tab(home, 0)), 1);
        open(home, VideoPlayActivity.class);
        // Still queued: it plays at its place, from either tab.
        Utils.playPosition = 0;
        // With playPosition moved to 0, recent from the Folders tab finds b.mp4 at index 1 in the
        // queue and plays it there.
        tab(home, 1).getView().findViewById(R.id.menu_item_recent).performClick();
        assertEquals(last.getAbsolutePath(), playing(open(home, VideoPlayActivity.class).get()));
        assertEquals(1, Utils.playPosition);

        // A Videos page made anew starts an empty queue, so it goes in front.
        tab(home, 2);
        // Visiting page 2 puts page 0 beyond ViewPager's default off-screen limit of one page, so
        // returning rebuilds the Videos page.
        tab(home, 0).getView().findViewById(R.id.menu_item_recent).performClick();
        assertEquals(last.getAbsolutePath(), playing(open(home, VideoPlayActivity.class).get()));
        // Position 0 of a one-item queue: b.mp4 alone.
        assertEquals(0, Utils.playPosition);
        assertEquals(1, Utils.mainPlayList.size());

        // A stream played since is not the last video.
        tab(home, 0).getView().findViewById(R.id.menu_item_network).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edittext_1)).setText("http://localhost/live.mp4");
        // Confirming plays the stream; recent afterwards still plays b.mp4.
        clickAlert(DialogInterface.BUTTON_POSITIVE);
        open(home, VideoPlayActivity.class);
        tab(home, 0).getView().findViewById(R.id.menu_item_recent).performClick();
        assertEquals(last.getAbsolutePath(), playing(open(home, VideoPlayActivity.class).get()));

        // With the file gone, recent answers with a toast.
        last.delete();
        tab(home, 0).getView().findViewById(R.id.menu_item_recent).performClick();
        assertEquals("Last Video File Deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlineStreamPlaysTheUrlAloneAndOffersItAgain() throws IOException {
        MainActivity home = startHome().get();
        View page = tab(home, 0).getView();
        page.findViewById(R.id.menu_item_network).performClick();
        // Confirming with the field left empty only shows a toast.
        clickAlert(DialogInterface.BUTTON_POSITIVE);
        assertEquals("No URL Entered", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.menu_item_network).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edittext_1)).setText(" http://localhost/live.mp4 ");
        // Surrounding spaces are trimmed before playing, and the stream is queued alone.
        clickAlert(DialogInterface.BUTTON_POSITIVE);
        assertEquals("http://localhost/live.mp4", playing(open(home, VideoPlayActivity.class).get()));
        assertEquals(1, Utils.mainPlayList.size());

        page.findViewById(R.id.menu_item_network).performClick();
        EditText url = ShadowDialog.getLatestDialog().findViewById(R.id.edittext_1);
        // Reopening the dialog pre-fills the URL played last.
        assertEquals("http://localhost/live.mp4", url.getText().toString());
    }
}
