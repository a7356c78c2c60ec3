/*
 * Builds a frame holding a pager, a row of dots and a page-number label, all made in code. Setters
 * only store options; start creates one dot per image, installs a fresh adapter, draws the
 * indicator for page 0 and arms auto play, so it must run after images, loader and options are
 * set. A pager listener redraws the indicator on each page change, and a posted task advances
 * pages while auto play is on.
 */
package com.talvovia.tourists.view.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvovia.tourists.view.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of images with an indicator, optional automatic paging and tap callbacks. The images are
 * loaded into their pages by the ImageLoader given.
 */
public class Banner extends FrameLayout {

    /** Indicator gravity codes. */
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;

    /**
     * Own copy of the images; the adapter and indicator read it directly, so its size is the page
     * count.
     */
    private final List<Object> images = new ArrayList<>();
    private final LockableViewPager viewPager;
    private final LinearLayout dots;
    private final TextView number;
    private ImageLoader imageLoader;
    private OnBannerListener onBannerListener;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private BannerIndicatorStyle indicatorStyle = BannerIndicatorStyle.DEFAULT;
    /**
     * Only compared with 0 in showIndicator.
     */
    private int bannerStyle = 1;
    private int delayTime = 2000;
    private boolean autoPlay;

    private final Runnable autoTask = new Runnable() {
        @Override
        public void run() {
            // With one image or none the task stops reposting itself, so auto play ends.
            if (images.size() > 1) {
                // Wraps round: with 3 images, page 2 goes to (2+1)%3 = 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % images.size());
                postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new LockableViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        number = new TextView(context);
        number.setTextColor(Color.WHITE);
        addView(number, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT));
        // Added in the constructor, so every page change, by swipe or code, recolours the dots and
        // updates the number.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
    }

    /** 0 hides the indicator; any other style shows it. */
    public void setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
    }

    public void setIndicatorGravity(int gravity) {
        // Codes LEFT and RIGHT map to those sides; any other value centres the dots, always at the
        // bottom.
        int horizontal = gravity == LEFT ? Gravity.LEFT : gravity == RIGHT ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        ((LayoutParams) dots.getLayoutParams()).gravity = Gravity.BOTTOM | horizontal;
    }

    public void setIndicatorStyle(BannerIndicatorStyle style) {
        indicatorStyle = style;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    /**
     * Takes effect on the pager and dots when start runs.
     */
    public void setImages(List<?> imageUrls) {
        images.clear();
        images.addAll(imageUrls);
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setScrollable(boolean scrollable) {
        viewPager.scrollable = scrollable;
    }

    /**
     * Replaces only the caller's previous listener; the indicator listener added in the
     * constructor stays.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (onPageChangeListener != null) {
            viewPager.removeOnPageChangeListener(onPageChangeListener);
        }
        onPageChangeListener = listener;
        viewPager.addOnPageChangeListener(listener);
    }

    public void setOnBannerListener(OnBannerListener listener) {
        onBannerListener = listener;
    }

    public void setCurrentItem(int position) {
        viewPager.setCurrentItem(position, false);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public void start() {
        // Clears dots from an earlier start so each image has exactly one.
        dots.removeAllViews();
        for (int i = 0; i < images.size(); i++) {
            View dot = new View(getContext());
            // Each dot gets its own GradientDrawable so showIndicator can cast its background and
            // recolour it alone.
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            dot.setBackground(shape);
            // 16 by 16 pixel dots, 6 px apart, 12 px above the bottom edge.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(16, 16);
            params.setMargins(6, 6, 6, 12);
            dots.addView(dot, params);
        }
        // A new adapter makes the pager rebuild its pages from the current image list.
        viewPager.setAdapter(new ImagePagerAdapter());
        showIndicator(0);
        startAutoPlay();
    }

    public void startAutoPlay() {
        // Removing first keeps at most one pending task, so repeated calls never speed paging up.
        removeCallbacks(autoTask);
        if (autoPlay) {
            postDelayed(autoTask, delayTime);
        }
    }

    public void stopAutoPlay() {
        removeCallbacks(autoTask);
    }

    public void releaseBanner() {
        removeCallbacks(autoTask);
        // Clears every pager listener, the indicator one too, so the indicator no longer follows
        // page changes.
        viewPager.clearOnPageChangeListeners();
    }

    private void showIndicator(int position) {
        // The indicator shows only for a nonzero style and more than one image; the indicator
        // style then picks dots or number.
        boolean shown = bannerStyle != 0 && images.size() > 1;
        dots.setVisibility(shown && indicatorStyle == BannerIndicatorStyle.DEFAULT ? VISIBLE : GONE);
        number.setVisibility(shown && indicatorStyle == BannerIndicatorStyle.NUMBER ? VISIBLE : GONE);
        // Page index 0 of 3 images reads "1/3".
        number.setText((position + 1) + "/" + images.size());
        for (int i = 0; i < dots.getChildCount(); i++) {
            ((GradientDrawable) dots.getChildAt(i).getBackground())
                    .setColor(i == position ? Color.WHITE : Color.GRAY);
        }
    }

    /** Puts one image into its page's ImageView. */
    public interface ImageLoader {
        void displayImage(Context context, Object path, ImageView imageView);
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Reads the shared list live, so the count matches its current size.
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page's view itself as its key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // A new ImageView per page; destroyItem removes it from the pager again.
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (imageLoader != null) {
                // With no loader set, pages stay empty but still take taps.
                imageLoader.displayImage(getContext(), images.get(position), imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBannerListener != null) {
                        // position is the image index captured when the page was made.
                        onBannerListener.onBannerClick(position);
                    }
                }
            });
            imageView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onBannerListener != null) {
                        onBannerListener.onBannerLongClick(position);
                    }
                    // Returning true consumes the long press so no click follows it.
                    return true;
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * When scrollable is false the pager neither intercepts nor handles touches, so swipes do
     * nothing, while setCurrentItem and auto play still move it.
     */
    private static class LockableViewPager extends ViewPager {
        boolean scrollable = true;

        LockableViewPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return scrollable && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return scrollable && super.onTouchEvent(ev);
        }
    }
}
