package com.talvovia.tourists.trip;

import android.widget.TextView;

import com.b.a.a.a.b_2;
import com.b.a.a.a.c_2;
import com.talvovia.tourists.R;
import com.talvovia.tourists.entity.CurrencyEntity;

import java.util.List;

/**
 * Each row shows a currency's name and code as given by the entity, with no formatting or fallback
 * for empty values.
 */
class CurrencyAdapter extends b_2<CurrencyEntity, c_2> {
    public CurrencyAdapter(List<CurrencyEntity> currencies) {
        super(R.layout.item_choose_currency_rv, currencies);
    }

    @Override
    protected void a(c_2 helper, CurrencyEntity currencyEntity) {
        TextView tv_currency_name = (TextView) helper.c(R.id.tv_currency_name);
        TextView tv_currency_code = (TextView) helper.c(R.id.tv_currency_code);
        tv_currency_name.setText(currencyEntity.getName());
        tv_currency_code.setText(currencyEntity.getCode());
    }

}
