package com.talvovia.tourists.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * The "more" row after an advisor's customers (view type 1); type is the customer state shown (0 all).
 */
public class TripAdvisorCustomerMore implements MultiItemEntity {

    private int type;

    public TripAdvisorCustomerMore(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    public int getType() {
        return type;
    }
}
