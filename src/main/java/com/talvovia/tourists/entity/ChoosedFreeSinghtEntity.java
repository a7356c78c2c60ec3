/*
 * Pairs a day number with one FreeSinghtScenicSpotEntity; the no-argument constructor leaves day
 * at 0 and the spot null until the setters run.
 */
package com.talvovia.tourists.entity;

import java.io.Serializable;

/**
 * Implements Serializable, so Java serialization also writes the referenced spot, which declares
 * Serializable too.
 */
public class ChoosedFreeSinghtEntity implements Serializable {
    private int day;
    private FreeSinghtScenicSpotEntity freeSinght;

    public ChoosedFreeSinghtEntity() {
    }

    public ChoosedFreeSinghtEntity(int day, FreeSinghtScenicSpotEntity freeSinght) {
        this.day = day;
        this.freeSinght = freeSinght;
    }

    public int getDay() {
        return day;
    }

    public FreeSinghtScenicSpotEntity getFreeSinght() {
        return freeSinght;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setFreeSinght(FreeSinghtScenicSpotEntity freeSinght) {
        this.freeSinght = freeSinght;
    }
}
