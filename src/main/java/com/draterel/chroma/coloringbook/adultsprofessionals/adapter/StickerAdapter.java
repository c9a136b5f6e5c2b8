/*
 * Drives a staggered grid of images loaded through Fresco, with a progress footer. The constructor
 * attaches a scroll listener that calls the LoadMoreListener near the end of the list and then
 * blocks further calls. The owner appends rows with addItems, which can include the null footer
 * entry, and re-arms loading with setLoaded. displayUrls is a second list that getItemUri reads by
 * the same positions.
 */
package com.draterel.chroma.coloringbook.adultsprofessionals.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.OnScrollListener;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.draterel.chroma.coloringbook.adultsprofessionals.R;
import com.draterel.chroma.coloringbook.adultsprofessionals.listener.LoadMoreListener;

import java.util.ArrayList;

/**
 * A null entry in items stands for the loading footer, which spans all columns; every other
 * entry is an image URL.
 */
public class StickerAdapter extends Adapter<ViewHolder> {
    private boolean isLoading;
    private LoadMoreListener loadMoreListener;
    /**
     * The number of positions from the end at which loading starts: the listener fires once the
     * item count is at most the last visible position plus this value.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem;
    Context context;
    public ArrayList<String> items = new ArrayList<>();
    public ArrayList<String> displayUrls = new ArrayList<>();

    public StickerAdapter(Context context, RecyclerView recyclerView, final StaggeredGridLayoutManager layoutManager) {
        this.context = context;
        // Calls onLoadMore once, then isLoading blocks further calls until setLoaded. For
        // example, with last visible position 10 in span 0, it fires when getItemCount() is 15
        // or less.
        recyclerView.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Passing null lets the layout manager allocate the array. Only the first span's
                // last visible position is used for the check.
                lastVisibleItem = layoutManager.findLastVisibleItemPositions(null)[0];
                if (!isLoading && layoutManager.getItemCount() <= lastVisibleItem + visibleThreshold) {
                    // End has been reached
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                    // Set even when no listener is registered, so loading stays blocked until
                    // setLoaded.
                    isLoading = true;
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                             int viewType) {
        // getItemViewType returns only 0 or 1, so both branches cover every case and the null
        // return is not reached.
        ViewHolder itemHolder = null;
        View view = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == 0) {
            view = inflater.inflate(R.layout.stickers_list_items, parent, false);
            itemHolder = new ItemViewHolder(view);
            Log.i("logItems","items loading");
       } else if (viewType == 1) {
            view = inflater.inflate(R.layout.sticker_list_loading_footer, parent, false);
            itemHolder = new FooterViewHolder(view);
            Log.i("logFooter","footer loading");
        }
        return itemHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // 1 selects the footer layout and 0 the image layout, matching the branches in
        // onCreateViewHolder.
        return items.get(position) == null ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //getting image url from items array
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder image = (ItemViewHolder) holder;
            String imageUrl = items.get(position);
            Log.i("log imlink", imageUrl);

            // The placeholder is set on the view's hierarchy, and Fresco shows it until the URL's
            // image arrives.
            image.image.setImageURI(imageUrl);
            image.image.getHierarchy().setPlaceholderImage(R.drawable.loading_page);

            // The label is the adapter position plus one, so if a footer entry sits before an
            // image, the numbers count it too.
            image.number.setText(String.valueOf(position + 1));
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerView = (FooterViewHolder) holder;
            footerView.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // items starts as an empty list, but it is a public field, so a null check guards against
        // it being set to null.
        return null == items ? 0 : items.size();
    }

    /**
     * The insertion is reported from the old size. For example, 10 existing rows plus 5 URLs gives
     * inserted positions 10 to 14. An empty list makes addAll return false, so nothing is
     * reported.
     */
    public void addItems(ArrayList<String> imageUrls) {
        int curSize = getItemCount();
        if (this.items.addAll(imageUrls)) {
            this.notifyItemRangeInserted(curSize, imageUrls.size());
        }
    }

    public void setDrawableUrls(ArrayList<String> urls) {
        this.displayUrls = urls;
    }

    /**
     * Indexes a separate list, so its positions must line up with items. setDrawableUrls keeps
     * the caller's list itself.
     */
    public String getItemUri(int position) {
        return displayUrls.get(position);
    }

    /**
     * Must be called once a load has finished, or the scroll listener never calls onLoadMore
     * again.
     */
    public void setLoaded() {
        this.isLoading = false;
    }

    public void setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Holds the image view and the number label found in the image row layout.
     */
    static class ItemViewHolder extends ViewHolder {
        public SimpleDraweeView image;
        public TextView number;

        public ItemViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.my_image_view);
            number = itemView.findViewById(R.id.dress_number);
        }
    }

    static class FooterViewHolder extends ViewHolder {
        public ProgressBar progressBar;

        public FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar1);

            // The footer is 250 pixels high and spans every column, so it fills its own full row
            // at the bottom.
            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 250);
            layoutParams.setFullSpan(true);
            itemView.setLayoutParams(layoutParams);
        }
    }
}
