/*
 * Lists guides in a RecyclerView with an optional loading footer, and opens a guide's page in the
 * web view screen when a row is tapped. The footer is a null placeholder kept in the same list as
 * the guides: getItemViewType maps null to the footer layout and any entity to the guide layout.
 * showLoadMore adds the placeholder, and setGuides or removeLoadMore takes it off again, each
 * followed by a full refresh.
 */
package com.talvovia.tourists.find;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvovia.tourists.R;
import com.talvovia.tourists.entity.GuideTouristsUserEntity;
import com.talvovia.tourists.utils.DateUtils;
import com.talvovia.tourists.utils.ImageLoader;
import com.talvovia.tourists.web.CommonWebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<GuideTouristsUserEntity> guides = new ArrayList<>();
    private int TYPE_LOAD_MORE = 1;
    private int TYPE_ITEM = 2;
    /**
     * True while the last list entry is the null footer; setGuides reads it to drop that entry
     * before adding data.
     */
    private boolean loadingMore = false;
    private LayoutInflater inflater;

    public GuideAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Appends the null footer entry and records it in loadingMore, so that setGuides knows to
     * remove it.
     */
    public void showLoadMore() {
        guides.add(null);
        loadingMore = true;
        notifyDataSetChanged();
    }

    /**
     * Drops the footer if it is present, then either appends or replaces the whole list. For
     * example, 10 guides plus the footer, appended with 5 more, gives 15 entries and no footer.
     */
    public void setGuides(List<GuideTouristsUserEntity> data, boolean isAppend) {
        if (loadingMore) {
            removeLoadMore();
        }
        if (isAppend) {
            guides.addAll(data);
        } else {
            guides.clear();
            guides.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes whatever entry is last, which is the footer when this follows showLoadMore.
     */
    public void removeLoadMore() {
        guides.remove(guides.size() - 1);
        loadingMore = false;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return guides.size();
    }

    @Override
    public long getItemId(int position) {
        return guides.hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        return guides.get(position) == null ? TYPE_LOAD_MORE : TYPE_ITEM;
    }

    /**
     * For the footer row the entity is null, so only the click handler is set, and its null check
     * makes footer taps do nothing.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final GuideTouristsUserEntity entity = guides.get(position);
        if (holder instanceof GuideViewHolder) {
            if (!TextUtils.isEmpty(entity.getHeadImg())) {
                ImageLoader.loadImageWithFallback(context, entity.getHeadImg(), ((GuideViewHolder) holder).ivHead, R.drawable.me_default_head);
            } else {
                ((GuideViewHolder) holder).ivHead.setImageResource(R.drawable.me_default_head);
            }
            ((GuideViewHolder) holder).tvName.setText(entity.getName());
            ((GuideViewHolder) holder).tvTags.setText(entity.getTags());
            // The divider is hidden on the final list position.
            if (position == guides.size() - 1) {
                ((GuideViewHolder) holder).viewLine.setVisibility(View.GONE);
            } else {
                ((GuideViewHolder) holder).viewLine.setVisibility(View.VISIBLE);
            }
            ((GuideViewHolder) holder).tvGroupCount.setText(entity.getTourCount() + "");
            ((GuideViewHolder) holder).tvSatisfaction.setText(entity.getBestCommentRate() * 100.0 + "%");
            // An empty value or "0" for the last tour time clears the label; any other value shows
            // a heading line and the formatted date below it.
            if (!TextUtils.isEmpty(entity.getLastTourTime()) && !"0".equals(entity.getLastTourTime())) {
                String time = DateUtils.formatDate(entity.getLastTourTime());
                ((GuideViewHolder) holder).tvRecently.setText("最近出团\n" + time);
            } else {
                ((GuideViewHolder) holder).tvRecently.setText("");
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity != null) {
                    Intent intent = new Intent(context, CommonWebViewActivity.class);
                    intent.putExtra("noToolbar", "noToolbar");
                    // The guide id is added as a query parameter of the page address, and the
                    // noToolbar extra is passed to the web view screen.
                    intent.putExtra("url", "http://tourist.example/ctm/guide/index.html?guideId=" + entity.getId());
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_LOAD_MORE) {
            View view = inflater.inflate(R.layout.common_load_more, parent, false);
            holder = new LoadMoreViewHolder(view);
        } else if (viewType == TYPE_ITEM) {
            View view = inflater.inflate(R.layout.find_viewpage_item_layout, parent, false);
            holder = new GuideViewHolder(view);
        }
        return holder;
    }

    class GuideViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivHead;
        public TextView tvName, tvTags, tvRecently, tvGroupCount, tvSatisfaction;
        public View viewLine;

        public GuideViewHolder(View itemView) {
            super(itemView);
            ivHead = (ImageView) itemView.findViewById(R.id.iv_head);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvTags = (TextView) itemView.findViewById(R.id.tv_rount);
            tvRecently = (TextView) itemView.findViewById(R.id.tv_recently);
            tvGroupCount = (TextView) itemView.findViewById(R.id.tv_group_count);
            tvSatisfaction = (TextView) itemView.findViewById(R.id.tv_satisfaction);
            viewLine = itemView.findViewById(R.id.view_line);
        }
    }

    class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public TextView tvLoadMore;
        public LinearLayout llFoot;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            tvLoadMore = (TextView) itemView.findViewById(R.id.tv_load_more);
            llFoot = (LinearLayout) itemView.findViewById(R.id.ll_foot);
        }
    }
}
