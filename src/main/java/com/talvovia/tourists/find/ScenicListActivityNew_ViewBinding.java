/*
 * Binds the views of the new scenic-list layout to the activity's fields and routes four clickable
 * views to its onClick through debouncing listeners. The constructor must run after the layout is
 * inflated into source. unbind clears the fields and listeners, and may run only once.
 */
package com.talvovia.tourists.find;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;

public class ScenicListActivityNew_ViewBinding<T extends ScenicListActivityNew> implements Unbinder {
  /**
   * Null after unbind; that null is what makes a second unbind throw.
   */
  protected T target;

  /**
   * Clicked views are kept so unbind can detach their listeners.
   */
  private View backView;

  private View searchView;

  private View hotRecommendTabView;

  private View nearbyTabView;

  public ScenicListActivityNew_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One view serves both as the ivBack field and as a click source. The description text only
    // appears in the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTabHotRecommend = Utils.findRequiredViewAsType(source, R.id.tv_tab_hot_recommend, "field 'tvTabHotRecommend'", TextView.class);
    target.viewTabHotIndicator = Utils.findRequiredView(source, R.id.view_tab_hot_indicator, "field 'viewTabHotIndicator'");
    target.tvTabNearby = Utils.findRequiredViewAsType(source, R.id.tv_tab_nearby, "field 'tvTabNearby'", TextView.class);
    target.viewTabNearbyIndicator = Utils.findRequiredView(source, R.id.view_tab_nearby_indicator, "field 'viewTabNearbyIndicator'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    // The search icon has no field and is only routed to onClick.
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onClick'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tab_hot_recommend, "method 'onClick'");
    hotRecommendTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tab_nearby, "method 'onClick'");
    nearbyTabView = view;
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
    // A second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvTabHotRecommend = null;
    target.viewTabHotIndicator = null;
    target.tvTabNearby = null;
    target.viewTabNearbyIndicator = null;
    target.viewPager = null;

    // Removing the listeners drops the views' references to the activity.
    backView.setOnClickListener(null);
    backView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    hotRecommendTabView.setOnClickListener(null);
    hotRecommendTabView = null;
    nearbyTabView.setOnClickListener(null);
    nearbyTabView = null;

    this.target = null;
  }
}
