/*
 * Mirrors the nested JSON of the guide list reply, so a JSON mapper can fill data and its list.
 */
package com.talvovia.tourists.entity;

import java.util.List;

/**
 * Reply of the guide list: data.guides.
 */
public class GetGuideDataEntity {

    /**
     * Not assigned in this code; it stays null unless parsing sets it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<GuideEntity> guides;

        public List<GuideEntity> getGuides() {
            return guides;
        }
    }
}
