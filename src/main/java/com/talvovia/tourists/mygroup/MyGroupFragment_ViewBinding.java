/*
 * Connects MyGroupFragment's annotated fields and click method to the views of its inflated
 * layout. The constructor finds each required view by id, stores the typed view in the fragment's
 * field, and routes four views' clicks to the fragment's onClick. unbind reverses both steps. The
 * fragment's bind call creates this object.
 */
package com.talvovia.tourists.mygroup;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;

/**
 * The type parameter lets the same binding serve MyGroupFragment or any subclass of it.
 */
public class MyGroupFragment_ViewBinding<T extends MyGroupFragment> implements Unbinder {
  protected T target;

  /**
   * The four click views are kept here so unbind can remove their listeners; two of them,
   * btn_gologin and tv_serch, have no field on the fragment.
   */
  private View viewIvBack;

  private View viewIvAdd;

  private View viewBtnGologin;

  private View viewTvSerch;

  public MyGroupFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.llUnlogin = Utils.findRequiredViewAsType(source, R.id.ll_unlogin, "field 'llUnlogin'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // The debouncing listener drops rapid repeated clicks before passing a click to the fragment's
    // single onClick, which then switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onClick'");
    target.ivAdd = Utils.castView(view, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    viewIvAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'noData'", LinearLayout.class);
    target.ll_no_network = Utils.findRequiredViewAsType(source, R.id.ll_no_network, "field 'll_no_network'", LinearLayout.class);
    target.tv_nodata_message = Utils.findRequiredViewAsType(source, R.id.tv_nodata_message, "field 'tv_nodata_message'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_gologin, "method 'onClick'");
    viewBtnGologin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_serch, "method 'onClick'");
    viewTvSerch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Views and listeners are released in two stages: the fragment's fields first, then the click
   * listeners kept here.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llUnlogin = null;
    target.ivBack = null;
    target.ivAdd = null;
    target.recyclerView = null;
    target.swipeLayout = null;
    target.noData = null;
    target.ll_no_network = null;
    target.tv_nodata_message = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvAdd.setOnClickListener(null);
    viewIvAdd = null;
    viewBtnGologin.setOnClickListener(null);
    viewBtnGologin = null;
    viewTvSerch.setOnClickListener(null);
    viewTvSerch = null;

    this.target = null;
  }
}
