/*
 * Holds a news-article message for a multi-type list. getItemType always returns 2, which selects
 * the news layout. id, content and showImg have getters only, while date can be set after the
 * entity is built.
 */
package com.talvovia.tourists.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Trip message type 2, a news article: its id, title (content) and cover image.
 */
public class TripNewsMessageEntity implements MultiItemEntity {

    private int id;
    private String content;
    private String showImg;
    private String date;

    @Override
    public int getItemType() {
        return 2;
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getShowImg() {
        return showImg;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
