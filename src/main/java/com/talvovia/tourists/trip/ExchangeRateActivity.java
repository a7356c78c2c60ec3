/*
 * Converts an amount between two currencies. The chosen source and target CurrencyEntity objects
 * are stored as tags on the two currency-name TextViews. These tags are the shared state that
 * refreshCurrencyNames, convert, the swap button and onActivityResult all read or write. On
 * creation it loads a default pair and shows the rate for an amount of 1, and separately it loads
 * a guide text into the footer. Later conversions send the source code, target code and typed
 * amount to the server, and the result replaces the target number.
 */
package com.talvovia.tourists.trip;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.entity.CurrencyEntity;
import com.talvovia.tourists.entity.GetCurCurrencyDataEntity;
import com.talvovia.tourists.entity.GroupEntity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.utils.ImageLoader;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.view.LoadingDialog;

public class ExchangeRateActivity extends BaseActivity {

    @BindView(R.id.iv_source_currency_icon)
    ImageView ivSourceCurrencyIcon;
    @BindView(R.id.tv_source_currency_name)
    TextView tvSourceCurrencyName;
    @BindView(R.id.iv_target_currency_icon)
    ImageView ivTargetCurrencyIcon;
    @BindView(R.id.tv_target_currency_name)
    TextView tvTargetCurrencyName;
    @BindView(R.id.ll_source_currency)
    LinearLayout llSourceCurrency;
    @BindView(R.id.tv_target_num)
    TextView tvTargetNum;
    @BindView(R.id.et_source_num)
    EditText etSourceNum;
    @BindView(R.id.tv_exchange)
    TextView tvExchange;
    @BindView(R.id.tv_footer)
    TextView tvFooter;
    @BindView(R.id.ll_guide)
    LinearLayout llGuide;

    @OnClick({R.id.iv_back, R.id.ll_source_currency, R.id.ll_target_currency, R.id.iv_change_currency, R.id.tv_exchange})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.ll_source_currency:
                // Request code 1001 marks a source pick and 1002 a target pick. onActivityResult
                // uses the same codes to decide which tag to replace.
                startActivityForResult(new Intent(ExchangeRateActivity.this, ChooseCurrencyActivity.class), 1001);
                break;

            case R.id.ll_target_currency:
                startActivityForResult(new Intent(ExchangeRateActivity.this, ChooseCurrencyActivity.class), 1002);
                break;

            // Swapping does nothing until both tags are set, for example before the first rates
            // reply arrives. After that a pair stored as source A and target B becomes source B
            // and target A, and convert then sends from B to A with the same typed amount.
            case R.id.iv_change_currency: {
                CurrencyEntity source = (CurrencyEntity) tvSourceCurrencyName.getTag();
                CurrencyEntity target = (CurrencyEntity) tvTargetCurrencyName.getTag();
                if (source == null || target == null) {
                    break;
                }
                tvSourceCurrencyName.setTag(target);
                tvTargetCurrencyName.setTag(source);
                refreshCurrencyNames();
                convert();
            }
            break;

            case R.id.tv_exchange:
                convert();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_rate);
        ButterKnife.bind(this);
        // loadRates and loadGuide run independently, and either reply may arrive first. Only
        // loadRates shows the loading dialog.
        setupEditorAction();
        loadRates();
        loadGuide();
    }

    /**
     * Pressing Done on the keyboard triggers a conversion. Returning false leaves the action
     * unconsumed, so the editor's default handling of it still runs.
     */
    private void setupEditorAction() {
        etSourceNum.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    convert();
                }
                return false;
            }
        });
    }

    private void loadRates() {
        WeakActivityListener callback = new WeakActivityListener(this) {
            public void handleResponse(String t) {
                super.onResponse(t);
                LoadingDialog.hideLoading(ExchangeRateActivity.this);
                if (TextUtils.isEmpty(t)) {
                    ToastUtils.showToast(ExchangeRateActivity.this, "\u83b7\u53d6\u6570\u636e\u51fa\u9519");
                    return;
                }

                int code = JsonUtils.parseCode(t);
                if (code == 0) {
                    // Unlike the other replies, this one is parsed whole into
                    // GetCurCurrencyDataEntity rather than through its data field.
                    GetCurCurrencyDataEntity dataEntity = JsonUtils.fromJson2(t, GetCurCurrencyDataEntity.class);
                    GetCurCurrencyDataEntity.DataBean data = dataEntity.getData();
                    // getCurrency becomes the source and getCnhCurrency becomes the target.
                    CurrencyEntity cnhCurrency = data.getCnhCurrency();
                    CurrencyEntity currency = data.getCurrency();
                    // source
                    tvSourceCurrencyName.setTag(currency);
                    // target
                    tvTargetCurrencyName.setTag(cnhCurrency);
                    // refreshCurrencyNames dereferences both tags, which the two setTag calls just
                    // above guarantee are set.
                    refreshCurrencyNames();
                    // default amount
                    etSourceNum.setText("1");
                    // Puts the cursor after the one-character default, so further typing appends
                    // to it.
                    etSourceNum.setSelection(1);
                    //  rate
                    double rate = currency.getInverseRate();
                    // The first target amount is the source currency's inverse rate and needs no
                    // server call. It is formatted to three decimals in the default locale, so
                    // 0.1456 shows as 0.146, and the separator may be a comma in some locales.
                    String rateString = String.format("%.3f", rate);
                    tvTargetNum.setText(rateString);
                } else {
                    String message = JsonUtils.getMessageField(t);
                    ToastUtils.showToast(ExchangeRateActivity.this, message);
                }
            }

            @Override
            public void onResponse(Object o) {
                handleResponse((String) o);
            }
        };
        TouristApi.fetchCurrentCurrency(this, callback);
        LoadingDialog.showLoading(this);
    }

    /**
     * Uses the same tour base info request as the destination screen, and neither shows nor hides
     * the loading dialog. The footer block is visible only when the entity is non-null and its
     * exchange-rate text is non-empty; otherwise it is hidden.
     */
    private void loadGuide() {
        WeakActivityListener callback = new WeakActivityListener(this) {
            public void handleResponse(String t) {
                super.onResponse(t);
                if (TextUtils.isEmpty(t)) {
                    ToastUtils.showToast(ExchangeRateActivity.this, "\u83b7\u53d6\u6570\u636e\u51fa\u9519");
                    return;
                }

                int code = JsonUtils.parseCode(t);
                if (code == 0) {
                    String dataString = JsonUtils.getDataField(t);
                    GroupEntity group = JsonUtils.fromJson2(dataString, GroupEntity.class);
                    if (group == null) {
                        llGuide.setVisibility(View.GONE);
                    } else {
                        String guide = group.getExchangeRate();
                        if (TextUtils.isEmpty(guide)) {
                            llGuide.setVisibility(View.GONE);
                        } else {
                            llGuide.setVisibility(View.VISIBLE);
                            tvFooter.setText(guide);
                        }
                    }
                } else {
                    String message = JsonUtils.getMessageField(t);
                    ToastUtils.showToast(ExchangeRateActivity.this, message);
                }
            }

            @Override
            public void onResponse(Object o) {
                handleResponse((String) o);
            }
        };
        TouristApi.fetchTourBaseInfo(this, callback);
    }

    /**
     * Requires both tags to be non-null, or it throws NullPointerException, so every caller checks
     * them first. Each label reads name(code): a name of Euro with code EUR shows as Euro(EUR).
     * Each icon loads with choose_currency as its fallback image.
     */
    private void refreshCurrencyNames() {
        // source
        CurrencyEntity source = (CurrencyEntity) tvSourceCurrencyName.getTag();
        String sourceIcon = source.getIcon();
        String sourceCode = source.getCode();
        String sourceName = String.format("%s(%s)", source.getName(), sourceCode);
        ImageLoader.loadImageWithFallback(this, sourceIcon, ivSourceCurrencyIcon, R.drawable.choose_currency);
        tvSourceCurrencyName.setText(sourceName);
        // target
        CurrencyEntity target = (CurrencyEntity) tvTargetCurrencyName.getTag();
        String targetIcon = target.getIcon();
        String targetCode = target.getCode();
        String targetName = String.format("%s(%s)", target.getName(), targetCode);
        ImageLoader.loadImageWithFallback(this, targetIcon, ivTargetCurrencyIcon, R.drawable.choose_currency);
        tvTargetCurrencyName.setText(targetName);
    }

    /**
     * An empty or whitespace-only amount returns before any request is made. The amount is sent as
     * the trimmed text, with no numeric check here.
     */
    private void convert() {
        String amount = etSourceNum.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            return;
        }
        WeakActivityListener callback = new WeakActivityListener(this) {
            // On code 0 the data field is parsed as a double, and a non-numeric value there throws
            // NumberFormatException. Non-zero codes leave the target number unchanged without a
            // toast.
            public void handleResponse(String t) {
                super.onResponse(t);
                LoadingDialog.hideLoading(ExchangeRateActivity.this);
                if (TextUtils.isEmpty(t)) {
                    ToastUtils.showToast(ExchangeRateActivity.this, "\u83b7\u53d6\u6570\u636e\u51fa\u9519");
                    return;
                }

                int code = JsonUtils.parseCode(t);
                if (code == 0) {
                    String dataString = JsonUtils.getDataField(t);
                    double rate = Double.parseDouble(dataString);
                    // Example: a data field of 7.12345 displays as 7.123.
                    String rateString = String.format("%.3f", rate);
                    tvTargetNum.setText(rateString);
                }
            }

            @Override
            public void onResponse(Object o) {
                handleResponse((String) o);
            }
        };
        CurrencyEntity source = (CurrencyEntity) tvSourceCurrencyName.getTag();
        CurrencyEntity target = (CurrencyEntity) tvTargetCurrencyName.getTag();
        // Returning here happens before showLoading, so no dialog is left open without a reply to
        // close it.
        if (source == null || target == null) {
            return;
        }
        String from = source.getCode();
        String to = target.getCode();
        TouristApi.convertCurrency(this, from, to, amount, callback);

        // Shown after the request is queued. The callback hides it on both the empty-reply and
        // parsed paths.
        LoadingDialog.showLoading(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replaces a tag, so a cancelled pick keeps the previous currency. The
        // chosen currency arrives as the serializable extra named currency.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            CurrencyEntity currencyEntity = (CurrencyEntity) data.getSerializableExtra("currency");
            tvSourceCurrencyName.setTag(currencyEntity);
        } else if (requestCode == 1002 && resultCode == RESULT_OK) {
            CurrencyEntity currencyEntity = (CurrencyEntity) data.getSerializableExtra("currency");
            tvTargetCurrencyName.setTag(currencyEntity);
        }
        // Once both currencies are set, redraw and conversion run after every result, including
        // results that match neither request code or are not RESULT_OK.
        if (tvSourceCurrencyName.getTag() == null || tvTargetCurrencyName.getTag() == null) {
            return;
        }
        refreshCurrencyNames();
        convert();
    }
}
