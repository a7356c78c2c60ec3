/*
 * Holds one tour group member: profile data, role (userType) and integer status flags as the
 * server sends them. It is Serializable so a member can be passed whole. userId is the only field
 * with a setter; every other field is read through getters after parsing.
 */
package com.talvovia.tourists.entity;

import java.io.Serializable;

/**
 * A member of a tour group. userType 3 is the leader, 5 customer service, 4 a trip advisor; del 1
 * marks a member no longer in the group.
 */
public class TourMemberEntity implements Serializable {

    private String userId;
    private int userType;
    private String name;
    private String remark;
    private String headImg;
    private String mobile;
    private int sex;
    private String rongcloudUid;
    /**
     * upvote is a String, while isUpvote, online, canTalk and del are int flags, so compare each
     * one with its own type.
     */
    private String upvote;
    private int isUpvote;
    private int online;
    private int canTalk;
    /**
     * Parsing never filters members out, so readers test del themselves before treating a member
     * as part of the group.
     */
    private int del;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getUserType() {
        return userType;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getMobile() {
        return mobile;
    }

    public int getSex() {
        return sex;
    }

    public String getRongcloudUid() {
        return rongcloudUid;
    }

    public String getUpvote() {
        return upvote;
    }

    public int getIsUpvote() {
        return isUpvote;
    }

    public int getOnline() {
        return online;
    }

    public int getCanTalk() {
        return canTalk;
    }

    public int getDel() {
        return del;
    }
}
