package com.talvovia.tourists.me;

import android.widget.TextView;

import com.b.a.a.a.b_2;
import com.b.a.a.a.c_2;
import com.talvovia.tourists.R;
import com.talvovia.tourists.entity.GetFeedbackListEntity;
import com.talvovia.tourists.utils.DateUtils;

import java.util.List;

/**
 * 反馈信息列表适配器
 */

class FeedbackAdapter extends b_2<GetFeedbackListEntity.DataBean, c_2> {

    public FeedbackAdapter(List<GetFeedbackListEntity.DataBean> mData) {
        super(R.layout.item_advise_feedback_rv, mData);
    }

    @Override
    protected void a(c_2 helper, GetFeedbackListEntity.DataBean item) {
        TextView time = (TextView) helper.c(R.id.tv_feedback_time);
        TextView content = (TextView) helper.c(R.id.tv_feedback_content);
        long modifyTime = item.getModifyTime();
        String feedback = item.getFeedback();
        // modifyTime is a long, so it is turned into its decimal string before being passed to
        // formatTime, which takes a string.
        time.setText(DateUtils.formatTime(String.valueOf(modifyTime)));
        content.setText(feedback);
    }
}
