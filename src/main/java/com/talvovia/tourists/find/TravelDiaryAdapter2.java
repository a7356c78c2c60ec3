/*
 * Shows travel diaries in a RecyclerView with an optional loading footer at the end. The footer is
 * a null entry appended to the same list. getItemViewType maps null to the load-more type and any
 * diary to the item type. onCreateViewHolder inflates either the shared footer layout or the row
 * layout passed to the constructor. Callers call showLoadMore while fetching, then setData, which
 * drops the footer first and then appends or replaces. Each row hides its read-count layout, and a
 * tap passes both the diary and that layout to the OnDiaryClickListener.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvovia.tourists.R;
import com.talvovia.tourists.entity.TravelDiaryEntity;
import com.talvovia.tourists.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 游记数据适配器
 */

public class TravelDiaryAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private int layoutId;
    /**
     * May end with a null footer entry while loading is true; every other entry is a diary.
     */
    private List<TravelDiaryEntity> diaries = new ArrayList<>();
    public OnDiaryClickListener itemClickListener;
    // item类型(加载更多...)
    private int typeLoadMore = 1;
    private int typeItem = 2;
    private boolean loading = false;
    public TravelDiaryAdapter2(Context context, int layoutId) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.layoutId = layoutId;
    }

    public void setOnItemClickListener(OnDiaryClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 设置内容
     * 比如刷新之后的数据
     */
    public void setData(List<TravelDiaryEntity> data, boolean loadMore) {
        // Removes the footer first; otherwise appended diaries would land after the null entry,
        // leaving the footer in mid-list.
        if (loading) {
            hideLoadMore();
        }
        // loadMore true keeps the current diaries, as for a next page. False clears them first, as
        // for a refresh.
        if (loadMore) {
            diaries.addAll(data);
        } else {
            diaries.clear();
            diaries.addAll(data);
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
        // The appended null is what getItemViewType reports as the footer row.
        diaries.add(null);
        loading = true;
        notifyDataSetChanged();
    }

    /**
     * 隐藏加载更多
     */
    public void hideLoadMore() {
        // Removes the last entry unconditionally, so callers must only call this while the footer
        // from showLoadMore is last.
        diaries.remove(diaries.size()-1);
        loading = false;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return diaries.size();
    }

    @Override
    public long getItemId(int position) {
        return diaries.hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        TravelDiaryEntity diary = diaries.get(position);
        return diary == null ? typeLoadMore : typeItem;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final TravelDiaryEntity diary = diaries.get(position);
        // Footer holders are skipped; only diary rows are bound. The read-count layout is hidden
        // on every bind, so a reused holder never keeps it visible from an earlier row.
        if (holder instanceof DiaryViewHolder && diary != null) {
            ((DiaryViewHolder)holder).titleView.setText(diary.getTitle());
            ((DiaryViewHolder)holder).readLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(diary.getShowImg())) {
                // Only the first comma-separated path is loaded; for a.jpg,b.jpg, that is a.jpg.
                String[] images = diary.getShowImg().split(",");
                if (images != null && images.length > 0) {
                    ImageLoader.loadImageWithFallback(context, images[0], ((DiaryViewHolder)holder).image, R.drawable.common_no_image);
                }
            }
            // Set on every bind so the listener captures this row's diary. The hidden readLayout
            // is handed to the listener, which can act on it after the tap.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(diary,
                                ((DiaryViewHolder)holder).readLayout);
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
            viewHolder = new DiaryViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * 点击游记监听
     * diary 为点击游记实体
     * view 显示阅读量的layout
     */
    interface OnDiaryClickListener {
        /**
         * Receives the tapped diary along with its row's read-count layout, which is hidden when
         * the row is bound.
         */
        void onItemClick(TravelDiaryEntity diary, RelativeLayout view);
    }
    class DiaryViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView titleView;
        public RelativeLayout readLayout;
        public DiaryViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_image);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            readLayout = (RelativeLayout) itemView.findViewById(R.id.rl_read);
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
