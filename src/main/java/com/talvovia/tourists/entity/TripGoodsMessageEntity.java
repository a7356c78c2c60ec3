/*
 * Holds one packing-reminder trip message. Its fixed view type 5 picks the layout, and both
 * content and date can be set after parsing.
 */
package com.talvovia.tourists.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Trip message type 5, a packing reminder.
 */
public class TripGoodsMessageEntity implements MultiItemEntity {

    private String content;
    private String date;

    /**
     * Always 5, matching the reminder's message type, so every reminder shares one layout.
     */
    @Override
    public int getItemType() {
        return 5;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
