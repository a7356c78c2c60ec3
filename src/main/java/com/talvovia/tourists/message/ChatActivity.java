/*
 * Hosts a RongIM conversation screen and adds tour-specific behaviour around it. onCreate reads
 * the title, target id, fromGroup and conversation type from the intent's data URI, then initView
 * configures the toolbar and installs global RongIM send and click listeners. Group chats fetch
 * tour details to show the trip dates and to post CHAT_GAG events that restrict sending, register
 * a members provider that fetches details again to supply member info, and reload the pinned
 * notice on every resume. Private chats take fromGroup from the latest message's extra. onDestroy
 * clears every global listener this screen installed.
 */
package com.talvovia.tourists.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.talvovia.tourists.R;
import com.talvovia.tourists.AppConfig;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.entity.ChatEvent;
import com.talvovia.tourists.entity.GroupEntity;
import com.talvovia.tourists.entity.TourMemberEntity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.me.PersonalDataActivity;
import com.talvovia.tourists.message.notice.GroupNoticeActivity;
import com.talvovia.tourists.mygroup.GroupDetailsActivity;
import com.talvovia.tourists.mygroup.GroupMenbersDetailsActivity;
import com.talvovia.tourists.utils.DateUtils;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.audio.AudioPlayer;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.view.AlwaysMarqueeTextView;
import com.talvovia.tourists.view.LoadingDialog;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.BaseEvent;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChatActivity extends BaseActivity {

    @BindView(R.id.toolBarTitle)
    TextView toolBarTitle;
    @BindView(R.id.iv_chat_notice)
    ImageView ivChat;
    @BindView(R.id.iv_chat_details)
    ImageView ivChatDetails;
    @BindView(R.id.toolBar_content)
    TextView toolBarContent;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_readpoint)
    ImageView ivReadpoint;
    @BindView(R.id.rl_notice)
    RelativeLayout rlNotice;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.tv_length)
    TextView tvLength;
    @BindView(R.id.rl_voice)
    LinearLayout rlVoice;
    @BindView(R.id.tv_content)
    AlwaysMarqueeTextView tvContent;
    @BindView(R.id.iv_person_details)
    ImageView ivPersonDetails;
    private String TAG = "ChatActivity";
    /**
     * All three come from query parameters of the intent's data URI. fromGroup can also be filled
     * from the extra of the latest private message, and it is stamped into the extra of outgoing
     * messages.
     */
    private String title, targetId, fromGroup;
    /**
     * Set only when the fetched notice is a voice notice (type "2"), and read by palyVoice.
     */
    private String voicePath;
    // 判断融云会话类型
    private ConversationType mConversationType;

    /**
     * Holds the same targetId query parameter, but it is read only when the intent has data. It is
     * used for the latest-message lookup in private chats.
     */
    private String mTargetId;
    //通过会话id获取的群组人员信息
    private GroupEntity groupEntity;
    //判断是不是Friend
    private boolean isFriend = false;
    /**
     * Obtained lazily from AudioPlayer.getInstance on the first play.
     */
    private AudioPlayer voicePlayUtils;

    /**
     * Acts only when the response code is 0, so any other code leaves the banner as it was. Type
     * "1" shows scrolling text. Type "2" shows the voice row with the length plus "s", so length
     * "12" displays "12s", and it stores the file path. Empty data, an empty type or any other
     * type hides the banner.
     */
    private void dealTopNoticeData(String noticeJson) {
        if (JsonUtils.parseCode(noticeJson) == 0) {
            if (!TextUtils.isEmpty(JsonUtils.getDataField(noticeJson))) {
                rlNotice.setVisibility(View.VISIBLE);
                String type = JsonUtils.getStringField(JsonUtils.getDataField(noticeJson), "type");
                if (!TextUtils.isEmpty(type)) {
                    if ("1".equals(type)) {
                        tvContent.setVisibility(View.VISIBLE);
                        tvLength.setVisibility(View.GONE);
                        rlVoice.setVisibility(View.GONE);
                        tvContent.setText(JsonUtils.getStringField(JsonUtils.getDataField(noticeJson), "content"));
                    } else {
                        if ("2".equals(type)) {
                            tvContent.setVisibility(View.GONE);
                            tvLength.setVisibility(View.VISIBLE);
                            rlVoice.setVisibility(View.VISIBLE);
                            tvLength.setText(JsonUtils.getStringField(JsonUtils.getDataField(noticeJson), "length") + "s");
                            voicePath = JsonUtils.getStringField(JsonUtils.getDataField(noticeJson), "filePath");
                        } else {
                            rlNotice.setVisibility(View.GONE);
                        }
                    }
                } else {
                    rlNotice.setVisibility(View.GONE);
                }
            } else {
                rlNotice.setVisibility(View.GONE);
            }
        }
    }

    //获取群组成员信息 根据群id获取
    private void getGroupDetails(final RongIM.IGroupMemberCallback callback) {
        // Serves two modes. With a null callback it updates the toolbar and posts gag events. With
        // a callback it only hands members to RongIM. The response is cast to String, so the API
        // is expected to deliver text.
        Response.Listener listener = new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                LoadingDialog.hideLoading(ChatActivity.this);
                handleGroupResponse((String) response);

            }

            public void handleGroupResponse(String response) {
                // The loading dialog is already hidden at this point, so an empty response just
                // ends the request.
                if (TextUtils.isEmpty(response)) return;
                if (JsonUtils.parseCode(response) == 0) {
                    // Kept on the activity, because intoNoticeList, the details button and
                    // portrait clicks all read it later.
                    groupEntity = JsonUtils.fromJson2(JsonUtils.getDataField(response), GroupEntity.class);
                    if (callback == null) {
                        //显示时间
                        if (groupEntity != null) {
                            // Shows the trip as start date " 至 " end date, each passed through
                            // DateUtils.formatDate.
                            toolBarContent.setText(DateUtils.formatDate(groupEntity.getStartDate()) + " 至 " + DateUtils.formatDate(groupEntity.getEndDate()));
                            //根据群人员信息 广播操作
                            if (groupEntity.getTourMembers() != null) {
                                for (TourMemberEntity member : groupEntity.getTourMembers()) {
                                    //判断是否领队
                                    if (TouristsApplication.getInstance().getCurrentUser().getId().equals(member.getUserId()) && member.getUserType() == 4) {
                                        // Once set, it skips every restriction event below, so the
                                        // leader only ever receives gag type 2.
                                        isFriend = true;
                                        //发送广播 该人是领队 可以设置禁言
                                        BaseEvent baseEvent = new BaseEvent(BaseEvent.Type.CHAT_GAG);
                                        baseEvent.setGagType(2);
                                        EventBus.getDefault().post(baseEvent);
                                        break;
                                    }
                                }
                            }

                            // Only one event is posted, checked in this order: state 3 gives type
                            // 3, state 1 gives type 4, and silencedAll 1 gives type 1. For
                            // example, state 3 together with silencedAll 1 posts only type 3.
                            if (!isFriend) {
                                if (groupEntity.getState() == 3) {
                                    //领队关闭群 禁止所有人发言
                                    BaseEvent baseEvent = new BaseEvent(BaseEvent.Type.CHAT_GAG);
                                    baseEvent.setGagType(3);
                                    EventBus.getDefault().post(baseEvent);
                                } else if (groupEntity.getState() == 1) {
                                    //领队结束了旅程
                                    BaseEvent baseEvent = new BaseEvent(BaseEvent.Type.CHAT_GAG);
                                    baseEvent.setGagType(4);
                                    EventBus.getDefault().post(baseEvent);
                                } else if (groupEntity.getSilencedAll() == 1) {
                                    //除了 领队  禁止所有人发言
                                    //发送广播 该人是否禁言
                                    BaseEvent baseEvent = new BaseEvent(BaseEvent.Type.CHAT_GAG);
                                    baseEvent.setGagType(1);
                                    EventBus.getDefault().post(baseEvent);
                                }
                            }
                        }

                    } else {
                        // RongIM's callback is reached only when the code is 0 and the entity
                        // parsed. Otherwise it is not invoked.
                        if (groupEntity != null)
                            setMembers(groupEntity.getTourMembers(), callback);
                    }
                }

            }
        };

        // targetId serves as the group id for this lookup.
        TouristApi.fetchTourDetail(this, "", targetId, listener);
        // Every call shows the loading dialog, including each call made through the members
        // provider. The response listener hides it.
        LoadingDialog.showLoading(this);
    }

    private void getTopNotice() {
        // Without a targetId no notice is requested, and the banner keeps its layout state.
        if (!TextUtils.isEmpty(targetId)) {

            WeakActivityListener listener = new WeakActivityListener(this) {
                void handleNotice(String response) {
                    // The base handling runs first. The isFinishing check then avoids touching
                    // views of a screen that is closing.
                    super.onResponse(response);
                    if (isFinishing()) return;
                    if (TextUtils.isEmpty(response)) {
                        return;
                    } else {
                        dealTopNoticeData(response);
                    }
                }

                @Override
                public void onResponse(Object response) {
                    handleNotice((String) response);
                }
            };
            TouristApi.fetchLastNotice(this, targetId, listener);
        }
    }

    private void initView() {
        // Private chats hide the notice and details icons and may learn fromGroup asynchronously
        // from the single latest message.
        if (mConversationType == ConversationType.PRIVATE) {
            ivChat.setVisibility(View.GONE);
            ivChatDetails.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(mTargetId)) {
                RongIM.getInstance().getLatestMessages(mConversationType, mTargetId, 1, new RongIMClient.ResultCallback() {

                    @Override
                    public void onSuccess(Object o) {
                        List<Message> list = (List<Message>) o;

                        // The message's extra is copied only when fromGroup is still empty when
                        // the result arrives. A fromGroup taken from the intent therefore wins.
                        // Later messages in the list overwrite earlier ones.
                        if (TextUtils.isEmpty(fromGroup)) {
                            if (list != null) {
                                for (Message message : list) {
                                    MessageContent messageContent = message.getContent();

                                    if (messageContent instanceof TextMessage) {
                                        TextMessage textMessage = (TextMessage) messageContent;
                                        fromGroup = textMessage.getExtra();
                                    } else if (messageContent instanceof LocationMessage) {
                                        LocationMessage locationMessage = (LocationMessage) messageContent;
                                        fromGroup = locationMessage.getExtra();
                                    } else if (messageContent instanceof VoiceMessage) {
                                        VoiceMessage voiceMessage = (VoiceMessage) messageContent;
                                        fromGroup = voiceMessage.getExtra();
                                    } else if (messageContent instanceof ImageMessage) {
                                        ImageMessage imageMessage = (ImageMessage) messageContent;
                                        fromGroup = imageMessage.getExtra();
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(fromGroup)) {
                                toolBarContent.setText("来自" + fromGroup);
                            }
                        }

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        Log.d(TAG, "errorCode === " + errorCode);
                    }
                });
            }
            // Shows a fromGroup that came from the intent right away. The asynchronous result
            // above covers the case where it was empty.
            if (!TextUtils.isEmpty(fromGroup)) {
                toolBarContent.setText("来自" + fromGroup);
            }
        } else {
            ivChat.setVisibility(View.VISIBLE);
            ivChatDetails.setVisibility(View.VISIBLE);
        }

        // Set on the RongIM singleton, so it applies to every send after this screen opens. It is
        // cleared in onDestroy.
        io.rong.imkit.RongIM.getInstance().setSendMessageListener(new RongIM.OnSendMessageListener() {
            //发送消息前
            @Override
            public Message onSend(Message message) {

                MessageContent messageContent = message.getContent();
                // Only text messages go through the sensitive-word check. AppConfig.sensitiveWords
                // is a "|"-separated list and matching is by substring: with "abc|xyz", the text
                // "hi xyz" matches "xyz".
                if (messageContent instanceof TextMessage) {
                    TextMessage textMessage = (TextMessage) messageContent;
                    if (!TextUtils.isEmpty(AppConfig.sensitiveWords)) {

                        String contentStr = textMessage.getContent();
                        String[] sensitiveWordStrings = AppConfig.sensitiveWords.split("\\|");
                        boolean isSensitive = false;
                        for (int i = 0; i < sensitiveWordStrings.length; i++) {
                            if (contentStr.contains(sensitiveWordStrings[i])) {
                                isSensitive = true;
                                break;

                            }
                        }
                        if (isSensitive) {
                            ToastUtils.showToast(ChatActivity.this, "你发送的内容涉及敏感信息！");
                            // Any match shows the toast, and null is returned in place of the
                            // message.
                            return null;

                        }
                    }
                }
                // A group message without fromGroup gets a JSON extra with userType "2". Other
                // non-private types pass through unchanged. Private chats, and any chat where
                // fromGroup is set, get fromGroup as the extra, which can be null or empty in a
                // private chat.
                if (TextUtils.isEmpty(fromGroup) && mConversationType != ConversationType.PRIVATE) {
                    if (mConversationType == ConversationType.GROUP) {

                        String messageContent1 = JsonUtils.buildJsonObject("userType", "2");
                        if (messageContent instanceof TextMessage) {
                            TextMessage textMessage = (TextMessage) messageContent;
                            textMessage.setExtra(messageContent1);
                        } else if (messageContent instanceof LocationMessage) {
                            LocationMessage locationMessage = (LocationMessage) messageContent;
                            locationMessage.setExtra(messageContent1);
                        } else if (messageContent instanceof VoiceMessage) {
                            VoiceMessage voiceMessage = (VoiceMessage) messageContent;
                            voiceMessage.setExtra(messageContent1);
                        } else if (messageContent instanceof ImageMessage) {
                            ImageMessage imageMessage = (ImageMessage) messageContent;
                            imageMessage.setExtra(messageContent1);
                        }

                    } else {
                        return message;
                    }


                } else {
                    if (messageContent instanceof TextMessage) {
                        TextMessage textMessage = (TextMessage) messageContent;
                        textMessage.setExtra(fromGroup);
                    } else if (messageContent instanceof LocationMessage) {
                        LocationMessage locationMessage = (LocationMessage) messageContent;
                        locationMessage.setExtra(fromGroup);
                    } else if (messageContent instanceof VoiceMessage) {
                        VoiceMessage voiceMessage = (VoiceMessage) messageContent;
                        voiceMessage.setExtra(fromGroup);
                    } else if (messageContent instanceof ImageMessage) {
                        ImageMessage imageMessage = (ImageMessage) messageContent;
                        imageMessage.setExtra(fromGroup);
                    }
                }
                return message;
            }

            //发送消息后
            @Override
            public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
                // Nothing is done after a message is sent.
                return false;
            }
        });

        toolBarTitle.setText(title);
        // Registered on the RongContext singleton and cleared in onDestroy. Only portrait clicks
        // are handled here. Each other callback returns false.
        RongContext.getInstance().setConversationClickListener(new RongIM.ConversationClickListener() {
            @Override
            public boolean onUserPortraitClick(Context context, ConversationType conversationType, UserInfo user, String targetId) {
                if (user != null) {
                    // The Rong user id is compared with the current user's rongcloudUid, and a
                    // match opens the user's own profile instead of a member page.
                    if (user.getUserId().equals(TouristsApplication.getInstance().getCurrentUser().getRongcloudUid())) {
                        startActivity(new Intent(ChatActivity.this, PersonalDataActivity.class));
                    } else {
                        Intent toGroupMenbersDetailsIntent = new Intent(context, GroupMenbersDetailsActivity.class);
                        toGroupMenbersDetailsIntent.putExtra("rongId", user.getUserId());
                        if (!TextUtils.isEmpty(fromGroup)) {
                            toGroupMenbersDetailsIntent.putExtra("fromGroup", fromGroup);
                        }
                        // The "chat" flag is added only when the loaded group has state 3, the
                        // closed state that also produces gag type 3.
                        if (groupEntity != null && groupEntity.getState() == 3) {
                            toGroupMenbersDetailsIntent.putExtra("chat", "chat");
                        }
                        startActivity(toGroupMenbersDetailsIntent);
                    }

                } else {
                    ToastUtils.showToast(ChatActivity.this, "数据出错,请稍后再试");
                }
                // Returns true for every portrait click, including the error case with no user.
                return true;
            }

            @Override
            public boolean onUserPortraitLongClick(Context context, ConversationType conversationType, UserInfo user, String targetId) {
                return false;
            }

            @Override
            public boolean onMessageClick(Context context, View view, Message message) {
                return false;
            }

            @Override
            public boolean onMessageLinkClick(Context context, String link, Message message) {
                return false;
            }

            @Override
            public boolean onMessageLongClick(Context context, View view, Message message) {
                return false;
            }

        });
    }

    /**
     * Does nothing until the group details have loaded, so private chats never open the list.
     */
    private void intoNoticeList() {
        if (groupEntity != null) {
            Intent intent = new Intent(this, GroupNoticeActivity.class);
            intent.putExtra("groupId", groupEntity.getId());
            startActivity(intent);
        }
    }

    /**
     * The drawable set here is cast to AnimationDrawable, so this resource must be an
     * animation-list. Each play sets a new completion listener that stops the animation and puts
     * back the static icon.
     */
    private void palyVoice() {
        if (!TextUtils.isEmpty(voicePath)) {
            ivPlay.setImageResource(R.drawable.message_voice_paly);
            final AnimationDrawable animation = (AnimationDrawable) ivPlay.getDrawable();
            if (voicePlayUtils == null) {
                voicePlayUtils = AudioPlayer.getInstance();
            }
            voicePlayUtils.setOnPlayCompleteListener(new AudioPlayer.OnPlayCompleteListener() {
                @Override
                public void onPlayComplete() {
                    animation.stop();
                    ivPlay.setImageResource(R.drawable.message_voice_3);
                }
            });
            voicePlayUtils.play(voicePath);
            animation.start();
        }
    }

    //成员Provider
    private void setMembers(List<TourMemberEntity> members, RongIM.IGroupMemberCallback callback) {
        if (members != null) {
            List<UserInfo> list = new ArrayList<UserInfo>();
            if (members != null) {
                //融云id为空的成员不显示
                for (TourMemberEntity tourMemberEntity : members) {
                    if (tourMemberEntity.getDel() != 0) {
                        Uri mPortraitUri = null;
                        if (!TextUtils.isEmpty(tourMemberEntity.getHeadImg())) {
                            mPortraitUri = Uri.parse(tourMemberEntity.getHeadImg());
                        }
                        if (!TextUtils.isEmpty(tourMemberEntity.getRongcloudUid())) {
                            UserInfo u = new UserInfo(tourMemberEntity.getRongcloudUid(), tourMemberEntity.getName(), mPortraitUri);
                            list.add(u);
                        }
                    }
                }
            }
            //添加到会话 缓存用户列表
            callback.onGetGroupMembersResult(list);
        }
    }

    /**
     * tv_more and iv_chat_notice both open the notice list. iv_person_details passes targetId as
     * the Rong id of the private chat partner.
     */
    @OnClick({R.id.tv_more, R.id.iv_back, R.id.iv_chat_notice, R.id.rl_voice, R.id.iv_chat_details, R.id.iv_person_details})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_more:
                intoNoticeList();
                break;
            case R.id.rl_voice:
                palyVoice();
                break;
            case R.id.iv_chat_notice:
                intoNoticeList();
                break;
            case R.id.iv_chat_details:
                // Group details open only after groupEntity has loaded. Until then a toast is
                // shown.
                if (groupEntity == null) {
                    ToastUtils.showToast(this, "数据出错,请稍后再试");
                    return;
                }
                Intent toGroupDetailsIntent = new Intent(this, GroupDetailsActivity.class);
                toGroupDetailsIntent.putExtra("id", groupEntity.getId());
                toGroupDetailsIntent.putExtra("chat", "chat");
                startActivity(toGroupDetailsIntent);
                break;
            case R.id.iv_person_details:
                Intent toGroupMenbersDetailsIntent = new Intent(this, GroupMenbersDetailsActivity.class);
                toGroupMenbersDetailsIntent.putExtra("rongId", targetId);
                startActivity(toGroupMenbersDetailsIntent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_chat_layout);
        // Views must be bound before initView and any network callbacks touch them.
        ButterKnife.bind(this);
        // Registration lets onEvent receive ChatEvent. It is undone in onDestroy.
        EventBus.getDefault().register(this);
        Log.d("haha", " EventBus.getDefault().register(this);");

        initToolbar("", false);

        // Any failure here, such as an intent with no data, leaves these fields null and
        // continues.
        try {
            title = getIntent().getData().getQueryParameter("title");
            targetId = getIntent().getData().getQueryParameter("targetId");
            fromGroup = getIntent().getData().getQueryParameter("fromGroup");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (getIntent().getData() != null) {
                // The last path segment names the type in upper case, so ".../group" becomes
                // GROUP. An unknown segment throws and is caught, which leaves the type null.
                // initView then takes the non-private branch.
                mConversationType = ConversationType.valueOf(getIntent().getData().getLastPathSegment().toUpperCase(Locale.US));
                mTargetId = getIntent().getData().getQueryParameter("targetId");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        initView();
        // Details are fetched first with no callback for the toolbar and gag events. The provider
        // is then registered so RongIM can ask for members.
        if (mConversationType == ConversationType.GROUP) {
            getGroupDetails(null);
            setGroupMenberProvider();
        }


    }

    @Override
    protected void onDestroy() {
        // Clears every global listener and provider set on the RongIM singletons, so later
        // conversations do not call back into this finished activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        LoadingDialog.hideLoading(this);
        RongIM.getInstance().setSendMessageListener(null);
        RongContext.getInstance().setConversationClickListener(null);
        if (mConversationType == ConversationType.GROUP) {
            RongIM.getInstance().setGroupMembersProvider(null);
        }
    }

    /**
     * Any ChatEvent posted on the EventBus closes this screen, whatever it carries.
     */
    public void onEvent(final ChatEvent event) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The notice is fetched on every resume, so returning from the notice list refreshes the
        // banner.
        if (mConversationType == ConversationType.GROUP) {
            getTopNotice();
        }
    }


    /**
     * Each member request from RongIM triggers a new tour-detail fetch that feeds the callback.
     * The group id RongIM passes is ignored in favour of targetId.
     */
    public void setGroupMenberProvider() {
        //设置群成员的信息-- 群组按成员处理
        RongIM.getInstance().setGroupMembersProvider(new RongIM.IGroupMembersProvider() {
            @Override
            public void getGroupMembers(String s, RongIM.IGroupMemberCallback iGroupMemberCallback) {
                getGroupDetails(iGroupMemberCallback);
            }
        });
    }
}
