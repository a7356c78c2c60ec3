/*
 * Binds WebFragment's five view fields by id from the inflated root and attaches a click listener
 * on tv_error that calls the fragment's no-argument onClick. unbind reverses this by clearing the
 * fields and the listener; it can run only once.
 */
package com.talvovia.tourists.web;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;

public class WebFragment_ViewBinding<T extends WebFragment> implements Unbinder {
  protected T target;

  private View tvErrorView;

  public WebFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.containtWeb = Utils.findRequiredViewAsType(source, R.id.containt_web, "field 'containtWeb'", FrameLayout.class);
    target.toolBarTitle = Utils.findRequiredViewAsType(source, R.id.toolBarTitle, "field 'toolBarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tool = Utils.findRequiredViewAsType(source, R.id.tool, "field 'tool'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_error, "field 'tvError' and method 'onClick'");
    target.tvError = Utils.castView(view, R.id.tv_error, "field 'tvError'", TextView.class);
    tvErrorView = view;
    // ButterKnife's debouncing listener drops repeated clicks that arrive in quick succession, so
    // a double tap triggers one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.containtWeb = null;
    target.toolBarTitle = null;
    target.toolbar = null;
    target.tool = null;
    target.tvError = null;

    tvErrorView.setOnClickListener(null);
    tvErrorView = null;

    this.target = null;
  }
}
