package com.talvovia.tourists.entity;

import java.util.List;

/**
 * Reply of the feedback list: data holds one entry per feedback sent.
 */
public class GetFeedbackListEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String feedback;
        private long modifyTime;

        public String getFeedback() {
            return feedback;
        }

        public long getModifyTime() {
            return modifyTime;
        }
    }
}
