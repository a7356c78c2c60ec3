/*
 * Shows a paged list of tour groups in a RecyclerView, where a null entry in the item list marks a
 * load-more footer row with its own layout. updateItems either appends a page or replaces the
 * list, first dropping the footer when loadingMore is set, and then redraws everything. The view
 * type returned for each position decides which holder onCreateViewHolder inflates.
 * onBindViewHolder fills group rows and wires chat, invite and details taps to the
 * GroupRecyclerListener.
 */
package com.talvovia.tourists.mygroup;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvovia.tourists.R;
import com.talvovia.tourists.entity.GroupEntity;
import com.talvovia.tourists.utils.DateUtils;
import com.talvovia.tourists.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GroupRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the views of one group row, looked up once from the mygroup item layout so later binds
     * don't search the view tree again.
     */
    class GroupViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivLogo;
        public TextView tvLabel;
        public TextView tvNoReport;
        public TextView tvGroupName;
        public TextView tvTime;
        public TextView tvChat;
        public TextView tvInvite;
        public TextView tvDetails;

        public GroupViewHolder(View itemView) {
            super(itemView);
            ivLogo = (ImageView) itemView.findViewById(R.id.iv_dead);
            tvLabel = (TextView) itemView.findViewById(R.id.tv_group_labe);
            tvNoReport = (TextView) itemView.findViewById(R.id.no_report);
            tvGroupName = (TextView) itemView.findViewById(R.id.tv_group_name);
            tvTime = (TextView) itemView.findViewById(R.id.time);
            tvChat = (TextView) itemView.findViewById(R.id.tv_chat);
            tvInvite = (TextView) itemView.findViewById(R.id.tv_invate);
            tvDetails = (TextView) itemView.findViewById(R.id.tv_group_details);
        }
    }

    /**
     * Holds the footer's text and container views from the common load-more layout.
     */
    class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public TextView tvLoadMore;
        public LinearLayout llFoot;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            tvLoadMore = (TextView) itemView.findViewById(R.id.tv_load_more);
            llFoot = (LinearLayout) itemView.findViewById(R.id.ll_foot);
        }
    }

    /**
     * Backing list. It may hold a null footer entry, which counts toward getItemCount like any
     * other row.
     */
    private List<GroupEntity> items = new ArrayList<GroupEntity>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder. They must
     * differ for the two layouts to be told apart.
     */
    private int loadMoreType = 1;
    private int itemType = 2;
    /**
     * True while a footer entry is expected at the end of items; both updateItems and
     * removeLoadMore rely on it.
     */
    private boolean loadingMore = false;

    interface GroupRecyclerListener {
        void onChatClick(GroupEntity entity);

        void onInviteClick(GroupEntity entity);

        void onDetailsClick(GroupEntity entity);
    }

    public GroupRecyclerListener listener;

    public void setListener(GroupRecyclerListener listener) {
        this.listener = listener;
    }

    public GroupRecyclerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }


    /**
     * With isLoadMore true, the new page is added after the existing rows, so 10 rows plus a page
     * of 10 gives 20. With false, the list is cleared first and only datas remains. The footer is
     * removed before appending so it doesn't end up between two pages.
     */
    public void updateItems(List<GroupEntity> datas, boolean isLoadMore) {
        if (loadingMore) {
            removeLoadMore();
        }
        if (isLoadMore) {
            items.addAll(datas);
        } else {
            items.clear();
            items.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }


    /**
     * Removes the last entry, so it expects the footer to be last and the list to be non-empty. On
     * an empty list, remove(-1) throws IndexOutOfBoundsException.
     */
    public void removeLoadMore() {
        items.remove(items.size() - 1);
        loadingMore = false;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public long getItemId(int position) {
        return items.hashCode();

    }

    @Override
    public int getItemViewType(int position) {
        // a null entry stands for the load-more footer
        return items.get(position) == null ? loadMoreType : itemType;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // At a footer position the item is null; only the GroupViewHolder branch reads its fields.
        final GroupEntity item = items.get(position);
        if (holder instanceof GroupViewHolder) {

            // An empty or null logo sets the default head image directly, so a reused row doesn't
            // keep another group's logo.
            if (!TextUtils.isEmpty(item.getLogo())) {
                ImageLoader.loadImageWithFallback(context, item.getLogo(), ((GroupViewHolder) holder).ivLogo, R.drawable.me_default_head);
            } else {
                ((GroupViewHolder) holder).ivLogo.setImageResource(R.drawable.me_default_head);
            }
            ((GroupViewHolder) holder).tvGroupName.setText(item.getTourName());
            ((GroupViewHolder) holder).tvTime.setText(DateUtils.formatDate(item.getStartDate()) + " 至 " + DateUtils.formatDate(item.getEndDate()));
            // Only user type 2 gets the active orange invite button; every other type gets the
            // grey, non-clickable style.
            if (item.getUserTypeInTour() == 2) {
                ((GroupViewHolder) holder).tvInvite.setBackgroundResource(R.drawable.common_ff9000_bg);
                ((GroupViewHolder) holder).tvInvite.setTextColor(ContextCompat.getColor(context, R.color.color_ff9000));
                ((GroupViewHolder) holder).tvInvite.setClickable(true);
            } else {
                ((GroupViewHolder) holder).tvInvite.setBackgroundResource(R.drawable.common_8d8d8d_bg);
                ((GroupViewHolder) holder).tvInvite.setTextColor(ContextCompat.getColor(context, R.color.color_8d8d8d));
                ((GroupViewHolder) holder).tvInvite.setClickable(false);
            }

        }
        // Replaces any earlier row click listener with one that does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        ((GroupViewHolder) holder).tvChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onChatClick(item);
                }
            }
        });
        ((GroupViewHolder) holder).tvInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type is checked again because setting a click listener re-enables clicking
                // on the view, which overrides the setClickable(false) applied during the bind.
                if (item.getUserTypeInTour() == 2 && listener != null) {
                    listener.onInviteClick(item);
                }
            }
        });
        ((GroupViewHolder) holder).tvDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDetailsClick(item);
                }
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // The type code from getItemViewType picks the layout: the footer uses the common
        // load-more layout and group rows use the mygroup item layout.
        if (viewType == loadMoreType) {
            View loadMoreView = inflater.inflate(R.layout.common_load_more, parent, false);
            holder = new LoadMoreViewHolder(loadMoreView);
        } else if (viewType == itemType) {
            View view = inflater.inflate(R.layout.mygroup_item_layout, parent, false);
            holder = new GroupViewHolder(view);
        }

        return holder;
    }
}
