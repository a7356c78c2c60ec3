/*
 * Weather record for one city and date, holding day and night descriptions, temperatures,
 * precipitation and wind as Strings, plus two int flags and a region code. It is exposed to a
 * multi-item adapter as view type 0. Instances are plain holders with no checks, so any String
 * field may be null until set.
 */
package com.talvovia.tourists.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TripWeatherEntity implements MultiItemEntity {

    /**
     * All weather values, including the numeric-looking high, low, precip and wind fields, are
     * Strings, so callers must parse them before comparing or computing and must handle null or
     * non-numeric text.
     */
    private String date;
    private String cityName;
    /**
     * Accessor names keep the underscores of these fields, for example getCode_day and
     * setWind_scale, so renaming a field also means renaming its public accessors.
     */
    private String text_day;
    private String code_day;
    private String text_night;
    private String code_night;
    private String high;
    private String low;
    private String precip;
    private String wind_direction;
    private String wind_direction_degree;
    private String wind_speed;
    private String wind_scale;
    private String dayIcon;
    /**
     * isSystem and curCity are ints that read as 0 when never set.
     */
    private int isSystem;
    private String regionCode;
    private int curCity;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCode_day() {
        return code_day;
    }

    public void setCode_day(String code_day) {
        this.code_day = code_day;
    }

    public String getCode_night() {
        return code_night;
    }

    public void setCode_night(String code_night) {
        this.code_night = code_night;
    }

    public int getCurCity() {
        return curCity;
    }

    public void setCurCity(int curCity) {
        this.curCity = curCity;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDayIcon() {
        return dayIcon;
    }

    public void setDayIcon(String dayIcon) {
        this.dayIcon = dayIcon;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public int getIsSystem() {
        return isSystem;
    }

    public void setIsSystem(int isSystem) {
        this.isSystem = isSystem;
    }

    /**
     * View type 0 is also what WeatherEntity returns, so an adapter holding both kinds cannot tell
     * them apart by this value alone.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    public String getLow() {
        return low;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public String getPrecip() {
        return precip;
    }

    public void setPrecip(String precip) {
        this.precip = precip;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getText_day() {
        return text_day;
    }

    public void setText_day(String text_day) {
        this.text_day = text_day;
    }

    public String getText_night() {
        return text_night;
    }

    public void setText_night(String text_night) {
        this.text_night = text_night;
    }

    public String getWind_direction() {
        return wind_direction;
    }

    public void setWind_direction(String wind_direction) {
        this.wind_direction = wind_direction;
    }

    public String getWind_direction_degree() {
        return wind_direction_degree;
    }

    public void setWind_direction_degree(String wind_direction_degree) {
        this.wind_direction_degree = wind_direction_degree;
    }

    public String getWind_scale() {
        return wind_scale;
    }

    public void setWind_scale(String wind_scale) {
        this.wind_scale = wind_scale;
    }

    public String getWind_speed() {
        return wind_speed;
    }

    public void setWind_speed(String wind_speed) {
        this.wind_speed = wind_speed;
    }
}
