/*
 * Field-less list item whose only behavior is reporting item type 1.
 */
package com.talvovia.tourists.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class PickImageAddEntity implements MultiItemEntity {

    @Override
    public int getItemType() {
        return 1;
    }
}
