/*
 * Stand-in for the phone's media store, which Robolectric lacks: a ContentProvider for the
 * authority "media" that answers the app's MediaStore.Video.Media queries from the video files on
 * external storage (hidden files and folders left out, as the media scanner does). Each file keeps
 * its id while it exists; the album is the folder's name and the duration is what
 * MediaMetadataRetriever reads from the file. A "_data=?" delete drops that path's row until the
 * file is gone. The start command and the tests register it; the app's manifest never does.
 */
package mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MediaStoreProvider extends ContentProvider {
    private final Map<String, Long> ids = new HashMap<>();
    private final Set<String> removed = new HashSet<>();
    private long lastId;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        removed.removeIf(path -> !new File(path).exists());
        List<File> videos = new ArrayList<>();
        collectVideos(Environment.getExternalStorageDirectory(), videos);
        if (sortOrder != null && sortOrder.startsWith(MediaStore.Video.Media.ALBUM)) {
            videos.sort(Comparator.comparing(file -> file.getParentFile().getName()));
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (File video : videos) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = column(video, projection[i]);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private void collectVideos(File dir, List<File> videos) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                collectVideos(file, videos);
            } else {
                String type = URLConnection.guessContentTypeFromName(file.getName());
                if (type != null && type.startsWith("video") && !removed.contains(file.getAbsolutePath())) {
                    videos.add(file);
                }
            }
        }
    }

    private Object column(File video, String name) {
        switch (name) {
            case MediaStore.Video.Media._ID:
                return ids.computeIfAbsent(video.getAbsolutePath(), path -> ++lastId);
            case MediaStore.Video.Media.DISPLAY_NAME:
                return video.getName();
            case MediaStore.Video.Media.ALBUM:
                return video.getParentFile().getName();
            case MediaStore.Video.Media.DATA:
                return video.getAbsolutePath();
            case MediaStore.Video.Media.SIZE:
                return video.length();
            case MediaStore.Video.Media.DURATION:
                return duration(video);
            default:
                return null;
        }
    }

    private static long duration(File video) {
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource(video.getAbsolutePath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    /** Only the app's "_data=?" deletes. */
    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        String path = selectionArgs[0];
        removed.add(path);
        return ids.remove(path) == null ? 0 : 1;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
