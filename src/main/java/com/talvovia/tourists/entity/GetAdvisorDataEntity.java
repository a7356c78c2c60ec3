/*
 * Mirrors the nested JSON of the advisor list reply, so a JSON mapper can fill the data object and
 * its list.
 */
package com.talvovia.tourists.entity;

import java.util.List;

/**
 * Reply of the advisor list: data.tripAdvisors.
 */
public class GetAdvisorDataEntity {

    /**
     * Never assigned in this code, so it stays null unless the parsed reply sets it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<AdvisorEntity> tripAdvisors;

        public List<AdvisorEntity> getTripAdvisors() {
            return tripAdvisors;
        }
    }
}
