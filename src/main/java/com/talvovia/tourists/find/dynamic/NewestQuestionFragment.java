/*
 * Lists the questions for the city stored in preferences, 10 per page, with pull-to-refresh and
 * load-more. loadCityCode fills cityCode and must run before loadQuestions; onActivityCreated sets
 * up the views, reads the city and then makes the first load, and refreshData lets a caller reload
 * after the city may have changed. Each request captures refreshCount so that responses sent
 * before a later refresh are ignored. A successful response replaces or extends the list and
 * advances pageIndex. Tapping an item opens its details when logged in, otherwise the login
 * screen.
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

/**
 * description：最新提问页面
 */
public class NewestQuestionFragment extends Fragment {

    private Context context;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private QuestionListAdapter adapter;

    private View rootView;
    /** 当前页数 */
    private int pageIndex;

    /** 下拉刷新的次数，用于丢弃刷新之前发出的请求的结果 */
    private int refreshCount;

    //获取当前城市的城市id
    private String cityCode;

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
            loadQuestions();
        }
    };

    //条目的点击监听
    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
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


    /** 设置或追加问题数据 */
    private void addQuestions(String response) {
        // Here the question array sits under "data", then "questionPage", then "data", as in the
        // other question screens.
        List<QuestionEntity> questions = JsonUtils.parseList(
                JsonUtils.getStringField(JsonUtils.getStringField(JsonUtils.getDataField(response), "questionPage"), "data"),
                QuestionEntity.class);

        // Page 0, set by refresh, replaces the list; any later page appends to it.
        if (pageIndex > 0) {
            adapter.addData((Collection) questions);
        } else {
            adapter.setNewData(questions);
        }
        // Fewer than 10 items means no further page, so load-more is turned off; exactly 10 keeps
        // it available.
        if (questions.size() < 10) {
            //数据量太小，不再显示 加载更多
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_question);
        LinearLayoutManager lm = new LinearLayoutManager(context);

        adapter = new QuestionListAdapter(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(lm);
        adapter.setOnLoadMoreListener(loadMoreListener, recyclerView);
        adapter.setEmptyView(R.layout.common_no_data_layout, recyclerView);
        adapter.setOnItemClickListener(itemClickListener);

        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(refreshListener);

    }

    /** 获取城市id */
    private void loadCityCode() {
        // With no stored city name a fixed default code is used; otherwise the stored code is
        // read, and if that is absent it comes back empty and blocks loading.
        String cityName = PreferenceUtils.getString(context, "CURREN_CITY_NEW", "");
        if (TextUtils.isEmpty(cityName)) {
            cityCode = "1^25";
        } else {
            cityCode = PreferenceUtils.getString(context, "CURREN_CITY_CODE", "");
        }
    }

    /** 向服务器请求问题答案列表的数据 */
    private void loadQuestions() {
        // With no city code, nothing is requested and only the refresh spinner is stopped.
        if (!TextUtils.isEmpty(cityCode)) {
            Activity activity = (Activity) context;
            // Example: a load-more sent when refreshCount is 0 whose reply arrives after a refresh
            // raised it to 1 is dropped, so it cannot append old-city rows to the new list.
            final int requestRefreshCount = refreshCount;
            WeakActivityListener listener = new WeakActivityListener(activity) {
                public void handleResponse(String response) {
                    super.onResponse(response);
                    if (requestRefreshCount != refreshCount) {
                        return;
                    }
                    refreshLayout.setRefreshing(false);
                    if (TextUtils.isEmpty(response)) {
                        ToastUtils.showToast(context, "获取数据出错");
                        // The empty-response path also calls the adapter before the toast returns.
                        // The non-zero-code path does the same after its toast.
                        adapter.loadMoreFail();
                    } else {
                        int code = JsonUtils.parseCode(response);
                        if (code == 0) {
                            addQuestions(response);
                            // Advanced only on success, after addQuestions has used the old value
                            // to decide between replacing and appending.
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
            // The offset is pageIndex * 10 with a limit of 10; for example, pageIndex 1 asks for
            // items 10 to 19.
            TouristApi.searchQuestionsByCountry(context, cityCode, pageIndex * 10, 10, listener);
        } else {
            // Stopping the spinner here keeps a pull-to-refresh from spinning forever when there
            // is no city code; pageIndex is left unchanged.
            refreshLayout.setRefreshing(false);
        }
    }

    private void refresh() {
        pageIndex = 0;
        refreshCount++;
        loadQuestions();
    }

    public void refreshData() {
        // Does nothing while the fragment is not added, since loadCityCode needs the context set
        // in onAttach.
        if (isAdded()) {
            // The city is re-read first so the refresh requests questions for the newly stored
            // city.
            loadCityCode();
            refresh();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViews();
        // loadCityCode must come before loadQuestions, or cityCode is still null and the first
        // load only stops the spinner.
        loadCityCode();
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
