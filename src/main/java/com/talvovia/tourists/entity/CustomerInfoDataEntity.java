/*
 * Holds a nested record: an outer code, msg and DataBean, where DataBean carries a TourBean, a
 * UserInfoBean, a list of DayFeedbackBean entries and two int fields. Every class is a plain
 * mutable holder whose getters return fields unchanged and whose setters overwrite them without
 * checks. The nested classes are static, so each can be built and filled on its own and then
 * attached through the setter of the class that contains it.
 */
package com.talvovia.tourists.entity;

import java.util.List;

/**
 * Description：info详情实体类.
 */

public class CustomerInfoDataEntity {

    /**
     * An outer int code, independent of the payload; it is 0 until setCode runs, and nothing here
     * ties it to whether data is null.
     */
    private int code;
    /**
     * Null until setData runs; callers reading nested values must check it first or hit a
     * NullPointerException.
     */
    private DataBean data;
    /**
     * Text kept alongside code without any formatting or lookup.
     */
    private String msg;

    /**
     * Returns code as last set; being a primitive int it can never be null, unlike data and msg.
     */
    public int getCode() {
        return code;
    }

    /**
     * Returns the stored DataBean itself, so edits made through it change this object's payload.
     */
    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Static nested, so it needs no enclosing CustomerInfoDataEntity instance and can be moved
     * between outer objects.
     */
    public static class DataBean {

        /**
         * An int id stored as given; it is 0 when unset.
         */
        private int questionId;
        private TourBean tour;
        /**
         * A count kept apart from tour; it is not derived from tour or updated when tour changes.
         */
        private int tourNum;
        private UserInfoBean userInfo;
        /**
         * Null until setDayFeedback runs; an empty list and a null list are different states that
         * callers must handle separately.
         */
        private List<DayFeedbackBean> dayFeedback;

        /**
         * Hands back the stored list reference, so adding or removing entries through it changes
         * this DataBean's contents.
         */
        public List<DayFeedbackBean> getDayFeedback() {
            return dayFeedback;
        }

        public int getQuestionId() {
            return questionId;
        }

        /**
         * Returns the shared TourBean reference, or null when none was set.
         */
        public TourBean getTour() {
            return tour;
        }

        public int getTourNum() {
            return tourNum;
        }

        /**
         * Returns the shared UserInfoBean reference, or null when none was set.
         */
        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        /**
         * Stores the caller's list by reference; it makes no copy and does no sorting by day.
         */
        public void setDayFeedback(List<DayFeedbackBean> dayFeedback) {
            this.dayFeedback = dayFeedback;
        }

        public void setQuestionId(int questionId) {
            this.questionId = questionId;
        }

        public void setTour(TourBean tour) {
            this.tour = tour;
        }

        public void setTourNum(int tourNum) {
            this.tourNum = tourNum;
        }

        public void setUserInfo(UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }

        /**
         * One feedback record per list entry; its tourId and day are plain ints with no link to
         * the enclosing DataBean's tour.
         */
        public static class DayFeedbackBean {
            /**
             * createTime and lastUpdateTime are longs, so they accept values past the int limit of
             * 2147483647, unlike the int time fields in TourBean.
             */
            private long createTime;
            private String content;
            /**
             * day is an unchecked int; zero or negative values are stored as given.
             */
            private int day;
            private int id;
            /**
             * Set independently of createTime; nothing keeps lastUpdateTime at or after
             * createTime.
             */
            private long lastUpdateTime;
            private int tourId;
            /**
             * uid and userType are plain ints with no check against UserInfoBean's userId and
             * userType.
             */
            private int uid;
            private int userType;

            public String getContent() {
                return content;
            }

            public long getCreateTime() {
                return createTime;
            }

            public int getDay() {
                return day;
            }

            public int getId() {
                return id;
            }

            public long getLastUpdateTime() {
                return lastUpdateTime;
            }

            public int getTourId() {
                return tourId;
            }

            public int getUid() {
                return uid;
            }

            public int getUserType() {
                return userType;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public void setDay(int day) {
                this.day = day;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setLastUpdateTime(long lastUpdateTime) {
                this.lastUpdateTime = lastUpdateTime;
            }

            public void setTourId(int tourId) {
                this.tourId = tourId;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public void setUserType(int userType) {
                this.userType = userType;
            }
        }

        /**
         * Flat record of twenty-nine fields, all int or String, with no nested objects or lists.
         */
        public static class TourBean {

            private int accountId;
            private String backFlight;
            /**
             * createTime, startDate and endDate are ints, so the largest value any of them can
             * hold is 2147483647.
             */
            private int createTime;
            private int departmentId;
            private int displayType;
            /**
             * Nothing enforces startDate at or before endDate; each setter stores its value
             * independently.
             */
            private int endDate;
            private int id;
            /**
             * isSendCommentMsg, isSendGroupMsg and isSendMsg are int flags, with a separate
             * sendMsg int further down; setting one never changes another.
             */
            private int isSendCommentMsg;
            private int isSendGroupMsg;
            private int isSendMsg;
            /**
             * joinCode, logo, tourName, tourNo and the two flight fields are Strings that stay
             * null until set, so callers must guard before calling methods on them.
             */
            private String joinCode;
            /**
             * Held as a single String; nothing here splits it into several guides.
             */
            private String localGuides;
            private String logo;
            private int productLevel;
            private int questionId;
            /**
             * An int id kept as given; routeId and travelagencyId are likewise bare ints with no
             * lookup behind them.
             */
            private int rongcloudGid;
            private int routeId;
            private String routeInfo;
            private int sendMsg;
            private String setLocation;
            /**
             * silencedAll and state are unchecked ints; any value, including a negative one, is
             * stored as passed.
             */
            private int silencedAll;
            private int startDate;
            private String startFlight;
            private int state;
            private String tourName;
            private String tourNo;
            /**
             * travelMobile is a String, so formatting characters are kept exactly as set.
             */
            private String travelMobile;
            private String travelName;
            private int travelagencyId;

            public int getAccountId() {
                return accountId;
            }

            public String getBackFlight() {
                return backFlight;
            }

            public int getCreateTime() {
                return createTime;
            }

            public int getDepartmentId() {
                return departmentId;
            }

            public int getDisplayType() {
                return displayType;
            }

            public int getEndDate() {
                return endDate;
            }

            public int getId() {
                return id;
            }

            public int getIsSendCommentMsg() {
                return isSendCommentMsg;
            }

            public int getIsSendGroupMsg() {
                return isSendGroupMsg;
            }

            public int getIsSendMsg() {
                return isSendMsg;
            }

            public String getJoinCode() {
                return joinCode;
            }

            public String getLocalGuides() {
                return localGuides;
            }

            public String getLogo() {
                return logo;
            }

            public int getProductLevel() {
                return productLevel;
            }

            /**
             * Returns the int as stored; 0 only means that no value or a 0 was set, since no
             * sentinel is used.
             */
            public int getRongcloudGid() {
                return rongcloudGid;
            }

            public int getRouteId() {
                return routeId;
            }

            public String getRouteInfo() {
                return routeInfo;
            }

            public int getSendMsg() {
                return sendMsg;
            }

            public String getSetLocation() {
                return setLocation;
            }

            public int getSilencedAll() {
                return silencedAll;
            }

            public int getStartDate() {
                return startDate;
            }

            public String getStartFlight() {
                return startFlight;
            }

            public int getState() {
                return state;
            }

            public String getTourName() {
                return tourName;
            }

            public String getTourNo() {
                return tourNo;
            }

            public String getTravelMobile() {
                return travelMobile;
            }

            public String getTravelName() {
                return travelName;
            }

            public int getTravelagencyId() {
                return travelagencyId;
            }

            public void setAccountId(int accountId) {
                this.accountId = accountId;
            }

            public void setBackFlight(String backFlight) {
                this.backFlight = backFlight;
            }

            public void setCreateTime(int createTime) {
                this.createTime = createTime;
            }

            public void setDepartmentId(int departmentId) {
                this.departmentId = departmentId;
            }

            public void setDisplayType(int displayType) {
                this.displayType = displayType;
            }

            public void setEndDate(int endDate) {
                this.endDate = endDate;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIsSendCommentMsg(int isSendCommentMsg) {
                this.isSendCommentMsg = isSendCommentMsg;
            }

            public void setIsSendGroupMsg(int isSendGroupMsg) {
                this.isSendGroupMsg = isSendGroupMsg;
            }

            public void setIsSendMsg(int isSendMsg) {
                this.isSendMsg = isSendMsg;
            }

            public void setJoinCode(String joinCode) {
                this.joinCode = joinCode;
            }

            public void setLocalGuides(String localGuides) {
                this.localGuides = localGuides;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public void setProductLevel(int productLevel) {
                this.productLevel = productLevel;
            }

            public void setRongcloudGid(int rongcloudGid) {
                this.rongcloudGid = rongcloudGid;
            }

            public void setRouteId(int routeId) {
                this.routeId = routeId;
            }

            public void setRouteInfo(String routeInfo) {
                this.routeInfo = routeInfo;
            }

            public void setSendMsg(int sendMsg) {
                this.sendMsg = sendMsg;
            }

            public void setSetLocation(String setLocation) {
                this.setLocation = setLocation;
            }

            public void setSilencedAll(int silencedAll) {
                this.silencedAll = silencedAll;
            }

            public void setStartDate(int startDate) {
                this.startDate = startDate;
            }

            public void setStartFlight(String startFlight) {
                this.startFlight = startFlight;
            }

            public void setState(int state) {
                this.state = state;
            }

            public void setTourName(String tourName) {
                this.tourName = tourName;
            }

            public void setTourNo(String tourNo) {
                this.tourNo = tourNo;
            }

            public void setTravelMobile(String travelMobile) {
                this.travelMobile = travelMobile;
            }

            public void setTravelName(String travelName) {
                this.travelName = travelName;
            }

            public void setTravelagencyId(int travelagencyId) {
                this.travelagencyId = travelagencyId;
            }
        }

        /**
         * Profile fields for one user; signUpDate is a long, while sex, isFriend and userType are
         * int codes stored without range checks.
         */
        public static class UserInfoBean {

            private String headImg;
            /**
             * interestedCountry is a single String, not a list or a CountryEntity, so no country
             * data is resolved here.
             */
            private String interestedCountry;
            private int isFriend;
            /**
             * mobile is kept as a String, so leading zeros and symbols survive where an int would
             * drop them.
             */
            private String mobile;
            private String name;
            /**
             * An int id independent of userId; setting one never updates the other.
             */
            private int rongcloudUid;
            private int sex;
            /**
             * A long, so values beyond 2147483647 fit, unlike TourBean's int dates.
             */
            private long signUpDate;
            private int userId;
            private int userType;

            public String getHeadImg() {
                return headImg;
            }

            public String getInterestedCountry() {
                return interestedCountry;
            }

            public int getIsFriend() {
                return isFriend;
            }

            public String getMobile() {
                return mobile;
            }

            public String getName() {
                return name;
            }

            public int getRongcloudUid() {
                return rongcloudUid;
            }

            public int getSex() {
                return sex;
            }

            public long getSignUpDate() {
                return signUpDate;
            }

            public int getUserId() {
                return userId;
            }

            public int getUserType() {
                return userType;
            }

            public void setHeadImg(String headImg) {
                this.headImg = headImg;
            }

            public void setInterestedCountry(String interestedCountry) {
                this.interestedCountry = interestedCountry;
            }

            public void setIsFriend(int isFriend) {
                this.isFriend = isFriend;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setRongcloudUid(int rongcloudUid) {
                this.rongcloudUid = rongcloudUid;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public void setSignUpDate(long signUpDate) {
                this.signUpDate = signUpDate;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public void setUserType(int userType) {
                this.userType = userType;
            }
        }
    }
}
