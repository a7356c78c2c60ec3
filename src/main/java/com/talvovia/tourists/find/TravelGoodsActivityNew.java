/*
 * Shows the same checklist of carry items, laid out as an outer RecyclerView whose wrapping
 * adapter holds the item list as a header view and a note text as a footer view.
 * setupOuterRecyclerView must run first, because it creates innerRecyclerView and footerText,
 * which setGoodsAdapter and the carrying-items reply write to. Items come from the "GOODS_LIST"
 * preference cache or, when that is empty, from the goods request. Each list shown gets a fresh
 * GoodsAdapter, whose selection map drives the selected/total counter and the unselected-only
 * filter.
 */
package com.talvovia.tourists.find;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.BMapManager;
import com.talvovia.tourists.HeaderFooterAdapter;
import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.entity.GoodsEntity;
import com.talvovia.tourists.entity.GoodsGroupEntity;
import com.talvovia.tourists.entity.GoodsListEntity;
import com.talvovia.tourists.entity.GroupEntity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.utils.PreferenceUtils;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.view.LoadingDialog;
import com.talvovia.tourists.widget.CustomerRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TravelGoodsActivityNew extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_goods)
    TextView tvGoods;
    @BindView(R.id.tv_goods_num)
    TextView tvGoodsNum;
    @BindView(R.id.iv_btn)
    ImageView ivBtn;
    @BindView(R.id.tv_uncomplete)
    TextView tvUncomplete;
    @BindView(R.id.rv_outside)
    RecyclerView rvOutside;
    /**
     * Created in createBodyView rather than bound, because it lives inside the inflated header
     * layout; null until setupOuterRecyclerView runs.
     */
    private CustomerRecyclerView innerRecyclerView;
    /**
     * Taken from the footer layout in createFooterView; holds either the carrying-items note or
     * the placeholder text.
     */
    private TextView footerText;

    private Context context;
    /**
     * Starts false; onClick flips it after each swap between the full list and the unselected-only
     * list.
     */
    private boolean showingAll;
    /**
     * Always the full list; the filtered view is built from it and countLabel totals over it.
     */
    private List<GoodsGroupEntity> goodsGroups;
    /**
     * Replaced on each setGoodsAdapter call; null until the first list is set, which the
     * instance-state methods check.
     */
    private GoodsAdapter adapter;
    @BindView(R.id.ll_no_network)
    LinearLayout ll_no_network;
    /**
     * Outer adapter built with null as its data argument; its content here is the header and
     * footer added in setupOuterRecyclerView.
     */
    private HeaderFooterAdapter wrapperAdapter;

    /**
     * 设置外部RecyclerView，内部是排列着的商品列表RecyclerView
     */
    private void setupOuterRecyclerView() {
        LinearLayoutManager llm = new LinearLayoutManager(this);
        rvOutside.setLayoutManager(llm);
        // Auto-measure lets the manager size the outer list around content whose height changes,
        // such as the inner list.
        llm.setAutoMeasureEnabled(true);

        // The body is added as the header and the note as the footer, so the item list comes
        // before the note.
        wrapperAdapter = new HeaderFooterAdapter(null);
        wrapperAdapter.addHeaderView(createBodyView());
        wrapperAdapter.addFooterView(createFooterView());
        rvOutside.setAdapter(wrapperAdapter);
    }

    /**
     * 设置商品适配器
     * @param goodsGroups 商品分组对象
     */
    private void setGoodsAdapter(List<GoodsGroupEntity> goodsGroups) {
        // A new adapter each call; countLabel and filterUnselectedGroups read this adapter's
        // selection map.
        adapter = new GoodsAdapter(context, goodsGroups);
        // On every full data change the counter is recomputed from this adapter's map.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // 商品数统计
                tvGoodsNum.setText(countLabel());
            }
        });
        // innerRecyclerView must already exist, which the call to setupOuterRecyclerView in
        // onCreate ensures.
        innerRecyclerView.setAdapter(adapter);
    }

    /**
     * 创建内部的RecyclerView
     */
    private View createBodyView() {
        // Inflated with no parent, so the root's layout params from the XML are not applied here.
        View innerView = LayoutInflater.from(this).inflate(R.layout.item_travel_goods_rv_normal, null);
        innerRecyclerView = (CustomerRecyclerView) innerView.findViewById(R.id.recycler_view);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        // Auto-measure lets the inner list report its full content height inside the outer list.
        llm.setAutoMeasureEnabled(true);
        innerRecyclerView.setLayoutManager(llm);

        return innerView;
    }

    /**
     * Inflates the footer layout and keeps its tv_footer text so requestCarryingItems can fill it
     * later.
     */
    private View createFooterView() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.item_travel_goods_rv_footer, null);
        footerText = (TextView) headerView.findViewById(R.id.tv_footer);

        return headerView;
    }

    /**
     * 获取必携物品
     */
    private void requestGoodsList() {
        // All parsing and UI work happens in handleResponse; onResponse only casts the result to
        // String and forwards it.
        final WeakActivityListener listener = new WeakActivityListener(this) {
            public void handleResponse(String response) {
                super.onResponse(response);
                Log.e("TravelGoodsActivity", "onResponse: " + response);

                // Empty reply: hide the loading dialog and toast a failure; goodsGroups and the
                // inner list stay as they were.
                if (TextUtils.isEmpty(response)) {
                    LoadingDialog.hideLoading(BMapManager.getContext());
                    ToastUtils.showToast(BMapManager.getContext(), "获取数据失败");

                } else {
                    // Only code 0 builds the list; any other code hides the dialog and toasts the
                    // message field of the reply.
                    final int code = JsonUtils.parseCode(response);
                    if (code == 0) { // 加载成功
                        final String data = JsonUtils.getStringField(response, "data");
                        List<GoodsListEntity> list = JsonUtils.parseList(data, GoodsListEntity.class);

                        // A new list replaces the one from onCreate, so no earlier groups remain.
                        goodsGroups = new ArrayList<>();
                        for (GoodsListEntity entity : list) {
                            String image = entity.getImg();
                            String title = entity.getName();
                            List<String> items = entity.getChild();

                            List<GoodsEntity> list2 = new ArrayList<>();
                            for (String item : items) {
                                // Each item name is prefixed with its group title, e.g. title
                                // "Shoes" and item "Boots" give "Shoes-Boots"; the filter matches
                                // items to the selection map by name.
                                String goodsName = String.format("%s-%s", title, item);
                                GoodsEntity goodsEntity = new GoodsEntity(goodsName, false);
                                list2.add(goodsEntity);
                            }

                            GoodsGroupEntity ggEntity = new GoodsGroupEntity(image, title, list2);
                            goodsGroups.add(ggEntity);
                        }

                        // 保存必携物品列表到SP中
                        PreferenceUtils.putString(context, "GOODS_LIST", JsonUtils.toJsonString(goodsGroups));

                        // 清空已选中数据
                        Map tempMap = new HashMap();
                        // An empty map is stored under "GOODS_SELECT_LIST", so no earlier
                        // selection stays saved next to the new list.
                        PreferenceUtils.putString(context, "GOODS_SELECT_LIST", JsonUtils.toJsonString(tempMap));

                        // 显示“未完成”标签
                        tvUncomplete.setVisibility(View.VISIBLE);

                        // 显示展开按钮
                        ivBtn.setVisibility(View.VISIBLE);

                        // 设置必携物品列表
                        setGoodsAdapter(goodsGroups);

                        // 商品数统计
                        tvGoodsNum.setText(countLabel());

                        // The dialog is hidden through the activity context here, while the
                        // empty-reply branch passes the map library's context.
                        LoadingDialog.hideLoading(context);

                    } else {
                        LoadingDialog.hideLoading(context);
                        final String message = JsonUtils.getMessageField(response);
                        ToastUtils.showToast(TravelGoodsActivityNew.this, message);
                    }
                }
            }

            @Override
            public void onResponse(Object o) {
                handleResponse((String) o);
            }
        };

        // The request is started first and the dialog shown right after; each of the three
        // branches of handleResponse hides it again.
        TouristApi.fetchGoodsList(this, listener);
        LoadingDialog.showLoading(this);
    }

    /**
     * 获取备注说明
     */
    private void requestCarryingItems() {
        // Fetches the tour's base info and writes its carrying-items note into the footer text.
        WeakActivityListener responseListener = new WeakActivityListener(TravelGoodsActivityNew.this) {
            public void handleResponse(String response) {
                super.onResponse(response);
                // An empty reply only shows a toast; the footer text keeps its current value.
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast(TravelGoodsActivityNew.this, "获取数据出错");

                } else {
                    final int code = JsonUtils.parseCode(response);
                    if (code == 0) { // 获取成功
                        // On code 0 the data field is parsed into GroupEntity and its note goes
                        // into the footer; an empty note shows the placeholder "暂无" instead.
                        GroupEntity groupEntity = JsonUtils.fromJson2(JsonUtils.getDataField(response), GroupEntity.class);

                        final String note = groupEntity.getCarryingItems();
                        if (!TextUtils.isEmpty(note)) {
                            footerText.setText(note);
                        } else {
                            footerText.setText("暂无");
                        }

                    } else {
                        final String message = JsonUtils.getMessageField(response);
                        ToastUtils.showToast(TravelGoodsActivityNew.this, message);
                    }
                }
            }

            @Override
            public void onResponse(Object o) {
                handleResponse((String) o);
            }
        };

        TouristApi.fetchTourBaseInfo(this, responseListener);
    }

    /**
     * 过滤已选中的小标签（不包含title），用于“只看未完成”的列表
     */
    private List<GoodsGroupEntity> filterUnselectedGroups() {
        // Builds new group objects instead of editing goodsGroups, so the full list stays intact
        // for switching back.
        List<GoodsGroupEntity> newGoodsGroups = new ArrayList<>();

        Map<String, Boolean> selectedMap = adapter.getSelectedMap();
        for (GoodsGroupEntity groupEntity : goodsGroups) {
            String image = groupEntity.getImage();
            String title = groupEntity.getTitle();

            List<GoodsEntity> itemsList = new ArrayList<>();
            List<GoodsEntity> entities = groupEntity.getItems();
            for (GoodsEntity entity : entities) {
                String name = entity.getName();

                // An item counts as done only when the map holds true for its name; a missing name
                // or false keeps it. E.g. map {"Shoes-Boots": true} and group Shoes with Boots and
                // Socks leaves only Socks.
                boolean flag = false;
                if (selectedMap.containsKey(name)) {
                    flag = selectedMap.get(name);
                }

                if (!flag) {
                    itemsList.add(entity);
                }
            }

            // Groups whose items are all selected are dropped, so no title is shown without items.
            if (itemsList.size() > 0) {
                GoodsGroupEntity newEntity = new GoodsGroupEntity(image, title, itemsList);
                newGoodsGroups.add(newEntity);
            }
        }

        return newGoodsGroups;
    }

    /**
     * 计算商品数统计
     */
    private String countLabel() {
        // Selected counts the true values in the adapter's map; total counts the items of every
        // group in goodsGroups. E.g. groups of 3 and 2 items with map {a: true, b: false, c: true}
        // give "2/5".
        int selected = 0;
        int total = 0;
        Map<String, Boolean> selectedMap = adapter.getSelectedMap();

        // 计算已选中数量
        for (Map.Entry<String, Boolean> entry : selectedMap.entrySet()) {
            if (entry.getValue()) {
                selected++;
            }
        }

        // 计算总数
        for (GoodsGroupEntity goodsGroup : goodsGroups) {
            List<GoodsEntity> entities = goodsGroup.getItems();
            total += entities.size();
        }

        return String.format("%s/%s", selected, total);
    }

    @OnClick({R.id.iv_back, R.id.iv_btn, R.id.tv_goods_num})
    public void onClick(View v) {
        // tv_goods_num is bound to this handler but matches no case, so its clicks change nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_btn:
                // When true, the full list returns with the btn_close image; otherwise only
                // unselected items are shown with btn_open. The flag flips only after the new list
                // is set.
                if (showingAll) {
                    ivBtn.setImageResource(R.drawable.btn_close);
                    setGoodsAdapter(goodsGroups);
                } else {
                    ivBtn.setImageResource(R.drawable.btn_open);
                    List<GoodsGroupEntity> groupsList = filterUnselectedGroups();
                    setGoodsAdapter(groupsList);
                }
                showingAll = !showingAll;
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view and the binding must come before setupOuterRecyclerView, which uses the
        // bound rvOutside.
        setContentView(R.layout.activity_travel_goods_new);
        ButterKnife.bind(this);
        context = this;
        goodsGroups = new ArrayList<>();
        // Creates innerRecyclerView and footerText; both the list setup below and the
        // carrying-items reply depend on them.
        setupOuterRecyclerView();

        // A non-empty cache skips the network request; on this path "GOODS_SELECT_LIST" is not
        // written.
        String goodsList = PreferenceUtils.getString(context, "GOODS_LIST", "");
        if (TextUtils.isEmpty(goodsList)) {
            requestGoodsList();
        } else {
            // 加载SP中的必携物品列表
            goodsGroups = JsonUtils.parseList(goodsList, GoodsGroupEntity.class);
            setGoodsAdapter(goodsGroups);

            // 显示“未完成”标签
            tvUncomplete.setVisibility(View.VISIBLE);

            // 显示展开按钮
            ivBtn.setVisibility(View.VISIBLE);

            // 商品数统计
            tvGoodsNum.setText(countLabel());
        }

        // Runs on every creation, whichever path filled the list.
        requestCarryingItems();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // adapter is still null if the goods request has not answered yet, so state is passed on
        // only once a list exists.
        if (adapter != null) {
            adapter.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same null guard as on restore; before the first list there is no adapter state to save.
        if (adapter != null) {
            adapter.onSaveInstanceState(outState);
        }
    }
}
