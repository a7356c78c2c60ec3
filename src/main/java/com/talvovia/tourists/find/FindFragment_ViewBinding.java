/*
 * Binds the find screen's views from an inflated layout into a FindFragment's fields and routes
 * clicks on seven of them to the fragment's single onClick, which has to branch on the view id.
 * The constructor does every lookup at once and unbind undoes them. The saved view references let
 * unbind detach listeners even from views that have no field on the target. A binding can be
 * unbound only once; a second unbind call throws.
 */
package com.talvovia.tourists.find;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;

public class FindFragment_ViewBinding<T extends FindFragment> implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, which is also how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener from the same view object the constructor
   * attached it to.
   */
  private View viewBtnGologin;

  private View viewIvHead;

  private View viewTvSerch;

  private View viewNoData;

  private View viewTvLookMore;

  private View viewRlTrval;

  private View viewRlFilling;

  /**
   * Looks up each view by id in source. A required view missing from the layout makes the lookup
   * throw, so the layout must contain every id used here. The quoted text only names the field or
   * method in that error message.
   */
  public FindFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_gologin, "field 'btnGologin' and method 'onClick'");
    target.btnGologin = Utils.castView(view, R.id.btn_gologin, "field 'btnGologin'", Button.class);
    viewBtnGologin = view;
    // The debouncing listener ignores a click that comes right after another one, so a double tap
    // calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llUnlogin = Utils.findRequiredViewAsType(source, R.id.ll_unlogin, "field 'llUnlogin'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onClick'");
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
    viewIvHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_serch, "field 'tvSerch' and method 'onClick'");
    target.tvSerch = Utils.castView(view, R.id.tv_serch, "field 'tvSerch'", TextView.class);
    viewTvSerch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.anchorTagContainer = Utils.findRequiredViewAsType(source, R.id.anchor_tagContainer, "field 'anchorTagContainer'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.no_data, "field 'noData' and method 'onClick'");
    target.noData = Utils.castView(view, R.id.no_data, "field 'noData'", LinearLayout.class);
    viewNoData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_look_more, rl_trval and rl_filling get click handling but no field on the target, so
    // their references live only in this binding.
    view = Utils.findRequiredView(source, R.id.tv_look_more, "method 'onClick'");
    viewTvLookMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_trval, "method 'onClick'");
    viewRlTrval = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_filling, "method 'onClick'");
    viewRlFilling = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the null check and the field clearing work on one value.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnGologin = null;
    target.llUnlogin = null;
    target.ivHead = null;
    target.tvSerch = null;
    target.recyclerView = null;
    target.anchorTagContainer = null;
    target.viewpager = null;
    target.noData = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // anonymous listeners, which hold the target.
    viewBtnGologin.setOnClickListener(null);
    viewBtnGologin = null;
    viewIvHead.setOnClickListener(null);
    viewIvHead = null;
    viewTvSerch.setOnClickListener(null);
    viewTvSerch = null;
    viewNoData.setOnClickListener(null);
    viewNoData = null;
    viewTvLookMore.setOnClickListener(null);
    viewTvLookMore = null;
    viewRlTrval.setOnClickListener(null);
    viewRlTrval = null;
    viewRlFilling.setOnClickListener(null);
    viewRlFilling = null;

    // Clearing target last makes any later unbind call fail with IllegalStateException.
    this.target = null;
  }
}
