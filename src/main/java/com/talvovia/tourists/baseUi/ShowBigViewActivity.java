package com.talvovia.tourists.baseUi;

import android.graphics.Bitmap;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.i;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.a.c;
import com.bumptech.glide.request.b.g;
import com.talvovia.tourists.R;
import com.talvovia.tourists.utils.BitmapUtils;
import com.talvovia.tourists.utils.NetworkUtils;
import com.talvovia.tourists.view.photoview.PhotoView;

/**
 * Shows one image from the "image" extra. Without the extra, imageUrl stays null and is still
 * passed to the load.
 */
public class ShowBigViewActivity extends BaseActivity {
    @BindView(R.id.image)
    PhotoView image;
    private String imageUrl;

    private void loadImage() {
        image.a();
        // DiskCacheStrategy.NONE skips the disk cache, so each opening fetches the image again.
        i.b(getApplicationContext()).a(imageUrl).l().a(true).a(DiskCacheStrategy.NONE).b(R.drawable.common_no_image).a(new g<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
            @Override
            public void a(Bitmap resource, c<? super Bitmap> glideAnimation) {
                // Scaled against twice the screen width. A null result leaves the view unchanged.
                Bitmap bmp = BitmapUtils.scaleBitmap(ShowBigViewActivity.this, resource, NetworkUtils.getScreenWidth(ShowBigViewActivity.this) * 2);
                if (bmp != null) {
                    image.setImageBitmap(bmp);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_big_view_layout);
        ButterKnife.bind(this);
        if (getIntent().hasExtra("image")) {
            imageUrl = getIntent().getStringExtra("image");
        }
        loadImage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
