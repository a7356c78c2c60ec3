package com.talvovia.tourists.entity;

import java.util.List;

/**
 * A page of trip messages: data holds the page, totalCount all messages there are.
 */
public class TripMessageDataEntity {

    private int totalCount;
    private List<TripMessageEntity> data;

    public int getTotalCount() {
        return totalCount;
    }

    public List<TripMessageEntity> getData() {
        return data;
    }
}
