/*
 * Pairs a reason String with a list of ScenicSpotEntity items; being Serializable, the list and
 * its elements must also be serializable when written.
 */
package com.talvovia.tourists.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Description：自由行中景点实体类.
 */

public class FreeSinghtScenicSpotEntity implements Serializable {

    private String reason;
    private List<ScenicSpotEntity> singhts;

    public String getReason() {
        return reason;
    }

    public List<ScenicSpotEntity> getSinghts() {
        return singhts;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * Keeps the given list reference, so later changes to it show through getSinghts.
     */
    public void setSinghts(List<ScenicSpotEntity> singhts) {
        this.singhts = singhts;
    }
}
