/*
 * Mutable holder for one comment: eight String fields, each exposed by a plain getter and setter
 * with no checks or conversion.
 */
package com.talvovia.tourists.entity;

/**
 * Description：评论实体类.
 */

public class CommentEntity {
    private String comment;
    /**
     * Ids and types are Strings here, unlike the int ids in AnswerEntity, so a caller must parse
     * them before any numeric comparison.
     */
    private String id;
    private String nickName;
    /**
     * The to-prefixed trio mirrors nickName, userId and userType for a second user; each is
     * independent and may stay null while the others are set.
     */
    private String toNickName;
    private String toUserId;
    private String toUserType;
    private String userId;
    private String userType;

    public String getComment() {
        return this.comment;
    }

    public String getId() {
        return this.id;
    }

    public String getNickName() {
        return this.nickName;
    }

    public String getToNickName() {
        return this.toNickName;
    }

    public String getToUserId() {
        return this.toUserId;
    }

    public String getToUserType() {
        return this.toUserType;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getUserType() {
        return this.userType;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setToNickName(String toNickName) {
        this.toNickName = toNickName;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public void setToUserType(String toUserType) {
        this.toUserType = toUserType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
