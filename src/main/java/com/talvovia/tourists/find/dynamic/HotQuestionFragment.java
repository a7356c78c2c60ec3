/*
 * Shows a paged list of hot questions for the user's current city, with pull-to-refresh, load-more
 * and an upvote action on each question's answer. onActivityCreated sets up the list, reads the
 * city code from preferences and requests page zero. The refresh listener resets the page and
 * bumps a counter that lets older replies be discarded, while the load-more listener requests the
 * next page. Replies flow through loadQuestions into showQuestions, which replaces or appends
 * adapter data and tells the adapter whether more pages may exist. reloadData lets outside code
 * reread the city and start over.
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
import com.talvovia.tourists.utils.PreferenceUtils;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;

import java.util.Collection;
import java.util.List;

public class HotQuestionFragment extends Fragment {
    private View rootView;
    private Context context;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private QuestionAdapter2 adapter;
    private String cityCode;

    private int pageIndex;

    /** 下拉刷新的次数，用于丢弃刷新之前发出的请求的结果 */
    private int refreshCount;

    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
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

    /**
     * Logged-in users go to the detail screen with the tapped question's id under the
     * "question_id" extra; everyone else is sent to the login screen.
     */
    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (LoginUtils.isLoggedIn()) {
                QuestionEntity question = (QuestionEntity) adapter.getData().get(position);
                int questionId = question.getId();
                Intent intent = new Intent(context, QuestionDetailActivity.class);
                intent.putExtra("question_id", questionId);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getContext(), LoginActivity.class);
                startActivity(intent);
            }
        }
    };

    /**
     * Updates the answer locally right away, marking it upvoted and adding one to its count, then
     * redraws only that row while the server request runs. Questions without an answer are
     * ignored.
     */
    private QuestionAdapter2.OnVoteClickListener upvoteListener = new QuestionAdapter2.OnVoteClickListener() {
        @Override
        public void onVoteClick(QuestionEntity question) {
            AnswerEntity answer = question.getQuestionAnswer();
            int position = adapter.getData().indexOf(question);
            if (answer != null) {
                upvoteAnswer(answer.getId());
                answer.setIsUpvote(1);
                answer.setUpvoteNum(answer.getUpvoteNum() + 1);
                adapter.notifyItemChanged(position);
            }
        }
    };

    private void upvoteAnswer(int answerId) {
        WeakActivityListener listener = new WeakActivityListener((Activity) context) {
            @Override
            public void onResponse(Object obj) {
                super.onResponse(obj);
                handleResponse((String) obj);
            }

            // Only failures are reported: an empty reply or a nonzero code shows a toast, and a
            // success needs no visible change because the row was already updated.
            protected void handleResponse(String response) {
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
        };
        TouristApi.upvoteAnswer(context, answerId, listener);
    }

    /**
     * Does nothing unless the fragment is attached, since both steps use the context captured in
     * onAttach.
     */
    public void reloadData() {
        if (isAdded()) {
            initCity();
            refreshQuestions();
        }
    }

    /**
     * A stored city name selects the stored city code. If that code is missing, cityCode becomes
     * empty and loadQuestions only stops the refresh indicator. With no stored name, a fixed
     * default code is used.
     */
    private void initCity() {
        String city = PreferenceUtils.getString(context, "CURREN_CITY_NEW", "");
        if (!TextUtils.isEmpty(city)) {
            cityCode = PreferenceUtils.getString(context, "CURREN_CITY_CODE", "");
        } else {
            cityCode = "1^25";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_hot_question, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must exist and the city must be read before the first request, because the reply
        // handler touches swipeRefresh and the adapter, and the request needs cityCode.
        initViews();
        initCity();
        loadQuestions();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    private void initViews() {
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_question);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        adapter = new QuestionAdapter2(null);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setOnLoadMoreListener(loadMoreListener, recyclerView);
        adapter.setEmptyView(R.layout.common_no_data_layout, recyclerView);
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setOnVoteClickListener(upvoteListener);
        recyclerView.setAdapter(adapter);

        swipeRefresh.setOnRefreshListener(onRefreshListener);
    }

    private void loadQuestions() {
        if (!TextUtils.isEmpty(cityCode)) {
            // Captures the refresh counter at send time. Example: a request goes out with
            // refreshCount 2, then the user pulls to refresh and the counter becomes 3. When the
            // old reply arrives it is dropped, so an old page is not mixed into the new list.
            final int requestRefreshCount = refreshCount;
            WeakActivityListener listener = new WeakActivityListener((Activity) context) {
                @Override
                public void onResponse(Object obj) {
                    super.onResponse(obj);
                    if (requestRefreshCount != refreshCount) {
                        return;
                    }
                    handleResponse((String) obj);
                }

                protected void handleResponse(String response) {
                    swipeRefresh.setRefreshing(false);
                    if (TextUtils.isEmpty(response)) {
                        ToastUtils.showToast(context, "获取数据出错");
                        adapter.loadMoreFail();
                    } else {
                        int code = JsonUtils.parseCode(response);
                        if (code == 0) {
                            showQuestions(response);
                            // The page advances only after a successful reply, so a failed
                            // load-more retries the same page.
                            pageIndex += 1;
                        } else {
                            String message = JsonUtils.getMessageField(response);
                            ToastUtils.showToast(context, message);
                            adapter.loadMoreFail();
                        }
                    }
                }
            };
            // Pages are ten items long and the offset is pageIndex times ten, so pageIndex 2 asks
            // for items 20 to 29.
            TouristApi.searchHotQuestionsByCountry(context, cityCode, pageIndex * 10, 10, listener);
        } else {
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * The question list sits under data, then questionPage, then data in the reply JSON.
     */
    private void showQuestions(String response) {
        String jsonData = JsonUtils.getDataField(response);
        jsonData = JsonUtils.getStringField(jsonData, "questionPage");
        jsonData = JsonUtils.getStringField(jsonData, "data");
        List<QuestionEntity> questions = JsonUtils.parseList(jsonData, QuestionEntity.class);
        // Later pages are appended, the first page replaces the list
        if (pageIndex > 0) {
            adapter.addData((Collection) questions);
        } else {
            adapter.setNewData(questions);
        }
        // A short page, such as 7 items, means the server has nothing more, so load-more is
        // switched off; a full page of ten leaves it enabled.
        if (questions.size() < 10) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    private void refreshQuestions() {
        // Resetting to page zero makes showQuestions replace the list rather than append to it.
        pageIndex = 0;
        refreshCount++;
        loadQuestions();
    }
}
