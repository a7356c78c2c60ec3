package com.talvovia.tourists.view.banner;

/**
 * How the banner marks the page shown: a row of dots, or the page number as "n/count".
 */
public enum BannerIndicatorStyle {
    DEFAULT,
    NUMBER
}
