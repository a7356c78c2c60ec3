/*
 * Shows one group member's profile and a paged list of that member's dynamics, with liking,
 * commenting, chatting and remark editing. onCreate reads who to show from the intent, builds the
 * list and calls loadDynamics. The first page's response also carries the user object, so the
 * header is filled by fillMemberInfo only after page 0 arrives, and most handlers check
 * memberEntity for null until then. Scrolling to the bottom raises pageIndex and loads the next
 * page, and failed loads roll it back. A comment is aimed at an item by showCommentInput and sent
 * by submitComment, and leaving the screen runs updateRemark.
 */
package com.talvovia.tourists.mygroup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.talvovia.tourists.baseUi.ShowBigViewActivity;
import com.talvovia.tourists.entity.ChatEvent;
import com.talvovia.tourists.entity.CommentEntity;
import com.talvovia.tourists.entity.DynamicEntity;
import com.talvovia.tourists.entity.TourMemberEntity;
import com.talvovia.tourists.find.dynamic.DynamicAdapter;
import com.talvovia.tourists.find.dynamic.MyDynamicActivity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.utils.ImageLoader;
import com.talvovia.tourists.utils.UsageTracker;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.view.LoadingDialog;
import com.talvovia.tourists.view.LoadmoreScrollView;
import com.talvovia.tourists.web.CommonWebViewActivity;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.List;

/**
 * initToolbar and startTime are not declared here, so they come from BaseActivity or one of its
 * superclasses.
 */
public class GroupMenbersDetailsActivity extends BaseActivity {
    private LinearLayoutManager layoutManager;
    private DynamicAdapter dynamicAdapter;

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_signature)
    TextView tvSignature;
    @BindView(R.id.rl_phone)
    RelativeLayout rlPhone;

    @BindView(R.id.rl_comment_input)
    RelativeLayout rl_comment_input;

    @BindView(R.id.et_input)
    EditText et_input;

    @BindView(R.id.tv_chat)
    TextView tv_chat;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.scrollView)
    LoadmoreScrollView scrollView;

    @BindView(R.id.ll_like)
    LinearLayout llLike;

    @BindView(R.id.iv_like)
    ImageView ivLike;

    @BindView(R.id.tv_like)
    TextView tv_like;
    @BindView(R.id.btn_chat)
    Button btnChat;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.et_remark_name)
    EditText etRemarkName;
    @BindView(R.id.tv_banned)
    TextView tvBanned;
    @BindView(R.id.iv_guide_details)
    ImageView ivGuideDetails;
    @BindView(R.id.iv_head)
    ImageView ivHead;

    /**
     * memberId and userType are set when the intent has "id"; otherwise rongId may be set. The
     * unused identifier stays null and is still passed to the fetch request.
     */
    private String memberId;
    private String userType;
    /**
     * Null until page 0 is parsed, or if parsing the "user" field fails.
     */
    private TourMemberEntity memberEntity;

    private String rongId;
    /**
     * Passed as the last argument of startConversation, and replaced with "" when no extra was
     * supplied.
     */
    private String fromGroup;
    /**
     * The remark as loaded, turned into "" when the server sends none. It stays null until page 0
     * is parsed, and updateRemark sends nothing while it is null.
     */
    private String remark;
    private String nickname;
    private boolean canRemark;
    private InputMethodManager inputMethodManager;

    /**
     * Copied from memberEntity in fillMemberInfo and sent by updateRemark.
     */
    private String userId;
    /**
     * Set by showCommentInput and read by submitComment, so a comment always goes to the dynamic
     * whose input was opened last.
     */
    private String dynamicId;
    /**
     * Null means a top-level comment on the dynamic. Otherwise the new comment is a reply, and
     * this comment's id is sent as its parent.
     */
    private CommentEntity replyComment;
    /**
     * Zero-based page number. The request offset is pageIndex * pageSize, so page 2 with size 10
     * starts at 20.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    /**
     * Cleared when a page returns fewer than pageSize items, which stops further scroll-triggered
     * loads.
     */
    private boolean hasMore = true;
    /**
     * Blocks repeated bottom-of-scroll events while a page request is in flight. Every
     * loadDynamics response clears it.
     */
    private boolean isLoadingMore = false;
    /**
     * Adapter position that the returned comment is added to after a successful submit.
     */
    private int commentPosition = -1;
    /**
     * Set once a comment request is issued and cleared on any response, so a double tap on send
     * sends only one request.
     */
    private boolean isSubmittingComment = false;
    private boolean hasLoaded = false;
    /**
     * Set at the start of onDestroy so the remark save made there does not show a loading dialog.
     */
    private boolean isDestroying = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mygroup_menber_details_layout);
        ButterKnife.bind(this);
        inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // "id" takes precedence, so if both extras are present, rongId is ignored.
        if (getIntent().hasExtra("id")) {
            memberId = getIntent().getStringExtra("id");
            userType = getIntent().getStringExtra("userType");
        } else if (getIntent().hasExtra("rongId")) {
            rongId = getIntent().getStringExtra("rongId");
        }
        if (getIntent().hasExtra("fromGroup")) {
            fromGroup = getIntent().getStringExtra("fromGroup");
        }
        // Defaults to false when the extra is absent.
        canRemark = getIntent().getBooleanExtra("can_remark", false);

        // The adapter must exist before loadDynamics, because the response handler calls
        // dynamicAdapter.setData.
        initRecyclerAndListeners();
        loadDynamics();
    }

    /**
     * Handles a response with code 0. Its data object holds "user" and "dynamicInfoList", and the
     * list itself sits in the data field nested inside dynamicInfoList. The user is parsed and
     * shown only for page 0.
     */
    private void onDynamicListResponse(String response) {

        if (pageIndex == 0) {
            String data = JsonUtils.getDataField(response);
            data = JsonUtils.getStringField(data, "user");
            memberEntity = JsonUtils.fromJson2(data, TourMemberEntity.class);
            fillMemberInfo();
        }
        response = JsonUtils.getStringField(JsonUtils.getDataField(response), "dynamicInfoList");

        List<DynamicEntity> dynamicEntityList = JsonUtils.parseListWithGson(JsonUtils.getDataField(response), DynamicEntity.class);

        // A null list on the first page leaves the adapter empty and untouched.
        if (dynamicEntityList == null && pageIndex == 0) {
            return;
        } else {
            // With pageSize 10, a page of 7 items sets hasMore to false, so no further pages are
            // requested. A full page of 10 keeps loading enabled.
            if (dynamicEntityList.size() < pageSize) {
                hasMore = false;
            } else {
                hasMore = true;
            }

            // Page 0 replaces the adapter's data. Later pages append, and only when they contain
            // items.
            if (pageIndex == 0) {
                dynamicAdapter.setData(dynamicEntityList, false);
            } else {
                if (dynamicEntityList.size() > 0) {
                    dynamicAdapter.setData(dynamicEntityList, true);
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.group_details_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.details);
        // Only user types 1 and 3 get the details item. While memberEntity is still null, the item
        // keeps the visibility defined in the menu resource.
        if (memberEntity != null) {
            if (memberEntity.getUserType() == 1 || memberEntity.getUserType() == 3) {
                menuItem.setVisible(true);
            } else {
                menuItem.setVisible(false);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        } else if (menuItem.getItemId() == R.id.details) {
            // Opens the member's guide page in the web view without its toolbar, keyed by the
            // member's user id, the same as tapping the guide details icon.
            if (memberEntity != null) {
                Intent intent = new Intent(this, CommonWebViewActivity.class);
                intent.putExtra("noToolbar", "noToolbar");
                intent.putExtra("url", "http://guide-portal.example/ctm/guide/index.html?guideId=" + memberEntity.getUserId());
                startActivity(intent);
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private void updateRemark() {
        String inputString = etRemarkName.getText().toString().trim();
        Log.e("GroupMemebers", "updateRemark: " + inputString + ", remark: " + remark);
        // Only a trimmed value that differs from the loaded remark is sent. The dialog is shown
        // after the request has been issued, unless the screen is being destroyed.
        if (remark != null && !inputString.equals(remark)) {
            // Hides the loading dialog on any response. It toasts on an empty response or a
            // non-zero code, and changes nothing on screen after success.
            WeakActivityListener<String> listener = new WeakActivityListener<String>(this) {
                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    LoadingDialog.hideLoading(GroupMenbersDetailsActivity.this);
                    Log.e("GroupDetailsActivity", "onResponse: " + "请求回来了");
                    if (TextUtils.isEmpty(response)) {
                        ToastUtils.showToast(GroupMenbersDetailsActivity.this, "获取数据出错");
                        return;
                    }
                    int code = JsonUtils.parseCode(response);
                    if (code != 0) {
                        String msg = JsonUtils.getMessageField(response);
                        ToastUtils.showToast(GroupMenbersDetailsActivity.this, msg);
                    }
                }
            };
            TouristApi.updateFriendRemark(this, userId, userType, inputString, listener);
            if (!isDestroying) {
                LoadingDialog.showLoading(this);
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Because updateRemark runs here, an edited remark is saved once, when the screen is left,
        // not on every keystroke.
        isDestroying = true;
        updateRemark();
        if (inputMethodManager != null) {
            inputMethodManager = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1001 with RESULT_OK is handled. With remark "A" and nickname "B", the name
        // line shows "A" and the extra line shows "昵称: B". An empty remark leaves the display
        // unchanged.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String remarkName = bundle.getString("remark");
            if (TextUtils.isEmpty(remarkName)) return;
            tvRemark.setVisibility(View.VISIBLE);
            tvName.setText(remarkName);
            tvRemark.setText(String.format("昵称: %s", nickname));
        }
    }


    private void fillMemberInfo() {
        // The toolbar title is set before the null check, so it appears even when the user could
        // not be parsed.
        initToolbar("详细资料");
        if (memberEntity == null) return;
        userId = memberEntity.getUserId();
        remark = memberEntity.getRemark();
        // Because a missing remark becomes "", typing a first remark for a member who had none
        // counts as a change in updateRemark.
        if (remark == null) {
            remark = "";
        }

        if (memberEntity.getUserType() == 1 || memberEntity.getUserType() == 3 || memberEntity.getUserType() == 5) {
            //用户类型为 1、3、5 时显示喜欢区域
            llLike.setVisibility(View.VISIBLE);
            tv_like.setText(memberEntity.getUpvote());
            // 0 shows the unliked icon, and any other value shows the liked one.
            if (memberEntity.getIsUpvote() == 0) {
                ivLike.setImageResource(R.drawable.mygroup_guide_unlike);
            } else {
                ivLike.setImageResource(R.drawable.mygroup_guide_like);
            }
        } else {
            llLike.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(memberEntity.getHeadImg())) {
            ImageLoader.loadAvatar(getApplicationContext(), memberEntity.getHeadImg(), ivHead, R.drawable.me_default_head);
        } else {
            ivHead.setImageResource(R.drawable.me_default_head);
        }
        nickname = memberEntity.getName();
        tvName.setText(memberEntity.getName());
        if (!TextUtils.isEmpty(remark)) {
            etRemarkName.setText(remark);
            // Puts the caret after the prefilled remark, so typing continues at the end.
            etRemarkName.setSelection(remark.length());
        }
        Drawable drawable = null;
        // Sex 0 gets the female icon, and every other value gets the male one.
        if (memberEntity.getSex() == 0) {
            drawable = ContextCompat.getDrawable(this, R.drawable.me_female);
        } else {
            drawable = ContextCompat.getDrawable(this, R.drawable.me_male);
        }
        // Bounds are set by hand because setCompoundDrawables draws using the drawable's current
        // bounds and would not show it without them.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tvName.setCompoundDrawables(null, null, drawable, null);
        tvPhone.setText(memberEntity.getMobile());

        syncRongUserInfo();

        // canTalk 1 shows both the chat entry and the phone row. Any other value hides both.
        if (memberEntity.getCanTalk() == 1) {
            tv_chat.setVisibility(View.VISIBLE);
            rlPhone.setVisibility(View.VISIBLE);
        } else {
            tv_chat.setVisibility(View.GONE);
            rlPhone.setVisibility(View.GONE);
        }
    }

    /**
     * 显示并设置评论输入框
     *
     * @param position 当前点评的那一项的数组下标
     * @param comment  对点评的评论
     */
    private void showCommentInput(final int position, DynamicEntity dynamicEntity, CommentEntity comment) {
        // Stores the target position, reply comment and dynamic id for submitComment to use later.
        commentPosition = position;
        replyComment = comment;
        dynamicId = dynamicEntity.getId();

        rl_comment_input.setVisibility(View.VISIBLE);

        et_input.setFocusable(true);
        et_input.requestFocus();
        // Clears leftover text and hint from a previous comment. A reply then gets a hint naming
        // the user being answered.
        et_input.setText("");
        et_input.setHint("");
        if (replyComment != null) {
            et_input.setHint("回复" + replyComment.getNickName() + ":");
        }
        et_input.setFocusableInTouchMode(true);
        inputMethodManager.toggleSoftInputFromWindow(et_input.getWindowToken(), 0, InputMethodManager.HIDE_NOT_ALWAYS);
        // After a 300 ms delay, the screen y of the item below the commented one is measured; for
        // the last item, the item's own top is used instead. The outer scroll view is then moved
        // by the difference to the input bar's top. For example, a measured y of 1500 and an input
        // bar at 1200 scroll by 300.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                int[] location = new int[2];
                // An item count of position + 1 or less means the commented item is the last one,
                // so there is no following child to measure.
                if (dynamicAdapter.getItemCount() <= position + 1) {
                    recyclerView.getChildAt(position).getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标
                } else {
                    recyclerView.getChildAt(position + 1).getLocationOnScreen(location);
                }
                int[] location2 = new int[2];
                rl_comment_input.getLocationOnScreen(location2);

                scrollView.scrollBy(0, location[1] - location2[1]);
                Log.d("finddynamic", "itemHeight2 === " + location[1] + "inputHeight2 == " + location2[1]);
            }
        }, 300);
    }

    private void initRecyclerAndListeners() {
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        dynamicAdapter = new DynamicAdapter(this, R.layout.find_dynamic_item_layout);
        recyclerView.setAdapter(dynamicAdapter);

        //由外层 ScrollView 负责滚动
        recyclerView.setNestedScrollingEnabled(false);

        // Any touch on the scroll view closes the comment bar and keyboard. Returning false lets
        // the scroll itself still happen.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rl_comment_input.setVisibility(View.GONE);
                inputMethodManager.hideSoftInputFromWindow(et_input.getWindowToken(), 0);
                return false;
            }
        });


        //滚动到底部时加载下一页
        scrollView.setOnScrollToBottomLintener(new LoadmoreScrollView.OnScrollToBottomListener() {
            @Override
            public void onScrollToBottom(boolean b) {
                if (b) {
                    // pageIndex is raised before loadDynamics because the request offset is
                    // computed from it. The response handler lowers it again on failure.
                    if (hasMore && !isLoadingMore) {
                        dynamicAdapter.showLoadMore();
                        pageIndex++;
                        isLoadingMore = true;
                        loadDynamics();
                    }
                }
            }

            @Override
            public void onScrollTopStateChanged(boolean b) {

            }
        });

        //添加监听
        dynamicAdapter.setOnDynamicClickListener(new DynamicAdapter.OnDynamicClickListener() {
            @Override
            public void onCommentClick(int position, DynamicEntity dynamicEntity, CommentEntity commentEntity) {
                showCommentInput(position, dynamicEntity, commentEntity);
            }

            @Override
            public void onLikeClick(DynamicEntity dynamicEntity, ImageView img_like, TextView tv_like) {
                if (dynamicEntity != null) {
                    likeDynamic(dynamicEntity.getId(), img_like, tv_like);
                }
            }

            @Override
            public void onDeleteClick(DynamicEntity dynamicEntity) {

            }

            @Override
            public void onUserClick(String userId, String userType) {
                // Tapping the logged-in user opens their own dynamics screen. Any other user opens
                // a new instance of this screen with that user's id and type.
                if (TouristsApplication.getInstance().getCurrentUser() != null && TouristsApplication.getInstance().getCurrentUser().getId().equals(userId)) {
                    Intent intent = new Intent(GroupMenbersDetailsActivity.this, MyDynamicActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(GroupMenbersDetailsActivity.this, GroupMenbersDetailsActivity.class);
                    intent.putExtra("id", userId);
                    intent.putExtra("userType", userType);
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Puts the member's rongcloud id, name and avatar into RongIM's user info cache. It is skipped
     * when there is no rongcloud id, and the avatar is null when there is no head image.
     */
    private void syncRongUserInfo() {
        if (memberEntity == null || TextUtils.isEmpty(memberEntity.getRongcloudUid())) {
            return;
        }
        String headImg = memberEntity.getHeadImg();
        Uri portraitUri = null;
        if (!TextUtils.isEmpty(headImg)) {
            portraitUri = Uri.parse(headImg);
        }
        UserInfo userInfo = new UserInfo(memberEntity.getRongcloudUid(), memberEntity.getName(), portraitUri);
        RongIM.getInstance().refreshUserInfoCache(userInfo);
    }

    /**
     * Sends an upvote for this member. On code 0, the response's data field is handed to the
     * animation, which shows it as the new like count.
     */
    private void likeMember() {
        if (memberEntity == null) return;
        WeakActivityListener<String> listener = new WeakActivityListener<String>(this) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (!isFinishing() && !TextUtils.isEmpty(response)) {
                    int code = JsonUtils.parseCode(response);
                    if (code == 0) {
                        //点赞成功
                        String data = JsonUtils.getDataField(response);
                        playLikeAnimation(data);
                    } else {
                        String msg = JsonUtils.getMessageField(response);
                        ToastUtils.showToast(GroupMenbersDetailsActivity.this, msg);
                    }
                }
            }
        };
        TouristApi.upvoteGuide(this, memberEntity.getUserId(), listener);
    }

    /**
     * The icon first rotates a full turn in 300 ms, then grows from 0.2 to full size on both axes
     * with an overshoot of tension 4, taking about 600 ms in all.
     */
    private void playLikeAnimation(final String likes) {
        AnimatorSet animatorSet = new AnimatorSet();
        OvershootInterpolator overs = new OvershootInterpolator(4);
        AccelerateInterpolator acce = new AccelerateInterpolator();

        ObjectAnimator rotation = ObjectAnimator.ofFloat(ivLike, "rotation", 0f, 360f)
                .setDuration(300);
        rotation.setInterpolator(acce);

        ObjectAnimator scaleX = ObjectAnimator
                .ofFloat(ivLike, "scaleX", .2f, 1f).setDuration(300);
        scaleX.setInterpolator(overs);

        ObjectAnimator scaleY = ObjectAnimator
                .ofFloat(ivLike, "scaleY", .2f, 1f).setDuration(300);
        scaleY.setInterpolator(overs);
        // The listener is on scaleY, so the icon switches to liked when the scaling starts, after
        // the rotation. The count text changes when the scaling ends.
        scaleY.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                ivLike.setImageResource(R.drawable.mygroup_guide_like);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                tv_like.setText(likes);
            }
        });

        animatorSet.play(scaleX).with(scaleY).after(rotation);
        animatorSet.start();
    }

    /**
     * On success, marks the tapped item's icon as liked and adds one to the count shown in its
     * text, so "12" becomes "13". Text that is not a number leaves the count unchanged.
     */
    private void likeDynamic(String dynamicId, final ImageView likeIcon, final TextView likeCount) {
        WeakActivityListener<String> listener = new WeakActivityListener<String>(this) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (!isFinishing() && !TextUtils.isEmpty(response)) {
                    int code = JsonUtils.parseCode(response);
                    if (code == 0) {
                        likeIcon.setImageResource(R.drawable.mygroup_travel_like);
                        try {
                            int likeCounts = Integer.parseInt(likeCount.getText().toString());
                            likeCount.setText(likeCounts + 1 + "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        String msg = JsonUtils.getMessageField(response);
                        ToastUtils.showToast(GroupMenbersDetailsActivity.this, msg);
                    }
                }
            }
        };
        TouristApi.upvoteDynamicInfo(this, dynamicId, listener);
    }

    @OnClick({2131755960, 2131755281, 2131755279, 2131755491, 2131755301, 2131755276, 2131755959})
    public void onClick(View view) {
        // Each case compares the clicked view's id with an R.id constant.
        switch (view.getId()) {
            case R.id.iv_head:
                // The full-size view opens only when a member is loaded and has a head image.
                if (memberEntity == null)
                    return;
                if (TextUtils.isEmpty(memberEntity.getHeadImg())) {
                    return;
                }
                Intent intent = new Intent(this, ShowBigViewActivity.class);
                intent.putExtra("image", memberEntity.getHeadImg());
                startActivity(intent);
                break;
            case R.id.ll_like:
                likeMember();
                break;

            case R.id.iv_guide_details:
                if (memberEntity == null) return;
                Intent intent1 = new Intent(this, CommonWebViewActivity.class);
                intent1.putExtra("noToolbar", "noToolbar");
                intent1.putExtra("url", "http://guide-portal.example/ctm/guide/index.html?guideId=" + memberEntity.getUserId());
                startActivity(intent1);
                break;

            case R.id.tv_chat:
                // Chat requires a logged-in user. A ChatEvent is posted on the event bus before
                // the conversation opens.
                if (TouristsApplication.getInstance().getCurrentUser() == null) {
                    ToastUtils.showToast(this, "请登录");
                    return;
                }
                EventBus.getDefault().post(new ChatEvent());
                if (fromGroup == null) {
                    fromGroup = "";
                }
                //有备注则显示备注，否则显示昵称
                String remark = memberEntity.getRemark();
                String name = memberEntity.getName();
                String strshow = remark;
                if (TextUtils.isEmpty(remark)) {
                    strshow = name;
                }

                // A private conversation is opened with the member's rongcloud id, and this screen
                // finishes, so Back does not return to it.
                RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE, memberEntity.getRongcloudUid(), strshow, fromGroup);
                finish();
                break;
            case R.id.tv_send_comment:
                submitComment();
                break;
            case R.id.btn_chat:
                break;
        }
    }

    /**
     * Requests one page at offset pageIndex * pageSize; for example, pageIndex 1 with size 10 asks
     * for items 10 to 19. The profile for the header arrives with page 0 of the same request.
     */
    private void loadDynamics() {
        WeakActivityListener<String> listener = new WeakActivityListener<String>(this) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // Cleared first, so both failure paths below also re-enable loading more.
                isLoadingMore = false;
                if (TextUtils.isEmpty(response)) {
                    // Rolling back means the next scroll to the bottom retries the same page. For
                    // example, a failed page 2 returns pageIndex to 1, and the next load asks for
                    // 2 again.
                    if (pageIndex > 0) {
                        pageIndex--;
                    }
                    return;
                }
                int code = JsonUtils.parseCode(response);

                if (code == 0) {
                    onDynamicListResponse(response);
                } else {
                    if (pageIndex > 0) {
                        pageIndex--;
                    }
                    ToastUtils.showToast(GroupMenbersDetailsActivity.this, JsonUtils.getMessageField(response));
                }
            }
        };
        TouristApi.fetchUserDynamicInfo(this, memberId, userType, rongId, pageIndex * pageSize, pageSize, listener);
    }

    /**
     * 提交评论
     */
    private void submitComment() {

        if (isSubmittingComment) {
            return;
        }

        WeakActivityListener<String> listener = new WeakActivityListener<String>(this) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);

                isSubmittingComment = false;

                if (TextUtils.isEmpty(response)) {
                    return;
                }

                int code = JsonUtils.parseCode(response);

                if (code == 0) {
                    // On success, the input bar and keyboard close, and the returned comment is
                    // added to the item at commentPosition.
                    rl_comment_input.setVisibility(View.GONE);
                    inputMethodManager.hideSoftInputFromWindow(et_input.getWindowToken(), 0);

                    CommentEntity reviewEntityList = JsonUtils.fromJson2(JsonUtils.getDataField(response), CommentEntity.class);

                    if (reviewEntityList != null) {
                        dynamicAdapter.addComment(commentPosition, reviewEntityList);
                    }
                } else {
                    ToastUtils.showToast(GroupMenbersDetailsActivity.this, JsonUtils.getMessageField(response));
                }
            }
        };

        // Empty input only shows a toast, so the submitting flag stays clear and no request is
        // sent.
        if (TextUtils.isEmpty(et_input.getText())) {
            ToastUtils.showToast(this, "请输入评论内容");
        } else {
            String id = "";
            if (replyComment != null) {
                id = replyComment.getId();
            }
            // The constant 3 is passed as the comment type. The parent id is "" for a top-level
            // comment.
            TouristApi.addComment(this, et_input.getText().toString(), dynamicId, 3, id, listener);
            isSubmittingComment = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each pause records the time from startTime to now with UsageTracker under the fixed key
        // "15".
        UsageTracker.recordDuration(this, startTime, System.currentTimeMillis(), "15");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
