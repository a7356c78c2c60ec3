/*
 * Mutable holder for one answer record: fourteen private fields, each with a getter that returns
 * it unchanged and a setter that overwrites it, with no validation or derived values.
 */
package com.talvovia.tourists.entity;

/**
 * Description：answer实体类.
 */

public class AnswerEntity {

    private String answer;
    /**
     * Held as long, unlike the int id fields, so values above 2147483647 fit; it reads 0 until
     * set.
     */
    private long createTime;
    /**
     * del, isAccept and isUpvote are numeric flags rather than booleans, so callers compare ints;
     * a fresh instance reads 0 for each until a setter runs.
     */
    private int del;
    private String headImg;
    private int id;
    /**
     * Stored as one String with no splitting here, even though the name is plural.
     */
    private String images;
    private int isAccept;
    private int isUpvote;
    private String nickName;
    /**
     * Links the answer to its question only by int id; no question object is held.
     */
    private int questionId;
    /**
     * A String, so no numeric range is checked; it is null until set.
     */
    private String questionScoreLevel;
    /**
     * A stored count with no link to isUpvote; setting one never updates the other.
     */
    private int upvoteNum;
    private int userId;
    private int userType;

    public String getAnswer() {
        return this.answer;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public int getDel() {
        return this.del;
    }

    public String getHeadImg() {
        return this.headImg;
    }

    public int getId() {
        return this.id;
    }

    public String getImages() {
        return this.images;
    }

    public int getIsAccept() {
        return this.isAccept;
    }

    public int getIsUpvote() {
        return this.isUpvote;
    }

    public String getNickName() {
        return this.nickName;
    }

    public int getQuestionId() {
        return this.questionId;
    }

    public String getQuestionScoreLevel() {
        return this.questionScoreLevel;
    }

    public int getUpvoteNum() {
        return this.upvoteNum;
    }

    public int getUserId() {
        return this.userId;
    }

    public int getUserType() {
        return this.userType;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDel(int del) {
        this.del = del;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setIsAccept(int isAccept) {
        this.isAccept = isAccept;
    }

    public void setIsUpvote(int isUpvote) {
        this.isUpvote = isUpvote;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setQuestionScoreLevel(String questionScoreLevel) {
        this.questionScoreLevel = questionScoreLevel;
    }

    public void setUpvoteNum(int upvoteNum) {
        this.upvoteNum = upvoteNum;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
