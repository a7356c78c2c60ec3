/*
 * Lets the user edit a remark for another user, identified by the user_id and user_type extras,
 * and sends it to the server. On a success code the trimmed remark is returned to the caller in
 * the launching intent, and an UPDATE_REMARK event is posted before the screen closes. The back
 * button closes the screen without setting a result.
 */
package com.talvovia.tourists.mygroup;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.view.LoadingDialog;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.BaseEvent;

/**
 * 好友备注
 */

public class UpdateRemarkActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.et_remark)
    EditText etRemark;

    private Intent intent;
    private String userId;
    private String userType;

    /**
     * Reads both extras once from onCreate. submitRemark does nothing if either one is missing,
     * and the kept intent is reused as the result.
     */
    private void initArguments() {
        intent = getIntent();
        userType = intent.getStringExtra("user_type");
        userId = intent.getStringExtra("user_id");
    }

    @OnClick({R.id.iv_back, R.id.tv_finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_finish:
                submitRemark();
                break;
        }
    }

    private void submitRemark() {
        // Without both ids, no request is sent and no feedback is shown.
        if (userId!=null&&userType!=null){
            // Trimmed so surrounding spaces aren't submitted; an entry of only spaces is sent as
            // an empty remark.
            final String remark = etRemark.getText().toString().trim();
            WeakActivityListener listener = new WeakActivityListener(this) {

                public void handleResponse(String response) {
                    // The base listener gets the response first, then the loading dialog shown
                    // after the request is hidden.
                    super.onResponse(response);
                    LoadingDialog.hideLoading(UpdateRemarkActivity.this);
                    // An empty body shows a generic error toast and keeps the screen open.
                    if (TextUtils.isEmpty(response)) {
                        ToastUtils.showToast(UpdateRemarkActivity.this, "获取数据出错");
                    } else {
                        String message = JsonUtils.getMessageField(response);
                        ToastUtils.showToast(UpdateRemarkActivity.this, message);
                        int code = JsonUtils.parseCode(response);
                        // Only code 0 counts as success; the server's message is shown in either
                        // case.
                        if (code==0){
                            Bundle bundle = new Bundle();
                            bundle.putString("remark", remark);
                            // putExtras adds to the launching intent, so the caller gets back
                            // user_id and user_type alongside remark.
                            intent.putExtras(bundle);
                            UpdateRemarkActivity.this.setResult(RESULT_OK, intent);
                            BaseEvent baseEvent = new BaseEvent(BaseEvent.Type.UPDATE_REMARK);
                            EventBus.getDefault().post(baseEvent);
                            UpdateRemarkActivity.this.finish();
                        }
                    }
                }

                @Override
                public void onResponse(Object response) {
                    handleResponse((String) response);
                }
            };


            TouristApi.updateFriendRemark(this, userId,userType,remark,listener);
            LoadingDialog.showLoading(this);
        }

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_remark);
        ButterKnife.bind(this);
        initArguments();
    }
}
