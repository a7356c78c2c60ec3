/*
 * Fills each row of the feedback history list from a GetFeedbackListEntity.DataBean, using a base
 * adapter that inflates the given item layout and calls convert once for each bound row.
 */
package com.talvovia.tourists.me;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvovia.tourists.R;
import com.talvovia.tourists.entity.GetFeedbackListEntity;
import com.talvovia.tourists.utils.DateUtils;

import java.util.List;

/**
 * 反馈信息列表适配器
 */

class FeedbackAdapter extends BaseQuickAdapter<GetFeedbackListEntity.DataBean, BaseViewHolder> {

    public FeedbackAdapter(List<GetFeedbackListEntity.DataBean> mData) {
        super(R.layout.item_advise_feedback_rv, mData);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetFeedbackListEntity.DataBean item) {
        TextView time = (TextView) helper.getView(R.id.tv_feedback_time);
        TextView content = (TextView) helper.getView(R.id.tv_feedback_content);
        long modifyTime = item.getModifyTime();
        String feedback = item.getFeedback();
        // The long modification time is passed to DateUtils.formatDateTime in its decimal string
        // form.
        time.setText(DateUtils.formatDateTime(String.valueOf(modifyTime)));
        content.setText(feedback);
    }
}
