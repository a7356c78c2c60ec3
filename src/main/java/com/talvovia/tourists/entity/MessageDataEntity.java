/*
 * Nested mutable holder: the outer object keeps an int code, a String msg and one DataBean; the
 * DataBean keeps six int counts, five lists and one TourBean; the TourBean keeps the flat fields
 * of one tour. Values go in only through setters and come out only through getters, which store or
 * return them unchanged with no checks, conversion or copying. No state is shared between
 * instances and no call order is required. Until a setter runs, every reference field reads null
 * and every int reads 0, so a caller walking getData().getTour() must handle null at each step.
 */
package com.talvovia.tourists.entity;

import java.util.List;

public class MessageDataEntity {

    /**
     * Defaults to 0 until setCode runs and is stored with no range check, so callers cannot tell
     * an unset code from an explicit 0.
     */
    private int code;
    /**
     * Null until setData runs; getData returns this same reference, so changes made through it are
     * seen by every holder of this object.
     */
    private DataBean data;
    /**
     * Null until setMsg runs; kept next to code, with nothing here tying the two together.
     */
    private String msg;

    public int getCode() {
        return code;
    }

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
     * Static nested class, so it can be created on its own without an outer instance; each count
     * and list is an independent field read and written only through its own accessor pair.
     */
    public static class DataBean {

        /**
         * Each count pairs by name with a list below, but no code here derives one from the other:
         * setting friends to a list of 3 leaves friendNum at whatever was last set, 0 by default.
         */
        private int friendNum;
        private int guideNum;
        private int leaderNum;
        /**
         * A single tour object rather than a list; null until setTour runs.
         */
        private TourBean tour;
        /**
         * tourNum has no matching list field, since only the single tour above is held, so a
         * tourNum of 5 still comes with at most one TourBean.
         */
        private int tourNum;
        private int touristNum;
        private int tripAdvisorNum;
        /**
         * The lists hold FriendEntity, GuideEntity, LeaderEntity, CustomerEntity and AdvisorEntity
         * elements in that order; tourists pairs with touristNum and tripAdvisors with
         * tripAdvisorNum.
         */
        private List<FriendEntity> friends;
        private List<GuideEntity> guides;
        private List<LeaderEntity> leaders;
        private List<CustomerEntity> tourists;
        private List<AdvisorEntity> tripAdvisors;

        public int getFriendNum() {
            return friendNum;
        }

        public int getGuideNum() {
            return guideNum;
        }

        public int getLeaderNum() {
            return leaderNum;
        }

        public TourBean getTour() {
            return tour;
        }

        public int getTourNum() {
            return tourNum;
        }

        public int getTouristNum() {
            return touristNum;
        }

        public int getTripAdvisorNum() {
            return tripAdvisorNum;
        }

        /**
         * Returns the stored list itself, not a copy, so adding to or clearing the result changes
         * this DataBean; the other list getters behave the same way, and each returns null if its
         * setter was never called.
         */
        public List<FriendEntity> getFriends() {
            return friends;
        }

        public List<GuideEntity> getGuides() {
            return guides;
        }

        public List<LeaderEntity> getLeaders() {
            return leaders;
        }

        public List<CustomerEntity> getTourists() {
            return tourists;
        }

        public List<AdvisorEntity> getTripAdvisors() {
            return tripAdvisors;
        }

        public void setFriendNum(int friendNum) {
            this.friendNum = friendNum;
        }

        public void setGuideNum(int guideNum) {
            this.guideNum = guideNum;
        }

        public void setLeaderNum(int leaderNum) {
            this.leaderNum = leaderNum;
        }

        public void setTour(TourBean tour) {
            this.tour = tour;
        }

        public void setTourNum(int tourNum) {
            this.tourNum = tourNum;
        }

        public void setTouristNum(int touristNum) {
            this.touristNum = touristNum;
        }

        public void setTripAdvisorNum(int tripAdvisorNum) {
            this.tripAdvisorNum = tripAdvisorNum;
        }

        /**
         * Keeps the caller's list reference, so later changes the caller makes to that list show
         * through getFriends; the other list setters work the same way.
         */
        public void setFriends(List<FriendEntity> friends) {
            this.friends = friends;
        }

        public void setGuides(List<GuideEntity> guides) {
            this.guides = guides;
        }

        public void setLeaders(List<LeaderEntity> leaders) {
            this.leaders = leaders;
        }

        public void setTourists(List<CustomerEntity> tourists) {
            this.tourists = tourists;
        }

        public void setTripAdvisors(List<AdvisorEntity> tripAdvisors) {
            this.tripAdvisors = tripAdvisors;
        }

       /**
        * Static nested class that only stores values: any field can be read or written in any
        * order, with ints defaulting to 0 and Strings to null.
        */
       public static class TourBean {

           private int accountId;
           /**
            * backFlight and startFlight are free-form Strings that nothing here parses.
            */
           private String backFlight;
           /**
            * createTime, endDate, setTime and startDate are ints here, while PersonEntity keeps
            * its createTime, startDate and endDate as longs, so moving a value from there to here
            * needs an explicit narrowing cast, which drops the high bits.
            */
           private int createTime;
           private String creatorName;
           private int departmentId;
           private int displayType;
           private int endDate;
           private String fileName;
           /**
            * The tour id is an int, while PersonEntity ids are longs.
            */
           private int id;
           /**
            * isSendCommentMsg, isSendGroupMsg, isSendMsg, sendMsg and silencedAll are plain ints,
            * not booleans, stored with no check that they hold 0 or 1; isSendMsg and sendMsg are
            * separate fields that this class never keeps in step.
            */
           private int isSendCommentMsg;
           private int isSendGroupMsg;
           private int isSendMsg;
           /**
            * joinCode and tourNo are Strings, so leading zeros or letters in them are kept exactly
            * as given.
            */
           private String joinCode;
           /**
            * localGuides is one String, not a list of guide objects like guides in DataBean.
            */
           private String localGuides;
           private String logo;
           private int productLevel;
           /**
            * rongcloudGid is an int here, while PersonEntity stores rongcloudUid as a long.
            */
           private int rongcloudGid;
           private int routeId;
           private int sendMsg;
           private String setLocation;
           private int setTime;
           private int silencedAll;
           private int startDate;
           private String startFlight;
           /**
            * state defaults to 0 in this class, unlike PersonEntity.state, which starts at -1.
            */
           private int state;
           private String tourAttachment;
           private String tourName;
           private String tourNo;
           private String travelMobile;
           private String travelName;

           public int getAccountId() {
               return accountId;
           }

           public String getBackFlight() {
               return backFlight;
           }

           public int getCreateTime() {
               return createTime;
           }

           public String getCreatorName() {
               return creatorName;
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

           public String getFileName() {
               return fileName;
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

           public int getRongcloudGid() {
               return rongcloudGid;
           }

           public int getRouteId() {
               return routeId;
           }

           public int getSendMsg() {
               return sendMsg;
           }

           public String getSetLocation() {
               return setLocation;
           }

           public int getSetTime() {
               return setTime;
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

           public String getTourAttachment() {
               return tourAttachment;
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

           public void setAccountId(int accountId) {
               this.accountId = accountId;
           }

           public void setBackFlight(String backFlight) {
               this.backFlight = backFlight;
           }

           public void setCreateTime(int createTime) {
               this.createTime = createTime;
           }

           public void setCreatorName(String creatorName) {
               this.creatorName = creatorName;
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

           public void setFileName(String fileName) {
               this.fileName = fileName;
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

           public void setSendMsg(int sendMsg) {
               this.sendMsg = sendMsg;
           }

           public void setSetLocation(String setLocation) {
               this.setLocation = setLocation;
           }

           public void setSetTime(int setTime) {
               this.setTime = setTime;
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

           public void setTourAttachment(String tourAttachment) {
               this.tourAttachment = tourAttachment;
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

       }

    }
}
