package com.talvovia.tourists.entity;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

/**
 * A group of the packing checklist: title, image and its goods as the expandable list's children.
 */
public class GoodsGroupEntity extends ExpandableGroup<GoodsEntity> {

    private String image;

    public GoodsGroupEntity(String image, String title, List<GoodsEntity> items) {
        super(title, items);
        this.image = image;
    }

    public String getImage() {
        return image;
    }
}
