/*
 * Mutable holder for one country's descriptive data: eleven String fields plus a list of
 * ScenicSpotEntity regions, each reached through a plain getter and setter.
 */
package com.talvovia.tourists.entity;

import java.util.List;

public class CountryEntity {

    private String climate;
    /**
     * code and currencyCode are separate Strings; setting one never changes the other.
     */
    private String code;
    private String countryName;
    private String currency;
    private String currencyCode;
    /**
     * A rate kept as a String, so arithmetic needs parsing first, and a malformed value only fails
     * where it is parsed, not here.
     */
    private String currencyInverseRate;
    /**
     * custom and customs are two distinct fields with separate accessors; writing one leaves the
     * other unchanged.
     */
    private String custom;
    private String customs;
    private String language;
    private String voltage;
    private String voltageImage;
    /**
     * Regions reuse ScenicSpotEntity elements; the list is null until setRegions runs.
     */
    private List<ScenicSpotEntity> regions;

    public String getClimate() {
        return climate;
    }

    public String getCode() {
        return code;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCurrencyInverseRate() {
        return currencyInverseRate;
    }

    public String getCustom() {
        return custom;
    }

    public String getCustoms() {
        return customs;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the result are seen by
     * this entity and by anyone else holding that list.
     */
    public List<ScenicSpotEntity> getRegions() {
        return regions;
    }

    public String getVoltage() {
        return voltage;
    }

    public String getVoltageImage() {
        return voltageImage;
    }

    public void setClimate(String climate) {
        this.climate = climate;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setCurrencyInverseRate(String currencyInverseRate) {
        this.currencyInverseRate = currencyInverseRate;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public void setCustoms(String customs) {
        this.customs = customs;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Keeps the caller's list reference as is; later edits to that list show through getRegions.
     */
    public void setRegions(List<ScenicSpotEntity> regions) {
        this.regions = regions;
    }

    public void setVoltage(String voltage) {
        this.voltage = voltage;
    }

    public void setVoltageImage(String voltageImage) {
        this.voltageImage = voltageImage;
    }
}
