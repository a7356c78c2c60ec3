/*
 * Loads one question and its answers from TouristApi and shows them in a RecyclerView, with the
 * question in a header view and each answer as a row. From there the user can page, refresh,
 * answer, favorite, upvote, accept answers and open the scoring rules. loadAnswerPage is the only
 * fetch path for question and answers. It runs on create, on load-more, and through refreshData,
 * which resets page and bumps refreshCount, on pull-to-refresh, after accepting an answer and
 * after returning from the answer screen. Each successful response fills the shared fields and
 * bindQuestion renders them. Score levels are fetched once at start and read only when the rule
 * dialog is first built.
 */
package com.talvovia.tourists.find.dynamic;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.entity.AnswerEntity;
import com.talvovia.tourists.entity.GuideTouristsUserEntity;
import com.talvovia.tourists.entity.QuestionEntity;
import com.talvovia.tourists.entity.QuestionScoreLevelEntity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.mygroup.GroupMenbersDetailsActivity;
import com.talvovia.tourists.utils.DateUtils;
import com.talvovia.tourists.utils.ImageLoader;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.view.LoadingDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements View.OnClickListener so that one onClick serves both the ButterKnife-bound buttons
 * and the header and dialog views that are wired by hand with setOnClickListener(this).
 */
public class QuestionDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.iv_answer)
    ImageView ivAnswer;
    @BindView(R.id.iv_collect)
    ImageView ivCollect;

    private TextView titleView;
    private TextView detailView;
    private ImageView avatarView;
    private TextView nameView;
    private TextView dateView;
    private TextView answerCountView;
    private TextView inviteView;
    private String title;
    /**
     * Stays 0 when the intent has no "question_id" extra; the answer and collect actions in
     * onClick do nothing in that case.
     */
    private int questionId;
    private String countryCode;
    /**
     * A value of 0 hides the answer button in initViews; it also stays 0 when no user is logged
     * in.
     */
    private int tripAdvisor;
    private RelativeLayout noAnswerLayout;
    /**
     * Zero-based index of the next answer page to request. It is incremented only after a
     * successful response, so 0 means the next response replaces the list instead of appending to
     * it.
     */
    private int page;

    /** 下拉刷新的次数，用于丢弃刷新之前发出的请求的结果 */
    private int refreshCount;

    private DynamicImageAdapter imageAdapter;
    private RecyclerView imageRecyclerView;

    private AnswerAdapter adapter;

    private List<AnswerEntity> answers;

    /**
     * Mirrors the question's isFavorite flag and is set to true after a successful addFavorite, so
     * a later tap on the collect icon only shows a toast.
     */
    private boolean favorite;
    private QuestionEntity question;


    /**
     * True only when a user is logged in and the question's userId, as a string, equals that
     * user's id; passed to the adapter in bindQuestion.
     */
    private boolean canAccept;
    /**
     * Set to true when any answer in a loaded page has isAccept equal to 1; handed to the adapter
     * together with canAccept.
     */
    private boolean hasAccepted;
    /**
     * The answer page's totalCount; only used to switch the empty-state layout on when it is 0.
     */
    private int answerTotal;

    /**
     * Built on first use in showScoreRuleDialog and reused afterwards.
     */
    private AlertDialog scoreRuleDialog;
    /**
     * Both scoreRule and scoreLevels are filled by loadScoreLevels and read by
     * showScoreRuleDialog.
     */
    private String scoreRule;
    private List<QuestionScoreLevelEntity> scoreLevels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_detail);
        ButterKnife.bind(this);
        // initData must run before initViews because initViews reads tripAdvisor to show or hide
        // the answer button. The header views must exist before loadAnswerPage's response reaches
        // bindQuestion.
        initData();
        initViews();
        loadAnswerPage();
        loadScoreLevels();
    }

    private void initData() {
        questionId = getIntent().getIntExtra("question_id", 0);
        scoreLevels = new ArrayList<>();
        GuideTouristsUserEntity userEntity = TouristsApplication.getInstance().getCurrentUser();
        if (userEntity != null) {
            tripAdvisor = userEntity.getIsTripAdvisor();
        }
    }

    private void initViews() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; the header added below occupies adapter position 0, so the answer
        // at data index i sits at adapter position i + 1.
        adapter = new AnswerAdapter(null);
        adapter.setListener(answerListener);
        // The adapter calls loadMoreListener as the list nears its end, until bindQuestion signals
        // loadMoreEnd.
        adapter.setOnLoadMoreListener(loadMoreListener, recyclerView);
        adapter.addHeaderView(createHeaderView());
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);
        if (tripAdvisor == 0){
            ivAnswer.setVisibility(View.GONE);
        }else {
            ivAnswer.setVisibility(View.VISIBLE);
        }
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    private View createHeaderView() {
        View view = LayoutInflater.from(this).inflate(R.layout.item_answer_rv_header, null);
        titleView = (TextView) view.findViewById(R.id.tv_question_title);
        detailView = (TextView) view.findViewById(R.id.tv_question_detail);
        avatarView = (ImageView) view.findViewById(R.id.iv_question_avatar);
        nameView = (TextView) view.findViewById(R.id.tv_question_name);
        dateView = (TextView) view.findViewById(R.id.tv_question_date);
        answerCountView = (TextView) view.findViewById(R.id.tv_question_num);
        noAnswerLayout = (RelativeLayout) view.findViewById(R.id.rl_no_answer);
        inviteView = (TextView) view.findViewById(R.id.tv_invite_answer_question);

        // Both header views route through this activity's onClick, keyed by their view ids.
        avatarView.setOnClickListener(this);
        inviteView.setOnClickListener(this);
        imageRecyclerView = (RecyclerView) view.findViewById(R.id.rv_question_image);
        imageRecyclerView.setHasFixedSize(true);
        // Question images are laid out in a three-column grid.
        imageRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        imageAdapter = new DynamicImageAdapter(null);
        imageRecyclerView.setAdapter(imageAdapter);

        return view;
    }

    /**
     * Relays row actions from AnswerAdapter to the network calls and screens of this activity.
     */
    private AnswerAdapter.AnswerActionListener answerListener = new AnswerAdapter.AnswerActionListener() {
        @Override
        public void onUpvote(AnswerEntity item) {
            // The row is updated at once without waiting for the server; upvoteAnswer only reports
            // errors by toast.
            upvoteAnswer(item.getId());
            item.setIsUpvote(1);
            item.setUpvoteNum(item.getUpvoteNum() + 1);
            // The +1 skips the header row. For example, the answer at data index 2 is redrawn at
            // adapter position 3.
            int index = adapter.getData().indexOf(item) + 1;
            adapter.notifyItemChanged(index);
        }

        @Override
        public void onAccept(AnswerEntity answer) {
            acceptAnswer(answer.getId());
        }

        @Override
        public void onUserClick(AnswerEntity answer) {
            openMemberDetail(answer.getUserId(), answer.getUserType());
        }

        @Override
        public void onLevelClick(AnswerEntity answer) {
            showScoreRuleDialog();
        }
    };

    private BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            loadAnswerPage();
        }
    };

    private void loadAnswerPage() {
        // Snapshot of refreshCount at send time. If the user refreshes while this request is in
        // flight, refreshCount goes from 0 to 1, and this response is dropped when it arrives so
        // it cannot append to or replace the new list.
        final int requestRefreshCount = refreshCount;
        WeakActivityListener listener = new WeakActivityListener(this) {
            public void handleResponse(String response) {
                super.onResponse(response);
                if (requestRefreshCount != refreshCount) {
                    return;
                }
                // Stops the pull-to-refresh spinner for every response that is not dropped,
                // whether it succeeded or failed.
                swipeRefreshLayout.setRefreshing(false);
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast(QuestionDetailActivity.this, "获取数据出错");
                    adapter.loadMoreFail();
                } else {
                    if (JsonUtils.parseCode(response) == 0) {

                        String dataString = JsonUtils.getDataField(response);
                        String questionString = JsonUtils.getStringField(dataString, "qeustion");
                        question = JsonUtils.fromJson2(questionString, QuestionEntity.class);
                        countryCode = question.getCountryCode();
                        GuideTouristsUserEntity user = TouristsApplication.getInstance().getCurrentUser();
                        // The question author id is an int and the user id a string, so the author
                        // id is converted before comparing.
                        canAccept = user != null && String.valueOf(question.getUserId()).equals(user.getId());

                        String answerString = JsonUtils.getStringField(dataString, "answerPage");
                        String listString = JsonUtils.getStringField(answerString, "data");
                        answerTotal = JsonUtils.getIntField(answerString, "totalCount");
                        answers = JsonUtils.parseList(listString, AnswerEntity.class);
                        // The scan stops at the first accepted answer found.
                        for (AnswerEntity answer : answers) {
                            if (answer.getIsAccept() == 1) {
                                hasAccepted = true;
                                break;
                            }
                        }
                        bindQuestion();
                        // Incremented after binding, because bindQuestion checks page == 0 to
                        // choose between replacing and appending.
                        page++;
                    } else {
                        String message = JsonUtils.getMessageField(response);
                        ToastUtils.showToast(QuestionDetailActivity.this, message);
                        adapter.loadMoreFail();
                    }
                }
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        };
        // Sends page * 10 with a page size of 10, matching the size check in bindQuestion; for
        // page 2 the first value is 20.
        TouristApi.fetchQuestionDetail(this, page * 10,
                10, questionId, listener);
    }

    /**
     * Every response carries the question again, so the whole header is rebound on each page, not
     * just the first.
     */
    private void bindQuestion() {
        String url = question.getImages();
        String date = DateUtils.formatDate(String.valueOf(question.getCreateTime()));
        title = question.getTitle();
        favorite = question.getIsFavorite() == 1;
        if (favorite){
            ivCollect.setImageResource(R.drawable.cllection_click);
        }else {
            ivCollect.setImageResource(R.drawable.collection_befor);
        }
        titleView.setText(title);
        detailView.setText(question.getContent());
        // The image grid is set only when the images string is non-empty. A value such as "a,b"
        // splits into two grid cells.
        if (!TextUtils.isEmpty(url)) {
            List<String> images = Arrays.asList(url.split(","));
            imageAdapter.setNewData(images);
        }
        ImageLoader.loadAvatar(this, question.getHeadImg(), avatarView, R.drawable.me_default_head);
        dateView.setText(date);
        nameView.setText(question.getNickName());
        // The header count uses the question's answerNum, while the empty-state layout below
        // depends on answerTotal.
        answerCountView.setText(String.format("全部回答 (%s)", question.getAnswerNum()));
        if (answerTotal == 0) {
            noAnswerLayout.setVisibility(View.VISIBLE);
        } else {
            noAnswerLayout.setVisibility(View.GONE);
        }

        adapter.setCanAccept(canAccept);
        adapter.setAccepted(hasAccepted);
        // The first page replaces the list and scrolls to the top; later pages are appended.
        if (page == 0) {
            adapter.setNewData(answers);
            recyclerView.scrollToPosition(0);
        } else {
            adapter.addData(answers);
        }
        // A page of fewer than 10 answers ends load-more. A full page of exactly 10 keeps it open,
        // so one more request may come back empty and then end it.
        if (answers.size() < 10) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    /**
     * Resetting page before fetching makes the response bind as a first page, and incrementing
     * refreshCount makes any earlier in-flight response be ignored.
     */
    private void refreshData() {
        page = 0;
        refreshCount++;
        loadAnswerPage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code used when opening AnswerQuestionActivity, so a successful
        // answer reloads the list from the first page.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            refreshData();
        }
    }

    /**
     * ButterKnife wires only these three ids. The avatar, invite and dialog close views reach this
     * method through setOnClickListener(this).
     */
    @OnClick({R.id.iv_back, R.id.iv_collect, R.id.iv_answer})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_answer:
                if (questionId!=0) {
                    Intent answerIntent = new Intent(this, AnswerQuestionActivity.class);
                    answerIntent.putExtra("question_title", title);
                    // The id is sent as a string here but as an int to the invite screen below.
                    answerIntent.putExtra("question_id", String.valueOf(questionId));
                    startActivityForResult(answerIntent, 1001);
                }
                break;
            case R.id.iv_collect:
                if (questionId!=0) {
                    if (!favorite) {
                        collectQuestion();
                    } else {
                        ToastUtils.showToast(this, "您已加入收藏");
                    }
                }
                break;
            case R.id.iv_close:
                // Only dismisses the dialog; the instance is kept and shown again by
                // showScoreRuleDialog.
                if (scoreRuleDialog != null && scoreRuleDialog.isShowing()) {
                    scoreRuleDialog.dismiss();
                }
                break;
            case R.id.tv_invite_answer_question:
                Intent intent = new Intent(this,InviteAnswerQuestionActivity.class);
                intent.putExtra("question_id",questionId);
                // countryCode is null until the first successful detail response.
                intent.putExtra("region_code",countryCode);
                startActivity(intent);
                break;
            case R.id.iv_question_avatar:
                // question is null until a detail response has been parsed, so avatar taps before
                // that do nothing.
                if (question != null) {
                    openMemberDetail(question.getUserId(), question.getUserType());
                }
                break;

        }
    }

    private void collectQuestion(){
        WeakActivityListener collectListener = new WeakActivityListener(this) {
            public void handleResponse(String response) {
                super.onResponse(response);
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast(QuestionDetailActivity.this,"获取数据出错");
                } else {
                    if (JsonUtils.parseCode(response) == 0) {
                       // Local state and the icon change only when the server reports code 0.
                       favorite = true;
                        ivCollect.setImageResource(R.drawable.cllection_click);
                        ToastUtils.showToast(QuestionDetailActivity.this,"收藏成功");
                    } else {
                        String message = JsonUtils.getMessageField(response);
                        ToastUtils.showToast(QuestionDetailActivity.this, message);
                    }
                }
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        };
        TouristApi.addFavorite(this,String.valueOf(questionId),6,collectListener);
    }

    /**
     * Splits scoreLevel on commas, then each entry on the full-width colon, keeping parts 0 and 2.
     * For example, "10：x：y" becomes score "10" and content "y", and the middle part is ignored.
     */
    private void loadScoreLevels() {
        TouristApi.fetchScoreRule(this, new WeakActivityListener(this) {
            public void handleResponse(String response) {
                super.onResponse(response);
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast(QuestionDetailActivity.this, "获取数据出错");
                } else {
                    if (JsonUtils.parseCode(response) == 0) {
                        String dataString = JsonUtils.getDataField(response);
                        String levelString = JsonUtils.getStringField(dataString, "scoreLevel");
                        scoreRule = JsonUtils.getStringField(dataString, "scoreRule");
                        String[] array = levelString.split(",");
                        for (String str : array) {
                            String[] levelArray = str.split("：");
                            // Entries with fewer than three parts (e.g. an empty scoreLevel) are skipped.
                            if (levelArray.length < 3) continue;
                            String score = levelArray[0];
                            String content = levelArray[2];
                            scoreLevels.add(new QuestionScoreLevelEntity(score, content));
                        }
                    } else {
                        String message = JsonUtils.getMessageField(response);
                        ToastUtils.showToast(QuestionDetailActivity.this, message);
                    }
                }
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        });
    }

    /**
     * The loading dialog is shown after the request is issued and hidden first thing when the
     * response arrives. On success, refreshData reloads the first page so the accepted state comes
     * from the server.
     */
    private void acceptAnswer(int answerId) {
        TouristApi.acceptAnswer(this, answerId, new WeakActivityListener(this) {
            public void handleResponse(String response) {
                super.onResponse(response);
                LoadingDialog.hideLoading(QuestionDetailActivity.this);

                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast(QuestionDetailActivity.this, "获取数据出错");
                } else {
                    if (JsonUtils.parseCode(response) == 0) {
                        ToastUtils.showToast(QuestionDetailActivity.this, "问题已采纳");
                        refreshData();
                    } else {
                        String message = JsonUtils.getMessageField(response);
                        ToastUtils.showToast(QuestionDetailActivity.this, message);
                    }
                }
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        });
        // Shown after the request call returns; the response handler hides it whether the request
        // succeeded or failed.
        LoadingDialog.showLoading(this);
    }

    /**
     * Sends the upvote for an answer whose row onUpvote has already updated; only an empty or
     * non-zero-code response produces a toast.
     */
    private void upvoteAnswer(int answerId) {
        TouristApi.upvoteAnswer(this, answerId, new WeakActivityListener(this) {
            public void handleResponse(String response) {
                super.onResponse(response);

                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast(QuestionDetailActivity.this, "获取数据出错");
                } else if (JsonUtils.parseCode(response) != 0) {
                    String message = JsonUtils.getMessageField(response);
                    ToastUtils.showToast(QuestionDetailActivity.this, message);
                }
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        });
    }

    /**
     * The dialog content comes from scoreRule and scoreLevels as they are at the first call; later
     * calls show the same instance again.
     */
    private void showScoreRuleDialog() {
        if (scoreRuleDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_score_rule, null);
            TextView rule = (TextView) view.findViewById(R.id.tv_score_rule);
            ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);

            // 点击关闭logo
            ivClose.setOnClickListener(this);
            rule.setText(scoreRule);
            LinearLayout container = (LinearLayout) view.findViewById(R.id.ll_score_level_container);
            for (QuestionScoreLevelEntity level : scoreLevels) {
                View inflate = LayoutInflater.from(this).inflate(R.layout.item_score_level, container, false);
                TextView score = (TextView) inflate.findViewById(R.id.tv_score_level);
                ImageView img = (ImageView) inflate.findViewById(R.id.iv_score_level_img);
                score.setText(level.getScore());
                ImageLoader.loadImageWithFallback(this, level.getImg(), img, R.drawable.rc_image_error);
                container.addView(inflate);
            }
            scoreRuleDialog = new AlertDialog.Builder(this, R.style.ActionSheetDialogStyle).setView(view).show();
            // Touches outside do not close the dialog, so the close icon is the way to dismiss it.
            scoreRuleDialog.setCanceledOnTouchOutside(false);
            Window win = scoreRuleDialog.getWindow();
            if (win != null) {
                // The width is set from a dimension resource on the dialog's window after show()
                // has created it.
                WindowManager.LayoutParams params = win.getAttributes();
                Resources resources = getResources();
                int width = resources.getDimensionPixelSize(R.dimen.score_rule_dialog_width);
                params.width = width;
                win.setAttributes(params);
            }
        } else {
            scoreRuleDialog.show();
        }
    }

    /**
     * Both ids are passed as strings under the "id" and "userType" keys.
     */
    private void openMemberDetail(int userId, int userType) {
        Intent intent = new Intent(this, GroupMenbersDetailsActivity.class);
        intent.putExtra("id", String.valueOf(userId));
        intent.putExtra("userType", String.valueOf(userType));
        startActivity(intent);
    }
}
