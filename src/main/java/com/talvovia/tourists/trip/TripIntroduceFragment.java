/*
 * Shows one trip's introduction: a header with the title and date from the fragment arguments, two
 * tabs over a scroll view, and a detail panel built from the server's route response.
 * onViewCreated sets up the tabs and listeners, then requestTripDetail either fetches the route
 * or, when offline, reads the cached copy. parseTripDetail fills tripGroup, countries and
 * tripDays, and onPageShown then builds the detail views from them. Tab taps scroll to a section,
 * and user scrolling moves the tab indicator back; the touchingScroll, anchorScrolled and
 * currentAnchor flags keep these two paths from fighting.
 */
package com.talvovia.tourists.trip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvovia.tourists.R;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.entity.CountryEntity;
import com.talvovia.tourists.entity.GroupEntity;
import com.talvovia.tourists.entity.ScenicSpotEntity;
import com.talvovia.tourists.entity.TripDaysEntity;
import com.talvovia.tourists.http.ServerUrls;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.utils.NetworkUtils;
import com.talvovia.tourists.utils.PreferenceUtils;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.UsageTracker;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.utils.json.TripJsonParser;
import com.talvovia.tourists.view.LoadingDialog;
import com.talvovia.tourists.view.ScrollChangedScrollView;
import com.talvovia.tourists.web.CommonWebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TripIntroduceFragment extends Fragment {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_itme)
    TextView tvTime;
    @BindView(R.id.anchor_tagContainer)
    TabLayout anchorTagContainer;
    @BindView(R.id.ll_reference)
    LinearLayout llReference;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.trip_notes)
    LinearLayout tripNotes;
    @BindView(R.id.scroll_view)
    ScrollChangedScrollView scrollView;
    @BindView(R.id.ll_trip_detail)
    RelativeLayout llTripDetail;
    @BindView(R.id.iv_predivw)
    TextView ivPredivw;

    /**
     * Array order sets tab positions: index 0 goes with llReference and index 1 with tripNotes in
     * setupListeners and onScrollChanged.
     */
    private String[] tabTitles = {"参考行程", "行前须知"};
    /**
     * True after a finger-down on the scroll view and false after a tab selection, so only user
     * scrolling moves the tab indicator.
     */
    private boolean touchingScroll = false;
    /**
     * Ensures setScrollPosition runs at most once per anchor change instead of on every scroll
     * event.
     */
    private boolean anchorScrolled = false;
    private int currentAnchor = 0;
    private int lastScrollY = 0;
    private int dayItemHeight = 0;
    private boolean isLoading = false;
    private String title;
    private String date;
    private TripScenicAdapter pagerController;
    /**
     * Holds a day-0 placeholder at index 0, followed by the parsed days.
     */
    private List<TripDaysEntity> tripDays;
    private List<ScenicSpotEntity> scenicSpots;
    private long viewStartTime;
    private long viewEndTime;
    private TripReferenceBuilder detailAdapter;
    private GroupEntity tripGroup;
    private int selectedTab = 0;
    private String tripId;
    private List<CountryEntity> countries;
    /**
     * False after each parse, and true once onPageShown has rendered the country panel, so the
     * panel is drawn once per loaded response.
     */
    private boolean dataLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments may be absent, leaving title, date and tripId null.
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString("title");
            date = args.getString("date");
            tripId = args.getString("trip_id");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trip_introduce, container, false);
        // Fills the @BindView fields; every later use of those views depends on this having run.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides a loading dialog left open if the fragment goes away before a response arrives.
        LoadingDialog.hideLoading(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any playing voice when the page leaves the foreground.
        if (null != pagerController) {
            pagerController.stopVoice();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tripDays = new ArrayList<>();
        scenicSpots = new ArrayList<>();
        // Start of the stay interval that onPageShown reports.
        viewStartTime = System.currentTimeMillis();
        initViews();
        // Runs after initViews because the offline path may parse cached data straight into the
        // bound views.
        requestTripDetail();
    }

    private void initViews() {
        tvTitle.setText(title);
        tvTime.setText(date);
        for (String title : tabTitles) {
            anchorTagContainer.addTab(anchorTagContainer.newTab().setText(title));
        }
        setupListeners();

        // Read from resources once, while the views are set up.
        dayItemHeight = getResources().getDimensionPixelSize(R.dimen.trip_day_item_heigt);
    }

    @OnClick({R.id.iv_back, R.id.iv_predivw})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                Activity activity = getActivity();
                if (null != activity) {
                    activity.finish();
                }
                break;
            case R.id.iv_predivw:
                // Both the group and its attachment path must exist before a preview can open;
                // each missing case shows its own toast.
                if (null == tripGroup) {
                    ToastUtils.showToast(getContext(), "抱歉,数据出错");
                    return;
                }
                if (TextUtils.isEmpty(tripGroup.getTourAttachment())) {
                    ToastUtils.showToast(getContext(), "暂无数据");
                    return;
                }
                // The title is the file name minus its last extension, e.g. "plan.v2.pdf" gives
                // "plan.v2"; a name with no dot is used whole, and an empty name gives "".
                String title = "";
                if (!TextUtils.isEmpty(tripGroup.getFileName())) {
                    if (tripGroup.getFileName().contains(".")) {
                        int endIndex = tripGroup.getFileName().lastIndexOf(".");
                        title = tripGroup.getFileName().substring(0, endIndex);
                    } else {
                        title = tripGroup.getFileName();
                    }
                }

                Intent intent = new Intent(getContext(), CommonWebViewActivity.class);
                intent.putExtra("title", title);
                // The attachment is a relative path appended to the server base URL.
                intent.putExtra("url", ServerUrls.url + tripGroup.getTourAttachment());
                startActivity(intent);
                break;
        }
    }

    private void onScrollChanged(ScrollView scrollView) {
        if (null != scrollView) {
            // Strict greater-than: at exactly tripNotes' top the first anchor still applies.
            if (scrollView.getScrollY() > tripNotes.getTop()) {
                scrollToAnchor(1);
            } else {
                scrollToAnchor(0);
            }
        }
    }

    /**
     * Reports how long the page was shown, shows the back button, builds the detail panel if
     * parseTripDetail has cleared it, renders countries once per load, and shows the preview
     * button only when an attachment exists. The selectedTab argument is not read.
     */
    public void onPageShown(int selectedTab) {
        //页面停留时间上报
        UsageTracker.recordDuration(getContext(), viewStartTime,
                System.currentTimeMillis(), "1");

        viewEndTime = System.currentTimeMillis();

        ivBack.setVisibility(View.VISIBLE);

        // parseTripDetail sets detailAdapter to null, so each new response rebuilds the panel here
        // from the current tripGroup.
        if (null == detailAdapter) {
            bindDetailAdapter();
        }
        if (!dataLoaded) {
            //加载国家信息
            showCountries(countries);
            //设置数据加载状态为已经加载
            dataLoaded = true;
        }

        llTripDetail.setVisibility(View.VISIBLE);

        if (null != tripGroup && !TextUtils.isEmpty(tripGroup.getTourAttachment())) {
            ivPredivw.setVisibility(View.VISIBLE);
        } else {
            ivPredivw.setVisibility(View.GONE);
        }
    }

    private void parseTripDetail(String response) {
        // Code 0 means success; any other code shows the server message as a toast, except 2003
        // and 405, which are dropped without one.
        if (JsonUtils.parseCode(response) == 0) {
            tvTitle.setVisibility(View.VISIBLE);

            // Countries are stored before the group check below, so they stay set even when that
            // check fails.
            countries = JsonUtils.parseList(JsonUtils.getStringField(JsonUtils.getDataField(response), "countryIntroduceJson"), CountryEntity.class);
            dataLoaded = false;

            tripGroup = TripJsonParser.parseGroupEntity(JsonUtils.getDataField(response));
            // A group without a route cannot be shown, so parsing stops here with an error toast.
            if (null == tripGroup || null == tripGroup.getRoute()) {
                ToastUtils.showToast(getContext(), "数据出错请稍后再试");
                return;
            }

            List<TripDaysEntity> lists = TripJsonParser.parseTripDays(tripGroup.getRoute().getDetail(), getContext());
            HashMap<String, String> hotelMap = TripJsonParser.parseJsonMap(JsonUtils.getDataField(response), "routeHotelMap");
            //景点信息
            HashMap<String, String> sightsMap = TripJsonParser.parseJsonMap(JsonUtils.getDataField(response), "routeSinghtMap");
            // Each day receives its hotels (type 2) and its sights (type 1), looked up from the
            // two maps.
            for (TripDaysEntity entity : lists) {
                //添加酒店信息
                TripJsonParser.assignScenicSpots(getContext(), entity.getHotels(), hotelMap, entity, 2);
                //添加景点信息
                TripJsonParser.assignScenicSpots(getContext(), entity.getScenicList(), sightsMap, entity, 1);
            }
            // Rebuilds tripDays with a placeholder day 0 first; with 5 parsed days the list holds
            // 6 entries, and the back-flight day becomes 6 - 1 = 5.
            tripDays.clear();
            TripDaysEntity entity = new TripDaysEntity();
            entity.setDay(0);
            tripDays.add(0, entity);
            tripDays.addAll(lists);

            if (null != pagerController) {
                pagerController.setBackFlightDay(tripDays.size() - 1);
            }

            // The route keeps only the parsed days, without the placeholder.
            tripGroup.getRoute().setTripDaysEntityList(lists);

            detailAdapter = null;
        } else if (JsonUtils.parseCode(response) != 2003 && JsonUtils.parseCode(response) != 405) {
            ToastUtils.showToast(getContext(), JsonUtils.getMessageField(response));
        }
    }

    /**
     * 显示国家信息
     *
     * @param countries
     */
    private void showCountries(List<CountryEntity> countries) {

        // Null countries, e.g. from a failed parse, draw nothing.
        if (null != countries) {
            new CountryPanel(getContext(), tripGroup, countries, llTripDetail).renderCountries();
        }
    }

    private void bindDetailAdapter() {
        detailAdapter = null;
        detailAdapter = new TripReferenceBuilder(tripGroup, getContext());
        detailAdapter.populate(llTripDetail);

    }

    private void scrollToAnchor(int anchor) {
        // A new anchor re-arms the one-shot update below.
        if (currentAnchor != anchor) {
            anchorScrolled = false;
        }
        if (!anchorScrolled) {
            anchorScrolled = true;
            // The arming flag is still used up when no touch is active, so a later user scroll
            // within the same section does not move the indicator.
            if (touchingScroll) {
                anchorTagContainer.setScrollPosition(anchor, 0.0F, true);
            }
        }
        currentAnchor = anchor;
    }

    private void setupListeners() {
        anchorTagContainer.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The next scroll is programmatic, so it must not drive the indicator back.
                touchingScroll = false;
                int pos = 0;
                switch (tab.getPosition()) {
                    case 0:
                        pos = llReference.getTop();
                        break;
                    case 1:
                        pos = tripNotes.getTop();
                        break;
                }
                // The 5-pixel offset puts scrollY past the section top; for tab 1 this meets
                // onScrollChanged's strict check, so the anchor matches the tapped tab.
                scrollView.smoothScrollTo(0, pos + 5);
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
                TripIntroduceFragment.this.onScrollChanged(scrollView);
            }

            @Override
            public void onScrollStateChanged(boolean isScrolling) {
            }
        });

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only finger-down marks a user scroll.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    touchingScroll = true;
                }
                // Returning false lets the scroll view handle the touch and keep scrolling.
                return false;
            }
        });
    }

    private void requestTripDetail() {
        Log.d("getRouteDetails", "DATA_USER_ID = " + PreferenceUtils.getString(getContext(), "DATA_USER_ID", ""));

        // Offline: cached data is reused only when a user is logged in and matches the stored
        // DATA_USER_ID. The no-network toast shows either way, and no request is made.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            if (null != TouristsApplication.getInstance().getCurrentUser() &&
                    !TextUtils.isEmpty(PreferenceUtils.getString(getContext(), "DATA_USER_ID", ""))
                    && TouristsApplication.getInstance().getCurrentUser().getId().equals(PreferenceUtils.getString(getContext(), "DATA_USER_ID", ""))) {

                // parseTripDetail only fills the data, so the panel is built only once onPageShown
                // is called.
                String detailCache = PreferenceUtils.getString(getContext(), "TRIP_DETAIL", "");
                if (!TextUtils.isEmpty(detailCache)) {
                    parseTripDetail(detailCache);
                }

            }
            ToastUtils.showToast(getContext(), "当前无可用网络,请检查网络设置!");
            return;
        }
        //如果是已经登录到
        if (null != TouristsApplication.getInstance().getCurrentUser()) {
            //请求服务器获取路线详情
            WeakActivityListener listener = new WeakActivityListener(getActivity()) {
                // The weak-activity listener delivers the response; isAdded keeps views and
                // context from being touched after removal.
                public void onTripDetailResponse(String response) {
                    // A response arriving after the fragment is removed is dropped.
                    if (TripIntroduceFragment.this.isAdded()) {
                        //设置数据加载状态为未加载
                        dataLoaded = false;
                        // An empty body hides the dialog and shows a failure toast, leaving any
                        // earlier data in place.
                        if (TextUtils.isEmpty(response)) {
                            LoadingDialog.hideLoading(TripIntroduceFragment.this.getContext());
                            ToastUtils.showToast(TripIntroduceFragment.this.getContext(), "获取数据失败");
                        } else {
                            //缓存数据
                            PreferenceUtils.putString(TripIntroduceFragment.this.getContext(), "TRIP_DETAIL", response);
                            // The raw response is cached before parsing, so the next offline open
                            // can replay it.
                            parseTripDetail(response);
                            LoadingDialog.hideLoading(TripIntroduceFragment.this.getContext());
                            // The fetch path calls onPageShown itself once parsing is done.
                            onPageShown(-1);
                        }
                    }
                }

                @Override
                public void onResponse(Object response) {
                    onTripDetailResponse((String) response);
                }
            };
            // Sent only for a logged-in user; without one, nothing is requested and no dialog
            // shows.
            TouristApi.fetchLastRoute(getContext(), tripId, listener);
            LoadingDialog.showLoading(getContext());
        }
    }
}
