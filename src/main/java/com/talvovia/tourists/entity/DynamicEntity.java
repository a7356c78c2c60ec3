/*
 * Mutable holder whose fields are mostly Strings, with ints for isUpvote and type and a list of
 * CommentEntity items, each behind a plain getter and setter.
 */
package com.talvovia.tourists.entity;

import java.util.List;

public class DynamicEntity {

    private String content;
    /**
     * createTime, del and upvote are Strings here, while DynamicMessageEntity keeps del as an int;
     * values are stored as given with no parsing.
     */
    private String createTime;
    private String del;
    /**
     * fileImage and fileUrl are separate Strings; setting one leaves the other null.
     */
    private String fileImage;
    private String fileUrl;
    private String headImg;
    private String id;
    private String images;
    private int isUpvote;
    private String nickName;
    private int type;
    private String upvote;
    private String userId;
    private String userType;
    /**
     * Null until setComments runs; the getter returns this same reference, so edits made through
     * it change this entity.
     */
    private List<CommentEntity> comments;

    {
        // The instance initializer runs before any constructor body, so every new instance starts
        // with type 1 instead of the int default 0; isUpvote 0 already matches the default.
        isUpvote = 0;
        type = 1;
    }

    public List<CommentEntity> getComments() {
        return this.comments;
    }

    public String getContent() {
        return this.content;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getDel() {
        return this.del;
    }

    public String getFileImage() {
        return this.fileImage;
    }

    public String getFileUrl() {
        return this.fileUrl;
    }

    public String getHeadImg() {
        return this.headImg;
    }

    public String getId() {
        return this.id;
    }

    public String getImages() {
        return this.images;
    }

    public int getIsUpvote() {
        return this.isUpvote;
    }

    public String getNickName() {
        return this.nickName;
    }

    public int getType() {
        return this.type;
    }

    public String getUpvote() {
        return this.upvote;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getUserType() {
        return this.userType;
    }

    public void setComments(List<CommentEntity> comments) {
        this.comments = comments;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDel(String del) {
        this.del = del;
    }

    public void setFileImage(String fileImage) {
        this.fileImage = fileImage;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(String images) {
        this.images = images;
    }

    /**
     * isUpvote is an int kept apart from the upvote String; changing one never updates the other.
     */
    public void setIsUpvote(int isUpvote) {
        this.isUpvote = isUpvote;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Overwrites the initializer's 1 with any int, unchecked.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setUpvote(String upvote) {
        this.upvote = upvote;
    }

    public void setUserId(String userId) {

        this.userId = userId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
