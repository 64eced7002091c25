/*
 * Robolectric tests of the home screen, the splash screen's answer to refused permissions, and the
 * Videos tab's rows. They also cover tap-to-play with the ad counter, multi-selection, rename,
 * delete, hide and search. Each test writes its videos with Phone.video before startHome, then
 * drives the Videos page (0) or Folders page (1) through touch helpers and toolbar icons. It
 * checks rows, the action-bar subtitle, files on disk and static fields of Utils and MainActivity.
 * titles reads the adapter's filtered list, which holds every row matching the search, while
 * rowTexts sees only rows laid out on screen.
 */
package video.videoplayer.projectplayer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static video.videoplayer.projectplayer.StartApp.open;
import static video.videoplayer.projectplayer.StartApp.startHome;
import static video.videoplayer.projectplayer.StartApp.waitFor;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.VideoView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import video.videoplayer.projectplayer.activity.MainActivity;
import video.videoplayer.projectplayer.activity.SplashScreenActivity;
import video.videoplayer.projectplayer.activity.VideoPlayActivity;
import video.videoplayer.projectplayer.adapter.FolderMultiSelectAdapter;
import video.videoplayer.projectplayer.adapter.VideoAdapter;
import video.videoplayer.projectplayer.models.AlbumModel;
import video.videoplayer.projectplayer.models.VideoModel;
import video.videoplayer.projectplayer.utils.Utils;

public class HomeTest extends Phone {

    private static List<String> titles(RecyclerView list) {
        // Idling first lets posted filter results reach the adapter before its list is read.
        idle();
        List<String> titles = new ArrayList<>();
        for (VideoModel video : ((VideoAdapter) list.getAdapter()).mFilteredList) {
            titles.add(video.getTitle());
        }
        return titles;
    }

    private static String subtitle(MainActivity home) {
        // The selection count is shown here; String.valueOf turns a missing subtitle into "null"
        // instead of throwing.
        return String.valueOf(home.getSupportActionBar().getSubtitle());
    }

    @Test
    public void startShowsTheThreeTabs() {
        MainActivity home = startHome().get();
        // The storage access by path that the app relies on is granted to this target only.
        assertEquals(29, home.getApplicationInfo().targetSdkVersion);
        assertTrue(home.getApplicationInfo().hasRequestedLegacyExternalStorage());
        ViewPager viewPager = home.findViewById(R.id.viewPager);
        List<String> titles = new ArrayList<>();
        // Titles come from the pager adapter, in page order.
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            titles.add(viewPager.getAdapter().getPageTitle(i).toString());
        }
        assertEquals(asList("Videos", "Folders", "Whatsapp"), titles);
    }

    @Test
    public void refusedPermissionClosesTheSplash() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The permissions the splash asked for are read back, so the denial answers that same
        // request.
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        // Request code 1 with every grant denied takes the refusal path.
        splash.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Two seconds of looper time let any delayed step of the refusal run before the checks.
        idleFor(2000);
        assertEquals("Please Allow Permission", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        // The only activity started is the system permission request itself; the second read is
        // null, so nothing, the home screen included, follows the refusal.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void videosTabShowsEachVideoWithDurationAndSize() throws IOException {
        // Written b first, yet listed a then b. 65_000 ms shows as "01:05", while 3_725_000 ms is
        // 1 h 2 min 5 s and shows as "02:05", minutes and seconds only. 1536 bytes read "1.5 KB"
        // and 2048 read "2 KB", with no plural, unlike the folder sizes.
        video("Movies/b.mp4", 65_000, 2048);
        video("Camera/a.mp4", 3_725_000, 1536);
        RecyclerView videos = list(tab(startHome().get(), 0));
        assertEquals(asList("a.mp4", "b.mp4"), rowTexts(videos, R.id.foldername));
        assertEquals(asList("02:05", "01:05"), rowTexts(videos, R.id.txtDuration));
        assertEquals(asList("1.5 KB", "2 KB"), rowTexts(videos, R.id.txtSize));
    }

    @Test
    public void videosTabSaysWhenThereIsNoVideo() {
        View page = tab(startHome().get(), 0).getView();
        // With no video written, the Videos page shows its empty-state text.
        assertEquals(View.VISIBLE, page.findViewById(R.id.txtNoVideo).getVisibility());
    }

    @Test
    public void tapPlaysFromThatVideoAndCountsTowardTheAdInterval() throws IOException {
        File first = video("Movies/a.mp4", 1000, 10);
        File second = video("Movies/b.mp4", 1000, 10);
        MainActivity home = startHome().get();
        // With the interval at 1, the second tap reaches the ad check described below, while each
        // tap still raises Utils.adCounter by one.
        Utils.setInterstitialInterval(home, 1);
        RecyclerView videos = list(tab(home, 0));

        // Tapping row 1 plays b.mp4, so playback starts at the tapped video rather than the first
        // one.
        tap(videos, 1);
        VideoPlayActivity player = open(home, VideoPlayActivity.class).get();
        assertEquals(second.getAbsolutePath(), shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoPath());
        assertEquals(1, Utils.adCounter);

        // At the interval the ad network is asked first; its stand-in has no ad, so the video plays at once.
        tap(videos, 0);
        player = open(home, VideoPlayActivity.class).get();
        assertEquals(first.getAbsolutePath(), shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoPath());
        assertEquals(2, Utils.adCounter);
    }

    @Test
    public void selectionTogglesCountsAndPlaysTheSelectedVideos() throws IOException {
        video("Movies/a.mp4", 1000, 10);
        video("Movies/b.mp4", 1000, 10);
        video("Movies/c.mp4", 1000, 10);
        MainActivity home = startHome().get();
        View page = tab(home, 0).getView();
        RecyclerView videos = list(tab(home, 0));

        // A long press starts selection mode: MainActivity.status turns false and the subtitle
        // counts the selection.
        longPress(videos, 0);
        assertFalse(MainActivity.status);
        assertEquals("Selected: 1", subtitle(home));
        tap(videos, 2);
        assertEquals("Selected: 2", subtitle(home));
        // Tapping a selected row again deselects it.
        tap(videos, 2);
        assertEquals("Selected: 1", subtitle(home));
        // imgSelect selects all three; pressed again with everything selected, it ends the
        // selection and hides the toolbar row.
        page.findViewById(R.id.imgSelect).performClick();
        assertEquals("Selected: 3", subtitle(home));
        page.findViewById(R.id.imgSelect).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.toolLinear).getVisibility());

        // Row 2 and then row 0 are selected, and Play queues them in selection order, c.mp4 before
        // a.mp4.
        longPress(videos, 2);
        tap(videos, 0);
        page.findViewById(R.id.imgPlay).performClick();
        open(home, VideoPlayActivity.class).get();
        assertEquals(asList("c.mp4", "a.mp4"), asList(Utils.mainPlayList.get(0).getTitle(), Utils.mainPlayList.get(1).getTitle()));

        // Back leaves the selection first, and only then the screen.
        home.onBackPressed();
        assertEquals(View.GONE, page.findViewById(R.id.toolLinear).getVisibility());
        assertTrue(MainActivity.status);
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void renameRefusesEmptyUnchangedAndTakenNamesThenRenamesTheFile() throws IOException {
        File clip = video("Movies/a.mp4", 1000, 10);
        video("Movies/b.mp4", 1000, 10);
        MainActivity home = startHome().get();
        RecyclerView videos = list(tab(home, 0));
        longPress(videos, 0);
        tab(home, 0).getView().findViewById(R.id.imgRename).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.vidname);
        Button rename = dialog.findViewById(R.id.rename);

        // "" and "a", the current name without its extension, both get the empty-name message; "b"
        // is b.mp4's name, so it is taken.
        for (String refused : new String[]{"", "a"}) {
            name.setText(refused);
            rename.performClick();
            assertEquals("Please Enter Video Name!", String.valueOf(name.getError()));
        }
        name.setText("b");
        rename.performClick();
        assertEquals("Name Already Exist", String.valueOf(name.getError()));

        // A rename that fails keeps the video in the list.
        name.setText("x".repeat(300));
        // 300 characters exceed the 255-byte file-name limit of common file systems, so the rename
        // fails; idling and waiting for the dialog to close comes before the list is checked.
        rename.performClick();
        idleFor(1000);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(asList("a.mp4", "b.mp4"), titles(videos));

        // The failed attempt closed the dialog, so a fresh selection and dialog are needed.
        longPress(videos, 0);
        tab(home, 0).getView().findViewById(R.id.imgRename).performClick();
        dialog = ShadowDialog.getLatestDialog();
        name = dialog.findViewById(R.id.vidname);
        name.setText("c");
        dialog.findViewById(R.id.rename).performClick();
        assertFalse(clip.exists());
        // The extension is kept and the file stays in its folder: a.mp4 becomes c.mp4 beside it.
        assertTrue(new File(clip.getParent(), "c.mp4").exists());
        idleFor(1000);
        waitFor(() -> titles(videos).equals(asList("b.mp4", "c.mp4")));
    }

    @Test
    public void deleteRemovesTheSelectedFilesOnlyAfterConfirming() throws IOException {
        File clip = video("Movies/a.mp4", 1000, 10);
        video("Movies/b.mp4", 1000, 10);
        MainActivity home = startHome().get();
        View page = tab(home, 0).getView();
        RecyclerView videos = list(tab(home, 0));
        longPress(videos, 0);

        page.findViewById(R.id.imgDelete).performClick();
        // Cancelling leaves the file and the selection untouched, so imgDelete can be pressed
        // again at once.
        clickAlert(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(clip.exists());
        assertEquals("Selected: 1", subtitle(home));

        page.findViewById(R.id.imgDelete).performClick();
        // Confirming deletes the file; its row goes only after waitFor, and a toast reports the
        // deletion.
        clickAlert(DialogInterface.BUTTON_POSITIVE);
        assertFalse(clip.exists());
        waitFor(() -> titles(videos).equals(asList("b.mp4")));
        assertEquals("Video(s) Deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hiddenVideosLeaveTheVideosAndFoldersLists() throws IOException {
        video("Camera/c.mp4", 1000, 10);
        video("Camera/cc.mp4", 1000, 10);
        video("Movies/a.mp4", 1000, 10);
        video("Movies/b.mp4", 1000, 10);
        MainActivity home = startHome().get();
        View page = tab(home, 0).getView();
        RecyclerView videos = list(tab(home, 0));
        // Media ids are read before any hiding, in Utils.videoList order, to check later which
        // ones end up hidden.
        List<String> ids = new ArrayList<>();
        for (VideoModel video : Utils.videoList) {
            ids.add(video.getVideoId());
        }
        // Select-all during a search selects, and hides, the videos found.
        MainActivity.searchView.setQuery("c", false);
        // Of the titles, only c.mp4 and cc.mp4 contain a "c".
        waitFor(() -> titles(videos).size() == 2);
        longPress(videos, 0);
        page.findViewById(R.id.imgSelect).performClick();
        page.findViewById(R.id.imgHide).performClick();
        MainActivity.searchView.setQuery("", false);
        // Clearing the search shows what is left unhidden: the two Movies videos.
        waitFor(() -> titles(videos).equals(asList("a.mp4", "b.mp4")));

        // Selections ended by Back or after Play leave nothing for Hide.
        longPress(videos, 0);
        home.onBackPressed();
        longPress(videos, 0);
        page.findViewById(R.id.imgPlay).performClick();
        open(home, VideoPlayActivity.class);
        home.onBackPressed();
        // Only this last selection, b.mp4 at row 1, gets hidden.
        longPress(videos, 1);
        page.findViewById(R.id.imgHide).performClick();

        assertEquals(asList("a.mp4"), titles(videos));
        // Hidden ids follow the order of hiding: the two Camera videos, then b.mp4, which are
        // entries 0, 1 and 3 of the ids read before hiding.
        assertEquals(asList(ids.get(0), ids.get(1), ids.get(3)), hiddenIds(home));
        // Camera has no visible video left, so the folders adapter keeps only Movies.
        List<AlbumModel> folders = ((FolderMultiSelectAdapter) list(tab(home, 1)).getAdapter()).mFilteredList;
        assertEquals(1, folders.size());
        assertEquals("Movies", folders.get(0).getName());
    }

    @Test
    public void searchFiltersBothListsAndASuggestionFillsTheBox() throws IOException {
        video("Holidays/beach.mp4", 1000, 10);
        video("Work/holiday plan.mp4", 1000, 10);
        video("Work/meeting.mp4", 1000, 10);
        MainActivity home = startHome().get();
        idle();
        RecyclerView videos = list(tab(home, 0));
        RecyclerView folders = list(tab(home, 1));

        // "hol" matches the title holiday plan.mp4 and, in the folders tab, only the folder
        // Holidays. Work holds the matching video yet is not listed, so folders are matched by
        // their own name.
        MainActivity.searchView.setQuery("hol", false);
        waitFor(() -> titles(videos).equals(asList("holiday plan.mp4")));
        FolderMultiSelectAdapter folderAdapter = (FolderMultiSelectAdapter) folders.getAdapter();
        waitFor(() -> folderAdapter.mFilteredList.size() == 1 && folderAdapter.mFilteredList.get(0).getName().equals("Holidays"));

        SearchView.SearchAutoComplete box = MainActivity.searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        // Two suggestions are offered for "hol"; the one at position 1 is the folder name.
        waitFor(() -> box.getAdapter().getCount() == 2);
        // AutoCompleteTextView acts on a committed completion only while its drop-down is showing,
        // hence showDropDown and the check that follows.
        box.showDropDown();
        idle();
        assertTrue(box.isPopupShowing());
        // The completion is picked by its position, 1, so its null text plays no part.
        box.onCommitCompletion(new CompletionInfo(1, 1, null));
        assertEquals("Holidays", MainActivity.searchView.getQuery().toString());
    }
}
