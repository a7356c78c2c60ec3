/*
 * Shows the user's own questions and their answers in a paged list with pull-to-refresh. onAttach
 * keeps the context, onCreateView inflates the layout, and onActivityCreated wires the list and
 * requests the first page. loadQuestions asks for pages of ten at an offset taken from pageIndex,
 * and bindQuestions either replaces the list or appends to it. refreshQuestions resets paging and
 * bumps requestGeneration so that responses to older loads are dropped. Tapping a row opens the
 * question's details, or the login screen when logged out, and the vote button upvotes the shown
 * answer.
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
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.LoginUtils;
import com.talvovia.tourists.utils.json.JsonUtils;

import java.util.Collection;
import java.util.List;

public class MyAnswerFragment extends Fragment {
    private Context context;
    private View rootView;
    private QuestionAdapter2 adapter;
    private SwipeRefreshLayout refreshLayout;
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refreshQuestions();
        }
    };
    private BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            loadQuestions();
        }
    };
    private RecyclerView questionList;
    /**
     * Number of pages bound so far; the request offset is pageIndex * 10, so pageIndex 2 asks from
     * item 20.
     */
    private int pageIndex;
    /**
     * Incremented on every refresh; each load captures the current value and ignores its response
     * if it has changed since.
     */
    private int requestGeneration;
    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, final View view, final int position) {
            // Only logged-in users reach the detail screen; anyone else is sent to login instead.
            if (LoginUtils.isLoggedIn()) {
                List<QuestionEntity> data = adapter.getData();
                QuestionEntity question = data.get(position);
                int question_id = question.getId();
                Intent detailIntent = new Intent(context, QuestionDetailActivity.class);
                detailIntent.putExtra("question_id", question_id);
                startActivity(detailIntent);
            } else {
                Intent login = new Intent(getContext(), LoginActivity.class);
                startActivity(login);
            }
        }
    };

    private QuestionAdapter2.OnVoteClickListener upvoteListener = new QuestionAdapter2.OnVoteClickListener() {
        @Override
        public void onVoteClick(QuestionEntity question) {
            AnswerEntity answer = question.getQuestionAnswer();
            // The row index is found before the null check so that notifyItemChanged redraws only
            // this row.
            int index = adapter.getData().indexOf(question);
            if (answer != null) {
                // The request is sent, then the local flag and count are changed at once, without
                // waiting for the reply; the reply's listener only shows a toast when something
                // goes wrong.
                upvoteAnswer(answer.getId());
                answer.setIsUpvote(1);
                answer.setUpvoteNum(answer.getUpvoteNum() + 1);
                adapter.notifyItemChanged(index);
            }
        }
    };

    private void upvoteAnswer(int answerId) {
        // The cast requires the context stored in onAttach to be an Activity.
        WeakActivityListener resultListener = new WeakActivityListener((Activity) context) {
            public void handleResponse(String response) {
                super.onResponse(response);
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast(context, "获取数据出错");
                } else {
                    int code = JsonUtils.parseCode(response);
                    // A code of 0 means success; any other code shows the server's message.
                    if (code != 0) {
                        String msg = JsonUtils.getMessageField(response);
                        ToastUtils.showToast(context, msg);
                    }
                }
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        };
        TouristApi.upvoteAnswer(context, answerId, resultListener);
    }

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        questionList = (RecyclerView) rootView.findViewById(R.id.rv_question);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Starts with no data; bindQuestions fills it once the first page arrives.
        adapter = new QuestionAdapter2(null);
        questionList.setHasFixedSize(true);
        questionList.setLayoutManager(layoutManager);
        // Scrolling to the end of the list calls loadQuestions for the next page.
        adapter.setOnLoadMoreListener(loadMoreListener, questionList);
        adapter.setEmptyView(R.layout.common_no_data_layout, questionList);
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setOnVoteClickListener(upvoteListener);
        questionList.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(refreshListener);
    }

    private void bindQuestions(String response) {
        // The list is nested: the response's data field holds an object whose own "data" field is
        // the question array.
        String data = JsonUtils.getDataField(response);
        String list = JsonUtils.getStringField(data, "data");
        List<QuestionEntity> questions = JsonUtils.parseList(list, QuestionEntity.class);
        int count = questions.size();
        // The first page replaces the list, later pages are appended
        if (pageIndex == 0) {
            adapter.setNewData(questions);
        } else {
            adapter.addData((Collection) questions);
        }
        // Pages hold ten items, so a short page is the last one: 7 items call loadMoreEnd and stop
        // paging, while exactly 10 allow another request, which may return 0 items and then end.
        if (count < 10) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    private void loadQuestions() {
        final int generation = requestGeneration;
        WeakActivityListener resultListener = new WeakActivityListener((Activity) context) {
            public void handleResponse(String response) {
                super.onResponse(response);
                // Drops a response that belongs to a load started before the latest refresh.
                if (generation != requestGeneration) {
                    return;
                }
                // Stops the refresh spinner whether this load came from a pull or from scrolling.
                refreshLayout.setRefreshing(false);
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast(context, "获取数据出错");
                    adapter.loadMoreFail();
                } else {
                    int code = JsonUtils.parseCode(response);
                    if (code == 0) {
                        bindQuestions(response);
                        // Incremented only after binding, so bindQuestions still sees 0 for the
                        // first page and replaces the list.
                        pageIndex++;
                    } else {
                        String msg = JsonUtils.getMessageField(response);
                        ToastUtils.showToast(context, msg);
                        adapter.loadMoreFail();
                    }
                }
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        };
        // Asks for ten items starting at pageIndex * 10.
        TouristApi.fetchMyQuestions(context, pageIndex * 10, 10, 1, resultListener);
    }

    private void refreshQuestions() {
        // Paging is reset and the generation bumped before loading, so the new request starts at
        // offset 0 and any reply still in flight is discarded.
        pageIndex = 0;
        requestGeneration++;
        loadQuestions();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        // initViews must run first because the load's listener uses adapter and refreshLayout;
        // rootView already exists from onCreateView.
        loadQuestions();
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // Kept for the Intents, toasts and API calls made later.
        this.context = ctx;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; the fragment's container receives the returned view.
        rootView = inflater.inflate(R.layout.fragment_hot_question, container, false);
        return rootView;
    }

}
