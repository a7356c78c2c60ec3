/*
 * Carries every kind of trip place in one shape, so a route is a plain list of this type. Most
 * fields come from the server and are read-only. memo, distance, entityType, scenicType and the
 * free-route flag can be changed after parsing, so the app can annotate and sort a spot. It is
 * Serializable, so it can be passed whole, and it is a MultiItemEntity with a fixed view type.
 */
package com.talvovia.tourists.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A place on a trip, as the route and spot endpoints send it: a spot, hotel, city, meal plan
 * (morning/noon/night) or flight/traffic (playname, start, end, starttime, endtime).
 * entityType: 1 spot, 2 hotel, 3 traffic, 4 gathering point; scenicType: the part of the day.
 */
public class ScenicSpotEntity implements Serializable, MultiItemEntity {

    private String id;
    private String name;
    private String cname;
    private String ename;
    private String images;
    private String detail;
    private String address;
    private String memo;
    private String type;
    private String playname;
    private String start;
    private String end;
    private String starttime;
    private String endtime;
    private String morning;
    private String noon;
    private String night;
    private String informationIds;
    private List<TripScenicArticleEntity> informations;
    /**
     * Boxed, so a missing coordinate stays null; unboxing null into a double throws
     * NullPointerException, so check it before use.
     */
    private Double latitude;
    private Double longitude;
    /**
     * A primitive, so it reads 0 until setDistance stores a value.
     */
    private double distance;
    private int entityType;
    /**
     * Null until setScenicType places the spot in the morning, noon or night.
     */
    private Type scenicType;
    /**
     * Has only a setter; no getter reads it back from outside.
     */
    private boolean freeSinghtScenic;

    public enum Type {
        MORNING, NOON, NIGHT
    }

    /**
     * Always 0, whatever entityType says, so each place uses the layout of view type 0 in a
     * multi-type list.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCname() {
        return cname;
    }

    public String getEname() {
        return ename;
    }

    public String getImages() {
        return images;
    }

    public String getDetail() {
        return detail;
    }

    public String getAddress() {
        return address;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getType() {
        return type;
    }

    public String getPlayname() {
        return playname;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getMorning() {
        return morning;
    }

    public String getNoon() {
        return noon;
    }

    public String getNight() {
        return night;
    }

    public String getInformationIds() {
        return informationIds;
    }

    public List<TripScenicArticleEntity> getInformations() {
        return informations;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public Type getScenicType() {
        return scenicType;
    }

    public void setScenicType(Type scenicType) {
        this.scenicType = scenicType;
    }

    public void setFreeSinghtScenic(boolean freeSinghtScenic) {
        this.freeSinghtScenic = freeSinghtScenic;
    }
}
