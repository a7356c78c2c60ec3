/*
 * Plain holder for one goods-and-meal record: ids and names for both the goods and the meal, area
 * identifiers, validity times, flow usage and state counters. Each field has one getter and one
 * setter that read or store it unchanged, so the object only carries values between whatever fills
 * it and whatever reads it.
 */
package com.talvovia.tourists.entity;

public class GoodEntity {

    private String id;
    private String goodsId;
    private String mealId;
    private String goodsName;
    private String mealName;
    private int priority;
    private String detail;
    /**
     * Kept as a double, so a value like 0.1 is held as a binary approximation; no rounding is done
     * here.
     */
    private double rate;
    /**
     * Both time fields are raw strings that are never parsed or compared here, so an expire time
     * earlier than the effect time is accepted as is.
     */
    private String effectTime;
    private String expireTime;
    private int unlimited;
    /**
     * flow and usedFlow are independent ints; nothing checks that usedFlow stays within flow or
     * that either is non-negative.
     */
    private int flow;
    private String areaId;
    private String areaCode;
    private int mealState;
    private int usedFlow;
    private int days;
    /**
     * The explicit 0 is the same as Java's int default, so a fresh object and one whose type was
     * never set read the same.
     */
    private int type = 0;

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaId() {
        return areaId;
    }

    public int getDays() {
        return days;
    }

    public String getDetail() {
        return detail;
    }

    public String getEffectTime() {
        return effectTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public int getFlow() {
        return flow;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getId() {
        return id;
    }

    public String getMealId() {
        return mealId;
    }

    public String getMealName() {
        return mealName;
    }

    public int getMealState() {
        return mealState;
    }

    public int getPriority() {
        return priority;
    }

    public double getRate() {
        return rate;
    }

    public int getType() {
        return type;
    }

    public int getUnlimited() {
        return unlimited;
    }

    public int getUsedFlow() {
        return usedFlow;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setEffectTime(String effectTime) {
        this.effectTime = effectTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setFlow(int flow) {
        this.flow = flow;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMealId(String mealId) {
        this.mealId = mealId;
    }

    public void setMealName(String mealName) {
        this.mealName = mealName;
    }

    public void setMealState(int mealState) {
        this.mealState = mealState;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnlimited(int unlimited) {
        this.unlimited = unlimited;
    }

    public void setUsedFlow(int usedFlow) {
        this.usedFlow = usedFlow;
    }
}
