/*
 * Shows a row of day radio buttons for the trip page and keeps one checked position. Day 0 is
 * labelled as the whole trip and day n as day n. A tap records the holder's position tag, redraws
 * every row so only that row stays checked, and then tells the DaySelectListener.
 */
package com.talvovia.tourists.trip;

import android.content.Context;
import android.view.View;

import com.talvovia.tourists.R;
import com.talvovia.tourists.entity.TripDaysEntity;
import com.talvovia.tourists.view.adapter.CommonViewHolder;
import com.talvovia.tourists.view.adapter.SimpleRecyclerAdapter;

import java.util.List;

/**
 * 行程主页Day 选择数据适配器
 */

public class TripDayAdapter extends SimpleRecyclerAdapter {

    /**
     * This is the same list passed to the base adapter. The item count and all lookups read from
     * it, so it must hold TripDaysEntity objects.
     */
    private List<TripDaysEntity> days;
    /**
     * -1 means no day is checked.
     */
    private int checkedPosition = -1;
    private DaySelectListener dayListener;

    public TripDayAdapter(Context context, int layoutResId, List items) {
        super(context, layoutResId, items);
        days = items;
    }


    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
        notifyDataSetChanged();
    }

    public void setDayListener(DaySelectListener dayListener) {
        this.dayListener = dayListener;
    }

    protected void bindDay(final CommonViewHolder holder, final TripDaysEntity day) {
        if (day.getDay() == 0) {
            holder.getRadioButton(R.id.day_text).setText("全程");
        } else {
            holder.getRadioButton(R.id.day_text).setText("第" + day.getDay() + "天");
        }
        // This relies on the base adapter storing the row position as an Integer in the itemView
        // tag before bindItem runs. The checked state therefore follows the position, not the day
        // object.
        if ((Integer) holder.itemView.getTag() == checkedPosition) {
            holder.getRadioButton(R.id.day_text).setChecked(true);
        } else {
            holder.getRadioButton(R.id.day_text).setChecked(false);
        }
        holder.getRadioButton(R.id.day_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is read when the click happens, not when the row is bound, so a recycled
                // holder reports its current position.
                checkedPosition = (Integer) holder.itemView.getTag();
                notifyDataSetChanged();
                if (dayListener != null) {
                    dayListener.onDaySelected(day);
                }
            }
        });
    }

    @Override
    protected void bindItem(CommonViewHolder holder, Object item) {
        bindDay(holder, (TripDaysEntity) item);
    }

    @Override
    public Object getItem(int position) {
        return getDay(position);
    }

    public TripDaysEntity getDay(int position) {
        return days.get(position);
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    interface DaySelectListener {
        void onDaySelected(TripDaysEntity day);
    }
}
