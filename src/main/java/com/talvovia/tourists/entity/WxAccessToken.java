package com.talvovia.tourists.entity;

/**
 * WeChat's reply to the access-token request.
 */
public class WxAccessToken {

    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
