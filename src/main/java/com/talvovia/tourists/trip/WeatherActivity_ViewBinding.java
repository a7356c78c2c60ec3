/*
 * Connects WeatherActivity's layout to its fields. The constructor looks up five required views by
 * id, casts them, and gives iv_back a debounced click listener that calls onClick. unbind reverses
 * this by clearing those fields and the back listener. It can run only once, because a second call
 * finds target already cleared and throws.
 */
package com.talvovia.tourists.trip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;

public class WeatherActivity_ViewBinding<T extends WeatherActivity> implements Unbinder {
  protected T target;

  /**
   * Kept because it is the only view whose listener unbind must clear.
   */
  private View backView;

  @UiThread
  public WeatherActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.recyclerViewDay = Utils.findRequiredViewAsType(source, R.id.recycler_view_day, "field 'recyclerViewDay'", RecyclerView.class);
    target.recyclerViewWeather = Utils.findRequiredViewAsType(source, R.id.recycler_view_weather, "field 'recyclerViewWeather'", RecyclerView.class);
    target.llHasWeather = Utils.findRequiredViewAsType(source, R.id.ll_has_weather, "field 'llHasWeather'", LinearLayout.class);
    target.rlNoWeather = Utils.findRequiredViewAsType(source, R.id.rl_no_weather, "field 'rlNoWeather'", RelativeLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    // ButterKnife's DebouncingOnClickListener ignores rapid repeat clicks, so one burst of taps
    // calls finish once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target serves as the marker that the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerViewDay = null;
    target.recyclerViewWeather = null;
    target.llHasWeather = null;
    target.rlNoWeather = null;
    target.tvEmpty = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
