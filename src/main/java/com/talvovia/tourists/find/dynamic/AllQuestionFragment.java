/*
 * Shows a paged, pull-to-refresh list of questions for the current city and opens a question's
 * detail screen on tap. onActivityCreated sets up the list, reads the city code from preferences
 * and fetches the first page. Swipe-to-refresh, the adapter's load-more callback and the public
 * refresh and reload methods all lead into requestQuestions. pageIndex is the shared cursor:
 * refresh resets it to zero, requestQuestions reads it for the offset, showQuestions reads it to
 * choose between replacing and appending, and it moves forward only after a successful page.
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

public class AllQuestionFragment extends Fragment {

    private Context context;

    private View rootView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private QuestionListAdapter adapter;


    private String cityCode;

    /**
     * Zero-based page to request next; each page holds 10 rows, so page 2 asks for offset 20.
     */
    private int pageIndex;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Used for preferences, toasts and intents; requestQuestions casts it to Activity, so the
        // host must be an Activity or that cast throws.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_hot_question, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        loadCityCode();
        requestQuestions();
    }

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_question);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        // Starts with no data; rows arrive only through showQuestions.
        adapter = new QuestionListAdapter(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(manager);
        adapter.setOnLoadMoreListener(loadMoreListener, recyclerView);
        adapter.setEmptyView(R.layout.common_no_data_layout, recyclerView);
        adapter.setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(onRefreshListener);


    }

    private void loadCityCode() {
        // When a city name is saved, its saved code is used even if that code is empty, and then
        // requestQuestions sends nothing; when no name is saved, a fixed default code is used.
        String currentCity = PreferenceUtils.getString(context, "CURREN_CITY_NEW", "");
        if (!TextUtils.isEmpty(currentCity)) {
            cityCode = PreferenceUtils.getString(context, "CURREN_CITY_CODE", "");
        } else {
            cityCode = "1^25";
        }
    }

    private void requestQuestions() {

        // An empty city code sends no request, so the refresh spinner and load-more state are left
        // untouched.
        if (!TextUtils.isEmpty(cityCode)) {

            // The page this request was made for; if refresh has reset pageIndex before the reply
            // arrives, the numbers differ and the reply is dropped, so an old page 3 is never
            // appended to a fresh page 0.
            final int requestPage = pageIndex;
            WeakActivityListener listener = new WeakActivityListener<String>((Activity) context) {

                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    if (requestPage != pageIndex) {
                        return;
                    }
                    refreshLayout.setRefreshing(false);
                    if (TextUtils.isEmpty(response)) {
                        ToastUtils.showToast(context, "获取数据出错");
                        adapter.loadMoreFail();
                    } else {
                        final int code = JsonUtils.parseCode(response);
                        // Code 0 means success; showQuestions runs before pageIndex++ so it still
                        // sees the page just loaded.
                        if (code == 0) {

                            showQuestions(response);

                            pageIndex++;
                        } else {
                            final String message = JsonUtils.getMessageField(response);
                            ToastUtils.showToast(context, message);
                            adapter.loadMoreFail();
                        }
                    }
                }
            };
            // Offset is pageIndex * 10 with 10 rows per page, e.g. page 1 fetches rows 10 to 19.
            TouristApi.searchQuestionsByCountry(context, cityCode, pageIndex * 10, 10, listener);
        }
    }

    private void showQuestions(String response) {
        // The list sits three levels deep: the data field, then questionPage, then its data array.
        String data = JsonUtils.getDataField(response);
        String questionString = JsonUtils.getStringField(data, "questionPage");
        String contentString = JsonUtils.getStringField(questionString, "data");
        List<QuestionEntity> datas = JsonUtils.parseList(contentString, QuestionEntity.class);
        // Page 0 replaces the whole list (a refresh); later pages are appended.
        if (pageIndex > 0) {
            adapter.addData((Collection) datas);
        } else {
            adapter.setNewData(datas);
        }

        // A page with fewer than 10 rows means there are no more, so load-more is turned off; a
        // full page keeps it on, and a total that is an exact multiple of 10 costs one more
        // request that returns nothing.
        if (datas.size() < 10) {//加载完毕
            adapter.loadMoreEnd();
        } else {//加载未完毕
            adapter.loadMoreComplete();
        }

    }

    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refresh();
        }
    };

    public void refresh() {
        pageIndex = 0;
        requestQuestions();
    }

    public void reload() {
        // Does nothing when the fragment is not attached; otherwise it reads the city code again,
        // which may have changed, and starts over from page 0.
        if (isAdded()) {
            loadCityCode();
            refresh();
        }
    }

    private BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            requestQuestions();
        }
    };

    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter baseAdapter, View itemView, int position) {
            //查看是否已经登录，未登录返回登录页面
            if (LoginUtils.isLoggedIn()) {
                // position indexes the adapter's data, whose entries are QuestionEntity objects;
                // the int id is passed as the question_id extra.
                QuestionEntity question = (QuestionEntity) baseAdapter.getData().get(position);
                int qid = question.getId();

                Intent intent = new Intent(context, QuestionDetailActivity.class);
                intent.putExtra("question_id", qid);
                startActivity(intent);
            } else {
                Intent intent=new Intent(getContext(), LoginActivity.class);
                startActivity(intent);
            }
        }
    };

}
