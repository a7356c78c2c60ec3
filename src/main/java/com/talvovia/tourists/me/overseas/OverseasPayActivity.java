/*
 * Shows one overseas data package with its price, starts a payment when the pay button is tapped,
 * and then places the order. The package arrives as JSON in the "json" extra and the card id in
 * the "iccid" extra; payment and ordering both need the two. PayHelper runs the payment, and its
 * outcome comes back through EventBus as a PAY_STATE event. Value 1 is handed back to PayHelper as
 * state 3, and value 3 calls pay(), which submits the order through TouristApi and closes the
 * screen when the server answers with code 0.
 */
package com.talvovia.tourists.me.overseas;

import android.os.Bundle;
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
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.utils.PayHelper;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.view.SmoothCheckBox;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.BaseEvent;

public class OverseasPayActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_goods_name)
    TextView tvGoodsName;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.scb)
    SmoothCheckBox scb;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    private PayHelper payHelper;
    private GoodEntity goodEntity;
    /**
     * Null until read from the extra; a null or empty value blocks both payment and ordering.
     */
    private String iccid = null;
    /**
     * Sent along with the order; it keeps this initial value when the extra is absent.
     */
    private String areaId = "";

    private void initView() {
        if (goodEntity != null){
            tvGoodsName.setText(goodEntity.getGoodsName());
            // The rate is divided by 100.0 for display, so a rate of 1999 shows as ￥19.99 and 2000
            // as ￥20.0. The pay button repeats the same amount.
            tvPrice.setText("￥"+(goodEntity.getRate()/100.0));
            tvPay.setText("立即支付￥"+(goodEntity.getRate()/100.0));
            // The checkbox is shown checked and the user cannot toggle it.
            scb.setChecked(true);
            scb.setClickable(false);
        }

    }



    @OnClick({R.id.iv_back, R.id.tv_pay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_pay:
                // Created on the first tap and reused on later taps; onDestroy releases it only if
                // it was created.
                if (payHelper == null){
                    payHelper = PayHelper.create(this);
                }
                // Without a card id or a parsed package, a tap only shows the error toast and no
                // payment starts.
                if (!TextUtils.isEmpty(iccid) && goodEntity != null){
                    payHelper.startPay(iccid,goodEntity);
                }else{
                    ToastUtils.showToast(this, "数据出错,请稍后再试!");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_overseas_pay_layout);
        ButterKnife.bind(this);
        if (getIntent().hasExtra("json") && !TextUtils.isEmpty(getIntent().getStringExtra("json"))){
            goodEntity = JsonUtils.fromJson2(getIntent().getStringExtra("json"),GoodEntity.class);
        }
        if (getIntent().hasExtra("iccid")){
            iccid = getIntent().getStringExtra("iccid");
        }

        if (getIntent().hasExtra("areaId")){
            areaId = getIntent().getStringExtra("areaId");
        }
        // Registration must stay paired with the unregister call in onDestroy so this activity
        // stops receiving events once it is gone.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        if (payHelper != null) {
            payHelper.release();
        }
    }

    /**
     * Only PAY_STATE events act here; other BaseEvent types fall through. Values 1 and 3 are
     * checked in separate ifs, so each acts on its own.
     */
    public void onEvent(BaseEvent event) {
        if (event.getEventType() == BaseEvent.Type.PAY_STATE) {
            if (event.getPaySucess() == 1) {
                if (payHelper != null) {
                    // On value 1 the state goes back to PayHelper; no order is placed on this
                    // path.
                    payHelper.notifyPayState(3);
                }
            }


            // 下单
            if (event.getPaySucess() == 3) {
                pay();
            }


        }
    }

    private void pay(){
        // These checks are repeated because the event can arrive at any time; if either value is
        // missing, no order is sent and no message is shown.
        if (!TextUtils.isEmpty(iccid) && goodEntity != null){
            WeakActivityListener pageListener = new WeakActivityListener(OverseasPayActivity.this) {
                public void handleResponse(String r) {
                    super.onResponse(r);
                    if (!TextUtils.isEmpty(r)){
                        // Code 0 shows a success toast and finishes the activity. Any other code
                        // shows the server's message field, and an empty response is ignored.
                        if (JsonUtils.parseCode(r) == 0){
                            ToastUtils.showToast(OverseasPayActivity.this,"订购成功");
                            OverseasPayActivity.this.finish();
                        }else{
                            ToastUtils.showToast(OverseasPayActivity.this,JsonUtils.getMessageField(r));
                        }
                    }
                }

                @Override
                public void onResponse(Object response) {
                    handleResponse((String) response);
                }
            };

            // The cast to int drops any fractional part of the rate. The amount is sent in the
            // same units as the rate, not in the divided-by-100 units shown on screen.
            TouristApi.orderHyCard(this, iccid, (int)goodEntity.getRate(),goodEntity.getMealId(),areaId,pageListener);
        }
    }
}
