/*
 * Lists the data packages ordered for one overseas card and lets the user open FillingActivity for
 * that card. The card arrives as a serialized OverseasEntity in the extras. onCreate builds the
 * list over an empty goods list and then asks TouristApi for the card's orders by its iccid. A
 * successful reply appends the parsed GoodEntity rows to goods and refreshes the adapter, which
 * was built over that same list object. Each row shows the package name, the remaining traffic and
 * the expiry.
 */
package com.talvovia.tourists.me.overseas;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.entity.GoodEntity;
import com.talvovia.tourists.entity.OverseasEntity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.utils.DateUtils;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.view.adapter.CommonViewHolder;
import com.talvovia.tourists.view.adapter.SimpleRecyclerAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class RemainingActivty extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_filling)
    TextView tvFilling;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Null when the extra is absent; loading and the filling button then both show an error toast
     * and stop.
     */
    private OverseasEntity overseasEntity;
    /**
     * Created in onCreate before the adapter is built; the adapter and the response handler both
     * work on this one list.
     */
    private List<GoodEntity> goods;
    SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");

    private void setupRecyclerView() {
        RemainingAdapter remainingAdapter = new RemainingAdapter(this,R.layout.me_remaining_item_layout,goods);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(remainingAdapter);
    }

    @OnClick({R.id.iv_back, R.id.tv_filling})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_filling:
                if (overseasEntity == null){
                    ToastUtils.showToast(this,"数据出错,请稍后再试");
                    return;
                }
                // The card is passed on under the same "OverseasEntity" key this activity reads it
                // from.
                Intent fillingIntent = new Intent(this,FillingActivity.class);
                Bundle fillingBundle = new Bundle();
                fillingBundle.putSerializable("OverseasEntity",overseasEntity);
                fillingIntent.putExtras(fillingBundle);
                startActivity(fillingIntent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_remaining_layout);
        ButterKnife.bind(this);
        goods = new ArrayList<>();

        // The cast throws ClassCastException if the extra holds some other Serializable type.
        if (getIntent().hasExtra("OverseasEntity")){
            overseasEntity = (OverseasEntity)getIntent().getExtras().getSerializable("OverseasEntity");
        }
        // The adapter must be set before loading starts, because the response handler calls
        // recyclerView.getAdapter() and would fail on null.
        setupRecyclerView();
        loadMealList();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void loadMealList(){
        if (overseasEntity == null){
            ToastUtils.showToast(this,"数据出错,请稍后再试");
            return;
        }

        WeakActivityListener pageListener = new WeakActivityListener(RemainingActivty.this) {
            public void handleResponse(String r) {
                super.onResponse(r);
                if (!TextUtils.isEmpty(r)){
                    if (JsonUtils.parseCode(r) == 0){
                        List<GoodEntity> temp = JsonUtils.parseListWithGson(JsonUtils.getDataField(r),GoodEntity.class);
                        // An empty or null parse leaves the list unchanged. Rows are appended, not
                        // replaced, so each successful call adds to what is shown.
                        if (temp != null && temp.size() > 0){
                            goods.addAll(temp);
                            recyclerView.getAdapter().notifyDataSetChanged();
                        }
                    }else{
                        // A non-zero code shows the server's message; an empty response is
                        // ignored.
                        ToastUtils.showToast(RemainingActivty.this,JsonUtils.getMessageField(r));
                    }
                }


            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        };
        TouristApi.fetchHyCardOrders(this,overseasEntity.getIccid(),pageListener);
    }



    /**
     * Binds one GoodEntity per row through SimpleRecyclerAdapter's bindItem hook.
     */
    class RemainingAdapter extends SimpleRecyclerAdapter<GoodEntity>{

        public RemainingAdapter(Context context, int itemLayoutId, List<GoodEntity> datas) {
            super(context, itemLayoutId, datas);
        }

        @Override
        protected void bindItem(CommonViewHolder holder, GoodEntity entity) {
            holder.getTextView(R.id.tv_name).setText(entity.getMealName());
            // A flow of -1 shows the unlimited-traffic text. Otherwise it shows flow minus
            // usedFlow with an M suffix, so 1024 and 300 give "724M".
            if (entity.getFlow() == -1){
                holder.getTextView(R.id.tv_vanule).setText("无限流量");
            }else{
                holder.getTextView(R.id.tv_vanule).setText((entity.getFlow() - entity.getUsedFlow())+"M");
            }
            // The expiry date appears only when the meal state is 1 and an expire time is present.
            // Any other state, or a missing time, shows the not-yet-enabled text.
            if (entity.getMealState() == 1 && !TextUtils.isEmpty(entity.getExpireTime())){
                holder.getTextView(R.id.tv_time).setText("有效期:截至"+DateUtils.formatDate(entity.getExpireTime()));
            }else{
                holder.getTextView(R.id.tv_time).setText("有效期:未启用");
            }

        }


    }
}
