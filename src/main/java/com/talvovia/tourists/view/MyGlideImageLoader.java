/*
 * The path object goes through String.valueOf, so it must print as a URL or file path; a null path
 * becomes the text "null".
 */
package com.talvovia.tourists.view;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talvovia.tourists.view.banner.Banner;

/**
 * Loads banner images with Glide.
 */
public class MyGlideImageLoader implements Banner.ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(String.valueOf(path)).into(imageView);
    }
}
