/*
 * Abstract base that stores shared profile and tour-membership fields for a person, plus five int
 * type codes; each getter and setter reads or writes one field unchanged. Subclasses must supply
 * personType(), while userType is a separate field set only through setUserType, so nothing here
 * keeps the two equal. Ids mix widths: id, touristId, travelId and rongcloudUid are longs, while
 * userId is an int.
 */
package com.talvovia.tourists.entity;

/**
 * 邀请出游人员，领队，导游，旅行顾问
 */
public abstract class PersonEntity {


    private String address;
    /**
     * createTime, startDate and endDate are longs, unlike the int date fields in
     * MessageDataEntity.TourBean.
     */
    private long createTime;
    private int del;
    private long endDate;
    private String headImg;
    private long id;
    private String mobile;
    private String name;
    private long rongcloudUid;
    private int sex;
    private long startDate;
    private String tourName;
    private long touristId;
    private long travelId;
    private int userId;
    //对应的身份类型
    public static final int CUSTOMER = 2;
    /**
     * Together with CUSTOMER = 2, the codes cover 0 through 4 with no repeats, so a switch over
     * them needs all five cases plus a default for any other int.
     */
    public static final int GUIDE = 3;
    public static final int LEADER = 4;
    public static final int ADVISOR = 0;
    public static final int FRIEND = 1;
    //具体个人身份
    private int userType;
    //加入团队后的业务状态，默认 -1
    private int state = -1;

    public String getAddress() {
        return address;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getDel() {
        return del;
    }

    public long getEndDate() {
        return endDate;
    }

    public String getHeadImg() {
        return headImg;
    }

    public long getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public long getRongcloudUid() {
        return rongcloudUid;
    }

    public int getSex() {
        return sex;
    }

    public long getStartDate() {
        return startDate;
    }

    public int getState() {
        return state;
    }

    public String getTourName() {
        return tourName;
    }

    public long getTouristId() {
        return touristId;
    }

    public long getTravelId() {
        return travelId;
    }

    public int getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDel(int del) {
        this.del = del;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRongcloudUid(long rongcloudUid) {
        this.rongcloudUid = rongcloudUid;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    /**
     * Overwrites the -1 start value; passing -1 again makes the object look the same as one whose
     * state was never set.
     */
    public void setState(int state) {
        this.state = state;
    }

    public void setTourName(String tourName) {
        this.tourName = tourName;
    }

    public void setTouristId(long touristId) {
        this.touristId = touristId;
    }

    public void setTravelId(long travelId) {
        this.travelId = travelId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * Abstract, so each concrete subclass decides which code it returns; the base class never
     * calls it itself.
     */
    public abstract int personType();

}
