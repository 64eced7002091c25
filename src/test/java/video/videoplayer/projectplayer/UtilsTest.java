/*
 * Tests of Utils outside any screen: scanning media rows into album folders with counts and sizes,
 * and keeping a list of hidden video ids in which each id appears once.
 */
package video.videoplayer.projectplayer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mediastore.MediaStoreProvider;
import video.videoplayer.projectplayer.models.AlbumModel;
import video.videoplayer.projectplayer.utils.Utils;

public class UtilsTest extends Phone {

    @Test
    public void albumsGroupTheMediaRowsIntoFoldersWithCountsAndSizes() throws IOException {
        video("b/2.mp4", 1000, 200);
        video("b/1.mp4", 1000, 100);
        video("A/3.mp4", 1000, 50);
        video("C/4.mp4", 1000, 7);
        // Registers the test provider under the authority media, which the platform MediaStore
        // URIs use, so the queries inside getAlbumsData reach the videos added above.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Utils.getAlbumsData(RuntimeEnvironment.getApplication());

        List<String> folders = new ArrayList<>();
        for (AlbumModel album : Utils.albumList) {
            folders.add(album.getName() + " " + album.getNumberOfVideos() + " " + album.getSize() + " " + album.getAlbumPath().endsWith("/" + album.getName()));
        }
        // Folder b holds two videos, 200 + 100 = 300; the order A, b, C shows folders sorted
        // without regard to case, as plain string order would put C before b.
        assertEquals(asList("A 1 50 true", "b 2 300 true", "C 1 7 true"), folders);
        assertEquals(4, Utils.videoList.size());
    }

    @Test
    public void hiddenVideosKeepEachIdOnce() {
        Context context = RuntimeEnvironment.getApplication();
        Utils.addHiddenVideo(context, "5");
        Utils.addHiddenVideo(context, "7");
        Utils.addHiddenVideo(context, "5");
        Utils.removeHiddenVideo(context, "9");
        // The repeated 5 is stored once, removing 9, which was never added, changes nothing, and
        // the ids keep the order they were added in.
        assertEquals(asList("5", "7"), hiddenIds(context));
        Utils.removeHiddenVideo(context, "5");
        assertEquals(asList("7"), hiddenIds(context));
    }
}
