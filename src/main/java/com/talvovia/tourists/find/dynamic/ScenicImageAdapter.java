/*
 * Displays scenic-spot image URLs in a list, one cell per URL, with a placeholder when loading
 * fails. A tap copies the adapter's current data into an ArrayList and starts ScaleImageActivity
 * with it and the tapped position.
 */
package com.talvovia.tourists.find.dynamic;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvovia.tourists.R;
import com.talvovia.tourists.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 此方法是看景区的图片
 */
public class ScenicImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ScenicImageAdapter(List<String> list) {
        super(R.layout.item_trip_scenic_image_rv, list);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final String item) {
        ImageView imageView = (ImageView) helper.getView(R.id.iv_image);
        ImageLoader.loadImageWithFallback(mContext, item, imageView, R.drawable.common_no_image);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<String> list = getData();
                // The list from getData is copied into an ArrayList for the intent extra. The
                // position comes from getAdapterPosition at tap time, so it matches the current
                // data.
                ArrayList<String> urlList = new ArrayList<>(list);
                Intent intent = new Intent(mContext, ScaleImageActivity.class);
                intent.putExtra("image_urls", urlList);
                intent.putExtra("position", helper.getAdapterPosition());
                mContext.startActivity(intent);
            }
        });
    }
}
