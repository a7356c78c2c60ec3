/*
 * Binds CurrencyEntity items to item_choose_currency_rv rows, writing each currency's name and
 * code into the row's two text views; BaseQuickAdapter calls convert for every row it binds.
 */
package com.talvovia.tourists.trip;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvovia.tourists.R;
import com.talvovia.tourists.entity.CurrencyEntity;

import java.util.List;

class CurrencyAdapter extends BaseQuickAdapter<CurrencyEntity, BaseViewHolder> {
    public CurrencyAdapter(List<CurrencyEntity> currencies) {
        super(R.layout.item_choose_currency_rv, currencies);
    }

    @Override
    protected void convert(BaseViewHolder helper, CurrencyEntity currencyEntity) {
        // Both views are looked up by id on every bind, so the row layout must contain both ids.
        TextView tv_currency_name = (TextView) helper.getView(R.id.tv_currency_name);
        TextView tv_currency_code = (TextView) helper.getView(R.id.tv_currency_code);
        tv_currency_name.setText(currencyEntity.getName());
        tv_currency_code.setText(currencyEntity.getCode());
    }

}
