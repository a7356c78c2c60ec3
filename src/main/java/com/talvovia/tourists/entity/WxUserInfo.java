package com.talvovia.tourists.entity;

import java.io.Serializable;

/**
 * WeChat's reply to the user-info request. Serializable, as it is handed on to the phone binding screen.
 */
public class WxUserInfo implements Serializable {

    private String unionid;
    private String nickname;
    private String sex;
    private String headimgurl;

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
