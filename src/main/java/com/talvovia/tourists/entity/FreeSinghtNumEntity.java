package com.talvovia.tourists.entity;

/**
 * A free-route tab ("推荐1", "推荐2" ...) and whether it is the selected one.
 */
public class FreeSinghtNumEntity {

    private String title;
    private boolean selected;

    public FreeSinghtNumEntity(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
