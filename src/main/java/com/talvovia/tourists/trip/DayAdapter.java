/*
 * Shows each WeatherDayEntity as one date tab in item_weather_day_rv. The date is the label, and
 * the selected flag sets both the view's selected state and its colours.
 */
package com.talvovia.tourists.trip;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvovia.tourists.R;
import com.talvovia.tourists.entity.WeatherDayEntity;

import java.util.List;

/**
 * The day row of WeatherActivity: one tab per date, the selected one highlighted.
 */
public class DayAdapter extends BaseQuickAdapter<WeatherDayEntity, BaseViewHolder> {

    public DayAdapter(List<WeatherDayEntity> data) {
        super(R.layout.item_weather_day_rv, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WeatherDayEntity item) {
        TextView tvDay = (TextView) helper.getView(R.id.tv_day);
        tvDay.setText(item.getDate());
        tvDay.setSelected(item.isSelected());
        // Both branches set the text colour and the background because recycled rows keep what an
        // earlier item left. Without the else branch, an unselected date could still show the
        // orange highlight.
        if (item.isSelected()) {
            tvDay.setTextColor(mContext.getResources().getColor(R.color.ffffff));
            tvDay.setBackgroundResource(R.drawable.common_ff9000_bg);
        } else {
            tvDay.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            tvDay.setBackgroundResource(R.drawable.common_e1e1e1_bg);
        }
    }
}
