/*
 * RecyclerView adapter that shows folders as cards with their size, video count and a highlight
 * for selected folders. Rows are drawn from mFilteredList, which starts as the same list object as
 * albumList and is replaced by the filter with folders whose name contains the query, ignoring
 * case. Selection lives in multiselectList, which the caller supplies and this adapter only reads.
 * A folder is highlighted whenever that list contains it, so changes there show up on the next
 * bind.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import video.videoplayer.projectplayer.R;
import video.videoplayer.projectplayer.models.AlbumModel;

public class FolderMultiSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * Unfiltered source; the filter always searches this list, never mFilteredList.
     */
    public ArrayList<AlbumModel> albumList;
    private Context context;

    /**
     * List actually shown; getItemCount and onBindViewHolder both read it.
     */
    public ArrayList<AlbumModel> mFilteredList;

    /**
     * Membership is tested with contains, so AlbumModel equality decides which cards are
     * highlighted.
     */
    public ArrayList<AlbumModel> multiselectList;


    public FolderMultiSelectAdapter(Context context, ArrayList<AlbumModel> arrayList, ArrayList<AlbumModel> multiselectList) {
        this.context = context;
        this.albumList = arrayList;
        this.mFilteredList = arrayList;
        this.multiselectList = multiselectList;

    }

    /**
     * ButterKnife fills the annotated fields from the row view in the constructor.
     */
    public static class ListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cardimage)
        ImageView cardImage;


        @BindView(R.id.foldername)
        TextView folderName;

        @BindView(R.id.filescount)
        TextView filesCount;

        @BindView(R.id.txtSize)
        TextView txtSize;

        @BindView(R.id.llselect)
        LinearLayout llselect;

        @BindView(R.id.imgshape)
        ImageView imgshape;

        @BindView(R.id.imgFolder)
        ImageView imgFolder;

        @BindView(R.id.rlselect)
        CardView rlSelect;


        public ListViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ListViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_folder_list, viewGroup, false));
    }

    /**
     * Adds up file lengths through every nested directory; returns 0 when the path does not exist.
     * Example: a folder holding a 100-byte file and a subfolder with a 50-byte file gives 150.
     */
    private static long dirSize(File dir) {

        if (dir.exists()) {
            long result = 0;
            File[] fileList = dir.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                // Recursive call if it's a directory
                if (fileList[i].isDirectory()) {
                    result += dirSize(fileList[i]);
                } else {
                    // Sum the file size in bytes
                    result += fileList[i].length();
                }
            }
            return result; // return the file size
        }
        return 0;
    }

    /**
     * Picks the largest 1024-based unit that keeps the number at least 1. Example: 1536 gives
     * log1024 of about 1.06, so digitGroups is 1 and the result is "1.5 KB"; zero or negative
     * sizes give "0".
     */
    private static String getFileSize(long size) {
        if (size <= 0)
            return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }


    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof ListViewHolder) {
            ListViewHolder folderViewHolder = (ListViewHolder) viewHolder;
            RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.placeholder_landscape);
            AlbumModel albumModel = mFilteredList.get(i);

            Glide.with(context).load(R.drawable.ic_folder_black_64dp).apply(requestOptions).into(folderViewHolder.imgFolder);


            // getSize is treated as bytes and turned into KB first. Example: 2,621,440 bytes is
            // 2560 KB, which is at least 1024, so it shows "2.5 MBs"; 500,000 bytes shows "488.28
            // KBs".
            double size = (double) albumModel.getSize() / 1024f;
            if (size >= 1024) {
                DecimalFormat df = new DecimalFormat("#.##");
                size = size / 1024f;
                folderViewHolder.txtSize.setText(df.format(size) + " MBs");
            } else {
                DecimalFormat df = new DecimalFormat("#.##");
                folderViewHolder.txtSize.setText(df.format((size)) + " KBs");
            }

            // A folder whose name is exactly "0" is labelled "Internal Storage" instead.
            if (albumModel.getName().equals("0")) {
                folderViewHolder.folderName.setText("Internal Storage");
            } else {
                folderViewHolder.folderName.setText(albumModel.getName());
            }
            folderViewHolder.filesCount.setText(albumModel.getNumberOfVideos() + " Videos");

            // Drawable.setTint needs API 21, so older devices get only the card background
            // highlight.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                if (multiselectList.contains(mFilteredList.get(i))) {

                    // mutate gives this row its own drawable state, so tinting it does not recolor
                    // other users of the same drawable resource.
                    Drawable drawable = context.getResources().getDrawable(R.drawable.folder_shape).mutate();
                    drawable.setTint(context.getResources().getColor(R.color.test));
                    folderViewHolder.imgshape.setImageDrawable(drawable);

                    folderViewHolder.rlSelect.setBackgroundColor(context.getResources().getColor(R.color.test));

                } else {

                    Drawable drawable = context.getResources().getDrawable(R.drawable.folder_shape).mutate();
                    drawable.setTint(context.getResources().getColor(R.color.white));
                    folderViewHolder.imgshape.setImageDrawable(drawable);

                    folderViewHolder.rlSelect.setBackgroundColor(Color.TRANSPARENT);
                }

            } else {
                if (multiselectList.contains(mFilteredList.get(i))) {

                    folderViewHolder.rlSelect.setBackgroundColor(context.getResources().getColor(R.color.test));

                } else {

                    folderViewHolder.rlSelect.setBackgroundColor(Color.TRANSPARENT);
                }
            }

        }
    }


    public int getItemCount() {
        return mFilteredList.size();
    }

    public Filter getFilter() {
        return new Filter() {
            protected Filter.FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // Runs off the main thread, so it only returns the result. An empty query restores
                // the full albumList.
                Filter.FilterResults filterResults = new Filter.FilterResults();
                if (charString.isEmpty()) {
                    filterResults.values = albumList;
                } else {
                    ArrayList<AlbumModel> filteredList = new ArrayList<>();
                    for (AlbumModel albumModel : albumList) {
                        // Substring match, ignoring case; "cam" matches both "Camera" and
                        // "WebCam".
                        if (albumModel.getName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(albumModel);
                        }
                    }
                    filterResults.values = filteredList;
                }
                return filterResults;
            }


            protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
                // Positions change after filtering, but selection is stored by object in
                // multiselectList, so highlights carry over to the new positions.
                mFilteredList = (ArrayList) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
