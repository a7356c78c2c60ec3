package com.talvovia.tourists.entity;

import java.util.List;

/**
 * Reply of a page of articles on a spot: data.data is the page.
 */
public class ScenicMoreArticleDataEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<TripScenicArticleEntity> data;

        public List<TripScenicArticleEntity> getData() {
            return data;
        }
    }
}
