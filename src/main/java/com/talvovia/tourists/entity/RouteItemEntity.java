/*
 * Mutable holder for one item within a day: text fields, an int sort position and a long routeId,
 * each kept as given through getter/setter pairs.
 */
package com.talvovia.tourists.entity;

public class RouteItemEntity {
    private String descr;
    private int itemId;
    private long routeId;
    /**
     * No uniqueness or range check, so two items with the same sort value keep whatever order the
     * caller gives them.
     */
    private int sort;//每天内容第几项
    private String tiem;// 时间段
    private String title;

    public String getDescr() {
        return descr;
    }

    public int getItemId() {
        return itemId;
    }

    public long getRouteId() {
        return routeId;
    }

    public int getSort() {
        return sort;
    }

    public String getTiem() {
        return tiem;
    }

    public String getTitle() {
        return title;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setRouteId(long routeId) {
        this.routeId = routeId;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTiem(String tiem) {
        this.tiem = tiem;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
