/*
 * Collects everything planned for one route day. The server lists (cities, spots, hotels, traffic)
 * and the meal plan are set through setters. The three part-of-day lists are built by the app and
 * filled in place. day and entityType let the same type also stand for whole-trip, flight and
 * gathering-point rows. It is Serializable, so a day can be passed whole.
 */
package com.talvovia.tourists.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One day of a route: its cities, spots, hotels, traffic, meals and free-route choices. The spots
 * are also sorted into the morning, noon and night lists. Day 0 stands for the whole trip, -1 for
 * a flight row; entityType 2 marks the gathering-point row.
 */
public class TripDaysEntity implements Serializable {

    private int day;
    private int entityType;
    private String memo;
    /**
     * These lists stay null until their setters run, unlike the part-of-day lists, so check them
     * before iterating.
     */
    private List<ScenicSpotEntity> cityList;
    private List<ScenicSpotEntity> scenicList;
    private List<ScenicSpotEntity> hotels;
    private List<ScenicSpotEntity> traffics;
    /**
     * A single entity rather than a list; its morning, noon and night fields hold the day's meals.
     */
    private ScenicSpotEntity foods;
    private List<FreeSinghtScenicSpotEntity> freeSinghtsScenicList;
    private ChoosedFreeSinghtEntity choosedFreeSinght;
    /**
     * Start empty and have no setters; the getters return these same lists, so spots sorted into a
     * part of the day are added in place and never replace the list.
     */
    private List<ScenicSpotEntity> mroningScenicList = new ArrayList<ScenicSpotEntity>();
    private List<ScenicSpotEntity> noonScenicList = new ArrayList<ScenicSpotEntity>();
    private List<ScenicSpotEntity> nightScenicList = new ArrayList<ScenicSpotEntity>();

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public List<ScenicSpotEntity> getCityList() {
        return cityList;
    }

    public void setCityList(List<ScenicSpotEntity> cityList) {
        this.cityList = cityList;
    }

    public List<ScenicSpotEntity> getScenicList() {
        return scenicList;
    }

    public void setScenicList(List<ScenicSpotEntity> scenicList) {
        this.scenicList = scenicList;
    }

    public List<ScenicSpotEntity> getHotels() {
        return hotels;
    }

    public void setHotels(List<ScenicSpotEntity> hotels) {
        this.hotels = hotels;
    }

    public List<ScenicSpotEntity> getTraffics() {
        return traffics;
    }

    public void setTraffics(List<ScenicSpotEntity> traffics) {
        this.traffics = traffics;
    }

    public ScenicSpotEntity getFoods() {
        return foods;
    }

    public void setFoods(ScenicSpotEntity foods) {
        this.foods = foods;
    }

    public List<FreeSinghtScenicSpotEntity> getFreeSinghtsScenicList() {
        return freeSinghtsScenicList;
    }

    public void setFreeSinghtsScenicList(List<FreeSinghtScenicSpotEntity> freeSinghtsScenicList) {
        this.freeSinghtsScenicList = freeSinghtsScenicList;
    }

    public ChoosedFreeSinghtEntity getChoosedFreeSinght() {
        return choosedFreeSinght;
    }

    public void setChoosedFreeSinght(ChoosedFreeSinghtEntity choosedFreeSinght) {
        this.choosedFreeSinght = choosedFreeSinght;
    }

    public List<ScenicSpotEntity> getMroningScenicList() {
        return mroningScenicList;
    }

    public List<ScenicSpotEntity> getNoonScenicList() {
        return noonScenicList;
    }

    public List<ScenicSpotEntity> getNightScenicList() {
        return nightScenicList;
    }
}
