/*
 * Screen for choosing a destination, working in city mode or country mode as set by the launching
 * Intent. It shows saved search history from preferences and a hot list fetched from the server,
 * both in four-column grids. Tapping an entry posts an EventBus event carrying the entry as JSON
 * and closes the screen. The search row opens SerchCityActivity with the mode forwarded, and the
 * screen also closes when any of the three selection events arrives.
 */
package com.talvovia.tourists.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.entity.AreaEntity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.utils.PreferenceUtils;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.view.adapter.CommonViewHolder;
import com.talvovia.tourists.view.adapter.SimpleRecyclerAdapter;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.BaseEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 目的地切换
 */
public class DestinationSwitchActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate, so these views are null before that call.
     */
    @BindView(R.id.tv_scrch)
    TextView tvScrch;
    @BindView(R.id.ll_serch)
    LinearLayout llSerch;
    @BindView(R.id.recyclerView_history)
    RecyclerView recyclerViewHistory;
    @BindView(R.id.recyclerView_hot)
    RecyclerView recyclerViewHot;
    @BindView(R.id.ll_history)
    LinearLayout llHistory;

    /**
     * Passed by reference to the history adapter, so that adapter shows whatever this list holds;
     * it is filled only once, in initView.
     */
    private List<AreaEntity> historyList = new ArrayList<>();
    /**
     * Shared with the hot adapter; whichever fetch runs appends to it, and nothing clears it.
     */
    private List<AreaEntity> hotList = new ArrayList<>();
    /**
     * Read once from the Intent; selects the title, the hint, which hot list is fetched and which
     * event a tap posts.
     */
    private boolean searchCounty; // 是否搜索国家
    public static final String SEARCH_COUNTRY = "search_country";

    /**
     * Changes the tapped event's type only in country mode, and is forwarded to the search screen
     * when true.
     */
    private boolean isAdvisorToUser;
    public static final String ADVISOR_TO_USER = "advisor_to_user";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_destination_switch_layout);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initData();
        initView();
        if (searchCounty) {
            getHotCountry();
        } else {
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs the registration in onCreate so no events reach the finished activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Closes the screen for any of the three selection events, whether posted by this screen's own
     * adapter or by another sender; other event types are ignored.
     */
    public void onEvent(BaseEvent event) {
        if (event.getEventType() == BaseEvent.Type.CHENAGE_CITY || event.getEventType() == BaseEvent.Type.CHOOSE_CONTRY || event.getEventType() == BaseEvent.Type.CHOOSE_COUNTRY_ADVISOR) {
            finish();
        }
    }


    private void initData() {
        Intent intent = getIntent();
        // Both flags default to false when the extra is absent, which gives city mode.
        searchCounty = intent.getBooleanExtra(SEARCH_COUNTRY, false);
        isAdvisorToUser = intent.getBooleanExtra(ADVISOR_TO_USER, false);
    }

    private void initView() {
        String title;
        if (searchCounty) {
            title = "选择国家/地区";
            tvScrch.setText("请输入国家/地区");
        } else {
            title = "目的地切换";
            tvScrch.setText("请输入国家地区/城市");
        }
        initToolbar(title);
        //历史搜索
        String historyCountryString = PreferenceUtils.getString(this, "CITY_SERCH_HISTORY", "");

        if (!TextUtils.isEmpty(historyCountryString)) {
            List<AreaEntity> entities = JsonUtils.parseListWithGson(historyCountryString, AreaEntity.class);
            // A null or empty parse result leaves historyList empty.
            if (entities != null && entities.size() > 0) {
                historyList.addAll(entities);
            }
        }

        // Hides the whole history section when there is nothing to show.
        if (historyList.size() > 0) {
            llHistory.setVisibility(View.VISIBLE);
        } else {
            llHistory.setVisibility(View.GONE);
        }

        GridLayoutManager historyLayoutManager = new GridLayoutManager(this, 4);
        recyclerViewHistory.setLayoutManager(historyLayoutManager);
        // Mode 0 caps this grid at ten items and selects the history background.
        CityAdapter historyAdapter = new CityAdapter(this, R.layout.find_cityswitch_item_layout, historyList, 0);
        recyclerViewHistory.setAdapter(historyAdapter);

        GridLayoutManager hotLayoutManager = new GridLayoutManager(this, 4);
        recyclerViewHot.setLayoutManager(hotLayoutManager);
        // Mode 1 shows every hot entry.
        CityAdapter hotAdapter = new CityAdapter(this, R.layout.find_cityswitch_item_layout, hotList, 1);
        recyclerViewHot.setAdapter(hotAdapter);

    }


    /**
     * Fetches the hot list for city mode; getHotCountry does the same for country mode through
     * another TouristApi call, and onCreate runs exactly one of the two.
     */
    private void getData() {
        TouristApi.fetchHostCountries(this, new WeakActivityListener<String>(this) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // An empty body shows a toast and leaves hotList unchanged.
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast(DestinationSwitchActivity.this, "获取数据出错,亲稍后再试!");
                    return;
                }
                // Code 0 marks success, and only then is the data field parsed into AreaEntity
                // items; any other code shows the server's message.
                int code = JsonUtils.parseCode(response);
                if (code == 0) {
                    List<AreaEntity> temp = JsonUtils.parseListWithGson(JsonUtils.getDataField(response), AreaEntity.class);
                    if (temp != null && temp.size() > 0) {
                        // Appends to hotList; nothing clears it first.
                        hotList.addAll(temp);
                    }
                    // Notifies even when nothing was added, so the grid redraws after every
                    // successful code.
                    recyclerViewHot.getAdapter().notifyDataSetChanged();
                } else {
                    ToastUtils.showToast(DestinationSwitchActivity.this, JsonUtils.getMessageField(response));
                }
            }
        });
    }

    private void getHotCountry() {
        TouristApi.fetchHostCountryList(this, new WeakActivityListener<String>(this) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast(DestinationSwitchActivity.this, "获取数据出错,亲稍后再试!");
                    return;
                }
                int code = JsonUtils.parseCode(response);
                if (code == 0) {
                    List<AreaEntity> temp = JsonUtils.parseListWithGson(JsonUtils.getDataField(response), AreaEntity.class);
                    if (temp != null && temp.size() > 0) {
                        hotList.addAll(temp);
                    }
                    recyclerViewHot.getAdapter().notifyDataSetChanged();
                } else {
                    ToastUtils.showToast(DestinationSwitchActivity.this, JsonUtils.getMessageField(response));
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button closes the screen; the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.ll_serch})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_serch:
                Intent intent = new Intent(DestinationSwitchActivity.this, SerchCityActivity.class);
                if (searchCounty) {
                    intent.putExtra("login", true);
                }
                if (isAdvisorToUser) {
                    intent.putExtra(ADVISOR_TO_USER, true);
                }
                intent.putExtra(SEARCH_COUNTRY, searchCounty);
                startActivity(intent);
                break;
        }
    }

    /**
     * Inner, non-static class so its click handler can read searchCounty and isAdvisorToUser and
     * call finish on this activity; mode picks history (0) or hot (1) behaviour.
     */
    class CityAdapter extends SimpleRecyclerAdapter<AreaEntity> {
        private int mode = 0; // 0 历史搜索, 1 热门推荐

        public CityAdapter(Context context, int layoutRes, List<AreaEntity> data, int mode) {
            super(context, layoutRes, data);
            this.mode = mode;
        }

        @Override
        protected void bindItem(CommonViewHolder holder, final AreaEntity item) {
            // Shows cname, falling back to ename when cname is null or empty.
            if (!TextUtils.isEmpty(item.getCname())) {
                holder.getTextView(R.id.tv_city_name).setText(item.getCname());
            } else {
                holder.getTextView(R.id.tv_city_name).setText(item.getEname());
            }
            if (mode == 0) {
                holder.getTextView(R.id.tv_city_name).setBackgroundResource(R.drawable.common_f8f8f8_radiou_bg);
            } else {
                holder.getTextView(R.id.tv_city_name).setBackgroundResource(R.drawable.common_e1e1e1_bg);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In country mode the event is CHOOSE_COUNTRY_ADVISOR when isAdvisorToUser is
                    // set, else CHOOSE_CONTRY; in city mode it is CHENAGE_CITY. Both paths attach
                    // the item as JSON, post the event, then finish.
                    if (searchCounty) {
                        BaseEvent baseEvent;
                        if (isAdvisorToUser) {
                            baseEvent = new BaseEvent(BaseEvent.Type.CHOOSE_COUNTRY_ADVISOR);
                        } else {
                            baseEvent = new BaseEvent(BaseEvent.Type.CHOOSE_CONTRY);
                        }
                        String transmitContent = JsonUtils.toJsonString(item);
                        baseEvent.setTransmitContent(transmitContent);
                        EventBus.getDefault().post(baseEvent);
                        finish();
                    } else {
                        BaseEvent baseEvent = new BaseEvent(BaseEvent.Type.CHENAGE_CITY);
                        String transmitContent = JsonUtils.toJsonString(item);
                        baseEvent.setTransmitContent(transmitContent);
                        EventBus.getDefault().post(baseEvent);
                        finish();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // History shows at most ten items: with 14 stored entries it reports 10, and with 7 it
            // reports 7; the hot grid reports all of its items.
            if (mode == 0) {
                if (items.size() > 10) {
                    return 10;
                } else {
                    return super.getItemCount();
                }
            } else {
                return super.getItemCount();
            }

        }
    }
}
