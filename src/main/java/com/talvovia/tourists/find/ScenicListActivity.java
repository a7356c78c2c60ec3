/*
 * Shows a paged list of scenic spots for the current city, fetched ten at a time through
 * TouristApi's sight search with an empty keyword and drawn by ScenicSpotAdapter. onCreate picks
 * the city and loads page 0. Pull-to-refresh and city-change events reset to page 0 under a new
 * generation, and reaching the end of the list requests the next page. Replies go through
 * getData's listener into dealData, which replaces or appends rows. A tapped spot opens its detail
 * screen, with the entity passed in a Bundle.
 */
package com.talvovia.tourists.find;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.BMapManager;
import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.entity.AreaEntity;
import com.talvovia.tourists.entity.ScenicSpotEntity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.trip.TripScenicDetailsActivity;
import com.talvovia.tourists.utils.PreferenceUtils;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.UsageTracker;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.view.LoadingDialog;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.BaseEvent;

import java.util.List;

@Deprecated
public class ScenicListActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_scrch)
    TextView tvScrch;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    @BindView(R.id.tv_city)
    TextView tVCity;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.tv_scenic_title)
    TextView tvScenicTitle;

    /**
     * Zero-based page index. The request offset is start * length, so page 2 asks for items from
     * offset 20.
     */
    private int start = 0;
    /**
     * Page size, also used by dealData to detect the last page.
     */
    private int length = 10;

    private LinearLayoutManager layoutManager;
    private ScenicSpotAdapter interestedListAdapter;
    /**
     * False after a short page, which stops further load-more requests.
     */
    private boolean isHasMoreData = true;
    private String cityName;
    /**
     * Set when a load-more request leaves and cleared by the next current-generation reply, so
     * repeated idle scroll events do not send the same page twice.
     */
    private boolean isLoading = false;
    /**
     * Raised whenever start goes back to 0, so replies to requests sent before that are dropped.
     */
    private int listGeneration = 0;

    @BindView(R.id.ll_serch)
    LinearLayout ll_serch;


    /**
     * A zero code means success, and the spot list sits three data levels deep. On page 0 the rows
     * replace the list and the no-data view follows their count. On later pages, non-empty rows
     * are appended. Any other code lowers the page index so the failed page is requested again,
     * shows the no-data view and toasts the server message.
     */
    private void dealData(String result) {

        if (JsonUtils.parseCode(result) == 0) {
            List<ScenicSpotEntity> entities = JsonUtils.parseListWithGson(
                    JsonUtils.getDataField(JsonUtils.getDataField(JsonUtils.getDataField(result)))
                    , ScenicSpotEntity.class);

            // A missing list only affects the view on page 0; later pages keep the current rows
            // and paging flag.
            if (entities == null) {
                if (start == 0) {
                    llNoData.setVisibility(View.VISIBLE);
                }
            } else {
                // Example: 4 rows against a length of 10 ends paging; 10 rows keeps it open.
                if (entities.size() < length) {
                    isHasMoreData = false;
                } else {
                    isHasMoreData = true;
                }

                if (start == 0) {
                    if (entities.size() <= 0) {
                        llNoData.setVisibility(View.VISIBLE);
                    } else {
                        llNoData.setVisibility(View.GONE);
                    }
                    interestedListAdapter.setData(entities, false);
                } else {
                    if (entities.size() > 0) {
                        interestedListAdapter.setData(entities, true);
                    }
                }

            }

        } else {
            // Reverses the increment the scroll listener made before sending, while page 0 stays
            // at zero.
            if (start > 0) {
                start = start - 1;
            }
            llNoData.setVisibility(View.VISIBLE);
            ToastUtils.showToast(ScenicListActivity.this, JsonUtils.getMessageField(result));
        }
    }

    /**
     * Requests page start for cityName and shows the loading dialog. The generation copied here
     * lets the reply be ignored if a refresh or city change has happened since.
     */
    private void getData() {
        final int generation = listGeneration;
        WeakActivityListener listener = new WeakActivityListener(ScenicListActivity.this) {
            public void handleResponse(String response) {
                super.onResponse(response);
                // Hidden before the generation check, so even a stale reply closes the dialog.
                LoadingDialog.hideLoading(ScenicListActivity.this);
                // A newer request is pending, and its reply resets the spinner, the footer and
                // isLoading.
                if (generation != listGeneration) {
                    return;
                }
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }
                if (interestedListAdapter.isLoading()) {
                    interestedListAdapter.hideLoadMore();
                }
                isLoading = false;

                // An empty body is handled like a failed request: the page index is rolled back
                // and a fixed error toast is shown.
                if (TextUtils.isEmpty(response)) {
                    if (start > 0) {
                        start = start - 1;
                    }
                    ToastUtils.showToast(ScenicListActivity.this, "获取数据出错,请稍后再试!");
                } else {
                    dealData(response);
                }
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        };

        // The empty string is the search keyword, and the offset is start * length.
        TouristApi.searchSightsByName(this, start * length, length, cityName, "", listener);
        LoadingDialog.showLoading(this);
    }


    private void initView() {
        tVCity.setText(cityName);
        swipeLayout.setColorSchemeResources(R.color.color_442c10);
        swipeLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeLayout.measure(0, 0);
        swipeLayout.setRefreshing(true);
        // 24 dp in pixels for this screen; at a density of 2 that is 48 px of spinner travel.
        int pullHight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        swipeLayout.setProgressViewOffset(false, 0, pullHight);
        swipeLayout.setPadding(0, 50, 0, 0);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Back to page 0 with a new generation, so dealData replaces the list and older
                // replies are dropped.
                start = 0;
                listGeneration++;
                getData();
            }
        });

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        interestedListAdapter = new ScenicSpotAdapter(this, R.layout.find_interested_item_layout);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(interestedListAdapter);

        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //Scrolling交互方法
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Holds the item count. With 10 items, the next page is requested once position 9
                // is visible, since 10 < 9 + 2.
                int lastItemPosition = layoutManager.getItemCount();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastItemPosition < lastVisibleItemPosition + 2) && isHasMoreData && !isLoading) {
                    interestedListAdapter.showLoadMore();
                    // Raised before the request and lowered again by a failed reply.
                    start = start + 1;
                    isLoading = true;
                    getData();
                }
            }

            //RecyclerView的滚动方法
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Zero when nothing is attached, so refresh stays possible on an empty list.
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();

                swipeLayout.setEnabled(topRowVerticalPosition >= 0);

                //仅在列表顶部时允许下拉刷新
                if (topRowVerticalPosition == 0) {
                    swipeLayout.setEnabled(true);
                } else {
                    swipeLayout.setEnabled(false);
                }
            }
        });

        interestedListAdapter.setOnItemClickListener(new ScenicSpotAdapter.OnScenicClickListener() {
            @Override
            public void onScenicClick(ScenicSpotEntity scenicSpotEntity) {
                // The entity is put into the Bundle as a Serializable, so ScenicSpotEntity must
                // implement Serializable.
                Intent intent = new Intent(ScenicListActivity.this, TripScenicDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("scenicSpotEntity", scenicSpotEntity);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }


    @OnClick({R.id.tv_city, R.id.ll_serch, R.id.iv_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_city:
                Intent destinationSwitch = new Intent(this, DestinationSwitchActivity.class);
                startActivity(destinationSwitch);
                break;
            case R.id.ll_serch:
                startActivity(new Intent(this, SerchScenicActivity.class));
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_scenic_layout);
        ButterKnife.bind(this);
        // A non-empty stored city is used; otherwise a fixed default city name is used.
        if (!TextUtils.isEmpty(PreferenceUtils.getString(this, "CURREN_CITY_NEW", ""))) {
            cityName = PreferenceUtils.getString(this, "CURREN_CITY_NEW", "");
        } else {
            cityName = "日本";
        }
        // Registered before the first load and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initView();
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Event 事件在这里处理
     *
     * @param event
     */
    public void onEvent(BaseEvent event) {
        // Reached through the event bus. Only a city-change event with a non-empty payload that
        // parses into an AreaEntity reloads the list.
        if (event.getEventType() == BaseEvent.Type.CHENAGE_CITY) {
            if (!TextUtils.isEmpty(event.getTransmitContent())) {
                AreaEntity areaEntity = JsonUtils.fromJson2(event.getTransmitContent(), AreaEntity.class);
                if (areaEntity != null) {
                    // getCname is preferred, with getEname as the fallback when it is empty.
                    if (!TextUtils.isEmpty(areaEntity.getCname())) {
                        cityName = areaEntity.getCname();
                    } else {
                        cityName = areaEntity.getEname();
                    }
                    // Stores the name that is shown, so the next onCreate uses the same city.
                    PreferenceUtils.putString(BMapManager.getContext(), "CURREN_CITY_NEW", cityName);
                    // The code is stored alongside the name so the two preferences stay
                    // consistent.
                    PreferenceUtils.putString(BMapManager.getContext(), "CURREN_CITY_CODE", areaEntity.getCode());
                    tVCity.setText(cityName);
                    // Resets paging and the generation before fetching the new city's first page.
                    start = 0;
                    listGeneration++;
                    getData();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports a duration ending now from startTime, then zeroes startTime.
        UsageTracker.recordDuration(this, startTime, System.currentTimeMillis(), "8");
        startTime = 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
