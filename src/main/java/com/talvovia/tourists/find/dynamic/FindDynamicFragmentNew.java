/*
 * Shows a paged list of travel posts with a header of shortcut links, a two-item list of hot
 * questions for the chosen destination and a new-message badge, plus an inline comment box under
 * the list. onCreateView inflates and binds the layout and registers for events; onActivityCreated
 * builds the adapters, reads the destination from preferences, then requests questions and the
 * first page of posts. Posts arrive ten at a time at offset start*10, and start is shared state
 * that refresh, initHeadView and deletion reset to 0 and only a successful page response advances.
 * Tapping comment on a post records the target, shows the input box, and a global layout listener
 * scrolls the list when it sees the keyboard appear. City-change events update the destination and
 * reload the questions.
 */
package com.talvovia.tourists.find.dynamic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvovia.tourists.R;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.baseUi.NavigationActivity;
import com.talvovia.tourists.entity.AnswerEntity;
import com.talvovia.tourists.entity.AreaEntity;
import com.talvovia.tourists.entity.CommentEntity;
import com.talvovia.tourists.entity.DynamicEntity;
import com.talvovia.tourists.entity.QuestionEntity;
import com.talvovia.tourists.find.DestinationSwitchActivity;
import com.talvovia.tourists.find.DynamicAdapter;
import com.talvovia.tourists.find.RaidersListActivity;
import com.talvovia.tourists.find.ScenicListActivityNew;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.login.LoginActivity;
import com.talvovia.tourists.utils.GroupNavigator;
import com.talvovia.tourists.utils.LoginUtils;
import com.talvovia.tourists.utils.NetworkUtils;
import com.talvovia.tourists.utils.PreferenceUtils;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.view.CommentsView;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.BaseEvent;

import java.util.Collection;
import java.util.List;

/**
 * 功能：发现—旅游动态fragment
 */

public class FindDynamicFragmentNew extends Fragment {

    public static final int HEADER_SIZE = 1;
    /**
     * Root view from onCreateView; setViewTreeObserver looks up the body layout in it.
     */
    private View view;
    /**
     * Context saved in onAttach, used for intents, navigation helpers and the upvote request.
     */
    private Context context;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.tv_country)
    TextView tvCountry;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private LinearLayoutManager dynamicLayoutManager;
    private DynamicAdapter findDynamicRVAdapter;
    // header
    private HeaderViewHolder headerViewHolder;
    private QuestionAdapter questionAdapter;
    private int newMessage;//最新消息数量

    private String countryName;
    /**
     * Sent with both hot-question requests; set by getCountryData or by parseAreaData on a city
     * change.
     */
    private String countryCode;//目的地的Code

    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    private InputMethodManager inputMethodManager;
    /**
     * Last keyboard height seen by the layout listener; only a change from this value triggers
     * hiding or scrolling.
     */
    private int currentKeyboardH;
    /**
     * Root view height captured at the last keyboard change, the base of getListviewOffset.
     */
    private int screenHeight;
    /**
     * For a reply, the distance from the bottom of the replied comment to the bottom of its post,
     * summed up the view tree.
     */
    private int selectCommentItemOffset;  // 选择一个评论的偏移量
    private int selectDynamicItemH;// 选择条目的高度
    private int rlCommentInputHeight;//评论框输入高度
    /**
     * Index of the next page of posts; 0 means the next response replaces the list instead of
     * being appended.
     */
    private int start; //获取数据的开始值

    // 动态对应的评论UI状态
    @BindView(R.id.rl_comment_input)
    RelativeLayout rlCommentInput;
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.tv_send_comment)
    TextView tvSendComment;
    /**
     * Target of the open comment box; null while the box is hidden, which stops the layout
     * listener from scrolling.
     */
    private CommentConfig commentConfig;
    // 当前选中动态 对应的 位置
    private int currentCommentDynamicPosition;
    private String currentCommentDynamicId;// 当前评论动态Id
    private CommentEntity currentComment;// 当前评论对象
    /**
     * Set once a comment request has been sent and cleared when its response arrives, so repeated
     * taps do not send again.
     */
    private boolean isCommit; // 是否正在上传评论
    private android.support.v7.app.AlertDialog.Builder builder; //删除确认对话框
    @BindView(R.id.bodylayout)
    RelativeLayout bodylayout;

    /**
     * The same layout as bodylayout, kept so onDestroyView removes the listener from the view it
     * was added to.
     */
    private RelativeLayout bodyLayout;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;


    /**
     * 点击事件
     */
    @OnClick({R.id.tv_country, R.id.tv_send_comment, R.id.iv_create_dynamic})
    public void onClick(View view) {
        // Handles the fragment's own clicks; the header views have a separate handler in
        // HeaderViewHolder.
        switch (view.getId()) {



            //目的地选择
            case R.id.tv_country:
                Intent intent = new Intent(getContext(), DestinationSwitchActivity.class);
                startActivity(intent);
                break;
            // 发送动态评论
            case R.id.tv_send_comment:
                addComments();
                break;

            //发布动态
            case R.id.iv_create_dynamic:
                // Publishing needs a signed-in user; the host activity is assumed to be a
                // NavigationActivity, which handles the permission check.
                if (TouristsApplication.getInstance().getCurrentUser() == null) {
                    ToastUtils.showToast(getContext(), "请登录");
                    return;
                }
                if (getActivity() != null) {
                    ((NavigationActivity) getActivity()).checkRecordPermission();
                }
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Order matters: initView creates the adapters the responses write into, and
        // getCountryData sets countryCode before getQuestionData sends it.
        initView();
        getCountryData();
        getQuestionData();
        getDynamicData();
        // Installed last because it needs the view from onCreateView and the comment-box views
        // bound there.
        setViewTreeObserver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_find_dynamic_new, container, false);
        ButterKnife.bind(this, view);
        // Registers for events on the same bus, so onEvent receives city changes; balanced by
        // unregister in onDestroyView.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        // Removing the listener here stops it from running against this fragment's views once they
        // are destroyed.
        if (globalLayoutListener != null) {
            bodyLayout.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
            globalLayoutListener = null;
        }
        super.onDestroyView();
    }

    /**
     * 设置ViewTreeObserver
     */
    private void setViewTreeObserver() {

        bodyLayout = (RelativeLayout) view.findViewById(R.id.bodylayout);
        ViewTreeObserver viewTreeObserver = bodyLayout.getViewTreeObserver();
        viewTreeObserver
                .addOnGlobalLayoutListener(globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // The visible display frame is the part of the window not covered by the
                        // keyboard, so its height shrinks when the keyboard opens.
                        Rect r = new Rect();
                        bodyLayout.getWindowVisibleDisplayFrame(r);

                        int statusBarH = getStatusBarHeight();//状态栏高度
                        int screenH = bodyLayout.getRootView().getHeight();
                        // r.top is forced to the status bar height so the formula below gives the
                        // same result with or without an immersive status bar.
                        if (r.top != statusBarH) {
                            //在沉浸式状态栏时r.top＝0，通过getStatusBarHeight获取状态栏高度
                            r.top = statusBarH;
                        }
                        // Example: screenH 1920, r.top 72, r.bottom 1000 gives 1920 - 928 = 992;
                        // with no keyboard and r.bottom 1920 it gives 72, which is just the status
                        // bar.
                        int keyboardH = screenH - (r.bottom - r.top);
                        Log.d("ContentValues", "screenH＝ " + screenH + " &keyboardH = " + keyboardH + " &r.bottom=" + r.bottom + " &top=" + r.top + " &statusBarH=" + statusBarH);
                        // Global layout fires often, so work is done only when the measured
                        // keyboard height has changed.
                        if (keyboardH != currentKeyboardH) {//当键盘弹出隐藏的时候会 调用此方法。
                            currentKeyboardH = keyboardH;
                            screenHeight = screenH;//应用屏幕的高度
                            // Read here because the box is visible at this point, and
                            // getListviewOffset needs its height.
                            rlCommentInputHeight = rlCommentInput.getHeight();
                            //隐藏键盘
                            if (keyboardH < 150) {
                                updateEditTextBodyVisible(View.GONE, null);
                            } else if (dynamicLayoutManager != null && commentConfig != null) {
                                // Adds 1 for the header row that comes before the posts, then
                                // places the post so that it ends just above the input box.
                                dynamicLayoutManager.scrollToPositionWithOffset(commentConfig.dynamicPosition + 1, getListviewOffset(commentConfig));

                            }
                        }
                    }
                });
    }

    private void initView() {
        dynamicLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(dynamicLayoutManager);
        // The header is set before the adapter is attached, so position 0 is the header and post i
        // sits at adapter position i + 1.
        findDynamicRVAdapter = new DynamicAdapter(null);
        findDynamicRVAdapter.setClickListener(itemClickListener);
        View headerView = LayoutInflater.from(context).inflate(R.layout.item_find_dynamic_rv_header, recyclerView, false);
        headerViewHolder = new HeaderViewHolder(headerView);
        findDynamicRVAdapter.setHeaderView(headerView);
        recyclerView.setAdapter(findDynamicRVAdapter);
        // Scrolling to the end calls requestLoadMoreListener, which fetches the page at the
        // current start.
        findDynamicRVAdapter.setOnLoadMoreListener(requestLoadMoreListener, recyclerView);


        //隐藏键盘
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean flag = false;
                if (rlCommentInput.getVisibility() == View.VISIBLE) {
                    updateEditTextBodyVisible(View.GONE, null);
                    flag = true;
                }
                return flag;
            }
        });


        // The question list sits inside the scrolling feed, so its own nested scrolling is turned
        // off.
        headerViewHolder.rvQuestion.setLayoutManager(new LinearLayoutManager(getContext()));
        questionAdapter = new QuestionAdapter(null);
        // Shown in the header whenever the question list is empty.
        questionAdapter.setEmptyView(R.layout.item_dynamic_newest_question_empty, headerViewHolder.rvQuestion);

        questionAdapter.setOnItemClickListener(mOnItemClickListener);
        questionAdapter.setListener(mItemClickListener);
        headerViewHolder.rvQuestion.setAdapter(questionAdapter);
        headerViewHolder.rvQuestion.setNestedScrollingEnabled(false);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting start makes the next posts response replace the list; questions are
                // refreshed along with it.
                start = 0;
                getDynamicData();
                getQuestionData();
            }
        });

    }

    /**
     * item的点击事件
     */
    private DynamicAdapter.DynamicActionListener itemClickListener = new DynamicAdapter.DynamicActionListener() {

        @Override
        public void onDelete(DynamicEntity dynamicEntity) {
            if (dynamicEntity != null) {
                showDeleteDialog(dynamicEntity.getId());
            }
        }


        @Override
        public void onLike(DynamicEntity dynamicEntity, ImageView imageView, TextView textView) {
            likeDynamic(dynamicEntity.getId(), imageView, textView);
        }

        @Override
        public void onComment(DynamicEntity dynamicEntity, CommentEntity commentEntity) {
            // 添加评论 交互
            addCommentDeal(dynamicEntity, commentEntity);
        }

        @Override
        public void onVideoClick(String videoUrl) {
            GroupNavigator.openVideo(context, videoUrl);
        }

        @Override
        public void onImageClick(String picUrl, int position) {
            GroupNavigator.openImages(context, picUrl, position);
        }

        @Override
        public void onUserClick(String userId, String type) {
            GroupNavigator.openUserPage(context, userId, type);
        }
    };
    /**
     * 可能感兴趣的点击事件
     */
    private BaseQuickAdapter.OnItemClickListener mOnItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Opens the tapped question by id, read from the adapter's current data.
            QuestionEntity question = (QuestionEntity) adapter.getData().get(position);
            int questionId = question.getId();
            GroupNavigator.openQuestion(context, questionId);

        }
    };

    /**
     * 可能感兴趣点赞的点击事件
     */
    private QuestionAdapter.OnQuestionVoteListener mItemClickListener = new QuestionAdapter.OnQuestionVoteListener() {
        @Override
        public void onVoteClick(QuestionEntity question) {
            AnswerEntity answerEntity = question.getQuestionAnswer();
            int index = questionAdapter.getData().indexOf(question);
            // Nothing happens when the question has no answer; an already upvoted answer only
            // shows a toast; a guest is sent to login.
            if (null != answerEntity) {
                if (answerEntity.getIsUpvote() == 1) {
                    ToastUtils.showToast(context, "您已经点过赞了");
                } else {
                    if (LoginUtils.isLoggedIn()) {
                        upvoteAnswer(answerEntity.getId());
                        // The answer is marked as upvoted and its count raised right away, without
                        // waiting for the server's reply.
                        answerEntity.setIsUpvote(1);
                        answerEntity.setUpvoteNum(answerEntity.getUpvoteNum() + 1);
                        questionAdapter.notifyItemChanged(index);
                    } else {
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        startActivity(intent);
                    }
                }
            }
        }
    };

    BaseQuickAdapter.RequestLoadMoreListener requestLoadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            getDynamicData();
        }
    };


    /**
     * 添加评论的点击事件
     */
    private void addCommentDeal(DynamicEntity dynamicEntity, CommentEntity commentEntity) {
        // A signed-in user is needed before any comment state is set up.
        if (TouristsApplication.getInstance().getCurrentUser() == null) {
            ToastUtils.showToast(getContext(), "请登录后再评论");
            return;
        }
        // Index among the posts only, without the header; list lookups add 1 for the header.
        int dynamicPosition = findDynamicRVAdapter.getData().indexOf(dynamicEntity);
        CommentConfig commentConfig = new CommentConfig();
        // A null comment means a new comment on the post; otherwise it is a reply, and its index
        // in the post's comment list is recorded for measuring.
        if (commentEntity == null) {
            //发布评论
            commentConfig.dynamicPosition = dynamicPosition;
            commentConfig.commentType = CommentConfig.Type.PUBLIC;
        } else {
            //回复评论
            commentConfig.commentPosition = dynamicEntity.getComments().indexOf(commentEntity);
            commentConfig.dynamicPosition = dynamicPosition;
            commentConfig.commentType = CommentConfig.Type.REPLY;
        }
        // 能评论
        currentCommentDynamicId = dynamicEntity.getId();
        currentComment = commentEntity;
        currentCommentDynamicPosition = dynamicPosition;
        // 控制评论弹出框 UI
        etInput.setText("");
        etInput.setHint("");
        if (currentComment != null) {
            etInput.setHint("回复" + currentComment.getNickName() + ":");
        }
        showEditTextBody(commentConfig);
    }


    /**
     * 显示评论框
     */
    public void showEditTextBody(CommentConfig commentConfig) {
        updateEditTextBodyVisible(View.VISIBLE, commentConfig);
    }

    /**
     * 更新评论框的显示与隐藏
     */
    public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {
        // Storing null while hiding is what stops the layout listener from scrolling; showing
        // stores the target that it will scroll to.
        this.commentConfig = commentConfig;
        rlCommentInput.setVisibility(visibility);
        // Measured before the keyboard opens, while the post is still on screen, so the layout
        // listener has the height when it fires.
        measureCircleItemHighAndCommentItemOffset(commentConfig);
        if (View.VISIBLE == visibility) {
            etInput.requestFocus();
            // 显示输入法
            LoginUtils.showSoftInput(context, etInput);

        } else if (View.GONE == visibility) {
            LoginUtils.hideSoftInput(context, etInput);
        }
    }

    /**
     * 测量偏移量
     */
    private void measureCircleItemHighAndCommentItemOffset(CommentConfig commentConfig) {
        if (commentConfig == null)
            return;

        // getChildAt counts from the first visible row, and the 1 is the header. Example: post 4
        // with first visible row 3 is child 2.
        int firstPosition = dynamicLayoutManager.findFirstVisibleItemPosition();
        // 只能返回当前可见区域（列表可滚动）的子项
        View selectCircleItem = dynamicLayoutManager.getChildAt(commentConfig.dynamicPosition + 1 - firstPosition);
        // If the post is off screen, the height from an earlier measurement is kept.
        if (selectCircleItem != null) {
            selectDynamicItemH = selectCircleItem.getHeight();
        }

        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
            // 回复评论的时候
            CommentsView commentLv = (CommentsView) selectCircleItem.findViewById(R.id.commentview);
            if (commentLv != null) {
                //找到要回复的评论view,计算出该view距离所属动态底部的距离
                View selectCommentItem = commentLv.getChildAt(commentConfig.commentPosition);
                if (selectCommentItem != null) {
                    //选择的commentItem距选择的CircleItem底部的距离
                    selectCommentItemOffset = 0;
                    View parentView = selectCommentItem;
                    // Walks from the comment row up to the post's root view, adding at each level
                    // the gap between the child's bottom and its parent's height. Example: bottom
                    // 200 in a 300 px list adds 100, then list bottom 500 in a 520 px post adds
                    // 20, for a total of 120.
                    do {
                        int subItemBottom = parentView.getBottom();
                        parentView = (View) parentView.getParent();
                        if (parentView != null) {
                            selectCommentItemOffset += (parentView.getHeight() - subItemBottom);
                        }

                    } while (parentView != null && parentView != selectCircleItem);
                }
            }
        }
    }


    /**
     * 计算列表偏移量
     */
    private int getListviewOffset(CommentConfig commentConfig) {
        if (commentConfig == null)
            return 0;
        // Example: 1920 - 400 post - 800 keyboard - 120 box - 150 title - 150 tab = 300, so the
        // post's top is placed 300 px down and its bottom meets the input box.
        int listviewOffset = screenHeight
                - selectDynamicItemH
                - currentKeyboardH
                - rlCommentInputHeight
                - rlTitle.getHeight()
                - context.getResources().getDimensionPixelSize(R.dimen.tab);
        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
            //如果是回复某条评论，则在该评论下面弹出评论框
            listviewOffset = listviewOffset + selectCommentItemOffset;
        }
        Log.i("ContentValues", "listviewOffset : " + listviewOffset);
        return listviewOffset;
    }

    /**
     * 发布评论，接口
     */
    private void addComments() {
        if (isCommit) return;
        WeakActivityListener<String> listener = new WeakActivityListener<String>(getActivity()) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                isCommit = false;
                if (!TextUtils.isEmpty(response)) {
                    // A code of 0 means success; the returned comment is inserted into the post at
                    // the position stored when the box was opened.
                    if (JsonUtils.parseCode(response) == 0) {
                        CommentEntity comment = JsonUtils.fromJson2(JsonUtils.getDataField(response), CommentEntity.class);
                        if (comment != null) {
                            findDynamicRVAdapter.addComment(currentCommentDynamicPosition, comment);
                        }
                        etInput.setText("");
                        // 隐藏评论输入面板
                        updateEditTextBodyVisible(View.GONE, null);
                    } else {
                        ToastUtils.showToast(getContext(), JsonUtils.getMessageField(response));
                    }
                }
            }
        };
        // Nothing is sent and isCommit stays false when the box is empty.
        if (TextUtils.isEmpty(etInput.getText())) {
            ToastUtils.showToast(getContext(), "请输入评论内容");
            return;
        }
        // An empty id marks a comment on the post; otherwise the reply carries the id of the
        // comment being answered.
        String commentId = currentComment != null ? currentComment.getId() : "";
        TouristApi.addComment(getContext(), etInput.getText().toString(), currentCommentDynamicId, 3, commentId, listener);
        isCommit = true;

    }


    /**
     * 重新加载目的地、问题和动态数据
     */
    public void initHeadView() {
        // Same reload order as onActivityCreated: destination first, since the question request
        // reads countryCode.
        start = 0;
        getCountryData();
        getQuestionData();
        getDynamicData();
    }


    /**
     * 目的地数据的获取
     */
    private void getCountryData() {
        // Both keys are written together by parseAreaData, so a stored name normally has its code
        // stored with it.
        String areaName = PreferenceUtils.getString(getContext(), "CURREN_CITY_NEW", "");
        if (!TextUtils.isEmpty(areaName)) {
            countryName = areaName;
            String areaCode = PreferenceUtils.getString(getContext(), "CURREN_CITY_CODE", "");
            countryCode = areaCode;
        } else {
            // Fallback destination used when no name has been stored.
            countryName = "日本";
            countryCode = "1^25";
        }


        tvCountry.setText(countryName);

    }

    /**
     * 获取动态数据。
     */
    private void getDynamicData() {
        // The page index is captured so that a reply is applied only if start has not changed
        // since the request. Example: refresh resets start from 2 to 0 before the page-2 reply
        // arrives, and that reply is dropped.
        final int page = start;
        WeakActivityListener<String> listener = new WeakActivityListener<String>(getActivity()) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // Views are touched only while the fragment is still added.
                if (isAdded() && page == start) {
                    swipeRefresh.setRefreshing(false);
                    if (TextUtils.isEmpty(response)) {
                        findDynamicRVAdapter.loadMoreFail();
                    } else {
                        dealData(response);
                        if (JsonUtils.parseCode(response) == 0) {
                            // Advanced after dealData, so dealData still sees start as 0 for the
                            // first page and replaces the list.
                            start++;
                        }
                    }
                }
            }
        };
        // Offset is start*10 with a page size of 10. Example: start 2 requests items 20 to 29.
        TouristApi.fetchDynamicInfoPage(getContext(), start * 10, 10, listener);

    }

    /**
     * 处理data数据里面的数据
     */
    private void dealData(String response) {
        if (JsonUtils.parseCode(response) == 0) {
            // Only the first page is cached, with a timestamp in seconds.
            if (start == 0) {
                //缓存对应的时间戳和数据
                PreferenceUtils.putString(getContext(), "DYNAMIC_REFRESH_TIME", "" + (System.currentTimeMillis() / 1000));
                PreferenceUtils.putString(getContext(), "DYNAMIC_FIND_DATA", response);
            }
            String data = JsonUtils.getDataField(response);
            // The post list sits two levels down, under data and then data again.
            String listData = JsonUtils.getDataField(data);
            List<DynamicEntity> getData = JsonUtils.parseListWithGson(listData, DynamicEntity.class);
            // A page shorter than 10 is taken as the last one, which stops further load-more
            // requests.
            if (getData.size() < 10) {
                findDynamicRVAdapter.loadMoreEnd();
            } else {
                findDynamicRVAdapter.loadMoreComplete();
            }
            if (start == 0) {
                findDynamicRVAdapter.setNewData(getData);
            } else {
                // Later pages are appended after the posts already loaded.
                findDynamicRVAdapter.addData((Collection) getData);
            }

        } else {
            findDynamicRVAdapter.loadMoreFail();
            ToastUtils.showToast(getContext(), JsonUtils.getMessageField(response));
        }
    }

    /**
     * 跳转可能感兴趣接口的数据
     */
    private void getQuestionData() {
        // Signed-in users and guests use different endpoints; both ask for 2 items from offset 0
        // and share parseQuestionData.
        if (LoginUtils.isLoggedIn()) {
            getQuestionLogin();
        } else {
            getQuestionNoLogin();
        }

    }

    /**
     * 可能感兴趣,登录以后
     */
    private void getQuestionLogin() {
        WeakActivityListener<String> loginListener = new WeakActivityListener<String>(getActivity()) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (TextUtils.isEmpty(response)) {
                    questionAdapter.loadMoreFail();
                } else if (JsonUtils.parseCode(response) == 0) {
                    parseQuestionData(response);
                } else {
                    String msg = JsonUtils.getMessageField(response);
                    ToastUtils.showToast(getContext(), msg);
                }
            }
        };
        TouristApi.searchHotQuestionsByCountry(getContext(), countryCode, 0, 2, loginListener);
    }


    /**
     * 可能感兴趣,未登录
     */
    private void getQuestionNoLogin() {
        WeakActivityListener<String> unLoginListener = new WeakActivityListener<String>(getActivity()) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (TextUtils.isEmpty(response)) {
                    questionAdapter.loadMoreFail();
                } else if (JsonUtils.parseCode(response) == 0) {
                    parseQuestionData(response);
                } else {
                    String msg = JsonUtils.getMessageField(response);
                    ToastUtils.showToast(getContext(), msg);
                }
            }
        };
        TouristApi.searchHotQuestionsByCountryPage(getContext(), countryCode, 0, 2, unLoginListener);
    }

    /**
     * 处理可能感兴趣数据
     */
    private void parseQuestionData(String response) {
        String data = JsonUtils.getDataField(response);
        // The question list is read from data.questionPage.data and replaces the whole header
        // list.
        String json = JsonUtils.getStringField(data, "questionPage");
        String listData = JsonUtils.getStringField(json, "data");
        List<QuestionEntity> getQuestiondata = JsonUtils.parseList(listData, QuestionEntity.class);
        questionAdapter.setNewData(getQuestiondata);
    }


    /**
     * 增加动态的点赞内容,并改变数量和小手图标的变化
     */
    private void likeAnimator(final ImageView imageView, final TextView textView) {
        AnimatorSet as1 = new AnimatorSet();
        OvershootInterpolator interpolator = new OvershootInterpolator(4);
        AccelerateInterpolator interpolator1 = new AccelerateInterpolator();

        //旋转
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(imageView, "rotation", new float[]{0.0F, 360F});
        // The rotation runs first; the two scale animations start when it ends, because of the
        // play/with/after order below.
        oa1.setDuration(300);
        oa1.setInterpolator(interpolator1);
        //伸缩
        ObjectAnimator oa = ObjectAnimator.ofFloat(imageView, "scaleX", new float[]{0.2F, 1.0F});
        oa.setDuration(300);
        // The overshoot makes the icon grow past full size before settling, from 0.2 up to 1.0.
        oa.setInterpolator(interpolator);

        ObjectAnimator oa2 = ObjectAnimator.ofFloat(imageView, "scaleY", new float[]{0.2F, 1.0F});
        oa2.setDuration(300);
        oa2.setInterpolator(interpolator);

        oa2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The icon changes to the liked state as the scale-up begins, while it is still
                // small.
                imageView.setImageResource(R.drawable.mygroup_travel_like);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    // The count shown is raised by one; text that is not a number is left
                    // unchanged, since the exception is caught.
                    int tempcount = Integer.parseInt(textView.getText().toString());
                    tempcount++;
                    textView.setText(tempcount + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        as1.play(oa).with(oa2).after(oa1);
        as1.start();

    }


    /**
     * 动态的点赞接口
     */
    private void likeDynamic(String dynamicId, final ImageView imageView, final TextView textView) {
        WeakActivityListener<String> listener = new WeakActivityListener<String>(getActivity()) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // Animates only after the server accepts the like and only while the fragment is
                // still attached.
                if (isAdded()) {
                    if (!TextUtils.isEmpty(response)) {
                        if (JsonUtils.parseCode(response) == 0) {
                            likeAnimator(imageView, textView);
                        } else {
                            ToastUtils.showToast(getContext(), JsonUtils.getMessageField(response));
                        }
                    }
                }
            }
        };
        TouristApi.upvoteDynamicInfo(getContext(), dynamicId, listener);

    }


    /**
     * 对已有问题的点赞功能
     */
    private void upvoteAnswer(int answerId) {
        // Built from the context saved in onAttach, cast to an Activity; it reports only failures,
        // since the UI was already updated.
        WeakActivityListener<String> mLisener = new WeakActivityListener<String>((Activity) context) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast(context, "获取数据出错");
                } else if (JsonUtils.parseCode(response) != 0) {
                    String msg = JsonUtils.getMessageField(response);
                    ToastUtils.showToast(context, msg);
                }
            }
        };
        TouristApi.upvoteAnswer(context, answerId, mLisener);
    }

    /**
     * Only city-change events with content are handled; the question list is reloaded but the post
     * list is not.
     */
    public void onEvent(BaseEvent event) {
        if (event.getEventType() == BaseEvent.Type.CHENAGE_CITY) {
            if (!TextUtils.isEmpty(event.getTransmitContent())) {
                parseAreaData(event.getTransmitContent());
                getQuestionData();
            }
        }
    }

    /**
     * 对地区数据的解析
     */
    private void parseAreaData(String transmitContent) {
        AreaEntity areaEntity = JsonUtils.fromJson2(transmitContent, AreaEntity.class);
        if (areaEntity != null) {
            // Uses getEname() when getCname() is empty; the name and code are saved under the keys
            // getCountryData reads.
            if (!TextUtils.isEmpty(areaEntity.getCname())) {
                countryName = areaEntity.getCname();
            } else {
                countryName = areaEntity.getEname();
            }

            tvCountry.setText(countryName);
            countryCode = areaEntity.getCode();
            PreferenceUtils.putString(getContext(), "CURREN_CITY_NEW", countryName);
            PreferenceUtils.putString(getContext(), "CURREN_CITY_CODE", areaEntity.getCode());
        }
    }

    /**
     * Not static, so its handler can call the fragment's startActivity and read context.
     */
    class HeaderViewHolder {
        @BindView(R.id.iv_scenic)
        ImageView ivScenic;
        @BindView(R.id.rl_scenic)
        RelativeLayout rlScenic;
        @BindView(R.id.iv_news)
        ImageView ivNews;
        @BindView(R.id.rl_news)
        RelativeLayout rlNews;

        @BindView(R.id.iv_more_question)
        ImageView ivMoreQuestion;
        @BindView(R.id.tv_more_question)
        TextView tvMoreQuestion;
        @BindView(R.id.rv_question)
        RecyclerView rvQuestion;

        @BindView(R.id.iv_me_next)
        ImageView ivMeNext;
        @BindView(R.id.rl_my_dynamic)
        RelativeLayout rlMyDynamic;
        @BindView(R.id.tv_new_message)
        TextView tvNewMessage;

        /**
         * Time of the last accepted tap on tv_more_question; taps within 500 ms of it are ignored.
         */
        private long lastClickTime;

        HeaderViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * 对动态数据头部的点击事件
         */
        @OnClick({R.id.rl_scenic, R.id.rl_news, R.id.tv_more_question, R.id.rl_my_dynamic, R.id.tv_new_message})
        public void onClick(View view) {
            switch (view.getId()) {
                // 跳转景点列表
                case R.id.rl_scenic:
                    Intent intent = new Intent(context, ScenicListActivityNew.class);
                    startActivity(intent);
                    break;

                // 跳转攻略列表
                case R.id.rl_news:
                    Intent outdoorsmenIntent = new Intent(context, RaidersListActivity.class);
                    startActivity(outdoorsmenIntent);
                    break;
                // 跳转问答列表
                case R.id.tv_more_question:
                    long currentTime = System.currentTimeMillis();
                    // Example: a tap at 1000 ms opens the list, one at 1300 is ignored, one at
                    // 1600 opens it again since 600 > 500.
                    if (currentTime - lastClickTime > 500) {
                        Intent questionIntent = new Intent(getContext(), QuestionActivity.class);
                        startActivity(questionIntent);
                        lastClickTime = currentTime;
                    }
                    break;
                // 跳转我的动态
                case R.id.rl_my_dynamic:
                    // Guests get a toast; break leaves the switch without opening the screen.
                    if (TouristsApplication.getInstance().getCurrentUser() == null) {
                        ToastUtils.showToast(getContext(), "请登录");
                        break;
                    }
                    startActivity(new Intent(getContext(), MyDynamicActivity.class));
                    break;

                //信息通知
                case R.id.tv_new_message:
                    startActivity(new Intent(getContext(), DynamicMessageActivity.class));
                    // The badge is hidden once the messages are opened; setNewMessage can show it
                    // again.
                    tvNewMessage.setVisibility(View.GONE);//隐藏新消息提示
                    break;
            }
        }
    }

    /**
     * 设置新消息数量
     */
    public void setNewMessage(int newMessage) {
        // A count of zero or less hides the badge; any positive count shows it with the number in
        // the text.
        if (newMessage <= 0) {
            headerViewHolder.tvNewMessage.setVisibility(View.GONE);
        } else {
            headerViewHolder.tvNewMessage.setVisibility(View.VISIBLE);
            headerViewHolder.tvNewMessage.setText("您有" + newMessage + "条新消息");
        }
    }

    /**
     * @desciption 删除功能的提示框
     */
    private void showDeleteDialog(final String dynamicId) {
        // One builder is reused for every delete prompt.
        if (builder == null) {
            builder = new android.support.v7.app.AlertDialog.Builder(getContext());
        }
        NetworkUtils.dialog = null;
        // The dialog is kept in NetworkUtils.dialog, and both buttons dismiss it through that
        // field.
        NetworkUtils.dialog = builder.setTitle("提示")
                .setMessage("确认删除该动态")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteMyDynamic(dynamicId);
                        NetworkUtils.dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NetworkUtils.dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * @desciption 删除接口数据操作
     */
    private void deleteMyDynamic(String dynamicId) {
        // With an empty id no request is sent, and only an error toast is shown.
        if (TextUtils.isEmpty(dynamicId)) {
            ToastUtils.showToast(getContext(), "删除数据出错,请稍后再试!");
        } else {
            WeakActivityListener<String> listener = new WeakActivityListener<String>(getActivity()) {
                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    if (!TextUtils.isEmpty(response)) {
                        if (JsonUtils.parseCode(response) == 0) {
                            ToastUtils.showToast(getContext(), "删除成功");
                            // After deletion the list is reloaded from the first page, which
                            // replaces it.
                            start = 0;
                            getDynamicData();

                        } else {
                            ToastUtils.showToast(getContext(), JsonUtils.getMessageField(response));
                        }
                    }
                }
            };
            TouristApi.deleteDynamicInfo(getContext(), dynamicId, listener);

        }
    }


    /**
     * 获取系统状态栏高度
     *
     * @return 系统高度
     */
    private int getStatusBarHeight() {
        int mStatusBarHeight = 0;
        // Looks up the platform dimension by name; the height stays 0 if the resource is not
        // found.
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            mStatusBarHeight = getResources().getDimensionPixelSize(
                    resourceId);
        }
        return mStatusBarHeight;
    }


}
