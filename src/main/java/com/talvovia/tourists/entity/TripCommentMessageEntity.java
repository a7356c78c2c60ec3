/*
 * Holds one rating-request trip message. Its fixed view type 6 picks the layout in a multi-type
 * list, and date is the only field that can be set after parsing.
 */
package com.talvovia.tourists.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Trip message type 6, a request to rate the tour tourId.
 */
public class TripCommentMessageEntity implements MultiItemEntity {

    private int tourId;
    private String content;
    private String date;

    @Override
    public int getItemType() {
        return 6;
    }

    public int getTourId() {
        return tourId;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    /**
     * Lets the date be set after parsing, for example to a reformatted string.
     */
    public void setDate(String date) {
        this.date = date;
    }
}
