/*
 * Mirrors the nested JSON of the tour leader list reply, so a JSON mapper can fill data and its
 * list.
 */
package com.talvovia.tourists.entity;

import java.util.List;

/**
 * Reply of the tour leader list: data.leaders.
 */
public class GetLeaderDataEntity {

    /**
     * Not assigned in this code; it stays null unless parsing sets it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<LeaderEntity> leaders;

        public List<LeaderEntity> getLeaders() {
            return leaders;
        }
    }
}
