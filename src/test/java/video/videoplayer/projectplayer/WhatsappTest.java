/*
 * Robolectric tests of the WhatsApp status features: the home tab at index 2 and the separate
 * status screen list the video files found in the status folder, show their durations, play one on
 * tap, and save a copy to the app folder. Downloads are checked through toasts, the icon drawable,
 * the saved file and the saved page's list, including the cases where the save folder cannot be
 * used and where a status was already saved. The last test checks that the pager and the segmented
 * buttons follow each other and that back returns home.
 */
package video.videoplayer.projectplayer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static video.videoplayer.projectplayer.StartApp.open;
import static video.videoplayer.projectplayer.StartApp.startHome;
import static video.videoplayer.projectplayer.StartApp.waitFor;

import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import info.hoang8f.android.segmented.SegmentedGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import video.videoplayer.projectplayer.activity.MainActivity;
import video.videoplayer.projectplayer.activity.VideoPlayActivity;
import video.videoplayer.projectplayer.activity.WhatsappStatusActivity;
import video.videoplayer.projectplayer.utils.Utils;

public class WhatsappTest extends Phone {

    /**
     * Relative to external storage; video() and the tests below place files there.
     */
    private static final String STATUSES = "WhatsApp/Media/.Statuses/";

    @Test
    public void statusesTabListsTheStatusVideosAndATapPlaysThem() throws IOException {
        video(STATUSES + "s1.mp4", 30_000, 10);
        File second = video(STATUSES + "s2.mp4", 95_000, 10);
        // A photo next to the videos; only two rows come back, so non-video files are left out.
        Files.write(new File(second.getParent(), "photo.jpg").toPath(), new byte[10]);
        MainActivity home = startHome().get();
        RecyclerView statuses = list(tab(home, 2));
        // Durations are shown as mm:ss: 30 000 ms is 00:30 and 95 000 ms is 1 min 35 s, or 01:35.
        assertEquals(asList("00:30", "01:35"), rowTexts(statuses, R.id.txtDuration));

        statuses.getChildAt(1).performClick();
        VideoPlayActivity player = open(home, VideoPlayActivity.class).get();
        assertEquals(second.getAbsolutePath(), shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoPath());
        // Tapping one status puts both statuses in the playlist, not only the one tapped.
        assertEquals(2, Utils.mainPlayList.size());
    }

    @Test
    public void aStatusWithoutAReadableDurationShowsZero() throws IOException {
        // s1 is written by hand instead of through video(), and s2's metadata read is made to
        // throw below; both rows must still appear, showing 00:00 rather than failing.
        File missing = new File(Environment.getExternalStorageDirectory(), STATUSES + "s1.mp4");
        missing.getParentFile().mkdirs();
        Files.write(missing.toPath(), new byte[10]);
        File unreadable = video(STATUSES + "s2.mp4", 30_000, 10);
        // From now on, setting this path as the data source of a MediaMetadataRetriever throws.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(unreadable.getAbsolutePath()), new IllegalArgumentException());
        RecyclerView statuses = list(tab(startHome().get(), 2));
        assertEquals(asList("00:00", "00:00"), rowTexts(statuses, R.id.txtDuration));
    }

    @Test
    public void aFailedSaveIsNotShownAsSaved() throws IOException {
        video(STATUSES + "s1.mp4", 30_000, 10);
        // A file in the place of the save folder: the folder can be neither listed nor written.
        Files.write(new File(Environment.getExternalStorageDirectory(), Utils.FOLDER_NAME).toPath(), new byte[1]);
        RecyclerView statuses = list(tab(startHome().get(), 2));
        ImageView download = statuses.getChildAt(0).findViewById(R.id.imgDownload);

        download.performClick();
        // No toast at all, and the icon keeps its plain download drawable rather than the done
        // one.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.download_select, shadowOf(download.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void downloadSavesAStatusOnceAndTheSavedPageListsIt() throws IOException {
        File status = video(STATUSES + "s1.mp4", 30_000, 10);
        File saved = new File(Environment.getExternalStorageDirectory(), "MyVideoPlayer/s1.mp4");
        // Duration metadata for the copy's path is registered before the copy exists, so the saved
        // page can read it once the download writes the file.
        ShadowMediaMetadataRetriever.addMetadata(saved.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "30000");
        MainActivity home = startHome().get();
        shadowOf(home).clickMenuItem(R.id.menu_whatsapp);
        WhatsappStatusActivity screen = open(home, WhatsappStatusActivity.class).get();
        idle();
        // Page 0 of the status screen is the recent list; page 1, used below, is the saved list.
        RecyclerView recent = list(screen.getSupportFragmentManager().getFragments().get(0));
        ImageView download = recent.getChildAt(0).findViewById(R.id.imgDownload);

        download.performClick();
        assertEquals("Video Status Saved", ShadowToast.getTextOfLatestToast());
        assertTrue(saved.exists());
        assertEquals(R.drawable.download_done, shadowOf(download.getDrawable()).getCreatedFromResId());
        idleFor(500);
        screen.findViewById(R.id.button22).performClick();
        idle();
        RecyclerView savedList = list(screen.getSupportFragmentManager().getFragments().get(1));
        // The saved list fills without a direct call to wait on, so the test polls until it has
        // the one copy.
        waitFor(() -> savedList.getAdapter().getItemCount() == 1);

        // A second click on the same status is refused with this toast instead of writing another
        // copy.
        download.performClick();
        assertEquals("Video has been already Downloaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void statusScreenKeepsPageAndSegmentInStepAndBackGoesHome() {
        MainActivity home = startHome().get();
        shadowOf(home).clickMenuItem(R.id.menu_whatsapp);
        WhatsappStatusActivity screen = open(home, WhatsappStatusActivity.class).get();
        ViewPager pages = screen.findViewById(R.id.viewPager);
        SegmentedGroup segments = screen.findViewById(R.id.segmented2);

        // button22 and button21 move the pager to pages 1 and 0, and setCurrentItem moves the
        // checked button back, so both directions are checked.
        screen.findViewById(R.id.button22).performClick();
        assertEquals(1, pages.getCurrentItem());
        assertEquals(R.id.button22, segments.getCheckedRadioButtonId());
        screen.findViewById(R.id.button21).performClick();
        assertEquals(0, pages.getCurrentItem());
        pages.setCurrentItem(1);
        assertEquals(R.id.button22, segments.getCheckedRadioButtonId());
        pages.setCurrentItem(0);
        assertEquals(R.id.button21, segments.getCheckedRadioButtonId());
        screen.findViewById(R.id.imgBack).performClick();
        // Back must finish the status screen and start MainActivity, which open picks up.
        assertTrue(screen.isFinishing());
        open(screen, MainActivity.class);
    }
}
