/*
 * Shows each FreeSinghtNumEntity's title in the day_text view of an item_free_singht_num_rv row,
 * using the view's enabled flag to mirror the entity's selection.
 */
package com.talvovia.tourists.trip;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvovia.tourists.R;
import com.talvovia.tourists.entity.FreeSinghtNumEntity;

import java.util.List;

class FreeSightNumAdapter extends BaseQuickAdapter<FreeSinghtNumEntity, BaseViewHolder> {
    public FreeSightNumAdapter(List<FreeSinghtNumEntity> days) {
        super(R.layout.item_free_singht_num_rv, days);
    }

    @Override
    protected void convert(BaseViewHolder helper, FreeSinghtNumEntity freeSinghtNumAdapterEntity) {
        TextView tvDay = (TextView) helper.getView(R.id.day_text);
        // The mapping is inverted: a selected entry disables its text view and an unselected one
        // enables it. The flag is set on every bind, so recycled rows never keep a stale state.
        if (freeSinghtNumAdapterEntity.isSelected()){
            tvDay.setEnabled(false);
        }else{
            tvDay.setEnabled(true);
        }
        tvDay.setText(freeSinghtNumAdapterEntity.getTitle());
    }
}
