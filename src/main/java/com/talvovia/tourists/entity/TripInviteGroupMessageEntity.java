package com.talvovia.tourists.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Trip message type 15, an invitation to join a tour: the content names the leader (nickName,
 * touristId) and the tour (tourName, tourId).
 */
public class TripInviteGroupMessageEntity implements MultiItemEntity {

    private String title;
    private String content;
    private int tourId;
    private String tourName;
    private int touristId;
    private String nickName;
    private String date;

    @Override
    public int getItemType() {
        return 15;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getTourId() {
        return tourId;
    }

    public String getTourName() {
        return tourName;
    }

    public int getTouristId() {
        return touristId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
