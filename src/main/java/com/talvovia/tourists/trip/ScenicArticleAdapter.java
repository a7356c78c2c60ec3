package com.talvovia.tourists.trip;

import android.graphics.Paint;
import android.widget.TextView;

import com.b.a.a.a.b_2;
import com.b.a.a.a.c_2;
import com.talvovia.tourists.R;
import com.talvovia.tourists.entity.TripScenicArticleEntity;

import java.util.List;

public class ScenicArticleAdapter extends b_2<TripScenicArticleEntity, c_2> {

    public ScenicArticleAdapter(List<TripScenicArticleEntity> tripScenicArticleEntities) {
        super(R.layout.item_scenic_more_artile_rv, tripScenicArticleEntities);
    }

    @Override
    protected void a(c_2 helper, TripScenicArticleEntity tripScenicArticleEntity) {
        TextView tvTitle = (TextView) helper.c(R.id.tv_title);
        // setFlags replaces every paint flag, so only underline and anti-aliasing remain on this
        // text view's paint.
        tvTitle.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 下划线
        tvTitle.setText(tripScenicArticleEntity.getTitle());
    }
}
