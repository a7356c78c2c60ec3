package com.talvovia.tourists.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Trip message type 1, a notice: a text, or a voice recording (filePath) of length seconds.
 */
public class TripNoticeMessageEntity implements MultiItemEntity {

    private String content;
    private String filePath;
    private int length;
    private String date;

    @Override
    public int getItemType() {
        return 1;
    }

    public String getContent() {
        return content;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getLength() {
        return length;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
