/*
 * Static wrappers around Glide's request builder that load a URL or drawable resource into an
 * ImageView. They add placeholder and error images, center cropping, rounded or circular corners,
 * and cross-fade. Two loaders go through a SimpleTarget instead. loadBitmap passes the decoded
 * bitmap, or null on failure, to a BitmapCallback. loadScaledBitmap scales the bitmap to the
 * screen width itself before setting it. RoundedBitmapTransform is the corner-rounding step used
 * by the resource and rounded-image loaders.
 */
package com.talvovia.tourists.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talvovia.tourists.R;
import com.talvovia.tourists.widget.CircleCropTransformation;

public class ImageLoader {

    public static void loadImage(Context context, String url, final ImageView imageView, int errorImageResId, int defaultImageResId) {
        if (context != null) {
            // With a null context nothing is loaded and the view keeps its current image.
            Glide.with(context).load(url).placeholder(defaultImageResId).error(errorImageResId).centerCrop().crossFade().into(imageView);
        }
    }

    public static void loadRoundedResource(Context context, int resId, ImageView imageView, int defaultImageResId) {
        // There is no null check on context here. CenterCrop runs before the rounding, so corners
        // are cut on the already cropped bitmap; the radius 10 is in dp.
        Glide.with(context).load(resId).asBitmap().placeholder(defaultImageResId).error(defaultImageResId).transform(new BitmapTransformation[]{new CenterCrop(context), new RoundedBitmapTransform(context, 10)}).into(imageView);
    }

    public static void loadAvatar(Context context, String url, ImageView imageView, int errorImageResId) {
        if (null != context) {
            // An empty or null url skips Glide and shows the error image directly.
            if (TextUtils.isEmpty(url)) {
                imageView.setImageResource(errorImageResId);
            } else {
                // SOURCE disk caching keeps the original downloaded data, so the circle crop is
                // applied again on each load.
                Glide.with(context).load(url).placeholder(R.drawable.me_default_head).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.SOURCE).error(errorImageResId).transform(new BitmapTransformation[]{new CircleCropTransformation(context)}).crossFade().into(imageView);
            }
        }
    }

    public static void loadBitmap(Context context, String imageUri, final BitmapCallback callback) {
        if (null != context) {
            // The application context keeps the request independent of any activity's lifecycle.
            // Both caches are skipped so each call fetches anew, and Integer.MIN_VALUE for both
            // sizes asks Glide for the original size.
            Glide.with(context.getApplicationContext()).load(imageUri).asBitmap().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                @Override
                public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
                    callback.onBitmapReady(resource);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    // Failure is reported as a null bitmap, so every callback must handle null.
                    callback.onBitmapReady(null);
                }
            });
        }
    }

    public static void loadRoundedImage(Context context, String imageUri, ImageView imageView, int imageRes) {
        Glide.with(context).load(imageUri).asBitmap().centerCrop().placeholder(imageRes).error(imageRes).transform(new BitmapTransformation[]{new CenterCrop(context), new RoundedBitmapTransform(context, 10)}).into(imageView);
    }

    public static void loadImageWithFallback(Context context, String url, ImageView imageView, int errorImageResId) {
        if (context != null) {
            if (TextUtils.isEmpty(url)) {
                imageView.setImageResource(errorImageResId);
            } else {
                // The error image also serves as the placeholder.
                Glide.with(context).load(url).placeholder(errorImageResId).error(errorImageResId).centerCrop().crossFade().into(imageView);
            }
        }
    }

    public static void loadScaledBitmap(final Context context, String imageUri, final ImageView targetImageView, int errorImageResId) {
        if (context != null) {
            // The bitmap loads at original size with no caching, and this method does the scaling
            // itself instead of leaving it to the ImageView.
            Glide.with(context.getApplicationContext()).load(imageUri)
               .asBitmap()
               .skipMemoryCache(true)
               .diskCacheStrategy(DiskCacheStrategy.NONE)
               .error(errorImageResId)
               .into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {

                   @Override
                   public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
                       int offsetX = resource.getWidth();
                       int offsetY = resource.getHeight();

                       // A zero-sized bitmap or an unknown screen width leaves the view as it was.
                       if (offsetX <= 0 || offsetY <= 0) {
                           return;
                       }

                       // 匹配屏幕宽度的缩放率
                       int screenWidth = NetworkUtils.getScreenWidth(context);
                       if (screenWidth <= 0) {
                           return;
                       }
                       // A uniform scale makes the width match the screen: a 540x300 bitmap on a
                       // 1080 px screen gives scale 2 and 1080x600.
                       float scale = (float) screenWidth / offsetX;

                       Matrix matrix = new Matrix();
                       matrix.postScale(scale, scale);

                       // 调整图片大小
                       resource = Bitmap.createBitmap(resource, 0, 0, offsetX, offsetY, matrix, true);
                       targetImageView.setImageBitmap(resource);

                   }

                   @Override
                   public void onLoadFailed(Exception e, Drawable errorDrawable) {
                       // errorDrawable is the image set through error(errorImageResId).
                       targetImageView.setImageDrawable(errorDrawable);
                   }

               });
        }
    }

    /**
     * Receiver for loadBitmap, called with the loaded bitmap or with null when loading fails.
     */
    public interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }

    /**
     * Draws the source into a same-size ARGB_8888 bitmap clipped to a rounded rectangle. outWidth
     * and outHeight are ignored, so earlier transforms decide the size.
     */
    static class RoundedBitmapTransform extends BitmapTransformation {

        private float cornerRadius = 0f;

        public RoundedBitmapTransform(final Context context, int radius) {
            super(context);
            // Converts dp to px with the system display density: radius 10 at density 3 gives 30
            // px.
            cornerRadius = radius * Resources.getSystem().getDisplayMetrics().density;
        }

        private Bitmap roundBitmap(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap sourceBitmap) {
            final int width = sourceBitmap == null ? 0 : sourceBitmap.getWidth();
            final int height = sourceBitmap == null ? 0 : sourceBitmap.getHeight();
            Bitmap result = null;
            if (sourceBitmap != null) {
                // A pooled bitmap of matching size and config is reused when one exists; otherwise
                // a new one is allocated.
                result = pool.get(width, height, Bitmap.Config.ARGB_8888);
                if (result == null) {
                    result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                }
                final android.graphics.Canvas canvas = new android.graphics.Canvas(result);
                final android.graphics.Paint roundedRectPaint = new android.graphics.Paint();
                // The CLAMP shader paints each source pixel at its own position inside the rounded
                // rect, and anti-aliasing smooths the curved edges.
                roundedRectPaint.setShader(new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                roundedRectPaint.setAntiAlias(true);
                canvas.drawRoundRect(new RectF(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()), cornerRadius, cornerRadius, roundedRectPaint);
            }
            // A null source yields null.
            return result;
        }

        @Override
        protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            return roundBitmap(pool, toTransform);
        }

        @Override
        public String getId() {
            // Glide uses this id in cache keys, so including the rounded pixel radius keeps
            // bitmaps with different radii apart, e.g. the class name followed by 30.
            return getClass().getName() + Math.round(cornerRadius);
        }
    }
}
