/*
 * Lists the articles for one scenic spot, loading a page at a time as the user scrolls, and opens
 * a tapped article in a web view. loadArticles handles both the first load and each later page,
 * asking TouristApi.fetchInformationPageBySightId for pageSize items starting at pageIndex *
 * pageSize. A page shorter than pageSize ends paging, and a full page allows another request.
 * pageIndex advances only after a successful page.
 */
package com.talvovia.tourists.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.entity.ScenicMoreArticleDataEntity;
import com.talvovia.tourists.entity.TripScenicArticleEntity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.trip.ScenicArticleAdapter;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.view.LoadingDialog;
import com.talvovia.tourists.web.CommonWebViewActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ScenicArticleListActivity extends BaseActivity {

    @BindView(R.id.rv_article)
    RecyclerView rvArticle;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    /**
     * Comes from the scenic_id extra; when it is null, the first load is skipped.
     */
    private String scenicId;

    private ScenicArticleAdapter adapter;
    /**
     * Number of pages loaded so far; it starts at 0 and grows only on success, so a failed page is
     * requested again at the same offset.
     */
    private int pageIndex;
    /**
     * Serves as both the page length and the test for the last page.
     */
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenic_article_list);
        ButterKnife.bind(this);
        scenicId = getIntent().getStringExtra("scenic_id");
        initRecyclerView();
        // Without an id no request is made, so the list stays empty.
        if (scenicId != null) {
            loadArticles(false);
        }
    }

    private void initRecyclerView() {
        rvArticle.setHasFixedSize(true);
        rvArticle.setLayoutManager(new LinearLayoutManager(this));
        List<TripScenicArticleEntity> articles = new ArrayList<>();
        adapter = new ScenicArticleAdapter(null);
        adapter.setOnItemClickListener(itemClickListener);
        rvArticle.setAdapter(adapter);
        // Passing the list lets the adapter ask for the next page when scrolling reaches its end.
        adapter.setOnLoadMoreListener(loadMoreListener, rvArticle);
    }

    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            List<TripScenicArticleEntity> data = adapter.getData();
            TripScenicArticleEntity articleEntity = data.get(position);
            Intent intent = new Intent(ScenicArticleListActivity.this, CommonWebViewActivity.class);
            // The article id is put into the page address and also, as text, into the articalId
            // extra; the title is passed along with it.
            String url = "http://articles.example/ctm/writings/index.html?id=" + articleEntity.getId();
            intent.putExtra("url", url);
            intent.putExtra("articalId", String.valueOf(articleEntity.getId()));
            intent.putExtra("title", articleEntity.getTitle());
            startActivity(intent);
        }
    };

    private BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // Later pages are requested without the loading dialog.
            loadArticles(true);
        }
    };

    private void loadArticles(boolean loadMore) {
        // Only the first load shows the dialog; the hide call in the callback runs for both kinds
        // of load.
        if (!loadMore) {
            LoadingDialog.showLoading(this);
        }

        WeakActivityListener listener = new WeakActivityListener(this) {
            public void handleResponse(String response) {
                super.onResponse(response);
                LoadingDialog.hideLoading(ScenicArticleListActivity.this);
                // An empty body marks the page load as failed; pageIndex stays as it is, so the
                // next request repeats this page.
                if (TextUtils.isEmpty(response)) {
                    adapter.loadMoreFail();
                    return;
                }
                int code = JsonUtils.parseCode(response);
                if (code == 0) {
                    ScenicMoreArticleDataEntity resultDataEntity = JsonUtils.fromJson2(response, ScenicMoreArticleDataEntity.class);
                    List<TripScenicArticleEntity> articles = resultDataEntity.getData().getData();
                    // Appends to the list rather than replacing it, so earlier pages stay on
                    // screen.
                    adapter.addData((Collection) articles);
                    // Example: 20 items means more may follow, so loading stays enabled; 7 items
                    // means this was the last page and no further requests are made.
                    if (articles.size() < pageSize) {
                        adapter.loadMoreEnd();
                    }else {
                        adapter.loadMoreComplete();
                    }
                    pageIndex++;
                } else {
                    // A non-zero code also fails the page load and shows the response's message.
                    adapter.loadMoreFail();
                    String message = JsonUtils.getMessageField(response);
                    ToastUtils.showToast(ScenicArticleListActivity.this, message);
                }
            }

            // Hands the raw response over to the typed handler
            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        };

        // The offset is the number of items already loaded; for example, pageIndex 2 gives offset
        // 40 with 20 items requested.
        TouristApi.fetchInformationPageBySightId(this, scenicId, pageIndex * pageSize, pageSize, listener);
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }
}
