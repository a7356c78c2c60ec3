package com.talvovia.tourists.entity;

/**
 * One section of the destination notes: type picks the section (0 jet lag ... 7 other), text is its content.
 */
public class DestinationEntity {

    private int type;
    private String text;

    public DestinationEntity(int type, String text) {
        this.type = type;
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }
}
