/*
 * Titled weather message item with a text body, a date and a list of WeatherMessageEntity rows,
 * reported to a multi-item adapter as view type 3.
 */
package com.talvovia.tourists.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class TripWeatherMessageEntity implements MultiItemEntity {

    private String title;
    private String content;
    private String date;
    /**
     * Stays null until set; the setter stores the given list reference and the getter returns that
     * same reference, so changes made by either side are seen by the other.
     */
    private List<WeatherMessageEntity> contentList;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<WeatherMessageEntity> getContentList() {
        return contentList;
    }

    public void setContentList(List<WeatherMessageEntity> contentList) {
        this.contentList = contentList;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Fixed type 3 for every instance.
     */
    @Override
    public int getItemType() {
        return 3;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
