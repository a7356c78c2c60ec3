package com.talvovia.tourists.entity;

/**
 * One image of a travel note section, with its caption.
 */
public class ImageBodyEntity {

    private String url;
    private String text;

    public String getUrl() {
        return url;
    }

    public String getText() {
        return text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setText(String text) {
        this.text = text;
    }
}
