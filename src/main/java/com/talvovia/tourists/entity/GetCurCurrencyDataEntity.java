package com.talvovia.tourists.entity;

/**
 * Reply of the current currency: data.currency (the trip country's) and data.cnhCurrency (yuan).
 */
public class GetCurCurrencyDataEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private CurrencyEntity currency;
        private CurrencyEntity cnhCurrency;

        public CurrencyEntity getCurrency() {
            return currency;
        }

        public CurrencyEntity getCnhCurrency() {
            return cnhCurrency;
        }
    }
}
