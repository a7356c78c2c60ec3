package com.talvovia.tourists.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * The "choose a free route" row at the end of a day's spots (view type 1).
 */
public class SelectFreeSinghtEntity implements MultiItemEntity {


    @Override
    public int getItemType() {
        return 1;
    }
}
