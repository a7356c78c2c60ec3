package com.talvovia.tourists.message;

import android.widget.TextView;

import com.b.a.a.a.b_2;
import com.b.a.a.a.c_2;
import com.talvovia.tourists.R;
import com.talvovia.tourists.entity.CustomerInfoDataEntity;
import com.talvovia.tourists.utils.DateUtils;

import java.util.List;

/**
 * @describe 详细信息中客户反馈 adapter
 */

public class CustomerFeedbackAdapter extends b_2<CustomerInfoDataEntity.DataBean.DayFeedbackBean, c_2> {

    public CustomerFeedbackAdapter(List<CustomerInfoDataEntity.DataBean.DayFeedbackBean> list) {
        super(R.layout.item_customer_info_feedback_rv, list);
    }

    @Override
    protected void a(c_2 helper, CustomerInfoDataEntity.DataBean.DayFeedbackBean item) {
        TextView tvFeedback = (TextView) helper.c(R.id.tv_feedback);
        // Each row reads "date: content", with lastUpdateTime passed to formatDate as a String.
        tvFeedback.setText(String.format("%s: %s", DateUtils.formatDate(String.valueOf(item.getLastUpdateTime())), item.getContent()));
    }
}
