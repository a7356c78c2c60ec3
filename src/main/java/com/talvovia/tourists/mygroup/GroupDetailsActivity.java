/*
 * Shows one tour group's details: the group id comes from the launching intent, loadGroupDetails
 * fetches the tour through TouristApi, and its callback parses a GroupEntity and hands it to
 * bindGroupData, which fills the header, both member grids, the chat button and the entry rows.
 * The fields groupEntity, joinCode, travelMembers and friendMembers are written by that callback
 * and read later by click handlers, so most actions do nothing until a fetch has succeeded. An
 * intent flag switches between an advisor panel and a tourist panel; in advisor mode the chat
 * button can send a join request, and success reloads the details. Leaving the group goes through
 * a confirm dialog, then quitGroup, which posts EventBus events and closes the screen.
 */
package com.talvovia.tourists.mygroup;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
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
import com.talvovia.tourists.entity.ChatEvent;
import com.talvovia.tourists.entity.GroupEntity;
import com.talvovia.tourists.entity.TourMemberEntity;
import com.talvovia.tourists.entity.TravelDiaryEntity;
import com.talvovia.tourists.find.TravelMapActivity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.me.PersonalDataActivity;
import com.talvovia.tourists.mygroup.travel.TravelRememberActivity;
import com.talvovia.tourists.utils.BitmapUtils;
import com.talvovia.tourists.utils.DateUtils;
import com.talvovia.tourists.utils.ImageLoader;
import com.talvovia.tourists.utils.UsageTracker;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.view.GradationScrollView;
import com.talvovia.tourists.view.InviteFriendDialog;
import com.talvovia.tourists.view.LoadingDialog;
import com.talvovia.tourists.view.MyGridView;
import com.talvovia.tourists.web.CommonWebViewActivity;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.BaseEvent;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/*群组详情*/

public class GroupDetailsActivity extends BaseActivity {
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;

    @BindView(R.id.tv_group_time)
    TextView tvGroupTime;

    @BindView(R.id.gv_travel_menbers)
    MyGridView gvTravelMenbers;

    @BindView(R.id.gv_friend_menbers)
    MyGridView gvFriendMenbers;

    @BindView(R.id.btn_chat)
    Button btnChat;

    @BindView(R.id.tv_travel_name)
    TextView tvTravelName;

    @BindView(R.id.iv_travel_head)
    ImageView ivTravelHead;

    /**
     * Rebuilt on every bindGroupData call; refreshTravelListToggle pushes the expanded flag into
     * this adapter.
     */
    private GroupMenberAdapter travelMemberAdapter;
    private GroupMenberAdapter friendMemberAdapter;
    /**
     * Stays null until a fetch returns code 0 with a parsable data field; click handlers check it
     * before acting.
     */
    private GroupEntity groupEntity;
    private String groupId;
    /**
     * Members whose userType is not 4, plus one "add" placeholder entry; cleared before each
     * refill so reloads do not duplicate entries.
     */
    private ArrayList<TourMemberEntity> travelMembers;
    /**
     * Members whose userType is 4, plus one "add" placeholder; bindGroupData also scans this list
     * to decide isInGroup.
     */
    private ArrayList<TourMemberEntity> friendMembers;

    private Dialog inviteDialog;
    /**
     * Copied from groupEntity after each fetch (null if parsing failed); used by applyToJoinGroup
     * and by the invite dialog's text.
     */
    private String joinCode;
    /*游记红点标志*/
    @BindView(R.id.iv_travel_doct)
    ImageView ivTravelDoct;
    @BindView(R.id.tv_feeaback_time)
    TextView feedbackTime;

    @BindView(R.id.iv_dead)
    ImageView ivDead;
    //最新游记
    private TravelDiaryEntity latestTravelDiary;
    /**
     * Parsed from the string field travelNoteRedPoint of the response data; zero hides the red
     * dot, and a failed parse leaves the previous value.
     */
    private int travelNoteRedPoint;

    /**
     * Read once from the "is_advisor_view" intent extra (default false) and never changed
     * afterwards.
     */
    private boolean isAdvisorView;
    //是否已在本团团友中,是则按钮为发消息,否则为进入群聊
    private boolean isInGroup;

    @BindView(R.id.ll_travel_all)
    LinearLayout llTravelAll;

    /**
     * Flipped by the ll_travel_all row; false means the travel grid shows its collapsed state.
     */
    private boolean travelListExpanded = false;
    @BindView(R.id.tv_travel_look_all)
    TextView tvTravelLookAll;
    @BindView(R.id.tv_evaluate_time)
    TextView tvEvaluateTime;
    @BindView(R.id.rl_evaluate)
    RelativeLayout rl_evaluate;

    //退团
    private AlertDialog.Builder exitDialogBuilder;
    /**
     * Built on the first exit request and then reshown, so the builder's listeners are attached
     * only once.
     */
    private AlertDialog exitDialog;
    /**
     * Created lazily on the first friend-grid invite click and released in onDestroy.
     */
    private InviteFriendDialog groupInviteDialog;

    @OnClick({R.id.iv_back, R.id.rl_travel, R.id.rl_evaluate, R.id.rl_trip_map,
            R.id.ll_travel_all,R.id.tv_exist_group, R.id.btn_chat, R.id.rl_feedback})
    public void onClick(View view) {
        // The back, expand and exit branches work at any time; every other branch needs a loaded
        // groupEntity and is a no-op before that.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_travel:
                if (groupEntity != null) {
                    Intent traveInte = new Intent(this, TravelRememberActivity.class);
                    traveInte.putExtra("id", groupEntity.getId());
                    startActivity(traveInte);
                }
                break;
            case R.id.rl_trip_map:
                if (groupEntity != null) {
                    Intent intent_trip_map = new Intent(this, TravelMapActivity.class);
                    intent_trip_map.putExtra("trip_id", groupEntity.getId());
                    startActivity(intent_trip_map);
                }
                break;
            case R.id.rl_evaluate:
                if (groupEntity != null) {
                    Intent intent = new Intent(this, CommonWebViewActivity.class);
                    // Opens the questionnaire web page, with the tour id appended as the tourId
                    // query parameter.
                    intent.putExtra("url", "http://tourist.tourapp.example/ctm/questionnaire/questionnaire.html?tourId=" + groupEntity.getId());
                    intent.putExtra("title", "评价");
                    startActivity(intent);
                }
                break;
            case R.id.rl_feedback:
                if (groupEntity != null) {
                    Intent intent = new Intent(this, DailyFeedbackActivity.class);
                    intent.putExtra("id", groupEntity.getId());
                    startActivity(intent);
                }
                break;

            case R.id.ll_travel_all:
                // Flips the flag before the refresh, so the adapter and the label always show the
                // same state.
                travelListExpanded=!travelListExpanded;
                refreshTravelListToggle();
                break;

            case R.id.tv_exist_group:
                showExitConfirmDialog();
                break;
            case R.id.btn_chat:
                if (groupEntity != null) {
                    // In advisor view the button opens the group chat only when the current user
                    // was found in friendMembers; otherwise it sends a join request. Tourist view
                    // always opens the chat.
                    if (isAdvisorView) {
                        if (isInGroup) {
                            RongIM.getInstance().startConversation(this, Conversation.ConversationType.GROUP, groupEntity.getRongcloudGid(), groupEntity.getTourName());
                        } else {
                            applyToJoinGroup();
                        }
                    } else {
                        RongIM.getInstance().startConversation(this, Conversation.ConversationType.GROUP, groupEntity.getRongcloudGid(), groupEntity.getTourName());
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_details_layout);
        ButterKnife.bind(this);

        setupTitleScrollEffect();
        // Without this extra groupId stays null, and loadGroupDetails then toasts and sends no
        // request.
        if (getIntent().hasExtra("id")) {
            groupId = getIntent().getStringExtra("id");
        }

        isAdvisorView = getIntent().getBooleanExtra("is_advisor_view", false);
        // Only the presence of the "chat" extra matters; its value is not read. onNewIntent
        // applies the same rule.
        if (getIntent().hasExtra("chat")) {
            btnChat.setVisibility(View.GONE);
        }
        // The lists must exist before loadGroupDetails, because its callback clears them and
        // bindGroupData appends to them.
        travelMembers = new ArrayList<>();
        friendMembers = new ArrayList<>();
        // For tourists the exit label is shown at once; in advisor view it only appears once
        // bindGroupData finds the user in friendMembers.
        if (isAdvisorView) {
            llAdvisorView.setVisibility(View.VISIBLE);
            llToursitView.setVisibility(View.GONE);
        } else {
            llAdvisorView.setVisibility(View.GONE);
            llToursitView.setVisibility(View.VISIBLE);

            tvExistGroup.setVisibility(View.VISIBLE);
        }
        loadGroupDetails();

    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides a loading dialog that may still be up if the screen is destroyed while a request
        // is pending.
        LoadingDialog.hideLoading(this);
        if (groupInviteDialog != null) {
            groupInviteDialog.release();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A repeated launch only hides the chat button; it neither reloads the data nor changes
        // groupId.
        if (intent != null && intent.hasExtra("chat")) {
            btnChat.setVisibility(View.GONE);
        }
    }

    private void applyToJoinGroup() {
        // The join code is empty before any successful fetch or when the group has none; in both
        // cases no request is sent.
        if (TextUtils.isEmpty(joinCode)) {
            ToastUtils.showToast(this, "没有joinCode");
            return;
        }
        // onResponse casts the result to String and forwards it to handleResponse, which first
        // calls the base onResponse before its own handling.
        WeakActivityListener listener = new WeakActivityListener(this) {
            public void handleResponse(String response) {
                super.onResponse(response);
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast(GroupDetailsActivity.this, "获取数据出错");
                } else {
                    // On code 0 the details are fetched again, so isInGroup and the button text
                    // can update. The server message is toasted whenever the response is
                    // non-empty, whether or not it succeeded.
                    if (JsonUtils.parseCode(response) == 0) {
                        loadGroupDetails();
                    }

                    String message = JsonUtils.getMessageField(response);
                    ToastUtils.showToast(GroupDetailsActivity.this, message);
                }
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        };
        TouristApi.joinTourAsKith(this, joinCode, listener);

    }

    private void loadGroupDetails() {
        if (TextUtils.isEmpty(groupId)) {
            ToastUtils.showToast(this, "数据出错请稍后再试!");
            return;
        }
        WeakActivityListener listener = new WeakActivityListener(this) {
            public void handleResponse(String response) {
                super.onResponse(response);
                // Skips all UI work, including hiding the loader, once the activity is finishing,
                // so a late response does not touch a closing screen.
                if (!isFinishing()) {
                    LoadingDialog.hideLoading(GroupDetailsActivity.this);

                    if (TextUtils.isEmpty(response)) {
                        ToastUtils.showToast(GroupDetailsActivity.this, "获取数据失败!");
                    } else {
                        if (JsonUtils.parseCode(response) == 0) {
                            // Clearing first matters because bindGroupData only appends; a reload
                            // after joining would otherwise list every member twice.
                            travelMembers.clear();
                            friendMembers.clear();

                            // The result may be null; bindGroupData then only logs and toasts.
                            groupEntity = JsonUtils.fromJson2(JsonUtils.getDataField(response), GroupEntity.class);
                            joinCode = groupEntity != null ? groupEntity.getJoinCode() : null;
                            //获取游记红点
                            try {
                                // A missing or non-numeric value throws, the exception is caught,
                                // and travelNoteRedPoint keeps its old value (initially 0).
                                String pointStr = JsonUtils.getStringField(JsonUtils.getDataField(response), "travelNoteRedPoint");
                                travelNoteRedPoint = Integer.parseInt(pointStr);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            //获取最新游记
                            latestTravelDiary = groupEntity != null ? groupEntity.getLatestTravelNote() : null;
                            // Pushes the id, name and logo URI into the RongIM group cache (the
                            // URI is null when there is no logo), so chat screens show the current
                            // group info.
                            if (groupEntity != null && !TextUtils.isEmpty(groupEntity.getRongcloudGid())) {
                                Uri groupUrl = null;
                                if (!TextUtils.isEmpty(groupEntity.getLogo())) {
                                    groupUrl = Uri.parse(groupEntity.getLogo());
                                }
                                Group groupTemp = new Group(groupEntity.getRongcloudGid(), groupEntity.getTourName(), groupUrl);
                                RongIM.getInstance().refreshGroupInfoCache(groupTemp);
                            }
                            bindGroupData();
                        } else {
                            ToastUtils.showToast(GroupDetailsActivity.this, JsonUtils.getMessageField(response));
                        }
                    }
                }
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        };

        // The request is sent first and the loader shown right after; the callback hides the
        // loader.
        TouristApi.fetchTourDetail(this, groupId, "", listener);
        LoadingDialog.showLoading(this);
    }

    private void quitGroup() {
        if (TextUtils.isEmpty(groupId)) {
            ToastUtils.showToast(this, "数据出错请稍后再试!");
            return;
        }
        WeakActivityListener listener = new WeakActivityListener(this) {
            public void handleResponse(String response) {
                super.onResponse(response);
                if (!isFinishing()) {
                    LoadingDialog.hideLoading(GroupDetailsActivity.this);

                    if (TextUtils.isEmpty(response)) {
                        ToastUtils.showToast(GroupDetailsActivity.this, "请求出错,请稍后再试");
                    } else {
                        // On success it toasts, posts an ADDGROUP_SUCESS BaseEvent, then a
                        // ChatEvent and a REFRESH_TRIP event, and removes the local group
                        // conversation. Exceptions in these steps are caught, so finish() still
                        // runs.
                        if (JsonUtils.parseCode(response) == 0) {
                            ToastUtils.showToast(GroupDetailsActivity.this, "退团成功");
                            BaseEvent baseEvent = new BaseEvent();
                            baseEvent.setEventType(BaseEvent.Type.ADDGROUP_SUCESS);
                            EventBus.getDefault().post(baseEvent);
                            try {
                                if (groupEntity != null) {
                                    EventBus.getDefault().post(new ChatEvent());
                                    EventBus.getDefault().post(new BaseEvent(BaseEvent.Type.REFRESH_TRIP));
                                    RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP,
                                            groupEntity.getRongcloudGid(), null);

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            finish();
                        } else {
                            ToastUtils.showToast(GroupDetailsActivity.this, JsonUtils.getMessageField(response));
                        }
                    }
                }
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        };

        TouristApi.exitTour(this, groupId, listener);
        LoadingDialog.showLoading(this);
    }

    private void bindGroupData() {
        if (groupEntity != null) {
            // If getIsSendCommentMsg is 0 the evaluate row is hidden. Otherwise the label depends
            // on getCurUserIsComment, and the comment time is filled only when the user has
            // already commented.
            if (groupEntity.getIsSendCommentMsg() == 0) {
                rl_evaluate.setVisibility(View.GONE);
            } else {
                rl_evaluate.setVisibility(View.VISIBLE);
                if (groupEntity.getCurUserIsComment() == 0) {
                    tvEvaluate.setText("评价");
                } else {
                    tvEvaluate.setText("修改评价");
                    tvEvaluateTime.setText(groupEntity.getCommentTime());
                }
            }

            if (!TextUtils.isEmpty(groupEntity.getLogo())) {
                ImageLoader.loadAvatar(this, groupEntity.getLogo(),
                        ivDead, R.drawable.me_default_head);
            } else {
                ivDead.setImageResource(R.drawable.me_default_head);
            }
            tvGroupName.setText(groupEntity.getTourName());
            // Both dates go through DateUtils.formatDate and are joined as "start 至 end".
            tvGroupTime.setText(DateUtils.formatDate(groupEntity.getStartDate()) + " 至 " + DateUtils.formatDate(groupEntity.getEndDate()));
            if (groupEntity.getTourMembers() != null) {
                for (TourMemberEntity tourMemberEntity : groupEntity.getTourMembers()) {
                    // Only members with del equal to 1 are shown; userType 4 goes to the friend
                    // grid and every other type goes to the travel grid.
                    if (tourMemberEntity.getDel() == 1) {
                        if (tourMemberEntity.getUserType() == 4) {
                            friendMembers.add(tourMemberEntity);
                        } else {
                            travelMembers.add(tourMemberEntity);
                        }
                    }
                }
                // Placeholders and the advisor info fields are only set when getTourMembers is
                // non-null; otherwise both grids are bound to empty lists.
                addInviteMemberPlaceholders();
                if (isAdvisorView) {//顾问模式显示团信息
                    tvTourNum.setText(groupEntity.getTourNo());
                    tvOpName.setText(groupEntity.getCreatorName());
                    tvStartDate.setText(DateUtils.formatDate(groupEntity.getStartDate()));
                    tvEndDate.setText(DateUtils.formatDate(groupEntity.getEndDate()));
                }

            }
            travelMemberAdapter = new GroupMenberAdapter(travelMembers, this);
            gvTravelMenbers.setAdapter(travelMemberAdapter);
            gvTravelMenbers.setFocusable(false);
            travelMemberAdapter.setOnItemActionListener(new GroupMenberAdapter.OnItemActionListener() {
                @Override
                public void onItemClick(TourMemberEntity tourMemberEntity) {
                    // The "add" placeholder opens the QR invite dialog, but only when the group
                    // has a join code; real members open a profile screen.
                    if ("add".equals(tourMemberEntity.getUserId())) {
                        //添加成员
                        if (groupEntity == null) {
                            ToastUtils.showToast(GroupDetailsActivity.this, "数据出错,请稍后再试!");
                            return;
                        }
                        if (TextUtils.isEmpty(groupEntity.getJoinCode())) {
                            ToastUtils.showToast(GroupDetailsActivity.this, "该团暂不支持邀请成员");
                            return;

                        }
                        // Encodes a fixed download page as a 450 by 450 QR bitmap; the join code
                        // is shown as text beside it, not inside the code.
                        Bitmap bitmap = BitmapUtils.createQrCode("http://www.tourapp.example/home/tourist_download/invite.html", 450, 450);
                        showInviteDialog(bitmap);

                    } else {
                        //查看成员信息
                        String useId=TouristsApplication.getInstance().getCurrentUser().getRongcloudUid();
                        // Compares RongCloud user ids: the current user's own entry opens
                        // PersonalDataActivity, and any other member opens
                        // GroupMenbersDetailsActivity.
                        if(useId.equals(tourMemberEntity.getRongcloudUid())){
                            //本人信息
                            startActivity(new Intent(GroupDetailsActivity.this, PersonalDataActivity.class));
                        }else {
                            Intent intent = new Intent(GroupDetailsActivity.this, GroupMenbersDetailsActivity.class);
                            intent.putExtra("id", tourMemberEntity.getUserId());
                            // userType is passed as a String. The group name and, when getState()
                            // is 3, the "chat" extra are added only if groupEntity is set.
                            intent.putExtra("userType", tourMemberEntity.getUserType() + "");
                            if (groupEntity != null) {
                                intent.putExtra("fromGroup", groupEntity.getTourName());
                            }
                            if (groupEntity != null && groupEntity.getState() == 3) {
                                intent.putExtra("chat", "chat");
                            }
                            startActivity(intent);
                        }
                    }
                }

                @Override
                public void onItemLongClick(TourMemberEntity tourMemberEntity) {

                }
            });


            // isInGroup becomes true when the current user's id equals the userId of any
            // friendMembers entry; the scan stops at the first match.
            String memberId = TouristsApplication.getInstance().getCurrentUser().getId();
            for (TourMemberEntity tourMemberEntity : friendMembers) {
                if (memberId.equals(tourMemberEntity.getUserId())) {
                    isInGroup = true;
                    break;
                }
            }

            // Advisors see "发消息" and the exit label when they are in the friend list, and "进入群聊"
            // otherwise; tourists always see "发消息".
            if (isAdvisorView) {//顾问模式群聊列表按钮
                if (isInGroup) {
                    btnChat.setText("发消息");
                    tvExistGroup.setVisibility(View.VISIBLE);
                } else {
                    btnChat.setText("进入群聊");
                }
            } else {
                btnChat.setText("发消息");
            }




            friendMemberAdapter = new GroupMenberAdapter(friendMembers, this);
            gvFriendMenbers.setAdapter(friendMemberAdapter);
            gvFriendMenbers.setFocusable(false);
            friendMemberAdapter.setOnItemActionListener(new GroupMenberAdapter.OnItemActionListener() {
                @Override
                public void onItemClick(TourMemberEntity tourMemberEntity) {
                    // Only the friend grid's "add" placeholder reacts, opening InviteFriendDialog
                    // with the group's join code; taps on real friend entries are ignored.
                    if (tourMemberEntity.getUserId().equals("add") && groupEntity != null) {
                        if(groupInviteDialog==null){
                            groupInviteDialog=new InviteFriendDialog();
                        }
                        groupInviteDialog.showDialog(GroupDetailsActivity.this,
                                groupEntity.getJoinCode());
                    }
                }

                @Override
                public void onItemLongClick(TourMemberEntity tourMemberEntity) {

                }
            });

            // With no RongCloud group id there is no chat to open, so the button is hidden.
            if (TextUtils.isEmpty(groupEntity.getRongcloudGid())) {
                btnChat.setVisibility(View.GONE);
            }
            // Returns the scroll view to the top after the grids are rebound.
            scrollView.smoothScrollTo(0, 0);

            //最新游记作者头像
            if(latestTravelDiary!=null){
                ImageLoader.loadAvatar(this, latestTravelDiary.getUserPhoto(), ivTravelHead, R.drawable.me_default_head);
            }

            // Any nonzero red-point value shows the dot.
            if (travelNoteRedPoint == 0) {
                ivTravelDoct.setVisibility(View.GONE);
            } else {
                ivTravelDoct.setVisibility(View.VISIBLE);
            }

            // The count includes the placeholder: 14 members plus "add" makes 15 and shows the
            // "view all" row, while 13 members plus "add" makes 14 and hides it.
            if (travelMembers.size() <= 14) {
                llTravelAll.setVisibility(View.GONE);
            } else {
                llTravelAll.setVisibility(View.VISIBLE);
            }

            // The last feedback time is shown as month and day (pattern MM月dd日) after "最近反馈", and
            // only when it is non-empty.
            if(groupEntity.getLastDayFeedback()!=null) {
                String lastUpdateTime=groupEntity.getLastDayFeedback().getLastUpdateTime();
                if(!TextUtils.isEmpty(lastUpdateTime)) {
                    SimpleDateFormat dateFormat=new SimpleDateFormat("MM月dd日");
                    feedbackTime.setText("最近反馈" + DateUtils.formatDate(lastUpdateTime,dateFormat));
                }
            }

        } else {
            // Reached when parsing gave no entity; no views are updated.
            Log.d("groupEntity", "groupEntity == null");
            ToastUtils.showToast(this, "数据出错,请稍后再试!");
        }
    }

    /**
     * A null bitmap shows nothing. The Dialog instance is reused, but its content view is inflated
     * again on every call, and the close button dismisses it.
     */
    private void showInviteDialog(Bitmap ma) {
        if (ma != null) {
            if (inviteDialog == null) {
                inviteDialog = new Dialog(this, R.style.TripDialogStyle);
            }
            View addView = View.inflate(this, R.layout.mygroup_addgroup_dialog_layout_new, null);
            View closeBtn = addView.findViewById(R.id.iv_close);
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    inviteDialog.dismiss();
                }
            });
            final String ITEM_1 = "输入入团群号%s入团";
            // Inserts joinCode into the "%s" slot of the invite text.
            String toinviteCode = String.format(ITEM_1, joinCode);
            ((TextView) addView.findViewById(R.id.tv_code)).setText(toinviteCode);
            ((ImageView) addView.findViewById(R.id.iv_ma)).setImageBitmap(ma);
            inviteDialog.setContentView(addView);
            Window window = inviteDialog.getWindow();

            // The window attributes are read and written back unchanged.
            WindowManager.LayoutParams params = window.getAttributes();
            window.setAttributes(params);
            inviteDialog.show();
        }

    }

    /**
     * Each non-null list gets one "add" entry. With 15 or more members it goes in at index 14, so
     * it is always the 15th tile; for example, 20 members put it between the 14th and 15th member.
     * With fewer members it is simply appended.
     */
    private void addInviteMemberPlaceholders() {
        if (travelMembers != null) {
            TourMemberEntity travelAdd = new TourMemberEntity();
            travelAdd.setUserId("add");
            if(travelMembers.size()>=15) {
                travelMembers.add(14,travelAdd);
            }else {
                travelMembers.add(travelAdd);
            }
        }
        if (friendMembers != null) {
            TourMemberEntity friendAdd = new TourMemberEntity();
            friendAdd.setUserId("add");
            if(friendMembers.size()>=15) {
                friendMembers.add(14,friendAdd);
            }else {
                friendMembers.add(friendAdd);
            }
        }
    }


    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.scrollView)
    GradationScrollView scrollView;
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    /**
     * rlHead's height, measured once the first layout has run; 0 until then.
     */
    int headHeight;
    @BindView(R.id.rl_travel)
    RelativeLayout rlTravel;
    @BindView(R.id.rl_trip_map)
    RelativeLayout rlTripMap;

    @BindView(R.id.evaluate)
    TextView tvEvaluate;

    /**
     * The header height is only known after layout, so the scroll listener is installed from a
     * global-layout callback that stores headHeight first.
     */
    private void setupTitleScrollEffect() {
        //滚动时头部标题背景渐变效果
        rlHead.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rlTitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                headHeight = rlHead.getHeight();
                scrollView.setScrollViewListener(new GradationScrollView.ScrollChangeListener() {

                    @Override
                    public void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {
                        // The title alpha grows linearly with scroll: with headHeight 200 and y
                        // 50, scale is 0.25 and alpha 63.75, truncated to 63. At y 0 or less it is
                        // fully transparent; past the header height it is opaque.
                        if (y <= 0) {
                            rlTitle.setBackgroundColor(Color.argb(0, 0x44, 0x2c, 0x10));
                        } else if (y > 0 && y <= headHeight) {
                            float scale = (float) y / headHeight;
                            float alpha = (255 * scale);
                            rlTitle.setBackgroundColor(Color.argb((int) alpha, 0x44, 0x2c, 0x10));

                        } else {
                            rlTitle.setBackgroundColor(Color.argb(255, 0x44, 0x2c, 0x10));
                        }
                    }
                });
            }
        });
    }

    /**
     * Syncs the adapter, the label text and the up or down arrow with travelListExpanded. It
     * assumes bindGroupData has already created travelMemberAdapter.
     */
    private void refreshTravelListToggle() {
        travelMemberAdapter.setExpanded(travelListExpanded);
        Drawable right;
        if(travelListExpanded) {
            tvTravelLookAll.setText("收起");
            right = ContextCompat.getDrawable(this, R.drawable.mygroup_up);
        }else {
            tvTravelLookAll.setText("查看全部");
            right = ContextCompat.getDrawable(this, R.drawable.mygroup_down);
        }
        // setCompoundDrawables draws with the bounds already set on the drawable, so the intrinsic
        // size must be applied first.
        right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
        tvTravelLookAll.setCompoundDrawables(null,null,right,null);
    }

    /**
     * The first call builds and shows the dialog; later calls reshow the same instance. "确定" runs
     * quitGroup and "取消" only dismisses.
     */
    private void showExitConfirmDialog() {
        if(exitDialogBuilder==null) {
            exitDialogBuilder = new AlertDialog.Builder(this);
        }
        if(exitDialog!=null) {
            exitDialog.show();
        }else {
            exitDialog = exitDialogBuilder.setTitle("提示")
                .setMessage("确定退出该团")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        quitGroup();
                    }
                }).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Records time on this screen, from startTime until the pause, under the tag "14".
        UsageTracker.recordDuration(this, startTime, System.currentTimeMillis(), "14");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * These advisor-only fields are filled by bindGroupData only when isAdvisorView is true and
     * the member list is present.
     */
    @BindView(R.id.tv_end_date)
    TextView tvEndDate;
    @BindView(R.id.tv_start_date)
    TextView tvStartDate;
    @BindView(R.id.tv_op_name)
    TextView tvOpName;
    @BindView(R.id.tv_tour_num)
    TextView tvTourNum;

    @BindView(R.id.tv_exist_group)
    TextView tvExistGroup;

    /**
     * The advisor and tourist panels are exclusive; onCreate shows exactly one of them based on
     * isAdvisorView.
     */
    @BindView(R.id.ll_advisor_view)
    LinearLayout llAdvisorView;
    @BindView(R.id.ll_tourist_view)
    LinearLayout llToursitView;
}
