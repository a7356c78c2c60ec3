/*
 * Collects the data held for one tour: dates, outbound and return flights with their
 * ScenicSpotEntity lists, guide and agency fields, the member list, the route, the latest feedback
 * and travel note, and assorted per-user flags. It computes nothing; each field is set and read
 * through its own accessor. Some fields use boxed types so they can stay null, while the primitive
 * ones fall back to 0 or to their declared default.
 */
package com.talvovia.tourists.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Because the class is Serializable, every non-null object reachable from its fields, including
 * list elements, DailyFeedbackEntity, TravelDiaryEntity and RouteEntity, must also be
 * serializable, or ObjectOutputStream throws NotSerializableException.
 */
public class GroupEntity implements Serializable {

    private String backFlight;
    /**
     * Stored alongside the backFlight string; the two are set separately and nothing keeps them in
     * step.
     */
    private List<ScenicSpotEntity> backFlightList;
    private String stay;
    private String carryingItems;
    private String setTime;
    private String setLocation;
    private String logo;
    private String guideId;
    private String guideName;
    private String travelMobile;
    private String tourNo;
    private String tourName;
    private String travelName;
    /**
     * startDate and endDate are plain strings that are never parsed, so nothing here stops an end
     * date that is earlier than the start date.
     */
    private String startDate;
    private String endDate;
    /**
     * Boxed, so it is null when never set, and unboxing it into an int then throws
     * NullPointerException.
     */
    private Integer adultnum;
    private String security;
    private String language;
    private String traffic;
    private String name;
    private String diet;
    private String tourAttachment;
    /**
     * Defaults to 0 like the other int fields; no range check is applied when it is set.
     */
    private int state;
    private String jetLag;
    private String id;
    private String sourceUrl;
    private String report;
    private String reprot;
    private String routeInfo;
    private String other;
    /**
     * Long rather than long, so an absent value stays null instead of becoming 0.
     */
    private Long createTime;
    private String rongcloudGid;
    /**
     * day and days are two separate ints, and neither is derived from startDate or endDate here.
     */
    private int day;
    /**
     * Boxed like createTime; compare two ids with equals, because == on Long compares references
     * once values fall outside the small cached range.
     */
    private Long travelagencyId;
    private String joinCode;
    private String weather;
    /**
     * Held as text, so it is not parsed into a number here and any format passes through
     * unchanged.
     */
    private String exchangeRate;
    private DailyFeedbackEntity lastDayFeedback;
    private TravelDiaryEntity latestTravelNote;
    /**
     * Follows the same pairing as backFlight and backFlightList: a string and a list that are kept
     * independently.
     */
    private String startFlight;
    private List<ScenicSpotEntity> startFlightList;
    /**
     * Boxed and null until set, unlike the primitive flags further down.
     */
    private Integer sendMsg;
    private String memo;
    private String internationalCall;
    private String importantNotice;
    /**
     * The getters return the stored list itself, as they do for the flight lists, so edits made
     * through them change this object.
     */
    private List<TourMemberEntity> tourMembers;
    private String creatorName;
    private String fileName;
    /**
     * A nested RouteEntity kept apart from the routeInfo string; the class does not link the two.
     */
    private RouteEntity route;
    private String localGuides;
    private int days;
    /**
     * An int rather than a boolean, defaulting to 0; the commentTime field next to it is a
     * separate string that is neither cleared nor filled alongside it.
     */
    private int curUserIsComment;
    private String commentTime;
    /**
     * The explicit 0 is the same as the int default.
     */
    private int isSendCommentMsg = 0;
    private int silencedAll;
    /**
     * Read through isFollow() and written through setFollow(). JavaBeans introspection treats an
     * is prefix as a getter only for boolean, so tools that match accessors by name do not see an
     * int property here.
     */
    private int isFollow;
    /**
     * Starts at 2 rather than 0, so a new object reports 2 until setUserTypeInTour changes it.
     */
    private int userTypeInTour = 2;

    public Integer getAdultnum() {
        return adultnum;
    }

    public String getBackFlight() {
        return backFlight;
    }

    public List<ScenicSpotEntity> getBackFlightList() {
        return backFlightList;
    }

    public String getCarryingItems() {
        return carryingItems;
    }

    public String getCommentTime() {
        return commentTime;
    }

    /**
     * Can return null, so check the result before unboxing it into a long.
     */
    public Long getCreateTime() {
        return createTime;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public int getCurUserIsComment() {
        return curUserIsComment;
    }

    public int getDay() {
        return day;
    }

    public int getDays() {
        return days;
    }

    public String getDiet() {
        return diet;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }

    public String getFileName() {
        return fileName;
    }

    public String getGuideId() {
        return guideId;
    }

    public String getGuideName() {
        return guideName;
    }

    public String getId() {
        return id;
    }

    public String getImportantNotice() {
        return importantNotice;
    }

    public String getInternationalCall() {
        return internationalCall;
    }

    public int getIsSendCommentMsg() {
        return isSendCommentMsg;
    }

    public String getJetLag() {
        return jetLag;
    }

    public String getJoinCode() {
        return joinCode;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Returns the nested entity itself, not a copy, so changes made through it are seen by every
     * holder of this object.
     */
    public DailyFeedbackEntity getLastDayFeedback() {
        return lastDayFeedback;
    }

    public TravelDiaryEntity getLatestTravelNote() {
        return latestTravelNote;
    }

    public String getLocalGuides() {
        return localGuides;
    }

    public String getLogo() {
        return logo;
    }

    public String getMemo() {
        return memo;
    }

    public String getName() {
        return name;
    }

    public String getOther() {
        return other;
    }

    public String getReport() {
        return report;
    }

    public String getReprot() {
        return reprot;
    }

    public String getRongcloudGid() {
        return rongcloudGid;
    }

    public RouteEntity getRoute() {
        return route;
    }

    public String getRouteInfo() {
        return routeInfo;
    }

    public String getSecurity() {
        return security;
    }

    public Integer getSendMsg() {
        return sendMsg;
    }

    public String getSetLocation() {
        return setLocation;
    }

    public String getSetTime() {
        return setTime;
    }

    public int getSilencedAll() {
        return silencedAll;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartFlight() {
        return startFlight;
    }

    public List<ScenicSpotEntity> getStartFlightList() {
        return startFlightList;
    }

    public int getState() {
        return state;
    }

    public String getStay() {
        return stay;
    }

    public String getTourAttachment() {
        return tourAttachment;
    }

    public List<TourMemberEntity> getTourMembers() {
        return tourMembers;
    }

    public String getTourName() {
        return tourName;
    }

    public String getTourNo() {
        return tourNo;
    }

    public String getTraffic() {
        return traffic;
    }

    public String getTravelMobile() {
        return travelMobile;
    }

    public String getTravelName() {
        return travelName;
    }

    public Long getTravelagencyId() {
        return travelagencyId;
    }

    public int getUserTypeInTour() {
        return userTypeInTour;
    }

    public String getWeather() {
        return weather;
    }

    /**
     * Returns the raw int, so callers compare it themselves; there is no boolean view.
     */
    public int isFollow() {
        return isFollow;
    }

    /**
     * Accepts null, which returns the count to its unset state.
     */
    public void setAdultnum(Integer adultnum) {
        this.adultnum = adultnum;
    }

    public void setBackFlight(String backFlight) {
        this.backFlight = backFlight;
    }

    public void setBackFlightList(List<ScenicSpotEntity> backFlightList) {
        this.backFlightList = backFlightList;
    }

    public void setCarryingItems(String carryingItems) {
        this.carryingItems = carryingItems;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public void setCurUserIsComment(int curUserIsComment) {
        this.curUserIsComment = curUserIsComment;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setDiet(String diet) {
        this.diet = diet;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFollow(int follow) {
        isFollow = follow;
    }

    public void setGuideId(String guideId) {
        this.guideId = guideId;
    }

    public void setGuideName(String guideName) {
        this.guideName = guideName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImportantNotice(String importantNotice) {
        this.importantNotice = importantNotice;
    }

    public void setInternationalCall(String internationalCall) {
        this.internationalCall = internationalCall;
    }

    public void setIsSendCommentMsg(int isSendCommentMsg) {
        this.isSendCommentMsg = isSendCommentMsg;
    }

    public void setJetLag(String jetLag) {
        this.jetLag = jetLag;
    }

    public void setJoinCode(String joinCode) {
        this.joinCode = joinCode;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLastDayFeedback(DailyFeedbackEntity lastDayFeedback) {
        this.lastDayFeedback = lastDayFeedback;
    }

    public void setLatestTravelNote(TravelDiaryEntity latestTravelNote) {
        this.latestTravelNote = latestTravelNote;
    }

    public void setLocalGuides(String localGuides) {
        this.localGuides = localGuides;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public void setReport(String report) {
        this.report = report;
    }

    public void setReprot(String reprot) {
        this.reprot = reprot;
    }

    public void setRongcloudGid(String rongcloudGid) {
        this.rongcloudGid = rongcloudGid;
    }

    public void setRoute(RouteEntity route) {
        this.route = route;
    }

    public void setRouteInfo(String routeInfo) {
        this.routeInfo = routeInfo;
    }

    public void setSecurity(String security) {
        this.security = security;
    }

    /**
     * Passing null returns the field to its unset state.
     */
    public void setSendMsg(Integer sendMsg) {
        this.sendMsg = sendMsg;
    }

    public void setSetLocation(String setLocation) {
        this.setLocation = setLocation;
    }

    public void setSetTime(String setTime) {
        this.setTime = setTime;
    }

    public void setSilencedAll(int silencedAll) {
        this.silencedAll = silencedAll;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartFlight(String startFlight) {
        this.startFlight = startFlight;
    }

    public void setStartFlightList(List<ScenicSpotEntity> startFlightList) {
        this.startFlightList = startFlightList;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStay(String stay) {
        this.stay = stay;
    }

    public void setTourAttachment(String tourAttachment) {
        this.tourAttachment = tourAttachment;
    }

    public void setTourMembers(List<TourMemberEntity> tourMembers) {
        this.tourMembers = tourMembers;
    }

    public void setTourName(String tourName) {
        this.tourName = tourName;
    }

    public void setTourNo(String tourNo) {
        this.tourNo = tourNo;
    }

    public void setTraffic(String traffic) {
        this.traffic = traffic;
    }

    public void setTravelMobile(String travelMobile) {
        this.travelMobile = travelMobile;
    }

    public void setTravelName(String travelName) {
        this.travelName = travelName;
    }

    public void setTravelagencyId(Long travelagencyId) {
        this.travelagencyId = travelagencyId;
    }

    /**
     * Replaces the default 2; any int is accepted.
     */
    public void setUserTypeInTour(int userTypeInTour) {
        this.userTypeInTour = userTypeInTour;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }
}
