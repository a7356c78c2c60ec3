package com.talvovia.tourists.entity;

/**
 * One city's weather in a weather trip message (type 3), parsed from the message's content list.
 */
public class WeatherMessageEntity {

    private String date;
    private String cityName;
    private String text;
    private String code;
    private String high;
    private String low;

    public String getDate() {
        return date;
    }

    public String getCityName() {
        return cityName;
    }

    public String getText() {
        return text;
    }

    public String getCode() {
        return code;
    }

    public String getHigh() {
        return high;
    }

    public String getLow() {
        return low;
    }
}
