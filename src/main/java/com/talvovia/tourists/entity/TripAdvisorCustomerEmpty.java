package com.talvovia.tourists.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * The row shown when an advisor has no customers in the chosen state (view type 2).
 */
public class TripAdvisorCustomerEmpty implements MultiItemEntity {


    @Override
    public int getItemType() {
        return 2;
    }
}
