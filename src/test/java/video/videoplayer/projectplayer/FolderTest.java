/*
 * Robolectric tests of the Folders tab, the second page of the home pager, and of the folder
 * screen it opens. Each test writes its videos to external storage before starting the home
 * screen. It then acts through the Phone helpers: a long press starts a selection, a tap extends
 * it or opens a row, and toolbar icons act on it. Checks cover row texts, action-bar subtitles,
 * files on disk, hidden media ids and the queue in Utils.mainPlayList. Steps whose list updates
 * may arrive later are checked with waitFor or after idleFor rather than straight away.
 */
package video.videoplayer.projectplayer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static video.videoplayer.projectplayer.StartApp.open;
import static video.videoplayer.projectplayer.StartApp.startHome;
import static video.videoplayer.projectplayer.StartApp.waitFor;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import video.videoplayer.projectplayer.activity.AllVideoActivity;
import video.videoplayer.projectplayer.activity.MainActivity;
import video.videoplayer.projectplayer.activity.VideoPlayActivity;
import video.videoplayer.projectplayer.adapter.VideoAdapter;
import video.videoplayer.projectplayer.models.VideoModel;
import video.videoplayer.projectplayer.utils.Utils;

public class FolderTest extends Phone {

    @Test
    public void foldersShowVisibleCountsAndSizesAndOpenToTheirOwnVideos() throws IOException {
        video("Camera/c.mp4", 1000, 1024);
        video("Movies/a.mp4", 1000, 2048);
        File shown = video("Movies/b.mp4", 1000, 1024 * 1024);
        video("Attic/s.mp4", 1000, 10);
        MainActivity home = startHome().get();
        RecyclerView videos = list(tab(home, 0));
        // The folder rows below expect this selection to hide a.mp4 and s.mp4. That leaves Camera
        // and Movies with one visible video each and Attic with none.
        longPress(videos, 0);
        tap(videos, 2);
        tab(home, 0).getView().findViewById(R.id.imgHide).performClick();

        RecyclerView folders = list(tab(home, 1));
        // Attic is left out because none of its videos is visible, and Movies counts only b.mp4.
        assertEquals(asList("Camera", "Movies"), rowTexts(folders, R.id.foldername));
        assertEquals(asList("1 Videos", "1 Videos"), rowTexts(folders, R.id.filescount));
        // Sizes come from the visible videos only: c.mp4's 1024 bytes read "1 KBs" and b.mp4's
        // 1024 * 1024 bytes read "1 MBs".
        assertEquals(asList("1 KBs", "1 MBs"), rowTexts(folders, R.id.txtSize));

        tap(folders, 1);
        // Tapping a folder row starts AllVideoActivity, which shows the folder name as its
        // subtitle and lists only that folder's visible videos.
        AllVideoActivity folder = open(home, AllVideoActivity.class).get();
        assertEquals("Movies", String.valueOf(folder.getSupportActionBar().getSubtitle()));
        RecyclerView movies = folder.findViewById(R.id.recycle);
        assertEquals(asList("b.mp4"), rowTexts(movies, R.id.foldername));
        tap(movies, 0);
        VideoPlayActivity player = open(folder, VideoPlayActivity.class).get();
        assertEquals(shown.getAbsolutePath(), shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoPath());

        // Hiding there hides the selected video, and the folder's list follows.
        longPress(movies, 0);
        folder.findViewById(R.id.imgHide).performClick();
        // Three ids are expected: the two hidden from the Videos tab plus b.mp4, whose entry is
        // expected at index 3 of Utils.videoList.
        List<String> hidden = hiddenIds(home);
        assertEquals(3, hidden.size());
        assertTrue(hidden.contains(Utils.videoList.get(3).getVideoId()));
        // The folder screen's adapter drops the hidden video from its filtered list at once, with
        // no reload in between.
        assertTrue(((VideoAdapter) movies.getAdapter()).mFilteredList.isEmpty());
    }

    @Test
    public void selectedFoldersPlayAllTheirVideos() throws IOException {
        video("Camera/c.mp4", 1000, 10);
        video("Movies/a.mp4", 1000, 10);
        video("Movies/b.mp4", 1000, 10);
        video("Other/o.mp4", 1000, 10);
        MainActivity home = startHome().get();
        RecyclerView folders = list(tab(home, 1));
        // Movies is selected first, then Camera; this tab writes its count as "Selected 2",
        // without the colon the Videos tab uses.
        longPress(folders, 1);
        tap(folders, 0);
        assertEquals("Selected 2", String.valueOf(home.getSupportActionBar().getSubtitle()));
        tab(home, 1).getView().findViewById(R.id.imgPlay).performClick();
        open(home, VideoPlayActivity.class);
        List<String> queue = new ArrayList<>();
        for (VideoModel video : Utils.mainPlayList) {
            queue.add(video.getTitle());
        }
        // The queue takes Movies' videos before Camera's, so it follows the order of selection,
        // not the row order; Other, unselected, is left out.
        assertEquals(asList("a.mp4", "b.mp4", "c.mp4"), queue);

        // Back on the list, it still follows the search.
        home.onBackPressed();
        MainActivity.searchView.setQuery("Oth", false);
        // waitFor polls because filtered rows may arrive after setQuery returns; "Oth" matches
        // only the folder name Other, and the empty query brings all three back.
        waitFor(() -> rowTexts(folders, R.id.foldername).equals(asList("Other")));
        MainActivity.searchView.setQuery("", false);
        waitFor(() -> rowTexts(folders, R.id.foldername).equals(asList("Camera", "Movies", "Other")));
    }

    @Test
    public void renameFolderRefusesEmptySameAndTakenNamesThenRenamesItOnDisk() throws IOException {
        File clip = video("Movies/a.mp4", 1000, 10);
        video("Camera/c.mp4", 1000, 10);
        MainActivity home = startHome().get();
        RecyclerView folders = list(tab(home, 1));

        // Each round long-presses Movies, which stays at row 1 until the rename succeeds, and
        // opens a new rename dialog. "" and the unchanged "Movies" both get the empty-name error,
        // "Camera" is taken, and only "Films" goes through.
        for (String name : new String[]{"", "Movies", "Camera", "Films"}) {
            longPress(folders, 1);
            tab(home, 1).getView().findViewById(R.id.imgRename).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            EditText field = dialog.findViewById(R.id.vidname);
            field.setText(name);
            ((Button) dialog.findViewById(R.id.rename)).performClick();
            if (!name.equals("Films")) {
                String error = name.equals("Camera") ? "Name Already Exist" : "Please Enter Folder Name!";
                assertEquals(error, String.valueOf(field.getError()));
                assertTrue(dialog.isShowing());
                // Cancel closes the refused dialog, so the next round's getLatestDialog returns
                // the new one.
                dialog.findViewById(R.id.cancel).performClick();
            }
        }
        // The folder itself is renamed on disk: Movies is gone and a.mp4 now sits in a Films
        // folder beside it.
        assertFalse(clip.getParentFile().exists());
        assertTrue(new File(clip.getParentFile().getParent(), "Films/a.mp4").exists());
        // idleFor advances the main looper a second so delayed work runs before the rows are
        // polled for Camera and Films.
        idleFor(1000);
        waitFor(() -> rowTexts(folders, R.id.foldername).equals(asList("Camera", "Films")));
    }

    @Test
    public void deleteRemovesTheSelectedFoldersVideosAfterConfirming() throws IOException {
        File clip = video("Camera/c.mp4", 1000, 10);
        video("Movies/a.mp4", 1000, 10);
        MainActivity home = startHome().get();
        View page = tab(home, 1).getView();
        RecyclerView folders = list(tab(home, 1));
        // Row 0 is Camera; confirming the alert deletes its only file, and the tab then lists
        // Movies alone.
        longPress(folders, 0);
        page.findViewById(R.id.imgDelete).performClick();
        clickAlert(DialogInterface.BUTTON_POSITIVE);
        assertFalse(clip.exists());
        waitFor(() -> rowTexts(folders, R.id.foldername).equals(asList("Movies")));
        assertEquals("Folder(s) Deleted", ShadowToast.getTextOfLatestToast());
    }
}
