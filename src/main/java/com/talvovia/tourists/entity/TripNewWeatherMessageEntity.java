package com.talvovia.tourists.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Trip message type 13, the weather: content is JSON text of the cities' weather, parsed into contentList.
 */
public class TripNewWeatherMessageEntity implements MultiItemEntity {

    private String content;
    private List<TripWeatherEntity> contentList;
    private String date;

    @Override
    public int getItemType() {
        return 13;
    }

    public String getContent() {
        return content;
    }

    public List<TripWeatherEntity> getContentList() {
        return contentList;
    }

    public void setContentList(List<TripWeatherEntity> contentList) {
        this.contentList = contentList;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
