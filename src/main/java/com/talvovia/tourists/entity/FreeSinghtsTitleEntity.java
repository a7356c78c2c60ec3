/*
 * Stateless marker item that reports view type 2 to the multi-item adapter.
 */
package com.talvovia.tourists.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class FreeSinghtsTitleEntity implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 2;
    }
}
