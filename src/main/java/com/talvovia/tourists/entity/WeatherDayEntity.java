/*
 * Pairs a date string with a selection flag, which starts false unless true is passed to the
 * two-argument constructor.
 */
package com.talvovia.tourists.entity;

public class WeatherDayEntity {
    private String date;
    private boolean selected = false;

    /**
     * Leaves date null and selected false.
     */
    public WeatherDayEntity() {

    }

    public WeatherDayEntity(String date) {
        // Delegates with selected false, so the one-argument form gives the same state as passing
        // false explicitly.
        this(date, false);
    }

    public WeatherDayEntity(String date, boolean selected) {
        this.date = date;
        this.selected = selected;
    }

    public String getDate() {
        return date;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
