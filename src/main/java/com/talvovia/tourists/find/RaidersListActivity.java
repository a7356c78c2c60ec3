/*
 * Shows a paged list of travel articles for the current city, fetched ten at a time from
 * TouristApi and drawn by TravelDiaryAdapter2. onCreate picks the city from preferences, builds
 * the views in initView and loads page 0. Pull-to-refresh and city-change events reset the page
 * index to 0 and fetch again. Reaching the end of the list fetches the next page. getData sends
 * each request, and its listener passes the reply to dealData, which replaces or appends adapter
 * rows. The fields start, isLoading, isHasMoreData and listGeneration are shared by these paths
 * and decide whether a reply is applied and whether another page may be requested.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.BMapManager;
import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.entity.AreaEntity;
import com.talvovia.tourists.entity.TravelDiaryEntity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.utils.PreferenceUtils;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.UsageTracker;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.view.LoadingDialog;
import com.talvovia.tourists.web.CommonWebViewActivity;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.BaseEvent;

import java.util.List;

public class RaidersListActivity extends BaseActivity {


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
    @BindView(R.id.tv_scenic_title)
    TextView tvScenicTitle;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    /**
     * Zero-based page index, not an item offset. getData multiplies it by length, so page 3 with
     * length 10 asks for items from offset 30.
     */
    private int start = 0;
    /**
     * Page size, and also the threshold dealData uses to decide whether more pages exist.
     */
    private int length = 10;

    private LinearLayoutManager layoutManager;
    private TravelDiaryAdapter2 interestedListAdapter;
    /**
     * Cleared when a page comes back shorter than length. The scroll listener then requests no
     * further pages until a later reply is full again.
     */
    private boolean isHasMoreData = true;
    private String cityName;
    /**
     * True from the moment a load-more request is sent until a current-generation reply arrives,
     * so repeated idle scroll events at the bottom do not stack duplicate page requests.
     */
    private boolean isLoading = false;
    /**
     * Raised whenever start goes back to 0, so replies to requests sent before that are dropped.
     */
    private int listGeneration = 0;

    @BindView(R.id.ll_serch)
    LinearLayout ll_serch;
    @BindView(R.id.tv_top20)
    TextView tvTop20;

    private long startTime;
    /**
     * Time of the last article click. onResume turns it into a duration once the user comes back,
     * and zero means no click is pending.
     */
    private long statTimeDetails = 0;

    /**
     * Applies a non-empty reply. A zero code means success, and the list sits three data levels
     * deep. On page 0 the rows replace the adapter contents, and the no-data view shows or hides
     * depending on whether any rows came back. On later pages, non-empty rows are appended. Any
     * other code shows the no-data view, rolls the page index back so the same page is requested
     * next time, and toasts the server message.
     */
    private void dealData(String result) {

        if (JsonUtils.parseCode(result) == 0) {
            List<TravelDiaryEntity> entities = JsonUtils.parseListWithGson(
                    JsonUtils.getDataField(JsonUtils.getDataField(JsonUtils.getDataField(result)))
                    , TravelDiaryEntity.class);

            // A missing or unparseable list only changes the view on the first page. On later
            // pages the adapter and isHasMoreData stay as they were.
            if (entities == null) {
                if (start == 0) {
                    llNoData.setVisibility(View.VISIBLE);
                }
            } else {
                // Example: a reply of 7 rows with length 10 sets this to false, so the end of the
                // list triggers no further request. Exactly 10 rows keeps paging open, even if the
                // next page turns out empty.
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
                    // An empty later page appends nothing and keeps the rows already shown.
                    if (entities.size() > 0) {
                        interestedListAdapter.setData(entities, true);
                    }
                }

            }

        } else {
            llNoData.setVisibility(View.VISIBLE);
            // Undoes the increment made by the scroll listener, and never lowers page 0 below
            // zero.
            if (start > 0) {
                start = start - 1;
            }
            ToastUtils.showToast(RaidersListActivity.this, JsonUtils.getMessageField(result));
        }
    }

    /**
     * Sends the request for page start of cityName and shows the loading dialog. The generation
     * captured here is compared when the reply arrives. A reply to a request sent before a refresh
     * or city change is thrown away instead of mixing old rows into the new list.
     */
    private void getData() {
        final int generation = listGeneration;
        WeakActivityListener listener = new WeakActivityListener(RaidersListActivity.this) {
            public void handleResponse(String response) {
                super.onResponse(response);
                // The dialog is hidden before the generation check, so a stale reply still
                // dismisses it.
                LoadingDialog.hideLoading(RaidersListActivity.this);
                // A newer request is in flight, and its own reply will clear the refresh spinner,
                // the load-more footer and isLoading.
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

                // An empty body counts as a failed request: a fixed error toast is shown and the
                // page index is rolled back, as for a server error.
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast(RaidersListActivity.this, "获取数据出错,请稍后再试!");
                    if (start > 0) {
                        start = start - 1;
                    }
                } else {
                    dealData(response);
                }
            }

            @Override
            public void onResponse(Object response) {
                // The listener receives an Object, and the cast relies on the body arriving as a
                // String.
                handleResponse((String) response);
            }
        };

        // The offset is start * length; for example, start 1 with length 10 asks for items 10 to
        // 19.
        TouristApi.fetchInformationPage(this, start * length, length, cityName, listener);
        LoadingDialog.showLoading(this);
    }


    private void initView() {
        // This screen reuses the scenic layout, so the search bar, title and top-20 label it does
        // not use are hidden.
        ll_serch.setVisibility(View.GONE);
        tvScenicTitle.setVisibility(View.GONE);
        tVCity.setText(cityName);
        tvTop20.setVisibility(View.GONE);
        swipeLayout.setColorSchemeResources(R.color.color_442c10);
        swipeLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeLayout.measure(0, 0);
        swipeLayout.setRefreshing(true);
        // Converts 24 dp to pixels for the current screen. At a density of 3 that is 72 px, the
        // distance the refresh spinner travels down.
        int pullHight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        swipeLayout.setProgressViewOffset(false, 0, pullHight);
        swipeLayout.setPadding(0, 50, 0, 0);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 0 and raising the generation before fetching makes dealData
                // replace the list. It also discards any page reply still pending.
                start = 0;
                listGeneration++;
                getData();
            }
        });

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        interestedListAdapter = new TravelDiaryAdapter2(this, R.layout.find_interested_item_layout);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(interestedListAdapter);

        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //Scrolling交互方法
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Despite its name, this holds the item count. The check below passes when the
                // last visible position is at least count minus 1. With 10 items and position 9
                // visible, 10 < 11 holds and the next page is requested.
                int lastItemPosition = layoutManager.getItemCount();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastItemPosition < lastVisibleItemPosition + 2) && isHasMoreData && !isLoading) {
                    interestedListAdapter.showLoadMore();
                    // The page index is raised before sending, and a failed reply lowers it again.
                    start = start + 1;
                    isLoading = true;
                    getData();
                }
            }

            //RecyclerView的滚动方法
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Top edge of the first attached child, or 0 when nothing is attached, so an empty
                // list still allows refresh.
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

        interestedListAdapter.setOnItemClickListener(new TravelDiaryAdapter2.OnDiaryClickListener() {
            @Override
            public void onItemClick(TravelDiaryEntity listEntity, RelativeLayout relayoutId) {
                Intent articleView = new Intent(RaidersListActivity.this, CommonWebViewActivity.class);
                // The article id is passed both inside the page address and as a separate extra.
                articleView.putExtra("url", "http://articles.example/ctm/writings/index.html?id=" + listEntity.getId());
                articleView.putExtra("articalId", listEntity.getId());
                articleView.putExtra("title", "");
                articleView.putExtra("showMore", true);
                startActivity(articleView);
                // Marks when the user left for the article, so onResume can report how long it
                // stayed open.
                statTimeDetails =System.currentTimeMillis();
            }
        });
    }


    /**
     * Handles the city label, the search bar and the back button, whose listeners the view binding
     * attaches.
     */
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
        // A stored non-empty city wins; otherwise a fixed default city name is used.
        String currentCity = PreferenceUtils.getString(this, "CURREN_CITY_NEW", "");
        if (!TextUtils.isEmpty(currentCity)) {
            cityName = currentCity;
        } else {
            cityName = "日本";
        }
        // Registered before the first fetch and unregistered in onDestroy, so city changes reach
        // this screen for its whole lifetime.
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
        // Called through the event bus registered in onCreate. Only a city-change event whose
        // non-empty payload parses into an AreaEntity switches the list; all other events are
        // ignored.
        if (event.getEventType() == BaseEvent.Type.CHENAGE_CITY) {
            if (!TextUtils.isEmpty(event.getTransmitContent())) {
                AreaEntity areaEntity = JsonUtils.fromJson2(event.getTransmitContent(), AreaEntity.class);
                if (areaEntity != null) {
                    // getCname is preferred, and getEname is used when it is empty.
                    if (!TextUtils.isEmpty(areaEntity.getCname())) {
                        cityName = areaEntity.getCname();
                    } else {
                        cityName = areaEntity.getEname();
                    }
                    // Stores the name that is shown, so the next onCreate uses the same city.
                    PreferenceUtils.putString(BMapManager.getContext(), "CURREN_CITY_NEW", cityName);
                    // The area code is saved next to the name, so both preferences describe the
                    // same city.
                    PreferenceUtils.putString(BMapManager.getContext(), "CURREN_CITY_CODE", areaEntity.getCode());
                    tVCity.setText(cityName);
                    // Same reset as pull-to-refresh: back to page 0 under a new generation, so
                    // replies for the old city are dropped.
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
        // Reports the time since startTime, then zeroes it so the value is not reused.
        UsageTracker.recordDuration(this, startTime, System.currentTimeMillis(), "4");
        startTime = 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        startTime = System.currentTimeMillis();
        // Nonzero only after an article was opened from this list, so returning from any other
        // screen reports nothing here.
        if (statTimeDetails != 0) {
            UsageTracker.recordDuration(this, statTimeDetails, System.currentTimeMillis(), "5");
            statTimeDetails = 0;
        }
    }
}
