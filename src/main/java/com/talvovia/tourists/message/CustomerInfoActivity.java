/*
 * Shows one customer's profile and lets the viewer edit that customer's planned destination and
 * travel date. onCreate reads the user id, prepares the feedback list and calls loadData. Its
 * response fills the header, then either the current tour block or the destination-and-date block,
 * then the questionnaire link and the day feedback list. A date picked in the dialog, or a
 * CHOOSE_COUNTRY_ADVISOR event, updates interestedCountry or signUpDate and saves both together.
 * Switching tour through MyGroupActivity reloads only the feedback for the new tour. Each request
 * shows a loading dialog after it is issued and hides it in its callback.
 */
package com.talvovia.tourists.message;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvovia.tourists.R;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.entity.AreaEntity;
import com.talvovia.tourists.entity.ChatEvent;
import com.talvovia.tourists.entity.CustomerInfoDataEntity;
import com.talvovia.tourists.find.DestinationSwitchActivity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.mygroup.GroupDetailsActivity;
import com.talvovia.tourists.mygroup.GroupMenbersDetailsActivity;
import com.talvovia.tourists.mygroup.MyGroupActivity;
import com.talvovia.tourists.utils.DateUtils;
import com.talvovia.tourists.utils.ImageLoader;
import com.talvovia.tourists.utils.LoginUtils;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.view.LoadingDialog;
import com.talvovia.tourists.web.CommonWebViewActivity;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.BaseEvent;
import io.rong.imlib.model.Conversation;

import java.util.Calendar;
import java.util.List;

/**
 * 客户详情
 */

public class CustomerInfoActivity extends BaseActivity {
    /**
     * Intent extra key, read as an int in onCreate with -1 as the value when it is absent.
     */
    public static final String USER_ID = "user_id";
    public static final int RC_TRAVEL_DATE = 1002;
    public static final int RC_TRAVEL_DESTINATION = 1001;
    /**
     * Request code for the tour switch screen; onActivityResult matches on it.
     */
    public static final int RC_SWITCH_GROUP = 1001;

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.iv_head)
    ImageView ivHead;

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.tv_phone)
    TextView tvPhone;

    @BindView(R.id.tv_personal_info)
    TextView tvPersonalInfo;

    @BindView(R.id.tv_tour_num)
    TextView tvTourNum;

    @BindView(R.id.rl_group_info)
    RelativeLayout rlGroupInfo;

    @BindView(R.id.iv_group_icon)
    ImageView ivGroupIcon;

    @BindView(R.id.tv_group_name)
    TextView tvGroupName;

    @BindView(R.id.tv_group_date)
    TextView tvGroupDate;

    @BindView(R.id.rv_feedback)
    RecyclerView rvFeedback;

    @BindView(R.id.tv_chat)
    TextView tvChat;

    @BindView(R.id.tv_switch)
    TextView tvSwitch;

    @BindView(R.id.ll_has_group_container)
    LinearLayout llHasGroupContainer;

    @BindView(R.id.ll_no_group_container)
    LinearLayout llNoGroupContainer;

    @BindView(R.id.rl_travel_destination)
    RelativeLayout rlTravelDestination;

    @BindView(R.id.tv_choose_destination)
    TextView tvChooseDestination;

    @BindView(R.id.rl_travel_date)
    RelativeLayout rlTravelDate;

    @BindView(R.id.tv_set_travel_time)
    TextView tvSetTravelTime;

    @BindView(R.id.tv_look_comment)
    TextView tvLookComment;

    @BindView(R.id.ll_group_container)
    LinearLayout llGroupContainer;

    /**
     * Customer id sent with every request here; it stays -1 when the intent has no id.
     */
    private int userId;
    /**
     * Zero means no questionnaire: the label turns grey and the link click does nothing. Any other
     * value turns the label blue and is put into the questionnaire URL.
     */
    private int questionId;
    private int userType;
    private String customerRongIMUid;
    private String customerName;
    /**
     * Starts as an empty string but can be replaced by a null from the server;
     * updateCustomerCountryAndDate sends an empty string in that case.
     */
    private String interestedCountry = "";
    /**
     * Travel start date in epoch milliseconds, where 0 means not set. The server value is in
     * seconds and is scaled in loadData.
     */
    private long signUpDate;
    private DatePickerDialog datePickerDialog;
    private CustomerFeedbackAdapter customerAdapter;
    /**
     * Comes from the loaded tour or from the switch result. It is 0 until one of those sets it,
     * and it feeds both the group details screen and the feedback reload.
     */
    private int tourId;

    private CustomerInfoDataEntity.DataBean.TourBean tourInfo;

    /**
     * Reloads the questionnaire id and the day feedback for one tour and customer. The header and
     * tour block are left as they are. onActivityResult calls it after a tour switch.
     */
    private void findCustomerFeedback(int tourId, int userId) {
        TouristApi.fetchCustomerFeedbackByTourId(this, tourId, userId, new WeakActivityListener(this) {
            public void onFeedbackLoaded(String json) {
                // Like the other two listeners, this one passes the response to the base class
                // before doing any UI work.
                super.onResponse(json);
                LoadingDialog.hideLoading(CustomerInfoActivity.this);
                if (TextUtils.isEmpty(json)) {
                    ToastUtils.showToast(CustomerInfoActivity.this, "获取数据出错");
                } else {
                    int code = JsonUtils.parseCode(json);
                    if (code == 0) {
                        CustomerInfoDataEntity entity = JsonUtils.fromJson2(json, CustomerInfoDataEntity.class);
                        // Applies the same label rule as loadData, so the comment link follows the
                        // newly chosen tour.
                        questionId = entity.getData().getQuestionId();
                        List<CustomerInfoDataEntity.DataBean.DayFeedbackBean> feedbacks = entity.getData().getDayFeedback();
                        if (questionId != 0) {
                            tvLookComment.setTextColor(getResources().getColor(R.color.color_blue));
                            tvLookComment.setText("点击查看评价问卷>");
                        } else {
                            tvLookComment.setTextColor(getResources().getColor(R.color.color_c5c5c5));
                            tvLookComment.setText("暂无");
                        }
                        customerAdapter.setNewData(feedbacks);
                    } else {
                        String message = JsonUtils.getMessageField(json);
                        ToastUtils.showToast(CustomerInfoActivity.this, message);
                    }
                }
            }

            @Override
            public void onResponse(Object response) {
                onFeedbackLoaded((String) response);
            }
        });
        LoadingDialog.showLoading(this);
    }

    private void initView() {
        rvFeedback.setHasFixedSize(true);
        rvFeedback.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty. Both loaders replace its list through setNewData.
        customerAdapter = new CustomerFeedbackAdapter(null);
        rvFeedback.setAdapter(customerAdapter);
    }

    private void loadData(int userId) {
        // Fetches the full customer record; all UI filling happens inside the callback. onResponse
        // casts the raw response to String and forwards it.
        TouristApi.fetchCustomerInfo(this, userId, new WeakActivityListener(this) {
            public void onCustomerDataLoaded(String json) {
                super.onResponse(json);
                LoadingDialog.hideLoading(CustomerInfoActivity.this);
                if (TextUtils.isEmpty(json)) {
                    ToastUtils.showToast(CustomerInfoActivity.this, "获取数据失败");
                } else {
                    int code = JsonUtils.parseCode(json);
                    if (code == 0) {
                        CustomerInfoDataEntity dataEntity = JsonUtils.fromJson2(json, CustomerInfoDataEntity.class);
                        CustomerInfoDataEntity.DataBean data = dataEntity.getData();
                        CustomerInfoDataEntity.DataBean.UserInfoBean userInfo = data.getUserInfo();
                        tourInfo = data.getTour();
                        List<CustomerInfoDataEntity.DataBean.DayFeedbackBean> dayFeedbackBeens = data.getDayFeedback();
                        int tourNum = data.getTourNum();
                        customerName = userInfo.getName();
                        // The numeric RongCloud uid is kept as text because startConversation
                        // takes a string target id. It stays null until this succeeds, which keeps
                        // the chat button inactive.
                        customerRongIMUid = String.valueOf(userInfo.getRongcloudUid());
                        userType = userInfo.getUserType();
                        String mobile = userInfo.getMobile();
                        ImageLoader.loadAvatar(CustomerInfoActivity.this, userInfo.getHeadImg(), ivHead, R.drawable.me_default_head);
                        tvName.setText(customerName);
                        // Only sex 1 shows the male icon; any other value, including 0, shows the
                        // female icon.
                        if (userInfo.getSex() == 1) {
                            tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.me_male, 0);
                        } else {
                            tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.me_female, 0);
                        }
                        // A null mobile is shown as the label with nothing after it rather than
                        // the word null.
                        tvPhone.setText(String.format("TEL: %s", mobile == null ? "" : mobile));
                        tvTourNum.setText(String.format("TA的参团(%s)", tourNum));
                        // A customer with a tour gets the tour block. Without one they get the
                        // destination and date pickers, and only then are interestedCountry and
                        // signUpDate read from the server.
                        if (tourInfo != null) {
                            llHasGroupContainer.setVisibility(View.VISIBLE);
                            llNoGroupContainer.setVisibility(View.GONE);
                            tourId = tourInfo.getId();
                            ImageLoader.loadImageWithFallback(CustomerInfoActivity.this, tourInfo.getLogo(), ivGroupIcon, R.drawable.rc_image_error);
                            tvGroupName.setText(tourInfo.getTourName());
                            tvGroupDate.setText(LoginUtils.formatDateRange(tourInfo.getStartDate(), tourInfo.getEndDate()));

                        } else {
                            llHasGroupContainer.setVisibility(View.GONE);
                            llNoGroupContainer.setVisibility(View.VISIBLE);
                            interestedCountry = userInfo.getInterestedCountry();
                            if (TextUtils.isEmpty(interestedCountry)) {
                                tvChooseDestination.setText("请选择");
                            } else {
                                tvChooseDestination.setText(interestedCountry);
                            }
                            // Seconds to milliseconds, for example 1500000000 becomes
                            // 1500000000000. The long 1000L keeps the multiply in long arithmetic
                            // even if the getter returns an int.
                            signUpDate = userInfo.getSignUpDate() * 1000L;
                            // A server value of 0 stays 0 after scaling, so it shows the
                            // placeholder text instead of a 1970 date.
                            if (signUpDate == 0) {
                                tvSetTravelTime.setText("请选择");
                            } else {
                                // DateUtils.formatDate takes the millisecond value as a decimal
                                // string.
                                tvSetTravelTime.setText(DateUtils.formatDate(String.valueOf(signUpDate)));
                            }
                        }

                        questionId = data.getQuestionId();
                        if (questionId != 0) {
                            tvLookComment.setTextColor(getResources().getColor(R.color.color_blue));
                            tvLookComment.setText("点击查看评价问卷>");
                        } else {
                            tvLookComment.setTextColor(getResources().getColor(R.color.color_c5c5c5));
                            tvLookComment.setText("暂无");
                        }

                        customerAdapter.setNewData(dayFeedbackBeens);
                    } else {
                        String message = JsonUtils.getMessageField(json);
                        ToastUtils.showToast(CustomerInfoActivity.this, message);
                    }
                }
            }

            @Override
            public void onResponse(Object response) {
                onCustomerDataLoaded((String) response);
            }
        });
        LoadingDialog.showLoading(this);
    }

    private void showDatePickerDialog() {
        // getInstance starts at the current time, so with no saved date the picker opens on today.
        final Calendar calendar = Calendar.getInstance();
        if (signUpDate != 0) {
            calendar.setTimeInMillis(signUpDate);
        }
        int year = calendar.get(Calendar.YEAR);
        // Calendar months are zero based, as are DatePickerDialog's, so March arrives as 2 and is
        // passed through unchanged.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        datePickerDialog = new DatePickerDialog(this, R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int mYear, int mMonth, int mDay) {
                // Only year, month and day are replaced. The time of day from now, or from the
                // previous signUpDate, carries into the new value.
                calendar.set(Calendar.YEAR, mYear);
                calendar.set(Calendar.MONTH, mMonth);
                calendar.set(Calendar.DAY_OF_MONTH, mDay);
                signUpDate = calendar.getTimeInMillis();
                tvSetTravelTime.setText(DateUtils.formatDate(String.valueOf(signUpDate)));
                // Each pick is saved at once, and the request also resends the current
                // destination.
                updateCustomerCountryAndDate();
            }
        }, year, month, day);
        datePickerDialog.show();
    }

    private void updateCustomerCountryAndDate() {
        WeakActivityListener listener = new WeakActivityListener(this) {
            @Override
            public void onResponse(Object response) {
                onSaveResponse((String) response);
            }

            public void onSaveResponse(String json) {
                super.onResponse(json);
                LoadingDialog.hideLoading(CustomerInfoActivity.this);
                if (TextUtils.isEmpty(json)) {
                    ToastUtils.showToast(CustomerInfoActivity.this, "保存设置出错");
                } else {
                    int code = JsonUtils.parseCode(json);
                    if (code == 0) {
                        // This activity's own onEvent ignores this event type, so posting it does
                        // not start a second save.
                        EventBus.getDefault().post(new BaseEvent(BaseEvent.Type.CHOOSE_TIME_AND_DESTINATION));
                    } else {
                        String message = JsonUtils.getMessageField(json);
                        ToastUtils.showToast(CustomerInfoActivity.this, message);
                    }
                }
            }
        };
        String country = interestedCountry == null ? "" : interestedCountry;
        // Country and date always travel together, so changing one resends the other's current
        // value.
        TouristApi.updateCustomerCountryAndStartDate(this, userId, country, signUpDate, listener);
        LoadingDialog.showLoading(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancelled switch, leaves the shown tour untouched.
        if (requestCode == RC_SWITCH_GROUP && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            String logo = bundle.getString("group_image");
            String name = bundle.getString("group_name");
            String date = bundle.getString("group_date");
            // The id arrives as text and must be a decimal integer, since parseInt throws on
            // anything else.
            tourId = Integer.parseInt(bundle.getString("group_id"));
            ImageLoader.loadImageWithFallback(this, logo, ivGroupIcon, R.drawable.rc_image_error);
            tvGroupName.setText(name);
            tvGroupDate.setText(date);
            // The group header is set from the returned extras, and only feedback and the
            // questionnaire state are fetched again.
            findCustomerFeedback(tourId, userId);
        }
    }

    @OnClick({R.id.iv_back, R.id.rl_group_info, R.id.tv_look_comment, R.id.rl_travel_destination,
            R.id.rl_travel_date, R.id.tv_chat, R.id.tv_personal_info, R.id.tv_switch})
    public void onClick(View view) {
        // Branches on the id of the tapped view; ids not listed do nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_personal_info:
                Intent intentUserDetails = new Intent(CustomerInfoActivity.this, GroupMenbersDetailsActivity.class);
                // The details screen receives the ids as strings, and the extra chat marks where
                // it was opened from.
                intentUserDetails.putExtra("id", String.valueOf(userId));
                intentUserDetails.putExtra("userType", String.valueOf(userType));
                intentUserDetails.putExtra("chat", "chat");
                startActivity(intentUserDetails);
                break;
            case R.id.tv_switch:
                Intent intent = new Intent(CustomerInfoActivity.this, MyGroupActivity.class);
                intent.putExtra("tourist_id", userId);
                intent.putExtra("customer", true);
                // Started for a result so the chosen tour comes back to onActivityResult.
                startActivityForResult(intent, RC_SWITCH_GROUP);
                break;
            case R.id.rl_group_info:
                Intent intentDetail = new Intent(CustomerInfoActivity.this, GroupDetailsActivity.class);
                // Sends 0 if no tour has been loaded or switched yet.
                intentDetail.putExtra("id", String.valueOf(tourId));
                intentDetail.putExtra("is_advisor_view", true);
                startActivity(intentDetail);
                break;
            case R.id.tv_look_comment:
                // Matches the grey label state: with no questionnaire a tap does nothing.
                if (questionId != 0) {
                    Intent intentNew = new Intent(CustomerInfoActivity.this, CommonWebViewActivity.class);
                    intentNew.putExtra("url", "http://questionnaire.example/ctm/questionnaire/questionnaire.html?" + "investigationId=" + questionId);
                    intentNew.putExtra("title", "客户评价");
                    startActivity(intentNew);
                }
                break;
            case R.id.rl_travel_destination:
                Intent searchintent = new Intent(this, DestinationSwitchActivity.class);
                searchintent.putExtra("search_country", true);
                searchintent.putExtra("advisor_to_user", true);
                // Started without a result code. In this class, a choice of destination arrives
                // only through onEvent.
                startActivity(searchintent);
                break;
            case R.id.rl_travel_date:
                showDatePickerDialog();
                break;
            case R.id.tv_chat:
                // Null until loadData succeeds, so taps before then are ignored, and a missing
                // logged-in user shows a toast instead.
                if (customerRongIMUid != null) {
                    if (TouristsApplication.getInstance().getCurrentUser() == null) {
                        ToastUtils.showToast(this, "请登录");
                    } else {
                        // A ChatEvent is posted before the private conversation opens, addressed
                        // by the customer's RongCloud uid and name.
                        EventBus.getDefault().post(new ChatEvent());
                        RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE, customerRongIMUid, customerName, "");
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_info);
        // Registration here is paired with the unregister in onDestroy, so events reach this
        // screen only while it exists.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        userId = getIntent().getIntExtra(USER_ID, -1);
        // Without an id the list is not set up and nothing is requested, leaving the layout's
        // default content on screen.
        if (userId != -1) {
            initView();
            loadData(userId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles the destination choice posted as a BaseEvent. The transmitted JSON is parsed into an
     * AreaEntity, then shown and saved at once.
     */
    public void onEvent(BaseEvent event) {
        if (event.getEventType() == BaseEvent.Type.CHOOSE_COUNTRY_ADVISOR) {
            if (!TextUtils.isEmpty(event.getTransmitContent())) {
                AreaEntity mAreaEntity = JsonUtils.fromJson2(event.getTransmitContent(), AreaEntity.class);
                if (mAreaEntity != null) {
                    // The Chinese name is preferred, and the English name is used when it is
                    // empty. For example, an empty Cname and an Ename of Japan store Japan.
                    if (!TextUtils.isEmpty(mAreaEntity.getCname())) {
                        interestedCountry = mAreaEntity.getCname();
                    } else {
                        interestedCountry = mAreaEntity.getEname();
                    }
                    tvChooseDestination.setText(interestedCountry);
                    updateCustomerCountryAndDate();
                }
            }
        }

    }
}
