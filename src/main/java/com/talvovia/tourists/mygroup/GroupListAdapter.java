/*
 * Fills each tour group row of the mygroup item layout from a GroupEntity and forwards chat,
 * invite and details taps to one GroupItemListener. The date line is built by parsing the start
 * and end date strings as longs and formatting them as a range. The invite button is styled and
 * gated on the user's type in the tour.
 */
package com.talvovia.tourists.mygroup;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvovia.tourists.R;
import com.talvovia.tourists.entity.GroupEntity;
import com.talvovia.tourists.utils.ImageLoader;
import com.talvovia.tourists.utils.LoginUtils;

import java.util.List;

public class GroupListAdapter extends BaseQuickAdapter<GroupEntity, BaseViewHolder> {

    private GroupItemListener listener;

    public GroupListAdapter(List<GroupEntity> data) {
        super(R.layout.mygroup_item_layout, data);

    }

    @Override
    protected void convert(final BaseViewHolder helper, final GroupEntity item) {
        ImageView ivDead = helper.getView(R.id.iv_dead);
        TextView tvGroupName = helper.getView(R.id.tv_group_name);
        TextView time = helper.getView(R.id.time);
        TextView tvInvate = helper.getView(R.id.tv_invate);
        TextView tvChat = helper.getView(R.id.tv_chat);
        TextView tvGroupDetails = helper.getView(R.id.tv_group_details);
        // Start and end dates must be numeric strings. Long.parseLong throws NumberFormatException
        // on anything else, including null or empty, which aborts the bind.
        long startTimed = Long.parseLong(item.getStartDate());
        long endTimed = Long.parseLong(item.getEndDate());
        // No image source is passed, so the head image relies on the default head drawable given
        // as the fallback.
        ImageLoader.loadImageWithFallback(mContext, null, ivDead, R.drawable.me_default_head);
        tvGroupName.setText(item.getTourName());
        time.setText(LoginUtils.formatDateRange(startTimed, endTimed));
        // Only a user type of 2 gets the orange, clickable invite button; any other value gets the
        // grey style.
        if (item.getUserTypeInTour() == 2) {
            tvInvate.setBackgroundResource(R.drawable.common_ff9000_bg);
            tvInvate.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff9000));
            tvInvate.setClickable(true);
        } else {
            tvInvate.setBackgroundResource(R.drawable.common_8d8d8d_bg);
            tvInvate.setTextColor(ContextCompat.getColor(mContext, R.color.color_8d8d8d));
            tvInvate.setClickable(false);
        }

        tvChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onChatClick(item);
                }
            }
        });
        tvInvate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type check is repeated here because giving a view a click listener makes it
                // clickable again in Android, which undoes setClickable(false) above. This guard
                // is what stops rows of other types from inviting.
                if (item.getUserTypeInTour() == 2 && listener != null) {
                    listener.onInviteClick(item);
                }
            }
        });
        tvGroupDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDetailsClick(item);
                }
            }
        });

    }

    public void setListener(GroupItemListener listener) {
        this.listener = listener;
    }

    interface GroupItemListener {
        void onChatClick(GroupEntity entity);

        void onInviteClick(GroupEntity entity);

        void onDetailsClick(GroupEntity entity);

    }
}
