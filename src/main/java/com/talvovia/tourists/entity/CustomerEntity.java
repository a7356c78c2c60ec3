/*
 * PersonEntity subtype that reports item type 0 to the multi-item adapter and person type 2.
 */
package com.talvovia.tourists.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Description：客户
 */

public class CustomerEntity extends PersonEntity implements MultiItemEntity {

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int personType() {
        return 2;
    }
}
