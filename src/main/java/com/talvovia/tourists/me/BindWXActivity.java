/*
 * Links a WeChat account to the user. Tapping the bind button starts WeChat login, and a broadcast
 * with action "com.action.weixin.auth" brings back the auth code. A background thread trades that
 * code for an access token and then for user info, and the handler passes the result back to the
 * main thread, which sends a signed bind request. The bind button stays disabled from the tap
 * until the handler's cancel or failure case, the missing-client branch, or the server reply turns
 * it back on. The receiver is registered in onCreate; onDestroy unregisters it and drops pending
 * handler work.
 */
package com.talvovia.tourists.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.entity.WxAccessToken;
import com.talvovia.tourists.entity.WxUserInfo;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.utils.SignUtils;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.wxapi.WXApiManager;

import java.util.HashMap;

/**
 * Description: 绑定微信页面
 */

public class BindWXActivity extends BaseActivity {

    @BindView(R.id.tv_bind_wx)
    TextView tvBindWx;

    private BroadcastReceiver authReceiver;
    private WXApiManager wxApiHelper;

    @OnClick({R.id.iv_back, R.id.tv_skip, R.id.tv_bind_wx})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.tv_skip:
                finish();
                break;
            case R.id.tv_bind_wx:
                // Disabling the button blocks overlapping logins from repeated taps until one of
                // the paths that report back re-enables it.
                tvBindWx.setEnabled(false);
                // The WeChat API manager is fetched and registered on the first bind tap, so
                // requestWxAuth and fetchUserInfo depend on this branch having run first.
                if (wxApiHelper == null) {
                    wxApiHelper = WXApiManager.getInstance();
                    wxApiHelper.register(this);
                }
                requestWxAuth();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_wx);
        ButterKnife.bind(this);

        registerAuthReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration done in onCreate.
        unregisterReceiver(authReceiver);
        // Drops pending messages, including the delayed finish posted after a successful bind, so
        // none of them act on a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Runs on the main thread. Code 1001 carries a WxUserInfo from the auth thread and starts the
     * bind request; 1002 and 1003 report a cancel or an auth failure and re-enable the button.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    WxUserInfo userInfo = (WxUserInfo) msg.obj;
                    bindWxAccount(userInfo, null);
                    break;
                case 1002:
                    ToastUtils.showToast(BindWXActivity.this, "操作取消");
                    tvBindWx.setEnabled(true);
                    break;
                case 1003:
                    ToastUtils.showToast(BindWXActivity.this, "授权失败");
                    tvBindWx.setEnabled(true);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 调用微信登录
     */
    private void requestWxAuth() {
        // Without the client the flow ends here, so the button is re-enabled right away.
        if (!wxApiHelper.isInstalled()) {
            ToastUtils.showToast(BindWXActivity.this, "请安装微信客户端");
            tvBindWx.setEnabled(true);
        } else {
            wxApiHelper.login();
        }
    }

    private void handleAuthIntent(Intent intent) {
        // authCode is null if the broadcast has no extra under exactly this key, spaces included.
        final String authCode = intent.getStringExtra("auth code");
        // The token and user-info calls run off the main thread. Results return only through
        // handler messages because views must not be touched from here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //如果activity在finish的时候执行这个线程
                if (isFinishing() || handler == null) {
                    return;
                }
                // A null result covers a failure at any step of the lookup and ends in message
                // 1003.
                WxUserInfo userInfo = fetchUserInfo(authCode);
                if (userInfo != null) {
                    Message msg = new Message();
                    msg.what = 1001;
                    msg.obj = userInfo;
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(1003);
                }
            }
        }).start();
    }

    /**
     * 根据微信登录返回数据，获取用户信息
     *
     * @param authCode 登录授权码
     * @return null获取失败
     */
    private WxUserInfo fetchUserInfo(String authCode) {
        // Two calls in sequence: the auth code is exchanged for token JSON, then the token's
        // access token and openid fetch the user-info JSON. A null or unparsable result at either
        // step returns null.
        String json = wxApiHelper.getAccessToken(authCode);
        if (json == null) {
            return null;
        }
        WxAccessToken token = null;
        try {
            // Parse errors are caught and logged, so a bad token body becomes null instead of
            // killing the worker thread.
            token = new Gson().fromJson(json, WxAccessToken.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (token == null) {
            return null;
        }
        json = wxApiHelper.getUserInfo(token.getAccess_token(), token.getOpenid());
        if (json == null) {
            return null;
        }
        WxUserInfo user = null;
        try {
            user = JsonUtils.fromJson2(json, WxUserInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }

    private void bindWxAccount(final WxUserInfo info, String accessToken) {
        if (info == null) {
            return;
        }
        // The unionid is what goes to the server, both as wxUnionid in the signature and as the id
        // passed to bindWechat.
        String openId = info.getUnionid();
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Re-enabled before the finishing and empty checks, so the button also recovers
                // after an empty or failed reply.
                tvBindWx.setEnabled(true);
                if (!BindWXActivity.this.isFinishing() && !TextUtils.isEmpty(response)) {
                    if (JsonUtils.parseCode(response) == 0) {
                        ToastUtils.showToast(BindWXActivity.this, "绑定成功");
                        // On success it waits 1000 ms so the toast stays visible, then returns
                        // RESULT_OK to the caller. onDestroy cancels this task if the screen
                        // closes first.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }, 1000);
                    } else {
                        String message = JsonUtils.getMessageField(response);
                        ToastUtils.showToast(BindWXActivity.this, message);
                    }
                }
            }
        };
        // The timestamp is in whole seconds: 1700000000123 ms becomes "1700000000". The same
        // string goes into the signed map and into the request.
        long time = System.currentTimeMillis() / 1000;
        String tt = "" + time;
        //构造参数
        HashMap<String, String> bindWxParamsMap = new HashMap<>();
        bindWxParamsMap.put("time", tt);
        bindWxParamsMap.put("wxUnionid", openId);
        // The signature is computed over just time and wxUnionid, the same values passed to
        // bindWechat alongside it.
        String sign = SignUtils.sign(bindWxParamsMap);
        TouristApi.bindWechat(this, openId, tt, sign, listener);
    }

    private void registerAuthReceiver() {
        // The null check stops a repeat call from registering a second receiver.
        if (authReceiver == null) {
            authReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals("com.action.weixin.auth")) {
                        handleAuthIntent(intent);
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.action.weixin.auth");
            // The flag overload exists from API 33. RECEIVER_NOT_EXPORTED keeps the receiver from
            // getting broadcasts sent by other apps.
            if (Build.VERSION.SDK_INT >= 33) {
                registerReceiver(authReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(authReceiver, filter);
            }
        }
    }

}
