/*
 * Binds each WeatherMessageEntity into a row of the layout the caller supplies, filling four
 * texts: city, date, weather and a low~high℃ range.
 */
package com.talvovia.tourists.trip;

import android.content.Context;

import com.talvovia.tourists.R;
import com.talvovia.tourists.entity.WeatherMessageEntity;
import com.talvovia.tourists.view.adapter.CommonViewHolder;
import com.talvovia.tourists.view.adapter.SimpleRecyclerAdapter;

import java.util.List;

/**
 * The cities of a weather trip message (type 3), side by side: city, date, weather, temperatures.
 */
public class WeatherItemAdapter extends SimpleRecyclerAdapter<WeatherMessageEntity> {

    /**
     * The layout is chosen by the caller, so it must contain the four ids that bindItem reads.
     */
    public WeatherItemAdapter(Context context, int layoutId, List<WeatherMessageEntity> items) {
        super(context, layoutId, items);
    }

    /**
     * A single weather text is shown with no day/night split. Low 5 with high 15 shows "5~15℃".
     */
    @Override
    protected void bindItem(CommonViewHolder holder, WeatherMessageEntity entity) {
        holder.getTextView(R.id.tv_city_name).setText(entity.getCityName());
        holder.getTextView(R.id.tv_date).setText(entity.getDate());
        holder.getTextView(R.id.tv_weather).setText(entity.getText());
        holder.getTextView(R.id.tv_temperature).setText(entity.getLow() + "~" + entity.getHigh() + "℃");
    }
}
