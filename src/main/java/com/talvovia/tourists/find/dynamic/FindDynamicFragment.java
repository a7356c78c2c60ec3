/*
 * Shows a paged feed of posts from the server together with a short question list for the chosen
 * country, and lets the user like, comment on and delete posts and upvote question answers. Views
 * are bound in onCreateView and set up in onViewCreated, and the feed's first page is requested in
 * onResume. The paging state (pageIndex, hasMoreData, isLoading) is shared by the scroll listener,
 * loadDynamics and handleDynamicList. A successful first-page reply is cached in preferences and
 * replayed when offline. showCommentInput stores the target post, row and reply for sendComment to
 * use later, and every server reply arrives through a WeakActivityListener callback.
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
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.talvovia.tourists.entity.CommentEntity;
import com.talvovia.tourists.entity.DynamicEntity;
import com.talvovia.tourists.entity.QuestionEntity;
import com.talvovia.tourists.find.DestinationSwitchActivity;
import com.talvovia.tourists.find.RaidersListActivity;
import com.talvovia.tourists.find.ScenicListActivityNew;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.login.LoginActivity;
import com.talvovia.tourists.utils.ImageLoader;
import com.talvovia.tourists.utils.LoginUtils;
import com.talvovia.tourists.utils.NetworkUtils;
import com.talvovia.tourists.utils.PreferenceUtils;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.view.LoadmoreScrollView;

import java.util.List;

public class FindDynamicFragment extends Fragment{
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_country)
    TextView tvCountry;
    @BindView(R.id.ll_no_network)
    LinearLayout ll_no_network;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.et_input)
    EditText et_input;
    @BindView(R.id.scrollView)
    LoadmoreScrollView scrollView;
    @BindView(R.id.rl_comment_input)
    RelativeLayout rl_comment_input;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    @BindView(R.id.tv_new_message)
    TextView tv_new_message;
    /**
     * Created in initViews with stackFromEnd set, then handed to the feed RecyclerView.
     */
    private LinearLayoutManager layoutManager;
    private DynamicAdapter dynamicAdapter;


    @BindView(R.id.rv_question)
    RecyclerView rvQuestion;
    private QuestionAdapter questionAdapter;

    /**
     * Zero-based feed page. The request offset is pageIndex * pageSize, so page 2 asks for items
     * 20 to 29. Refresh, resume and a successful delete reset it to 0. Scrolling to the bottom
     * increments it, and it steps back by one when a later page fails or the device is offline, so
     * that page is asked for again.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    /**
     * Cleared once a page returns fewer than pageSize items; it stops further load-more requests
     * until a full page arrives again.
     */
    private boolean hasMoreData = true;
    /**
     * Set only by the scroll-to-bottom listener and cleared by the feed reply or the offline
     * branch, so one load-more runs at a time.
     */
    private boolean isLoading = false;
    /**
     * The next three fields are written by showCommentInput and read by sendComment and its reply;
     * commentPosition stays -1 until the input is first opened.
     */
    private String dynamicId;
    private int commentPosition = -1;
    private CommentEntity replyComment;

    private InputMethodManager inputMethodManager;
    /**
     * Built lazily and reused by each delete prompt; commentDialog holds the dialog last shown so
     * its buttons can dismiss it.
     */
    private android.support.v7.app.AlertDialog.Builder commentDialogBuilder;
    private android.support.v7.app.AlertDialog commentDialog;
    /**
     * True from the moment a comment request is sent until any reply arrives; sendComment does
     * nothing while it is set.
     */
    private boolean isSendingComment = false;
    /**
     * Stored in onAttach; loadDynamicDetail casts it to Activity, so the host must be an Activity.
     */
    private Context context;
    private String countryName;
    /**
     * Both set by loadCurrentCity; countryCode is the filter sent with both question requests.
     */
    private String countryCode;

    /**
     * 问题点击事件
     */
    private BaseQuickAdapter.OnItemClickListener questionItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Logged-in users open the question's detail screen with its id under "question_id";
            // others are sent to the login screen.
            if (LoginUtils.isLoggedIn()) {
                int id = ((QuestionEntity) adapter.getData().get(position)).getId();
                Intent intent = new Intent(getContext(), QuestionDetailActivity.class);
                intent.putExtra("question_id", id);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getContext(), LoginActivity.class);
                startActivity(intent);
            }

        }
    };
    /**
     * 问答点赞
     */
    private QuestionAdapter.OnQuestionVoteListener questionUpvoteListener = new QuestionAdapter.OnQuestionVoteListener() {
        @Override
        public void onVoteClick(QuestionEntity questionEntity) {
            AnswerEntity answer = questionEntity.getQuestionAnswer();
            // The row index is looked up so that only this row is redrawn after the local count
            // changes.
            int position = questionAdapter.getData().indexOf(questionEntity);

            // A question without an answer has nothing to upvote, so the click is ignored.
            if (answer != null) {
                if (answer.getIsUpvote() == 1) {//已经点过赞了
                    ToastUtils.showToast(context, "您已经点过赞了");
                } else {
                    if (LoginUtils.isLoggedIn()) {
                        // The request is sent and the row is marked upvoted with its count raised
                        // by one straight away, without waiting for the reply; the reply only
                        // produces a toast on failure and leaves the local change as it is.
                        loadDynamicDetail(answer.getId());
                        answer.setIsUpvote(1);
                        answer.setUpvoteNum(answer.getUpvoteNum() + 1);//加1
                        questionAdapter.notifyItemChanged(position);
                    } else {
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        startActivity(intent);
                    }
                }
            }
        }
    };

    /**
     * 回答点赞
     */
    private void loadDynamicDetail(int id) {
        // Sends an upvote for the answer with this id. The reply is used only to show a toast when
        // it is empty or carries a non-zero code.
        WeakActivityListener listener = new WeakActivityListener<String>((Activity) context) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast(context, "获取数据出错");
                } else {
                    if (JsonUtils.parseCode(response) != 0) {
                        String msg = JsonUtils.getMessageField(response);
                        ToastUtils.showToast(context, msg);
                    }
                }
            }
        };
        TouristApi.upvoteAnswer(context, id, listener);
    }

    /**
     * Needs a logged-in user. The row, post and optional reply target are saved for sendComment,
     * the input row is shown with cleared text, and the hint names the comment being replied to.
     * The keyboard is then toggled on and the page scrolled.
     */
    private void showCommentInput(final int position, DynamicEntity dynamic, CommentEntity replyComment) {
        if (TouristsApplication.getInstance().getCurrentUser() == null) {
            ToastUtils.showToast(getContext(), "请登录后再评论");
        } else {
            this.commentPosition = position;
            this.replyComment = replyComment;
            this.dynamicId = dynamic.getId();
            rl_comment_input.setVisibility(View.VISIBLE);
            et_input.setFocusable(true);
            et_input.requestFocus();
            et_input.setFocusableInTouchMode(true);
            et_input.setText("");
            et_input.setHint("");
            if (this.replyComment != null) {
                et_input.setHint("回复" + this.replyComment.getNickName() + ":");
            }
            // Toggles the soft keyboard on for the input window; while it is open, a touch on the
            // scroll view hides it again.
            inputMethodManager.toggleSoftInputFromWindow(et_input.getWindowToken(), 0, InputMethodManager.HIDE_NOT_ALWAYS);

            //焦点出现后，自动滑动评论框至最上方
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    int[] location = new int[2];
                    // The top of the row after the tapped one is used, or the tapped row itself
                    // when it is the last. The scroll view then moves by the gap to the input
                    // row's top: a row at y=900 and an input at y=600 give scrollBy(0, 300).
                    if (dynamicAdapter.getItemCount() <= position + 1) {
                        recyclerView.getChildAt(position).getLocationOnScreen(location);
                    } else {
                        recyclerView.getChildAt(position + 1).getLocationOnScreen(location);
                    }
                    int[] location2 = new int[2];
                    rl_comment_input.getLocationOnScreen(location2);
                    scrollView.scrollBy(0, location[1] - location2[1]);
                }
            }, 300);
        }
    }

    /**
     * 点赞动画
     */
    private void playLikeAnimation(final ImageView imageView, final TextView textView) {
        // The icon spins once for 300 ms with acceleration, then scales from 0.2 to full size on
        // both axes with a strong overshoot (tension 4).
        AnimatorSet set = new AnimatorSet();
        OvershootInterpolator overshootInterpolator=new OvershootInterpolator(4);
        AccelerateInterpolator accelerateInterpolator=new AccelerateInterpolator();
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(imageView, "rotation", 0f, 360f);
        rotationAnim.setDuration(300);
        rotationAnim.setInterpolator(accelerateInterpolator);
        ObjectAnimator bounceAnimX = ObjectAnimator.ofFloat(imageView, "scaleX", 0.2f, 1f);
        bounceAnimX.setDuration(300);
        bounceAnimX.setInterpolator(overshootInterpolator);
        ObjectAnimator bounceAnimY = ObjectAnimator.ofFloat(imageView, "scaleY", 0.2f, 1f);
        bounceAnimY.setDuration(300);
        bounceAnimY.setInterpolator(overshootInterpolator);
        // The listener sits on one animator only, so the icon swap and the count increment happen
        // once per like.
        bounceAnimY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                imageView.setImageResource(R.drawable.mygroup_travel_like);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    // The shown count is taken from the text and raised by one; text that is not
                    // an integer is left unchanged and the exception is only printed.
                    int likeNumber = Integer.parseInt(textView.getText().toString());
                    textView.setText((likeNumber + 1)+"");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Both scale animations start together after the rotation ends.
        set.play(bounceAnimX).with(bounceAnimY).after(rotationAnim);
        set.start();
    }

    /**
     * 删除动态
     */
    private void showDeleteDialog(final String dynamicId) {
        // The reused builder gets its title, message and buttons set again on each call; show()
        // returns a new dialog, which replaces commentDialog.
        if (commentDialogBuilder == null) {
            commentDialogBuilder = new android.support.v7.app.AlertDialog.Builder(getContext());
        }
        commentDialog = null;
        commentDialog = commentDialogBuilder
                .setTitle("提示")
                .setMessage("确认删除该动态")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Starts the delete request; the list is reloaded from page 0 only when
                        // the server reports success.
                        deleteDynamic(dynamicId);
                        commentDialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        commentDialog.dismiss();
                    }
                })
                .show();


    }

    /**
     * 点赞
     */
    private void likeDynamic(String dynamicId, final ImageView imageView, final TextView textView) {

        // The like animation, and with it the count increase, runs only when the server answers
        // with code 0; other codes show the server's message.
        WeakActivityListener listener = new WeakActivityListener<String>(getActivity()) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // Results that arrive after the fragment has been removed are ignored.
                if (isAdded() && !TextUtils.isEmpty(response)) {
                    if (JsonUtils.parseCode(response) == 0) {
                        playLikeAnimation(imageView, textView);
                    } else {
                        String msg = JsonUtils.getMessageField(response);
                        ToastUtils.showToast(getContext(), msg);
                    }
                }
            }
        };
        TouristApi.upvoteDynamicInfo(getContext(), dynamicId, listener);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // The no-network banner is set only here, when the views are first set up, and is not
        // updated later.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            ll_no_network.setVisibility(View.GONE);
        } else {
            ll_no_network.setVisibility(View.VISIBLE);
        }
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Stacks the feed from the end of the list.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);

        dynamicAdapter = new DynamicAdapter(getActivity(), R.layout.find_dynamic_item_layout);

        swipeLayout.setColorSchemeResources(R.color.color_442c10);

        swipeLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // The layout is measured before the spinner is switched on, so the spinner can show before
        // the first layout pass.
        swipeLayout.measure(0, 0);

        // The spinner stays on until the first feed reply, or the offline branch, turns it off.
        swipeLayout.setRefreshing(true);
        // The spinner travels from the top edge to 24 dp down.
        swipeLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                        .getDisplayMetrics()));
        swipeLayout.setPadding(0, 50, 0, 0);
        // Pull-to-refresh restarts the feed at page 0 and reloads the questions too.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 0;
                loadDynamics();
                loadQuestions();//加载问题
            }
        });

        recyclerView.setAdapter(dynamicAdapter);
        // With nested scrolling off, the outer LoadmoreScrollView does all the scrolling and both
        // lists move with the page.
        recyclerView.setNestedScrollingEnabled(false);

        // Any touch on the page hides the comment input and keyboard; returning false lets the
        // scroll view handle the touch as usual.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rl_comment_input.setVisibility(View.GONE);
                inputMethodManager.hideSoftInputFromWindow(et_input.getWindowToken(), 0);
                return false;
            }
        });

        scrollView.setOnScrollToBottomLintener(new LoadmoreScrollView.OnScrollToBottomListener() {
            @Override
            public void onScrollToBottom(boolean isHide) {
                // A load-more starts only at the bottom, while more pages exist and no load is
                // running; the page is advanced before the request is built from it.
                if (isHide && hasMoreData && !isLoading) {//滚动到了底部
                    dynamicAdapter.showLoadMore();
                    pageIndex++;
                    isLoading = true;
                    loadDynamics();
                }
            }

            @Override
            public void onScrollTopStateChanged(boolean isTop) {
                // Pull-to-refresh is enabled only while the page is scrolled to the top, so
                // dragging down elsewhere just scrolls.
                swipeLayout.setEnabled(isTop);
            }
        });

        dynamicAdapter.setOnDynamicClickListener(new DynamicAdapter.OnDynamicClickListener() {
            // User clicks on a post are ignored.
            @Override
            public void onUserClick(String id, String type) {
            }

            @Override
            public void onCommentClick(int position, DynamicEntity dynamic, CommentEntity replyComment) {
                showCommentInput(position, dynamic, replyComment);
            }

            @Override
            public void onLikeClick(DynamicEntity dynamic, ImageView imageView, TextView textView) {
                if (dynamic != null) {
                    likeDynamic(dynamic.getId(), imageView, textView);
                }
            }

            @Override
            public void onDeleteClick(DynamicEntity dynamic) {
                if (dynamic != null) {
                    showDeleteDialog(dynamic.getId());
                }
            }
        });

        /*问答问题*/

        rvQuestion.setHasFixedSize(true);
        rvQuestion.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts with no data, so the empty-question layout shows until handleQuestionList
        // supplies a list.
        questionAdapter = new QuestionAdapter(null);
        questionAdapter.setEmptyView(R.layout.item_dynamic_newest_question_empty, rvQuestion);
        questionAdapter.setOnItemClickListener(questionItemClickListener);
        questionAdapter.setListener(questionUpvoteListener);
        rvQuestion.setAdapter(questionAdapter);
        rvQuestion.setNestedScrollingEnabled(false);
    }

    /**
     * 处理动态列表数据
     */
    private void handleDynamicList(String response) {
        // On code 0, a first-page reply is stored together with the refresh time in seconds.
        // Replaying the cache offline passes through here too and stores it again.
        if (JsonUtils.parseCode(response) == 0) {
            if (pageIndex == 0) {
                PreferenceUtils.putString(getContext(), "DYNAMIC_REFRESH_TIME" // 下拉刷新的时间key
                        , (System.currentTimeMillis() / 1000) + "");
                PreferenceUtils.putString(getContext(), "DYNAMIC_FIND_DATA", response);
            }
            // The list sits two levels down, under data inside data.
            String dataField = JsonUtils.getDataField(response);
            String findDataField = JsonUtils.getDataField(dataField);
            List<DynamicEntity> dynamics = JsonUtils.parseListWithGson(findDataField, DynamicEntity.class);

            // When the list cannot be parsed, the no-data view shows for page 0 and later pages
            // change nothing.
            if (dynamics == null) {
                if (pageIndex == 0) {
                    llNoData.setVisibility(View.VISIBLE);
                }
            } else {
                // A full page keeps paging on; for example, 10 items leave hasMoreData true and 7
                // items end it.
                if (dynamics.size() < pageSize) {
                    hasMoreData = false;
                } else {
                    hasMoreData = true;
                }
                if (pageIndex == 0) {
                    if (dynamics.size() <= 0) {
                        llNoData.setVisibility(View.VISIBLE);
                    } else
                        llNoData.setVisibility(View.GONE);
                    // Page 0 passes false to setData and later non-empty pages pass true; an empty
                    // later page leaves the adapter unchanged.
                    dynamicAdapter.setData(dynamics, false);

                } else if (dynamics.size() > 0) {
                    dynamicAdapter.setData(dynamics, true);
                }
            }
        } else {
            // On a failed first page the no-data view appears; on a later page pageIndex steps
            // back so the next scroll asks for the same page again.
            if (pageIndex == 0) {
                llNoData.setVisibility(View.VISIBLE);
            } else {
                pageIndex--;
            }
            String msg = JsonUtils.getMessageField(response);
            ToastUtils.showToast(getContext(), msg);
        }
    }


    /**
     * 获取数据
     */
    private void loadDynamics() {
        // Offline: the loading flag, spinner and load-more footer are reset before the cache is
        // considered.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {// 网络不可用
            isLoading = false;
            // View and preference work here needs the fragment still attached.
            if (!isDetached() && isAdded()) {
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }
                if (dynamicAdapter.isLoadingMore()) {
                    dynamicAdapter.hideLoadMore();
                }
                // Offline, the cached first page is shown if one exists and page 0 was asked for; a
                // load-more asks for its page again once online. The no-network toast is shown
                // either way.
                String data = PreferenceUtils.getString(getContext(), "DYNAMIC_FIND_DATA", "");
                if (!TextUtils.isEmpty(data) && pageIndex == 0) {
                    handleDynamicList(data);
                }
                if (pageIndex > 0) {
                    pageIndex--;
                }
                ToastUtils.showToast(getContext(), "当前无可用网络,请检查网络设置!");
            }
        } else {// 网络可用，获取网络数据
            // Online: the reply clears the spinner, footer and loading flag before parsing, and
            // does nothing if the fragment is no longer added.
            WeakActivityListener listener = new WeakActivityListener<String>(getActivity()) {
                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    if (isAdded()) {
                        if (swipeLayout.isRefreshing()) {
                            swipeLayout.setRefreshing(false);
                        }
                        if (dynamicAdapter.isLoadingMore()) {
                            dynamicAdapter.hideLoadMore();
                        }
                        isLoading = false;
                        // An empty reply still goes on to handleDynamicList after the toast.
                        if (TextUtils.isEmpty(response)) {
                            ToastUtils.showToast(getContext(), "获取数据出错,请稍后再试");
                        }
                        handleDynamicList(response);
                    }
                }
            };
            // Offset and count follow from the page, so pageIndex 3 asks for 10 items starting at
            // 30.
            TouristApi.fetchDynamicInfoPage(getContext(), pageIndex * pageSize, pageSize, listener);
        }
    }

    /**
     * 处理返回数据(问答)
     */
    private void handleQuestionList(String response) {
        // The questions sit at data.questionPage.data. The parsed list replaces whatever the
        // adapter held.
        String dataField = JsonUtils.getDataField(response);
        String pageField = JsonUtils.getStringField(dataField, "questionPage");
        String listField = JsonUtils.getStringField(pageField, "data");
        List<QuestionEntity> questionEntities = JsonUtils.parseList(listField, QuestionEntity.class);
        questionAdapter.setNewData(questionEntities);
    }

    /**
     * 条件查询问题
     */
    private void loadQuestions() {
        // Logged-in users get the hot-question query and others get the other query; both are
        // filtered by countryCode.
        if (LoginUtils.isLoggedIn()) {//已经登录
            loadHotQuestions();
        } else {//未登录
            loadNewestQuestions();
        }
    }

    /**
     * 删除动态
     */
    private void deleteDynamic(String dynamicId) {
        // An empty id only shows a toast. On a reply with code 0 the feed reloads from page 0; an
        // empty reply is silently ignored.
        if (TextUtils.isEmpty(dynamicId)) {
            ToastUtils.showToast(getContext(), "删除数据出错,请稍后再试!");
        } else {
            WeakActivityListener listener = new WeakActivityListener<String>(getActivity()) {
                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    if (!TextUtils.isEmpty(response)) {
                        if (JsonUtils.parseCode(response) == 0) {
                            ToastUtils.showToast(getContext(), "删除成功");
                            pageIndex = 0;
                            loadDynamics();
                        } else {
                            String msg = JsonUtils.getMessageField(response);
                            ToastUtils.showToast(getContext(), msg);
                        }
                    }
                }
            };
            TouristApi.deleteDynamicInfo(getContext(), dynamicId, listener);
        }
    }

    /**
     * 根据国家查询最新的问题
     */
    private void loadNewestQuestions() {
        // Handles its reply the same way as loadHotQuestions; only the API call differs.
        WeakActivityListener listener = new WeakActivityListener<String>(getActivity()) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast(getContext(), "获取数据出错");
                    // On an empty response the adapter's loadMoreFail() is called as well as showing the
                    // toast.
                    questionAdapter.loadMoreFail();
                } else {
                    if (JsonUtils.parseCode(response) == 0) {
                        handleQuestionList(response);
                    } else {
                        String msg = JsonUtils.getMessageField(response);
                        ToastUtils.showToast(getContext(), msg);
                    }
                }
            }
        };

        // countryCode must already be set by loadCurrentCity, which refreshUserInfo runs before
        // loadQuestions.
        TouristApi.searchHotQuestionsByCountryPage(getContext(), countryCode, 0, 2, listener);
    }

    /**
     * 获取国家热门问题列表
     */
    private void loadHotQuestions() {
        WeakActivityListener listener = new WeakActivityListener<String>(getActivity()) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast(getContext(), "获取数据出错");
                    questionAdapter.loadMoreFail();
                } else {
                    if (JsonUtils.parseCode(response) == 0) {
                        handleQuestionList(response);
                    } else {
                        String msg = JsonUtils.getMessageField(response);
                        ToastUtils.showToast(getContext(), msg);
                    }
                }
            }
        };

        TouristApi.searchHotQuestionsByCountry(getContext(), countryCode, 0, 2, listener);
    }

    private void loadCurrentCity() {
        // A stored city name is used together with its stored code, which may be empty if only the
        // name was saved. With no stored name, a fixed default name and code are used.
        String currentCity = PreferenceUtils.getString(getContext(), "CURREN_CITY_NEW", "");
        if (!TextUtils.isEmpty(currentCity)) {
            countryName = currentCity;
            countryCode = PreferenceUtils.getString(getContext(), "CURREN_CITY_CODE", "");
        } else {
            countryName = "日本";
            countryCode = "1^25";
        }
        tvCountry.setText(countryName);
    }

    /**
     * Does nothing while a send is in progress. Empty input only shows a toast. A reply targets
     * the stored comment's id, while a top-level comment sends an empty id. The post id and row
     * come from the last showCommentInput call.
     */
    private void sendComment() {
        if (!isSendingComment) {
            WeakActivityListener listener = new WeakActivityListener<String>(getActivity()) {
                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    // Any reply, even an empty one, allows the next send.
                    isSendingComment = false;
                    if (!TextUtils.isEmpty(response)) {
                        if (JsonUtils.parseCode(response) == 0) {
                            // The input and keyboard are hidden only on success, so the typed text
                            // stays after a failure.
                            rl_comment_input.setVisibility(View.GONE);
                            inputMethodManager.hideSoftInputFromWindow(et_input.getWindowToken(), 0); //隐藏键盘
                            String data = JsonUtils.getDataField(response);
                            CommentEntity comment = JsonUtils.fromJson2(data, CommentEntity.class);
                            if (comment != null) {
                                // The new comment goes into the row recorded when the input was
                                // opened.
                                dynamicAdapter.addComment(commentPosition, comment);
                            }
                        } else {
                            String msg = JsonUtils.getMessageField(response);
                            ToastUtils.showToast(getContext(), msg);
                        }
                    }
                }
            };
            if (TextUtils.isEmpty(et_input.getText())) {
                ToastUtils.showToast(getContext(), "请输入评论内容");
            } else {
                String commentId = "";
                if (replyComment != null) {
                    commentId = replyComment.getId();
                }
                TouristApi.addComment(getContext(), et_input.getText().toString(), dynamicId, 3, commentId, listener);
                isSendingComment = true;
            }
        }
    }

    /**
     * Public so the host can refresh the header. It shows the user's avatar or the default head,
     * then reloads the city and the questions for it.
     */
    public void refreshUserInfo() {
        if (TouristsApplication.getInstance().getCurrentUser() == null) {
            ivHead.setImageResource(R.drawable.me_default_head);
        } else {
            ImageLoader.loadAvatar(getContext(), TouristsApplication.getInstance().getCurrentUser().getHeadImg(), ivHead, R.drawable.me_default_head);
        }
        loadCurrentCity();
        loadQuestions();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Time of the last accepted tap on the more-questions link, used for a 500 ms guard. For
     * example, taps at 1000 ms and 1300 ms open one screen, and a tap at 1600 ms opens another,
     * because 600 ms has passed since the last accepted tap.
     */
    private long lastQuestionClickTime;

    /**
     * Handles clicks for the bound views, dispatching on the clicked view's id; an id with no case
     * below does nothing.
     */
    @OnClick({2131755276, 2131755433, 2131755368, 2131755516, 2131755518, 2131755489, 2131755491, 2131755523,
            2131755515, 2131755525, 2131755521})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_head:
                if (TouristsApplication.getInstance().getCurrentUser() == null) {
                    Intent intent1 = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent1);
                } else {
                    // The host must be a NavigationActivity for the avatar and create-post
                    // actions.
                    if (getActivity() != null) {
                        ((NavigationActivity) getActivity()).openDrawer();
                    }
                }
                break;
            case R.id.tv_country:
                Intent intent = new Intent(getContext(), DestinationSwitchActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_create_dynamic:
                if (TouristsApplication.getInstance().getCurrentUser() == null) {
                    ToastUtils.showToast(getContext(), "请登录");
                } else {
                    if (getActivity() != null) {
                        ((NavigationActivity) getActivity()).checkRecordPermission();
                    }
                }
                break;
            case R.id.rl_scenic:
                Intent scenicIntent = new Intent(getContext(), ScenicListActivityNew.class);
                startActivity(scenicIntent);
                break;
            case R.id.rl_news:
                Intent raiderIntent = new Intent(getContext(), RaidersListActivity.class);
                startActivity(raiderIntent);
                break;
            case R.id.tv_send_comment:
                sendComment();//发送评论
                break;
            case R.id.tv_more_question://更多问题，防止重复点击
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - lastQuestionClickTime > 500) {
                    startActivity(new Intent(getContext(), QuestionActivity.class));
                    lastQuestionClickTime = currentTimeMillis;
                }
                break;
            case R.id.rl_my_dynamic:
                if (TouristsApplication.getInstance().getCurrentUser() == null) {
                    ToastUtils.showToast(getContext(), "请登录");
                } else {
                    Intent intent2 = new Intent(getContext(), MyDynamicActivity.class);
                    startActivity(intent2);
                }
                break;
            case R.id.tv_new_message:
                Intent intent3 = new Intent(getContext(), DynamicMessageActivity.class);
                startActivity(intent3);
                // The new-message badge is hidden once the message screen is opened.
                tv_new_message.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.find_dynamic_main_layout, container, false);
        // Binds the annotated views, so every field marked with BindView is usable only after this
        // call.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        // Drops the references to the dialog builder, the last dialog and the input method
        // manager.
        super.onDestroy();
        if (commentDialogBuilder != null) {
            commentDialogBuilder = null;
        }
        if (commentDialog != null) {
            commentDialog = null;
        }
        if (inputMethodManager != null) {
            inputMethodManager = null;
        }
    }

    /**
     * The feed's first page is loaded here rather than in onViewCreated, so it is fetched on first
     * display and again after every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The dynamic list is requested again from page 0 each time the fragment resumes.
        pageIndex = 0;
        loadDynamics();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The input method manager is fetched first because the touch listener and
        // showCommentInput use it. loadCurrentCity and loadQuestions run twice on creation, once
        // inside refreshUserInfo and once below.
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        refreshUserInfo();
        initViews();
        loadCurrentCity();
        loadQuestions();
    }
}
