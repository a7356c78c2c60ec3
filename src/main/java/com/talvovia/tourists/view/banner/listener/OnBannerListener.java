package com.talvovia.tourists.view.banner.listener;

/**
 * Taps on a banner page, by the index of its image.
 */
public interface OnBannerListener {
    void onBannerClick(int position);

    void onBannerLongClick(int position);
}
