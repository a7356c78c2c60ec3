/*
 * Holds one travel note or article. The text fields and counters come from the server, and the
 * section images are gathered into a list the app fills afterwards. It is Serializable, so a whole
 * entry, images included, can be passed between screens.
 */
package com.talvovia.tourists.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A travel note (type 1) or an article (type 2). detail is JSON text of its sections; imagesList
 * collects the section images (TripJsonParser.collectDiaryImages).
 */
public class TravelDiaryEntity implements Serializable {

    private String id;
    private int type;
    private String title;
    private String brief;
    /**
     * Raw JSON text that still has to be parsed before its sections can be read.
     */
    private String detail;
    private String showImg;
    private String tourId;
    private String userId;
    private int userType;
    private String userName;
    private String userPhoto;
    /**
     * upvote is an int here, with isUpvote as a separate int flag.
     */
    private int upvote;
    private int isUpvote;
    private String createTime;
    private String modifyTime;
    /**
     * Starts as an empty list, so a new object never returns null. getImagesList hands out this
     * same list, so callers add images to it in place and everyone holding the entity sees them.
     */
    private List<String> imagesList = new ArrayList<String>();

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getBrief() {
        return brief;
    }

    public String getDetail() {
        return detail;
    }

    public String getShowImg() {
        return showImg;
    }

    public String getTourId() {
        return tourId;
    }

    public String getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public int getUpvote() {
        return upvote;
    }

    public int getIsUpvote() {
        return isUpvote;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public List<String> getImagesList() {
        return imagesList;
    }
}
