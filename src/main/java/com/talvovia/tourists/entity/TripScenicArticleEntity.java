/*
 * Holds one article record as plain mutable fields with getters and setters and no other logic.
 * Implementing Serializable lets an instance be written through Java serialization, for example as
 * an Intent extra, so every field must stay serializable.
 */
package com.talvovia.tourists.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding, removing or retyping a field changes the default
 * one, and data serialized before such a change will fail to deserialize.
 */
public class TripScenicArticleEntity implements Serializable {

    private int id;
    private String title;
    /**
     * createTime and updateTime are plain ints, so they hold only whole values within int range.
     */
    private int createTime;
    private int createBy;
    private int updateTime;
    /**
     * title, content and showImg are the only reference fields and stay null until set.
     */
    private String content;
    private String showImg;
    private int commentNum;
    private int readNum;
    private int groups;
    /**
     * Primitive int fields default to 0, so an instance never filled through its setters reports 0
     * for these counters and flags rather than null.
     */
    private int isUpvote;
    private int upvote;
    private int del;
    private int type;

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCreateBy() {
        return createBy;
    }

    public void setCreateBy(int createBy) {
        this.createBy = createBy;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public int getDel() {
        return del;
    }

    public void setDel(int del) {
        this.del = del;
    }

    public int getGroups() {
        return groups;
    }

    public void setGroups(int groups) {
        this.groups = groups;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsUpvote() {
        return isUpvote;
    }

    public void setIsUpvote(int isUpvote) {
        this.isUpvote = isUpvote;
    }

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public String getShowImg() {
        return showImg;
    }

    public void setShowImg(String showImg) {
        this.showImg = showImg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public int getUpvote() {
        return upvote;
    }

    public void setUpvote(int upvote) {
        this.upvote = upvote;
    }
}
