/*
 * Holds one usage record on its way from the local statistics table to the upload. Only id can be
 * read back; the other fields are only set, and the JSON conversion reads them directly.
 */
package com.talvovia.tourists.entity;

/**
 * One usage record read from the statistics table; uploaded as JSON (viewRecord/addArray).
 */
public class StatisticsEntity {

    /**
     * The table row id; it has both a getter and a setter so the uploaded rows can be found again.
     */
    private long id;
    private String uid;
    private String page;
    private String btnType;
    private String createTime;
    /**
     * The times are kept as strings, in whatever format the writer used.
     */
    private String startTime;
    private String endTime;
    private String os;
    private String device;
    private String appVersion;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setBtnType(String btnType) {
        this.btnType = btnType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
