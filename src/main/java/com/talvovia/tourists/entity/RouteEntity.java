/*
 * Serializable holder for one route: text sections, counts, time strings and a list of
 * TripDaysEntity day entries, each reached through its own getter/setter pair with no validation.
 * The list is stored and returned by reference, so callers share it with this object. Writing an
 * instance with Java serialization also writes that list, which succeeds only if the list
 * implementation and every TripDaysEntity in it are serializable too.
 */
package com.talvovia.tourists.entity;

import java.io.Serializable;
import java.util.List;

public class RouteEntity implements Serializable {
    /**
     * Null until setTripDaysEntityList runs; its size is not tied to days, so a route with days =
     * 3 can hold any number of entries.
     */
    private List<TripDaysEntity> tripDaysEntityList;
    private String cities;// 城市
    /**
     * A long counter with no increment method here; it changes only when setClicks assigns a new
     * value.
     */
    private long clicks;// 浏览数
    private String costsIncluded;// 费用包含
    private String costsNotIncluded;// 费用不含
    /**
     * createTime and modifyTime are Strings, so ordering them compares text, not time, unless the
     * caller parses them first.
     */
    private String createTime;// 创建时间
    private int days;// 天数
    private String descr;// 行程描述
    private String destination;// 目的地
    /**
     * Stored separately from destination, and nothing here keeps the two consistent.
     */
    private String destinationCity;
    private String detail;// 路线详情
    private String friendlyTips;// 关注的提示
    /**
     * id is a String, unlike the long routeId in RouteItemEntity, so matching the two needs a
     * conversion.
     */
    private String id;// id
    private String modifyTime;// 修改时间
    private String name;// 线路名称
    private String photoPath;// 路线封面地址
    private String reservationInstruction;// 预定说明
    private String routeFeature;// 线路特色
    private String routeno;// 路线编号
    private String visaInformation;// 签证信息

    public String getCities() {
        return cities;
    }

    public long getClicks() {
        return clicks;
    }

    public String getCostsIncluded() {
        return costsIncluded;
    }

    public String getCostsNotIncluded() {
        return costsNotIncluded;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getDays() {
        return days;
    }

    public String getDescr() {
        return descr;
    }

    public String getDestination() {
        return destination;
    }

    public String getDestinationCity() {
        return destinationCity;
    }

    public String getDetail() {
        return detail;
    }

    public String getFriendlyTips() {
        return friendlyTips;
    }

    public String getId() {
        return id;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public String getName() {
        return name;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getReservationInstruction() {
        return reservationInstruction;
    }

    public String getRouteFeature() {
        return routeFeature;
    }

    public String getRouteno() {
        return routeno;
    }

    /**
     * Returns the stored list itself, so changes made through it change this route.
     */
    public List<TripDaysEntity> getTripDaysEntityList() {
        return tripDaysEntityList;
    }

    public String getVisaInformation() {
        return visaInformation;
    }

    public void setCities(String cities) {
        this.cities = cities;
    }

    public void setClicks(long clicks) {
        this.clicks = clicks;
    }

    public void setCostsIncluded(String costsIncluded) {
        this.costsIncluded = costsIncluded;
    }

    public void setCostsNotIncluded(String costsNotIncluded) {
        this.costsNotIncluded = costsNotIncluded;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setDestinationCity(String destinationCity) {
        this.destinationCity = destinationCity;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setFriendlyTips(String friendlyTips) {
        this.friendlyTips = friendlyTips;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setReservationInstruction(String reservationInstruction) {
        this.reservationInstruction = reservationInstruction;
    }

    public void setRouteFeature(String routeFeature) {
        this.routeFeature = routeFeature;
    }

    public void setRouteno(String routeno) {
        this.routeno = routeno;
    }

    /**
     * Keeps the caller's list reference rather than copying it.
     */
    public void setTripDaysEntityList(List<TripDaysEntity> tripDaysEntityList) {
        this.tripDaysEntityList = tripDaysEntityList;
    }

    public void setVisaInformation(String visaInformation) {
        this.visaInformation = visaInformation;
    }

}
