/*
 * Mutable holder for one dynamic message: ten String fields plus the ints del and type, each
 * behind a plain getter and setter.
 */
package com.talvovia.tourists.entity;

/**
 * Description：动态消息实体.
 */

public class DynamicMessageEntity {

    /**
     * del starts at 1 through its initializer instead of the int default 0, so an instance never
     * passed to setDel reads 1.
     */
    private int del = 1;
    /**
     * createTime is a String here, not a long as in AnswerEntity, so String comparison orders it
     * as text; for example "9" sorts after "10".
     */
    private String createTime;
    private String dynamicId;
    private String dynamicImg;
    /**
     * The from-prefixed fields and the to-prefixed toName and toUid describe two users separately;
     * nothing checks that fromUid differs from toUid.
     */
    private String fromHeadImg;
    private String fromName;
    private String fromUid;
    private String id;
    private String msg;
    private String toName;
    private String toUid;
    /**
     * type has no initializer, so it reads 0 until setType runs.
     */
    private int type;

    public String getCreateTime() {
        return this.createTime;
    }

    public int getDel() {
        return this.del;
    }

    public String getDynamicId() {
        return this.dynamicId;
    }

    public String getDynamicImg() {
        return this.dynamicImg;
    }

    public String getFromHeadImg() {
        return this.fromHeadImg;
    }

    public String getFromName() {
        return this.fromName;
    }

    public String getFromUid() {
        return this.fromUid;
    }

    public String getId() {
        return this.id;
    }

    public String getMsg() {
        return this.msg;
    }

    public String getToName() {
        return this.toName;
    }

    public String getToUid() {
        return this.toUid;
    }

    public int getType() {
        return this.type;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDel(int del) {
        this.del = del;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public void setDynamicImg(String dynamicImg) {
        this.dynamicImg = dynamicImg;
    }

    public void setFromHeadImg(String fromHeadImg) {
        this.fromHeadImg = fromHeadImg;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    public void setType(int type) {
        this.type = type;
    }
}
