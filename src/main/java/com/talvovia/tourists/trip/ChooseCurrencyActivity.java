/*
 * Shows a list of currencies fetched from the server and returns the one tapped to the screen that
 * started this one. initView sets up the list with dividers and an item listener, then calls
 * loadCurrencies. A successful response replaces the rows, and an empty response or error code
 * shows a toast. Tapping a row puts its CurrencyEntity into the launching intent as the "currency"
 * extra, sets RESULT_OK and finishes.
 */
package com.talvovia.tourists.trip;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.entity.CurrencyEntity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;

import java.util.List;

public class ChooseCurrencyActivity extends BaseActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;


    private CurrencyAdapter adapter;

    private void initView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CurrencyAdapter(null);
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CurrencyEntity entity = (CurrencyEntity) adapter.getData().get(position);
                // The activity's own launching intent is reused as the result, so the caller gets
                // back its original extras plus "currency".
                Intent intent = getIntent();
                intent.putExtra("currency", entity);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Loading starts only after the adapter and its listener exist, because the response
        // writes into the adapter.
        loadCurrencies();
    }

    private void loadCurrencies() {
        WeakActivityListener listener = new WeakActivityListener(this) {
            // No loading dialog is shown for this request, so the list stays empty until the
            // response arrives.
            public void handleResponse(String responseString) {
                super.onResponse(responseString);
                if (TextUtils.isEmpty(responseString)) {
                    ToastUtils.showToast(ChooseCurrencyActivity.this, "获取数据出错");
                    return;
                }
                int code = JsonUtils.parseCode(responseString);
                if (code == 0) {
                    String data = JsonUtils.getDataField(responseString);
                    // Unlike the group search, this data field is the array itself, with no extra
                    // nesting.
                    List<CurrencyEntity> list = JsonUtils.parseList(data, CurrencyEntity.class);

                    adapter.setNewData(list);

                } else {
                    String error = JsonUtils.getMessageField(responseString);
                    ToastUtils.showToast(ChooseCurrencyActivity.this, error);
                }
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        };
        TouristApi.fetchLastCurrency(this, listener);
    }


    /**
     * Leaving this way never calls setResult, so the caller receives RESULT_CANCELED and no
     * currency.
     */
    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_currency);
        ButterKnife.bind(this);
        initView();
    }
}
