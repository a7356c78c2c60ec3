/*
 * Renders a mixed list in which each item of type 0 is a TripWeatherEntity weather cell and each
 * item of type 1 uses its own layout with nothing bound. For a type-0 cell, convert sets the city
 * name, a location marker, an optional icon, day/night weather text, the temperature range, a wind
 * text and the visibility of a delete label, all from the entity's fields.
 */
package com.talvovia.tourists.trip;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talvovia.tourists.R;
import com.talvovia.tourists.entity.TripWeatherEntity;
import com.talvovia.tourists.utils.ImageLoader;

import java.util.List;

/**
 * The weather grid of WeatherActivity: one cell per city of the chosen day (TripWeatherEntity,
 * type 0) and a trailing "add a city" cell (WeatherAddEntity, type 1).
 */
public class WeatherAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public WeatherAdapter(List<MultiItemEntity> data) {
        super(data);
        // These type codes are the ones convert tests: 0 gets a bound weather cell and 1 a static
        // layout.
        addItemType(0, R.layout.item_weather_rv);
        addItemType(1, R.layout.item_weather_rv_add);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Only a type-0 item may be cast below, so any other type keeps its layout as inflated.
        if (item.getItemType() != 0) {
            return;
        }
        TripWeatherEntity weather = (TripWeatherEntity) item;
        TextView tvCity = (TextView) helper.getView(R.id.tv_city_name);
        TextView tvLocation = (TextView) helper.getView(R.id.tv_location);
        ImageView ivIcon = (ImageView) helper.getView(R.id.iv_weather);
        TextView tvWeather = (TextView) helper.getView(R.id.tv_weather);
        TextView tvTemperature = (TextView) helper.getView(R.id.tv_temperature);
        TextView tvWind = (TextView) helper.getView(R.id.tv_wind);
        TextView tvDelete = (TextView) helper.getView(R.id.tv_delete);

        tvCity.setText(weather.getCityName());
        // curCity 1 is the located city.
        tvLocation.setVisibility(weather.getCurCity() == 1 ? View.VISIBLE : View.GONE);
        // An empty icon hides the image instead of loading one, so a recycled cell does not show
        // the previous city's picture.
        if (TextUtils.isEmpty(weather.getDayIcon())) {
            ivIcon.setVisibility(View.GONE);
        } else {
            ivIcon.setVisibility(View.VISIBLE);
            ImageLoader.loadImageWithFallback(mContext, weather.getDayIcon(), ivIcon, 0);
        }
        String text = weather.getText_day();
        // Night text is appended only when it is present and differs from the day text. Day 晴 with
        // night 多云 gives 晴转多云, while 晴 with 晴 stays 晴.
        if (!TextUtils.isEmpty(weather.getText_night()) && !weather.getText_night().equals(text)) {
            text = text + "转" + weather.getText_night();
        }
        tvWeather.setText(text);
        // Low 3 with high 12 shows "3~12℃".
        tvTemperature.setText(weather.getLow() + "~" + weather.getHigh() + "℃");
        // With no direction the wind text is empty. Otherwise it is the direction plus 风, followed
        // by the scale plus 级 only when a scale is given: 东 with 3 gives 东风3级, and 东 without a
        // scale gives 东风.
        tvWind.setText(TextUtils.isEmpty(weather.getWind_direction()) ? "" : weather.getWind_direction() + "风" + (TextUtils.isEmpty(weather.getWind_scale()) ? "" : weather.getWind_scale() + "级"));
        // Cities the user added (isSystem nonzero) can be deleted by a click.
        tvDelete.setVisibility(weather.getIsSystem() != 0 ? View.VISIBLE : View.GONE);
    }
}
