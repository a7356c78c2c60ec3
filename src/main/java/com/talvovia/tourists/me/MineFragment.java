/*
 * Drives the "mine" profile tab. It binds header and menu views and fills them from the current
 * user held by the application, then routes each tapped item to another screen or to a server
 * request. refreshUserInfo draws only local state. refreshApplyStatus, refreshAdvisorState,
 * switchRole, submitApplyAdvisor and loadConfig send requests through TouristApi and update views
 * from the JSON reply inside an anonymous WeakActivityListener. The advisor-application dialog is
 * built once, and its views are kept in fields so that later clicks, the submit step and
 * onActivityResult can reach them. context is assigned in onAttach and is used by nearly every
 * method, so it must be set before any of them runs.
 */
package com.talvovia.tourists.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvovia.tourists.AppConfig;
import com.talvovia.tourists.R;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.entity.GuideTouristsUserEntity;
import com.talvovia.tourists.find.dynamic.MyQuestionActivity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.login.BindPhoneActivity;
import com.talvovia.tourists.login.LoginActivity;
import com.talvovia.tourists.me.overseas.OverseasActivity;
import com.talvovia.tourists.utils.ImageLoader;
import com.talvovia.tourists.utils.LoginUtils;
import com.talvovia.tourists.utils.NetworkUtils;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.view.LoadingDialog;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.BaseEvent;

public class MineFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onAttach. Used for inflating, drawables, toasts and API calls, and several listeners
     * cast it to Activity, so the host must be an Activity.
     */
    private Context context;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_switch)
    TextView tvSwitch;
    @BindView(R.id.tv_apply_advisor)
    TextView tvApplyAdvisor;
    @BindView(R.id.tv_personal_info)
    TextView tvPersonalInfo;
    @BindView(R.id.tv_bind_wx_state)
    TextView tvBindWxState;
    @BindView(R.id.iv_bind_wx_next)
    ImageView ivBindWxNext;
    @BindView(R.id.ll_collection)
    LinearLayout llCollection;
    @BindView(R.id.ll_my_question)
    LinearLayout llMyQuestion;
    @BindView(R.id.ll_wallet)
    LinearLayout llWallet;
    @BindView(R.id.ll_sugesstion)
    LinearLayout llSugesstion;
    @BindView(R.id.ll_overseas)
    LinearLayout llOverseas;
    @BindView(R.id.ll_update)
    LinearLayout llUpdate;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;

    private Handler handler;

    /**
     * Views of the apply-advisor dialog. They stay null until showApplyAdvisorDialog first runs;
     * submitApplyAdvisor and onActivityResult read them afterwards.
     */
    private EditText nameInput;
    private TextView phoneText;
    private Spinner agencySpinner;
    private TextView confirmText;

    /**
     * Placeholder shown in the dialog's phone field when the user has no mobile number.
     * submitApplyAdvisor detects a missing phone by comparing the field text to this exact string,
     * so both must change together.
     */
    private String bindPhoneHint = "前往绑定手机号 >";

    /**
     * Created on the first showApplyAdvisorDialog call and reused afterwards. Closing or a
     * successful submit only dismisses it, so text typed earlier survives to the next show.
     */
    private AlertDialog applyDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        handler = new Handler();
        // Local state is drawn first and the server status second. For a non-advisor the apply
        // button is first shown from the local flag, then possibly relabelled, disabled or hidden
        // by the apply-status reply.
        refreshUserInfo();
        refreshApplyStatus();
    }

    /**
     * A null current user means logged out. Both branches set every header view, so calling this
     * again after login, logout or a saved entity fully redraws the header.
     */
    public void refreshUserInfo() {
        GuideTouristsUserEntity userEntity = TouristsApplication.getInstance().getCurrentUser();
        if (userEntity != null) {
            //已经登录用户
            //1.显示个人信息信息
            tvPersonalInfo.setVisibility(View.VISIBLE);
            //显示下一个的图标
            ivNext.setVisibility(View.VISIBLE);
            //2.显示用户头像
            String headImg = userEntity.getHeadImg();
            if (!TextUtils.isEmpty(headImg)) {
                ImageLoader.loadAvatar(context, headImg, ivHead, R.drawable.me_default_head);
            } else {
                ivHead.setImageResource(R.drawable.me_default_head);
            }
            //3.显示用户姓名
            tvName.setText(userEntity.getNickName());
            //4.修改姓名样式
            Drawable drawable;
            // Only sex 0 gets the female icon; any other value, including unknown, gets the male
            // icon.
            if (userEntity.getSex() == 0) {
                drawable = ContextCompat.getDrawable(context, R.drawable.me_female);
            } else {
                drawable = ContextCompat.getDrawable(context, R.drawable.me_male);
            }
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // from its intrinsic size first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            tvName.setCompoundDrawables(null, null, drawable, null);

            int loginRole = userEntity.getLoginRole();
            // The switch button exists only for users with isTripAdvisor 1. Its label names the
            // role to move to: loginRole 1 shows "switch to travel advisor", any other value shows
            // "switch to tourist".
            if (userEntity.getIsTripAdvisor() == 1) {
                tvSwitch.setVisibility(View.VISIBLE);
                if (loginRole == 1) {
                    tvSwitch.setText("切换为旅行顾问");
                } else {
                    tvSwitch.setText("切换为游客");
                }
            } else {
                tvSwitch.setVisibility(View.GONE);
            }

            //5.根据是否isTripAdvisor 为1的话就不就是游客状态
            if (userEntity.getIsTripAdvisor() == 1) {
                tvApplyAdvisor.setVisibility(View.GONE);
            } else {
                tvApplyAdvisor.setVisibility(View.VISIBLE);
            }

            //6。更新绑定微信状态
            if (userEntity.getIsBindWx() == 0) {
                updateBindWxState(0);
            } else {
                updateBindWxState(1);
            }

        } else {
            //未登录
            tvPersonalInfo.setVisibility(View.GONE);
            //隐藏下一个的图标
            ivNext.setVisibility(View.GONE);
            //2.显示默认头像
            ivHead.setImageResource(R.drawable.me_default_head);
            //3.显示用户姓名
            tvName.setText("未登录");
            //4.修改姓名样式
            tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            //游客状态
            tvSwitch.setVisibility(View.GONE);
            // Logged-out users see neither the switch nor the apply button.
            tvApplyAdvisor.setVisibility(View.GONE);
            //没有绑定
            updateBindWxState(0);
        }
    }

    /**
     * Only runs when logged in. Reply status 0 (pending) shows a disabled button, 1 (approved)
     * hides it, and 2 (rejected) shows an enabled button so the user can apply again. Any other
     * status, an empty reply or a non-zero code leaves the button as refreshUserInfo left it.
     */
    public void refreshApplyStatus() {
        GuideTouristsUserEntity entity = TouristsApplication.getInstance().getCurrentUser();
        if (entity != null) {
            WeakActivityListener listener = new WeakActivityListener((Activity) context) {
                public void onApplyStatusResponse(String responseInfo) {
                    super.onResponse(responseInfo);
                    if (TextUtils.isEmpty(responseInfo)) {
                        return;
                    }
                    int retCode = JsonUtils.parseCode(responseInfo);
                    if (retCode == 0) {
                        String data = JsonUtils.getDataField(responseInfo);
                        int status = JsonUtils.getIntField(data, "status");
                        switch (status) {
                            case 0:
                                tvApplyAdvisor.setVisibility(View.VISIBLE);
                                tvApplyAdvisor.setEnabled(false);
                                tvApplyAdvisor.setText("待审核");
                                break;
                            case 1:
                                tvApplyAdvisor.setVisibility(View.GONE);
                                break;
                            case 2:
                                tvApplyAdvisor.setVisibility(View.VISIBLE);
                                tvApplyAdvisor.setEnabled(true);
                                tvApplyAdvisor.setText("审核不通过");
                                break;
                        }
                    }
                }

                // Entry point of the listener; it casts the reply to String, so a non-String
                // response would throw ClassCastException.
                @Override
                public void onResponse(Object responseInfo) {
                    onApplyStatusResponse((String) responseInfo);
                }
            };
            TouristApi.fetchTripAdvisorApplyStatus(context, listener);
        }
    }

    /**
     * Re-reads the current user from the server. It redraws the apply and switch buttons with the
     * same rules as refreshUserInfo and stores the entity through saveUserEntity, so later local
     * reads see the new advisor flag and role.
     */
    public void refreshAdvisorState() {
        GuideTouristsUserEntity entity = TouristsApplication.getInstance().getCurrentUser();
        if (entity != null) {
            WeakActivityListener listener = new WeakActivityListener(getActivity()) {
                public void onRefreshResponse(String responseInfo) {
                    super.onResponse(responseInfo);
                    if (TextUtils.isEmpty(responseInfo)) {
                        ToastUtils.showToast(context, "获取数据出错");
                        return;
                    }
                    int retCode = JsonUtils.parseCode(responseInfo);
                    if (retCode == 0) {
                        String data = JsonUtils.getDataField(responseInfo);
                        GuideTouristsUserEntity userEntity = JsonUtils.fromJson2(data, GuideTouristsUserEntity.class);
                        if (userEntity.getIsTripAdvisor() == 1) {
                            tvApplyAdvisor.setVisibility(View.GONE);
                            tvSwitch.setVisibility(View.VISIBLE);
                            int loginRole = userEntity.getLoginRole();
                            if (loginRole == 1) {
                                tvSwitch.setText("切换为旅行顾问");
                            } else {
                                tvSwitch.setText("切换为游客");
                            }
                        } else {
                            tvApplyAdvisor.setVisibility(View.VISIBLE);
                            tvSwitch.setVisibility(View.GONE);
                        }
                        // Saved only after a code-0 reply; an error reply shows the server message
                        // and keeps the stored user unchanged.
                        TouristsApplication.getInstance().saveUserEntity(userEntity);
                    } else {
                        String message = JsonUtils.getMessageField(responseInfo);
                        ToastUtils.showToast(context, message);
                    }
                }

                @Override
                public void onResponse(Object responseInfo) {
                    onRefreshResponse((String) responseInfo);
                }
            };
            TouristApi.fetchCurrentTouristInfo(context, listener);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * One handler serves both the annotation-bound views and the views registered in code with
     * setOnClickListener(this): the dialog's phone, confirm and close views, and the WeChat-bind
     * row.
     */
    @Override
    @OnClick({2131755276, 2131755277, 2131755590, 2131755596, 2131755600, 2131755597, 2131755598, 2131755601,
            2131755602, 2131755599, 2131755280, 2131755361, 2131755285, 2131755589, 2131755595})
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            // The three header views share one path: a logged-in user opens personal data,
            // otherwise the login screen.
            case R.id.iv_head:
            case R.id.tv_name:
            case R.id.tv_personal_info:
                GuideTouristsUserEntity userEntity = TouristsApplication.getInstance().getCurrentUser();
                if (userEntity != null) {
                    intent = new Intent(context, PersonalDataActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_switch:
                switchRole();
                break;
            case R.id.ll_my_question:
                intent = new Intent(context, MyQuestionActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_apply_advisor:
                showApplyAdvisorDialog();
                break;
            case R.id.iv_close:
                if (applyDialog != null && applyDialog.isShowing()) {
                    applyDialog.dismiss();
                }
                break;
            case R.id.tv_confirm_apply_advisor:
                submitApplyAdvisor();
                break;
            // Reachable only while the phone field is enabled, that is, when the user has no
            // mobile. Request code 1001 is matched in onActivityResult to fill the field.
            case R.id.tv_apply_advisor_phone:
                intent = new Intent(context, BindPhoneActivity.class);
                intent.putExtra("isLogin", "isLogin");
                startActivityForResult(intent, 1001);
                break;
            // Login is checked through LoginUtils here rather than getCurrentUser. Request code
            // 1002 lets onActivityResult mark WeChat as bound.
            case R.id.tv_bind_wx_state:
                if (LoginUtils.isLoggedIn()) {
                    intent = new Intent(context, BindWXActivity.class);
                    startActivityForResult(intent, 1002);
                } else {
                    intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_collection:
                //我的收藏
                intent = new Intent(context, MyCollectionActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_sugesstion:
                //意见反馈
                intent = new Intent(context, FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_my_qr_code:
                //我的二维码
                if (TouristsApplication.getInstance().getCurrentUser() != null) {
                    intent = new Intent(context, MyQRCodeActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_overseas:
                //境外上网
                intent = new Intent(context, OverseasActivity.class);
                startActivity(intent);
                break;
            // Passes true so a version check started by the user may show its dialog.
            case R.id.ll_update:
                //check update
                loadConfig(true);
                break;
            case R.id.ll_setting:
                //设置界面
                intent = new Intent(context, SettingActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * The dialog is pre-filled from the user as it is on the first call only. With no mobile the
     * phone field shows the hint and stays clickable to open the bind-phone screen; with a mobile
     * it shows the number and is disabled, so tapping does nothing.
     */
    private void showApplyAdvisorDialog() {
        if (applyDialog == null) {
            View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_apply_advisor, null);
            nameInput = (EditText) dialogView.findViewById(R.id.et_name);
            phoneText = (TextView) dialogView.findViewById(R.id.tv_apply_advisor_phone);
            phoneText.setOnClickListener(this);
            GuideTouristsUserEntity entity = TouristsApplication.getInstance().getCurrentUser();
            if (entity != null) {
                String mobile = entity.getMobile();
                if (TextUtils.isEmpty(mobile)) {
                    phoneText.setText(bindPhoneHint);
                    phoneText.setEnabled(true);
                } else {
                    phoneText.setText(mobile);
                    phoneText.setEnabled(false);
                }
                String name = entity.getName();
                if (!TextUtils.isEmpty(name)) {
                    nameInput.setText(name);
                    // Places the cursor after the pre-filled name.
                    nameInput.setSelection(name.length());
                }
            }

            // The spinner has a single fixed entry, and the submit request sends only the name, so
            // the selection is not read.
            String[] agencys = {"新景界"};
            agencySpinner = (Spinner) dialogView.findViewById(R.id.spinner_travel_agency);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                    android.R.layout.simple_spinner_dropdown_item, agencys);
            agencySpinner.setAdapter(adapter);

            confirmText = (TextView) dialogView.findViewById(R.id.tv_confirm_apply_advisor);
            confirmText.setOnClickListener(this);

            ImageView close = (ImageView) dialogView.findViewById(R.id.iv_close);
            close.setOnClickListener(this);

            applyDialog = new AlertDialog.Builder(context, R.style.ActionSheetDialogStyle)
                    .setView(dialogView)
                    .create();
            // Outside taps do not close it; only the close icon or a successful submit dismisses
            // it.
            applyDialog.setCanceledOnTouchOutside(false);
        }
        applyDialog.show();
        // The width comes from a dimension resource and is applied to the window of the shown
        // dialog on every show.
        Window window = applyDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            int width = context.getResources().getDimensionPixelSize(R.dimen.apply_advisor_dialog_width);
            lp.width = width;
            window.setAttributes(lp);
        }
    }

    /**
     * Validation order: an empty trimmed name fails first; for example "  " trims to "" and shows
     * the name toast. Then a phone field still equal to the hint fails. The phone value is only
     * checked, never sent.
     */
    private void submitApplyAdvisor() {
        String name = nameInput.getText().toString().trim();
        String phone = phoneText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(context, "姓名不能为空");
            return;
        } else {
            if (bindPhoneHint.equals(phone)) {
                ToastUtils.showToast(context, "手机号码不能为空");
                return;
            }
        }
        // On code 0 the dialog closes and the main button becomes a disabled "pending review". The
        // server message is shown both on success and on error.
        WeakActivityListener listener = new WeakActivityListener((Activity) context) {
            public void onSubmitResponse(String responseInfo) {
                super.onResponse(responseInfo);
                LoadingDialog.hideLoading(context);
                if (TextUtils.isEmpty(responseInfo)) {
                    ToastUtils.showToast(context, "获取数据出错");
                    return;
                }
                int retCode = JsonUtils.parseCode(responseInfo);
                if (retCode == 0) {
                    if (applyDialog != null && applyDialog.isShowing()) {
                        applyDialog.dismiss();
                    }
                    tvApplyAdvisor.setEnabled(false);
                    tvApplyAdvisor.setText("待审核");
                }
                String message = JsonUtils.getMessageField(responseInfo);
                ToastUtils.showToast(context, message);
            }

            @Override
            public void onResponse(Object responseInfo) {
                onSubmitResponse((String) responseInfo);
            }
        };
        // The loading dialog is shown after the request is queued; each reply path of the listener
        // hides it first.
        TouristApi.applyForTripAdvisor(context, name, listener);
        LoadingDialog.showLoading(context);
    }

    /**
     * No login check is made here, since the switch button is only visible to advisors. On success
     * the label flips by the new loginRole and the entity is saved. SWITCH_LOGIN_ROLE is then
     * posted on the EventBus so other subscribers can react to the new role.
     */
    private void switchRole() {
        //游客进行切换
        WeakActivityListener listener = new WeakActivityListener(getActivity()) {
            public void onSwitchResponse(String responseInfo) {
                super.onResponse(responseInfo);
                LoadingDialog.hideLoading(context);
                if (TextUtils.isEmpty(responseInfo)) {
                    ToastUtils.showToast(context, "获取数据出错");
                    return;
                }
                int retCode = JsonUtils.parseCode(responseInfo);
                if (retCode == 0) {
                    String data = JsonUtils.getDataField(responseInfo);
                    ToastUtils.showToast(context, "切换身份成功");
                    GuideTouristsUserEntity userEntity = JsonUtils.fromJson2(data, GuideTouristsUserEntity.class);
                    int loginRole = userEntity.getLoginRole();
                    if (loginRole == 1) {
                        tvSwitch.setText("切换为旅行顾问");
                    } else {
                        tvSwitch.setText("切换为游客");
                    }
                    TouristsApplication.getInstance().saveUserEntity(userEntity);
                    EventBus.getDefault().post(new BaseEvent(BaseEvent.Type.SWITCH_LOGIN_ROLE));
                } else {
                    String message = JsonUtils.getMessageField(responseInfo);
                    ToastUtils.showToast(context, message);
                }
            }

            @Override
            public void onResponse(Object responseInfo) {
                onSwitchResponse((String) responseInfo);
            }
        };
        TouristApi.changeLoginRole(context, listener);
        LoadingDialog.showLoading(context);
    }

    /**
     * Code 1001 puts the returned number into the dialog's phone field and disables it, which lets
     * submitApplyAdvisor's hint check pass. Code 1002 only updates the WeChat row locally, without
     * touching the stored user.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            //绑定成功了
            String bindPhone = data.getStringExtra("bind_phone");
            phoneText.setText(bindPhone);
            phoneText.setEnabled(false);
        } else if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            //绑定微信成功了，更新本地的数据
            updateBindWxState(1);
        }
    }

    /**
     * On a code-0 reply the data block goes to NetworkUtils.checkVersionUpdate along with
     * showDialog. Its "sensitive" string is then written into the global AppConfig.sensitiveWords,
     * replacing the previous value even when the field is absent.
     */
    private void loadConfig(final boolean showDialog) {
        WeakActivityListener listener = new WeakActivityListener((Activity) context) {
            public void onUpdateResponse(String responseInfo) {
                super.onResponse(responseInfo);
                if (TextUtils.isEmpty(responseInfo)) return;
                int retCode = JsonUtils.parseCode(responseInfo);
                if (retCode == 0) {
                    String data = JsonUtils.getDataField(responseInfo);
                    NetworkUtils.checkVersionUpdate(context, data, showDialog);
                    String sensitives = JsonUtils.getStringField(data, "sensitive");
                    AppConfig.sensitiveWords = sensitives;
                }
            }

            @Override
            public void onResponse(Object responseInfo) {
                onUpdateResponse((String) responseInfo);
            }
        };
        TouristApi.fetchSetting(context, 2, listener);
    }

    /**
     * State 0 means unbound: the row is clickable and shows its arrow. Any other value removes the
     * click listener and hides the arrow, so a bound row ignores taps.
     */
    private void updateBindWxState(int bindState) {
        if (bindState == 0) {
            tvBindWxState.setText("未绑定");
            tvBindWxState.setOnClickListener(this);
            ivBindWxNext.setVisibility(View.VISIBLE);
        } else {
            tvBindWxState.setText("已绑定");
            tvBindWxState.setOnClickListener(null);
            ivBindWxNext.setVisibility(View.GONE);
        }
    }

}
