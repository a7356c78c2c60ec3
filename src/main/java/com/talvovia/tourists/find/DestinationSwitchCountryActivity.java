/*
 * Shows a country/region picker made of two four-column grids: recent picks read from saved
 * preferences, and a "hot" list fetched from the server. Tapping any item posts a CHENAGE_CITY
 * event on the shared EventBus, carrying the item as JSON, and closes the screen. The search bar
 * opens SerchCityActivity instead. A CHOOSE_CONTRY event arriving on the bus also closes this
 * screen. The bus registration made in onCreate is undone in onDestroy, so onEvent only fires
 * while the activity exists.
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

public class DestinationSwitchCountryActivity extends BaseActivity {
    @BindView(R.id.tv_scrch) TextView tvScrch;
    @BindView(R.id.ll_serch) LinearLayout llSerch;
    @BindView(R.id.recyclerView_history) RecyclerView recyclerViewHistory;
    @BindView(R.id.recyclerView_hot) RecyclerView recyclerViewHot;
    @BindView(R.id.ll_history) LinearLayout llHistory;

    private boolean searchCountry; // 搜索的是国家/地区
    /**
     * Filled once in setupViews from the saved history JSON. The history adapter holds this same
     * list, and its item count never goes above 10.
     */
    private List<AreaEntity> historyCities = new ArrayList<>();
    /**
     * Starts empty. The hot-list response appends to this list in place, and the hot adapter holds
     * the same reference, so notifyDataSetChanged is enough to show the new entries.
     */
    private List<AreaEntity> hotCities = new ArrayList<>();

    /**
     * Only the search bar is bound to this handler. Any other id falls through the switch and does
     * nothing.
     */
    @OnClick({R.id.ll_serch})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_serch:
                Intent intent = new Intent(this, SerchCityActivity.class);
                intent.putExtra("search_country", searchCountry);
                // The "login" extra is what makes the search screen post CHOOSE_CONTRY when
                // something is picked, which is how this screen learns to close.
                intent.putExtra("login", true);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_destination_switch_layout);
        ButterKnife.bind(this);
        // Registering here is what lets onEvent receive bus events. Without the matching
        // unregister in onDestroy, the bus would keep delivering events to a finished activity.
        EventBus.getDefault().register(this);

        setupViews();
        loadHotCities();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /** The search screen opened with "login" posts CHOOSE_CONTRY on a pick; this screen closes then. */
    public void onEvent(BaseEvent event) {
        if (event.getEventType() == BaseEvent.Type.CHOOSE_CONTRY) {
            finish();
        }
    }

    private void setupViews() {
        initToolbar("选择国家/地区");
        tvScrch.setText("请输入国家/地区");
        // The history is stored as a JSON array of AreaEntity under CITY_SERCH_HISTORY. When the
        // key is missing, the empty default skips parsing altogether.
        String content = PreferenceUtils.getString(this, "CITY_SERCH_HISTORY", "");
        if (!TextUtils.isEmpty(content)) {
            List<AreaEntity> temp = (List<AreaEntity>) JsonUtils.parseListWithGson(content,
                    AreaEntity.class);
            // A failed parse (null) or an empty array leaves the history list empty.
            if (null != temp && temp.size() > 0) {
                historyCities.addAll(temp);
            }
        }
        // With no saved history, the whole history section is hidden rather than shown as an empty
        // grid.
        if (historyCities.size() > 0) {
            llHistory.setVisibility(View.VISIBLE);
        } else {
            llHistory.setVisibility(View.GONE);
        }

        // Each grid gets its own layout manager, because a RecyclerView cannot share one with
        // another.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        recyclerViewHistory.setLayoutManager(layoutManager);
        // Style 0 marks the history grid: it gets the rounded background and the 10-item cap.
        CityAdapter adapter = new CityAdapter(this, R.layout.find_cityswitch_item_layout,
                historyCities, 0);
        recyclerViewHistory.setAdapter(adapter);

        GridLayoutManager layoutManager1 = new GridLayoutManager(this, 4);
        recyclerViewHot.setLayoutManager(layoutManager1);
        // Style 1 marks the hot grid: it gets the plain background and no cap.
        CityAdapter adapter1 = new CityAdapter(this, R.layout.find_cityswitch_item_layout,
                hotCities, 1);
        recyclerViewHot.setAdapter(adapter1);
    }

    private void loadHotCities() {
        // The WeakActivityListener is bound to this activity. Its onResponse(Object) casts the
        // body to String and hands it to handleResponse.
        TouristApi.fetchHostCountryList(this, new WeakActivityListener(this) {
            public void handleResponse(String response) {
                super.onResponse(response);
                // An empty body is treated as a failure, and the grid is left untouched.
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast(DestinationSwitchCountryActivity.this, "获取数据出错,亲稍后再试!");
                } else {
                    // A code of 0 means success, and the entries are read from the "data" field.
                    // The adapter is notified even when that field parses to nothing.
                    if (JsonUtils.parseCode(response) == 0) {
                        String dataStr = JsonUtils.getDataField(response);
                        List<AreaEntity> temp = (List<AreaEntity>) JsonUtils.parseListWithGson
                                (dataStr, AreaEntity.class);
                        if (null != temp && temp.size() > 0) {
                            hotCities.addAll(temp);
                        }
                        recyclerViewHot.getAdapter().notifyDataSetChanged();
                    } else {
                        // For any non-zero code, the server's own message is shown as a toast.
                        String error = JsonUtils.getMessageField(response);
                        ToastUtils.showToast(DestinationSwitchCountryActivity.this, error);
                    }
                }
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A single adapter class serves both grids. listStyle picks the background and decides whether
     * the item count is capped.
     */
    class CityAdapter extends SimpleRecyclerAdapter<AreaEntity> {
        private int listStyle = 0; // 0 history, 1 hot

        public CityAdapter(Context context, int layoutRes, List<AreaEntity> data, int listStyle) {
            super(context, layoutRes, data);
            this.listStyle = listStyle;
        }

        @Override
        protected void bindItem(CommonViewHolder holder, final AreaEntity data) {
            // The Chinese name is shown when present; otherwise the English name is used. For
            // example, an empty Cname with an Ename of "Japan" displays "Japan".
            if (!TextUtils.isEmpty(data.getCname())) {
                holder.getTextView(R.id.tv_city_name).setText(data.getCname());
            } else {
                holder.getTextView(R.id.tv_city_name).setText(data.getEname());
            }
            if (listStyle == 0) {
                holder.getTextView(R.id.tv_city_name).setBackgroundResource(
                        R.drawable.common_f8f8f8_radiou_bg);
            } else {
                holder.getTextView(R.id.tv_city_name).setBackgroundResource(
                        R.drawable.common_e1e1e1_bg);
            }
            // A tap sends the chosen area as JSON inside a CHENAGE_CITY event and then closes the
            // picker. The receiving screen reads it from the event's transmit content.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseEvent content = new BaseEvent(BaseEvent.Type.CHENAGE_CITY);
                    content.setTransmitContent(JsonUtils.toJsonString(data));
                    EventBus.getDefault().post(content);
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Only the history grid is capped. For example, 14 saved entries show as 10, and 7
            // show as 7. The hot grid always reports the size of the full list.
            if (listStyle == 0 && items.size() > 10) {
                return 10;
            } else {
                return super.getItemCount();
            }
        }
    }
}
