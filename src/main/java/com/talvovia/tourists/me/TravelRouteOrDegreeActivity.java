/*
 * Lets the user pick travel regions or an education level from a fixed list and returns the choice
 * to the calling screen. The int extra type chooses the mode. A value of 1006, which is also the
 * default when the extra is missing, builds the region list with multi-select. Any other value
 * builds the education list, where checking one box unchecks the previous one. Each checkbox
 * change in RouteAdapter updates selectedItems, and the save menu item joins them with commas into
 * the route extra of the result before finishing.
 */
package com.talvovia.tourists.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.view.SmoothCheckBox;
import com.talvovia.tourists.view.adapter.CommonViewHolder;
import com.talvovia.tourists.view.adapter.SimpleRecyclerAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 选择旅游路线/学位等级
 **/
public class TravelRouteOrDegreeActivity extends BaseActivity {
    private final String logTag = "TravelRouteActivity";
    /**
     * Mode codes for the type extra; only routeType is ever compared, so any other value behaves
     * as degreeType.
     */
    private final int routeType = 1006;
    private final int degreeType = 1008;
    private int type = routeType;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * Labels shown in the list; RouteAdapter reads its count and its items from here.
     */
    private List<String> options = new ArrayList<>();
    /**
     * Current selection in check order; it may hold several entries in route mode and at most one
     * in degree mode.
     */
    private List<String> selectedItems = new ArrayList<>();
    /**
     * Box checked most recently in degree mode, kept so that a new check can clear it.
     */
    private SmoothCheckBox lastCheckedBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_traveroute_layout);
        ButterKnife.bind(this);

        if (getIntent().hasExtra("type")) {
            type = getIntent().getIntExtra("type", routeType);
        }
        initData();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.save_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        options.clear();
        options = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.save:
                // Joins the selections with a trailing comma and then trims it, so [A, B] becomes
                // "A,B" and an empty selection gives an empty string.
                Iterator<String> iterator = selectedItems.iterator();
                String data = "";
                while (iterator.hasNext()) {
                    data = data + iterator.next() + ",";
                }
                if (!TextUtils.isEmpty(data)) {
                    if (data.endsWith(",")) {
                        data = data.substring(0, data.length() - 1);
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("route", data);
                // Result code 0 carries the joined text under the route extra in both modes.
                setResult(0, intent);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initData() {
        if (type == routeType) {
            initToolbar("选路选择");
            options.add("欧洲");
            options.add("澳纽");
            options.add("国内");
            options.add("东南亚");
        } else {
            initToolbar("学历选择");
            options.add("大专");
            options.add("本科");
            options.add("中专");
            options.add("高中");
            options.add("初中");
            options.add("硕士");
            options.add("博士");
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        // The adapter gets no list; its count and items come from options through the overrides
        // below.
        RouteAdapter adapter = new RouteAdapter(this, R.layout.me_traverute_item_layout);
        recyclerview.setAdapter(adapter);

    }

    public class RouteAdapter extends SimpleRecyclerAdapter {

        public RouteAdapter(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
        }

        /**
         * Forwards to the String overload, since every option is a String.
         */
        @Override
        protected void bindItem(CommonViewHolder holder, Object item) {
            bindItem(holder, (String) item);
        }

        protected void bindItem(CommonViewHolder holder, String item) {
            holder.getTextView(R.id.tv_rute_name).setText(item);
            SmoothCheckBox scb = (SmoothCheckBox) holder.itemView.findViewById(R.id.scb);
            // Rebinding a recycled row replaces this listener, and the captured item is the label
            // for the row's current position.
            scb.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SmoothCheckBox scb, boolean isChecked) {
                    if (type == routeType) {
                        if (scb.isChecked()) {
                            // The contains check keeps duplicates out if the same label is
                            // reported as checked again.
                            if (!selectedItems.contains(item)) {
                                selectedItems.add(item);
                            }
                        } else {
                            if (selectedItems.contains(item)) {
                                selectedItems.remove(item);
                            }
                        }
                    } else {
                        if (scb.isChecked()) {
                            // The previous box is unchecked before the list is rewritten, so even
                            // if that uncheck calls back into this listener and clears the list,
                            // the new item is still added afterwards.
                            if (lastCheckedBox != null) {
                                lastCheckedBox.setChecked(false);
                            }
                            selectedItems.clear();
                            selectedItems.add(item);
                            lastCheckedBox = scb;
                        } else {
                            // Unchecking the selected box in degree mode leaves no selection at
                            // all.
                            selectedItems.clear();
                        }
                    }
                }
            });
        }

        public String getItem(int position) {
            return options.get(position);
        }

        @Override
        public int getItemCount() {
            return options.size();
        }
    }

}
