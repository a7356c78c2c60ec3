/*
 * Shows one tour's itinerary: a Baidu map, a horizontal day selector, a collapsible list under the
 * map, a scroll view with two anchored tabs, and a slide-in detail panel. onCreate sets up the map
 * and the lists, then requests the route for tourId. The response goes to loadTripData, which
 * rebuilds tripDays with a day-0 whole-trip entry at the front and calls refreshTripViews, which
 * calls showDay. showDay redraws the map markers and calls updateDayList, whose layout depends on
 * the shared selectedDay, wholeDayExpanded, scenicSpots and measured row heights.
 * initRecyclerViews must run before any data arrives, because loadTripData and updateDayList cast
 * and use the adapters it installs.
 */
package com.talvovia.tourists.trip;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.entity.CountryEntity;
import com.talvovia.tourists.entity.GroupEntity;
import com.talvovia.tourists.entity.ScenicSpotEntity;
import com.talvovia.tourists.entity.TripDaysEntity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.utils.DateUtils;
import com.talvovia.tourists.utils.MapHelper;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.utils.json.TripJsonParser;
import com.talvovia.tourists.view.ScrollChangedScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class TripActivity extends BaseActivity {
    @BindView(R.id.bmapView) MapView bmapView;
    @BindView(R.id.iv_back) ImageView ivBack;
    @BindView(R.id.anchor_tagContainer) TabLayout anchorTagContainer;
    @BindView(R.id.tv_guide) TextView tvGuide;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.recyclerView_day) RecyclerView recyclerViewDay;
    @BindView(R.id.recyclerView_wholeday) RecyclerView recyclerViewWholeday;
    @BindView(R.id.scroll_view) ScrollChangedScrollView scrollView;
    @BindView(R.id.rl_day_list) RelativeLayout rlDayList;
    @BindView(R.id.iv_guide_up) ImageView ivGuideUp;
    @BindView(R.id.ll_contain) LinearLayout llContain;
    @BindView(R.id.rl_title) RelativeLayout rlTitle;
    @BindView(R.id.iv_mylocation) ImageView ivMylocation;
    @BindView(R.id.tv_itme) TextView tvItme;
    @BindView(R.id.trip_intrduce) TextView tripIntrduce;
    @BindView(R.id.trip_notes) LinearLayout tripNotes;
    @BindView(R.id.ll_reference) LinearLayout llReference;
    @BindView(R.id.ll_trip_detail) RelativeLayout llTripDetail;
    @BindView(R.id.iv_predivw) TextView ivPredivw;
    @BindView(R.id.ll_whole) LinearLayout llWhole;
    @BindView(R.id.rl_day_up) LinearLayout rlDayUp;
    @BindView(R.id.iv_animator) ImageView ivAnimator;

    // 锚点属性
    private String[] tabTitles = {"参考行程","行前须知"};

    // Business
    private String tourId;
    /**
     * Adapter of the per-day list under the map. loadTripData tells it which tripDays index
     * carries the return flights, onPause stops its voice playback and onDestroy releases it.
     */
    private TripScenicAdapter dayListAdapter;
    /**
     * Detail panel content, built lazily by showTripDetail. loadTripData sets it back to null so
     * that the next opening rebuilds it from the newly parsed group.
     */
    private TripReferenceBuilder tripDetailView;
    /**
     * Parsed tour. It stays null until a load returns code 0 with parsable group data, and the
     * click handlers check it before opening or resizing lists.
     */
    private GroupEntity group;
    private BaiduMap baiduMap;
    /**
     * After a load, index 0 holds a placeholder entity with day 0 that stands for the whole trip,
     * followed by the parsed days in route order.
     */
    private List<TripDaysEntity> tripDays;
    private List<CountryEntity> countries;
    /**
     * Maps each day marker to its day number. It is filled only when the whole-trip view is drawn,
     * and the marker click handler uses it to tell day markers from spot markers.
     */
    private LinkedHashMap<Marker, Integer> markerDays;
    /**
     * One coordinate per real day, in tripDays order. It is built on the first whole-trip view and
     * reused afterwards, so the day markers and the polyline follow the itinerary order.
     */
    private LinkedHashMap<LatLng, Integer> dayPositions;
    /**
     * Spots of the currently shown day, scenic spots first and hotels after them. The same list
     * instance is cleared and refilled by showDay and handed to the per-day adapter.
     */
    private List<ScenicSpotEntity> scenicSpots;
    /**
     * Spot markers of the currently shown day. onMapLoaded falls back to fitting these when no day
     * markers exist.
     */
    private HashMap<Marker, ScenicSpotEntity> markerSpots;
    /**
     * Set on ACTION_DOWN in the scroll view and cleared when a tab is picked, so only user-driven
     * scrolling moves the tab indicator.
     */
    private boolean userTouching = false;
    /**
     * Becomes true once selectAnchor has handled the current index; a change of index resets it,
     * so each section change updates the tab once.
     */
    private boolean tabScrollPending = false;
    /**
     * Tab index passed on the previous selectAnchor call, compared with the next index to detect a
     * section change.
     */
    private int currentAnchor = 0;
    /**
     * Day number of the selected entry, where 0 means the whole trip. refreshTripViews also uses
     * it as a tripDays index, which relies on day numbers matching list positions after the
     * placeholder.
     */
    private int selectedDay = 0;
    /**
     * Pixel height of one per-day row, read from a dimension resource; updateDayList sizes the
     * per-day list to between one and three of these rows.
     */
    private int dayItemHeight = 0;
    /**
     * Whether the list under the map is open. It applies to both the whole-trip list and the
     * per-day list.
     */
    private boolean wholeDayExpanded = false ;
    /**
     * Sum of the measured heights of the first three whole-trip rows, or of all rows if there are
     * fewer. It is recomputed on each measure pass of that list.
     */
    private int wholeDayListHeight = 0;
    /**
     * Reset on every load, so the country introduction is rendered once per loaded trip.
     */
    private boolean countriesLoaded = false;


    /**
     * Builds the detail view if needed, renders the country intro the first time, slides the panel
     * in and then selects day i inside it. Because it dereferences group through the builder,
     * callers only call it after a load.
     */
    private void showTripDetail(int i) {
        if (tripDetailView == null) {
            createTripDetailView();
        }
        // 国家介绍只渲染一次
        if (!countriesLoaded) {
            showCountryIntro(countries);
            countriesLoaded = true;
        }
        llTripDetail.setVisibility(View.VISIBLE);
        llTripDetail.startAnimation(AnimationUtils.loadAnimation(this, R.anim.actionsheet_dialog_in));
        if (tripDetailView != null){
            tripDetailView.selectDay(i);
        }
    }

    /**
     * 根据滚动位置同步锚点标签。
     */
    private void updateAnchorTab(ScrollView scrollView) {
        // Picks tab 1 once the scroll offset is strictly below the top of the notes section. For
        // example, with the notes top at 800, a scrollY of 801 selects tab 1 and a scrollY of 800
        // selects tab 0.
        if (scrollView != null){
            if (scrollView.getScrollY() > tripNotes.getTop()){
                selectAnchor(1);
            }else{
                selectAnchor(0);
            }
        }
    }

    /**
     * Opens the per-day list and highlights the row of a tapped spot marker, scrolling it into
     * view.
     */
    private void scrollToScenic(ScenicSpotEntity spotEntity) {
        // The list is expanded and resized first so that the row exists before scrolling to it.
        if (!wholeDayExpanded){
            wholeDayExpanded = true ;
            updateDayList(false);
        }
        if (spotEntity != null && scenicSpots.size() > 0){
            int position = scenicSpots.indexOf(spotEntity);
            Log.d("haha","position1 = " + position);
            // On day 1 the per-day list shows the outbound flights above the spots, so the index
            // is shifted by their count. For example, with 2 flights a spot at index 1 becomes row
            // 3.
            if (selectedDay == 1){
                if (group.getStartFlightList() != null && group.getStartFlightList().size() > 0){
                    position += group.getStartFlightList().size();
                }
            }
            Log.d("haha","position = " + position);
            // Any failure here, including the adapter cast, is only printed, and the map click
            // still counts as handled.
            try {
                recyclerViewDay.smoothScrollToPosition(position);
                ((TripScenicAdapter)recyclerViewDay.getAdapter()).setSelectedPosition(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears all map overlays, then draws either the whole trip or a single day, and updates the
     * list under the map to match.
     */
    private void showDay(TripDaysEntity dayEntity){
        if (dayEntity != null){
            baiduMap.clear();
            // Day 0 draws one marker per day, joined in order by a width-6 red polyline when there
            // are at least two markers, and fits the map to them.
            if (dayEntity.getDay() == 0){
                wholeDayExpanded = true ;
                updateDayList(true);
                // Built only on the first whole-trip view; later calls reuse the cached
                // coordinates.
                if (dayPositions == null){
                    buildDayPositions();
                }
                markerDays = MapHelper.addDayMarkers(this, baiduMap, dayPositions);
                if (markerDays != null && markerDays.keySet().size() > 0) {
                    if (markerDays.size() >= 2){
                        MapHelper.drawPolylineBetweenMarkers(baiduMap,markerDays.keySet(),6, Integer.valueOf(Color.parseColor("#ff5656")).intValue());
                    }
                    MapHelper.zoomToMarkers(markerDays.keySet(), baiduMap, bmapView);
                }
            }else{
                // Rebuilds scenicSpots in place, with scenic spots before hotels. A day that has
                // neither leaves the list empty, and then no markers are added and no zoom
                // happens.
                scenicSpots.clear();
                if (dayEntity.getScenicList() != null && dayEntity.getScenicList().size() > 0){
                    scenicSpots.addAll(dayEntity.getScenicList());
                }
                if (dayEntity.getHotels() != null && dayEntity.getHotels().size() > 0){
                    scenicSpots.addAll(dayEntity.getHotels());
                }
                markerSpots = MapHelper.addScenicSpotMarkers(this, baiduMap, scenicSpots);
                if (markerSpots != null && markerSpots.size() > 0) {
                    MapHelper.zoomToMarkers(markerSpots.keySet(), baiduMap, bmapView);
                }
                wholeDayExpanded = true ;
                updateDayList(false);
            }
        }
    }

    /**
     * Parses the route response and rebuilds every view that depends on it. A non-zero code shows
     * the server message; a zero code without a group or route shows a generic error and leaves
     * the old data in place.
     */
    private void loadTripData(String json){
        // A code of 0 marks a successful response.
        if (JsonUtils.parseCode(json) == 0){
            // 解析国家信息
            countries = JsonUtils.parseList(JsonUtils.getStringField(JsonUtils.getDataField(json), "countryIntroduceJson"), CountryEntity.class);
            // A new country list is parsed, so the intro must be rendered again on the next detail
            // opening.
            countriesLoaded = false;
            group = TripJsonParser.parseGroupEntity(JsonUtils.getDataField(json));
            if (group != null && group.getRoute() != null) {
                List<TripDaysEntity> daysList = TripJsonParser.parseTripDays(group.getRoute().getDetail(), this);
                HashMap<String, String> routeHotelMap = TripJsonParser.parseJsonMap(JsonUtils.getDataField(json), "routeHotelMap");
                HashMap<String, String> routeSinghtMap = TripJsonParser.parseJsonMap(JsonUtils.getDataField(json), "routeSinghtMap");
                // Attaches hotel entries from routeHotelMap and sight entries from routeSinghtMap
                // to each parsed day, passing 2 and 1 to tell the two lists apart.
                for (TripDaysEntity dayEntity : daysList) {
                    TripJsonParser.assignScenicSpots(this, dayEntity.getHotels(), routeHotelMap, dayEntity, 2);
                    TripJsonParser.assignScenicSpots(this, dayEntity.getScenicList(), routeSinghtMap, dayEntity, 1);
                }
                // The list is refilled in place, not replaced, because the day selector's adapter
                // was constructed with this same list and is then notified of the change.
                tripDays.clear();
                TripDaysEntity wholeDayEntity = new TripDaysEntity();
                wholeDayEntity.setDay(0);
                tripDays.add(0, wholeDayEntity);
                tripDays.addAll(daysList);
                if (dayListAdapter != null) {
                    // The return-flight day is the last index. For example, 5 parsed days plus the
                    // placeholder give size 6, so index 5 is passed.
                    dayListAdapter.setBackFlightDay(tripDays.size() - 1);
                }
                recyclerView.getAdapter().notifyDataSetChanged();
                ((TripWholeScenicAdapter) recyclerViewWholeday.getAdapter()).setData(tripDays,group);
                group.getRoute().setTripDaysEntityList(daysList);
                refreshTripViews();
                // The old detail view is dropped so that showTripDetail rebuilds it for the new
                // group.
                tripDetailView = null ;
            }else {
                ToastUtils.showToast(this,"数据出错请稍后再试");
            }
        }else {
            ToastUtils.showToast(this, JsonUtils.getMessageField(json));
        }
    }

    /**
     * Renders the country introductions into the detail panel; a null list renders nothing.
     */
    private void showCountryIntro(List<CountryEntity> countryList) {
        if (countryList != null) {
            new CountryPanel(this, group, countryList, llTripDetail).renderCountries();
        }
    }

    /**
     * Sizes the two lists under the map and the summary row above them from the current day and
     * the expanded state. It always shows one of them: the whole-trip list, the per-day list, or
     * the summary text.
     */
    private void updateDayList(boolean shouldExpand) {
        Log.d("haha","dayListSet");
        ViewGroup.LayoutParams scrollParams = llContain.getLayoutParams();
        ViewGroup.LayoutParams wholeParams = llWhole.getLayoutParams();
        ivGuideUp.setVisibility(View.VISIBLE);
        // The whole-trip layout applies when the caller asks for it or when day 0 is selected; the
        // per-day list is then collapsed to 0 height.
        if (shouldExpand || (selectedDay == 0)){
            scrollParams.height = 0 ;
            llContain.setLayoutParams(scrollParams);
            // When expanded, the summary row is hidden and the whole-trip list gets its measured
            // height, which is still 0 before the first measure pass.
            if (wholeDayExpanded){
                rlDayList.setVisibility(View.GONE);
                wholeParams.height = wholeDayListHeight;
            }else{
                wholeParams.height = 0 ;
                rlDayList.setVisibility(View.VISIBLE);
                int cityCount = 0 ;
                String cityName = "";
                // Counts distinct city names using a substring test on a running concatenation.
                // For example, Paris, Rome, Paris gives "ParisRome" and a count of 2; a name found
                // anywhere inside the joined text counts as already seen.
                for (TripDaysEntity tripDaysEntity : tripDays) {
                    if (tripDaysEntity.getCityList() != null && tripDaysEntity.getCityList().size() > 0){
                        for (ScenicSpotEntity scenicSpotEntity : tripDaysEntity.getCityList()) {
                            if (TextUtils.isEmpty(cityName) || !cityName.contains(scenicSpotEntity.getName())){
                                cityCount ++;
                                cityName = cityName + scenicSpotEntity.getName();
                            }
                        }
                    }
                }
                tvGuide.setText("共"+ cityCount +"个城市");
            }
            // The toggle arrow appears only when the list has a non-zero height.
            if (wholeParams.height == 0 ){
                ivGuideUp.setVisibility(View.GONE);
            }else{
                ivGuideUp.setImageResource(R.drawable.mygroup_trip_down);
                ivGuideUp.setVisibility(View.VISIBLE);
            }
            llWhole.setLayoutParams(wholeParams);
        }else if (scenicSpots != null){
            wholeParams.height = 0 ;
            llWhole.setLayoutParams(wholeParams);
            if (wholeDayExpanded){
                // Flight rows join the spot rows: outbound flights on day 1 and return flights on
                // the last tripDays index.
                int extraCount = 0 ;
                if (selectedDay == 1){
                    if (group.getStartFlightList() != null && group.getStartFlightList().size() > 0){
                        extraCount += group.getStartFlightList().size();
                    }
                }else if (selectedDay == tripDays.size() - 1){
                    if (group.getBackFlightList() != null && group.getBackFlightList().size() > 0){
                        extraCount += group.getBackFlightList().size();
                    }
                }
                rlDayList.setVisibility(View.GONE);
                // The list shows at most three rows. For example, 1 spot plus 2 flights gives 3 ×
                // dayItemHeight, and 4 spots also give 3 rows, with the rest reached by scrolling.
                if (scenicSpots.size() + extraCount >= 3){
                    scrollParams.height = 3 * dayItemHeight;
                }else if (scenicSpots.size() + extraCount == 2){
                    scrollParams.height = 2 * dayItemHeight;
                }else if (scenicSpots.size() + extraCount == 1){
                    scrollParams.height = dayItemHeight ;
                }else{
                    // With nothing to list, the per-day list collapses and the summary row shows
                    // the spot count instead.
                    scrollParams.height = 0 ;
                    rlDayList.setVisibility(View.VISIBLE);
                    tvGuide.setText("共"+ scenicSpots.size() +"个景点");
                }
                llContain.setLayoutParams(scrollParams);
                ((TripScenicAdapter)recyclerViewDay.getAdapter()).updateData(scenicSpots, selectedDay, group);
            }else{
                // When collapsed, only the summary row with the spot count is shown.
                rlDayList.setVisibility(View.VISIBLE);
                tvGuide.setText("共"+ scenicSpots.size() +"个景点");
                scrollParams.height = 0 ;
                llContain.setLayoutParams(scrollParams);
            }
            if (scrollParams.height == 0 ){
                ivGuideUp.setVisibility(View.GONE);
            }else{
                ivGuideUp.setImageResource(R.drawable.mygroup_trip_down);
                ivGuideUp.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Handles clicks on the bound views by resource id: back, opening the detail panel, expanding
     * the list, and toggling it with the arrow. The list actions need a loaded group and otherwise
     * show an error toast.
     */
    @OnClick({2131755998, 2131755330, 2131755258, 2131755331, 2131755328, 2131755323})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.iv_back:
                hideDetailOrExit();
                break;
            case R.id.trip_intrduce://显示介绍窗口
                if (group != null){
                    showTripDetail(selectedDay);
                }
                break;
            case R.id.rl_day_list:
                if (group == null){
                    ToastUtils.showToast(this,"抱歉,数据出错");
                    return;
                }
                wholeDayExpanded = true ;
                updateDayList(false);
                break;
            case R.id.iv_guide_up:
                if (group == null){
                    ToastUtils.showToast(this,"抱歉,数据出错");
                    return;
                }
                wholeDayExpanded  = !wholeDayExpanded;
                updateDayList(false);
                break;
            default:
                break;
        }
    }

    /**
     * Binds the views, creates the shared lists, then sets up the map and the lists before the
     * request starts. This order matters because the response handler relies on both. tourId stays
     * null if the intent has no extra.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mygroup_trip_layout);
        ButterKnife.bind(this);
        // These lists must exist before initRecyclerViews, which hands tripDays to the day
        // selector's adapter.
        tripDays = new ArrayList<>();
        scenicSpots = new ArrayList<>();
        if (getIntent().hasExtra("tourId")){
            tourId = getIntent().getStringExtra("tourId");
        }
        initMap();
        initRecyclerViews();
        loadTripFromServer();
    }
    /**
     * Clears the map and forwards the destroy to the MapView as its lifecycle requires, then
     * empties the day list and releases the per-day adapter.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (baiduMap != null) {
            baiduMap.clear();
            baiduMap = null;
        }
        bmapView.onDestroy();
        if (tripDays != null){
            tripDays.clear();
            tripDays = null ;
        }
        if(dayListAdapter != null){
            dayListAdapter.release();
            dayListAdapter = null ;
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Stops any voice playback started from the per-day list when the screen leaves the
        // foreground.
        if(dayListAdapter != null) dayListAdapter.stopVoice();
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 行程就绪的钩子方法。
     */
    public void onTripReady() {
    }

    @Override
    public void onBackPressed() {
        hideDetailOrExit();
    }

    /**
     * Back and the back icon share this: a visible detail panel slides out together with the
     * preview label, and otherwise the screen finishes.
     */
    private void hideDetailOrExit() {
        if (llTripDetail.getVisibility() == View.VISIBLE){
            llTripDetail.setVisibility(View.GONE);
            llTripDetail.startAnimation(AnimationUtils.loadAnimation(TripActivity.this, R.anim.actionsheet_dialog_out));
            ivPredivw.setVisibility(View.GONE);
            ivPredivw.startAnimation(AnimationUtils.loadAnimation(this, R.anim.actionsheet_dialog_out));
        }else {
            finish();
        }
    }

    /**
     * 同步锚点标签的选中位置。
     */
    private void selectAnchor(int index){
        // Moves the tab indicator at most once per section change, and only while the user is
        // touching. For example, scrolling through the reference section calls setScrollPosition
        // once for index 0; crossing into the notes resets the pending flag and calls it once for
        // index 1.
        if (currentAnchor != index){
            tabScrollPending = false;
        }
        if (!tabScrollPending){
            tabScrollPending = true;
            if (userTouching){
                anchorTagContainer.setScrollPosition(index, 0.0F, true);
            }
        }
        currentAnchor = index;
    }

    /**
     * 滚动到Whole Day的位置。
     */
    private void scrollToWholeDay(TripDaysEntity dayEntity) {
        // Expands the whole-trip list and highlights the row of the tapped day marker.
        if (!wholeDayExpanded){
            wholeDayExpanded = true ;
            updateDayList(true);
        }
        if (dayEntity != null && tripDays.size() > 0){
            // The placeholder at index 0 has no row, so 1 is subtracted, and outbound flight rows
            // come first. For example, day 3 at index 3 with 1 flight becomes row 3.
            int position = tripDays.indexOf(dayEntity) - 1;
            if (group.getStartFlightList() != null && group.getStartFlightList().size() > 0){
                position += group.getStartFlightList().size();
            }
            try {
                // Scrolling happens only for a non-negative position within the adapter's item
                // count; failures are printed.
                if (recyclerViewWholeday.getAdapter().getItemCount() >= position && position >= 0){
                    ((TripWholeScenicAdapter)recyclerViewWholeday.getAdapter()).setSelectedPosition(position);
                    recyclerViewWholeday.scrollToPosition(position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化列表与标签。
     */
    private void initRecyclerViews() {
        // Sets up the horizontal day selector, the anchor tabs, the per-day list and the
        // whole-trip list, along with their listeners.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        TripDayAdapter tripDayAdapter = new TripDayAdapter(this, R.layout.mygroup_trip_day_item, tripDays);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(tripDayAdapter);
        tripDayAdapter.setDayListener(new TripDayAdapter.DaySelectListener() {
            @Override
            public void onDaySelected(TripDaysEntity item) {
                if (item != null){
                    // Picking a day records its number before showDay, because updateDayList reads
                    // selectedDay.
                    selectedDay = item.getDay();
                    showDay(item);
                }
            }
        });
        // 添加标签
        for (String title : tabTitles) {
            anchorTagContainer.addTab(anchorTagContainer.newTab().setText(title));
        }
        initTabAndScrollListeners();

        LinearLayoutManager layoutManagerDay = new LinearLayoutManager(this);
        layoutManagerDay.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewDay.setLayoutManager(layoutManagerDay);
        dayListAdapter = new TripScenicAdapter(this, R.layout.mygroup_trip_day_item_layout);
        recyclerViewDay.setAdapter(dayListAdapter);
        dayListAdapter.setLocationListener(new TripScenicAdapter.LocationClickListener() {
            @Override
            public void onLocationClick(ScenicSpotEntity item) {
            }
        });
        // Read once, so the per-day list height is always a whole number of rows.
        dayItemHeight = getResources().getDimensionPixelSize(R.dimen.trip_day_item_heigt);

        // The whole-trip list's height is derived here, because updateDayList sets that height
        // explicitly instead of letting the list wrap its content.
        LinearLayoutManager layoutManagerWholeDay = new LinearLayoutManager(this){
            @Override
            public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
                super.onMeasure(recycler, state, widthSpec, heightSpec);
                if (getItemCount() > 0){
                    // 按前三项的高度计算整程列表高度
                    boolean shouldRefresh = wholeDayListHeight == 0 ;
                    wholeDayListHeight = 0 ;
                    try {
                        if (getItemCount() >= 3){
                            for (int i = 0 ; i < 3;i ++){
                                View child = recycler.getViewForPosition(i);
                                // A spec of 0 is UNSPECIFIED with size 0, so each row reports its
                                // natural height. For example, rows of 120, 150 and 130 px give
                                // 400.
                                child.measure(0,0);
                                wholeDayListHeight += child.getMeasuredHeight();
                            }
                        }else{
                            for (int i = 0 ; i < getItemCount();i ++){
                                View child = recycler.getViewForPosition(i);
                                child.measure(0,0);
                                wholeDayListHeight += child.getMeasuredHeight();
                            }
                        }
                        // The first time a height becomes known while the whole trip is shown, the
                        // layout is reapplied, since the earlier call ran with a height of 0.
                        if (shouldRefresh && selectedDay == 0){
                            updateDayList(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        layoutManagerWholeDay.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewWholeday.setLayoutManager(layoutManagerWholeDay);
        TripWholeScenicAdapter scenicAdapter = new TripWholeScenicAdapter(this,R.layout.mygroup_trip_whole_scenic_layout);
        recyclerViewWholeday.setAdapter(scenicAdapter);
        scenicAdapter.setDayClickListener(new TripWholeScenicAdapter.DayClickListener() {
            @Override
            public void onDayClick(TripDaysEntity item) {
                showTripDetail(item.getDay());
            }
        });
    }

    /**
     * 初始化地图及其回调。
     */
    private void initMap() {
        // Configures the map and routes marker taps to list scrolling. It also fits the map to
        // whichever markers exist once the map finishes loading.
        baiduMap = bmapView.getMap();
        MapHelper.configureMapView(bmapView, baiduMap);
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Log.d("haha","onMarkerClick");
                if (marker != null){
                    // Day markers are looked up in markerDays; any other marker is treated as a
                    // spot and must carry a ScenicSpotEntity in its extra info.
                    if (markerDays != null && markerDays.containsKey(marker)){
                        int day = markerDays.get(marker);
                        for (TripDaysEntity dayData : tripDays) {
                            if (dayData.getDay() == day) {
                                scrollToWholeDay(dayData);
                                MapHelper.moveToLocation(baiduMap,marker.getPosition());
                                break;
                            }
                        }
                    }else{
                        if (marker.getExtraInfo() != null){
                            // A spot marker is acted on only if its spot belongs to the day
                            // currently listed.
                            ScenicSpotEntity spotEntity = (ScenicSpotEntity) marker.getExtraInfo().get("ScenicSpotEntity");
                            if (spotEntity == null) return true;
                            if (scenicSpots.contains(spotEntity)){
                                scrollToScenic(spotEntity);
                                MapHelper.moveToLocation(baiduMap,marker.getPosition());
                            }
                        }
                    }
                }
                // Returning true consumes every marker tap.
                return true;
            }
        });
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Markers may be added before the map has loaded, so the fit is repeated here,
                // preferring day markers.
                if (markerDays != null && markerDays.size() > 0) {
                    MapHelper.zoomToMarkers(markerDays.keySet(), baiduMap, bmapView);
                }else if (markerSpots != null && markerSpots.size() > 0){
                    MapHelper.zoomToMarkers(markerSpots.keySet(), baiduMap, bmapView);
                }
                bmapView.setScaleControlPosition(new Point(10,150));
            }
        });
    }

    /**
     * Fills the title and start date from group, then shows the selected day and syncs the
     * selector. A null group shows an error toast and stops.
     */
    private void refreshTripViews() {
        if (group == null) {
            ToastUtils.showToast(this, "数据出错,请稍后再试!");
            return;
        }
        if (group.getRoute() != null){
            tvTitle.setText(group.getRoute().getName());
        }
        try {
            tvItme.setText(DateUtils.formatDate(group.getStartDate()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        onTripReady();
        // selectedDay is used as an index, so it must be below the list size. For example, size 6
        // allows 0 to 5.
        if (tripDays != null && tripDays.size() >= selectedDay + 1) {
            showDay(tripDays.get(selectedDay));
            ((TripDayAdapter) recyclerView.getAdapter()).setCheckedPosition(selectedDay);
            recyclerView.smoothScrollToPosition(selectedDay);
        }
        List<ScenicSpotEntity> cities = new ArrayList<>();
        for (TripDaysEntity tripDaysEntity : tripDays) {
            if (tripDaysEntity.getCityList() != null && tripDaysEntity.getCityList().size() > 0) {
                cities.addAll(tripDaysEntity.getCityList());
            }
        }

    }

    // 每天取第一个有效坐标的景点，没有则取酒店
    private void buildDayPositions(){
        // For each real day, takes the first scenic spot whose latitude and longitude are both
        // non-null and non-zero, and falls back to the first such hotel. A day with neither gets
        // no entry and no marker.
        if (tripDays != null && tripDays.size() >= 0){
            dayPositions = new LinkedHashMap<>();
            for (int i = 0 ; i < tripDays.size() ; i ++){
                if (tripDays.get(i).getDay() == 0) continue ;
                if (tripDays.get(i).getScenicList() != null){
                    for(ScenicSpotEntity item : tripDays.get(i).getScenicList()){
                        if (item.getLatitude() == null || item.getLongitude() == null ||
                                item.getLatitude() == 0 || item.getLongitude() == 0){
                            continue;
                        }
                        LatLng coordinate = new LatLng(item.getLatitude(), item.getLongitude());
                        dayPositions.put(coordinate,tripDays.get(i).getDay());
                        break ;
                    }
                }
                // The hotel fallback runs only when no scenic spot already stored this day number.
                if (!dayPositions.containsValue(tripDays.get(i).getDay())
                        && tripDays.get(i).getHotels() != null){
                    for(ScenicSpotEntity item : tripDays.get(i).getHotels()){
                        if (item.getLatitude() == null || item.getLongitude() == null ||
                                item.getLatitude() == 0 || item.getLongitude() == 0) {
                            continue;
                        }
                        LatLng coordinate = new LatLng(item.getLatitude(), item.getLongitude());
                        dayPositions.put(coordinate,tripDays.get(i).getDay());
                        break ;
                    }

                }
            }
        }
    }


    /**
     * Creates the detail content from the current group and lays it out in the detail panel.
     */
    private void createTripDetailView(){
        tripDetailView = null ;
        tripDetailView = new TripReferenceBuilder(group, this);
        tripDetailView.populate(llTripDetail);
    }

    private void initTabAndScrollListeners() {
        // Selecting a tab scrolls to its section. userTouching is cleared so the resulting scroll
        // does not move the indicator back.
        anchorTagContainer.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                userTouching = false;
                int scrollY=0;
                switch (tab.getPosition()){
                    case 0://参考行程
                        scrollY = llReference.getTop();
                        break;
                    case 1://行前须知
                        scrollY = tripNotes.getTop();
                        break;
                }
                // The offset of 5 lands strictly past the section top, which satisfies
                // updateAnchorTab's strict comparison so the same tab stays selected.
                scrollView.smoothScrollTo(0,scrollY + 5);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        scrollView.setScrollViewListener(new ScrollChangedScrollView.ScrollListener() {
            @Override
            public void onScrollChanged(ScrollView view, int x, int y, int oldX, int oldY) {
                updateAnchorTab(view);
            }

            @Override
            public void onScrollStateChanged(boolean scrollState) {

            }
        });
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    userTouching = true;
                }
                // Returning false leaves the touch to the scroll view so it still scrolls
                // normally.
                return false;
            }
        });
    }

    /**
     * 载入Trip 从 Server。
     */
    private void loadTripFromServer(){
        // Requests the latest route for tourId and hands the response string to loadTripData on
        // the activity.
        WeakActivityListener listener = new WeakActivityListener(this){
            @Override
            public void onResponse(Object responseString) {
                handleTripJson((String) responseString);
            }

            /**
             * 处理Trip Json数据。
             */
            private void handleTripJson(final String json) {
                // A response that arrives after the activity started finishing is dropped before
                // any view is touched.
                if (TripActivity.this.isFinishing()) return;
                if (JsonUtils.parseCode(json) == 0) {
                }
                loadTripData(json);
            }
        };
        TouristApi.fetchLastRoute(this,tourId,listener);
    }
}
