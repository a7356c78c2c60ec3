/*
 * Holds one image String and reports item type 0; the no-arg constructor leaves image null.
 */
package com.talvovia.tourists.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class PickImageEntity implements MultiItemEntity {

    private String image;

    public PickImageEntity() {
    }

    public PickImageEntity(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    @Override
    public int getItemType() {
        // Returns 0, distinct from PickImageAddEntity's 1, so both can share one multi-type list.
        return 0;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
