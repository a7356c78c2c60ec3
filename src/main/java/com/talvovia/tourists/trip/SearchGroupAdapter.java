/*
 * Binds each GroupEntity search result to a row that shows the tour name, the formatted start
 * date, the tour number and a follow toggle whose state comes from isFollow(). Taps on the toggle
 * are passed, together with that row's item, to the single listener set through setFollowListener.
 * The adapter never changes the follow state itself, so whoever owns the listener has to update
 * the data and refresh the list.
 */
package com.talvovia.tourists.trip;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvovia.tourists.R;
import com.talvovia.tourists.entity.GroupEntity;
import com.talvovia.tourists.utils.DateUtils;

import java.util.List;

/**
 * 搜索旅行团的适配器
 */

class SearchGroupAdapter extends BaseQuickAdapter<GroupEntity,BaseViewHolder> {
    /**
     * Single callback slot. It stays null until setFollowListener is called, and while it is null,
     * follow taps are ignored.
     */
    private OnFollowClickListener listener;

    public SearchGroupAdapter(List<GroupEntity> data) {
        super(R.layout.item_advisor_search_group_rv_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final GroupEntity item) {
        TextView tvGroupName = (TextView) helper.getView(R.id.tv_group_name);
        TextView tvFollow = (TextView) helper.getView(R.id.tv_follow);
        TextView tvGroupDate = (TextView) helper.getView(R.id.tv_group_date);
        TextView tvGroupId = (TextView) helper.getView(R.id.tv_group_serial_num);

        String tourName = item.getTourName();
        String startDate = item.getStartDate();
        String tourNo = item.getTourNo();
        item.getId();
        int followState = item.isFollow();

        tvGroupName.setText(tourName);
        tvGroupDate.setText(String.format("出团时间: %s",DateUtils.formatDate(startDate)));
        tvGroupId.setText(String.format("团编号: %s",tourNo));

        // Only the value 1 counts as followed. Any other value, such as 0, shows the unselected
        // "+关注" label.
        if (followState ==1){
            tvFollow.setSelected(true);
            tvFollow.setText("已关注");
        }else {
            tvFollow.setSelected(false);
            tvFollow.setText("+关注");
        }

        // A new listener is set on every bind because row views are reused. The final item
        // captured here is the entity currently shown in this row.
        tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onFollowClick(item);
                }
            }
        });
    }

    public void setFollowListener(OnFollowClickListener listener) {
        this.listener = listener;
    }

    public interface OnFollowClickListener{
        void onFollowClick(GroupEntity item);
    }
}
