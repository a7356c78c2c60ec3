/*
 * Lists scenic-spot article titles as underlined text rows.
 */
package com.talvovia.tourists.trip;

import android.graphics.Paint;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvovia.tourists.R;
import com.talvovia.tourists.entity.TripScenicArticleEntity;

import java.util.List;

public class ScenicArticleAdapter extends BaseQuickAdapter<TripScenicArticleEntity, BaseViewHolder> {

    public ScenicArticleAdapter(List<TripScenicArticleEntity> tripScenicArticleEntities) {
        super(R.layout.item_scenic_more_artile_rv, tripScenicArticleEntities);
    }

    @Override
    protected void convert(BaseViewHolder helper, TripScenicArticleEntity tripScenicArticleEntity) {
        TextView tvTitle = (TextView) helper.getView(R.id.tv_title);
        // setFlags replaces the paint's whole flag set, so these two flags are the only ones left;
        // setting them on every bind keeps recycled rows consistent.
        tvTitle.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 下划线
        tvTitle.setText(tripScenicArticleEntity.getTitle());
    }
}
