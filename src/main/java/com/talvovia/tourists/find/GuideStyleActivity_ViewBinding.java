/*
 * Binds GuideStyleActivity's views for ButterKnife. The constructor looks up the TabLayout and
 * ViewPager in the source view and writes them into the target's fields. It then hooks three
 * clickable views to the target's single onClick, which tells them apart by view id. Each click
 * view is kept in a field so unbind can detach its listener. unbind nulls the target's fields,
 * clears the listeners and then drops the target, so a second call throws.
 */
package com.talvovia.tourists.find;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;

public class GuideStyleActivity_ViewBinding<T extends GuideStyleActivity> implements Unbinder {
  protected T target;

  private View viewIvBack;

  private View viewTvInput;

  private View viewTvSerch;

  public GuideStyleActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.anchorTagContainer = Utils.findRequiredViewAsType(source, R.id.anchor_tagContainer, "field 'anchorTagContainer'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    // findRequiredView throws if the id is missing from the layout, and the quoted text names the
    // bound member in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_input, "method 'onClick'");
    viewTvInput = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_serch, "method 'onClick'");
    viewTvSerch = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.anchorTagContainer = null;
    target.viewpager = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvInput.setOnClickListener(null);
    viewTvInput = null;
    viewTvSerch.setOnClickListener(null);
    viewTvSerch = null;

    this.target = null;
  }
}
