/*
 * Shows a list of image URLs, one cell per URL, and loads each with a placeholder fallback.
 * Tapping a cell opens ScaleImageActivity with a copy of the adapter's whole URL list and the
 * tapped cell's position, so the viewer starts at that image.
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

public class DynamicImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public DynamicImageAdapter(List<String> list) {
        super(R.layout.item_question_image_item, list);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final String item) {
        ImageView imageView = (ImageView) helper.getView(R.id.iv_image);
        ImageLoader.loadImageWithFallback(mContext, item, imageView, R.drawable.common_no_image);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time through getAdapterPosition, so it matches the
                // current data even if items moved after binding.
                List<String> list = getData();
                ArrayList<String> urlList = new ArrayList<>(list);
                Intent intent = new Intent(mContext, ScaleImageActivity.class);
                intent.putExtra("image_urls", urlList);
                intent.putExtra("position", helper.getAdapterPosition());
                mContext.startActivity(intent);
            }
        });
    }
}
