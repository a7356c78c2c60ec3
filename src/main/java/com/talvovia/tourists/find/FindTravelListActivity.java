/*
 * Shows a paged list of travel diaries for one city, fetched with TouristApi.searchTravelNotes and
 * fed into a TravelDiaryAdapter. The page index start and the page size length give the request
 * offset. Scrolling to the end while at rest asks for the next page, and pull-to-refresh or a
 * city-change event restarts at page 0. listGeneration is raised on each restart, and every
 * request remembers the value it was sent with, so replies from before the restart are ignored.
 * Tapping a diary opens a web page built from the diary's fields.
 */
package com.talvovia.tourists.find;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvovia.tourists.R;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.entity.AreaEntity;
import com.talvovia.tourists.entity.TravelDiaryEntity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.mygroup.travel.TravelDiaryAdapter;
import com.talvovia.tourists.utils.PreferenceUtils;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.utils.json.TripJsonParser;
import com.talvovia.tourists.view.LoadingDialog;
import com.talvovia.tourists.web.CommonWebViewActivity;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.BaseEvent;

import java.util.List;

public class FindTravelListActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_des)
    TextView tvDes;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    private TravelDiaryAdapter remenberTravelAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Zero-based page index, not an item offset. The request skips start * length items, so start
     * 2 with length 10 asks from item 20.
     */
    private int start = 0;
    /**
     * Page size. A reply with fewer items than this marks the last page.
     */
    private int length = 10;
    /**
     * Set when a scroll triggers the next page and cleared when a current reply arrives, so
     * repeated idle scroll events do not request the same page twice.
     */
    private boolean isLoading = false;
    /**
     * Raised whenever start goes back to 0, so replies to requests sent before that are dropped.
     */
    private int listGeneration = 0;
    /**
     * Cleared once a page comes back short, which stops further scroll-triggered loads until a
     * full page arrives again.
     */
    private boolean isHasMoreTourData = true;
    private String cityName;


    private void dealData(String result) {

        if (start == 0) {

        }
        // Code 0 means success. The list sits in a data field nested inside the top-level data
        // field, hence the double extraction.
        if (JsonUtils.parseCode(result) == 0) {

            String data = JsonUtils.getDataField(JsonUtils.getDataField(result));
            List<TravelDiaryEntity> entities = JsonUtils.parseList(data, TravelDiaryEntity.class);
            if (entities.size() > 0) {

            }

            for (TravelDiaryEntity diary : entities) {

                // Prepares each diary's images before the adapter sees them; onItemClick later
                // reads getImagesList.
                TripJsonParser.collectDiaryImages(diary);
            }
            if (start == 0) {
                remenberTravelAdapter.setDiaries(entities, false);
            } else {
                remenberTravelAdapter.setDiaries(entities, true);
            }
            // Example: with length 10, a reply of 10 items keeps loading on, while 7 items ends
            // it.
            if (entities.size() >= length) {
                isHasMoreTourData = true;
            } else {
                isHasMoreTourData = false;
            }

        } else {
            ToastUtils.showToast(this, JsonUtils.getMessageField(result));
            // On a server error the page index steps back, so the next scroll to the bottom asks
            // for the same page again. Page 0 is never stepped below zero.
            if (start > 0) {
                start = start - 1;
            }
        }
    }

    private void getData() {
        // Snapshot of the generation at send time, compared against the field when the reply
        // arrives.
        final int generation = listGeneration;
        WeakActivityListener listener = new WeakActivityListener(this) {
            @Override
            public void onResponse(final Object value) {
                // The raw reply is treated as a String and passed on.
                this.handleResponse((String) value);
            }

            public void handleResponse(String result) {
                super.onResponse(result);
                // A refresh or city change happened after this request was sent, so its page must
                // not be mixed into the new list.
                if (generation != listGeneration) {
                    return;
                }
                // Views are not touched once the activity is finishing.
                if (!FindTravelListActivity.this.isFinishing()) {
                    if (swipeLayout.isRefreshing()) {
                        swipeLayout.setRefreshing(false);
                    }
                    LoadingDialog.hideLoading(FindTravelListActivity.this);
                    isLoading = false;
                    // An empty reply counts as a failure. A later page is rolled back so it can be
                    // retried, while page 0 leaves the list as it was.
                    if (TextUtils.isEmpty(result)) {
                        if (start == 0) {

                        } else {
                            start = start - 1;
                        }
                    } else {
                        dealData(result);
                    }
                }
            }

        };

        // The offset is computed from the page index here; for example, start 3 and length 10 give
        // offset 30.
        TouristApi.searchTravelNotes(this, cityName, length, start * length, listener);
    }

    private void initView() {
        tvDes.setText(cityName);

        swipeLayout.setColorSchemeResources(R.color.color_442c10);
        swipeLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeLayout.measure(0, 0);
        swipeLayout.setRefreshing(true);
        // The indicator's end offset is 24 dp converted to pixels for this screen, for example 48
        // px at a density of 2. The top padding of 50 is raw pixels.
        swipeLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                        .getDisplayMetrics()));
        swipeLayout.setPadding(0, 50, 0, 0);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting start and raising listGeneration together make any older in-flight
                // reply stale.
                start = 0;
                listGeneration++;
                getData();
            }
        });
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        remenberTravelAdapter = new TravelDiaryAdapter(this);
        remenberTravelAdapter.setEditable(false);
        recyclerView.setAdapter(remenberTravelAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Pull-to-refresh is only enabled while the list is scrolled to the top
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // With no children, childTop stays 0, so an empty list always allows
                // pull-to-refresh. The if below overrides the call above it and enables refresh
                // only when the first child's top is exactly 0.
                int childTop = 0;
                if (null != recyclerView && recyclerView.getChildCount() != 0)
                    childTop = recyclerView.getChildAt(0).getTop();
                swipeLayout.setEnabled(childTop >= 0);
                if (childTop == 0) {
                    swipeLayout.setEnabled(true);
                } else {
                    swipeLayout.setEnabled(false);
                }
            }

            /**
             * 为RecyclerView设置滑动事件
             */
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //获取最后一个可见的ItemPosition
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // totalItemCount < lastVisibleItem + 2 holds when the last adapter position is
                    // visible. With 10 items and position 9 visible, 10 < 11 loads page start + 1;
                    // with position 8 visible, 10 < 10 fails.
                    if (!isLoading && totalItemCount < (lastVisibleItem + 2) && isHasMoreTourData) {
                        start = start + 1;
                        isLoading = true;
                        getData();
                    }

                }
            }
        });
        remenberTravelAdapter.setShowDelete(false);

        remenberTravelAdapter.setListener(new TravelDiaryAdapter.TravelDiaryActionListener() {
            @Override
            public void onLikeClick(String url, ImageView imageView, TextView textView) {

            }

            @Override
            public void onItemClick(TravelDiaryEntity entity) {
                Intent intent = new Intent(FindTravelListActivity.this, CommonWebViewActivity.class);
                // Type 2 diaries open a page addressed only by id. Every other diary also passes
                // its title, cover image, brief and ids to CommonWebViewActivity.
                if (entity.getType() == 2) {
                    intent.putExtra("url", "http://guide.app.example/ctm/writings/index.html?id=" + entity.getId());
                } else {
                    // A diary without its own title falls back to the name extra this activity was
                    // started with, if there is one.
                    if (!TextUtils.isEmpty(entity.getTitle())) {
                        intent.putExtra("title", entity.getTitle());
                    } else {
                        if (getIntent().hasExtra("name")) {
                            intent.putExtra("title", getIntent().getStringExtra("name"));
                        }
                    }
                    if (entity.getImagesList() != null && entity.getImagesList().size() > 0) {
                        intent.putExtra("imageUrl", entity.getImagesList().get(0));
                    }
                    intent.putExtra("content", entity.getBrief());
                    intent.putExtra("trvale", "trvale");
                    intent.putExtra("travelId", entity.getId());

                    // When the signed-in user wrote the diary, the own extra is added and the URL
                    // gets onlyRead=0. A null current user always takes the other branch.
                    if (TouristsApplication.getInstance().getCurrentUser() != null && TouristsApplication.getInstance().getCurrentUser().getId().equals(entity.getUserId())) {
                        intent.putExtra("own", "own");
                        intent.putExtra("url", "http://guide.app.example/ctm/travels/travelNotes.html?id=" + entity.getId() + "&onlyRead=0");
                    } else {
                        intent.putExtra("url", "http://guide.app.example/ctm/travels/travelNotes.html?id=" + entity.getId());
                    }

                }
                startActivity(intent);
            }

            @Override
            public void onUserClick(TravelDiaryEntity entity) {

            }

            @Override
            public void onDeleteClick(TravelDiaryEntity entity) {

            }
        });

    }

    @OnClick({R.id.iv_back, R.id.tv_des})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // tv_des shows the current city; tapping it opens DestinationSwitchActivity.
            case R.id.tv_des:
                startActivity(new Intent(this, DestinationSwitchActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_travel_list_layout);
        ButterKnife.bind(this);

        // Uses the city stored under CURREN_CITY_NEW, or a fixed default name when none is stored.
        if (!TextUtils.isEmpty(PreferenceUtils.getString(this, "CURREN_CITY_NEW", ""))) {
            cityName = PreferenceUtils.getString(this, "CURREN_CITY_NEW", "");
        } else {
            cityName = "日本";
        }
        // Stays registered until onDestroy, so onEvent can reload the list for as long as this
        // screen exists.
        EventBus.getDefault().register(this);
        // initView must run before getData, because the reply handler uses the adapter and swipe
        // layout that initView sets up.
        initView();
        getData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this for each posted BaseEvent, but only CHENAGE_CITY events with non-empty
     * JSON content are used. The area's Cname is preferred and Ename is used otherwise, then the
     * list restarts from page 0 under a new generation.
     */
    public void onEvent(BaseEvent event) {
        if (event.getEventType() == BaseEvent.Type.CHENAGE_CITY && !TextUtils.isEmpty(event.getTransmitContent())) {
            AreaEntity areaEntity = JsonUtils.fromJson2(event.getTransmitContent(), AreaEntity.class);
            if (areaEntity != null) {

                if (!TextUtils.isEmpty(areaEntity.getCname())) {
                    cityName = areaEntity.getCname();
                } else {
                    cityName = areaEntity.getEname();
                }
                tvDes.setText(cityName);
                start = 0;
                listGeneration++;
                getData();
            }

        }

    }
}
