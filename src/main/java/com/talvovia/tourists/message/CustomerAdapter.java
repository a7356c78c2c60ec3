/*
 * Binds one customer row of the customer-group list from a CustomerEntity: the avatar, the name,
 * the tour title, a date text and a state badge. The base adapter inflates item_customer_group_rv
 * and calls convert for each visible position. Rows are recycled, so every view touched here has
 * to be set on each call, or an old customer's data stays on screen. Which of the two timestamps
 * are non-zero decides whether the date text is empty, a single date or a range. The entity's
 * state code picks the badge's text, text color and background together.
 */
package com.talvovia.tourists.message;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvovia.tourists.R;
import com.talvovia.tourists.entity.CustomerEntity;
import com.talvovia.tourists.utils.DateUtils;
import com.talvovia.tourists.utils.ImageLoader;
import com.talvovia.tourists.utils.LoginUtils;

import java.util.List;

/**
 * @describe 客户-群 adapter
 */

public class CustomerAdapter extends BaseQuickAdapter<CustomerEntity, BaseViewHolder> {

    /**
     * The given list becomes the adapter's data, and every row uses the same fixed layout
     * resource.
     */
    public CustomerAdapter(List<CustomerEntity> list) {
        super(R.layout.item_customer_group_rv, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerEntity item) {
        ImageView ivAvatar = (ImageView) helper.getView(R.id.iv_avatar);
        TextView tvCustomerName = (TextView) helper.getView(R.id.tv_customer_name);
        TextView tvGroupTitle = (TextView) helper.getView(R.id.tv_group_title);
        TextView tvGroupDate = (TextView) helper.getView(R.id.tv_group_date);
        TextView tvGroupState = (TextView) helper.getView(R.id.tv_group_state);

        String tourName = item.getTourName();
        int state = item.getState();

        ImageLoader.loadAvatar(mContext, item.getHeadImg(), ivAvatar, R.drawable.me_default_head);
        tvCustomerName.setText(item.getName());
        tvGroupTitle.setText(item.getTourName());
        long endDate = item.getEndDate();
        long startDate = item.getStartDate();

        // A null or empty tour name clears the title, so a recycled row does not keep another
        // customer's tour.
        if (TextUtils.isEmpty(tourName)) {
            tvGroupTitle.setText("");
        } else {
            tvGroupTitle.setText(tourName);
        }

        // Zero stands for a missing timestamp. If both are zero, the text is empty. If only the
        // start is set, for example 1500000000000, it is turned into its decimal string and
        // formatted on its own. Any non-zero end shows a range from start to end, even when start
        // is zero.
        if (endDate == 0) {
            if (startDate == 0) {
                tvGroupDate.setText("");
            } else {
                tvGroupDate.setText(DateUtils.formatDate(String.valueOf(startDate)));
            }
        } else {
            tvGroupDate.setText(LoginUtils.formatDateRange(startDate, item.getEndDate()));
        }
        // States 0 to 3 are handled. Any other value leaves the badge with the text, color and
        // background the recycled row last had.
        switch (state) {
            case 0:
                // State 0 is the only one with dark text and its own background. States 1, 2 and 3
                // use white text on pink, orange and gray backgrounds.
                tvGroupState.setText("点击设置出团信息");
                tvGroupState.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                tvGroupState.setBackgroundResource(R.drawable.shape_set_group_info_bg);
                break;
            case 1:
                tvGroupState.setText("待出团");
                tvGroupState.setTextColor(mContext.getResources().getColor(R.color.ffffff));
                tvGroupState.setBackgroundResource(R.drawable.shape_group_type_pink_bg);
                break;
            case 2:
                tvGroupState.setText("出团中");
                tvGroupState.setTextColor(mContext.getResources().getColor(R.color.ffffff));
                tvGroupState.setBackgroundResource(R.drawable.shape_group_type_orange_bg);
                break;
            case 3:
                tvGroupState.setText("已回团");
                tvGroupState.setTextColor(mContext.getResources().getColor(R.color.ffffff));
                tvGroupState.setBackgroundResource(R.drawable.shape_group_type_gray_bg);
                break;
        }
    }
}
