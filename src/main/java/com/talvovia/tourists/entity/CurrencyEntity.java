package com.talvovia.tourists.entity;

import java.io.Serializable;

/**
 * A currency as the exchange-rate endpoints send it. Serializable, as it travels back under the
 * "currency" extra.
 */
public class CurrencyEntity implements Serializable {

    private String code;
    private String name;
    private String icon;
    private double inverseRate;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public double getInverseRate() {
        return inverseRate;
    }
}
