/*
 * Lets the user pick a data plan for an overseas card, enter its iccid and move on to payment.
 * onCreate binds the views, builds the three lists, reads the card passed in and sets up the plan
 * grid; loadGoods then fetches areas, goods and plans. handleGoodsResponse fills the lists,
 * selects the first plan and calls locateCurrentArea, which may pick an area from the last known
 * city or country. A type 1 plan takes its priced entry from goods by mealId; any other plan needs
 * an area, chosen by location or through DestinationSelectorActivity, and updatePrice finds the
 * entry by areaId. Whatever ends up in selectedDetail is what the buy button sends to
 * OverseasPayActivity, together with the iccid that was typed or scanned via SweepYardActivity.
 */
package com.talvovia.tourists.me.overseas;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.entity.AreaEntity;
import com.talvovia.tourists.entity.GoodEntity;
import com.talvovia.tourists.entity.OverseasEntity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.UsageTracker;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.view.LoadingDialog;
import com.talvovia.tourists.view.adapter.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class FillingActivity extends BaseActivity {
    @BindView(R.id.iv_sweep)
    ImageView ivSweep;
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.tv_destination)
    TextView tvDestination;
    @BindView(R.id.rl_destination)
    RelativeLayout rlDestination;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_details)
    LinearLayout llDetails;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_suport_area)
    TextView tvSuportArea;
    @BindView(R.id.tv_destination_title)
    TextView tvDestinationTitle;
    /**
     * Names of the areas from the last successful response, joined with "、". For example, areas A
     * and B give "A、B", which is shown in tvSuportArea.
     */
    private String  areaNames="";

    /**
     * Sets up a two-column vertical grid backed by the meals list, so it must run after
     * ButterKnife.bind and after meals is created, as onCreate does. It also pre-fills the iccid
     * from the card passed in. Both the area label and the destination row stay hidden until
     * selectMeal decides which one the chosen plan needs.
     */
    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        manager.setOrientation(GridLayoutManager.VERTICAL);	//设置为纵向
        manager.setSmoothScrollbarEnabled(true);				//设置为顺滑滚动
        recyclerView.setLayoutManager(manager);
        mealAdapter = new FillingAdapter(this, meals);
        recyclerView.setAdapter(mealAdapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(this,getResources().getDimensionPixelSize(R.dimen.item_margin_top)));
        recyclerView.setNestedScrollingEnabled(false);
        if (overseas != null) {
            etInput.setText(overseas.getIccid());
        }
        mealAdapter.setOnItemSelectListener(new FillingAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(GoodEntity entity) {
                selectMeal(entity);
            }
        });
        tvSuportArea.setVisibility(View.GONE);
        rlDestination.setVisibility(View.GONE);
    }

    /**
     * Makes entity the current plan and rebuilds the price and details. A null entity is ignored
     * and the previous selection stays. A type 1 plan is priced on its own: it uses the first
     * goods entry whose mealId equals the plan id and shows the supported-areas label. Any other
     * type shows the destination row instead and defers to updatePrice, so with no area chosen the
     * price stays blank and selectedDetail stays null.
     */
    private void selectMeal(GoodEntity entity) {
        if (entity != null) {
            selectedMeal = entity;
            llDetails.removeAllViews();
            tvMoney.setText("");
            if (entity.getType() == 1) {
                selectedDetail = null;
                for (GoodEntity goods : goods) {
                    if (entity.getId().equals(goods.getMealId())) {
                        selectedDetail = goods;
                        break;
                    }
                }
                if (selectedDetail != null) {
                    // The rate is divided by 100.0 before display, so a rate of 1990 shows as
                    // ￥19.9 and a rate of 2000 shows as ￥20.0.
                    tvMoney.setText("￥"+selectedDetail.getRate()/100.0);
                    showDetails();
                }
                tvSuportArea.setVisibility(View.VISIBLE);
                rlDestination.setVisibility(View.GONE);
            } else {
                selectedDetail = null;
                llDetails.removeAllViews();
                tvMoney.setText("");
                tvSuportArea.setVisibility(View.GONE);
                rlDestination.setVisibility(View.VISIBLE);
                updatePrice();
            }
        }
    }

    /**
     * Inflates one detail row and appends it. showDetails clears llDetails before adding rows, so
     * rows from an earlier plan do not pile up.
     */
    private void addDetailItem(String text) {
        View view = LayoutInflater.from(this).inflate(R.layout.me_filling_details_layout, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_item);
        textView.setText(text);
        llDetails.addView(view);
    }

    /**
     * Uses the first goods entry whose areaId equals the chosen area's id. It does nothing unless
     * an area is set and the current plan is not type 1, so an area found by location never
     * reprices a type 1 plan. When no entry matches, the price stays blank and selectedDetail
     * becomes null, which makes the buy button refuse.
     */
    private void updatePrice() {
        if (selectedArea != null && (selectedMeal == null || selectedMeal.getType() != 1)) {
            selectedDetail = null;
            tvMoney.setText("");
            llDetails.removeAllViews();
            for (GoodEntity entity : goods) {
                if (selectedArea.getId().equals(entity.getAreaId())) {
                    selectedDetail = entity;
                    break;
                }
            }
            if (selectedDetail != null) {
                tvMoney.setText("￥"+selectedDetail.getRate()/100.0);
                showDetails();
            }
        }
    }


    /**
     * A response code of 0 counts as success; any other code shows the server message. The data
     * object carries three lists: areas, hyGoods and hyMeals. Each one replaces the stored list
     * only when it parses to a non-empty list, so a missing or empty list keeps what was loaded
     * before. The first plan is selected before locateCurrentArea runs, so the area it matches is
     * priced against that plan.
     */
    private void handleGoodsResponse(String response) {
        if (JsonUtils.parseCode(response) ==0) {
            List<AreaEntity> areaEntities = JsonUtils.parseListWithGson(JsonUtils.getStringField(JsonUtils.getDataField(response), "areas"), AreaEntity.class);
            if (areaEntities != null && areaEntities.size() > 0) {
                areaList.clear();
                areaList.addAll(areaEntities);
                areaNames="";
                for(AreaEntity areaEntity :areaList) {
                    areaNames+= areaEntity.getName()+"、";
                }
                // Drops the separator left by the loop, so "A、B、" becomes "A、B".
                if (!TextUtils.isEmpty(areaNames) && areaNames.endsWith("、")) {
                    areaNames = areaNames.substring(0,areaNames.length()-1);
                }
                tvSuportArea.setText("支持地区:"+areaNames);

            }

            List<GoodEntity> gs = JsonUtils.parseListWithGson(JsonUtils.getStringField(JsonUtils.getDataField(response), "hyGoods"), GoodEntity.class);
            if (gs != null && gs.size() > 0) {
                goods.clear();
                goods.addAll(gs);
            }

            List<GoodEntity> ms = JsonUtils.parseListWithGson(JsonUtils.getStringField(JsonUtils.getDataField(response), "hyMeals"), GoodEntity.class);
            if (ms != null && ms.size() > 0) {
                meals.clear();
                meals.addAll(ms);
            }
            // The adapter was built over meals, and that list is refilled in place, so the adapter
            // is told to redraw.
            mealAdapter.notifyDataSetChanged();
            if (meals != null && meals.size() > 0) {
                // Points both the adapter's selection and this activity's selection at the first
                // plan.
                mealAdapter.selectItem(meals.get(0));
                selectMeal(meals.get(0));
            }

            locateCurrentArea();

        } else {
            ToastUtils.showToast(this,JsonUtils.getMessageField(response));
        }

    }

    /**
     * Reads selectedDetail's detail as a JSON string. Each of the keys net, companies, APN, flow,
     * rule, share, active and "valid " (with its trailing space, as written) adds one labelled
     * row, in that order, and only when its value is non-empty. With no detail, no rows are shown.
     */
    private void showDetails() {
        llDetails.removeAllViews();
        if (selectedDetail != null && !TextUtils.isEmpty(selectedDetail.getDetail())) {
            if (!TextUtils.isEmpty(JsonUtils.getStringField(selectedDetail.getDetail(), "net"))) {
                //使用网络
                addDetailItem("使用网络:" + JsonUtils.getStringField(selectedDetail.getDetail(), "net"));
            }

            if (!TextUtils.isEmpty(JsonUtils.getStringField(selectedDetail.getDetail(), "companies"))) {
                //运营商
                addDetailItem("运营商:" + JsonUtils.getStringField(selectedDetail.getDetail(), "companies"));
            }

            if (!TextUtils.isEmpty(JsonUtils.getStringField(selectedDetail.getDetail(), "APN"))) {
                //APN
                addDetailItem("APN:" + JsonUtils.getStringField(selectedDetail.getDetail(), "APN"));
            }

            if (!TextUtils.isEmpty(JsonUtils.getStringField(selectedDetail.getDetail(), "flow"))) {
                //套餐内含
                addDetailItem("套餐内含:" + JsonUtils.getStringField(selectedDetail.getDetail(), "flow"));
            }

            if (!TextUtils.isEmpty(JsonUtils.getStringField(selectedDetail.getDetail(), "rule"))) {
                //流量规则
                addDetailItem("流量规则:" + JsonUtils.getStringField(selectedDetail.getDetail(), "rule"));
            }

            if (!TextUtils.isEmpty(JsonUtils.getStringField(selectedDetail.getDetail(), "share"))) {
                //热点分享
                addDetailItem("热点分享:" + JsonUtils.getStringField(selectedDetail.getDetail(), "share"));
            }

            if (!TextUtils.isEmpty(JsonUtils.getStringField(selectedDetail.getDetail(), "active"))) {
                //激活方式
                addDetailItem("激活方式:" + JsonUtils.getStringField(selectedDetail.getDetail(), "active"));
            }

            if (!TextUtils.isEmpty(JsonUtils.getStringField(selectedDetail.getDetail(), "valid "))) {
                //有效期
                addDetailItem("有效期:" + JsonUtils.getStringField(selectedDetail.getDetail(), "valid "));
            }
        }
    }

    /**
     * Areas from the server. They are passed as JSON to the destination selector and searched by
     * locateCurrentArea.
     */
    private List<AreaEntity> areaList;
    /**
     * Set by a location match or by the selector result. It only prices plans that are not type 1,
     * and its id is sent to payment when it is set.
     */
    private AreaEntity selectedArea;
    private List<GoodEntity> meals;
    private List<GoodEntity> goods;
    private GoodEntity selectedMeal;
    /**
     * The priced entry on screen; null means nothing can be bought yet.
     */
    private GoodEntity selectedDetail;
    private FillingAdapter mealAdapter;
    /**
     * The card passed in under the OverseasEntity extra; only its iccid is used, to pre-fill the
     * input.
     */
    private OverseasEntity overseas;


    /**
     * Requests the goods page and shows a loading dialog, which handleResponse hides again. An
     * empty response only shows a retry toast; anything else goes to handleGoodsResponse.
     * onResponse casts the result to String and hands it to handleResponse, which first passes it
     * to the base listener.
     */
    private void loadGoods() {
        TouristApi.fetchOrderPage(this, new WeakActivityListener(this) {
            public void handleResponse(String s) {
                super.onResponse(s);
                LoadingDialog.hideLoading(FillingActivity.this);
                if (TextUtils.isEmpty(s)) {
                    ToastUtils.showToast(FillingActivity.this,"获取数据出错，请稍后再试");
                } else {
                    handleGoodsResponse(s);
                }
            }

            @Override
            public void onResponse(Object o) {
                handleResponse((String) o);
            }
        });
        LoadingDialog.showLoading(this);
    }


    //如果定位当前的位置存在于套餐列表里就自动选择
    private void locateCurrentArea() {
        // Selects the first area, in list order, whose name equals the last city or the last
        // country. Both names are tested on each area before moving to the next, so with areas
        // [Japan, Tokyo], city Tokyo and country Japan, the result is Japan. Nothing changes on an
        // empty or failed response, when both names are empty, or when no area matches.
        TouristApi.fetchLastCityAndCountry(this, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if (!TextUtils.isEmpty(s) && JsonUtils.parseCode(s) == 0) {
                    String lastCityName = JsonUtils.getStringField(JsonUtils.getDataField(s), "cityName");
                    String lastCountryName = JsonUtils.getStringField(JsonUtils.getDataField(s), "countryName");

                    if (TextUtils.isEmpty(lastCityName) && TextUtils.isEmpty(lastCountryName)){
                        return;
                    }

                    for (AreaEntity area : areaList) {
                        if (!TextUtils.isEmpty(lastCityName) && area.getName().equals(lastCityName)) {
                            selectedArea = area;
                            tvDestination.setText(selectedArea.getName());
                            updatePrice();
                            break;
                        } else if (!TextUtils.isEmpty(lastCountryName) && area.getName().equals(lastCountryName)) {
                            selectedArea = area;
                            tvDestination.setText(selectedArea.getName());
                            updatePrice();
                            break;
                        }
                    }

                }
            }
        });
    }

    /**
     * Request 0 comes back from the destination selector and request 1 from the scanner. The
     * result code is not checked, so only whether data and its extras are present decides what
     * changes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            //选择目的地
            if (data != null) {
                if (data.hasExtra("selectArea") && !TextUtils.isEmpty(data.getStringExtra("selectArea"))) {
                    // The selector returns the chosen area as JSON under selectArea. The area is
                    // stored even with no plan selected, but the label and price are only
                    // refreshed when a plan exists.
                    selectedArea = JsonUtils.fromJson2(data.getStringExtra("selectArea"), AreaEntity.class);
                    if (selectedArea != null && selectedMeal != null) {
                        tvDestination.setText(selectedArea.getName());
                        updatePrice();
                    }
                }
            }
        } else if (requestCode == 1){
            if (data != null) {
                String result = data.getStringExtra("result");
                if (!TextUtils.isEmpty(result)) {
                    etInput.setText(result);
                    etInput.setClickable(true);
                }
            }
        }
    }

    @OnClick({R.id.iv_sweep, R.id.rl_destination,R.id.tv_buy,R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_sweep:
                Intent sweepIntent=new Intent(FillingActivity.this, SweepYardActivity.class);
                startActivityForResult(sweepIntent,1);
                break;
            case R.id.rl_destination:
                //选择目的地
                if (areaList.size() > 0) {
                    // Only runs once areas have loaded. The selector gets the full list and, if
                    // one is set, the current area under selectorArea.
                    String json = JsonUtils.toJsonString(areaList);
                    Intent intent = new Intent(this, DestinationSelectorActivity.class);
                    intent.putExtra("json", json);
                    if (selectedArea != null) {
                        intent.putExtra("selectorArea", JsonUtils.toJsonString(selectedArea));
                    }
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.tv_buy:
                // Checks are applied in order: the iccid must be non-empty, it must be exactly 20
                // characters (19 or 21 both fail), and a priced entry must be selected. The entry
                // goes to payment as JSON along with the iccid. areaId is added only when an area
                // is set, which a type 1 plan need not have.
                if(TextUtils.isEmpty(etInput.getText())){
                    ToastUtils.showToast(this,"请输入iccid号");
                }else if(etInput.getText().length()!=20){
                    ToastUtils.showToast(this,"请输入正确的iccid号");
                }else  if(selectedDetail==null){
                    ToastUtils.showToast(this,"请选择套餐地区");
                } else {
                    Intent intent=new Intent(this,OverseasPayActivity.class);
                    intent.putExtra("json",JsonUtils.toJsonString(selectedDetail));
                    intent.putExtra("iccid",etInput.getText().toString());
                    if (selectedArea!=null){
                        intent.putExtra("areaId", selectedArea.getId());
                    }
                    startActivity(intent);

                }
                break;
        }
    }

    /**
     * Order matters here. Views are bound before initRecyclerView touches them, the lists exist
     * before the adapter is given meals, and the card extra is read before the iccid is
     * pre-filled. Loading starts last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_filling_layout);
        ButterKnife.bind(this);
        areaList = new ArrayList<>();
        goods = new ArrayList<>();
        meals = new ArrayList<>();
        if (getIntent().hasExtra("OverseasEntity")) {
            // OverseasActivity puts the card in as a Serializable under this key.
            overseas = (OverseasEntity) getIntent().getExtras().get("OverseasEntity");
        }
        initRecyclerView();
        loadGoods();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Records the time from startTime to now under the tag "7", then resets startTime to 0.
        // startTime is not declared in this class, so it is inherited.
        UsageTracker.recordDuration(this, startTime, System.currentTimeMillis(), "7");
        startTime = 0;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
