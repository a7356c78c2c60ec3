package com.talvovia.tourists.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Trip messages 7 to 11 for a trip advisor: the content names a customer (nickName, touristId) and a
 * tour (tourName, tourId); types 7 and 8 link a customer survey (questionId).
 */
public class TripAdvisorMessageEntity implements MultiItemEntity {

    private int type;
    private String title;
    private String content;
    private int tourId;
    private String tourName;
    private int touristId;
    private String nickName;
    private long questionId;
    private String date;

    /**
     * Types 7 to 11 share the one layout of view type 7.
     */
    @Override
    public int getItemType() {
        return 7;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public long getQuestionId() {
        return questionId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
