/*
 * Simple weather row for one date: a condition text and code, integer high and low temperatures,
 * display strings and a custom flag, reported to a multi-item adapter as view type 0.
 */
package com.talvovia.tourists.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class WeatherEntity implements MultiItemEntity  {

    private String date;
    private String text;
    private String code;
    /**
     * Unlike TripWeatherEntity, high and low are ints that read as 0 when never set, so a missing
     * value cannot be told apart from a real 0.
     */
    private int high;
    private int low;
    private String dataText;
    private String regionCname;
    private String weekText;
    /**
     * The flag is read through isCustom() and written through setCustom(), not setIsCustom, which
     * matters to any code that maps properties by accessor name.
     */
    private boolean isCustom;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDataText() {
        return dataText;
    }

    public void setDataText(String dataText) {
        this.dataText = dataText;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getHigh() {
        return high;
    }

    public void setHigh(int high) {
        this.high = high;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    public int getLow() {
        return low;
    }

    public void setLow(int low) {
        this.low = low;
    }

    public String getRegionCname() {
        return regionCname;
    }

    public void setRegionCname(String regionCname) {
        this.regionCname = regionCname;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getWeekText() {
        return weekText;
    }

    public void setWeekText(String weekText) {
        this.weekText = weekText;
    }

    public boolean isCustom() {
        return isCustom;
    }

    public void setCustom(boolean custom) {
        isCustom = custom;
    }
}
