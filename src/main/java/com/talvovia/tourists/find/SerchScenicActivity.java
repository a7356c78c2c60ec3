/*
 * Searches scenic spots by the name typed in the input and shows them in a paged list of ten rows
 * per page. Nothing loads when the screen opens. The search button goes back to page 0, and
 * reaching the end of the list requests the next page, but only while the input still holds text.
 * Each request goes through requestScenicSpots, whose callback passes non-empty responses to
 * handleResponse. When a later page fails, comes back as an empty response or has no rows,
 * pageIndex is stepped back so that the next scroll asks for the same page again. Tapping a row
 * opens TripScenicDetailsActivity with the spot serialized in the intent extras.
 */
package com.talvovia.tourists.find;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.entity.ScenicSpotEntity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.trip.TripScenicDetailsActivity;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.view.LoadingDialog;

import java.util.List;

public class SerchScenicActivity extends BaseActivity {

    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;

    private ScenicSpotAdapter interestedAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Zero-based page; the request offset is pageIndex * pageSize, so page 3 starts at row 30.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    /**
     * hasMore and loading stop paging after a short page and block a second load-more while one is
     * pending.
     */
    private boolean hasMore = true;
    private boolean loading = false;

    private void setupViews() {
        interestedAdapter = new ScenicSpotAdapter(this, R.layout.find_interested_item_layout);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(interestedAdapter);
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int itemCount = layoutManager.getItemCount();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Loads more once the last item is visible and the input still holds text;
                    // with 10 items, a last visible position of 9 gives 10 < 11.
                    if (itemCount < (lastVisibleItemPosition + 2) && hasMore && !loading
                            && !TextUtils.isEmpty(etInput.getText())) {
                        interestedAdapter.showLoadMore();
                        pageIndex++;
                        loading = true;
                        requestScenicSpots();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        interestedAdapter.setOnItemClickListener(new ScenicSpotAdapter.OnScenicClickListener() {
            @Override
            public void onScenicClick(ScenicSpotEntity scenicSpotEntity) {
                Intent intent = new Intent(SerchScenicActivity.this, TripScenicDetailsActivity.class);
                Bundle bundle = new Bundle();
                // The spot travels in the extras as a Serializable under the key scenicSpotEntity.
                bundle.putSerializable("scenicSpotEntity", scenicSpotEntity);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Code 0 unwraps the data field twice to get the row list; any other code shows the empty
     * view, shows the message field as a toast and steps back a load-more page.
     */
    private void handleResponse(String response) {
        int resultCode = JsonUtils.parseCode(response);
        if (resultCode == 0) {
            String contentJson = JsonUtils.getDataField(response);
            String dataJson = JsonUtils.getDataField(contentJson);
            List<ScenicSpotEntity> list = JsonUtils.parseListWithGson(dataJson, ScenicSpotEntity.class);
            if (list == null) {
                if (pageIndex == 0) {
                    llNoData.setVisibility(View.VISIBLE);
                }
            } else {
                if (list.size() < pageSize) {
                    hasMore = false;
                } else {
                    hasMore = true;
                }

                if (pageIndex == 0) {
                    if (list.size() <= 0) {
                        llNoData.setVisibility(View.VISIBLE);
                    } else {
                        llNoData.setVisibility(View.GONE);
                    }
                    interestedAdapter.setData(list, false);
                } else {
                    if (list.size() > 0) {
                        interestedAdapter.setData(list, true);
                    } else {
                        // An empty later page adds nothing and steps pageIndex back; hasMore is
                        // already false because 0 is less than pageSize.
                        pageIndex--;
                    }
                }

            }
        } else {
            llNoData.setVisibility(View.VISIBLE);
            if (pageIndex > 0) {
                pageIndex--;
            }
            String message = JsonUtils.getMessageField(response);
            ToastUtils.showToast(this, message);
        }
    }

    private void requestScenicSpots() {

        WeakActivityListener<String> listener = new WeakActivityListener<String>(this) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // Every response hides the loading dialog and the load-more footer and clears
                // loading before any parsing.
                LoadingDialog.hideLoading(SerchScenicActivity.this);
                if (interestedAdapter.isLoading()) {
                    interestedAdapter.hideLoadMore();
                }
                loading = false;


                // An empty response shows an error toast and undoes a load-more increment.
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast(SerchScenicActivity.this, "获取数据出错,请稍后再试!");
                    if (pageIndex > 0) {
                        pageIndex--;
                    }
                } else {
                    handleResponse(response);
                }

            }
        };

        // With an empty input no request is sent, and only a toast is shown.
        if (TextUtils.isEmpty(etInput.getText())) {
            ToastUtils.showToast(this, "请输入景点名称");
        } else {
            TouristApi.searchSightsByName(this, pageIndex * pageSize, pageSize, "", etInput.getText().toString(), listener);
        }

    }

    @OnClick({R.id.iv_back, R.id.btn_serch})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.btn_serch:
                // Resetting to 0 makes handleResponse replace the adapter's rows rather than
                // append to them.
                pageIndex = 0;
                requestScenicSpots();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_serch_scenic_layout);
        ButterKnife.bind(this);
        // Nothing is requested here; the first search waits for the button.
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
