/*
 * Feeds a RecyclerView with video rows, each showing a Glide thumbnail, an mm:ss duration, the
 * file size and the file name, and highlights rows whose item is in the selection list. Every
 * count, view type and bind reads mFilteredList, which starts as the very same list object as
 * videoList. The Filter from getFilter matches titles against videoList and swaps its result into
 * mFilteredList on the main thread. Entries that are NativeBannerAd instances get a separate ad
 * row layout that this adapter never fills.
 */
package video.videoplayer.projectplayer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import video.videoplayer.projectplayer.R;
import video.videoplayer.projectplayer.models.VideoModel;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    private static final String TAG = "AllVideoAdapter";
    private final int ITEM_TYPE_VIDEO = 0;
    private final int ITEM_TYPE_AD = 1;
    /**
     * Backing list for getItemCount, getItemViewType and onBindViewHolder. publishResults
     * reassigns it, so it is either videoList itself or a separate filtered list.
     */
    public ArrayList<VideoModel> mFilteredList;
    /**
     * Source list for filtering; an empty query republishes this exact list object rather than a
     * copy.
     */
    public ArrayList<VideoModel> videoList;
    /**
     * Selected items supplied by the caller. A row is highlighted when contains finds its item
     * here, which relies on VideoModel's equals.
     */
    public ArrayList<VideoModel> multiselectList;
    private Context context;

    public VideoAdapter(Context context, ArrayList<VideoModel> videoList, ArrayList<VideoModel> multiselectList) {
        this.videoList = videoList;
        this.mFilteredList = videoList;
        this.context = context;
        this.multiselectList = multiselectList;
    }

    /**
     * Formats a byte count with 1024-based units. The unit index is floor(log1024(size)), so 1536
     * gives index 1 and 1536 / 1024 = "1.5 KB". The pattern keeps at most one decimal. Zero or
     * negative input returns "0 bytes" before any logarithm is taken.
     */
    private static String getFileSize(long size) {
        if (size <= 0) {
            return "0 bytes";
        }
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024.0d));
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.#");
        return decimalFormat.format(size / Math.pow(1024.0d, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Inflates one of two layouts according to the type returned by getItemViewType; any other
     * type returns null.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        switch (viewType) {
            case ITEM_TYPE_VIDEO:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_allvideo_list, viewGroup, false);
                return new ListViewHolder(view);
            case ITEM_TYPE_AD:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_layout_native, viewGroup, false);
                return new NativeBannerHolder(view);
            default:
                return null;
        }
    }

    /**
     * Returns the ad type only when the element at position i is a NativeBannerAd instance; every
     * other element is treated as a video row.
     */
    public int getItemViewType(int i) {
        return (this.mFilteredList.get(i) instanceof NativeBannerAd) ? ITEM_TYPE_AD : ITEM_TYPE_VIDEO;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        if (viewHolder instanceof ListViewHolder) {
            final ListViewHolder listViewHolder = (ListViewHolder) viewHolder;
            final VideoModel videoModel = this.mFilteredList.get(i);
            RequestOptions placeholder = new RequestOptions().placeholder(R.drawable.placeholder_landscape);
            // Glide loads a frame from the file path into the thumbnail and shows the landscape
            // placeholder until it arrives.
            Glide.with(this.context).load(videoModel.getFilePath()).apply(placeholder).into(listViewHolder.imgFolder);
            long duration = videoModel.getDuration();
            // Shows minutes within the hour and seconds within the minute, so hours are dropped.
            // For 3,725,000 ms, toMinutes gives 62, minus 60 for one hour leaves 2, and toSeconds
            // gives 3725, minus 3720 leaves 5, so the text is "02:05".
            String format = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration)), TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
            // The size is read from the file on disk at bind time. A missing file has length 0 and
            // therefore shows "0 bytes".
            long length = new File(videoModel.getFilePath()).length();
            listViewHolder.txtDuration.setText(format);
            listViewHolder.txtSize.setText(getFileSize(length));
            listViewHolder.folderName.setText(new File(videoModel.getFilePath()).getName());
            // Before Lollipop only the card background marks a selection, since Drawable.setTint
            // needs API 21.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                if (this.multiselectList.contains(this.mFilteredList.get(i))) {
                    listViewHolder.rlSelect.setBackgroundColor(this.context.getResources().getColor(R.color.test));
                } else {
                    listViewHolder.rlSelect.setBackgroundColor(Color.TRANSPARENT);
                }
            } else if (this.multiselectList.contains(this.mFilteredList.get(i))) {
                // mutate gives this row its own drawable state, so the tint does not spread to
                // other uses of folder_shape loaded from the same resource.
                Drawable drawable = this.context.getResources().getDrawable(R.drawable.folder_shape).mutate();
                drawable.setTint(this.context.getResources().getColor(R.color.test));
                listViewHolder.imgshape.setImageDrawable(drawable);
                listViewHolder.rlSelect.setBackgroundColor(this.context.getResources().getColor(R.color.test));
            } else {
                // Unselected rows still set a white-tinted shape, because a recycled holder may
                // carry the selected tint from an earlier bind.
                Drawable drawable = this.context.getResources().getDrawable(R.drawable.folder_shape).mutate();
                drawable.setTint(this.context.getResources().getColor(R.color.white));
                listViewHolder.imgshape.setImageDrawable(drawable);
                listViewHolder.rlSelect.setBackgroundColor(Color.TRANSPARENT);
            }
            return;
        }
        if (viewHolder instanceof NativeBannerHolder) {
            // Native banner items need no binding here
        }
    }

    public int getItemCount() {
        return this.mFilteredList.size();
    }

    public Filter getFilter() {
        return new Filter() {
            // Runs off the main thread, so it only returns the result; publishResults hands it to
            // mFilteredList on the main thread.
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Matching is a case-insensitive substring test on getTitle, so the query "Cat"
                // keeps a title "My cat video".
                String query = charSequence.toString().toLowerCase();
                FilterResults filterResults = new FilterResults();
                if (query.isEmpty()) {
                    filterResults.values = videoList;
                } else {
                    ArrayList<VideoModel> filteredList = new ArrayList<>();
                    for (VideoModel videoModel : videoList) {
                        if (videoModel.getTitle().toLowerCase().contains(query)) {
                            filteredList.add(videoModel);
                        }
                    }
                    filterResults.values = filteredList;
                }
                return filterResults;
            }

            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replacing the list and calling notifyDataSetChanged redraws every row. Positions
                // from before the filter no longer point at the same items.
                mFilteredList = (ArrayList) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Holder for ad rows. It only looks up the native banner container; nothing in this adapter
     * fills it.
     */
    private class NativeBannerHolder extends RecyclerView.ViewHolder {
        NativeAdLayout nativeAdLayout;

        public NativeBannerHolder(View view) {
            super(view);
            nativeAdLayout = view.findViewById(R.id.native_banner_ad_container);
        }
    }

    /**
     * ButterKnife fills the annotated fields from the row view in the constructor, so each id must
     * exist in item_allvideo_list.
     */
    public static class ListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.foldername)
        TextView folderName;
        @BindView(R.id.imgFolder)
        ImageView imgFolder;
        @BindView(R.id.imgshape)
        ImageView imgshape;
        @BindView(R.id.rlselect)
        CardView rlSelect;
        @BindView(R.id.txtDuration)
        TextView txtDuration;
        @BindView(R.id.txtSize)
        TextView txtSize;

        public ListViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
