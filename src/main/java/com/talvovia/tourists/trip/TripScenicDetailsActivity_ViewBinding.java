/*
 * Wires the activity's annotated fields and its onClick handler to views in the inflated layout,
 * using ButterKnife's runtime helpers. The constructor looks up each required view, assigns it to
 * the matching field on the target, and attaches debouncing click listeners to the voice icon, the
 * "more" link and the guide row. unbind reverses this by nulling the fields and detaching the
 * listeners, and it may run only once.
 */
package com.talvovia.tourists.trip;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;
import com.talvovia.tourists.view.banner.Banner;

public class TripScenicDetailsActivity_ViewBinding<T extends TripScenicDetailsActivity> implements Unbinder {
  protected T target;

  /**
   * These three views are kept only so unbind can detach their click listeners.
   */
  private View viewVoice;

  private View viewMoreArticle;

  private View viewGuide;

  /**
   * ButterKnife's findRequired helpers throw IllegalStateException when an id is missing or has
   * the wrong view type, so the layout must contain every one of these ids.
   */
  public TripScenicDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.tvScenicDetails = Utils.findRequiredViewAsType(source, R.id.tv_scenic_details, "field 'tvScenicDetails'", TextView.class);
    target.tvEname = Utils.findRequiredViewAsType(source, R.id.tv_ename, "field 'tvEname'", TextView.class);
    target.tvIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tvIntroduce'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_voice, "field 'ivVoice' and method 'onClick'");
    target.ivVoice = Utils.castView(view, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    viewVoice = view;
    // DebouncingOnClickListener ignores a click that comes while an earlier one is still being
    // dispatched, so rapid double taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_more_article, "field 'tvMoreArticle' and method 'onClick'");
    target.tvMoreArticle = Utils.castView(view, R.id.tv_more_article, "field 'tvMoreArticle'", TextView.class);
    viewMoreArticle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llMoreArticle = Utils.findRequiredViewAsType(source, R.id.ll_more_article, "field 'llMoreArticle'", LinearLayout.class);
    target.rvArticle = Utils.findRequiredViewAsType(source, R.id.rv_article, "field 'rvArticle'", RecyclerView.class);
    target.ivGuide = Utils.findRequiredViewAsType(source, R.id.iv_guide, "field 'ivGuide'", ImageView.class);
    // The guide row has no field on the activity. Only its click listener is wired, and the view
    // is kept for unbind.
    view = Utils.findRequiredView(source, R.id.ll_guide, "method 'onClick'");
    viewGuide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.banner = null;
    target.tvScenicDetails = null;
    target.tvEname = null;
    target.tvIntroduce = null;
    target.ivVoice = null;
    target.tvLocation = null;
    target.tvMoreArticle = null;
    target.llMoreArticle = null;
    target.rvArticle = null;
    target.ivGuide = null;

    // Detaching the listeners stops the views from calling into the activity after unbind.
    viewVoice.setOnClickListener(null);
    viewVoice = null;
    viewMoreArticle.setOnClickListener(null);
    viewMoreArticle = null;
    viewGuide.setOnClickListener(null);
    viewGuide = null;

    this.target = null;
  }
}
