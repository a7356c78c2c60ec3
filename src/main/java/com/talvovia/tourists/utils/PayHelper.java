package com.talvovia.tourists.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.Response;
import com.talvovia.tourists.entity.GoodEntity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.wxapi.WXApiManager;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.BaseEvent;

/**
 * Pays an overseas SIM top-up with WeChat Pay. startPay asks the backend for the order
 * (hyCard/pay), then hands the prepay data to the WeChat app. WeChat's answer reaches
 * wxapi/WXEntryActivity, which posts PAY_STATE 1; the screen then calls notifyPayState(3), which
 * asks the backend whether the order is paid (order/queryPaid) and, only when it is, posts
 * PAY_STATE 3 so the screen places the order. Without WeChat nothing is paid.
 */
public class PayHelper {

    /** payType sent to the backend for WeChat Pay. */
    public static final int PAY_TYPE_WECHAT = 1;
    /** State a caller passes once WeChat reports success: check the order with the backend. */
    public static final int STATE_CHECK_PAID = 3;

    private Activity activity;
    private IWXAPI api;
    private String orderNo;

    private PayHelper(Activity activity) {
        this.activity = activity;
        api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), WXApiManager.APP_ID, true);
        api.registerApp(WXApiManager.APP_ID);
    }

    public static PayHelper create(Activity activity) {
        return new PayHelper(activity);
    }

    /**
     * Orders the package's rate (in hundredths) on the card. The reply's data carries the order
     * "no" and WeChat's prepay fields: appid, partnerid, prepayid, package, noncestr, timestamp,
     * sign.
     */
    public void startPay(String iccid, GoodEntity good) {
        TouristApi.payHyCard(activity, iccid, (int) good.getRate(), PAY_TYPE_WECHAT, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (activity == null || TextUtils.isEmpty(response)) {
                    return;
                }
                if (JsonUtils.parseCode(response) != 0) {
                    ToastUtils.showToast(activity, JsonUtils.getMessageField(response));
                    return;
                }
                String data = JsonUtils.getDataField(response);
                orderNo = JsonUtils.getStringField(data, "no");
                sendToWeChat(data);
            }
        });
    }

    private void sendToWeChat(String data) {
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToast(activity, "请先安装微信");
            return;
        }
        PayReq req = new PayReq();
        req.appId = JsonUtils.getStringField(data, "appid");
        req.partnerId = JsonUtils.getStringField(data, "partnerid");
        req.prepayId = JsonUtils.getStringField(data, "prepayid");
        req.packageValue = JsonUtils.getStringField(data, "package");
        req.nonceStr = JsonUtils.getStringField(data, "noncestr");
        req.timeStamp = JsonUtils.getStringField(data, "timestamp");
        req.sign = JsonUtils.getStringField(data, "sign");
        if (!api.sendReq(req)) {
            ToastUtils.showToast(activity, "支付请求失败");
        }
    }

    /** STATE_CHECK_PAID asks the backend about the current order; other states are ignored. */
    public void notifyPayState(int state) {
        if (state != STATE_CHECK_PAID || activity == null || TextUtils.isEmpty(orderNo)) {
            return;
        }
        TouristApi.queryPaidOrder(activity, orderNo, PAY_TYPE_WECHAT, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (activity == null || TextUtils.isEmpty(response)) {
                    return;
                }
                // data.state is 1 only for a paid order.
                if (JsonUtils.parseCode(response) == 0
                        && JsonUtils.getIntField(JsonUtils.getDataField(response), "state") == 1) {
                    BaseEvent event = new BaseEvent(BaseEvent.Type.PAY_STATE);
                    event.setPaySucess(3);
                    EventBus.getDefault().post(event);
                } else {
                    ToastUtils.showToast(activity, "支付未完成");
                }
            }
        });
    }

    public void release() {
        api.detach();
        activity = null;
    }
}
