package com.talvovia.tourists.find.dynamic;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.b.a.a.a.b_2;
import com.b.a.a.a.c_2;
import com.talvovia.tourists.R;
import com.talvovia.tourists.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 此方法是看景区的图片
 */
public class ScenicImageAdapter extends b_2<String, c_2> {
    public ScenicImageAdapter(List<String> list) {
        super(R.layout.item_trip_scenic_image_rv, list);
    }

    @Override
    protected void a(final c_2 helper, final String item) {
        ImageView imageView = (ImageView) helper.c(R.id.iv_image);
        ImageLoader.loadImageWithFallback(b_4, item, imageView, R.drawable.common_no_image);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<String> list = i();
                // An ArrayList copy for the intent extra. getAdapterPosition is read at click
                // time, so it reflects the row's current place, or -1 once the row has been
                // removed.
                ArrayList<String> urlList = new ArrayList<>(list);
                Intent intent = new Intent(b_4, ScaleImageActivity.class);
                intent.putExtra("image_urls", urlList);
                intent.putExtra("position", helper.getAdapterPosition());
                b_4.startActivity(intent);
            }
        });
    }
}
