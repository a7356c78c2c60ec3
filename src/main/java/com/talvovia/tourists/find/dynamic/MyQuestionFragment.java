/*
 * Lists the current user's questions page by page, 10 per page, in a pull-to-refresh RecyclerView.
 * onAttach keeps the context, onCreateView inflates the layout, and onActivityCreated wires the
 * adapter and listeners before the first loadQuestions. Load-more and pull-to-refresh both end in
 * loadQuestions, whose response callback fills or extends the adapter through addQuestions and
 * then advances pageIndex. Tapping an item opens its details, or the login screen when logged out.
 * The vote button upvotes the question's answer and updates the row at once.
 */
package com.talvovia.tourists.find.dynamic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvovia.tourists.R;
import com.talvovia.tourists.entity.AnswerEntity;
import com.talvovia.tourists.entity.QuestionEntity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.login.LoginActivity;
import com.talvovia.tourists.utils.LoginUtils;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;

import java.util.Collection;
import java.util.List;

/**
 * description：我的问题
 */

public class MyQuestionFragment extends Fragment {

    /**
     * Set in onAttach and cast to Activity when building response listeners, so the host must be
     * an Activity.
     */
    private Context context;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private QuestionAdapter2 adapter;

    private View rootView;

    /** 当前页数 */
    private int pageIndex;

    /** 下拉刷新的次数，用于丢弃刷新之前发出的请求的结果 */
    private int refreshCount;

    //下拉刷新的时候
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refresh();
        }
    };

    //load more 的监听
    private BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // Requests the page at the current pageIndex, which the previous successful response
            // already advanced.
            loadQuestions();
        }
    };

    //条目的点击监听
    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Login is checked on each tap rather than once, so logging in later takes effect
            // without rebuilding the list.
            if (LoginUtils.isLoggedIn()) {
                QuestionEntity entity = (QuestionEntity) adapter.getData().get(position);
                int questionId = entity.getId();
                Intent intent = new Intent(context, QuestionDetailActivity.class);
                intent.putExtra("question_id", questionId);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getContext(), LoginActivity.class);
                startActivity(intent);
            }
        }
    };

    //点击投票按钮的监听
    private QuestionAdapter2.OnVoteClickListener upvoteListener = new QuestionAdapter2.OnVoteClickListener() {
        @Override
        public void onVoteClick(QuestionEntity entity) {
            AnswerEntity answer = entity.getQuestionAnswer();
            // The row position is looked up from the entity so only that row is redrawn.
            int position = adapter.getData().indexOf(entity);

            // A question without an answer ignores the vote click.
            if (answer != null) {
                // The counts change locally before the server replies; handleResponse only shows
                // toasts and does not touch the row.
                upvoteAnswer(answer.getId());
                answer.setIsUpvote(1);
                answer.setUpvoteNum(answer.getUpvoteNum() + 1);
                adapter.notifyItemChanged(position);
            }
        }
    };

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_question);
        LinearLayoutManager lm = new LinearLayoutManager(context);

        // Starts with no data; the first successful response fills it through setNewData.
        adapter = new QuestionAdapter2(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(lm);

        // The load-more listener is attached to this RecyclerView so scrolling to the end triggers
        // loadQuestions.
        adapter.setOnLoadMoreListener(loadMoreListener, recyclerView);
        // Shown whenever the adapter holds no items, including after a first page that comes back
        // empty.
        adapter.setEmptyView(R.layout.common_no_data_layout, recyclerView);
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setOnVoteClickListener(upvoteListener);

        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(refreshListener);
    }

    private void upvoteAnswer(int answerId) {
        Activity activity = (Activity) context;
        WeakActivityListener listener = new WeakActivityListener(activity) {
            public void handleResponse(String response) {
                // A code of 0 is success and needs no further action; any other code shows the
                // server's message.
                super.onResponse(response);
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast(context, "获取数据出错");
                } else {
                    int code = JsonUtils.parseCode(response);
                    if (code != 0) {
                        String message = JsonUtils.getMessageField(response);
                        ToastUtils.showToast(context, message);
                    }
                }
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        };
        TouristApi.upvoteAnswer(context, answerId, listener);
    }

    private void addQuestions(String response) {
        // Reads the question array from the "data" field nested inside the response's data field.
        List<QuestionEntity> questions = JsonUtils.parseList(
                JsonUtils.getStringField(JsonUtils.getDataField(response), "data"), QuestionEntity.class);

        int size = questions.size();
        // Page 0 replaces the list and later pages append; because refresh resets pageIndex to 0,
        // a pull-to-refresh replaces the old rows instead of adding to them.
        if (pageIndex == 0) {
            adapter.setNewData(questions);
        } else {
            adapter.addData((Collection) questions);
        }
        // A short page marks the end: 7 items calls loadMoreEnd, while exactly 10 calls
        // loadMoreComplete and allows another request at the next offset.
        if (size < 10) {
            //数据量太小，不再显示 加载更多
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    /** 向服务器请求问题答案列表的数据 */
    private void loadQuestions() {
        Activity activity = (Activity) context;
        // Example: a request sent when refreshCount is 2 finds it at 3 after the user pulls to
        // refresh, so its response returns without touching the spinner, adapter or pageIndex.
        final int requestRefreshCount = refreshCount;

        WeakActivityListener listener = new WeakActivityListener(activity) {
            public void handleResponse(String response) {
                // Stops the refresh spinner whatever the outcome, unless a newer refresh has started.
                super.onResponse(response);
                if (requestRefreshCount != refreshCount) {
                    return;
                }
                //停止刷新
                refreshLayout.setRefreshing(false);
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast(context, "获取数据出错");
                    adapter.loadMoreFail();
                } else {
                    int code = JsonUtils.parseCode(response);
                    if (code == 0) {
                        addQuestions(response);
                        // pageIndex is advanced only after addQuestions, because addQuestions
                        // reads it to choose between replacing and appending.
                        pageIndex++;
                    } else {
                        String message = JsonUtils.getMessageField(response);
                        ToastUtils.showToast(context, message);
                        adapter.loadMoreFail();
                    }
                }
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        };
        // The offset is pageIndex * 10 with a limit of 10; for example, pageIndex 2 asks for items
        // starting at 20.
        TouristApi.fetchMyQuestions(context, pageIndex * 10, 10, 0, listener);
    }

    private void refresh() {
        // The page is reset before the count is bumped so the new request both starts at offset 0
        // and carries the new refreshCount.
        pageIndex = 0;
        refreshCount++;
        loadQuestions();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The views must exist before the first load, because its callback uses refreshLayout and
        // adapter.
        initViews();
        loadQuestions();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain swipe_refresh and rv_question, which initViews looks up in
        // rootView.
        rootView = inflater.inflate(R.layout.fragment_hot_question, container, false);
        return rootView;
    }
}
