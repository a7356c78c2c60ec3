/*
 * Display item that pairs an image string and a name with a list of child strings.
 */
package com.talvovia.tourists.entity;

import java.util.List;

public class GoodsListEntity {

    private String img;
    private String name;
    private List<String> child;

    public GoodsListEntity() {
    }

    public GoodsListEntity(String img, String name, List<String> child) {
        this.img = img;
        this.name = name;
        // The list is kept by reference, not copied, so later changes made by the caller show
        // through getChild.
        this.child = child;
    }

    public List<String> getChild() {
        return child;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public void setChild(List<String> child) {
        this.child = child;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setName(String name) {
        this.name = name;
    }
}
