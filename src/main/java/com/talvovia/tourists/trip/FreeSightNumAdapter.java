package com.talvovia.tourists.trip;

import android.widget.TextView;

import com.b.a.a.a.b_2;
import com.b.a.a.a.c_2;
import com.talvovia.tourists.R;
import com.talvovia.tourists.entity.FreeSinghtNumEntity;

import java.util.List;

class FreeSightNumAdapter extends b_2<FreeSinghtNumEntity, c_2> {
    public FreeSightNumAdapter(List<FreeSinghtNumEntity> days) {
        super(R.layout.item_free_singht_num_rv, days);
    }

    @Override
    protected void a(c_2 helper, FreeSinghtNumEntity freeSinghtNumAdapterEntity) {
        TextView tvDay = (TextView) helper.c(R.id.day_text);
        // The enabled state is the inverse of isSelected(): a selected day's text view is disabled
        // and any other is enabled. Both branches are set because rows are reused.
        if (freeSinghtNumAdapterEntity.isSelected()){
            tvDay.setEnabled(false);
        }else{
            tvDay.setEnabled(true);
        }
        tvDay.setText(freeSinghtNumAdapterEntity.getTitle());
    }
}
