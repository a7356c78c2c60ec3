/*
 * Shows the current user's tour on a Baidu map with collapsible day lists and a slide-in detail
 * panel. getRouteDetails fetches the route, or replays a cached response when offline.
 * dealTripData parses it into tripDaysEntityList, putting a day-0 overview entry at index 0, and
 * initTripMessage then picks a day and calls dayClick. dayClick redraws the markers and calls
 * dayListSet, which sizes the per-day or whole-trip list from the shared fields selectorDay,
 * isShowDayList, scenicSpotEntityList and groupEntity. Marker taps, list buttons, picker results
 * and EventBus events all lead back into these methods, so onViewCreated must first create the
 * lists and the map.
 */
package com.talvovia.tourists.trip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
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
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.baseUi.NavigationActivity;
import com.talvovia.tourists.entity.ChoosedFreeSinghtEntity;
import com.talvovia.tourists.entity.CountryEntity;
import com.talvovia.tourists.entity.FreeSinghtScenicSpotEntity;
import com.talvovia.tourists.entity.GroupEntity;
import com.talvovia.tourists.entity.ScenicSpotEntity;
import com.talvovia.tourists.entity.TripDaysEntity;
import com.talvovia.tourists.http.ServerUrls;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.login.LoginActivity;
import com.talvovia.tourists.mygroup.AddGroupByNameActivity;
import com.talvovia.tourists.mygroup.MyGroupActivity;
import com.talvovia.tourists.utils.DateUtils;
import com.talvovia.tourists.utils.MapHelper;
import com.talvovia.tourists.utils.NetworkUtils;
import com.talvovia.tourists.utils.PermissionUtils;
import com.talvovia.tourists.utils.PreferenceUtils;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.UsageTracker;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.utils.json.TripJsonParser;
import com.talvovia.tourists.view.LoadingDialog;
import com.talvovia.tourists.view.ScrollChangedScrollView;
import com.talvovia.tourists.web.CommonWebViewActivity;
import com.talvovia.tourists.widget.WechatShareDialog;
import com.talvovia.tourists.wxapi.WXApiManager;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.BaseEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TripFragmentV1 extends Fragment {
    /**
     * Request code for the free-sight picker; onActivityResult refetches the route only when this
     * code comes back with RESULT_OK.
     */
    public static final int RC_CHOOSE_FREE_SINGHT = 1001;
    private static final String PARAM = "isTravelIntroduce";
    /**
     * Intent extra key under which onFreeSinghtClick passes selectDayEntity to the picker
     * activity.
     */
    public static final String TRIP_DAY_ENTITY = "trip_day_entity";
    @BindView(R.id.bmapView)
    MapView bmapView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_itme)
    TextView tvItme;
    /**
     * Horizontal day strip; its adapter is built over tripDaysEntityList, so position 0 is the
     * overview entry.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Slide-in detail panel; whether it is visible decides if back and iv_back close it or finish
     * the activity.
     */
    @BindView(R.id.ll_trip_detail)
    RelativeLayout llTripDetail;
    @BindView(R.id.trip_intrduce)
    TextView tripIntrduce;
    @BindView(R.id.trip_notes)
    LinearLayout tripNotes;
    @BindView(R.id.ll_no_group)
    LinearLayout llNoGroup;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    /**
     * Two tabs built from navigationTag; they follow the scroll position and scroll the page when
     * picked.
     */
    @BindView(R.id.anchor_tagContainer)
    TabLayout anchorTagContainer;
    @BindView(R.id.scroll_view)
    ScrollChangedScrollView scrollView;
    @BindView(R.id.ll_unlogin)
    LinearLayout llUnlogin;
    @BindView(R.id.tv_unlogin_title)
    TextView tvUnloginTitle;
    @BindView(R.id.btn_addGroup)
    Button btn_addGroup;
    @BindView(R.id.iv_mylocation)
    ImageView ivMylocation;
    @BindView(R.id.tv_guide)
    TextView tvGuide;
    @BindView(R.id.iv_guide_up)
    ImageView ivGuideUp;
    /**
     * Per-day stop list; dayListSet sets the height of its container llContain to whole multiples
     * of dayViewHegiht.
     */
    @BindView(R.id.recyclerView_day)
    RecyclerView recyclerViewDay;
    @BindView(R.id.rl_root_view)
    RelativeLayout rlRootView;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_contain)
    LinearLayout llContain;
    /**
     * Whole-trip list; its layout manager measures up to three rows into wholeListHeigth.
     */
    @BindView(R.id.recyclerView_wholeday)
    RecyclerView recyclerViewWholeday;
    @BindView(R.id.ll_whole)
    LinearLayout llWhole;
    /**
     * Collapsed summary row showing a city or stop count; tapping it expands the list.
     */
    @BindView(R.id.rl_day_list)
    RelativeLayout rlDayList;
    @BindView(R.id.ll_reference)
    LinearLayout llReference;
    @BindView(R.id.rl_day_up)
    LinearLayout rlDayUp;
    @BindView(R.id.iv_animator)
    ImageView ivAnimator;
    @BindView(R.id.iv_predivw)
    TextView ivPredivw;
    @BindView(R.id.ll_no_network)
    LinearLayout ll_no_network;

    /**
     * Adapter for the per-day list, created in initView; onDestroy releases and nulls it.
     */
    private TripDayAdapter2 tripDayScenicAdapter;
    /**
     * Index 0 holds a synthetic overview entry with day 0 and the parsed days follow, so code
     * reads get(selectorDay) treating the list index as the day number; onDestroy nulls it.
     */
    private List<TripDaysEntity> tripDaysEntityList;
    /**
     * Label order matches onTabSelected, where position 0 scrolls to llReference and position 1 to
     * tripNotes.
     */
    private String[] navigationTag = {"参考行程", "行前须知"};
    /**
     * Set true on touch down and false when a tab is picked, so only drags by the user move the
     * tab indicator, not the smooth scroll that a tab click starts.
     */
    private boolean tagFlag = false;
    /**
     * Together with lastTagIndex this lets setScrollPosition fire once per section change instead
     * of on every scroll event.
     */
    private boolean isLock = false;
    /**
     * selectorDay is the selected day, with 0 meaning the whole-trip overview.
     */
    private int lastTagIndex, selectorDay = 0;
    /**
     * Taken from bmapView in initMap; onDestroy clears it and sets it to null.
     */
    private BaiduMap baiduMap;
    /**
     * Read from the "trip_id" argument, replaced by CHANGE_GROUP events and sent with every
     * fetchLastRoute call.
     */
    private String tourId;
    /**
     * Stops of the selected day in the order scenic spots, hotels, chosen free sights; dayClick
     * rebuilds it for days above 0, and dayMarckClick uses indexes into it as list positions.
     */
    private List<ScenicSpotEntity> scenicSpotEntityList;
    /**
     * Built lazily by openTripDetails; set to null after new data so the next opening rebuilds it
     * from the new groupEntity.
     */
    private TripReferenceBuilder tripTabViewHelper;
    /**
     * Set from tripDaysEntityList.get(selectorDay) in dayListSet and handed to the adapter and the
     * picker.
     */
    private TripDaysEntity selectDayEntity;
    /**
     * Pixel heights of a stop row and of the free-sight row, read from dimens in initView.
     */
    private int dayViewHegiht = 0, freeSinghtHegiht = 0;
    /**
     * True when the active list is expanded; false shows only the rlDayList summary.
     */
    private boolean isShowDayList = false;
    /**
     * Sum of the measured heights of the first three overview rows, or of all rows when fewer; 0
     * until the first measurement.
     */
    private int wholeListHeigth = 0;
    private WechatShareDialog shareTripDialog;
    private Context context;
    private WXApiManager wxHelper;
    /**
     * One representative point per day mapped to its day number, in day order; null means
     * getAllMarkData must rebuild it.
     */
    private LinkedHashMap<LatLng, Integer> allDayHashMap;
    /**
     * Same points mapped to their spot entity; created once in onViewCreated and filled by
     * getAllMarkData.
     */
    private LinkedHashMap<LatLng, ScenicSpotEntity> allDayScenicSpotMap;
    /**
     * Markers of the selected day mapped to their spots; coordinate-less and some airport entries
     * are removed before zooming.
     */
    private HashMap<Marker, ScenicSpotEntity> dayMarkMap;
    /**
     * Overview markers mapped to day numbers; onMarkerClick checks it first to tell an overview
     * tap from a day tap.
     */
    private LinkedHashMap<Marker, Integer> allMarkerHashMap;
    private GroupEntity groupEntity;
    /**
     * Start times for UsageTracker durations: startTime for the main view, recorded with "1", and
     * startTimeDetails for the detail panel, recorded with "2".
     */
    private long startTime, startTimeDetails;
    /**
     * Number of parsed days, without the overview entry; the airport filters treat it as the last
     * day.
     */
    private int tripDay;
    /**
     * Whether the notes for the current beforInstructionsList have been rendered; every response
     * resets it to false.
     */
    private boolean isInitBeforInstructions = false;
    private List<CountryEntity> beforInstructionsList;


    /**
     * Share action: does nothing until groupEntity is loaded, registers the share helper on first
     * use, and shares a page link built from the tour id with the tour name in the title.
     */
    private WechatShareDialog.OnShareClickListener onWechatShareClickListener = new WechatShareDialog.OnShareClickListener() {
        @Override
        public void onShareClick() {
            if (groupEntity != null) {
                shareTripDialog.dismiss();
                if (wxHelper == null) {
                    wxHelper = WXApiManager.getInstance();
                    wxHelper.register(context);
                }
                String url = String.format("%s%s", "http://www.travel-share.example/app/share/routeDetail.html?tourId=", groupEntity.getId());
                String title = String.format("我的%s", groupEntity.getTourName());
                // The share thumbnail is decoded from resources on every share.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wechat_share_trip_img);
                wxHelper.shareWebpage(url, title, "进入查看详情", 0, bitmap);
            }
        }
    };
    /**
     * routeSinghtMap from the last response, kept so onFreeSinghtClick can resolve the free-sight
     * options again.
     */
    private HashMap<String, String> scenicMap;
    /**
     * True from a successful picker result until the next initTripMessage, which then keeps the
     * current selectorDay once.
     */
    private boolean choosedFreeSinght;

    /**
     * Only shows a toast when either location permission is missing; it does not request one.
     */
    private void cheakLocationPeission() {
        if (!PermissionUtils.hasPermission(getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) || !PermissionUtils.hasPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            ToastUtils.showToast(getContext(), "您未打开定位权限,系统无法获取到您的当前位置");
        }
    }

    /**
     * Day 0 draws one marker per day, joined by a line when there are two or more, and shows the
     * whole-trip list; other days draw that day's stops and show the per-day list. Both paths end
     * in dayListSet, which reads selectorDay, so callers set selectorDay first.
     */
    private void dayClick(TripDaysEntity tripDaysEntity) {
        if (tripDaysEntity != null) {
            // Clearing removes the previous day's markers and lines before new ones are drawn.
            baiduMap.clear();
            MapHelper.showCurrentLocation(baiduMap);
            int dayIndex = tripDaysEntity.getDay();
            if (dayIndex == 0) {
                isShowDayList = true;
                dayListSet(true);
                // Built lazily on the first overview display and reused by later overview clicks
                // until new trip data arrives.
                if (allDayHashMap == null) {
                    getAllMarkData();
                }
                // The returned marker-to-day map follows allDayHashMap's day order, which the
                // polyline below follows.
                allMarkerHashMap = MapHelper.addDayMarkersWithSpots(getContext(),baiduMap, allDayHashMap, allDayScenicSpotMap);
                if (allMarkerHashMap != null && allMarkerHashMap.keySet().size() > 0) {
                    if (allMarkerHashMap.size() >= 2) {
                        // Line width 6 in red, drawn through every day point before any filtering.
                        MapHelper.drawPolylineBetweenMarkers(baiduMap, allMarkerHashMap.keySet(), 6, Color.parseColor("#ff5656"));
                    }
                    // Filtering comes after the line is drawn, so the line still passes through
                    // airport points on the first and last day while the zoom below ignores them.
                    filterAllDayMarkerMap();
                    MapHelper.zoomToMarkers(allMarkerHashMap.keySet(), baiduMap, bmapView);
                }
            } else {
                // The list is reused, so it is cleared first; otherwise the previous day's stops
                // would remain.
                scenicSpotEntityList.clear();
                if (tripDaysEntity.getScenicList() != null && tripDaysEntity.getScenicList().size() > 0) {
                    scenicSpotEntityList.addAll(tripDaysEntity.getScenicList());
                }
                if (tripDaysEntity.getHotels() != null && tripDaysEntity.getHotels().size() > 0) {
                    scenicSpotEntityList.addAll(tripDaysEntity.getHotels());
                }
                ChoosedFreeSinghtEntity choosedFreeSinghtsScenicList = tripDaysEntity.getChoosedFreeSinght();
                if (choosedFreeSinghtsScenicList != null) {
                    // A chosen free-sight entry is expected to carry a non-null free sight with
                    // its sight list.
                    List<ScenicSpotEntity> singhts = choosedFreeSinghtsScenicList.getFreeSinght().getSinghts();
                    scenicSpotEntityList.addAll(singhts);
                }
                dayMarkMap = MapHelper.addScenicSpotMarkers(getContext(),baiduMap, scenicSpotEntityList);
                if (dayMarkMap != null && dayMarkMap.size() > 0) {
                    Iterator<Map.Entry<Marker, ScenicSpotEntity>> titer = dayMarkMap.entrySet().iterator();
                    while (titer.hasNext()) {
                        Map.Entry<Marker, ScenicSpotEntity> mpt = titer.next();
                        ScenicSpotEntity scenicEntity = mpt.getValue();
                        // Entries without usable coordinates are removed so zooming is not pulled
                        // toward 0,0.
                        if (scenicEntity.getLatitude() == 0 && scenicEntity.getLongitude() == 0) {
                            titer.remove();
                        }
                    }
                    // Airport entries are dropped here only on the first or last day and only when
                    // at least three markers exist.
                    filterDayMarkerMap(dayIndex);
                    MapHelper.zoomToMarkers(dayMarkMap.keySet(), baiduMap, bmapView);
                }
                // Opening a specific day always shows its list expanded.
                isShowDayList = true;
                dayListSet(false);
            }
        }
    }

    /**
     * Sets the heights of the per-day container llContain and the overview container llWhole so
     * only one shows, and chooses between an expanded list and the rlDayList summary. For example,
     * with dayViewHegiht 100, two stops on a middle day, and free-sight options with none chosen,
     * llContain gets 2*100 plus freeSinghtHegiht.
     */
    private void dayListSet(boolean isWholeData) {
        Log.d("haha", "dayListSet");
        // Requires selectorDay to be a valid index; before any data arrives the list holds no
        // entries and this call would throw.
        selectDayEntity  = tripDaysEntityList.get(selectorDay);
        ViewGroup.LayoutParams params1 = llContain.getLayoutParams();
        ViewGroup.LayoutParams params2 = llWhole.getLayoutParams();
        ivGuideUp.setVisibility(View.VISIBLE);
        // The overview layout applies when asked for, or whenever day 0 is selected, even when
        // called with false from the list buttons.
        if (isWholeData || selectorDay== 0) {
            // The per-day container is collapsed to zero height while the overview is shown.
            params1.height = 0;
            llContain.setLayoutParams(params1);
            if (isShowDayList) {
                rlDayList.setVisibility(View.GONE);
                // Expanded shows at most the three measured overview rows; a wholeListHeigth of 0
                // leaves it closed and hides the arrow.
                params2.height = wholeListHeigth;
            } else {
                params2.height = 0;
                rlDayList.setVisibility(View.VISIBLE);
                // Counts distinct city names across days; a name is skipped when it appears
                // anywhere inside the names collected so far, e.g. after "AB" a city named "B" is
                // not counted.
                int cityCount = 0;
                String cityNames = "";
                for (TripDaysEntity entity : tripDaysEntityList) {
                    if (entity.getCityList() != null && entity.getCityList().size() > 0) {
                        for (ScenicSpotEntity scenicSpotEntity : entity.getCityList()) {
                            if (!TextUtils.isEmpty(cityNames) && cityNames.contains(scenicSpotEntity.getName())) {
                                continue;
                            } else {
                                cityCount = cityCount + 1;
                                cityNames = cityNames + scenicSpotEntity.getName();
                            }
                        }

                    }

                }
                tvGuide.setText("共" + cityCount + "个城市");
            }
            // The arrow shows only when a list is open and always uses the down icon.
            if (params2.height == 0) {
                ivGuideUp.setVisibility(View.GONE);
            } else {
                ivGuideUp.setImageResource(R.drawable.mygroup_trip_down);
                ivGuideUp.setVisibility(View.VISIBLE);
            }
            llWhole.setLayoutParams(params2);
        } else {
            // Per-day branch; llWhole is collapsed so only the day list can show.
            if (scenicSpotEntityList != null) {
                params2.height = 0;
                llWhole.setLayoutParams(params2);
                // 第一天和最后一天额外处理
                if (isShowDayList) {
                    int extraHeight = 0;
                    if (selectorDay == 1) {
                        if (groupEntity.getStartFlightList()!=null&& groupEntity.getStartFlightList().size()>0){
                            extraHeight = groupEntity.getStartFlightList().size();
                        }
                    } else if (selectorDay == (tripDaysEntityList.size()-1)) {
                        if (groupEntity.getBackFlightList()!=null&& groupEntity.getBackFlightList().size()>0){
                            extraHeight = groupEntity.getBackFlightList().size();
                        }
                    }
                    rlDayList.setVisibility(View.GONE);
                    int freeeSinghtSize = 0;
                    // One free-sight row is added when the day has options and none has been
                    // chosen yet; the options list must not be null.
                    if (selectDayEntity.getFreeSinghtsScenicList().size() > 0 && selectDayEntity.getChoosedFreeSinght() == null) {
                        freeeSinghtSize = 1;
                    }
                    if (selectorDay == 1){
                        // Java precedence reads this as (set time not empty and not "0") or set
                        // location not empty.
                        if (!TextUtils.isEmpty(groupEntity.getSetTime())&&!"0".equals(groupEntity.getSetTime())||!TextUtils.isEmpty(groupEntity.getSetLocation())){
                            extraHeight = extraHeight+1;
                        }
                    }

                    // Height is capped at three rows, and the free-sight row is then left out;
                    // e.g. one stop, two start flights and a meeting row give 4, so
                    // 3*dayViewHegiht.
                    if (scenicSpotEntityList.size()+extraHeight >= 3) {
                        params1.height = dayViewHegiht * 3;
                        freeeSinghtSize = 0;
                    } else if (scenicSpotEntityList.size()+extraHeight == 2) {
                        params1.height = dayViewHegiht * 2;
                    } else if (extraHeight+scenicSpotEntityList.size() == 1) {
                        params1.height = dayViewHegiht;
                    } else {
                        params1.height = 0;
                        rlDayList.setVisibility(View.VISIBLE);
                        tvGuide.setText("共" + scenicSpotEntityList.size() + "个景点");
                    }
                    // Adds freeSinghtHegiht only when freeeSinghtSize is still 1.
                    params1.height = params1.height + freeeSinghtSize * freeSinghtHegiht;
                    // The adapter receives the stops, day, group and day entity only while
                    // expanded, right after the height is applied.
                    llContain.setLayoutParams(params1);
                    ((TripDayAdapter2) recyclerViewDay.getAdapter()).setData(scenicSpotEntityList, selectorDay,groupEntity,selectDayEntity);
                } else {
                    // Collapsed: the summary shows the stop count and the day list gets zero
                    // height.
                    rlDayList.setVisibility(View.VISIBLE);
                    tvGuide.setText("共" + scenicSpotEntityList.size() + "个景点");
                    params1.height = 0;
                    llContain.setLayoutParams(params1);
                }

                if (params1.height == 0) {
                    ivGuideUp.setVisibility(View.GONE);
                } else {
                    ivGuideUp.setImageResource(R.drawable.mygroup_trip_down);
                    ivGuideUp.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * Expands the day list if needed, then scrolls to the tapped stop and expands it. The position
     * is the stop's index in scenicSpotEntityList, shifted on day 1 by the start-flight rows; e.g.
     * index 2 with two flights gives 4.
     */
    private void dayMarckClick(ScenicSpotEntity spotEntity) {
        if (!isShowDayList) {
            isShowDayList = true;
            dayListSet(false);
        }
        if (spotEntity != null && scenicSpotEntityList.size() > 0) {
            int positon = scenicSpotEntityList.indexOf(spotEntity);
            Log.d("haha","position1 = "+positon);
            // 第一天机场处理
            if (selectorDay==1&&groupEntity.getStartFlightList() !=null&& groupEntity.getStartFlightList().size()> 0) {
                positon += groupEntity.getStartFlightList().size() ;
            }
            Log.d("haha","position = "+positon);
            // Scroll or expand failures are printed and the tap has no further effect.
            try {
                recyclerViewDay.smoothScrollToPosition(positon);
                ((TripDayAdapter2) recyclerViewDay.getAdapter()).expandItem(positon);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses a response from the network or the cache. Code 0 loads the trip, 2003 and 405 show
     * the no-group view, and any other code toasts the server message. Nothing runs after
     * onDestroy has nulled tripDaysEntityList.
     */
    private void dealTripData(String body) {
        if (tripDaysEntityList != null) {
            if (JsonUtils.parseCode(body) == 0) {
                tvUnloginTitle.setVisibility(View.GONE);
                tvTitle.setVisibility(View.VISIBLE);
                tvItme.setVisibility(View.VISIBLE);
                String countryIntroduceJson = JsonUtils.getStringField(JsonUtils.getDataField(body), "countryIntroduceJson");
                // Country notes are replaced, and the flag reset lets openTripDetails render the
                // new list.
                beforInstructionsList = JsonUtils.parseList(countryIntroduceJson,CountryEntity.class);
                isInitBeforInstructions = false;
                // On code 0, groupEntity is replaced even when it turns out null, which leads to
                // the error toast below.
                groupEntity = TripJsonParser.parseGroupEntity(JsonUtils.getDataField(body));
                if (groupEntity != null && groupEntity.getRoute() != null) {
                    List<TripDaysEntity> daysEntityList = TripJsonParser.parseTripDays(groupEntity.getRoute().getDetail(), getContext());
                    // tripDay counts only the parsed days, e.g. 4 for a four-day route.
                    tripDay = daysEntityList.size();
                    Log.e("TripFragmentV1", "dealTripData: 行程天数"+tripDay );
                    List<ChoosedFreeSinghtEntity> freeSinghtList = TripJsonParser.parseFreeSinghtList(body);
                    for (int i = 0; i < freeSinghtList.size(); i++) {
                        ChoosedFreeSinghtEntity freeSinghtEntity = freeSinghtList.get(i);
                        // Each chosen free sight is attached using its getDay() directly as an
                        // index into the parsed days, which have no overview entry yet.
                        daysEntityList.get(freeSinghtEntity.getDay()).setChoosedFreeSinght(freeSinghtEntity);
                    }
                    HashMap<String, String> hotelMap = TripJsonParser.parseJsonMap(JsonUtils.getDataField(body), "routeHotelMap");
                    scenicMap = TripJsonParser.parseJsonMap(JsonUtils.getDataField(body), "routeSinghtMap");
                    for (TripDaysEntity daysEntity : daysEntityList) {
                        // Hotels are resolved against routeHotelMap with type 2, and sights and
                        // chosen free sights against routeSinghtMap with type 1.
                        TripJsonParser.assignScenicSpots(getContext(),daysEntity.getHotels(), hotelMap, daysEntity, 2);
                        TripJsonParser.assignScenicSpots(getContext(),daysEntity.getScenicList(), scenicMap, daysEntity, 1);
                        ChoosedFreeSinghtEntity choosedFreeSinghtEntity = daysEntity.getChoosedFreeSinght();
                        if (choosedFreeSinghtEntity != null) {
                            List<ScenicSpotEntity> singhts = choosedFreeSinghtEntity.getFreeSinght().getSinghts();
                            TripJsonParser.assignScenicSpots(getContext(),singhts, scenicMap, daysEntity, 1);
                        }
                    }
                    // The instance passed to TripDayAdapter in initView is kept and refilled, and
                    // notifyDataSetChanged below redraws the day strip.
                    tripDaysEntityList.clear();
                    TripDaysEntity defaultDays = new TripDaysEntity();
                    defaultDays.setDay(0);
                    // The overview entry goes first so that indexes line up with day numbers.
                    tripDaysEntityList.add(0,defaultDays);
                    tripDaysEntityList.addAll(daysEntityList);
                    if (tripDayScenicAdapter != null) {
                        // The last index counts the overview entry, e.g. 4 for a four-day trip
                        // held in five entries.
                        tripDayScenicAdapter.setLastDayIndex(tripDaysEntityList.size()-1);
                    }
                    recyclerView.getAdapter().notifyDataSetChanged();
                    ((TripWholeScenicAdapter) recyclerViewWholeday.getAdapter()).setData(tripDaysEntityList, groupEntity);
                    groupEntity.getRoute().setTripDaysEntityList(daysEntityList);
                    // Dropped so the overview builds its points again from the new days.
                    allDayHashMap = null;
                    // Chooses the day and draws it with the new data.
                    initTripMessage();
                    // The reference panel is rebuilt on the next openTripDetails from the new
                    // groupEntity.
                    tripTabViewHelper= null;
                } else {
                    ToastUtils.showToast(getContext(), "数据出错请稍后再试");
                }
            } else if (JsonUtils.parseCode(body) == 2003) {
                tvUnloginTitle.setVisibility(View.VISIBLE);
                tvTitle.setVisibility(View.GONE);
                tvItme.setVisibility(View.GONE);
                llNoGroup.setVisibility(View.VISIBLE);
            } else if (JsonUtils.parseCode(body) == 405) {
                tvUnloginTitle.setVisibility(View.VISIBLE);
                tvTitle.setVisibility(View.GONE);
                tvItme.setVisibility(View.GONE);
                llNoGroup.setVisibility(View.VISIBLE);
                groupEntity = TripJsonParser.parseGroupEntity(JsonUtils.getDataField(body));
                if (groupEntity!=null){
                    if (!TextUtils.isEmpty(groupEntity.getTourAttachment())){
                        btn_addGroup.setVisibility(View.VISIBLE);
                        btn_addGroup.setText("点击查看电子版行程");
                    }else{
                        btn_addGroup.setText("前往\"旅友圈\"关注更多的旅途资讯");
                        btn_addGroup.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                ToastUtils.showToast(getContext(), JsonUtils.getMessageField(body));
            }
        }
    }

    /**
     * Removes from allMarkerHashMap the first- and last-day markers whose spot, read from the
     * marker's extra info under "ScenicSpotEntity", has a Cname containing 机场. The drawn markers
     * stay, but zooming and overview tap lookup skip them.
     */
    private void filterAllDayMarkerMap() {
        Iterator<Map.Entry<Marker, Integer>> titer = allMarkerHashMap.entrySet().iterator();
        while (titer.hasNext()) {
            Map.Entry<Marker, Integer> mpt = titer.next();
            Integer day = mpt.getValue();
            Marker marker = mpt.getKey();
            if (day == 1 || day == tripDay) {
                ScenicSpotEntity scenicEntity = (ScenicSpotEntity) marker.getExtraInfo().getSerializable("ScenicSpotEntity");
                if (scenicEntity != null) {
                    String name = scenicEntity.getCname();
                    if (name != null && name.contains("机场")) {
                        titer.remove();
                    }
                }
            }
        }
    }

    /**
     * Removes 机场 entries from dayMarkMap on the first or last day, and only when the day has three
     * or more markers; e.g. airport plus one stop keeps both for zooming.
     */
    private void filterDayMarkerMap(int day) {
        if (day == 1||day==tripDay) {
            if (dayMarkMap.size() >= 3) {
                Iterator<Map.Entry<Marker, ScenicSpotEntity>> titer = dayMarkMap.entrySet().iterator();
                while (titer.hasNext()) {
                    Map.Entry<Marker, ScenicSpotEntity> mpt = titer.next();
                    ScenicSpotEntity entity = mpt.getValue();
                    String name = entity.getCname();
                    if (name != null && name.contains("机场")) {
                        titer.remove();
                    }
                }
            }
        }
    }

    /**
     * Builds one point per non-overview day: the first scenic spot with non-null, non-zero
     * coordinates, or else the first such hotel. Points are added in list order, so the map
     * iterates by day.
     */
    private void getAllMarkData() {
        if (tripDaysEntityList != null && tripDaysEntityList.size() >= 0) {
            allDayHashMap = new LinkedHashMap<>();
            for (int i = 0; i < tripDaysEntityList.size(); i++) {
                if (tripDaysEntityList.get(i).getDay() != 0) {
                    if (tripDaysEntityList.get(i).getScenicList() != null) {
                        for (ScenicSpotEntity scenicSpotEntity : tripDaysEntityList.get(i).getScenicList()) {
                            if (scenicSpotEntity.getLatitude() != null && scenicSpotEntity.getLongitude() != null) {
                                if (scenicSpotEntity.getLatitude() != 0 && scenicSpotEntity.getLongitude() != 0) {
                                    LatLng latLng = new LatLng(scenicSpotEntity.getLatitude(), scenicSpotEntity.getLongitude());
                                    allDayHashMap.put(latLng, tripDaysEntityList.get(i).getDay());
                                    allDayScenicSpotMap.put(latLng, scenicSpotEntity);
                                    // Only the first usable spot represents the day.
                                    break;
                                }
                            }
                        }
                    }
                    // The hotel fallback runs only when no scenic point was stored for this day.
                    if (!allDayHashMap.containsValue(tripDaysEntityList.get(i).getDay()) && tripDaysEntityList.get(i).getHotels() != null) {
                        for (ScenicSpotEntity scenicSpotEntity : tripDaysEntityList.get(i).getHotels()) {
                            if (scenicSpotEntity.getLatitude() != null && scenicSpotEntity.getLongitude() != null) {
                                if (scenicSpotEntity.getLatitude() != 0 && scenicSpotEntity.getLongitude() != 0) {
                                    LatLng latLng = new LatLng(scenicSpotEntity.getLatitude(), scenicSpotEntity.getLongitude());
                                    allDayHashMap.put(latLng, tripDaysEntityList.get(i).getDay());
                                    allDayScenicSpotMap.put(latLng, scenicSpotEntity);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Offline, replays the cached response and always shows the offline toast. Online, fetches the
     * route for tourId when a user is logged in and caches every non-empty reply.
     */
    private void getRouteDetails() {
        String USE_ID = "DATA_USER_ID";
        Log.d("getRouteDetails","DATA_USER_ID = "+PreferenceUtils.getString(getContext(), USE_ID, ""));
        if (!NetworkUtils.isNetworkAvailable(getContext())){
            // The cache is used only when a user is logged in and the stored DATA_USER_ID equals
            // that user's id, so a trip cached under another id is not shown.
            if (TouristsApplication.getInstance().getCurrentUser()!=null&&!TextUtils.isEmpty(PreferenceUtils.getString(getContext(), USE_ID, ""))&&TouristsApplication.getInstance().getCurrentUser().getId().equals(PreferenceUtils.getString(getContext(), USE_ID, ""))){
                String cacheTripData = PreferenceUtils.getString(getContext(),"TRIP_DETAIL","");
                if (!TextUtils.isEmpty(cacheTripData)){
                    dealTripData(cacheTripData);
                }
            }
            ToastUtils.showToast(getContext(), "当前无可用网络,请检查网络设置!");
        }else{
            if (TouristsApplication.getInstance().getCurrentUser() != null) {
                WeakActivityListener listener = new WeakActivityListener<String>(getActivity()) {
                    @Override
                    public void onResponse(String response) {
                        // A response can arrive after the fragment is removed; UI work is skipped
                        // then.
                        if (!isAdded()) {
                            return;
                        }
                        LoadingDialog.hideLoading(getContext());
                        // Each response resets the notes flag so the notes are rendered again on
                        // the next panel opening.
                        isInitBeforInstructions = false;
                        if (TextUtils.isEmpty(response)) {
                            LoadingDialog.hideLoading(getContext());
                            ToastUtils.showToast(getContext(), "获取数据失败");
                        } else {
                            llNoGroup.setVisibility(View.GONE);
                            // The raw reply is cached before parsing, whatever its code.
                            PreferenceUtils.putString(getContext(),"TRIP_DETAIL",response);
                            dealTripData(response);
                        }
                    }
                };
                TouristApi.fetchLastRoute(getContext(), tourId, listener);
                // The loading dialog is hidden in onResponse or in onDestroy.
                LoadingDialog.showLoading(getContext());
            }
        }
    }

    /**
     * Marker taps go to wholeDayMarckClick when the marker is in allMarkerHashMap, otherwise to
     * dayMarckClick when its spot is in the current day list. The load callback zooms to whichever
     * markers were added before the map finished loading, overview markers first.
     */
    private void initMap() {
        baiduMap = bmapView.getMap();
        MapHelper.configureMapView(bmapView, baiduMap);
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Log.d("haha","onMarkerClick");
                if (marker != null) {
                    if (allMarkerHashMap != null && allMarkerHashMap.containsKey(marker)) {
                        // The stored day number is matched against entries rather than used as an
                        // index.
                        int dayIndex = allMarkerHashMap.get(marker);
                        for (TripDaysEntity daysEntity : tripDaysEntityList) {
                            if (daysEntity.getDay() == dayIndex) {
                                wholeDayMarckClick(daysEntity);
                                MapHelper.moveToLocation(baiduMap, marker.getPosition());
                                break;
                            }
                        }
                    } else {
                        if (marker.getExtraInfo() != null) {
                            ScenicSpotEntity scenicSpotEntity = (ScenicSpotEntity) marker.getExtraInfo().get("ScenicSpotEntity");
                            if (scenicSpotEntity != null && scenicSpotEntityList.contains(scenicSpotEntity)) {
                                dayMarckClick(scenicSpotEntity);
                                MapHelper.moveToLocation(baiduMap, marker.getPosition());
                            }
                        }
                    }
                }
                // Returning true consumes every marker tap, including taps on markers that match
                // nothing.
                return true;
            }
        });
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                if (allMarkerHashMap != null && allMarkerHashMap.size() > 0) {
                    MapHelper.zoomToMarkers(allMarkerHashMap.keySet(), baiduMap, bmapView);
                } else if (dayMarkMap != null && dayMarkMap.size() > 0) {
                    MapHelper.zoomToMarkers(dayMarkMap.keySet(), baiduMap, bmapView);
                }
                // Moves the scale control to a fixed pixel offset once the map has loaded.
                bmapView.setScaleControlPosition(new Point(10, 150));
            }
        });
    }

    /**
     * Keeps the two tabs and the scroll position in sync both ways.
     */
    private void initTabListener() {
        anchorTagContainer.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Cleared so the scroll events from the smooth scroll below do not move the tab
                // indicator.
                tagFlag = false;
                int Y = 0;
                switch (tab.getPosition()) {
                    case 0:
                        Y = llReference.getTop();
                        break;
                    case 1:
                        Y = tripNotes.getTop();
                        break;
                }
                // Adding 5 pixels moves the scroll past the section top, so
                // scrollRefreshNavigationTag's strict greater-than test maps tab 1 to position 1.
                scrollView.smoothScrollTo(0, Y + 5);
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
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                scrollRefreshNavigationTag(scrollView);
            }

            @Override
            public void onScrollStateChanged(boolean z) {

            }
        });
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a touch down marks the following scrolls as user driven.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    tagFlag = true;
                }
                // Returning false lets the scroll view still handle the touch.
                return false;
            }
        });
    }

    /**
     * Shows the title and start date, then picks the day: for state 2, groupEntity.getDay() if it
     * is within getDays(), else the overview. For example, day 3 of 5 selects 3, and day 6 of 5
     * selects 0.
     */
    private void initTripMessage() {
        if (groupEntity == null) {
            ToastUtils.showToast(getContext(), "数据出错,请稍后再试!");
        } else {
            if (groupEntity.getRoute() != null) {
                tvTitle.setText(groupEntity.getTourName());
            }
            try {
                // A date that fails to format is printed and leaves the previous text.
                tvItme.setText(DateUtils.formatDate(groupEntity.getStartDate()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            MapHelper.showCurrentLocation(baiduMap);
            // After returning from the free-sight picker, the day the user was on is kept once
            // instead of being recomputed.
            if (!choosedFreeSinght) {
                if (groupEntity.getState() == 2) {
                    if (groupEntity.getDay() > groupEntity.getDays()) {
                        selectorDay = 0;
                    } else {
                        selectorDay = groupEntity.getDay();
                    }
                } else {
                    selectorDay = 0;
                }
            }
            // The kept day lasts for one refresh only.
            choosedFreeSinght = false;

            // Requires enough entries for selectorDay, e.g. day 3 needs at least four including
            // the overview.
            if (tripDaysEntityList != null && tripDaysEntityList.size() >= selectorDay+ 1) {
                // dayClick draws the map and lists, and the strip is then checked and scrolled to
                // the same position.
                dayClick(tripDaysEntityList.get(selectorDay));
                ((TripDayAdapter) recyclerView.getAdapter()).setCheckedPosition(selectorDay);
                recyclerView.smoothScrollToPosition(selectorDay);
            }
            List<ScenicSpotEntity> cityList = new ArrayList<>();
            for (TripDaysEntity daysEntity : tripDaysEntityList) {
                if (daysEntity.getCityList() != null && daysEntity.getCityList().size() > 0) {
                    cityList.addAll(daysEntity.getCityList());
                }
            }
        }
    }

    /**
     * Renders the country notes into llTripDetail; a null list renders nothing.
     */
    private void initTripNotes(List<CountryEntity> notes) {
        if (notes != null) {
            CountryPanel panel = new CountryPanel(getContext(),groupEntity, notes, llTripDetail);
            panel.renderCountries();
        }
    }


    /**
     * Builds the reference itinerary from groupEntity and adds it to llTripDetail; openTripDetails
     * runs this before the notes are added.
     */
    private void initTripRefrenc() {
        tripTabViewHelper = null;
        tripTabViewHelper = new TripReferenceBuilder(groupEntity, getContext());
        tripTabViewHelper.populate(llTripDetail);
    }

    /**
     * Sets up the network banner, the horizontal day strip, the two tabs, the per-day list and the
     * overview list. dayViewHegiht and freeSinghtHegiht are read here, before dayListSet can use
     * them.
     */
    private void initView() {
        if(NetworkUtils.isNetworkAvailable(getContext())){
            ll_no_network.setVisibility(View.GONE);
        }else{
            ll_no_network.setVisibility(View.VISIBLE);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        TripDayAdapter adapter = new TripDayAdapter(getContext(), R.layout.mygroup_trip_day_item, tripDaysEntityList);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setDayListener(new TripDayAdapter.DaySelectListener() {
            @Override
            public void onDaySelected(TripDaysEntity tripDaysEntity) {
                if (tripDaysEntity != null) {
                    // selectorDay is set before dayClick because dayListSet reads it.
                    selectorDay = tripDaysEntity.getDay();
                    dayClick(tripDaysEntity);
                }
            }
        });

        for (String tag : navigationTag) {
            anchorTagContainer.addTab(anchorTagContainer.newTab().setText(tag));
        }
        initTabListener();

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext());
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewDay.setLayoutManager(layoutManager2);
        tripDayScenicAdapter = new TripDayAdapter2(null,getActivity());
        recyclerViewDay.setAdapter(tripDayScenicAdapter);
        tripDayScenicAdapter.setListener(new TripDayAdapter2.OnItemActionListener() {

            @Override
            public void onFreeSinghtClick() {
                // Before opening the picker, the selected day's free-sight options are resolved
                // against scenicMap with type 1.
                for (FreeSinghtScenicSpotEntity freeSinghtScenicSpotEntity:selectDayEntity.getFreeSinghtsScenicList()) {
                    List<ScenicSpotEntity> singhts = freeSinghtScenicSpotEntity.getSinghts();
                    TripJsonParser.assignScenicSpots(getContext(),singhts, scenicMap, selectDayEntity, 1);
                }


                Intent intent = new Intent(context, IntroduceRoutePickActivity.class);
                intent.putExtra("tour_id", tourId);
                intent.putExtra("group_entity", groupEntity);
                intent.putExtra(TRIP_DAY_ENTITY,selectDayEntity);
                intent.putExtra("day", selectorDay);
                startActivityForResult(intent, RC_CHOOSE_FREE_SINGHT);
            }

            @Override
            public void onLocationClick(ScenicSpotEntity entity) {
                // Moves to zoom level 16 only when both coordinates are non-null and non-zero.
                if (entity.getLongitude() != null && entity.getLatitude() != null) {
                    if (entity.getLongitude() != 0 && entity.getLatitude() != 0) {
                        LatLng latLng = new LatLng(entity.getLatitude(), entity.getLongitude());
                        MapHelper.moveToLocationWithZoom(baiduMap, latLng, 16);
                    }
                }
            }
        });
        dayViewHegiht = getResources().getDimensionPixelSize(R.dimen.trip_day_item_heigt);
        freeSinghtHegiht = getResources().getDimensionPixelSize(R.dimen.trip_day_item_free_singht);
        // After the normal measure, sums the natural heights of up to three rows into
        // wholeListHeigth. For example, rows of 120, 120 and 150 pixels give 390.
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(getContext()) {
            @Override
            public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
                super.onMeasure(recycler, state, widthSpec, heightSpec);
                if (getItemCount() > 0) {
                    // isFisrt is true only while the height is still 0, so the overview layout is
                    // refreshed once the first real height is known.
                    boolean isFisrt = wholeListHeigth == 0;
                    wholeListHeigth = 0;
                    try {
                        if (getItemCount() >= 3) {
                            for (int i = 0; i < 3; i++) {
                                View view = recycler.getViewForPosition(i);
                                // measure(0, 0) passes UNSPECIFIED for both sides, giving each row
                                // its natural height.
                                view.measure(0, 0);
                                wholeListHeigth += view.getMeasuredHeight();
                            }
                        } else {
                            for (int i = 0; i < getItemCount(); i++) {
                                View view = recycler.getViewForPosition(i);
                                view.measure(0, 0);
                                wholeListHeigth += view.getMeasuredHeight();
                            }
                        }
                        if (isFisrt) {
                            // The refresh happens only when the overview is selected, since only
                            // then is llWhole in use.
                            if (selectorDay == 0) {
                                dayListSet(true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        layoutManager3.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewWholeday.setLayoutManager(layoutManager3);
        TripWholeScenicAdapter adapter3 = new TripWholeScenicAdapter(getContext(), R.layout.mygroup_trip_whole_scenic_layout);
        recyclerViewWholeday.setAdapter(adapter3);
        adapter3.setDayClickListener(new TripWholeScenicAdapter.DayClickListener() {
            @Override
            public void onDayClick(TripDaysEntity data) {
                // Opens the detail panel at the tapped day.
                openTripDetails(data.getDay());
            }
        });

    }

    /**
     * The title is the file name without its last extension, e.g. "plan.v2.pdf" gives "plan.v2";
     * the URL is ServerUrls.url plus the attachment path.
     */
    private void openTourAttachment(GroupEntity entity) {
        String title = "";
        if (!TextUtils.isEmpty(entity.getFileName())) {
            if (entity.getFileName().contains(".")) {
                int fileNameIndex = entity.getFileName().lastIndexOf(".");
                title = entity.getFileName().substring(0, fileNameIndex);
            } else {
                title = entity.getFileName();
            }
        }
        Intent intent = new Intent(getActivity(), CommonWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", ServerUrls.url + entity.getTourAttachment());
        startActivity(intent);
    }

    /**
     * Hides the panel and the preview button with the out animation, records the panel time as
     * "2", and restarts the main-view timer.
     */
    private void packUpDetails() {
        if (llTripDetail.getVisibility() == View.VISIBLE) {
            llTripDetail.setVisibility(View.GONE);
            llTripDetail.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.actionsheet_dialog_out));
            ivPredivw.setVisibility(View.GONE);
            ivPredivw.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.actionsheet_dialog_out));
            startTime = System.currentTimeMillis();
            UsageTracker.recordDuration(getContext(), startTimeDetails, System.currentTimeMillis(), "2");
        }
    }

    /**
     * isLock is cleared only when the position changes, so repeated scroll events in one section
     * call setScrollPosition at most once, and only while tagFlag marks a user drag.
     */
    private void refreshContentNavigationFlag(int position) {
        if (lastTagIndex != position) {
            isLock = false;
        }
        if (!isLock) {
            isLock = true;
            if (tagFlag) {
                anchorTagContainer.setScrollPosition(position, 0, true);
            }
        }
        lastTagIndex = position;
    }

    /**
     * Position 1 once scrollY passes the top of tripNotes, otherwise 0.
     */
    private void scrollRefreshNavigationTag(ScrollView scrollView) {
        int Y = 0;
        if (scrollView != null) {
            if (scrollView.getScrollY() > tripNotes.getTop()) {
                Y = 1;
            } else {
                Y = 0;
            }
            refreshContentNavigationFlag(Y);
        }
    }

    /**
     * The dialog is created once and reused.
     */
    private void showShareDialog() {
        if (shareTripDialog == null) {
            shareTripDialog = new WechatShareDialog(context, R.style.BaseDialogStyle);
            shareTripDialog.setListener(onWechatShareClickListener);
        }
        shareTripDialog.show();
    }

    /**
     * Expands the overview list if needed and selects the row for the day. The position is the
     * list index minus 1 for the overview entry plus the start-flight count; e.g. day 2 at index 2
     * with two flights gives 3. Negative positions or positions above the item count are skipped.
     */
    private void wholeDayMarckClick(TripDaysEntity tripDaysEntity) {
        if (!isShowDayList) {
            isShowDayList = true;
            dayListSet(true);
        }
        if (tripDaysEntity != null && tripDaysEntityList.size() > 0) {
            int positon = tripDaysEntityList.indexOf(tripDaysEntity) - 1;
            // 第一天机场处理
            if (groupEntity.getStartFlightList()!=null&& groupEntity.getStartFlightList().size()>0){
                positon  = positon+ groupEntity.getStartFlightList().size() ;
            }
            try {
                if (recyclerViewWholeday.getAdapter().getItemCount() >= positon && positon >= 0) {
                    ((TripWholeScenicAdapter) recyclerViewWholeday.getAdapter()).setSelectedPosition(positon);
                    recyclerViewWholeday.scrollToPosition(positon);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * When logged out, shows the login prompt and does not fetch; when logged in, shows the header
     * and fetches the route.
     */
    public void initHead() {
        if (TouristsApplication.getInstance().getCurrentUser() == null) {
            llUnlogin.setVisibility(View.VISIBLE);
            tvUnloginTitle.setVisibility(View.VISIBLE);
            llNoGroup.setVisibility(View.GONE);
            tvTitle.setVisibility(View.GONE);
            tvItme.setVisibility(View.GONE);
        } else {
            llUnlogin.setVisibility(View.GONE);
            tvUnloginTitle.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
            tvItme.setVisibility(View.VISIBLE);

            getRouteDetails();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_CHOOSE_FREE_SINGHT) {
           if (resultCode == Activity.RESULT_OK) {
                // The flag makes the next initTripMessage keep the day the user was on.
                choosedFreeSinght = true;
                getRouteDetails();
           }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for listeners that run outside the view callbacks: the share dialog, the share
        // helper and some intents.
        this.context = context;
    }

    /**
     * Closes the detail panel first and finishes the activity only when it is already hidden.
     */
    public void onBackPressed() {
        if (llTripDetail.getVisibility() == View.VISIBLE) {
            packUpDetails();
        } else {
            getActivity().finish();
        }
    }

    /**
     * ButterKnife binds this handler to every listed id.
     */
    @OnClick({R.id.iv_back, R.id.iv_share_trip, R.id.trip_intrduce, R.id.iv_more, R.id.btn_gologin, R.id.iv_predivw, R.id.iv_mylocation, R.id.rl_day_list, R.id.iv_guide_up, R.id.btn_addGroup})
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_back:
                // Same rule as onBackPressed: close the panel first.
                if (llTripDetail.getVisibility() == View.VISIBLE) {
                    packUpDetails();
                } else {
                    getActivity().finish();
                }
                break;
            case R.id.iv_share_trip:
                //分享
                showShareDialog();
                break;
            case R.id.iv_more:
                // The panel is closed before the group list opens, which also records its
                // duration.
                packUpDetails();
                intent = new Intent(getContext(), MyGroupActivity.class);
                startActivity(intent);
                break;
            case R.id.trip_intrduce:
                if (groupEntity != null) {
                    openTripDetails(selectorDay);
                }
                break;
            case R.id.btn_gologin:
                // 跳转到登录页面
                startActivity(new Intent(getContext(), LoginActivity.class));
                break;
            case R.id.rl_day_list:
                if (groupEntity == null) {
                    ToastUtils.showToast(getContext(), "抱歉,数据出错");
                } else {
                    // Always expands; for day 0 dayListSet still chooses the overview layout.
                    isShowDayList = true;
                    dayListSet(false);
                }
                break;
            case R.id.iv_guide_up:
                if (groupEntity == null) {
                    ToastUtils.showToast(getContext(), "抱歉,数据出错");
                } else {
                    // Toggles between the expanded list and the summary.
                    isShowDayList = !isShowDayList;
                    dayListSet(false);
                }
                break;
            case R.id.iv_mylocation:
                LatLng latLng;
                if (TouristsApplication.getInstance().getCurrentLocation() != null) {
                    latLng = new LatLng(TouristsApplication.getInstance().getCurrentLocation().getLatitude(), TouristsApplication.getInstance().getCurrentLocation().getLongitude());
                } else {
                    // Falls back to stored coordinates, with 0 as the default; 0,0 counts as no
                    // position.
                    latLng = new LatLng(PreferenceUtils.getFloat(getContext(), "CURRENT_LAT", 0f), PreferenceUtils.getFloat(getContext(), "CURRENT_LON", 0f));
                }

                if (latLng.latitude == 0 && latLng.longitude == 0) {
                    // On API 23 and later the permission warning explains why no position is
                    // known.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        cheakLocationPeission();
                    }
                } else {
                    MapHelper.moveToLocation(baiduMap, latLng);
                }
                break;
            case R.id.iv_predivw:
                if (groupEntity == null) {
                    ToastUtils.showToast(getContext(), "抱歉,数据出错");
                } else {
                    // An empty attachment gives a toast instead of opening the viewer.
                    if (TextUtils.isEmpty(groupEntity.getTourAttachment())) {
                        ToastUtils.showToast(getContext(), "暂无数据");
                    } else {
                        String title = "";
                        if (!TextUtils.isEmpty(groupEntity.getFileName())) {
                            if (groupEntity.getFileName().contains(".")) {
                                int fileNameIndex = groupEntity.getFileName().lastIndexOf(".");
                                title = groupEntity.getFileName().substring(0, fileNameIndex);
                            } else {
                                title = groupEntity.getFileName();
                            }
                        }
                        Intent intent2 = new Intent(getContext(), CommonWebViewActivity.class);
                        intent2.putExtra("title", title);
                        intent2.putExtra("url", ServerUrls.url + groupEntity.getTourAttachment());
                        startActivity(intent2);
                    }
                }
                break;
            case R.id.btn_addGroup:
                if (groupEntity != null){
                    // With an attachment the viewer opens with no title extra; otherwise the
                    // navigation screen opens and an event asks it to show the find page.
                    if (!TextUtils.isEmpty(groupEntity.getTourAttachment())){
                        Intent intent2 = new Intent(getContext(), CommonWebViewActivity.class);
                        intent2.putExtra("url", ServerUrls.url + groupEntity.getTourAttachment());
                        startActivity(intent2);
                    }else {
                        startActivity(new Intent(context, NavigationActivity.class));
                        EventBus.getDefault().post(new BaseEvent(BaseEvent.Type.OPEN_FIND_FRAGMENT));
                    }
                }else {
                    // With no group loaded the button opens the join-by-name screen.
                    startActivity(new Intent(getContext(), AddGroupByNameActivity.class));
                }

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // tourId stays null when no argument is given.
            tourId = arguments.getString("trip_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.mygroup_trip_layout, container, false);
        // The views must be bound here because onViewCreated uses them.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Clears and nulls the map, destroys the MapView, empties and nulls the day list so that late
     * responses are skipped by dealTripData, releases the adapter, and unregisters from the bus
     * registered in onViewCreated.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (baiduMap != null) {
            baiduMap.clear();
            baiduMap = null;
        }
        bmapView.onDestroy();
        if (tripDaysEntityList != null) {
            tripDaysEntityList.clear();
            tripDaysEntityList = null;
        }
        if (tripDayScenicAdapter != null) {
            tripDayScenicAdapter.release();
            tripDayScenicAdapter = null;
        }
        EventBus.getDefault().unregister(this);
        LoadingDialog.hideLoading(getContext());
    }

    /**
     * Called by the EventBus registered in onViewCreated: group added or trip refresh refetches, a
     * group change switches tourId and then refetches, and network events toggle the banner.
     */
    public void onEvent(BaseEvent event) {
        if (event.getEventType()== BaseEvent.Type.ADDGROUP_SUCESS||event.getEventType() == BaseEvent.Type.REFRESH_TRIP) {
            getRouteDetails();
        }else if(event.getEventType() == BaseEvent.Type.CHANGE_GROUP) {
            tourId = event.getTourId();
            getRouteDetails();
        }else if(event.getEventType() == BaseEvent.Type.NO_NET_WOR ){
            if(event.isHasNetWork()){

                ll_no_network.setVisibility(View.GONE);
            }else{
                ll_no_network.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Stops audio playing in the per-day adapter when the fragment pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (tripDayScenicAdapter != null) {
            tripDayScenicAdapter.stopVoice();
        }

    }

    /**
     * Order matters: the lists and the spot map must exist before initMap and initView attach
     * listeners that use them, and initHead runs last because it may start the fetch.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        tripDaysEntityList = new ArrayList<>();
        scenicSpotEntityList = new ArrayList<>();
        allDayScenicSpotMap = new LinkedHashMap<>();
        initMap();
        initView();
        initHead();
    }

    /**
     * Records the main-view time as "1" and starts the panel timer. It builds the reference
     * lazily, renders the notes once per response, shows the panel at the given day and shows the
     * preview button only with an attachment. groupEntity must not be null.
     */
    public void openTripDetails(int day) {
        UsageTracker.recordDuration(getContext(), startTime, System.currentTimeMillis(), "1");
        startTimeDetails = System.currentTimeMillis();
        if (tripTabViewHelper == null){
            initTripRefrenc();
        }
        if (!isInitBeforInstructions){
            initTripNotes(beforInstructionsList);
            isInitBeforInstructions = true;
        }
        llTripDetail.setVisibility(View.VISIBLE);
        llTripDetail.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.actionsheet_dialog_in));
        if (tripTabViewHelper!=null){
            tripTabViewHelper.selectDay(day);
        }
        if (!TextUtils.isEmpty(groupEntity.getTourAttachment()))
            ivPredivw.setVisibility(View.VISIBLE);
        else
            ivPredivw.setVisibility(View.GONE);
    }

    /**
     * Hiding records the main-view time as "1" and zeroes startTime, but only while attached to an
     * activity; showing restarts it.
     */
    public void setHidden(boolean hidden) {
        if (hidden&&getActivity()!=null) {
            UsageTracker.recordDuration(getContext(), startTime,System.currentTimeMillis(), "1");
            startTime = 0;
        } else {
            startTime = System.currentTimeMillis();
        }
    }
}
