/*
 * Holds one feedback entry, its text and its creation and last-update times as strings; it is
 * Serializable so the object can be stored or passed whole.
 */
package com.talvovia.tourists.entity;

import java.io.Serializable;

public class DailyFeedbackEntity implements Serializable {

    private String id;
    private String content;
    private String createTime;
    private String lastUpdateTime;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }
}
