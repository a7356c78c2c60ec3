package io.rong.imkit.model;

/**
 * Stand-in for the IM kit's app event (io.rong.imkit.model.BaseEvent, RongCloud IM kit, not served): the object
 * the app posts and reads through io.rong.eventbus.EventBus. Its type says what happened; the other fields carry
 * what some types need (picked area JSON, mute state of a group chat, network state, tour id, pay result).
 */
public class BaseEvent {

    public enum Type {
        ADD, ADDGROUP_SUCESS, CHANGE_GROUP, CHAT_GAG, CHENAGE_CITY, CHOOSE_CONTRY, CHOOSE_COUNTRY_ADVISOR,
        CHOOSE_TIME_AND_DESTINATION, EXIST_APP, JPUSH, NO_NET_WOR, OPEN_FIND_FRAGMENT, PAY_STATE, REFRESH_MAIN_UI,
        REFRESH_TRIP, REFRSH_MESSAGE_COUNT, SWITCH_LOGIN_ROLE, UPDATE_REMARK, WWEIXIN_SUCESS
    }

    private Type eventType;
    private String transmitContent;
    private int gagType;
    private boolean hasNetWork;
    private String tourId;
    private int paySucess;

    public BaseEvent() {
    }

    public BaseEvent(Type eventType) {
        this.eventType = eventType;
    }

    public Type getEventType() {
        return eventType;
    }

    public void setEventType(Type eventType) {
        this.eventType = eventType;
    }

    public String getTransmitContent() {
        return transmitContent;
    }

    public void setTransmitContent(String transmitContent) {
        this.transmitContent = transmitContent;
    }

    public int getGagType() {
        return gagType;
    }

    public void setGagType(int gagType) {
        this.gagType = gagType;
    }

    public boolean isHasNetWork() {
        return hasNetWork;
    }

    public void setHasNetWork(boolean hasNetWork) {
        this.hasNetWork = hasNetWork;
    }

    public String getTourId() {
        return tourId;
    }

    public void setTourId(String tourId) {
        this.tourId = tourId;
    }

    public int getPaySucess() {
        return paySucess;
    }

    public void setPaySucess(int paySucess) {
        this.paySucess = paySucess;
    }
}
