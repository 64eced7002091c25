package video.videoplayer.projectplayer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import mediastore.MediaStoreProvider;
import video.videoplayer.projectplayer.activity.MainActivity;
import video.videoplayer.projectplayer.activity.SplashScreenActivity;
import video.videoplayer.projectplayer.adapter.PagerAdapter;

/**
 * The start command: runs the app in Robolectric, the phone's stand-in, on a copy of the folder of
 * videos named by -Dvideos (sub-folders become folders, WhatsApp/Media/.Statuses gives statuses),
 * from SplashScreenActivity with storage permission granted, and prints what the home screen
 * shows. The helpers here start the app the same way for the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws IOException {
        copy(new File(System.getProperty("videos")), Environment.getExternalStorageDirectory());
        MainActivity home = startHome().get();
        ViewPager viewPager = home.findViewById(R.id.viewPager);
        PagerAdapter tabs = (PagerAdapter) viewPager.getAdapter();
        System.out.println(home.getTitle());
        for (int tab = 0; tab < tabs.getCount(); tab++) {
            viewPager.setCurrentItem(tab);
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== " + tabs.getPageTitle(tab) + " ==");
            for (String row : rows(tabs.getItem(tab).getView())) {
                System.out.println(row);
            }
        }
    }

    /** Copies the folder onto the external storage, with each file's duration for MediaMetadataRetriever. */
    private static void copy(File from, File to) throws IOException {
        for (File file : from.listFiles()) {
            File copy = new File(to, file.getName());
            if (file.isDirectory()) {
                copy.mkdirs();
                copy(file, copy);
            } else {
                Files.copy(file.toPath(), copy.toPath());
                ShadowMediaMetadataRetriever.addMetadata(copy.getAbsolutePath(),
                        MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(mp4Duration(file)));
            }
        }
    }

    /** The duration in ms from an MP4's movie header (moov/mvhd); 0 for other files. */
    static long mp4Duration(File file) throws IOException {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            long position = 0;
            long end = in.length();
            while (position + 8 <= end) {
                in.seek(position);
                long size = in.readInt() & 0xffffffffL;
                String type = new String(new byte[]{in.readByte(), in.readByte(), in.readByte(), in.readByte()}, "ISO-8859-1");
                long header = 8;
                if (size == 1) {
                    size = in.readLong();
                    header = 16;
                } else if (size == 0) {
                    size = end - position;
                }
                if (size < header) {
                    return 0;
                }
                if (type.equals("moov")) {
                    end = position + size;
                    position += header;
                } else if (type.equals("mvhd")) {
                    int version = in.readUnsignedByte();
                    in.skipBytes(3 + (version == 1 ? 16 : 8));
                    long timescale = in.readInt() & 0xffffffffL;
                    long duration = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
                    return timescale == 0 ? 0 : duration * 1000 / timescale;
                } else {
                    position += size;
                }
            }
        }
        return 0;
    }

    /** The texts of each row of the page's list, or the page's own texts when it has no rows. */
    private static List<String> rows(View page) {
        List<String> rows = new ArrayList<>();
        RecyclerView list = page.findViewById(R.id.recycle);
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
            rows.add(String.join(" | ", texts(holder.itemView, new ArrayList<>())));
        }
        if (rows.isEmpty()) {
            rows.add(String.join(" | ", texts(page, new ArrayList<>())));
        }
        return rows;
    }

    private static List<String> texts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup && !(view instanceof RecyclerView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }

    /**
     * Registers the media store's stand-in, grants storage permission, starts the launcher
     * activity and returns the home screen once its tabs show.
     */
    public static ActivityController<MainActivity> startHome() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity());
        ActivityController<MainActivity> home = open(splash, MainActivity.class);
        waitFor(() -> ((ViewPager) home.get().findViewById(R.id.viewPager)).getAdapter());
        return home;
    }

    /** Runs the main looper until the value is there (not null, not false), for up to 10 s. */
    public static <T> T waitFor(Supplier<T> value) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.get();
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** Starts the activity that the screen asked for last, which must be of the given class. */
    public static <A extends Activity> ActivityController<A> open(Activity from, Class<A> activityClass) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(activityClass.getName())) {
            throw new AssertionError("expected " + activityClass.getSimpleName() + ", got " + intent);
        }
        return Robolectric.buildActivity(activityClass, intent).setup();
    }
}
