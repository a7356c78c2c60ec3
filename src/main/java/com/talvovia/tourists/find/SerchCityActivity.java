/*
 * Searches regions by name and lists the matches with the typed keyword highlighted. Clicking a
 * match posts it as JSON through EventBus and closes the screen. Intent extras fix the mode:
 * country-only or country and city, and which event type a choice posts. searchCity fills the
 * shared cityList and records searchKeyword, which CityAdapter reads when it binds each row.
 */
package com.talvovia.tourists.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.entity.AreaEntity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.view.adapter.CommonViewHolder;
import com.talvovia.tourists.view.adapter.SimpleRecyclerAdapter;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.BaseEvent;

import java.util.ArrayList;
import java.util.List;

public class SerchCityActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_serch)
    ImageView ivSerch;
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.btn_serch)
    Button btnSerch;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.no_data)
    LinearLayout noData;
    /**
     * One list instance shared with the adapter; it is cleared and refilled in place, then the
     * adapter is notified.
     */
    private List<AreaEntity> cityList = new ArrayList<>();
    /**
     * Country mode changes the input hint and sends 1 instead of 0 as the search's first int.
     */
    private boolean searchCountry;
    private boolean advisorToUser;
    /**
     * Set when a request is sent and read by the adapter at bind time, so rows are highlighted
     * with the latest searched text.
     */
    private String searchKeyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_serch_city_layout);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // Both extras default to false when absent.
        searchCountry = intent.getBooleanExtra("search_country", false);
        advisorToUser = intent.getBooleanExtra("advisor_to_user", false);

        setupList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

    private void setupList() {
        if (searchCountry) {
            etInput.setHint("输入国家");
        } else {
            etInput.setHint("输入国家地区/城市");
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        CityAdapter adapter = new CityAdapter(this, R.layout.find_city_item_layout, cityList);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    private void searchCity() {
        // A new listener is made for each search. Empty responses are ignored silently.
        WeakActivityListener listener = new WeakActivityListener(this) {
            @Override
            public void onResponse(Object response) {
                String json = (String) response;
                super.onResponse(json);
                if (!TextUtils.isEmpty(json)) {
                    // Code 0 means success; any other code shows the server's message and leaves
                    // the current list untouched.
                    if (JsonUtils.parseCode(json) == 0) {//0 成功
                        // The list is cleared before parsing, so a successful empty result empties
                        // it and shows the no-data view.
                        cityList.clear();
                        List<AreaEntity> cities = JsonUtils.parseListWithGson(JsonUtils.getDataField(json), AreaEntity.class);
                        // The parser may return null, which is treated like an empty result.
                        if (cities != null && cities.size() > 0) {
                            cityList.addAll(cities);
                        }
                        if (cityList.size() > 0) {
                            noData.setVisibility(View.GONE);
                        } else {
                            ToastUtils.showToast(SerchCityActivity.this, "没有您想要的结果");
                            noData.setVisibility(View.VISIBLE);
                        }
                        recyclerView.getAdapter().notifyDataSetChanged();
                    } else {
                        ToastUtils.showToast(SerchCityActivity.this, JsonUtils.getMessageField(json));
                    }
                }
            }
        };

        // Records the keyword used both for the request and for later highlighting.
        if (!TextUtils.isEmpty(etInput.getText())) {
            searchKeyword = etInput.getText().toString();
        } else {
            searchKeyword = "";
        }
        // The first int is 1 in country mode and 0 otherwise.
        TouristApi.searchRegionsByName(this, searchCountry ? 1 : 0, searchKeyword, 100, listener);
    }

    @OnClick({R.id.iv_back, R.id.btn_serch})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_serch:
                // Empty input shows a toast and sends no request.
                if (TextUtils.isEmpty(etInput.getText())) {
                    ToastUtils.showToast(this, "请输入搜索内容");
                } else {
                    searchCity();
                }
                break;
        }
    }

    class CityAdapter extends SimpleRecyclerAdapter<AreaEntity> {

        public CityAdapter(Context context, int itemLayoutId, List<AreaEntity> data) {
            super(context, itemLayoutId, data);
        }

        /**
         * Only the first occurrence is coloured. For example, "Shanghai" with "hai" gives indexOf
         * 5 and a span over 5 to 8. Names without the keyword are returned uncoloured.
         */
        public SpannableStringBuilder highlightKeyword(String name, String keyword) {
            SpannableStringBuilder builder = new SpannableStringBuilder(name);
            if (name.contains(keyword)) {
                int startIndex = name.indexOf(keyword);
                ForegroundColorSpan foregroundColorSpan =
                        new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_ff8900));
                builder.setSpan(foregroundColorSpan, startIndex, startIndex + keyword.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            return builder;
        }

        @Override
        protected void bindItem(CommonViewHolder holder, final AreaEntity area) {
            // The Chinese name is preferred; the English name is used when it is empty.
            if (!TextUtils.isEmpty(area.getCname())) {
                holder.getTextView(R.id.tv_name).setText(highlightKeyword(area.getCname(), searchKeyword));
            } else {
                holder.getTextView(R.id.tv_name).setText(highlightKeyword(area.getEname(), searchKeyword));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the presence of the "login" extra matters, not its value. With it,
                    // advisorToUser picks between two country-choice events; without it, a
                    // city-change event is posted.
                    if (getIntent().hasExtra("login")) {
                        BaseEvent selectAreaEvent;
                        if (advisorToUser) {
                            selectAreaEvent = new BaseEvent(BaseEvent.Type.CHOOSE_COUNTRY_ADVISOR);
                        } else {
                            selectAreaEvent = new BaseEvent(BaseEvent.Type.CHOOSE_CONTRY);
                        }
                        selectAreaEvent.setTransmitContent(JsonUtils.toJsonString(area));
                        EventBus.getDefault().post(selectAreaEvent);
                        // The screen closes right after posting, so one choice is sent per visit.
                        finish();
                    } else {
                        //发送消息到目的页面
                        BaseEvent selectAreaEvnet = new BaseEvent(BaseEvent.Type.CHENAGE_CITY);
                        selectAreaEvnet.setTransmitContent(JsonUtils.toJsonString(area));
                        EventBus.getDefault().post(selectAreaEvnet);
                        finish();
                    }
                }
            });
        }
    }

}
