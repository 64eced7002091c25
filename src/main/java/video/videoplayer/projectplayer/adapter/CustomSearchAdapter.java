/*
 * Supplies search suggestions that mix videos and albums in one list. The full candidate list
 * comes in at construction, and the filter keeps items whose video title or album name starts with
 * the query, ignoring case. The matches replace the adapter's data list, which getCount, getItem
 * and getView read. Until a non-empty query has been filtered, data is empty and no rows appear.
 * Any item that is not a VideoModel is cast to AlbumModel, both while filtering and while drawing.
 */
package video.videoplayer.projectplayer.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import java.util.ArrayList;
import java.util.List;

import video.videoplayer.projectplayer.R;
import video.videoplayer.projectplayer.models.AlbumModel;
import video.videoplayer.projectplayer.models.VideoModel;

public class CustomSearchAdapter extends BaseAdapter implements Filterable {

    private LayoutInflater inflater;
    /**
     * Rows currently shown; starts empty and is replaced wholesale by publishResults.
     */
    private ArrayList<Object> data;
    /**
     * Candidate list assigned directly from the caller. Every element must be a VideoModel or an
     * AlbumModel, or the casts below throw ClassCastException.
     */
    private ArrayList<Object> suggestions;
    private boolean ellipsize;
    private Drawable videoDrawable;
    private Drawable folderDrawable;

    public CustomSearchAdapter(Context context, ArrayList<Object> suggestions) {
        inflater = LayoutInflater.from(context);
        data = new ArrayList<>();
        this.suggestions = suggestions;
        videoDrawable = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_movie_black_24dp, null);
        folderDrawable = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_folder_black_24dp, null);
    }

    /**
     * Variant that turns on single-line, end-ellipsized text in getView.
     */
    public CustomSearchAdapter(Context context, ArrayList<Object> suggestions, boolean ellipsize) {
        inflater = LayoutInflater.from(context);
        data = new ArrayList<>();
        this.suggestions = suggestions;
        this.ellipsize = ellipsize;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                // For a null or empty query, values stays null, so publishResults ignores it and
                // the previous matches stay on screen.
                if (!TextUtils.isEmpty(charSequence)) {
                    List<Object> tempList = new ArrayList<>();
                    for (Object obj : suggestions) {
                        if (obj instanceof VideoModel) {
                            // Prefix match only: for the query "ca", "Cat clip" and "camera" match
                            // but "My cat" does not.
                            if (((VideoModel) obj).getTitle().toLowerCase().startsWith(charSequence.toString().toLowerCase())) {

                                tempList.add(obj);
                            }

                        } else {
                            if (((AlbumModel) obj).getName().toLowerCase().startsWith(charSequence.toString().toLowerCase())) {
                                tempList.add(obj);
                            }
                        }
                    }
                    filterResults.values = tempList;
                    filterResults.count = tempList.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                if (filterResults.values != null) {
                    // The reference is swapped in whole; performFiltering builds a new ArrayList
                    // for every non-empty query.
                    data = (ArrayList<Object>) filterResults.values;
                    notifyDataSetChanged();
                }
            }
        };
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so they change whenever filtering changes the list.
        return i;
    }


    private class SuggestionsViewHolder {
        TextView textView;
        ImageView imageView;

        public SuggestionsViewHolder(View parent) {
            textView = parent.findViewById(R.id.suggestion_text);
            imageView = parent.findViewById(R.id.suggestion_icon);
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SuggestionsViewHolder holder;
        // A new row is inflated only when there is no recycled view, and its holder is stored in
        // the tag so recycled rows skip the findViewById lookups.
        if (view == null) {
            view = inflater.inflate(R.layout.suggest_item, viewGroup, false);
            holder = new SuggestionsViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (SuggestionsViewHolder) view.getTag();
        }

        Object obj = getItem(i);
        if (obj instanceof VideoModel) {
            holder.textView.setText(((VideoModel) obj).getTitle());
            holder.imageView.setImageDrawable(videoDrawable);
        } else {
            holder.textView.setText(((AlbumModel) obj).getName());
            holder.imageView.setImageDrawable(folderDrawable);
        }

        // The flag is fixed for the adapter's life, so every row gets the same setting, recycled
        // or not.
        if (ellipsize) {
            holder.textView.setSingleLine();
            holder.textView.setEllipsize(TextUtils.TruncateAt.END);
        }

        return view;
    }
}
