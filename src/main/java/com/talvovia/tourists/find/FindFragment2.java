/*
 * Shows the destination screen for one city. It has a horizontal "been to" strip, a vertical
 * "interesting" list paged 30 items at a time inside a LoadmoreScrollView, and a dynamic-feed red
 * dot. onViewCreated registers for events, then fills the header, wires the lists and listeners,
 * and makes the first request; pull-to-refresh, scroll-to-bottom and city-change events all go
 * through getData. The fields start, isLoading and isHasMoreData are shared state: isLoading
 * blocks overlapping requests, and start is rolled back when a page fails. Every successful
 * first-page response is cached under FIND_DATA so the first page can be shown offline.
 */
package com.talvovia.tourists.find;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvovia.tourists.R;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.baseUi.NavigationActivity;
import com.talvovia.tourists.entity.AreaEntity;
import com.talvovia.tourists.entity.TravelDiaryEntity;
import com.talvovia.tourists.find.dynamic.FindDynamicActivity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.login.LoginActivity;
import com.talvovia.tourists.me.overseas.OverseasActivity;
import com.talvovia.tourists.utils.ImageLoader;
import com.talvovia.tourists.utils.NetworkUtils;
import com.talvovia.tourists.utils.PreferenceUtils;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.view.LoadingDialog;
import com.talvovia.tourists.view.LoadmoreScrollView;
import com.talvovia.tourists.web.CommonWebViewActivity;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.BaseEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Item clicks in both lists go to itmeClickDeal. onClick handles the bound header and shortcut
 * views and opens other screens, passing the current cityName where the target needs it.
 */
public class FindFragment2 extends Fragment {
    /**
     * Both adapters are created in initView, so they are null until onViewCreated has run.
     */
    private TravelDiaryAdapter2 interestedListAdapter, //猜你喜欢
            beenAdapter;
    /**
     * Zero-based page index, not an item offset. The request offset is start * length, so page 2
     * asks for items 60 to 89.
     */
    private int start = 0;
    /**
     * Page size for the "interesting" list. A reply with fewer items than this marks the last
     * page.
     */
    private int length = 30;
    /**
     * Vertical manager for recyclerViewYoulike. The horizontal strip uses its own local manager.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Replaced in initView by the stored CURREN_CITY_NEW, or a fixed fallback when that is empty.
     */
    private String cityName = "香港";
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_destination)
    TextView tvDestination;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.recyclerView_youlike)
    RecyclerView recyclerViewYoulike;
    @BindView(R.id.ll_beeb_gone)
    LinearLayout llBeenGone;
    @BindView(R.id.scrollView)
    LoadmoreScrollView scrollView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.ll_no_network)
    LinearLayout ll_no_network;
    @BindView(R.id.iv_dynammic_head)
    ImageView iv_dynammic_head;
    @BindView(R.id.iv_doct)
    ImageView iv_doct;
    /**
     * Copy of the last non-empty "been to" list. It is cleared and refilled on each response that
     * has one.
     */
    private List<TravelDiaryEntity> beenList = new ArrayList<>();
    /**
     * isLoading is set before each refresh or load-more request and cleared in the response
     * handler or the offline branch. isHasMoreData is recomputed from each "interesting" page
     * size.
     */
    private boolean isLoading = false,
            isHasMoreData = true;
    /**
     * Row view handed over with the last clicked "interesting" item. onResume makes it visible and
     * then drops the reference.
     */
    private RelativeLayout readView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Unregistered in onDestroy, so a view made again for the same fragment finds it registered.
        // onEvent receives city changes and network state changes.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initHeadView();
        initView();
        getData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.find_mian_layout, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * A logged-out user gets the default drawable. Otherwise the avatar URL is loaded, with the
     * same drawable as placeholder.
     */
    public void initHeadView() {
        if (TouristsApplication.getInstance().getCurrentUser() == null) {
            ivHead.setImageResource(R.drawable.me_default_head);
        } else {
            ImageLoader.loadAvatar(getContext(), TouristsApplication.getInstance().getCurrentUser().getHeadImg(),
                    ivHead, R.drawable.me_default_head);
        }

    }

    /**
     * Must run after ButterKnife.bind, because it uses the bound views and creates the adapters
     * that getData and dealData rely on.
     */
    private void initView() {
        // Sets the starting state of the offline banner. Later changes come from NO_NET_WOR events
        // in onEvent.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            ll_no_network.setVisibility(View.GONE);
        } else {
            ll_no_network.setVisibility(View.VISIBLE);
        }
        // CURREN_CITY_NEW is written by onEvent when the city changes. An empty value means no city
        // was stored.
        if (!TextUtils.isEmpty(PreferenceUtils.getString(getContext(), "CURREN_CITY_NEW", ""))) {
            cityName = PreferenceUtils.getString(getContext(), "CURREN_CITY_NEW", "");
        } else {
            cityName = "日本";
        }
        tvDestination.setText(cityName);
        beenAdapter = new TravelDiaryAdapter2(getContext(), R.layout.find_gone_item_layout);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(beenAdapter);
        // Clicks in the "been to" strip only open the item. They do not set readView.
        beenAdapter.setOnItemClickListener(new TravelDiaryAdapter2.OnDiaryClickListener() {
            @Override
            public void onItemClick(TravelDiaryEntity entity, RelativeLayout view2) {
                itmeClickDeal(entity);
            }
        });

        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        interestedListAdapter = new TravelDiaryAdapter2(getContext(), R.layout.find_interested_item_layout);
        recyclerViewYoulike.setLayoutManager(layoutManager);
        recyclerViewYoulike.setAdapter(interestedListAdapter);
        recyclerViewYoulike.setNestedScrollingEnabled(false);//这句代码是解决ScrollView嵌套的RecyclerView滚动冲突问题

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ignored while a request is running. Otherwise the list restarts at page 0 and
                // the red dot is fetched again.
                if (!isLoading) {
                    start = 0;
                    isLoading = true;
                    getData();
                    getIndexRedPoint();
                }
            }
        });

        //设置滚动监听器
        scrollView.setOnScrollToBottomLintener(new LoadmoreScrollView.OnScrollToBottomListener() {
            @Override
            public void onScrollToBottom(boolean isBottom) {
                // All three checks are needed so one bottom reach gives at most one load-more.
                // start++ picks the next page before getData builds the offset.
                if (isBottom && isHasMoreData && !isLoading) {
                    interestedListAdapter.showLoadMore();
                    start++;
                    isLoading = true;
                    getData();
                }
            }

            @Override
            public void onScrollTopStateChanged(boolean scrollToTop) {
                if (scrollToTop) {//用于解决滑动冲突
                    swipeLayout.setEnabled(true);
                } else {
                    swipeLayout.setEnabled(false);
                }
            }
        });
        interestedListAdapter.setOnItemClickListener(new TravelDiaryAdapter2.OnDiaryClickListener() {
            @Override
            public void onItemClick(TravelDiaryEntity entity, RelativeLayout view2) {
                // The row is saved only after the next screen has been started. It is revealed
                // again in onResume.
                itmeClickDeal(entity);
                readView = view2;
            }
        });


    }

    /**
     * item点击跳转处理
     */
    private void itmeClickDeal(TravelDiaryEntity entity) {
        // A null entity, or a type other than 1 to 4, starts nothing.
        if (null == entity) {
            return;
        }
        Intent intent = new Intent(getContext(), CommonWebViewActivity.class);
        // Types 1, 2 and 4 open the writings page with the id as articalId. Type 3 opens the
        // travel notes page and also passes title, first image, brief and travelId.
        switch (entity.getType()) {
            case 1:
                intent.putExtra("url", "http://app.example/ctm/writings/index.html?id=" + entity.getId());
                intent.putExtra("articalId", entity.getId());
                intent.putExtra("title", entity.getTitle());
                startActivity(intent);
                break;
            case 2:
                intent.putExtra("url", "http://app.example/ctm/writings/index.html?id=" + entity.getId());
                intent.putExtra("articalId", entity.getId());
                intent.putExtra("title", entity.getTitle());
                startActivity(intent);
                break;
            case 3:
                if (!TextUtils.isEmpty(entity.getTitle())) {
                    intent.putExtra("title", entity.getTitle());
                }
                // Only the first image is passed, and only when the list is non-null and
                // non-empty.
                if (entity.getImagesList() != null && entity.getImagesList().size() > 0) {
                    intent.putExtra("imageUrl", entity.getImagesList().get(0));
                }
                intent.putExtra("content", entity.getBrief());

                intent.putExtra("trvale", "trvale");
                intent.putExtra("travelId", entity.getId());
                intent.putExtra("url", "http://app.example/ctm/travels/travelNotes.html?id=" + entity.getId());
                startActivity(intent);
                break;
            case 4:
                intent.putExtra("url", "http://app.example/ctm/writings/index.html?id=" + entity.getId());
                intent.putExtra("articalId", entity.getId());
                intent.putExtra("title", entity.getTitle());
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    @OnClick({R.id.tv_destination, R.id.iv_head, R.id.rl_training, R.id.rl_attractions, R.id.rl_travel
            , R.id.rl_out_flow, R.id.rl_guide_style, R.id.rl_dynamic})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_destination:
                Intent intent = new Intent(getContext(), DestinationSwitchActivity.class);
                startActivity(intent);
                break;
            // A logged-out user goes to login. A logged-in user gets the drawer, which requires
            // the host activity to be a NavigationActivity.
            case R.id.iv_head:
                if (TouristsApplication.getInstance().getCurrentUser() == null) {
                    Intent intent1 = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent1);
                } else {
                    if (getActivity() != null) {
                        ((NavigationActivity) getActivity()).openDrawer();
                    }
                }
                break;
            case R.id.rl_training:
                Intent intent2 = new Intent(getContext(), RaidersListActivity.class);
                intent2.putExtra("cityName", cityName);
                startActivity(intent2);
                break;
            case R.id.rl_attractions:
                Intent intent3 = new Intent(getContext(), ScenicListActivity.class);
                // type 2 selects the attractions listing in ScenicListActivity.
                intent3.putExtra("type", 2);
                intent3.putExtra("cityName", cityName);
                startActivity(intent3);
                break;
            case R.id.rl_travel:
                Intent intent4 = new Intent(getContext(), FindTravelListActivity.class);
                intent4.putExtra("cityName", cityName);
                startActivity(intent4);
                break;
            case R.id.rl_out_flow:
                // Overseas needs a logged-in user. Without one, only a toast is shown and nothing
                // starts.
                if (TouristsApplication.getInstance().getCurrentUser() == null) {
                    ToastUtils.showToast(getContext(), "请先登录");
                    return;
                }
                Intent intent5 = new Intent(getContext(), OverseasActivity.class);
                startActivity(intent5);
                break;
            case R.id.rl_guide_style:
                Intent intent6 = new Intent(getContext(), GuideStyleActivity.class);
                startActivity(intent6);
                break;
            case R.id.rl_dynamic:
                Intent intent7 = new Intent(getContext(), FindDynamicActivity.class);
                startActivity(intent7);
                // The red dot and avatar are hidden at once. The next red-point reply can show
                // them again.
                iv_doct.setVisibility(View.GONE);
                iv_dynammic_head.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Fetches only the red-point state. A reply with code 0 updates the dot and avatar through
     * dealNewDynamic, and the lists are left alone.
     */
    private void getIndexRedPoint() {
        WeakActivityListener handler = new WeakActivityListener(getActivity()) {
            public void handleResponse(String response) {
                super.onResponse(response);
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                if (JsonUtils.parseCode(response) == 0) {
                    dealNewDynamic(response);
                }
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        };
        TouristApi.fetchIndexRedPoint(getContext(), handler);
    }

    /**
     * Requests page start for cityName. Callers set start and isLoading first; on failure start is
     * rolled back by one, so page 3 failing leaves start at 2 and the next scroll asks for page 3
     * again.
     */
    private void getData() {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            String response = PreferenceUtils.getString(getContext(), "FIND_DATA", "");
            Log.d("response", "response  == " + response);
            // Only the first page is shown from the cache; a load-more asks for its page again
            // once online.
            if (!TextUtils.isEmpty(response) && start == 0) {
                dealData(response);
            }
            // Rolls back the page that the offline load-more just advanced past.
            if (start > 0) {
                start--;
            }
            ToastUtils.showToast(getContext(), "当前无可用网络,请检查网络设置!");
            // no request is made, so end the pending refresh / load-more state here
            if (swipeLayout.isRefreshing()) {
                swipeLayout.setRefreshing(false);
            }
            if (interestedListAdapter.isLoading()) {
                interestedListAdapter.hideLoadMore();
            }
            isLoading = false;
            return;
        }
        WeakActivityListener handler = new WeakActivityListener(getActivity()) {
            public void handleResponse(String response) {
                super.onResponse(response);
                // Drops the reply if the activity is gone or finishing, so the views below are not
                // touched. In that case isLoading stays as it was.
                if (FindFragment2.this.getActivity() == null || FindFragment2.this.getActivity().isFinishing()) {
                    return;
                }
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }
                // Hides the dialog that was shown right after the request was sent.
                LoadingDialog.hideLoading(FindFragment2.this.getContext());
                if (interestedListAdapter.isLoading()) {
                    interestedListAdapter.hideLoadMore();
                }
                isLoading = false;
                // An empty reply counts as a failed request, so the page index is rolled back.
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast(FindFragment2.this.getContext(), "获取数据出错,请稍后再试!");
                    if (start > 0) {
                        start--;
                    }
                    return;
                }
                // Code 0 means success. Any other code shows the server's message and rolls back
                // the page.
                if (JsonUtils.parseCode(response) == 0) {
                    //临时存入数据,用作网络不可用时数据显示
                    PreferenceUtils.putString(FindFragment2.this.getContext(), "FIND_DATA", response);
                    dealData(response);
                } else {
                    ToastUtils.showToast(FindFragment2.this.getContext(), JsonUtils.getMessageField(response));
                    if (start > 0) {
                        start--;
                    }
                }
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        };
        // Offset and count for the request, for example start 1 gives offset 30 and count 30. The
        // loading dialog is shown after the request is queued.
        TouristApi.fetchCityInformationIndex(getContext(), (start * length), length, cityName, handler);
        LoadingDialog.showLoading(getContext());
    }

    /**
     * 处理数据
     */
    private void dealData(String response) {
        // Reads the "data" object once for "havebeento". The "interesting" and dynamic fields read
        // it again from the full response.
        String dataString = JsonUtils.getDataField(response);
        String beenString = JsonUtils.getStringField(dataString, "havebeento");
        // The "been to" section stays hidden when the field is missing, cannot be parsed, or
        // parses to an empty list.
        if (TextUtils.isEmpty(beenString)) {
            llBeenGone.setVisibility(View.GONE);
        } else {
            llBeenGone.setVisibility(View.VISIBLE);
            List<TravelDiaryEntity> beenList = JsonUtils.parseListWithGson(beenString, TravelDiaryEntity.class);
            if (beenList == null || beenList.size() <= 0) {
                llBeenGone.setVisibility(View.GONE);
            } else {
                this.beenList.clear();
                this.beenList.addAll(beenList);
                // The strip's content is replaced on every page, including load-more pages that
                // carry this field.
                beenAdapter.setData(beenList, false);
            }
        }
        String interestedString = JsonUtils.getStringField(JsonUtils.getDataField(response), "interesting");
        if (!TextUtils.isEmpty(interestedString)) {
            List<TravelDiaryEntity> interestedList = JsonUtils.parseListWithGson(interestedString, TravelDiaryEntity.class);
            // An unparseable list returns early, which also skips the red-dot update and the
            // scroll to the top.
            if (interestedList == null) {
                return;
            }
            // For example, 30 items means more may follow; 12 items ends paging until the next
            // refresh.
            if (interestedList.size() < length) {
                isHasMoreData = false;
            } else {
                isHasMoreData = true;
            }
            // Page 0 passes false to setData and later pages pass true. An empty later page
            // changes nothing.
            if (start == 0) {
                interestedListAdapter.setData(interestedList, false);
            } else {
                if (interestedList.size() <= 0) {
                    return;
                }
                interestedListAdapter.setData(interestedList, true);
            }
        }
        dealNewDynamic(response);
        // Only a first-page load scrolls back to the top. Load-more and the red-point refresh in
        // onResume keep the current position.
        if (start == 0) {
            scrollView.smoothScrollTo(0, 0);
        }
    }

    /**
     * headImg is loaded only when present. dynamicInfoRedPoint "1" shows the dot and avatar, any
     * other non-empty value hides them, and a missing value leaves them as they are.
     */
    private void dealNewDynamic(String response) {
        String newDynamicString = JsonUtils.getStringField(JsonUtils.getDataField(response), "dynamicInfo");
        if (!TextUtils.isEmpty(newDynamicString)) {
            if (!TextUtils.isEmpty(JsonUtils.getStringField(newDynamicString, "headImg"))) {
                ImageLoader.loadAvatar(getContext(), JsonUtils.getStringField(newDynamicString, "headImg"),
                        iv_dynammic_head, R.drawable.me_default_head);
            }
        }
        if (!TextUtils.isEmpty(JsonUtils.getStringField(JsonUtils.getDataField(response), "dynamicInfoRedPoint"))) {
            if (JsonUtils.getStringField(JsonUtils.getDataField(response), "dynamicInfoRedPoint").equals("1")) {
                iv_doct.setVisibility(View.VISIBLE);
                iv_dynammic_head.setVisibility(View.VISIBLE);
            } else {
                iv_doct.setVisibility(View.GONE);
                iv_dynammic_head.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onViewCreated, so one fragment instance is registered at most
        // once.
        EventBus.getDefault().unregister(this);
    }

    /**
     * On a city change, the content is parsed as an AreaEntity and the list reloads from page 0.
     * The city moves to the front of the search history and becomes CURREN_CITY_NEW. If parsing fails,
     * the raw text only replaces the label, with no reload or saving.
     */
    public void onEvent(BaseEvent event) {
        if (event.getEventType() == BaseEvent.Type.CHENAGE_CITY) {
            if (TextUtils.isEmpty(event.getTransmitContent())) {
                return;
            }
            AreaEntity tempCity = JsonUtils.fromJson2(event.getTransmitContent(), AreaEntity.class);
            if (tempCity != null) {
                if (!TextUtils.isEmpty(tempCity.getCname())) {
                    cityName = tempCity.getCname();
                } else {
                    cityName = tempCity.getEname();
                }
                tvDestination.setText(cityName);
                // Resetting start makes the request ask for offset 0, so the new city's first page
                // is shown.
                start = 0;
                getData();
                List<AreaEntity> searchLishst;
                if (!TextUtils.isEmpty(PreferenceUtils.getString(getContext(), "CITY_SERCH_HISTORY", ""))) {
                    searchLishst = JsonUtils.parseListWithGson(PreferenceUtils.getString(getContext(), "CITY_SERCH_HISTORY", ""), AreaEntity.class);
                    if (searchLishst != null) {
                        // The loop breaks right after remove, so the list is not iterated after
                        // being modified. Without the break a ConcurrentModificationException
                        // would follow. At most one entry with the same shown name (Cname, else
                        // Ename) is dropped before re-adding at index 0.
                        for (AreaEntity entity : searchLishst) {
                            // Compares entries by their shown name, which is Cname when non-empty
                            // and Ename otherwise, the same rule used for cityName.
                            if (TextUtils.equals(cityName, TextUtils.isEmpty(entity.getCname()) ? entity.getEname() : entity.getCname())) {
                                searchLishst.remove(entity);
                                break;
                            }
                        }
                        searchLishst.add(0, tempCity);
                    } else {
                        searchLishst = new ArrayList<>();
                        searchLishst.add(tempCity);
                    }
                } else {
                    searchLishst = new ArrayList<>();
                    searchLishst.add(tempCity);
                }
                // The history is saved again as JSON with the chosen city first.
                PreferenceUtils.putString(getContext(), "CITY_SERCH_HISTORY", JsonUtils.toJsonString(searchLishst));
                // Stores the name that is shown, so initView uses the same city next time.
                PreferenceUtils.putString(getContext(), "CURREN_CITY_NEW", cityName);
                PreferenceUtils.putString(getContext(), "CURREN_CITY_CODE", tempCity.getCode());
            } else {
                cityName = event.getTransmitContent();
                tvDestination.setText(cityName);
            }
        } else if (event.getEventType() == BaseEvent.Type.NO_NET_WOR) {
            // Shows or hides the offline banner to match the reported network state.
            if (event.isHasNetWork()) {
                ll_no_network.setVisibility(View.GONE);
            } else {
                ll_no_network.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the fragment resumes, so the red dot is checked again after returning
        // from another screen.
        getIndexRedPoint();
        if (readView != null) {
            readView.setVisibility(View.VISIBLE);
            readView = null;
        }
    }
}
