/*
 * Lets the user pick a country from a fixed grid of popular names or from a search screen, and
 * returns the choice to the caller. A tap in the grid finishes with result code 1001 and the name
 * in the "country" extra. A CHOOSE_CONTRY event on the EventBus closes this screen. The EventBus
 * registration made in onCreate is undone in onDestroy.
 */
package com.talvovia.tourists.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.find.SerchCityActivity;
import com.talvovia.tourists.view.adapter.CommonViewHolder;
import com.talvovia.tourists.view.adapter.SimpleRecyclerAdapter;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.BaseEvent;

import java.util.ArrayList;
import java.util.List;

public class CountrySelectorActivity extends BaseActivity {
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
    private List<String> hotList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_destination_switch_layout);
        ButterKnife.bind(this);
        // Registered before any event can reach onEvent. onDestroy unregisters it so the bus no
        // longer refers to a destroyed activity.
        EventBus.getDefault().register(this);
        initView();
        getData();
    }

    /**
     * Fills hotList with seventeen fixed country names in display order.
     */
    private void getData() {
        hotList.add("德国");
        hotList.add("瑞士");
        hotList.add("荷兰");
        hotList.add("老挝");
        hotList.add("文莱");
        hotList.add("美国");
        hotList.add("菲律宾");
        hotList.add("日本");
        hotList.add("越南");
        hotList.add("柬埔寨");
        hotList.add("中国");
        hotList.add("泰国");
        hotList.add("新加坡");
        hotList.add("马来西亚");
        hotList.add("法国");
        hotList.add("印尼");
        hotList.add("北马里亚纳群岛");
    }

    @OnClick({R.id.ll_serch})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_serch:
                // Opens the search screen with the "login" extra and leaves this screen running
                // underneath it.
                startActivity(new Intent(CountrySelectorActivity.this, SerchCityActivity.class).putExtra("login", true));
                break;
        }
    }

    private void initView() {
        initToolbar("选择国家");
        // The history section is hidden; only the hot grid, four columns wide, is used.
        llHistory.setVisibility(View.GONE);
        GridLayoutManager linearLayoutHistory = new GridLayoutManager(CountrySelectorActivity.this, 4);
        recyclerViewHot.setLayoutManager(linearLayoutHistory);
        // The last argument 1 turns off the ten-item cap in getItemCount.
        CityAdapter cityAdapter = new CityAdapter(CountrySelectorActivity.this, R.layout.find_cityswitch_item_layout, hotList, 1);
        recyclerViewHot.setAdapter(cityAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(BaseEvent baseEvent) {
        if (baseEvent.getEventType() == BaseEvent.Type.CHOOSE_CONTRY) {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow closes the screen without setting a result.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Grid adapter whose items are country names. Each cell returns its name to the caller and
     * closes the screen.
     */
    class CityAdapter extends SimpleRecyclerAdapter<String> {
        private int limitToTen = 0;

        public CityAdapter(Context context, int layoutId, List<String> data, int limitToTen) {
            super(context, layoutId, data);
            this.limitToTen = limitToTen;
        }

        @Override
        protected void bindItem(CommonViewHolder holder, final String city) {
            holder.getTextView(R.id.tv_city_name).setText(city);
            holder.getTextView(R.id.tv_city_name).setBackgroundResource(R.drawable.common_e1e1e1_bg);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("country", city );
                    // The caller reads result code 1001 together with the "country" extra.
                    setResult(1001, intent);
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            // When limitToTen is 0 the list is cut to ten cells, so 17 names show 10. Any other
            // value, or ten items or fewer, falls back to the base count.
            if (limitToTen == 0 && items.size() > 10) {
                return 10;
            }

            return super.getItemCount();
        }
    }
}
