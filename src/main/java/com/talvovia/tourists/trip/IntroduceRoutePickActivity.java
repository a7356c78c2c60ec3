/*
 * Shows the recommended free-travel route options for one trip day and lets the user confirm one.
 * The trip-day and group entities arrive through the Intent, and initData builds one "推荐" tab per
 * route option. Picking a tab (selectDay) redraws the map markers, zooms to them and fills the
 * vertical spot list. Map marker taps and list location taps keep the map and list in step through
 * the shared spots list. onCreate must run initMap, initData and initLists before the first
 * selectDay, because selectDay uses baiduMap, freeSpots and dayAdapter. spotListShown, spots and
 * selectedDay are shared state that refreshDayList reads to size and fill the spot list.
 */
package com.talvovia.tourists.trip;

import android.Manifest;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.talvovia.tourists.R;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.entity.FreeSinghtNumEntity;
import com.talvovia.tourists.entity.FreeSinghtScenicSpotEntity;
import com.talvovia.tourists.entity.GroupEntity;
import com.talvovia.tourists.entity.ScenicSpotEntity;
import com.talvovia.tourists.entity.TripDaysEntity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.utils.MapHelper;
import com.talvovia.tourists.utils.PermissionUtils;
import com.talvovia.tourists.utils.PreferenceUtils;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class IntroduceRoutePickActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_no_network)
    LinearLayout llNoNetwork;
    @BindView(R.id.bmapView)
    MapView bmapView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_guide)
    TextView tvGuide;
    @BindView(R.id.rl_day_list)
    RelativeLayout rlDayList;
    @BindView(R.id.recycler_view_trip)
    RecyclerView recyclerViewTrip;
    @BindView(R.id.ll_contain)
    LinearLayout llContain;
    @BindView(R.id.rl_day_up)
    LinearLayout rlDayUp;
    @BindView(R.id.iv_guide_up)
    ImageView ivGuideUp;
    @BindView(R.id.trip_introduce_reason)
    TextView tripIntroduceReason;
    @BindView(R.id.iv_mylocation)
    ImageView ivMylocation;
    @BindView(R.id.tv_choose_singht)
    TextView tvChooseSinght;
    @BindView(R.id.iv_predivw)
    TextView ivPredivw;

    private BaiduMap baiduMap;
    private String tourId;
    /**
     * One-based day number from the Intent: chooseSpots subtracts one for the server, and
     * scrollToSpot treats day 1 as the day with departure flights.
     */
    private int day;
    /**
     * One tab entity per entry of freeSpots, at the same index, so a tab position doubles as a
     * route index.
     */
    private List<FreeSinghtNumEntity> dayNumbers;
    private List<FreeSinghtScenicSpotEntity> freeSpots;
    /**
     * Spots of the currently selected route; selectDay replaces it and refreshDayList,
     * scrollToSpot and the marker listener read it.
     */
    private List<ScenicSpotEntity> spots;
    private List<TripDaysEntity> tripDays;
    private TripDaysEntity tripDay;
    /**
     * Marker-to-spot entries of the current route, with entries at (0,0) removed; used only to
     * choose the zoom area.
     */
    private HashMap<Marker, ScenicSpotEntity> markerSpots;
    private GroupEntity group;
    /**
     * Fixed pixel height of one spot row; refreshDayList multiplies it by the visible row count.
     */
    private int itemHeight;
    private ScenicSpotAdapter tripAdapter;
    /**
     * True when the expanded spot list is shown, false when only the collapsed "共N个景点" summary bar
     * shows.
     */
    private boolean spotListShown;
    /**
     * Sum of the first up to three measured row heights; the layout manager uses its zero value
     * only to detect the first measure pass.
     */
    private int measuredHeight = 0;
    @BindView(R.id.iv_animator)
    ImageView ivAnimator;
    private FreeSightNumAdapter dayAdapter;
    /**
     * Index into freeSpots of the chosen route; it is also the value sent to the server in
     * chooseSpots.
     */
    private int selectedDay = 0;

    /**
     * Requires the "trip_day_entity" extra with a non-empty free route list: a null entity fails
     * at the first getter, and an empty list fails at get(0).
     */
    private void initData() {
        Intent intent = getIntent();
        tourId = intent.getStringExtra("tour_id");
        day = intent.getIntExtra("day", 0);
        tripDay = (TripDaysEntity) intent.getSerializableExtra("trip_day_entity");
        group = (GroupEntity) intent.getSerializableExtra("group_entity");

        dayNumbers = new ArrayList<>();
        tripDays = new ArrayList<>();
        spots = new ArrayList<>();
        itemHeight = getResources().getDimensionPixelSize(R.dimen.trip_day_item_heigt);

        freeSpots = tripDay.getFreeSinghtsScenicList();
        for (int i = 0; i < freeSpots.size(); i++) {
            // Labels are one-based, so three route options give "推荐1", "推荐2" and "推荐3".
            dayNumbers.add(new FreeSinghtNumEntity("推荐" + (i + 1)));
        }
        // Preselects the first tab to match selectedDay's default of 0, which onCreate then passes
        // to selectDay.
        dayNumbers.get(0).setSelected(true);

    }


    private BaseQuickAdapter.OnItemClickListener dayClickListener = new BaseQuickAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            selectDay(position);
        }
    };

    /**
     * Makes position the active route: updates the tabs, redraws markers and zoom, expands and
     * refills the spot list, and shows the confirm button only when the route has spots.
     */
    private void selectDay(int position) {

        if (tripDay != null) {
            selectedDay = position;
            // The reason link shows only when the chosen route has reason text, since clicking it
            // opens that text.
            if (TextUtils.isEmpty(freeSpots.get(selectedDay).getReason())) {
                tripIntroduceReason.setVisibility(View.GONE);
            }else {
                tripIntroduceReason.setVisibility(View.VISIBLE);
            }
            // Keeps exactly one tab selected, the one at position.
            List<FreeSinghtNumEntity> data = dayAdapter.getData();
            for (int i = 0; i < data.size(); i++) {
                FreeSinghtNumEntity day = data.get(i);
                if (i == position) {
                    day.setSelected(true);
                } else {
                    day.setSelected(false);
                }
            }
            dayAdapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(position);
            // clear() removes every overlay, including the location marker, so the current
            // location is drawn again before the new route's markers.
            baiduMap.clear();
            MapHelper.showCurrentLocation(baiduMap);
            spots = freeSpots.get(position).getSinghts();
            markerSpots = MapHelper.addScenicSpotMarkers(BMapManager.getContext(), baiduMap, spots);
            if (markerSpots != null && markerSpots.size() > 0) {


                // An explicit iterator is needed to remove entries while looping; spots with both
                // coordinates zero are dropped so the zoom does not stretch toward (0,0).
                Iterator<Map.Entry<Marker, ScenicSpotEntity>> it = markerSpots.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<Marker, ScenicSpotEntity> entry = it.next();
                    ScenicSpotEntity entity = entry.getValue();
                    if (entity.getLatitude() == 0 && entity.getLongitude() == 0) {// 没有坐标的就不显示
                        it.remove();
                    }
                }
                MapHelper.zoomToMarkers(markerSpots.keySet(), baiduMap, bmapView);
            }
            // Choosing a route always opens the expanded list, whatever the previous toggle state.
            spotListShown = true;
            refreshDayList();
            if (spots.size() == 0) {
                tvChooseSinght.setVisibility(View.GONE);
            } else {
                tvChooseSinght.setVisibility(View.VISIBLE);
            }
        }
    }


    private BaseQuickAdapter.OnItemClickListener spotClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Opens the detail screen for the tapped row, passing the spot entity itself as an
            // extra.
            ScenicSpotEntity spot = (ScenicSpotEntity) adapter.getData().get(position);
            Intent intent = new Intent(IntroduceRoutePickActivity.this, TripScenicDetailsActivity.class);
            intent.putExtra("scenicSpotEntity", spot);
            startActivity(intent);
        }
    };


    /**
     * Expands the list if it is collapsed, then scrolls to and highlights the spot's row. On day 1
     * the adapter lists the departure flights before the spots, so the row index is shifted by the
     * flight count: spot index 2 with one flight becomes row 3. Exceptions from scrolling or
     * highlighting are printed and otherwise ignored.
     */
    private void scrollToSpot(ScenicSpotEntity spot) {
        if (!spotListShown) {
            spotListShown = true;
            refreshDayList();
        }
        if (spot == null || spots.size() <= 0) {
            return;
        }
        int position = spots.indexOf(spot);
        Log.d("haha", "position1 = " + position);
        if (day == 1 && group != null && group.getStartFlightList() != null && group.getStartFlightList().size() > 0) {// 需要加上机票的item的数量
            position += group.getStartFlightList().size();
        }
        Log.d("haha", "position = " + position);
        try {
            recyclerViewTrip.smoothScrollToPosition(position);
            tripAdapter.highlightItem(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the map, reacts to marker taps, and zooms to the current markers once the map has
     * loaded.
     */
    private void initMap() {
        baiduMap = bmapView.getMap();
        MapHelper.configureMapView(bmapView, baiduMap);
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Log.d("haha", "onMarkerClick");
                // Only markers that carry a ScenicSpotEntity under the key "ScenicSpotEntity" and
                // belong to the current route react. Returning true consumes the tap in every
                // case.
                if (marker != null && marker.getExtraInfo() != null) {
                    ScenicSpotEntity spot = (ScenicSpotEntity) marker.getExtraInfo().get("ScenicSpotEntity");
                    if (spot != null) {
                        if (spots.contains(spot)) {
                            scrollToSpot(spot);
                            MapHelper.moveToLocation(baiduMap, marker.getPosition());
                        }
                    }
                }
                return true;
            }
        });
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {

            @Override
            public void onMapLoaded() {
                // 设置全景所有景点
                if (markerSpots != null && markerSpots.size() > 0) {
                    // Reapplies the zoom after loading, because selectDay first runs from onCreate
                    // while the map is still loading.
                    MapHelper.zoomToMarkers(markerSpots.keySet(), baiduMap, bmapView);
                }
                bmapView.setScaleControlPosition(new Point(10, 150));
            }
        });

    }

    /**
     * Sets up the horizontal tab list and the vertical spot list. The trip list's first layout
     * manager is replaced later in this method by a measuring one.
     */
    private void initLists() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
        dayAdapter = new FreeSightNumAdapter(dayNumbers);
        recyclerView.setAdapter(dayAdapter);
        dayAdapter.setOnItemClickListener(dayClickListener);


        recyclerViewTrip.setHasFixedSize(true);
        recyclerViewTrip.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; refreshDayList supplies rows through refreshData.
        tripAdapter = new ScenicSpotAdapter(this, null);
        recyclerViewTrip.setAdapter(tripAdapter);
        tripAdapter.setOnItemClickListener(spotClickListener);


        tripAdapter.setLocationListener(new ScenicSpotAdapter.OnLocationClickListener() {
            @Override
            public void onLocationClick(ScenicSpotEntity spot) {
                // Moves only when both coordinates are present and non-zero, zooming to level 16.
                if (spot.getLongitude() != null && spot.getLatitude() != null && spot.getLongitude() != 0 && spot.getLatitude() != 0) {
                    LatLng location = new LatLng(spot.getLatitude(), spot.getLongitude());
                    MapHelper.moveToLocationWithZoom(baiduMap, location, 16);
                }
            }
        });

        // After each measure with items, sums the unspecified-size heights of the first min(3,
        // itemCount) rows. When the previous sum was zero, as on the first pass, it calls
        // refreshDayList once. The sum is not read anywhere else, and any exception from fetching
        // rows is printed and skipped.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
                super.onMeasure(recycler, state, widthSpec, heightSpec);
                if (getItemCount() > 0) {
                    boolean refresh = (measuredHeight == 0);
                    measuredHeight = 0;
                    try {
                        if (getItemCount() >= 3) {
                            for (int i = 0; i < 3; i++) {
                                View view = recycler.getViewForPosition(i);
                                view.measure(0, 0);
                                measuredHeight += view.getMeasuredHeight();
                            }
                        } else {
                            for (int i = 0; i < getItemCount(); i++) {
                                View view = recycler.getViewForPosition(i);
                                view.measure(0, 0);
                                measuredHeight += view.getMeasuredHeight();
                            }
                        }
                        if (refresh) {
                            refreshDayList();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewTrip.setLayoutManager(linearLayoutManager);

    }


    /**
     * Sizes the spot container and the toggle arrow from spotListShown and the number of spots.
     */
    private void refreshDayList() {
        Log.d("haha", "dayListSet");
        ViewGroup.LayoutParams layoutParams = llContain.getLayoutParams();
        ivGuideUp.setVisibility(View.VISIBLE);
        if (spots != null) {
            if (spotListShown) {
                rlDayList.setVisibility(View.GONE);
                // Expanded height is itemHeight times at most three rows: 5 spots give 3 rows and
                // 2 spots give 2. An empty route falls back to the summary bar with height 0.
                if (spots.size() >= 3) {
                    layoutParams.height = itemHeight * 3;
                } else if (spots.size() == 2) {
                    layoutParams.height = itemHeight * 2;
                } else if (spots.size() == 1) {
                    layoutParams.height = itemHeight;
                } else {
                    layoutParams.height = 0;
                    rlDayList.setVisibility(View.VISIBLE);
                    tvGuide.setText("共" + spots.size() + "个景点");
                }
                llContain.setLayoutParams(layoutParams);
                // The adapter receives fresh data only in the expanded branch with at least one
                // spot.
                tripAdapter.refreshData(spots, selectedDay, group, tripDay);
            } else {
                rlDayList.setVisibility(View.VISIBLE);
                tvGuide.setText("共" + spots.size() + "个景点");
                layoutParams.height = 0;
                llContain.setLayoutParams(layoutParams);
            }

            // A zero-height container has nothing to collapse, so the toggle arrow is hidden.
            if (layoutParams.height == 0) {
                ivGuideUp.setVisibility(View.GONE);
            } else {
                ivGuideUp.setImageResource(R.drawable.mygroup_trip_down);
                ivGuideUp.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Only shows a toast when either location permission is missing; no permission request is made
     * here.
     */
    private void checkLocationPermission() {
        if (!PermissionUtils.hasPermission(BMapManager.getContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION) || !PermissionUtils.hasPermission(BMapManager.getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            //未获取权限
            ToastUtils.showToast(BMapManager.getContext(), "您未打开定位权限,系统无法获取到您的当前位置");
        }
    }

    /**
     * 保存自由行选择的景点
     */
    private void chooseSpots() {
        // Hides the loading dialog and shows an error toast for an empty body. Otherwise it shows
        // the server message and, when the parsed code is 0, returns RESULT_OK to the caller and
        // closes.
        WeakActivityListener<String> listener = new WeakActivityListener<String>(this) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                LoadingDialog.hideLoading(IntroduceRoutePickActivity.this);
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast(IntroduceRoutePickActivity.this, "获取数据出错");
                } else {
                    String msg = JsonUtils.getMessageField(response);
                    ToastUtils.showToast(IntroduceRoutePickActivity.this, msg);
                    if (JsonUtils.parseCode(response) == 0) {
                        IntroduceRoutePickActivity.this.setResult(RESULT_OK);
                        IntroduceRoutePickActivity.this.finish();
                    }
                }
            }
        };
        // Converts the one-based day to the server's zero-based index, so day 3 is sent as 2.
        int tripDayId  = day -1;//传0开始天的日程id
        // tourId must be numeric, because Integer.parseInt throws on anything else.
        TouristApi.selectFreeRoute(this,Integer.parseInt(tourId),tripDayId,selectedDay,listener);
        // The loading dialog is shown after the request is dispatched and is hidden by the
        // listener.
        LoadingDialog.showLoading(this);

    }



    /**
     * Handles the six bound clickable views. rl_day_list only expands the list, while iv_guide_up
     * toggles it; both refuse when no group entity was passed.
     */
    @OnClick({R.id.iv_back, R.id.iv_guide_up, R.id.iv_mylocation, R.id.tv_choose_singht, R.id.rl_day_list, R.id.trip_introduce_reason})
    public void onClick(View view) {
        LatLng location;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_day_list:
                if (group == null) {
                    ToastUtils.showToast(BMapManager.getContext(), "抱歉,数据出错");
                } else {
                    spotListShown = true;
                    refreshDayList();
                }
                break;
            case R.id.tv_choose_singht:
                chooseSpots();
                break;
            case R.id.iv_guide_up:
                if (group == null) {
                    ToastUtils.showToast(this, "抱歉,数据出错");
                } else {
                    spotListShown = !spotListShown;
                    refreshDayList();
                }
                break;
            case R.id.trip_introduce_reason:
                Intent intent = new Intent(this, FreeSinghtIntroduceReasonActivity.class);
                intent.putExtra("reason",freeSpots.get(selectedDay).getReason());
                startActivity(intent);
                break;
            case R.id.iv_mylocation:
                // Prefers the application's live location and falls back to the coordinates last
                // saved in preferences. (0,0) means no known location.
                if (TouristsApplication.getInstance().getCurrentLocation() != null) {
                    location = new LatLng(TouristsApplication.getInstance().getCurrentLocation().getLatitude(), TouristsApplication.getInstance().getCurrentLocation().getLongitude());
                } else {
                    location = new LatLng(PreferenceUtils.getFloat(BMapManager.getContext(), "CURRENT_LAT", 0.0F), PreferenceUtils.getFloat(BMapManager.getContext(), "CURRENT_LON", 0.0F));
                }
                if (location.latitude != 0 || location.longitude != 0) {
                    MapHelper.moveToLocation(baiduMap, location);
                } else {
                    // The permission hint is shown only on Android 6.0 and later, where location
                    // permissions are granted at runtime.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        checkLocationPermission();
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce_route_pick);
        ButterKnife.bind(this);
        initMap();
        initData();
        initLists();
        selectDay(selectedDay);
    }


    @Override
    protected void onResume() {
        super.onResume();
        bmapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any voice playback in the spot list when the screen leaves the foreground.
        tripAdapter.stopVoice();
        bmapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed before the superclass teardown, mirroring its onResume and
        // onPause calls.
        bmapView.onDestroy();
        super.onDestroy();
    }

}
