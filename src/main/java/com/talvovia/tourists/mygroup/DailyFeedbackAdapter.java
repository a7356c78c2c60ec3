/*
 * Binds each daily feedback entry into a list row: its content, a "last submitted" time line and a
 * month/day label from the creation time. An edit icon hands the row's entity to the listener
 * given to setListener. Empty time strings blank their views instead of being formatted.
 */
package com.talvovia.tourists.mygroup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.talvovia.tourists.R;
import com.talvovia.tourists.entity.DailyFeedbackEntity;
import com.talvovia.tourists.utils.DateUtils;
import com.talvovia.tourists.view.adapter.CommonViewHolder;
import com.talvovia.tourists.view.adapter.SimpleRecyclerAdapter;

import java.text.SimpleDateFormat;
import java.util.List;

public class DailyFeedbackAdapter extends SimpleRecyclerAdapter<DailyFeedbackEntity> {

    /**
     * Month-day pattern for the creation label, shared by every bind of this adapter instance.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");

    interface DailyFeedbackListener {
        void onEditClick(DailyFeedbackEntity entity);
    }

    private DailyFeedbackListener listener;

    public void setListener(DailyFeedbackListener listener) {
        this.listener = listener;
    }

    public DailyFeedbackAdapter(Context context, int layoutId, List<DailyFeedbackEntity> items) {
        super(context, layoutId, items);
    }

    @Override
    protected void bindItem(CommonViewHolder holder, final DailyFeedbackEntity item) {
        holder.getTextView(R.id.tv_content).setText(item.getContent());
        // Both time branches set text, even when it is empty, so a row never keeps text left from
        // an earlier bind.
        if (!TextUtils.isEmpty(item.getLastUpdateTime())) {
            String time = DateUtils.formatDateTime(item.getLastUpdateTime());
            holder.getTextView(R.id.tv_time).setText("最后提交时间:" + time);
        } else {
            holder.getTextView(R.id.tv_time).setText("");
        }
        if (!TextUtils.isEmpty(item.getCreateTime())) {
            String time = DateUtils.formatDate(item.getCreateTime(), dateFormat);
            holder.getTextView(R.id.tv_month).setText(time);
        } else {
            holder.getTextView(R.id.tv_month).setText("");
        }

        holder.getImageView(R.id.iv_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before setListener are ignored. The listener is read at click time, so a
                // later setListener also applies to rows already bound.
                if (listener!=null){
                    listener.onEditClick(item);
                }
            }
        });

    }
}
