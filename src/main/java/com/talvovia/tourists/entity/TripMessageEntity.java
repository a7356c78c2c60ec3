package com.talvovia.tourists.entity;

/**
 * One trip message. type (1-15) says what content holds: JSON text of the entity for that type
 * (a plain text for type 5, goods).
 */
public class TripMessageEntity {

    private int type;
    private String content;
    private String createTime;

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }
}
