/*
 * Shows each daily feedback entry from a customer's details as one text line in an
 * item_customer_info_feedback_rv row: the formatted last-update time, a colon, then the content.
 */
package com.talvovia.tourists.message;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvovia.tourists.R;
import com.talvovia.tourists.entity.CustomerInfoDataEntity;
import com.talvovia.tourists.utils.DateUtils;

import java.util.List;

/**
 * @describe 详细信息中客户反馈 adapter
 */

public class CustomerFeedbackAdapter extends BaseQuickAdapter<CustomerInfoDataEntity.DataBean.DayFeedbackBean, BaseViewHolder> {

    public CustomerFeedbackAdapter(List<CustomerInfoDataEntity.DataBean.DayFeedbackBean> list) {
        super(R.layout.item_customer_info_feedback_rv, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerInfoDataEntity.DataBean.DayFeedbackBean item) {
        TextView tvFeedback = (TextView) helper.getView(R.id.tv_feedback);
        // The timestamp is turned into its decimal string before DateUtils.formatDate.
        // String.format prints a null content as the text "null".
        tvFeedback.setText(String.format("%s: %s", DateUtils.formatDate(String.valueOf(item.getLastUpdateTime())), item.getContent()));
    }
}
