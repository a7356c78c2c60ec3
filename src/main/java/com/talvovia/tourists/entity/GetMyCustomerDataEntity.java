/*
 * Holds one response: an int code, a message, and a DataBean payload carrying five per-state
 * counts, a tourist total and a list of CustomerEntity records. Every member is a plain field with
 * a getter and setter, so the object is filled through the setters and then read back, with
 * nothing computed or checked on the way.
 */
package com.talvovia.tourists.entity;

import java.util.List;

public class GetMyCustomerDataEntity {

    private int code;
    /**
     * Null until setData is called, so getData().getTourists() without a null check can throw
     * NullPointerException.
     */
    private DataBean data;
    private String msg;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Static nested, so it can be created without an enclosing GetMyCustomerDataEntity instance.
     */
    public static class DataBean {

        /**
         * The five state counts and touristNum are stored independently and each defaults to 0;
         * nothing here makes the counts add up to touristNum or match tourists.size().
         */
        private int stateFiveNum;
        private int stateFourNum;
        private int stateOneNum;
        private int stateThreeNum;
        private int stateTwoNum;
        private int touristNum;
        private List<CustomerEntity> tourists;

        public int getStateFiveNum() {
            return stateFiveNum;
        }

        public int getStateFourNum() {
            return stateFourNum;
        }

        public int getStateOneNum() {
            return stateOneNum;
        }

        public int getStateThreeNum() {
            return stateThreeNum;
        }

        public int getStateTwoNum() {
            return stateTwoNum;
        }

        public int getTouristNum() {
            return touristNum;
        }

        public List<CustomerEntity> getTourists() {
            return tourists;
        }

        public void setStateFiveNum(int stateFiveNum) {
            this.stateFiveNum = stateFiveNum;
        }

        public void setStateFourNum(int stateFourNum) {
            this.stateFourNum = stateFourNum;
        }

        public void setStateOneNum(int stateOneNum) {
            this.stateOneNum = stateOneNum;
        }

        public void setStateThreeNum(int stateThreeNum) {
            this.stateThreeNum = stateThreeNum;
        }

        public void setStateTwoNum(int stateTwoNum) {
            this.stateTwoNum = stateTwoNum;
        }

        public void setTouristNum(int touristNum) {
            this.touristNum = touristNum;
        }

        public void setTourists(List<CustomerEntity> tourists) {
            this.tourists = tourists;
        }


    }
}
