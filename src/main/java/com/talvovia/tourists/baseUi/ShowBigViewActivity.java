/*
 * Shows one image, named by the intent's image extra, in a zoomable PhotoView. The image is
 * fetched through Glide with memory and disk caching turned off, so each opening loads it again.
 * The decoded bitmap is scaled by BitmapUtils against twice the screen width before display.
 */
package com.talvovia.tourists.baseUi;

import android.graphics.Bitmap;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talvovia.tourists.R;
import com.talvovia.tourists.utils.BitmapUtils;
import com.talvovia.tourists.utils.NetworkUtils;
import com.talvovia.tourists.view.photoview.PhotoView;

public class ShowBigViewActivity extends BaseActivity {
    @BindView(R.id.image)
    PhotoView image;
    private String imageUrl;

    private void loadImage() {
        image.enable();
        // Integer.MIN_VALUE for both sizes is Glide's SIZE_ORIGINAL, so the bitmap is decoded at
        // full size and the scaling below sets the final size.
        Glide.with(getApplicationContext()).load(imageUrl).asBitmap().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.common_no_image).into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // On a screen 1080 pixels wide the limit passed is 2160. A null result leaves the
                // view empty.
                Bitmap bmp = BitmapUtils.scaleBitmapToScreen(ShowBigViewActivity.this, resource, NetworkUtils.getScreenWidth(ShowBigViewActivity.this) * 2);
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
