/*
 * Serializable holder for one record whose times (activeTime, createTime, expireTime) and ids are
 * kept as Strings and whose del is an int; setters store values unchanged and getters return them,
 * with nothing checked or derived.
 */
package com.talvovia.tourists.entity;

import java.io.Serializable;

/**
 * 海外Sim卡租借
 */
public class OverseasEntity implements Serializable {

    /**
     * The times are Strings, so comparing or ordering them is lexical unless the caller parses
     * them.
     */
    private String activeTime;
    private String area;
    private String createTime;
    /**
     * del defaults to 0 until setDel runs, and no method here reads it.
     */
    private int del;
    private String expireTime;
    private String iccid;
    private String id;
    private String uid;

    public String getActiveTime() {
        return activeTime;
    }

    public String getArea() {
        return area;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getDel() {
        return del;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getIccid() {
        return iccid;
    }

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDel(int del) {
        this.del = del;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
