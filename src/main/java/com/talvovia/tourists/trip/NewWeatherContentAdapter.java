/*
 * Fills the fixed item_trip_weather_message_rv layout from each TripWeatherEntity with four texts:
 * city name, date, daytime weather and a temperature range.
 */
package com.talvovia.tourists.trip;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvovia.tourists.R;
import com.talvovia.tourists.entity.TripWeatherEntity;

import java.util.List;

/**
 * The cities of a new-style weather trip message (type 13), side by side: city, date, day weather,
 * temperatures.
 */
public class NewWeatherContentAdapter extends BaseQuickAdapter<TripWeatherEntity, BaseViewHolder> {

    public NewWeatherContentAdapter(List<TripWeatherEntity> data) {
        super(R.layout.item_trip_weather_message_rv, data);
    }

    /**
     * Only the day text is shown and any night text is ignored. The range reads low~high℃, so low
     * 3 and high 12 show "3~12℃".
     */
    @Override
    protected void convert(BaseViewHolder helper, TripWeatherEntity item) {
        ((TextView) helper.getView(R.id.tv_city_name)).setText(item.getCityName());
        ((TextView) helper.getView(R.id.tv_date)).setText(item.getDate());
        ((TextView) helper.getView(R.id.tv_weather)).setText(item.getText_day());
        ((TextView) helper.getView(R.id.tv_temperature)).setText(item.getLow() + "~" + item.getHigh() + "℃");
    }
}
