/*
 * Binds each nearby scenic spot to one row, showing its first image, a title and its straight-line
 * distance.
 */
package com.talvovia.tourists.find;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvovia.tourists.R;
import com.talvovia.tourists.entity.ScenicSpotEntity;
import com.talvovia.tourists.utils.ImageLoader;

import java.util.List;

/**
 * 附近景点adapter
 */
class NearbyScenicAdapter extends BaseQuickAdapter<ScenicSpotEntity, BaseViewHolder> {


    public NearbyScenicAdapter(List<ScenicSpotEntity> data) {
        super(R.layout.item_nearby_scenic_rv, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScenicSpotEntity item) {
        ImageView imageView = helper.getView(R.id.iv_image);
        TextView titleView = helper.getView(R.id.tv_title);
        TextView distanceView = helper.getView(R.id.tv_distance);
        String images = item.getImages();
        // images holds comma-separated paths, and only the first is shown; for a.jpg,b.jpg,
        // showImg becomes a.jpg.
        String[] paths = images.split(",");
        String showImg = "";
        if (paths.length > 0) {
            showImg = paths[0];
        }
        ImageLoader.loadImageWithFallback(mContext, showImg, imageView, R.drawable.rc_image_error);
        // 中文名称为空则显示英文名称
        String cname = item.getCname();
        String ename = item.getEname();
        if (TextUtils.isEmpty(cname)) {
            titleView.setText(ename);
        } else {
            titleView.setText(cname);
        }
        // Rounds the distance to one decimal before putting it into the km label; for example,
        // 3.46 becomes 3.5.
        String distance = String.format("距您直线距离%skm", String.format("%.1f", item.getDistance()));
        distanceView.setText(distance);
    }
}
