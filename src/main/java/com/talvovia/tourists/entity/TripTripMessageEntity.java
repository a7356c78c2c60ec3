/*
 * List row data for a trip message: six text fields with accessors, reported to a multi-item
 * adapter as the fixed view type 4.
 */
package com.talvovia.tourists.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TripTripMessageEntity implements MultiItemEntity {
    /**
     * Every String starts as "", so a getter returns null only if a caller passed null to the
     * matching setter.
     */
    private String date = "";
    private String startFlight = "";
    private String title = "";
    private String setTime = "";
    private String setLocation = "";
    private String flightInfo = "";

    /**
     * The constant 4 is the same for every instance and lets the adapter pick the row layout; no
     * other entity here returns 4.
     */
    @Override
    public int getItemType() {
        return 4;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFlightInfo() {
        return flightInfo;
    }

    public void setFlightInfo(String flightInfo) {
        this.flightInfo = flightInfo;
    }

    public String getSetLocation() {
        return setLocation;
    }

    public void setSetLocation(String setLocation) {
        this.setLocation = setLocation;
    }

    public String getSetTime() {
        return setTime;
    }

    public void setSetTime(String setTime) {
        this.setTime = setTime;
    }

    public String getStartFlight() {
        return startFlight;
    }

    public void setStartFlight(String startFlight) {
        this.startFlight = startFlight;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
