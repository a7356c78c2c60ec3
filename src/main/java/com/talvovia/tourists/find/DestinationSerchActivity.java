/*
 * Lets the user pick a destination from two four-column grids. The history grid is filled
 * synchronously from a JSON list stored in preferences; the hot grid is filled later by the
 * fetchHostCountries response. Both grids use AreaAdapter, whose click only posts an event. The
 * screen then learns of the pick through its own onEvent subscription. That subscription is
 * registered in onCreate before any grid exists and is removed in onDestroy.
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
 * 目的地搜索: recent destinations (CITY_SERCH_HISTORY) and hot ones. A pick posts CHENAGE_CITY with
 * the area as JSON and closes; the search box opens SerchCityActivity, whose pick closes this
 * screen too. Fields are assigned by DestinationSerchActivity_ViewBinding.
 */
public class DestinationSerchActivity extends BaseActivity {

    @BindView(R.id.tv_scrch)
    TextView tvScrch;
    @BindView(R.id.history_recyclerView)
    RecyclerView historyRecyclerView;
    @BindView(R.id.hot_recyclerView)
    RecyclerView hotRecyclerView;

    /**
     * Both lists are handed to the adapters by reference. Filling them later and calling
     * notifyDataSetChanged is how new rows appear.
     */
    private List<AreaEntity> historyList = new ArrayList<>();
    private List<AreaEntity> hotList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_destination_serch_layout);
        ButterKnife.bind(this);
        // Registration lets onEvent receive the CHENAGE_CITY event posted by AreaAdapter clicks.
        // Without it a pick would post the area but never close this screen.
        EventBus.getDefault().register(this);
        initToolbar("目的地切换");

        // An empty default means no stored history: nothing is parsed and the history grid stays
        // empty. A null parse result is skipped the same way, so unreadable history never fails
        // the screen.
        String history = PreferenceUtils.getString(this, "CITY_SERCH_HISTORY", "");
        if (!TextUtils.isEmpty(history)) {
            List<AreaEntity> entities = JsonUtils.parseListWithGson(history, AreaEntity.class);
            if (entities != null) {
                historyList.addAll(entities);
            }
        }
        historyRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        historyRecyclerView.setAdapter(new AreaAdapter(this, historyList));
        hotRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        hotRecyclerView.setAdapter(new AreaAdapter(this, hotList));
        // The hot grid starts empty and is refreshed when the response arrives. loadHot appends,
        // and it is called only here.
        loadHot();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A destination chosen here or on the search screen closes this screen.
     */
    public void onEvent(BaseEvent event) {
        if (event.getEventType() == BaseEvent.Type.CHENAGE_CITY) {
            finish();
        }
    }

    private void loadHot() {
        TouristApi.fetchHostCountries(this, new WeakActivityListener<String>(this) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // An empty response shows a generic toast and leaves the hot grid as it is.
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast(DestinationSerchActivity.this, "获取数据出错,亲稍后再试!");
                    return;
                }
                // Code 0 reads the list from the data field; any other code shows the server's
                // message instead. The grid is refreshed even when the parse gives null, which
                // simply leaves it empty.
                if (JsonUtils.parseCode(response) == 0) {
                    List<AreaEntity> temp = JsonUtils.parseListWithGson(JsonUtils.getDataField(response), AreaEntity.class);
                    if (temp != null) {
                        hotList.addAll(temp);
                    }
                    hotRecyclerView.getAdapter().notifyDataSetChanged();
                } else {
                    ToastUtils.showToast(DestinationSerchActivity.this, JsonUtils.getMessageField(response));
                }
            }
        });
    }

    @OnClick(R.id.tv_scrch)
    public void onClick() {
        startActivity(new Intent(this, SerchCityActivity.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow closes the screen without choosing a destination.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    class AreaAdapter extends SimpleRecyclerAdapter<AreaEntity> {

        AreaAdapter(Context context, List<AreaEntity> data) {
            super(context, R.layout.find_cityswitch_item_layout, data);
        }

        @Override
        protected void bindItem(CommonViewHolder holder, final AreaEntity item) {
            // The Chinese name is preferred, and an empty one falls back to the English name.
            if (!TextUtils.isEmpty(item.getCname())) {
                holder.getTextView(R.id.tv_city_name).setText(item.getCname());
            } else {
                holder.getTextView(R.id.tv_city_name).setText(item.getEname());
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The area travels as JSON text in the event, so a receiver gets a string to
                    // parse back into AreaEntity. The click itself does not finish the screen;
                    // onEvent does when this same event arrives.
                    BaseEvent baseEvent = new BaseEvent(BaseEvent.Type.CHENAGE_CITY);
                    baseEvent.setTransmitContent(JsonUtils.toJsonString(item));
                    EventBus.getDefault().post(baseEvent);
                }
            });
        }
    }
}
