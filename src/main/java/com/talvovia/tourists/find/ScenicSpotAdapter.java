/*
 * Shows scenic spots in a RecyclerView with an optional loading footer at the end. The footer is a
 * null entry appended to the same list. getItemViewType maps null to the load-more type and any
 * spot to the item type. onCreateViewHolder then inflates either the shared footer layout or the
 * row layout passed to the constructor. While fetching the next page, callers call showLoadMore,
 * then setData. setData removes the footer if loading is set, then either appends the new spots
 * (loadMore true) or replaces the list. Row taps are sent to the OnScenicClickListener.
 */
package com.talvovia.tourists.find;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvovia.tourists.R;
import com.talvovia.tourists.entity.ScenicSpotEntity;
import com.talvovia.tourists.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 景区数据适配器
 */

public class ScenicSpotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private int layoutId;
    /**
     * May end with a null footer entry while loading is true; every other entry is a spot.
     */
    private List<ScenicSpotEntity> scenicSpots = new ArrayList<>();
    public OnScenicClickListener itemClickListener;
    // item类型(加载更多...)
    private int typeLoadMore = 1;
    private int typeItem = 2;
    private boolean loading = false;
    public ScenicSpotAdapter(Context context, int layoutId) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.layoutId = layoutId;
    }

    public void setOnItemClickListener(OnScenicClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 设置内容
     * 比如刷新之后的数据
     */
    public void setData(List<ScenicSpotEntity> scenics, boolean loadMore) {
        // Removes the footer before adding data, so the null entry is not left between old and
        // newly appended spots.
        if (loading) {
            hideLoadMore();
        }
        if (loadMore) {
            scenicSpots.addAll(scenics);
        } else {
            scenicSpots.clear();
            scenicSpots.addAll(scenics);
        }
        notifyDataSetChanged();
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * 显示加载更多
     */
    public void showLoadMore() {
        // The null entry becomes the footer row through getItemViewType; loading records that the
        // last entry is now this footer.
        scenicSpots.add(null);
        loading = true;
        notifyDataSetChanged();
    }

    /**
     * 隐藏加载更多
     */
    public void hideLoadMore() {
        // Removes the last entry whatever it is, so it must be the footer added by showLoadMore;
        // setData calls this only when loading is true.
        scenicSpots.remove(scenicSpots.size()-1);
        loading = false;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return scenicSpots.size();
    }

    @Override
    public long getItemId(int position) {
        return scenicSpots.hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        ScenicSpotEntity scenic = scenicSpots.get(position);
        return scenic == null ? typeLoadMore : typeItem;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
         final ScenicSpotEntity spot = scenicSpots.get(position);
        // The footer holder is left unbound; only spot rows get a title, an image and a click
        // listener. The title uses the Chinese name and falls back to the English one when the
        // Chinese name is empty.
        if (holder instanceof ScenicViewHolder && spot != null) {
            if (!TextUtils.isEmpty(spot.getCname())) {
                ((ScenicViewHolder)holder).titleView.setText(spot.getCname());
            } else {
                ((ScenicViewHolder)holder).titleView.setText(spot.getEname());
            }
            ((ScenicViewHolder)holder).image.setImageResource(R.drawable.common_no_image);
            // The placeholder set just above keeps a reused holder from showing the previous
            // spot's picture while loading, or when this spot has no images. Only the first
            // comma-separated path is loaded.
            if (!TextUtils.isEmpty(spot.getImages())) {
                String images[] = spot.getImages().split(",");
                if (images.length > 0) {
                    ImageLoader.loadImageWithFallback(context, images[0], ((ScenicViewHolder)holder).image, R.drawable.common_no_image);
                }
            }
            // Re-set on every bind so the listener captures this row's spot rather than one from
            // an earlier use of the holder.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onScenicClick(spot);
                    }
                }
            });
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two defined here.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == typeLoadMore) {
            View loadMoreView = inflater.inflate(R.layout.common_load_more, parent, false);
            viewHolder = new LoadMoreViewHolder(loadMoreView);
        } else if (viewType == typeItem) {
            View view = inflater.inflate(layoutId, parent, false);
            viewHolder = new ScenicViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * 点击景点监听
     */
    interface OnScenicClickListener {
        void onScenicClick(ScenicSpotEntity spot);
    }
    class ScenicViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView titleView;
        public ScenicViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_image);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public TextView loadMoreText;
        public LinearLayout footLayout;
        public LoadMoreViewHolder(View footerView) {
            super(footerView);
            loadMoreText = (TextView) footerView.findViewById(R.id.tv_load_more);
            footLayout = (LinearLayout) footerView.findViewById(R.id.ll_foot);
        }
    }
}
