/*
 * Shows saved status videos as tiles that are half the screen wide, each with a thumbnail, a
 * duration read from the file's metadata and an icon marking whether a copy already exists in the
 * save folder. Tapping a tile stores the list and position in shared Utils fields and opens
 * VideoPlayActivity. When the shared Utils.adCounter has reached the interstitial interval, one ad
 * network is tried first, and playback waits for that ad to close. Tapping the download icon
 * copies the file, asks the media scanner to index it and may show an interstitial. Half a second
 * later it runs a DataLoader whose completion posts a DataChanged event on App.bus.
 */
package video.videoplayer.projectplayer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import video.videoplayer.projectplayer.App;
import video.videoplayer.projectplayer.Events;
import video.videoplayer.projectplayer.R;
import video.videoplayer.projectplayer.activity.SplashScreenActivity;
import video.videoplayer.projectplayer.activity.VideoPlayActivity;
import video.videoplayer.projectplayer.models.VideoModel;
import video.videoplayer.projectplayer.utils.DataLoader;
import video.videoplayer.projectplayer.utils.Utils;

public class WhatsappAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static int adCounter;
    FragmentActivity activity;
    ArrayList<VideoModel> whatsappStatusList;
    /**
     * Screen width in pixels, read once in the constructor; every holder sizes its image and shape
     * views from it.
     */
    private final int width;


    public WhatsappAdapter(FragmentActivity activity, ArrayList<VideoModel> whatsappStatusList) {
        this.activity = activity;
        this.whatsappStatusList = whatsappStatusList;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.width = displayMetrics.widthPixels;
    }

    /**
     * Copies the whole source into destFile, creating missing parent folders and the empty file
     * first. transferFrom writes fileChannel.size() bytes starting at position 0. The channels are
     * closed after the copy, and any exception is rethrown to the caller.
     */
    public static void copyFile(File sourceFile, File destFile) throws IOException {
        FileChannel fileChannel;
        if (!destFile.getParentFile().exists()) {
            destFile.getParentFile().mkdirs();
        }
        if (!destFile.exists()) {
            destFile.createNewFile();
        }
        FileChannel fileChannel2 = null;
        try {
            fileChannel = new FileInputStream(sourceFile).getChannel();
            try {
                fileChannel2 = new FileOutputStream(destFile).getChannel();
                fileChannel2.transferFrom(fileChannel, 0, fileChannel.size());
                if (fileChannel != null) {
                    fileChannel.close();
                }
                if (fileChannel2 != null) {
                    fileChannel2.close();
                }
            } catch (Throwable th) {
                if (fileChannel != null) {
                    fileChannel.close();
                }
                if (fileChannel2 != null) {
                    fileChannel2.close();
                }
                throw th;
            }
        } catch (Throwable th2) {
            fileChannel = null;
            if (fileChannel != null) {
                fileChannel.close();
            }
            if (fileChannel2 != null) {
                fileChannel2.close();
            }
            throw th2;
        }
    }

    public static void addMedia(Context context, File file) {
        // Asks the media scanner to index the saved copy, so it can appear in gallery apps and
        // media queries.
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
    }

    /**
     * Only one row type exists, so the type argument is ignored.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new StatusViewHolder(((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_recent_status, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        StatusViewHolder statusViewHolder = (StatusViewHolder) viewHolder;
        // Even positions get the left shape and odd positions the right shape.
        if (i % 2 == 0) {
            statusViewHolder.imgShape.setImageResource(R.drawable.left_shape);
        } else {
            statusViewHolder.imgShape.setImageResource(R.drawable.right_shape);
        }
        String filePath = this.whatsappStatusList.get(i).getFilePath();
        // thumbnail(0.3f) first loads a version at 30% of the target size while the full image
        // loads.
        Glide.with(this.activity).load(filePath).thumbnail(0.3f).into(statusViewHolder.imageView);
        // The duration, in milliseconds, is read from the file on every bind.
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        String extractMetadata = null;
        try {
            mediaMetadataRetriever.setDataSource(filePath);
            extractMetadata = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // The retriever is released before parsing, also when the file could not be read.
        try {
            mediaMetadataRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A file without a readable duration shows "00:00".
        long duration = extractMetadata == null ? 0 : Integer.parseInt(extractMetadata);
        // Uses the same mm:ss form of minutes within the hour and seconds within the minute.
        // 61,500 ms gives 1 minute and 61 − 60 = 1 second, shown as "01:01"; Locale.US keeps the
        // digits ASCII.
        statusViewHolder.txtDuration.setText(String.format(Locale.US, "%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration)), TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))));
        String name = new File(this.whatsappStatusList.get(i).getFilePath()).getName();
        // The save folder on external storage is created if missing before the saved-state check.
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + Utils.FOLDER_NAME + "/");
        if (!file.exists()) {
            file.mkdirs();
        }
        // A status counts as saved when a file with the same name already exists in the
        // Utils.FOLDER_NAME folder, and the icon then shows download_done.
        if (!FetchVideos().contains(name)) {
            statusViewHolder.imgDownload.setImageResource(R.drawable.download_select);
        } else {
            statusViewHolder.imgDownload.setImageResource(R.drawable.download_done);
        }
        statusViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Ads are gated by the shared Utils.adCounter: below the interval the video plays
                // at once and the counter rises by one. With an interval of 3 and the counter at
                // 0, the first three taps play directly and raise it to 1, 2 and 3, and the fourth
                // tap tries an ad. Only one network is tried, in the order AdMob, Unity, then
                // Facebook.
                if (Utils.adCounter >= Utils.getInterstitialInterval(activity)) {
                    if (Utils.isAdmobActive(activity)) {
                        if (SplashScreenActivity.isAdmobInterstitialReady()) {
                            // With an ad ready, playback starts only from its close callback,
                            // while the counter resets to 0 at once.
                            SplashScreenActivity.showAdmobInterstitial(new AdListener() {
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    // A new AdMob interstitial is requested on close, so one may
                                    // be ready at the next threshold.
                                    SplashScreenActivity.loadAdmobInterstitial(statusViewHolder.itemView.getContext());
                                    // The player list and start position go into shared Utils
                                    // fields just before each launch, using the position i
                                    // captured at bind time.
                                    Utils.mainPlayList = whatsappStatusList;
                                    Utils.playPosition = i;
                                    Intent intent = new Intent(activity, VideoPlayActivity.class);
                                    intent.putExtra("playid", "two");
                                    activity.startActivity(intent);
                                }
                            });
                            Utils.adCounter = 0;
                        } else {
                            // No ad is ready, so a load is requested, the counter keeps rising so
                            // the next tap tries again, and the video starts now.
                            SplashScreenActivity.loadAdmobInterstitial(activity);
                            Utils.adCounter++;
                            Utils.mainPlayList = whatsappStatusList;
                            Utils.playPosition = i;
                            Intent intent = new Intent(activity, VideoPlayActivity.class);
                            intent.putExtra("playid", "two");
                            activity.startActivity(intent);
                        }
                    } else if (Utils.isUnityActive(statusViewHolder.itemView.getContext())) {
                        if (SplashScreenActivity.isUnityInterstitialReady(statusViewHolder.itemView.getContext())) {
                            SplashScreenActivity.showUnityInterstitial((Activity) statusViewHolder.itemView.getContext(), new IUnityAdsListener() {
                                public void onUnityAdsReady(String str) {
                                }

                                public void onUnityAdsStart(String str) {
                                }

                                public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String str) {
                                }

                                public void onUnityAdsFinish(String str, UnityAds.FinishState finishState) {
                                    Utils.mainPlayList = whatsappStatusList;
                                    Utils.playPosition = i;
                                    Intent intent = new Intent(activity, VideoPlayActivity.class);
                                    intent.putExtra("playid", "two");
                                    activity.startActivity(intent);
                                }
                            });
                            Utils.adCounter = 0;
                        } else {
                            // In this branch no Unity load is requested; the video starts at once.
                            Utils.adCounter++;
                            Utils.mainPlayList = whatsappStatusList;
                            Utils.playPosition = i;
                            Intent intent = new Intent(activity, VideoPlayActivity.class);
                            intent.putExtra("playid", "two");
                            activity.startActivity(intent);
                        }
                    } else if (SplashScreenActivity.fbInterstitialAd.isAdLoaded()) {
                        SplashScreenActivity.fbInterstitialAd.show();
                        SplashScreenActivity.fbInterstitialAd.setAdListener(new InterstitialAdListener() {
                            public void onAdClicked(Ad ad) {
                            }

                            public void onAdLoaded(Ad ad) {
                            }

                            public void onError(Ad ad, AdError adError) {
                            }

                            public void onInterstitialDisplayed(Ad ad) {
                            }

                            public void onLoggingImpression(Ad ad) {
                            }

                            public void onInterstitialDismissed(Ad ad) {
                                SplashScreenActivity.loadFbInterstitial(activity);
                                Utils.mainPlayList = whatsappStatusList;
                                Utils.playPosition = i;
                                Intent intent = new Intent(activity, VideoPlayActivity.class);
                                intent.putExtra("playid", "two");
                                activity.startActivity(intent);
                            }
                        });
                        Utils.adCounter = 0;
                    } else {
                        SplashScreenActivity.loadFbInterstitial(activity);
                        Utils.adCounter++;
                        Utils.mainPlayList = whatsappStatusList;
                        Utils.playPosition = i;
                        Intent intent = new Intent(activity, VideoPlayActivity.class);
                        intent.putExtra("playid", "two");
                        activity.startActivity(intent);
                    }
                } else {
                    // Below the threshold the counter is raised after the launch.
                    Utils.mainPlayList = whatsappStatusList;
                    Utils.playPosition = i;
                    Intent intent = new Intent(activity, VideoPlayActivity.class);
                    intent.putExtra("playid", "two");
                    activity.startActivity(intent);
                    Utils.adCounter++;
                }
            }
        });
        statusViewHolder.imgDownload.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String name = new File(whatsappStatusList.get(i).getFilePath()).getName();
                // The destination folder is named by the app_name string resource and is created
                // if missing.
                String folderPath = Environment.getExternalStorageDirectory() + File.separator + activity.getResources().getString(R.string.app_name) + "/";
                File file = new File(folderPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // A status whose file name already appears in FetchVideos is not copied again; the
                // else branch only shows a toast.
                if (!FetchVideos().contains(name)) {
                    File sourceFile = new File(whatsappStatusList.get(i).getFilePath());
                    File destFile = new File(folderPath + name);
                    // A copy failure is only printed, with no toast and no icon change. The ad
                    // steps below still run.
                    try {
                        WhatsappAdapter.copyFile(sourceFile, destFile);
                        WhatsappAdapter.addMedia(activity, destFile);
                        Toast.makeText(activity, "Video Status Saved", Toast.LENGTH_SHORT).show();
                        statusViewHolder.imgDownload.setImageResource(R.drawable.download_done);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // After the copy attempt an interstitial is shown if ready, or loaded if not,
                    // and no playback is tied to it. For Unity nothing is loaded when no ad is
                    // ready.
                    if (Utils.isAdmobActive(statusViewHolder.itemView.getContext())) {
                        if (SplashScreenActivity.isAdmobInterstitialReady()) {
                            SplashScreenActivity.showAdmobInterstitial(new AdListener());
                        } else {
                            SplashScreenActivity.loadAdmobInterstitial(statusViewHolder.itemView.getContext());
                        }
                    } else if (Utils.isUnityActive(statusViewHolder.itemView.getContext())) {
                        if (SplashScreenActivity.isUnityInterstitialReady(statusViewHolder.itemView.getContext())) {
                            SplashScreenActivity.showUnityInterstitial((Activity) statusViewHolder.itemView.getContext(), new IUnityAdsListener() {
                                public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String str) {
                                }

                                public void onUnityAdsFinish(String str, UnityAds.FinishState finishState) {
                                }

                                public void onUnityAdsReady(String str) {
                                }

                                public void onUnityAdsStart(String str) {
                                }
                            });
                        }
                    } else if (SplashScreenActivity.fbInterstitialAd.isAdLoaded()) {
                        SplashScreenActivity.fbInterstitialAd.show();
                    } else {
                        SplashScreenActivity.loadFbInterstitial(statusViewHolder.itemView.getContext());
                    }
                    // Half a second after the tap, DataLoader runs with the argument 4. When it
                    // finishes, runOnUiThread makes the DataChanged post happen on the main
                    // thread, whichever thread calls onPostExecute.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new DataLoader(activity, new DataLoader.OnExecuteListener() {
                                @Override
                                public void onPostExecute() {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            App.bus.post(new Events.DataChanged());
                                        }
                                    });

                                }

                                @Override
                                public void onPreExecute() {

                                }
                            }, 4).execute();
                        }
                    }, 500);

                } else {
                    Toast.makeText(activity, "Video has been already Downloaded", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Lists file names, not paths, in the Utils.FOLDER_NAME folder on external storage, creating
     * the folder if needed. It is called on every bind and on every download tap, so the directory
     * is read again each time.
     */
    private ArrayList<String> FetchVideos() {
        ArrayList<String> arrayList = new ArrayList<>();
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + Utils.FOLDER_NAME);
        if (!file.exists()) {
            file.mkdirs();
        }
        File[] listFiles = file.listFiles();
        // listFiles gives null when the folder cannot be listed, which then counts as empty.
        for (int i = 0; listFiles != null && i < listFiles.length; i++) {
            arrayList.add(listFiles[i].getName());
        }
        return arrayList;
    }

    public int getItemCount() {
        return this.whatsappStatusList.size();
    }


    /**
     * Holder for one status tile; the constructor resizes both image views before any bind.
     */
    class StatusViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView imgDownload;
        ImageView imgShape;
        TextView txtDuration;

        public StatusViewHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.imgStatus);
            this.imgShape = view.findViewById(R.id.imgShape);
            this.imgDownload = view.findViewById(R.id.imgDownload);
            this.txtDuration = view.findViewById(R.id.txtDuration);
            // Each view is half the screen wide and 1.5 times that tall. width / 2 is an integer
            // division done first, so a width of 1081 px gives 540 × 810.
            this.imageView.getLayoutParams().width = width / 2;
            this.imageView.getLayoutParams().height = (int) (width / 2 * 1.5d);
            this.imgShape.getLayoutParams().width = width / 2;
            this.imgShape.getLayoutParams().height = (int) (width / 2 * 1.5d);
        }
    }
}
