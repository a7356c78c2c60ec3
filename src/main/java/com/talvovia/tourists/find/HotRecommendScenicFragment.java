/*
 * Shows a paged list of scenic spots for one city, with pull-to-refresh, scroll-to-end paging and
 * a no-data view. The city comes from preferences at start and from city-change events later, and
 * both routes reset the page index and bump listGeneration before calling getData. getData sends
 * offset start*length and count length to the search API. Its reply handler passes good replies to
 * dealData, which replaces the list on page 0 and appends on later pages. start, isLoading,
 * isHasMoreData and listGeneration are shared by the scroll listener, refresh listener, event
 * handler and reply handler.
 */
package com.talvovia.tourists.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvovia.tourists.R;
import com.talvovia.tourists.entity.AreaEntity;
import com.talvovia.tourists.entity.ScenicSpotEntity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.trip.TripScenicDetailsActivity;
import com.talvovia.tourists.utils.PreferenceUtils;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.UsageTracker;
import com.talvovia.tourists.utils.json.JsonUtils;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.BaseEvent;

import java.util.List;

public class HotRecommendScenicFragment extends Fragment {

  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;
  @BindView(R.id.tv_scenic_title)
  TextView tvScenicTitle;
  @BindView(R.id.ll_no_data)
  LinearLayout llNoData;
  @BindView(R.id.tv_city)
  TextView tVCity;

  @BindView(R.id.swipeLayout)
  SwipeRefreshLayout swipeLayout;

  private Context context;
  private View view;
  private ScenicSpotAdapter interestedListAdapter;
  private LinearLayoutManager layoutManager;

  private String cityName;
  /**
   * Zero-based page index, not an item offset: page 2 with length 10 asks for items from offset
   * 20.
   */
  private int start = 0;
  private int length = 10;
  /**
   * Set from each page's size in dealData; a page shorter than length stops further scroll paging.
   */
  private boolean isHasMoreData = true;
  /**
   * True from a scroll-triggered request until its reply arrives, so later idle scroll events
   * don't request the same page again.
   */
  private boolean isLoading = false;
  /**
   * Raised whenever start goes back to 0, so replies to requests sent before that are dropped.
   */
  private int listGeneration = 0;
  private long startTime;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.fragment_hot_recommend_scenic, container, false);
    ButterKnife.bind(this, view);
    return view;
  }
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    ButterKnife.bind(this, view);
    // An empty or absent stored city falls back to a built-in default name.
    if (!TextUtils.isEmpty(PreferenceUtils.getString(context, "CURREN_CITY_NEW", ""))) {
      cityName = PreferenceUtils.getString(context, "CURREN_CITY_NEW", "");
    } else {
      cityName = "日本";
    }

    // Registering here lets onEvent receive city changes until onDestroyView unregisters.
    EventBus.getDefault().register(this);

    initView();
    getData();
  }

  private void initView() {
    tVCity.setText(cityName);

    swipeLayout.setColorSchemeResources(R.color.color_442c10);
    swipeLayout.setSize(SwipeRefreshLayout.DEFAULT);
    swipeLayout.measure(0, 0);
    swipeLayout.setRefreshing(true); // 进去时会刷新
    swipeLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
    swipeLayout.setPadding(0, 50, 0, 0);
    swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // A pull restarts from page 0, and bumping listGeneration makes any reply still in flight
        // for an older page be ignored.
        start = 0;
        listGeneration++;
        getData();
      }
    });

    layoutManager = new LinearLayoutManager(context);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    interestedListAdapter = new ScenicSpotAdapter(context, R.layout.find_interested_item_layout);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(interestedListAdapter);
    recyclerView.setNestedScrollingEnabled(false);
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The first child's top is 0 only while the list sits at its very top, so pull-to-refresh
        // is enabled just there and not mid-scroll; an empty list counts as top.
        int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
        swipeLayout.setEnabled(topRowVerticalPosition >= 0);
        if(topRowVerticalPosition ==0){
          swipeLayout.setEnabled(true);
        }else {
          swipeLayout.setEnabled(false);
        }

      }

      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        int totalItemCount = layoutManager.getItemCount();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          // Fires when the last visible position reaches the final item: with 10 items, lastItem 9
          // gives 10 < 11 and loads page start+1.
          if (totalItemCount < (lastItem + 2) && isHasMoreData && !isLoading) {
            interestedListAdapter.showLoadMore();
            start++;
            isLoading = true;
            getData();
          }
        }
      }
    });

    interestedListAdapter.setOnItemClickListener(new ScenicSpotAdapter.OnScenicClickListener() {
      @Override
      public void onScenicClick(ScenicSpotEntity scenicEntity) {
        Intent intent = new Intent(context, TripScenicDetailsActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("scenicSpotEntity", scenicEntity);
        intent.putExtras(b);
        startActivity(intent);
      }
    });
  }

  private void getData() {
    // The reply compares this copy with the live counter, and on a mismatch it returns before
    // touching the spinner, the footer or isLoading.
    final int generation = listGeneration;
    WeakActivityListener weakActivityListener = new WeakActivityListener(HotRecommendScenicFragment.this.getActivity()) {
      public void handleResponse(String response) {
        super.onResponse(response);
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
        if (TextUtils.isEmpty(response)) {
          ToastUtils.showToast(context, "获取数据出错,请稍后再试!");
          // Stepping back undoes the start++ of a failed scroll request, so the next scroll asks
          // for the same page again.
          if (start > 0) {
            start--;
          }
        } else {
          dealData(response);
        }
      }

      @Override
      public void onResponse(Object o) {
        // The listener delivers the body as an Object; it is cast to String and handled after the
        // base class's onResponse.
        handleResponse((String) o);
      }
    };
    TouristApi.searchSightsByName(context, start * length, length, cityName, "", weakActivityListener);
  }

  private void dealData(String response) {
    if (JsonUtils.parseCode(response) == 0) {
      // The list sits two levels deep: the reply's data field holds another data field with the
      // JSON array.
      String resultInfo = JsonUtils.getDataField(JsonUtils.getDataField(response));
      List<ScenicSpotEntity> dataList = JsonUtils.parseListWithGson(resultInfo, ScenicSpotEntity.class);
      // A null parse on page 0 shows the no-data view; on later pages the current list is kept as
      // it is.
      if (dataList == null) {
        if (start == 0) {
          llNoData.setVisibility(View.VISIBLE);
        }
      } else {
        // Exactly length items (10) keeps paging on, so a final full page leads to one more
        // request that comes back short.
        if (dataList.size() < length) {
          isHasMoreData = false;
        } else {
          isHasMoreData = true;
        }
        if (start == 0) {
          if (dataList.size() <= 0) {
            llNoData.setVisibility(View.VISIBLE);
          } else {
            llNoData.setVisibility(View.GONE);
          }
          // false replaces the adapter's list; true on later pages appends, and an empty later
          // page adds nothing.
          interestedListAdapter.setData(dataList, false);
        } else {
          if (dataList.size() > 0) {
            interestedListAdapter.setData(dataList, true);
          }
        }
      }
    } else {
      // A non-zero code shows the no-data view and the server's message, and, as with an empty
      // reply, steps start back.
      llNoData.setVisibility(View.VISIBLE);
      ToastUtils.showToast(context, JsonUtils.getMessageField(response));
      if (start > 0) {
        start--;
      }
    }
  }

  /**
   * Handles city-change events. The display name prefers Cname and falls back to Ename, and that
   * name is stored for the next start.
   */
  public void onEvent(BaseEvent event) {
    // Ignores other event types, empty content and content that doesn't parse; a parsed city also
    // stores its code and reloads page 0 under a new generation.
    if (event.getEventType() == BaseEvent.Type.CHENAGE_CITY) {
      if (!TextUtils.isEmpty(event.getTransmitContent())) {
        AreaEntity areaEntity = JsonUtils.fromJson2(event.getTransmitContent(), AreaEntity.class);
        if (areaEntity != null) {
          if (!TextUtils.isEmpty(areaEntity.getCname())) {
            cityName = areaEntity.getCname();
          } else {
            cityName = areaEntity.getEname();
          }
          PreferenceUtils.putString(getContext(), "CURREN_CITY_NEW", cityName);
          PreferenceUtils.putString(getContext(), "CURREN_CITY_CODE", areaEntity.getCode());
          tVCity.setText(cityName);
          start = 0;
          listGeneration++;
          getData();
        }
      }
    }
  }

  @OnClick({R.id.ll_change_city})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.ll_change_city:
        startActivity(new Intent(context, DestinationSwitchActivity.class));
        break;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    startTime = System.currentTimeMillis();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    // Records the visible time from onResume to now with the fixed tag "8", then clears startTime.
    UsageTracker.recordDuration(context, startTime, System.currentTimeMillis(), "8");
    startTime = 0;
  }
}
