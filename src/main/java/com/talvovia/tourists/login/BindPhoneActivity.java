/*
 * Screen where the user enters a phone number and an SMS code, either to bind the number to an
 * account that is already signed in or to finish a WeChat sign-in. The "isLogin" intent extra
 * chooses the mode in onCreate, in bindPhone and in its reply handler; the WeChat mode also needs
 * the WxUserInfo extra. Requesting a code starts a one-second countdown run by countdownRunnable
 * and handler, which share the countdown field, and onDestroy stops it. Replies come back through
 * WeakActivityListener instances that update the stored user data and move on to the next screen.
 */
package com.talvovia.tourists.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvovia.tourists.R;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.baseUi.NavigationActivity;
import com.talvovia.tourists.entity.GuideTouristsUserEntity;
import com.talvovia.tourists.entity.WxUserInfo;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.utils.LoginHelper;
import com.talvovia.tourists.utils.PreferenceUtils;
import com.talvovia.tourists.utils.SignUtils;
import com.talvovia.tourists.utils.StatusBarUtils;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.view.LoadingDialog;

import java.util.HashMap;

public class BindPhoneActivity extends BaseActivity {
    @BindView(R.id.login_iv_phone)
    ImageView loginIvPhone;
    @BindView(R.id.tv_verification_code)
    TextView tvVerificationCode;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_vcode)
    EditText etVcode;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_demo_account)
    TextView tvDemoAccount;

    /**
     * Seconds left before another code may be requested. Handler message 1 decrements it and
     * message 2 resets it to 60.
     */
    private int countdown = 60;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_bind_phone_layout);
        ButterKnife.bind(this);
        StatusBarUtils.setStatusBarColor(this, R.color.ffffff);
        // The demo-account link is hidden when binding for a signed-in user and shown in the
        // WeChat mode.
        if (getIntent().hasExtra("isLogin")) {
            tvDemoAccount.setVisibility(View.GONE);
        } else {
            tvDemoAccount.setVisibility(View.VISIBLE);
        }

        if (getIntent().hasExtra("WxUserInfo")) {
            // Stays null when the extra is missing; bindPhone then refuses the WeChat paths with a
            // toast.
            wxUserInfo = (WxUserInfo) getIntent().getExtras().get("WxUserInfo");
        }
    }

    private void requestVerificationCode() {
        WeakActivityListener<String> listener = new WeakActivityListener<String>(this) {
            @Override
            public void onResponse(String responseStr) {
                super.onResponse(responseStr);

                // A null or empty reply gets the generic error toast. Code 0 means the code was
                // sent, and any other code shows the server's message field.
                if (TextUtils.isEmpty(responseStr)) {
                    ToastUtils.showToast(BindPhoneActivity.this, "获取数据出错!");
                    return;
                }

                int code = JsonUtils.parseCode(responseStr);
                if (code == 0) {
                    ToastUtils.showToast(BindPhoneActivity.this, "验证码发送成功");
                } else {
                    ToastUtils.showToast(BindPhoneActivity.this, JsonUtils.getMessageField(responseStr));
                }
            }
        };
        // The countdown starts as soon as the request is sent, not when the reply arrives, so the
        // code button stays disabled even if sending fails.
        if (TextUtils.isEmpty(etAccount.getText())) {
            ToastUtils.showToast(this, "请输入手机号");
        } else {
            TouristApi.sendBindMobileCode(this, etAccount.getText().toString(), listener);
            handler.post(countdownRunnable);
        }
    }

    @OnClick({R.id.tv_verification_code, R.id.btn_login, R.id.tv_demo_account, R.id.login_iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_verification_code:
                requestVerificationCode();
                break;
            case R.id.btn_login:
                bindPhone(false);
                break;
            case R.id.tv_demo_account:
                bindPhone(true);
                break;
            case R.id.login_iv_back:
                finish();
                break;
        }
    }

    /**
     * Re-posts itself every 1000 ms and asks the handler to tick or reset. Starting from 60, the
     * first run shows 59s; after sixty ticks countdown is 0, so the next run sends message 2.
     */
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(countdownRunnable, 1000);
            if (countdown <= 0) {
                handler.sendEmptyMessage(2);
            } else {
                handler.sendEmptyMessage(1);
            }
        }
    };
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    countdown--;
                    tvVerificationCode.setText(countdown + "s后重试");
                    tvVerificationCode.setEnabled(false);
                    break;
                case 2:
                    // run re-posts itself before it sends message 2, so this removal cancels that
                    // pending run and ends the loop.
                    handler.removeCallbacks(countdownRunnable);
                    countdown = 60;
                    tvVerificationCode.setText("获取验证码");
                    tvVerificationCode.setEnabled(true);
                    break;
            }
        }
    };
    private WxUserInfo wxUserInfo;

    /**
     * isLoginWithDemo is true for the demo-account link, which signs in with the WeChat identity
     * alone through loginWithWechat and skips the code check. False binds the entered number and
     * code.
     */
    private void bindPhone(boolean isLoginWithDemo) {

        WeakActivityListener<String> listener = new WeakActivityListener<String>(this) {
            @Override
            public void onResponse(String responseStr) {
                super.onResponse(responseStr);
                // Stops before touching views or starting screens once isFinishing() reports true.
                if (isFinishing()) {
                    return;
                }

                LoadingDialog.hideLoading(BindPhoneActivity.this);
                if (TextUtils.isEmpty(responseStr)) {
                    ToastUtils.showToast(BindPhoneActivity.this, "绑定失败,请稍后再试!");
                    return;
                }
                int code = JsonUtils.parseCode(responseStr);

                if (code == 0) {
                    String bindNumber = etAccount.getText().toString();
                    // Bind mode for a signed-in user: the new number is stored on the current user
                    // and returned to the caller as the "bind_phone" extra with RESULT_OK.
                    if (getIntent().hasExtra("isLogin")) {
                        GuideTouristsUserEntity user = TouristsApplication.getInstance().getCurrentUser();
                        if (user != null) {
                            user.setMobile(bindNumber);
                        }
                        TouristsApplication.getInstance().saveUserEntity(user);
                        Intent intent = getIntent();
                        intent.putExtra("bind_phone", bindNumber);
                        setResult(Activity.RESULT_OK, intent);
                        BindPhoneActivity.this.finish();
                        return;
                    }

                    // WeChat mode: the user object is read from the "tourist" field inside the
                    // reply's data field.
                    String userString = JsonUtils.getDataField(responseStr);
                    String jsonValue = JsonUtils.getStringField(userString, "tourist");

                    GuideTouristsUserEntity user = JsonUtils.fromJson2(jsonValue, GuideTouristsUserEntity.class);

                    if (user != null) {
                        TouristsApplication.getInstance().saveUserEntity(user);
                        ToastUtils.showToast(BindPhoneActivity.this, "登录成功");
                        LoginHelper.connectRongCloud(BindPhoneActivity.this);
                        //首次注册则进入完善资料页面
                        if ("true".equalsIgnoreCase(JsonUtils.getStringField(JsonUtils.getDataField(responseStr), "fristRegister"))) {
                            Intent intent = new Intent(BindPhoneActivity.this, PerfercNameInforationActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(BindPhoneActivity.this, NavigationActivity.class);
                            intent.putExtra("login", true);
                            startActivity(intent);
                            finish();
                        }
                        BindPhoneActivity.this.finish();
                        // The user id is saved after finish(). finish() only schedules the
                        // activity to close, so this line still runs.
                        PreferenceUtils.putString(BindPhoneActivity.this, "DATA_USER_ID", user.getId());
                    } else {
                        ToastUtils.showToast(BindPhoneActivity.this, "登录出错请稍后再试!");
                    }


                } else {
                    ToastUtils.showToast(BindPhoneActivity.this, JsonUtils.getMessageField(responseStr));
                }
            }
        };

        if (getIntent().hasExtra("isLogin")) {
            //绑定手机号  请求参数
            TouristApi.bindMobile(this, etAccount.getText().toString(), etVcode.getText().toString(), listener);
        } else {
            if (wxUserInfo == null) {
                ToastUtils.showToast(this, "绑定出错,请稍后再试");
                return;
            }

            // Seconds since the epoch as text; for example, 5 000 ms gives "5". It is signed
            // together with the WeChat unionid, and the same value is sent with the request.
            String timeStamp = System.currentTimeMillis() / 1000 + "";
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("time", timeStamp);
            hashMap.put("wxUnionid", wxUserInfo.getUnionid());
            String sign = SignUtils.sign(hashMap);
            if (!isLoginWithDemo) {
                if (TextUtils.isEmpty(etVcode.getText())) {
                    ToastUtils.showToast(this, "请输入验证码");
                    return;
                }
                //绑定手机号   请求参数
                TouristApi.bindMobileWechatV2(this, wxUserInfo.getUnionid(), wxUserInfo.getNickname(), wxUserInfo.getSex(), wxUserInfo.getHeadimgurl(), timeStamp, sign, etAccount.getText().toString(), etVcode.getText().toString(), listener);
            } else {
                TouristApi.loginWithWechat(this, wxUserInfo.getUnionid(), timeStamp, sign, wxUserInfo.getNickname(), wxUserInfo.getSex(), wxUserInfo.getHeadimgurl(), listener);
            }
        }

        // Reached only when a request was sent. Each early return above leaves no loading dialog
        // that would need hiding.
        LoadingDialog.showLoading(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending runs keeps the countdown from touching views after destroy.
        if (handler != null) {
            handler.removeCallbacks(countdownRunnable);
            handler = null;
        }

        LoadingDialog.hideLoading(this);
    }
}
