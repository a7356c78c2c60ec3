/*
 * Shows the trip tab: a message list whose header changes with the logged-in user's role.
 * onActivityCreated registers with EventBus, builds the list and header through initView and
 * initHeaderView, then calls loadData and getCountryData. loadData fetches the trip index, or
 * replays cached JSON when offline. dealTripData splits that JSON into header state (a customer's
 * own tour or an advisor's customer groups) and the first page of messages through
 * dealMessageData. loadMessageData fetches later pages using messagePage and length, while
 * EventBus events, pull-to-refresh and header clicks either reload or post country and date
 * changes back.
 */
package com.talvovia.tourists.trip;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talvovia.tourists.R;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.entity.AreaEntity;
import com.talvovia.tourists.entity.CustomerEntity;
import com.talvovia.tourists.entity.CustomerGroupTypeEntity;
import com.talvovia.tourists.entity.GroupEntity;
import com.talvovia.tourists.entity.GuideTouristsUserEntity;
import com.talvovia.tourists.entity.RouteEntity;
import com.talvovia.tourists.entity.TripAdvisorCustomerEmpty;
import com.talvovia.tourists.entity.TripAdvisorCustomerMore;
import com.talvovia.tourists.entity.TripAdvisorMessageEntity;
import com.talvovia.tourists.entity.TripCommentMessageEntity;
import com.talvovia.tourists.entity.TripGoodsMessageEntity;
import com.talvovia.tourists.entity.TripInviteGroupMessageEntity;
import com.talvovia.tourists.entity.TripMessageDataEntity;
import com.talvovia.tourists.entity.TripMessageEntity;
import com.talvovia.tourists.entity.TripNewWeatherMessageEntity;
import com.talvovia.tourists.entity.TripNewsMessageEntity;
import com.talvovia.tourists.entity.TripNoticeMessageEntity;
import com.talvovia.tourists.entity.TripQuestionMessageEntity;
import com.talvovia.tourists.entity.TripTripMessageEntity;
import com.talvovia.tourists.entity.TripWeatherEntity;
import com.talvovia.tourists.entity.TripWeatherMessageEntity;
import com.talvovia.tourists.entity.WeatherMessageEntity;
import com.talvovia.tourists.find.DestinationSwitchActivity;
import com.talvovia.tourists.find.TravelGoodsActivity;
import com.talvovia.tourists.find.TravelMapActivity;
import com.talvovia.tourists.find.dynamic.QuestionActivity;
import com.talvovia.tourists.http.ServerUrls;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.login.LoginActivity;
import com.talvovia.tourists.me.FeedbackActivity;
import com.talvovia.tourists.message.CustomerGroupTypeAdapter;
import com.talvovia.tourists.message.CustomerInfoActivity;
import com.talvovia.tourists.message.MyCustomerActivity;
import com.talvovia.tourists.mygroup.AddGroupByNameActivity;
import com.talvovia.tourists.mygroup.MyGroupActivity;
import com.talvovia.tourists.utils.DateUtils;
import com.talvovia.tourists.utils.NetworkUtils;
import com.talvovia.tourists.utils.PreferenceUtils;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.UsageTracker;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.web.CommonWebViewActivity;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.BaseEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handles the three ButterKnife-bound title views, the header views wired up in
 * initHeaderView, and the login button in the dialog.
 */
public class TripFragment extends Fragment implements View.OnClickListener {

    /**
     * Rebuilt from scratch by every dealTripData call, so a refresh replaces the list shown by the
     * adapter instead of adding to it.
     */
    private List<MultiItemEntity> tripData;
    public static final int RC_TRAVEL_DESTINATION = 1001;
    private TextView tvDestination;
    private TextView tvChooseDestination;
    private TextView tvAdvise;
    private RelativeLayout rlTravelDestination;
    private RelativeLayout rlTravelDate;
    public ImageView ivQuestionRedPoint;
    private TextView tvQuestion;
    private TextView tvSetTravelTime;
    /**
     * The same string is used as the literal extra key in openTravelMap.
     */
    public final static String TOUR_ID = "trip_id";
    /**
     * Page size for message paging. loadMessageData asks for length items at offset messagePage *
     * length, so page 1 starts at offset 10.
     */
    public final static int length = 10;
    private Context context;
    /**
     * Overwritten by every dealMessageData call with the total count from the most recently parsed
     * message block.
     */
    private int totalMessageCount;
    public final static String TITLE = "title";
    public final static String DATE = "date";
    /**
     * Set to 1 once dealTripData has shown the first page, and raised by one after each successful
     * loadMessageData. Successive requests therefore start at offsets 10, 20, 30.
     */
    private int messagePage;
    private TripMessageAdapter notificationRVAdapter;
    private LinearLayoutManager tripLayoutManager;
    /**
     * Held in milliseconds. dealTripData multiplies the server's seconds by 1000, and the date
     * picker stores milliseconds directly. A value of 0 means no date is set.
     */
    private long signUpDate;
    private String tourName;
    private TextView tvGoods;
    private TextView tvExchange;
    private RecyclerView rvCustomerGroupType;
    private TextView tvGroupName;
    private ImageView ivCustomerAdd;
    private TextView tvGroupDate;
    private TextView tvTripMore;
    private LinearLayout llCustomerContainer;
    private LinearLayout llAdvisorContainer;
    /**
     * Counts shown on group tabs 1 to 5. They come from server fields, not from the sizes of the
     * lists in customerGroupInfoMap.
     */
    private int stateOneNum;
    private int stateTwoNum;
    private int stateThreeNum;
    private int stateFourNum;
    private int stateFiveNum;
    /**
     * An advisor's full customer list, shown when group type 0 is selected.
     */
    private List<CustomerEntity> touristList;
    private RecyclerView rvGroup;
    /**
     * Keys 1 to 5 hold the customers of each group type. dealTripData refills the keys on every
     * advisor load, and filterCustomerData reads them.
     */
    private HashMap<Integer, List<CustomerEntity>> customerGroupInfoMap;
    /**
     * Maps tab position to group type. The list is fixed to 0..5 in onActivityCreated, so position
     * and type are equal.
     */
    private List<Integer> groupType;
    private CustomerGroupTypeAdapter customerGroupTypeAdapter;
    private CustomerGroupAdapter customerGroupAdapter;
    private TextView tvAdvisorSearchGroup;
    private RelativeLayout rlEmptyMessage;

    /**
     * Null when a customer has no led tour, which selects the "no group" header in dealTripData.
     */
    private GroupEntity groupEntity;
    private int touristNum;
    /**
     * Set by dealTripData: false for loginRole 1 and true for every other role, including the
     * default 0 used when no user is present. The scroll listener reads it to pick the title
     * action.
     */
    private boolean isAdvisor;
    private Dialog showLoginDialog;
    private TextView tvDialogLogin;
    private LinearLayout llHasGroup;
    private LinearLayout llNoGroup;
    private RelativeLayout rlGroupInfo;
    private String tourId;
    private LinearLayout llNewMessage;
    private RelativeLayout rlNoGroupInfo;
    private TextView tvWeather;
    private TextView tvBigNews;
    /**
     * Comes from the server's interestedCountry field or from a CHOOSE_CONTRY event, and is posted
     * back in updateCustomerCountryAndDate.
     */
    private String interestedCountry;
    /**
     * Filled by parseAreaData from the last-city response and mirrored to preferences.
     */
    private String countryCode;
    private String countryName;
    /**
     * Zero means the visibility timer is not running; setHidden starts and stops it.
     */
    private long startTime;
    private LinearLayout llHeader;
    private RouteEntity routeEntity;
    /**
     * Set by displayCustomerData to the formatted start of the current tour.
     */
    private String startDate;

    /**
     * Handles a tap on a group-type tab. It marks only that entry as selected, redraws the strip,
     * scrolls it into view, and replaces the customer list with that type's filtered items.
     */
    private CustomerGroupTypeAdapter.OnGroupTypeSelectListener mGroupTypeRVItemClickListener = new CustomerGroupTypeAdapter.OnGroupTypeSelectListener() {
        @Override
        public void onGroupTypeSelected(int position) {
            //更改数据
            List<CustomerGroupTypeEntity> customerGroupTypeList = customerGroupTypeAdapter.getData();
            // Clears every other entry so exactly one tab is selected after the loop.
            for (int i = 0; i < customerGroupTypeList.size(); i++) {
                if (i == position) {
                    customerGroupTypeList.get(i).setSelected(true);
                } else {
                    customerGroupTypeList.get(i).setSelected(false);
                }
            }
            //更新界面
            customerGroupTypeAdapter.notifyDataSetChanged();
            // Brings a tab that is partly off-screen fully into view.
            rvCustomerGroupType.smoothScrollToPosition(position);

            //刷新客户列表
            int groupType = TripFragment.this.groupType.get(position);
            // The result always has at least one item, because filterCustomerData appends either
            // an empty placeholder or a "more" entry.
            List<MultiItemEntity> customerList = filterCustomerData(groupType);
            customerGroupAdapter.setNewData(customerList);
        }
    };

    /**
     * Customer rows open CustomerInfoActivity by user id. The trailing "more" row opens
     * MyCustomerActivity for its group type. The empty placeholder matches neither branch, so
     * tapping it does nothing.
     */
    private BaseQuickAdapter.OnItemClickListener mGroupRVItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Items are fetched by position from the adapter's data, which is exactly the list
            // built by filterCustomerData.
            Object object = adapter.getData().get(position);
            if (object instanceof CustomerEntity) {
                CustomerEntity customerEntity = (CustomerEntity) object;
                Intent intent = new Intent(context, CustomerInfoActivity.class);
                intent.putExtra("user_id", customerEntity.getUserId());
                startActivity(intent);
            } else if (object instanceof TripAdvisorCustomerMore) {
                TripAdvisorCustomerMore moreEntity = (TripAdvisorCustomerMore) object;

                Intent intent = new Intent(context, MyCustomerActivity.class);
                intent.putExtra("group_type", moreEntity.getType());
                startActivity(intent);
            }
        }
    };

    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.tv_search_group)
    TextView tvSearchGroup;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.rl_login)
    RelativeLayout rlLogin;
    @BindView(R.id.iv_unlogin)
    ImageView ivUnlogin;
    /**
     * Shows the floating title bar once the list's first item, the header, has scrolled further
     * above the top than the pixel value dpToPx gives for 100. For example, if that value is 200,
     * a header top of -250 gives offset 250, so the bar is shown; a top of -150 hides it again.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // findViewByPosition returns null once the header is no longer laid out, and then the
            // title bar keeps whatever visibility it last had.
            View itemView = tripLayoutManager.findViewByPosition(0);
            int baseOffset = NetworkUtils.dpToPx(100);
            int offset = 0;
            if (itemView != null) {
                offset = Math.abs(itemView.getTop());
                if (offset > baseOffset) {
                    rlTitle.setVisibility(View.VISIBLE);
                    // Advisors get the search-group entry and customers get the add button,
                    // matching the two header layouts.
                    if(isAdvisor){
                        ivAdd.setVisibility(View.GONE);
                        tvSearchGroup.setVisibility(View.VISIBLE);
                    }else{
                        ivAdd.setVisibility(View.VISIBLE);
                        tvSearchGroup.setVisibility(View.GONE);
                    }
                } else {
                    rlTitle.setVisibility(View.GONE);
                }
            }
            // Logs the measured offset on every scroll event, including 0 when the header view is
            // absent.
            Log.e("TripFragment", "onScrolled: " + offset);
        }

    };
    @BindView(R.id.rv_notification)
    RecyclerView rvNotification;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    private String responseData;
    @BindView(R.id.ll_no_network)
    LinearLayout ll_no_network;
    private String attachment;
    private String attachmentName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only inflation and field binding happen here. Everything that needs data waits for
        // onActivityCreated.
        View view = inflater.inflate(R.layout.fragment_trip, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for building intents, dialogs, adapters and listeners throughout the fragment.
        this.context = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered before any load so onEvent can receive refresh events. onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        // Both structures must exist before initView and loadData, because dealTripData and
        // displayAdvisorData read them.
        customerGroupInfoMap = new HashMap<Integer, List<CustomerEntity>>();
        groupType = Arrays.asList(0, 1, 2, 3, 4, 5);
        initView();
        loadData();
        getCountryData();
        // loadData has already returned early for a logged-out user, so the dialog is the only
        // prompt shown.
        if (TouristsApplication.getInstance().getCurrentUser() == null) {
            showLoginDialog();
        }
    }

    //获取所在国家信息
    private void getCountryData() {
        // The last city and country are requested only for a logged-in user.
        GuideTouristsUserEntity userData = TouristsApplication.getInstance().getCurrentUser();
        if (userData != null) {
            // handleResponse calls super.onResponse with the string. The overridden onResponse
            // casts the raw object to String and forwards it to handleResponse.
            WeakActivityListener listener = new WeakActivityListener(getActivity()) {
                public void handleResponse(String content) {
                    super.onResponse(content);
                    if (TextUtils.isEmpty(content)) {
                        ToastUtils.showToast(context, "获取数据失败");
                        return;
                    }

                    // Only code 0 is parsed. Any other code is ignored without a message.
                    int code = JsonUtils.parseCode(content);
                    if (code == 0) {
                        String data = JsonUtils.getDataField(content);
                        parseAreaData(data);
                    }
                }

                @Override
                public void onResponse(Object o) {
                    handleResponse((String) o);
                }
            };
            TouristApi.fetchLastCityAndCountry(context, listener);
        }
    }

    //处理区域数据
    private void parseAreaData(String data) {
        // Prefers the cname field and falls back to ename when it is empty; the code is stored as
        // returned.
        AreaEntity areaEntity = JsonUtils.fromJson2(data, AreaEntity.class);
        if (areaEntity != null) {
            if (!TextUtils.isEmpty(areaEntity.getCname())) {
                countryName = areaEntity.getCname();
            } else {
                countryName = areaEntity.getEname();
            }
            countryCode = areaEntity.getCode();
            //当前城市
            PreferenceUtils.putString(getContext(), "CURREN_CITY_NEW", countryName);
            PreferenceUtils.putString(getContext(), "CURREN_CITY_CODE", countryCode);
        }
    }

    //显示登录弹出框
    private void showLoginDialog() {
        // The dialog is built once and its instance is reused, so later calls only show it again.
        // The width of 300 is in pixels, since LayoutParams sizes are pixels.
        if (showLoginDialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_show_login, null);
            tvDialogLogin = (TextView) view.findViewById(R.id.tv_dialog_login);
            tvDialogLogin.setOnClickListener(this);
            view.setLayoutParams(new LinearLayout.LayoutParams(300, LinearLayout.LayoutParams.WRAP_CONTENT));
            showLoginDialog = new android.support.v7.app.AlertDialog.Builder(context, R.style.BaseDialogStyle)
                    .setView(view)
                    .show();
        } else {
            showLoginDialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a spinner that may still be running when the fragment goes away mid-request.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        //取消eventbus的注册
        EventBus.getDefault().unregister(this);
    }


    //加载行程数据
    private void loadData() {
        // Offline path. Cached trip JSON is replayed only when the stored DATA_USER_ID is
        // non-empty and equals the current user's id. The toast and early return happen whether or
        // not the cache was used.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            GuideTouristsUserEntity user = TouristsApplication.getInstance().getCurrentUser();
            //使用缓存，判断是否是同一用户登录
            if (user != null && !TextUtils.isEmpty(PreferenceUtils.getString(getContext(), "DATA_USER_ID", ""))
                    && user.getId().equals(PreferenceUtils.getString(getContext(), "DATA_USER_ID", ""))) {
                String tripDetailNew = PreferenceUtils.getString(getContext(), "TRIP_DETAIL_NEW", "");
                if (!TextUtils.isEmpty(tripDetailNew)) {
                    //处理行程缓存数据
                    dealTripData(tripDetailNew, true);
                }
            }

            ToastUtils.showToast(getContext(), "当前无可用网络,请检查网络设置!");
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // A logged-out user gets no request; the spinner is still stopped so pull-to-refresh does
        // not hang.
        if (TouristsApplication.getInstance().getCurrentUser() == null) {
            //未登录时不进行信息请求
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        WeakActivityListener listener = new WeakActivityListener(getActivity()) {

            public void handleResponse(String content) {
                super.onResponse(content);
                // The spinner is cleared first so it stops whatever the outcome of the response.
                swipeRefreshLayout.setRefreshing(false);
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showLong(getContext(), "获取数据失败");
                    return;
                }
                int code = JsonUtils.parseCode(content);
                // On code 0 the offline bar is hidden, the data field is shown, and the same raw
                // JSON is saved as the offline cache. Other codes leave the current screen
                // unchanged.
                if (code == 0) {
                    ll_no_network.setVisibility(View.GONE);
                    //解析
                    responseData = JsonUtils.getDataField(content);
                    //处理行程数据
                    dealTripData(responseData, false);
                    //添加最新缓存数据
                    PreferenceUtils.putString(context, "TRIP_DETAIL_NEW", responseData);
                }
            }

            @Override
            public void onResponse(Object o) {
                handleResponse((String) o);
            }
        };
        TouristApi.fetchTourMessageIndex(context, listener);
    }

    //处理行程数据
    private void dealTripData(String data, boolean isCache) {
        // A fresh list, filled with this response's messages at the end of the method.
        tripData = new ArrayList<>();
        String tourData = JsonUtils.getStringField(data, "tour");
        interestedCountry = JsonUtils.getStringField(data, "interestedCountry");
        // Converts seconds to milliseconds; for example, 86400 becomes 86400000.
        signUpDate = JsonUtils.getLongField(data, "signUpDate") * 1000L;
        groupEntity = JsonUtils.fromJson2(tourData, GroupEntity.class);
        touristNum = JsonUtils.getIntField(data, "touristNum");

        // The new-message block is made visible on every load, whichever role is shown.
        llNewMessage.setVisibility(View.VISIBLE);
        //显示客户
        GuideTouristsUserEntity user = TouristsApplication.getInstance().getCurrentUser();
        // Stays 0 when no user is present, which sends the code into the advisor branch.
        int loginRole = 0;
        if (user != null) {
            loginRole = user.getLoginRole();
        }
        // Role 1 is a customer: show the customer header and either the tour or the placeholders
        // for destination and date.
        if (loginRole == 1) {
            isAdvisor = false;
            llCustomerContainer.setVisibility(View.VISIBLE);
            llAdvisorContainer.setVisibility(View.GONE);
            //客户
            if (groupEntity == null) {
                //无带团行程
                llHasGroup.setVisibility(View.GONE);
                llNoGroup.setVisibility(View.VISIBLE);
                displayNoGroupData();
            } else {
                //有带团行程
                llHasGroup.setVisibility(View.VISIBLE);
                llNoGroup.setVisibility(View.GONE);
                // Kept for openTravelMap when the group info row is tapped.
                tourId = groupEntity.getId();

                // Kept for the adapter's onAttach callback, which opens this file through
                // openTourAttachment.
                attachment = groupEntity.getTourAttachment();
                attachmentName = groupEntity.getFileName();

                tourName = groupEntity.getTourName();
                //获取线路信息
                String routes = JsonUtils.getStringField(tourData, "routeInfo");
                routeEntity = JsonUtils.fromJson2(routes, RouteEntity.class);
                displayCustomerData();
            }
        } else {
            isAdvisor = true;
            llCustomerContainer.setVisibility(View.GONE);
            llAdvisorContainer.setVisibility(View.VISIBLE);
            //顾问
            String tourists = JsonUtils.getStringField(data, "tourists");
            touristList = JsonUtils.parseList(tourists, CustomerEntity.class);
            stateOneNum = JsonUtils.getIntField(data, "stateOneNum");
            stateTwoNum = JsonUtils.getIntField(data, "stateTwoNum");
            stateThreeNum = JsonUtils.getIntField(data, "stateThreeNum");
            stateFourNum = JsonUtils.getIntField(data, "stateFourNum");
            stateFiveNum = JsonUtils.getIntField(data, "stateFiveNum");
            String stateOneStr = JsonUtils.getStringField(data, "stateOneList");
            String stateTwoStr = JsonUtils.getStringField(data, "stateTwoList");
            String stateThreeStr = JsonUtils.getStringField(data, "stateThreeList");
            String stateFourStr = JsonUtils.getStringField(data, "stateFourList");
            String stateFiveStr = JsonUtils.getStringField(data, "stateFiveList");

            // Each key from 1 to 5 is overwritten, so lists from an earlier load do not remain.
            List<CustomerEntity> stateOneList = JsonUtils.parseList(stateOneStr, CustomerEntity.class);
            customerGroupInfoMap.put(1, stateOneList);
            List<CustomerEntity> stateTwoList = JsonUtils.parseList(stateTwoStr, CustomerEntity.class);
            customerGroupInfoMap.put(2, stateTwoList);
            List<CustomerEntity> stateThreeList = JsonUtils.parseList(stateThreeStr, CustomerEntity.class);
            customerGroupInfoMap.put(3, stateThreeList);
            List<CustomerEntity> stateFourList = JsonUtils.parseList(stateFourStr, CustomerEntity.class);
            customerGroupInfoMap.put(4, stateFourList);
            List<CustomerEntity> stateFiveList = JsonUtils.parseList(stateFiveStr, CustomerEntity.class);
            customerGroupInfoMap.put(5, stateFiveList);

            displayAdvisorData();
        }

        // Messages are parsed for both roles. rlEmptyMessage is shown only when this first page is
        // empty.
        String tourMsg = JsonUtils.getStringField(data, "tourMsg");
        List<MultiItemEntity> list = dealMessageData(tourMsg);
        if (list.size() == 0) {//没有动态
            rlEmptyMessage.setVisibility(View.VISIBLE);
        } else {
            rlEmptyMessage.setVisibility(View.GONE);
        }
        tripData.addAll(list);
        notificationRVAdapter.setNewData(tripData);
        // Load-more is on only for network data; cached data turns it off.
        if (isCache) {
            notificationRVAdapter.setEnableLoadMore(false);
        } else {
            notificationRVAdapter.setEnableLoadMore(true);
        }
        // The first page came inside tourMsg, so the next page starts at offset length.
        messagePage = 1;

    }

    /**
     * Builds six tabs. Tab 0 carries touristNum and starts selected; tabs 1 to 5 carry the
     * per-state counts. The customer list then shows type 0 to match the selected tab.
     */
    private void displayAdvisorData() {
        List<CustomerGroupTypeEntity> list = new ArrayList<>();
        list.add(new CustomerGroupTypeEntity(groupType.get(0), touristNum, true));
        list.add(new CustomerGroupTypeEntity(groupType.get(1), stateOneNum));
        list.add(new CustomerGroupTypeEntity(groupType.get(2), stateTwoNum));
        list.add(new CustomerGroupTypeEntity(groupType.get(3), stateThreeNum));
        list.add(new CustomerGroupTypeEntity(groupType.get(4), stateFourNum));
        list.add(new CustomerGroupTypeEntity(groupType.get(5), stateFiveNum));
        customerGroupTypeAdapter.setNewData(list);


        //数据处理
        List<MultiItemEntity> customerList = filterCustomerData(0);
        customerGroupAdapter.setNewData(customerList);
    }

    /**
     * Returns a new list of the customers for a type, followed by one sentinel row. For example,
     * type 2 with three customers gives four items, the last being TripAdvisorCustomerMore(2). An
     * empty type gives a single TripAdvisorCustomerEmpty.
     */
    private List<MultiItemEntity> filterCustomerData(int groupType) {
        List<MultiItemEntity> customerList = new ArrayList<>();
        if (groupType == 0) {
            customerList.addAll(touristList);
        } else {
            customerList.addAll(customerGroupInfoMap.get(groupType));
        }
        if (customerList.size() == 0) {
            customerList.add(new TripAdvisorCustomerEmpty());
        } else {
            customerList.add(new TripAdvisorCustomerMore(groupType));
        }
        return customerList;
    }

    /**
     * Fills the two "no group" rows, showing placeholder text when the country is blank.
     */
    private void displayNoGroupData() {
        //无行程
        if (TextUtils.isEmpty(interestedCountry)) {
            tvChooseDestination.setText("请选择");
        } else {
            tvChooseDestination.setText(interestedCountry);
        }
        //signUpDate不为0时才是有效数据
        if (signUpDate == 0) {
            tvSetTravelTime.setText("请选择");
        } else {
            // formatDate receives the millisecond value as a decimal string.
            tvSetTravelTime.setText(DateUtils.formatDate(String.valueOf(signUpDate)));
        }
    }

    /**
     * Also stores startDate in the field. The label reads "start 至 end" using the same formatter
     * for both ends.
     */
    private void displayCustomerData() {
        tvGroupName.setText(tourName);
        startDate = DateUtils.formatDate(groupEntity.getStartDate());
        String endDate = DateUtils.formatDate(groupEntity.getEndDate());
        String dateFormat = String.format("%s 至 %s", startDate, endDate);
        tvGroupDate.setText(dateFormat);
    }

    //处理行程动态数据
    private List<MultiItemEntity> dealMessageData(String tripMessage) {
        List<MultiItemEntity> dataList = new ArrayList<>();
        TripMessageDataEntity messageDataEntity = JsonUtils.fromJson2(tripMessage, TripMessageDataEntity.class);
        // Overwritten on every call, so it reflects the latest block parsed, whether the first
        // page or a later one.
        totalMessageCount = messageDataEntity.getTotalCount();
        List<TripMessageEntity> data = messageDataEntity.getData();
        for (TripMessageEntity tripMessageEntity : data) {
            String content = tripMessageEntity.getContent();
            int type = tripMessageEntity.getType();
            String date = DateUtils.formatDateTime(tripMessageEntity.getCreateTime());
            switch (type) {
                case 1://公告
                    TripNoticeMessageEntity noticeMessageEntity = JsonUtils.fromJson2(content, TripNoticeMessageEntity.class);
                    noticeMessageEntity.setDate(date);
                    dataList.add(noticeMessageEntity);
                    break;
                case 2://新闻
                    TripNewsMessageEntity newsMessageEntity = JsonUtils.fromJson2(content, TripNewsMessageEntity.class);
                    newsMessageEntity.setDate(date);
                    dataList.add(newsMessageEntity);
                    break;
                case 3://天气
                    TripWeatherMessageEntity weatherMessageEntity = JsonUtils.fromJson2(content, TripWeatherMessageEntity.class);
                    // The weather entity's own content is a JSON array string, parsed here into a
                    // list of per-entry objects.
                    List<WeatherMessageEntity> weatherMessageEntities = JsonUtils.parseList(weatherMessageEntity.getContent(), WeatherMessageEntity.class);
                    weatherMessageEntity.setContentList(weatherMessageEntities);
                    weatherMessageEntity.setDate(date);
                    dataList.add(weatherMessageEntity);
                    break;
                case 4://航班
                    TripTripMessageEntity tripMessageMessageEntity = JsonUtils.fromJson2(content, TripTripMessageEntity.class);
                    String startFlight = tripMessageMessageEntity.getStartFlight();
                    String setLocation = tripMessageMessageEntity.getSetLocation();
                    String setTime = tripMessageMessageEntity.getSetTime();

                    // An empty JSON array short-circuits to empty flight text without parsing.
                    if ("[]".equals(startFlight)) {
                        tripMessageMessageEntity.setFlightInfo("");
                    } else {
                        try {
                            // Each flight adds two lines: "start - end (playname) " and "starttime
                            // - endtime", both times formatted. For example, one flight from A to
                            // B numbered X1 gives "A - B (X1) \nT1 - T2\n". Any JSONException,
                            // such as a missing key, replaces the whole text with an empty string,
                            // including flights already appended.
                            JSONArray flightArray = new JSONArray(startFlight);
                            StringBuilder builder = new StringBuilder();
                            for (int i = 0; i < flightArray.length(); i++) {
                                JSONObject flightObj = (JSONObject) flightArray.get(i);
                                String fromAirport = flightObj.getString("start");
                                String toAirport = flightObj.getString("end");
                                String flightNo = flightObj.getString("playname");
                                String startTime = flightObj.getString("starttime");
                                String endTime = flightObj.getString("endtime");

                                String startTimeStr = DateUtils.formatDateTime(startTime);
                                String endTimeStr = DateUtils.formatDateTime(endTime);
                                builder.append(fromAirport)
                                        .append(" - ")
                                        .append(toAirport)
                                        .append(" (")
                                        .append(flightNo)
                                        .append(") \n")
                                        .append(startTimeStr)
                                        .append(" - ")
                                        .append(endTimeStr)
                                        .append("\n");
                            }
                            tripMessageMessageEntity.setFlightInfo(builder.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            tripMessageMessageEntity.setFlightInfo("");
                        }
                    }
                    tripMessageMessageEntity.setDate(date);
                    dataList.add(tripMessageMessageEntity);
                    break;
                case 5://TripGoodsMessageEntity
                    // Type 5 keeps the raw content string instead of parsing it into fields.
                    TripGoodsMessageEntity goodsMessageEntity = new TripGoodsMessageEntity();
                    goodsMessageEntity.setContent(content);
                    goodsMessageEntity.setDate(date);
                    dataList.add(goodsMessageEntity);
                    break;
                case 6://评论
                    TripCommentMessageEntity commentMessageEntity = JsonUtils.fromJson2(content, TripCommentMessageEntity.class);
                    commentMessageEntity.setDate(date);
                    dataList.add(commentMessageEntity);
                    break;
                case 7:
                    TripAdvisorMessageEntity advisorMessageEntity7 = JsonUtils.fromJson2(content, TripAdvisorMessageEntity.class);
                    // The same class serves types 7 to 11, so the number is written onto each
                    // entity to tell them apart.
                    advisorMessageEntity7.setType(7);
                    advisorMessageEntity7.setDate(date);
                    dataList.add(advisorMessageEntity7);
                    break;
                case 8:
                    TripAdvisorMessageEntity advisorMessageEntity8 = JsonUtils.fromJson2(content, TripAdvisorMessageEntity.class);
                    advisorMessageEntity8.setType(8);
                    advisorMessageEntity8.setDate(date);
                    dataList.add(advisorMessageEntity8);
                    break;
                case 9:
                    TripAdvisorMessageEntity advisorMessageEntity9 = JsonUtils.fromJson2(content, TripAdvisorMessageEntity.class);
                    advisorMessageEntity9.setType(9);
                    advisorMessageEntity9.setDate(date);
                    dataList.add(advisorMessageEntity9);
                    break;
                case 10:
                    TripAdvisorMessageEntity advisorMessageEntity10 = JsonUtils.fromJson2(content, TripAdvisorMessageEntity.class);
                    advisorMessageEntity10.setType(10);
                    advisorMessageEntity10.setDate(date);
                    dataList.add(advisorMessageEntity10);
                    break;
                case 11:
                    TripAdvisorMessageEntity advisorMessageEntity11 = JsonUtils.fromJson2(content, TripAdvisorMessageEntity.class);
                    advisorMessageEntity11.setType(11);
                    advisorMessageEntity11.setDate(date);
                    dataList.add(advisorMessageEntity11);
                    break;
                // Falls through so types 12 and 14 build the same question entity.
                case 12://问答
                case 14:
                    TripQuestionMessageEntity questionMessageEntity = JsonUtils.fromJson2(content, TripQuestionMessageEntity.class);
                    questionMessageEntity.setDate(date);
                    dataList.add(questionMessageEntity);
                    break;
                case 13://新天气
                    TripNewWeatherMessageEntity newWeatherMessageEntity = JsonUtils.fromJson2(content, TripNewWeatherMessageEntity.class);
                    // Same two-step parse as type 3: the inner content is itself a JSON array
                    // string.
                    List<TripWeatherEntity> tripWeatherEntities = JsonUtils.parseList(newWeatherMessageEntity.getContent(), TripWeatherEntity.class);
                    newWeatherMessageEntity.setDate(date);
                    newWeatherMessageEntity.setContentList(tripWeatherEntities);
                    dataList.add(newWeatherMessageEntity);
                    break;
                case 15://邀请加入某个导团
                    // Type 15 content is parsed into an invite entity carrying only its own fields
                    // and the date.
                    TripInviteGroupMessageEntity inviteGroupMessageEntity = JsonUtils.fromJson2(content, TripInviteGroupMessageEntity.class);
                    inviteGroupMessageEntity.setDate(date);
                    dataList.add(inviteGroupMessageEntity);
                    break;
            }
        }
        return dataList;
    }

    //滚动至最底部加载更多消息数据
    private void loadMessageData() {
        // Fetches the next page of messages and appends it. The context is cast to Activity for
        // the listener, so this needs an Activity host.
        WeakActivityListener listener = new WeakActivityListener((Activity) context) {
            public void handleResponse(String content) {
                super.onResponse(content);
                if (TextUtils.isEmpty(content)) {
                    // An empty response reports failure to the adapter, which can then offer the
                    // load again.
                    notificationRVAdapter.loadMoreFail();
                } else {

                    int code = JsonUtils.parseCode(content);
                    if (code == 0) {
                        // The page number only advances on success, so a failed page is asked for
                        // again at the same offset.
                        messagePage++;
                        // Here the message block sits directly in the data field, with the same
                        // shape as tourMsg.
                        String tripMessage = JsonUtils.getStringField(content, "data");
                        List<MultiItemEntity> list = dealMessageData(tripMessage);
                        // The raw Collection cast fits the parsed items to the adapter's element
                        // type.
                        notificationRVAdapter.addData((Collection) list);
                        // The branch depends only on whether this page came back shorter than
                        // length. 7 items take loadMoreEnd(); exactly 10 take loadMoreComplete().
                        if (list.size() < length) {
                            notificationRVAdapter.loadMoreEnd();
                        } else {
                            notificationRVAdapter.loadMoreComplete();
                        }
                    } else {
                        notificationRVAdapter.loadMoreFail();
                    }
                }
            }

            @Override
            public void onResponse(Object o) {
                handleResponse((String) o);
            }
        };
        // Offset is messagePage * length. For example, with messagePage 2 it asks for items 20 to
        // 29.
        TouristApi.fetchTourMessagePage(context, messagePage * length, length, listener);

    }

    //显示日期选择器
    private void showDatePickerDialog() {

        // The picker opens on the saved date, or on today when signUpDate is 0.
        final Calendar calendar = Calendar.getInstance();
        if (signUpDate != 0) {
            calendar.setTimeInMillis(signUpDate);
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        new DatePickerDialog(context, R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                signUpDate = calendar.getTimeInMillis();
                tvSetTravelTime.setText(DateUtils.formatDate(String.valueOf(signUpDate)));
                //更新数据
                updateCustomerCountryAndDate();
            }
        }, year, month, day)
                .show();
    }

    /**
     * ButterKnife binds these three title views. Header views and the dialog button reach this
     * method through setOnClickListener.
     */
    @OnClick({R.id.tv_search_group, R.id.iv_add, R.id.iv_unlogin})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_unlogin:
                showLoginDialog();
                break;
            case R.id.tv_search_group:
            // The header's advisor search entry and the title bar's search entry open the same
            // screen.
            case R.id.tv_advisor_search_group:
                startActivity(new Intent(context, AdvisorSearchGroupActivity.class));
                break;
            case R.id.tv_trip_more:
                startActivity(new Intent(context, MyGroupActivity.class));
                break;
            case R.id.tv_weather:
                startActivity(new Intent(context, WeatherActivity.class));
                break;
            case R.id.tv_exchange:
                startActivity(new Intent(context, ExchangeRateActivity.class));
                break;
            case R.id.tv_goods:
                startActivity(new Intent(context, TravelGoodsActivity.class));
                break;
            // Opening questions also hides the red point, resets QUESTION_REFRESH_NUM to 0, and
            // records the time in seconds as a string.
            case R.id.tv_question:
                startActivity(new Intent(context, QuestionActivity.class));
                ivQuestionRedPoint.setVisibility(View.GONE);
                PreferenceUtils.putInt(context, "QUESTION_REFRESH_NUM", 0);
                long time = System.currentTimeMillis();
                // Integer division turns milliseconds into whole seconds; for example, 1234567
                // becomes "1234".
                long timeStamp = time / 1000;
                String stamp = String.valueOf(timeStamp);
                PreferenceUtils.putString(context, "QUESTION_REFRESH_TIME", stamp);
                break;
            case R.id.tv_advise:
                startActivity(new Intent(context, FeedbackActivity.class));
                break;
            case R.id.tv_destination:
                Intent intent = new Intent(context, DestinationActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_dialog_login:
                // The dialog is closed before LoginActivity starts, so it is not left showing on
                // return.
                showLoginDialog.dismiss();
                startActivity(new Intent(context, LoginActivity.class));
                break;
            case R.id.iv_customer_add:
            // The header's add icon and the title bar's add icon lead to the same screen.
            case R.id.iv_add:
                startActivity(new Intent(context, AddGroupByNameActivity.class));
                break;

            case R.id.rl_group_info:
                // Uses the tourId stored by the last dealTripData call for a customer with a tour.
                openTravelMap(tourId);
                break;
            case R.id.rl_no_group_info:
                startActivity(new Intent(context, AddGroupByNameActivity.class));
                break;
            case R.id.rl_travel_destination:
                Intent destinationIntent = new Intent(context, DestinationSwitchActivity.class);
                // The search_country extra is set to true for this screen.
                destinationIntent.putExtra("search_country", true);
                startActivity(destinationIntent);
                break;
            case R.id.rl_travel_date:
                // The date picker posts the chosen date to the server as soon as a day is picked.
                showDatePickerDialog();
                break;
        }
    }

    /**
     * Starts TravelMapActivity with the tour id under the "trip_id" extra, launched from the
     * stored context, not the fragment.
     */
    private void openTravelMap(String tourId) {
        Intent intent = new Intent(context, TravelMapActivity.class);
        Bundle extras = new Bundle();
        extras.putString("trip_id", tourId);
        intent.putExtras(extras);
        context.startActivity(intent);

    }

    /**
     * Receives events from the EventBus registered in onActivityCreated. Network events toggle the
     * offline bar, several event types reload the trip, and a country choice updates the label,
     * preferences and server.
     */
    public void onEvent(BaseEvent event) {
        //接收各种类型通知
        BaseEvent.Type type = event.getEventType();
        // Only the offline bar changes; no reload is started when the network returns.
        if (type == BaseEvent.Type.NO_NET_WOR) {//无网络
            if (event.isHasNetWork()) {
                ll_no_network.setVisibility(View.GONE);
            } else {
                ll_no_network.setVisibility(View.VISIBLE);
            }
        } else if (type == BaseEvent.Type.ADDGROUP_SUCESS || type == BaseEvent.Type.REFRESH_TRIP || type == BaseEvent.Type.JPUSH) {
            loadData();
        } else if (event.getEventType() == BaseEvent.Type.CHOOSE_CONTRY) {
            //更新本地国家
            if (!TextUtils.isEmpty(event.getTransmitContent())) {
                AreaEntity area = JsonUtils.fromJson2(event.getTransmitContent(), AreaEntity.class);
                if (area != null) {
                    if (!TextUtils.isEmpty(area.getCname())) {
                        interestedCountry = area.getCname();
                    } else {
                        interestedCountry = area.getEname();
                    }

                    tvChooseDestination.setText(interestedCountry);
                    PreferenceUtils.putString(context, "CURREN_CITY_NEW", interestedCountry);
                    PreferenceUtils.putString(context, "CURREN_CITY_CODE", area.getCode());
                    //更新
                    updateCustomerCountryAndDate();
                }
            }
        } else if (event.getEventType() == BaseEvent.Type.CHOOSE_TIME_AND_DESTINATION || event.getEventType() == BaseEvent.Type.ADD
                || event.getEventType() == BaseEvent.Type.SWITCH_LOGIN_ROLE) {
            loadData();
            rvNotification.scrollToPosition(0);
        }
    }

    //提交国家和日期
    private void updateCustomerCountryAndDate() {
        WeakActivityListener listener = new WeakActivityListener((Activity) context) {
            public void handleResponse(String content) {
                super.onResponse(content);
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showToast(context, "保存设置出错");
                    return;
                }
                int code = JsonUtils.parseCode(content);
                // Success shows nothing; a non-zero code shows the server's message field.
                if (code != 0) {
                    String msg = JsonUtils.getMessageField(content);
                    ToastUtils.showToast(context, msg);
                }
            }

            @Override
            public void onResponse(Object o) {
                handleResponse((String) o);
            }
        };
        String country = interestedCountry == null ? "" : interestedCountry;
        int touristId = Integer.parseInt(TouristsApplication.getInstance().getCurrentUser().getId());
        TouristApi.updateCustomerCountryAndStartDate(context, touristId, country, signUpDate, listener);
    }

    /**
     * Hiding the shown tab records the time it was visible and clears the start time. Showing it starts
     * the timer again.
     */
    public void setHidden(boolean hidden) {
        if (hidden && getActivity() != null) {
            // Duration is recorded only while the timer runs, so hiding twice records once.
            if (startTime != 0)
                UsageTracker.recordDuration(getContext(), startTime, System.currentTimeMillis(), "1");
            startTime = 0;
        } else {
            startTime = System.currentTimeMillis();
        }
    }

    /**
     * Rebuilds the views and adapter, then fetches the trip and the country again, as after a
     * change of login.
     */
    public void reload() {
        initView();
        loadData();
        getCountryData();
    }

    //初始化view
    public void initView() {
        // The offline bar starts from the network state at build time; onEvent updates it
        // afterwards.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            ll_no_network.setVisibility(View.GONE);
        } else {
            ll_no_network.setVisibility(View.VISIBLE);
        }
        // Logged in: build the list, adapter, header, paging, attachment and refresh handlers.
        // Logged out: only swap the login views, since loadData makes no request then.
        if (TouristsApplication.getInstance().getCurrentUser() != null) {
            ivUnlogin.setVisibility(View.GONE);
            rlLogin.setVisibility(View.VISIBLE);
            rvNotification.setHasFixedSize(true);
            tripLayoutManager = new LinearLayoutManager(context);
            rvNotification.setLayoutManager(tripLayoutManager);
            // The adapter starts empty, and the header is added before setAdapter so it appears
            // with the first layout.
            notificationRVAdapter = new TripMessageAdapter(null);
            notificationRVAdapter.addHeaderView(initHeaderView());
            rvNotification.setAdapter(notificationRVAdapter);
            notificationRVAdapter.setEnableLoadMore(true);
            //加载更多
            notificationRVAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    loadMessageData();
                }
            }, rvNotification);
            rvNotification.addOnScrollListener(mOnScrollListener);
            notificationRVAdapter.setListener(new TripMessageAdapter.TripMessageListener() {
                @Override
                public void onTranslate(TextView textView, String local) {
                }

                @Override
                public void onAttach(String content) {
                    // Opening an attachment needs a login. Otherwise the name and path stored by
                    // dealTripData are used, not the callback's content.
                    if (TouristsApplication.getInstance().getCurrentUser() == null) {
                        context.startActivity(new Intent(context, LoginActivity.class));
                        return;
                    }
                    openTourAttachment(attachmentName, attachment);
                }

            });
            //下拉刷新
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    //加载数据
                    loadData();
                }
            });
        } else {
            ivUnlogin.setVisibility(View.VISIBLE);
            rlLogin.setVisibility(View.GONE);
        }
    }

    //头部布局
    private View initHeaderView() {
        // Inflates the list header and caches every header view in fields. dealTripData writes to
        // these fields, so this must run before any data arrives.
        View customerHead = LayoutInflater.from(context).inflate(R.layout.item_trip_rv_customer_head, null);
        llCustomerContainer = (LinearLayout) customerHead.findViewById(R.id.ll_customer_container);
        llAdvisorContainer = (LinearLayout) customerHead.findViewById(R.id.ll_advisor_container);
        llHasGroup = (LinearLayout) customerHead.findViewById(R.id.ll_has_group);
        llNoGroup = (LinearLayout) customerHead.findViewById(R.id.ll_no_group);
        llNewMessage = (LinearLayout) customerHead.findViewById(R.id.ll_new_message);
        ivCustomerAdd = (ImageView) customerHead.findViewById(R.id.iv_customer_add);
        tvAdvisorSearchGroup = (TextView) customerHead.findViewById(R.id.tv_advisor_search_group);
        rlEmptyMessage = (RelativeLayout) customerHead.findViewById(R.id.rl_empty_message);
        llHeader = (LinearLayout) customerHead.findViewById(R.id.ll_header);


        ivQuestionRedPoint = (ImageView) customerHead.findViewById(R.id.iv_question_red_point);
        // The red point shows when QUESTION_REFRESH_NUM is positive; opening questions sets it
        // back to 0.
        int time = PreferenceUtils.getInt(context, "QUESTION_REFRESH_NUM", 0);
        if (time > 0) {
            ivQuestionRedPoint.setVisibility(View.VISIBLE);
        } else {
            ivQuestionRedPoint.setVisibility(View.GONE);
        }

        tvWeather = (TextView) customerHead.findViewById(R.id.tv_weather);
        tvGoods = (TextView) customerHead.findViewById(R.id.tv_goods);
        tvExchange = (TextView) customerHead.findViewById(R.id.tv_exchange);
        tvAdvise = (TextView) customerHead.findViewById(R.id.tv_advise);
        tvDestination = (TextView) customerHead.findViewById(R.id.tv_destination);
        tvQuestion = (TextView) customerHead.findViewById(R.id.tv_question);
        tvTripMore = (TextView) customerHead.findViewById(R.id.tv_trip_more);
        tvGroupName = (TextView) customerHead.findViewById(R.id.tv_group_name);
        tvGroupDate = (TextView) customerHead.findViewById(R.id.tv_group_date);
        rlGroupInfo = (RelativeLayout) customerHead.findViewById(R.id.rl_group_info);
        rlNoGroupInfo = (RelativeLayout) customerHead.findViewById(R.id.rl_no_group_info);
        rlTravelDestination = (RelativeLayout) customerHead.findViewById(R.id.rl_travel_destination);
        rlTravelDate = (RelativeLayout) customerHead.findViewById(R.id.rl_travel_date);
        tvChooseDestination = (TextView) customerHead.findViewById(R.id.tv_choose_destination);
        tvSetTravelTime = (TextView) customerHead.findViewById(R.id.tv_set_travel_time);


        //点击事件
        ivCustomerAdd.setOnClickListener(this);
        tvTripMore.setOnClickListener(this);
        tvWeather.setOnClickListener(this);
        tvGoods.setOnClickListener(this);
        tvExchange.setOnClickListener(this);
        tvAdvise.setOnClickListener(this);
        tvDestination.setOnClickListener(this);
        tvQuestion.setOnClickListener(this);
        rlGroupInfo.setOnClickListener(this);
        rlNoGroupInfo.setOnClickListener(this);
        rlTravelDestination.setOnClickListener(this);
        rlTravelDate.setOnClickListener(this);
        tvAdvisorSearchGroup.setOnClickListener(this);

        // The header holds two nested lists: a horizontal strip of group-type tabs and a vertical
        // list of customers for the selected tab.
        rvCustomerGroupType = (RecyclerView) customerHead.findViewById(R.id.rv_customer_group_type);
        rvGroup = (RecyclerView) customerHead.findViewById(R.id.rv_group);
        rvCustomerGroupType.setHasFixedSize(true);
        rvCustomerGroupType.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        customerGroupTypeAdapter = new CustomerGroupTypeAdapter(null);
        rvCustomerGroupType.setAdapter(customerGroupTypeAdapter);

        customerGroupTypeAdapter.setListener(mGroupTypeRVItemClickListener);

        rvGroup.setHasFixedSize(true);
        rvGroup.setLayoutManager(new LinearLayoutManager(context));
        customerGroupAdapter = new CustomerGroupAdapter(null);
        rvGroup.setAdapter(customerGroupAdapter);
        customerGroupAdapter.setOnItemClickListener(mGroupRVItemClickListener);
        // Shown by the group adapter whenever its data is empty, which happens before the first
        // advisor load.
        customerGroupAdapter.setEmptyView(R.layout.item_trip_advisor_group_rv_empty, rvGroup);
        return customerHead;
    }

    //打开行程附件
    private void openTourAttachment(String attachmentName, String attachment) {
        String fileName = attachmentName;
        if (!TextUtils.isEmpty(fileName)) {
            if (attachmentName.contains(".")) {
                fileName = fileName.substring(0, attachmentName.lastIndexOf("."));
            }
        } else {
            fileName = "";
        }
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("title", fileName);
        intent.putExtra("url", ServerUrls.url + attachment);
        context.startActivity(intent);
    }

}
