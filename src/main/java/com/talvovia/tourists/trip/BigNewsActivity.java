/*
 * Shows the tour's list of important notices. On create it binds the views, sets up an empty list
 * and requests the tour's base info. A successful response is parsed as a GroupEntity, whose
 * important-notice field is parsed again as a JSON list of strings, and that list replaces the
 * adapter's rows. An empty response or non-zero code shows a toast and leaves the list empty.
 */
package com.talvovia.tourists.trip;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.entity.GroupEntity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.view.LoadingDialog;

import java.util.List;

public class BigNewsActivity extends BaseActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Holds the last parsed base info. showNotices reads it, so it must be set before that call.
     */
    private GroupEntity newsEntity;
    NewsAdapter adapter;


    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NewsAdapter(null);
        recyclerView.setAdapter(adapter);
    }



    private void loadNews() {
        WeakActivityListener listener = new WeakActivityListener(this) {
            public void handleResponse(String responseString) {
                super.onResponse(responseString);
                LoadingDialog.hideLoading(BigNewsActivity.this);
                if (TextUtils.isEmpty(responseString)) {
                    ToastUtils.showToast(BigNewsActivity.this, "获取数据出错");
                    return;
                }
                int code = JsonUtils.parseCode(responseString);
                if (code == 0) {
                    String data = JsonUtils.getDataField(responseString);
                    // The data field is parsed into the same entity type that the group search
                    // uses for its rows.
                    newsEntity = JsonUtils.fromJson2(data, GroupEntity.class);
                    showNotices();
                } else {
                    String error = JsonUtils.getMessageField(responseString);
                    ToastUtils.showToast(BigNewsActivity.this, error);
                }
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        };
        // The request is sent before the loading dialog is shown; every response path hides it.
        TouristApi.fetchTourBaseInfo(this, listener);
        LoadingDialog.showLoading(this);
    }


    private void showNotices() {
        // The notice field is itself a JSON string holding an array, so it is parsed a second time
        // into strings.
        List<String> notices = JsonUtils.parseList(newsEntity.getImportantNotice(), String.class);
        adapter.setNewData(notices);
    }



    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_news);
        ButterKnife.bind(this);
        // The adapter must exist before loadNews runs, because the response writes into it.
        initRecyclerView();
        loadNews();
    }
}
