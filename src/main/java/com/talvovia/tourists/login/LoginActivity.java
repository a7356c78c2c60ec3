/*
 * Signs a tourist in either with a phone number and SMS code or through WeChat, then routes them
 * onward. Phone login sends the code, starts a countdown driven by countdownRunnable and the
 * handler, and submits both fields to TouristApi. WeChat login is set up on the first tap; the
 * auth code comes back as a "com.action.weixin.auth" broadcast, a worker thread trades it for the
 * WeChat user profile, and the handler hands that profile to loginWithWx on the main thread. Both
 * paths end in dealLogin, which saves the user and opens profile completion, main navigation or
 * phone binding depending on the reply.
 */
package com.talvovia.tourists.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.talvovia.tourists.R;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.baseUi.NavigationActivity;
import com.talvovia.tourists.entity.GuideTouristsUserEntity;
import com.talvovia.tourists.entity.WxAccessToken;
import com.talvovia.tourists.entity.WxUserInfo;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.utils.LoginHelper;
import com.talvovia.tourists.utils.PreferenceUtils;
import com.talvovia.tourists.utils.SignUtils;
import com.talvovia.tourists.utils.StatusBarUtils;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.view.LoadingDialog;
import com.talvovia.tourists.web.CommonWebViewActivity;
import com.talvovia.tourists.wxapi.WXApiManager;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.BaseEvent;

import java.util.HashMap;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.login_iv_back)
    ImageView loginIvBack;
    @BindView(R.id.tv_demo_account)
    TextView tvDemoAccount;
    @BindView(R.id.tv_verification_code)
    TextView tvVerificationCode;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_vcode)
    EditText etVcode;
    @BindView(R.id.btn_login)
    Button btnLogin;
    private final String TAG = "LoginActivity";
    /**
     * Created and registered once from onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver authReceiver;
    private int pendingCount = 0;

    /**
     * Runs on a worker thread and makes two blocking calls through wxApiHelper: first the auth
     * code is traded for an access-token JSON, then its access token and openid fetch the
     * user-info JSON. Returns null when either reply is null or fails to parse, which
     * handleAuthIntent reports as an authorization failure.
     */
    private WxUserInfo fetchWxUserInfo(String code) {
        String str = wxApiHelper.getAccessToken(code);
        if (str == null) return null;

        WxAccessToken wxAccessToken = null;
        try {
            Gson gson = new Gson();
            wxAccessToken = gson.fromJson(str, WxAccessToken.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (wxAccessToken == null) return null;
        str = wxApiHelper.getUserInfo(wxAccessToken.getAccess_token(), wxAccessToken.getOpenid());
        if (str == null) return null;
        WxUserInfo userInfo = null;
        try {
            userInfo = JsonUtils.fromJson2(str,WxUserInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userInfo;
    }

    /**
     * The token and profile requests run on a new thread, and the result is handed back through
     * handler so the UI work happens on the main thread.
     */
    private void handleAuthIntent(Intent intent) {
        final String code = intent.getStringExtra("auth code");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // onDestroy sets handler to null, so a null handler means the activity is already
                // gone.
                if (isFinishing() || handler == null) return;

                WxUserInfo userInfo = fetchWxUserInfo(code);
                // Copied into a local after the slow fetch so the null check and the send use the
                // same reference even if onDestroy clears the field in between.
                Handler h = handler;
                if (isFinishing() || h == null) return;
                if (userInfo != null) {
                    Message msg = new Message();
                    // 10 equals HANDLER_WX_AUTH_SUCCESS; the profile rides in obj and the handler
                    // casts it back.
                    msg.what = 10;
                    msg.obj = userInfo;
                    h.sendMessage(msg);
                } else {
                    h.sendEmptyMessage(HANDLER_WX_AUTH_FAIL);
                }
            }
        }).start();
    }

    /**
     * Signs the request: the current time in whole seconds and the unionid go into the map given
     * to SignUtils, and the same time and signature are sent with nickname, sex and avatar URL.
     * Nothing is sent when info is null.
     */
    private void loginWithWx(final WxUserInfo info, String inviterId) {
        if (null != info) {
            String unionId = info.getUnionid();
            Response.Listener<String> respListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    if (isFinishing())
                        return;
                    // On this path an empty reply is dropped without any message.
                    if (null != s && !TextUtils.isEmpty(s))
                        dealLogin(s, info);
                }
            };

            // Integer division turns milliseconds into whole seconds, e.g. 12,345,678 ms becomes
            // "12345".
            String time = ((System.currentTimeMillis() / 1000) + "");
            HashMap<String, String> map = new HashMap<>();
            map.put("time", time);
            map.put("wxUnionid", unionId);
            String sign = SignUtils.sign(map);
            TouristApi.loginWithWechatV2(this,unionId, time, sign, info.getNickname(), info.getSex(), info.getHeadimgurl(), respListener);
        }
    }

    /**
     * Branches on the reply's code. 0 saves the tourist from the "tourist" field of data, calls
     * LoginHelper.connectRongCloud and navigates; 2004 forwards the WeChat profile to
     * BindPhoneActivity, and phone login, which passes null info, gets an error toast instead; any
     * other code shows the server's message.
     */
    private void dealLogin(String response, WxUserInfo info) {
        Log.d(TAG, "dealLogin");
        if (JsonUtils.parseCode(response) == 0) {
            String touristStr = JsonUtils.getDataField(response);
            String userStr = JsonUtils.getStringField(touristStr, "tourist");
            GuideTouristsUserEntity userEntity = JsonUtils.fromJson2(userStr, GuideTouristsUserEntity.class);
            if (userEntity != null) {
                TouristsApplication.getInstance().saveUserEntity(userEntity);
                ToastUtils.showToast(this, "登录成功");

                LoginHelper.connectRongCloud(this);
                touristStr = JsonUtils.getDataField(response);
                // A "fristRegister" value equal to "true" in any letter case sends the user to
                // PerfercNameInforationActivity; otherwise NavigationActivity opens with "login"
                // set to true.
                if ("true".equalsIgnoreCase(JsonUtils.getStringField(touristStr, "fristRegister"))) {
                    Intent intent = new Intent(this, PerfercNameInforationActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(this, NavigationActivity.class);
                    intent.putExtra("login", true);
                    startActivity(intent);
                    finish();
                }

                // Still runs after finish(), because finish only schedules the activity to close.
                PreferenceUtils.putString(this, "DATA_USER_ID", userEntity.getId());
            } else {
                ToastUtils.showToast(this, "登录出错请稍后再试!");
            }
        } else if (JsonUtils.parseCode(response) == 2004) {
            if (null != info) {
                Intent intent = new Intent(this, BindPhoneActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("WxUserInfo", info);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            } else {
                ToastUtils.showToast(this, "登录出错请稍后再试!");
            }
        } else {
            ToastUtils.showToast(this, JsonUtils.getMessageField(response));
        }
    }

    /**
     * The null check keeps the receiver from being registered twice. From API 33 on it is
     * registered as not exported, so broadcasts from other apps are not delivered to it.
     */
    private void registerAuthReceiver() {
        if (null == authReceiver) {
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
            if (Build.VERSION.SDK_INT >= 33) {
                registerReceiver(authReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(authReceiver, filter);
            }
        }
    }

    /**
     * Checks the phone field before sending; the countdown starts once the request is queued,
     * without waiting for the reply.
     */
    private void sendVerificationCode() {
        WeakActivityListener<String> listener = new WeakActivityListener<String>(this) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast(LoginActivity.this, "获取数据出错!");
                } else {
                    if (JsonUtils.parseCode(response) == 0)
                        ToastUtils.showToast(LoginActivity.this, "验证码发送成功");
                    else
                        ToastUtils.showToast(LoginActivity.this, JsonUtils.getMessageField(response));
                }
            }
        };
        if (TextUtils.isEmpty(etAccount.getText())) {
            ToastUtils.showToast(this, "请输入手机号");
            return;
        }
        TouristApi.sendLoginCode(this,etAccount.getText().toString(), listener);
        // Starts the one-second tick that keeps the code button disabled until countdownSeconds
        // reaches zero.
        handler.post(countdownRunnable);
    }

    /**
     * A request goes out only when both fields are filled; the loading dialog shown here is hidden
     * in the listener. dealLogin gets null info, so a 2004 reply ends in an error toast on this
     * path.
     */
    private void loginWithPhone() {
        WeakActivityListener<String> listener = new WeakActivityListener<String>(this) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                Log.d(TAG, "response ======" + response);
                if (isFinishing())
                    return;
                LoadingDialog.hideLoading(LoginActivity.this);

                if (!TextUtils.isEmpty(response)) {
                    dealLogin(response, null);
                } else {
                    ToastUtils.showToast(LoginActivity.this, "登录失败,请稍后再试!");
                }
            }
        };
        if (TextUtils.isEmpty(etAccount.getText())) {
            ToastUtils.showToast(this, "请输入手机号");
        } else if (TextUtils.isEmpty(etVcode.getText())) {
            ToastUtils.showToast(this, "请输入验证码");
        } else {
            TouristApi.loginWithMobile(this,etAccount.getText().toString(), etVcode.getText().toString(), listener);
            LoadingDialog.showLoading(this);
        }
    }

    /**
     * Relies on wxApiHelper having been fetched and registered by the iv_wechat click branch.
     */
    public void startWechatLogin() {
        if (!wxApiHelper.isInstalled()) {
            ToastUtils.showToast(LoginActivity.this, "请安装微信客户端");
            return;
        }
        wxApiHelper.login();
    }

    /**
     * Each run schedules the next run 1000 ms later and then sends a tick; the handler does the
     * decrementing. Starting at 60, the first tick shows 59 and the sixtieth shows 0; the next run
     * sees 0 and sends the finish message, whose removeCallbacks cancels the run already
     * scheduled.
     */
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(countdownRunnable, 1000);
            if (countdownSeconds <= 0) {
                handler.sendEmptyMessage(HANDLER_COUNT_DOWN_FINISH);
            } else {
                handler.sendEmptyMessage(HANDLER_COUNT_DOWN);
            }
        }
    };

    private WXApiManager wxApiHelper;
    /**
     * Seconds left on the code button; reset to 60 when the countdown finishes.
     */
    private int countdownSeconds = 60;
    private static final int HANDLER_COUNT_DOWN = 1;
    private static final int HANDLER_COUNT_DOWN_FINISH = 2;
    private static final int HANDLER_WX_AUTH_FAIL = 3;
    private static final int HANDLER_WX_AUTH_CANCEL = 4;

    private static final int HANDLER_WX_AUTH_SUCCESS = 10;

    /**
     * Created with the no-argument constructor while the activity is constructed, so its messages
     * are handled on the main thread, where the countdown text changes and loginWithWx runs.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_COUNT_DOWN:
                    // Decrement comes before display, so the first tick reads 59.
                    countdownSeconds--;
                    tvVerificationCode.setText(countdownSeconds + "s后重试");
                    tvVerificationCode.setEnabled(false);
                    break;
                case HANDLER_COUNT_DOWN_FINISH:
                    // Cancels the next run that countdownRunnable scheduled before sending this
                    // message; otherwise the ticks would continue.
                    handler.removeCallbacks(countdownRunnable);
                    countdownSeconds = 60;
                    tvVerificationCode.setText("获取验证码");
                    tvVerificationCode.setEnabled(true);
                    break;
                case HANDLER_WX_AUTH_FAIL:
                    ToastUtils.showToast(LoginActivity.this, "授权失败");
                    break;
                case HANDLER_WX_AUTH_CANCEL:
                    ToastUtils.showToast(LoginActivity.this, "操作取消");
                    break;
                case HANDLER_WX_AUTH_SUCCESS:
                    ToastUtils.showToast(LoginActivity.this, "授权成功正在跳转");
                    WxUserInfo userInfo = (WxUserInfo) msg.obj;
                    loginWithWx(userInfo, null);
                    break;
            }
        }
    };

    @OnClick({R.id.login_iv_back, R.id.tv_demo_account, R.id.tv_verification_code, R.id.btn_login, R.id.iv_wechat, R.id.agreement})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_iv_back:
                finish();
                break;
            case R.id.tv_verification_code:
                sendVerificationCode();
                break;
            case R.id.btn_login:
                loginWithPhone();
                break;
            case R.id.iv_wechat:
                // WXApiManager is fetched and registered lazily on the first WeChat tap; onDestroy
                // releases it only if this happened.
                if (null == wxApiHelper) {
                    wxApiHelper = WXApiManager.getInstance();
                    wxApiHelper.register(this);
                }
                startWechatLogin();
                break;
            case R.id.agreement:
                Intent intent = new Intent(this, CommonWebViewActivity.class);
                intent.putExtra("url", "http://app.example/ctm/about/agreement.html");
                intent.putExtra("title","协议");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        ButterKnife.bind(this);
        StatusBarUtils.setStatusBarColor(this, R.color.ffffff);
        // Registered at creation so the receiver is already in place before any WeChat login can
        // start.
        registerAuthReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown and nulls handler so the auth worker thread's checks see that the
        // activity is gone.
        handler.removeCallbacks(countdownRunnable);
        handler = null;
        LoadingDialog.hideLoading(this);
        if (null != wxApiHelper)
            wxApiHelper.release();
        // Posted on every destroy, whether or not a login happened.
        EventBus.getDefault().post(new BaseEvent(BaseEvent.Type.REFRESH_MAIN_UI));
        unregisterReceiver(authReceiver);
    }
}
