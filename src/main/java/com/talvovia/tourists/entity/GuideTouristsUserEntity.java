/*
 * Carries one user's profile: identity and contact strings, profile text, rating counters, chat
 * ids and a token, several int flags, and two int constants, 0 and 1. Each field has a getter and
 * setter that copy the value straight in or out, so the object does no work beyond holding state.
 */
package com.talvovia.tourists.entity;

public class GuideTouristsUserEntity {

    /**
     * 0 客户 1 旅游顾问
     */
    public static final int CUSTOMER = 0;
    /**
     * The type and loginRole setters store any int as given, so values other than CUSTOMER and
     * ADVISOR are kept as they are.
     */
    public static final int ADVISOR = 1;

    private String id;
    private String mobile;
    private String name;
    private String nickName;
    private String headImg;
    private String card;
    private String birthday;
    /**
     * Starts at 2 rather than null, so an unset sex reads as 2; because the field is boxed,
     * setSex(null) makes getSex() return null.
     */
    private Integer sex = 2;
    private String sso;
    private String manifesto;
    private String education;
    /**
     * Boxed with no default, so getWorkYears() returns null until the field is set, and unboxing
     * it before then throws NullPointerException.
     */
    private Integer workYears;
    private String resume;
    /**
     * tags, photos, honor and routes are each a single string, and any list encoding inside them
     * is left to the callers.
     */
    private String tags;
    private String photos;
    private String video;
    private String honor;
    private String routes;
    private String rongcloudUid;
    /**
     * rongcloudUid and rongcloudToken are set independently; setting one does not change the
     * other.
     */
    private String rongcloudToken;
    private int tourCount;
    /**
     * isTripAdvisor and isBindWx are ints rather than booleans, read through getIsTripAdvisor and
     * getIsBindWx, so JavaBeans-style tools see int properties named isTripAdvisor and isBindWx.
     */
    private int isTripAdvisor;
    private int isBindWx;
    private int loginRole;
    private int type;
    /**
     * commentCount, bestCommentCount and tourCount start at 0 and accept any int, negatives
     * included.
     */
    private int commentCount;
    private int bestCommentCount;
    /**
     * Stored as given rather than computed from bestCommentCount and commentCount in this class,
     * so the three values can disagree unless the caller sets them together.
     */
    private double bestCommentRate;
    /**
     * A string that is not parsed into a date here.
     */
    private String lastTourTime;
    private String routeRemark;


    public int getBestCommentCount() {
        return bestCommentCount;
    }

    public double getBestCommentRate() {
        return bestCommentRate;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCard() {
        return card;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getEducation() {
        return education;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getHonor() {
        return honor;
    }

    public String getId() {
        return id;
    }

    public int getIsBindWx() {
        return isBindWx;
    }

    public int getIsTripAdvisor() {
        return isTripAdvisor;
    }

    public String getLastTourTime() {
        return lastTourTime;
    }

    public int getLoginRole() {
        return loginRole;
    }

    public String getManifesto() {
        return manifesto;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhotos() {
        return photos;
    }

    public String getResume() {
        return resume;
    }

    public String getRongcloudToken() {
        return rongcloudToken;
    }

    public String getRongcloudUid() {
        return rongcloudUid;
    }

    public String getRouteRemark() {
        return routeRemark;
    }

    public String getRoutes() {
        return routes;
    }

    /**
     * Can return null after setSex(null), so callers that unbox the result should check it first.
     */
    public Integer getSex() {
        return sex;
    }

    public String getSso() {
        return sso;
    }

    public String getTags() {
        return tags;
    }

    public int getTourCount() {
        return tourCount;
    }

    public int getType() {
        return type;
    }

    public String getVideo() {
        return video;
    }

    public Integer getWorkYears() {
        return workYears;
    }

    public void setBestCommentCount(int bestCommentCount) {
        this.bestCommentCount = bestCommentCount;
    }

    public void setBestCommentRate(double bestCommentRate) {
        this.bestCommentRate = bestCommentRate;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setHonor(String honor) {
        this.honor = honor;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsBindWx(int isBindWx) {
        this.isBindWx = isBindWx;
    }

    public void setIsTripAdvisor(int isTripAdvisor) {
        this.isTripAdvisor = isTripAdvisor;
    }

    public void setLastTourTime(String lastTourTime) {
        this.lastTourTime = lastTourTime;
    }

    public void setLoginRole(int loginRole) {
        this.loginRole = loginRole;
    }

    public void setManifesto(String manifesto) {
        this.manifesto = manifesto;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }

    public void setRongcloudToken(String rongcloudToken) {
        this.rongcloudToken = rongcloudToken;
    }

    public void setRongcloudUid(String rongcloudUid) {
        this.rongcloudUid = rongcloudUid;
    }

    public void setRouteRemark(String routeRemark) {
        this.routeRemark = routeRemark;
    }

    public void setRoutes(String routes) {
        this.routes = routes;
    }

    /**
     * Replaces the default 2; null is accepted.
     */
    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public void setSso(String sso) {
        this.sso = sso;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTourCount(int tourCount) {
        this.tourCount = tourCount;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    /**
     * Accepts null, which marks the value as unknown again.
     */
    public void setWorkYears(Integer workYears) {
        this.workYears = workYears;
    }
}
