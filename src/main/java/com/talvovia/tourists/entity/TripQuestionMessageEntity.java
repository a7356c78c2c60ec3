package com.talvovia.tourists.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Trip messages 12 and 14, about a question (questionId, questionTitle).
 */
public class TripQuestionMessageEntity implements MultiItemEntity {

    private int questionId;
    private String questionTitle;
    private String content;
    private String date;

    /**
     * Question types 12 and 14 share the layout of view type 12.
     */
    @Override
    public int getItemType() {
        return 12;
    }

    public int getQuestionId() {
        return questionId;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
