/*
 * Lets the user type or scan a 20-character ICCID card number and submit it with
 * TouristApi.addHyCard. A text watcher styles the bind button and makes it clickable only when the
 * input is exactly 20 characters long. The scan button opens SweepYardActivity with request code
 * 0, and its "result" extra fills the input. Pressing bind sends the request and shows a loading
 * dialog, which the response listener hides before it shows a toast and, on code 0, closes the
 * screen. onPause reports the time since the inherited startTime and then resets it.
 */
package com.talvovia.tourists.me.overseas;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.utils.UsageTracker;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.view.LoadingDialog;

//绑定iccid卡
public class BindCardActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_sweep)
    ImageView ivSweep;
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.tv_bind)
    TextView tvBind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_bindcard_layout);
        ButterKnife.bind(this);
        watchInput();
    }


    private void watchInput() {
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only a length of exactly 20 turns the button blue and clickable; 19 or 21
                // characters turn it grey and unclickable again. The emptiness check never changes
                // the outcome, since an empty field also fails the length test.
                if (!TextUtils.isEmpty(etInput.getText()) && etInput.getText().length() == 20) {
                    tvBind.setTextColor(ContextCompat.getColor(BindCardActivity.this, R.color.ffffff));
                    tvBind.setBackgroundColor(ContextCompat.getColor(BindCardActivity.this, R.color.color_35c4fd));
                    tvBind.setClickable(true);
                } else {
                    tvBind.setTextColor(ContextCompat.getColor(BindCardActivity.this, R.color.color_8d8d8d));
                    tvBind.setBackgroundColor(ContextCompat.getColor(BindCardActivity.this, R.color.color_f8f8f8));
                    tvBind.setClickable(false);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the one used when the scanner is started in onClick. A cancelled
        // scan that returns no data leaves the field untouched.
        if (requestCode == 0 && data != null) {
            String result = data.getStringExtra("result");
            if (!TextUtils.isEmpty(result)) {
                // setText runs the watcher, which styles the button by length. The lines below
                // then force it enabled whatever the length of the scanned text.
                etInput.setText(result);
                tvBind.setTextColor(ContextCompat.getColor(BindCardActivity.this, R.color.ffffff));
                tvBind.setBackgroundColor(ContextCompat.getColor(BindCardActivity.this, R.color.color_35c4fd));
                tvBind.setClickable(true);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passes the inherited startTime, the current time and the fixed tag "6" to the tracker.
        // startTime is then zeroed, so the next report depends on the base class setting it again.
        UsageTracker.recordDuration(this,startTime,System.currentTimeMillis(),"6");
        startTime = 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.iv_back, R.id.iv_sweep, R.id.tv_bind})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_sweep:
                startActivityForResult(new Intent(this, SweepYardActivity.class), 0);
                break;
            case R.id.tv_bind:
                bindCard();
                break;
        }
    }

    private void bindCard() {
        // The listener is built with this activity. onResponse casts the result to String and
        // hands it to handleResponse, which calls the base onResponse first.
        WeakActivityListener listener = new WeakActivityListener(this) {
            public void handleResponse(String response) {
                super.onResponse(response);
                LoadingDialog.hideLoading(BindCardActivity.this);
                // An empty response only hides the dialog, with no toast and no finish, so the
                // user stays on the screen.
                if (!TextUtils.isEmpty(response)) {
                    // A parsed code of 0 counts as success. Any other code shows the server's
                    // message field instead.
                    if (JsonUtils.parseCode(response) == 0) {
                        ToastUtils.showToast(BindCardActivity.this, "绑定成功");
                        BindCardActivity.this.finish();
                    } else {
                        ToastUtils.showToast(BindCardActivity.this, JsonUtils.getMessageField(response));
                    }
                }
            }

            @Override
            public void onResponse(Object result) {
                handleResponse((String) result);
            }
        };
        if (TextUtils.isEmpty(etInput.getText())) {
            ToastUtils.showToast(this, "请输入iccid卡号");
        } else {
            // The request is started before the loading dialog is shown. handleResponse hides the
            // dialog again on any non-null response.
            TouristApi.addHyCard(this, etInput.getText().toString(), listener);
            LoadingDialog.showLoading(this);
        }
    }
}
