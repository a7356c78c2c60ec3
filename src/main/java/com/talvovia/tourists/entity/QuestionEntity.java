/*
 * Mutable holder for one question: text fields, author display fields, counters and one nested
 * AnswerEntity, each read and written through an unchecked getter/setter pair. Nothing is derived,
 * so the counts and the nested answer can disagree, and reference fields stay null until set.
 */
package com.talvovia.tourists.entity;

public class QuestionEntity {
    /**
     * upvoteNum and answerNum are ints with no lower bound enforced, so a negative value set here
     * is kept.
     */
    private int answerNum;
    private String content;
    private String countryCode;
    /**
     * createTime is a long, while id and userId are ints.
     */
    private long createTime;
    private int del;
    private String headImg;
    private int id;
    /**
     * images is a single String, not a list; splitting it into separate image entries is left to
     * the caller.
     */
    private String images;
    /**
     * isFavorite is an int rather than a boolean, stored as given and defaulting to 0.
     */
    private int isFavorite;
    private String nickName;
    /**
     * Holds at most one AnswerEntity, while answerNum is a separate count, so an answerNum of 4
     * can sit beside a null questionAnswer.
     */
    private AnswerEntity questionAnswer;
    private String searchKey;
    private String title;
    private int upvoteNum;
    private int userId;
    private int userType;

    public int getAnswerNum() {
        return answerNum;
    }

    public String getContent() {
        return content;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getDel() {
        return del;
    }

    public String getHeadImg() {
        return headImg;
    }

    public int getId() {
        return id;
    }

    public String getImages() {
        return images;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public String getNickName() {
        return nickName;
    }

    public AnswerEntity getQuestionAnswer() {
        return questionAnswer;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public String getTitle() {
        return title;
    }

    public int getUpvoteNum() {
        return upvoteNum;
    }

    public int getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }

    public void setAnswerNum(int answerNum) {
        this.answerNum = answerNum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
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

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setQuestionAnswer(AnswerEntity questionAnswer) {
        this.questionAnswer = questionAnswer;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public void setTitle(String title) {
        this.title = title;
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
