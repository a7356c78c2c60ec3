/*
 * Binds the scenic-list layout's views into the activity's fields. Back, city and search-bar views
 * are routed to the activity's onClick through debouncing listeners. Each lookup fails with a
 * descriptive error if the layout lacks the id. unbind nulls every bound field, detaches the three
 * listeners and may run only once.
 */
package com.talvovia.tourists.find;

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

public class ScenicListActivity_ViewBinding<T extends ScenicListActivity> implements Unbinder {
  protected T target;

  /**
   * The three clickable views are stored so unbind can remove their listeners.
   */
  private View backView;

  private View cityView;

  private View searchLayoutView;

  public ScenicListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Back, city and search bar each fill a field and also forward clicks; all three share the
    // single onClick, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These views are bound as fields only and get no click handling here.
    target.tvScrch = Utils.findRequiredViewAsType(source, R.id.tv_scrch, "field 'tvScrch'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
    // The field keeps its odd capitalisation because the string and assignment must match the
    // activity's field name.
    view = Utils.findRequiredView(source, R.id.tv_city, "field 'tVCity' and method 'onClick'");
    target.tVCity = Utils.castView(view, R.id.tv_city, "field 'tVCity'", TextView.class);
    cityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvScenicTitle = Utils.findRequiredViewAsType(source, R.id.tv_scenic_title, "field 'tvScenicTitle'", TextView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    // The search bar is bound as a LinearLayout, and the whole row is clickable.
    view = Utils.findRequiredView(source, R.id.ll_serch, "field 'll_serch' and method 'onClick'");
    target.ll_serch = Utils.castView(view, R.id.ll_serch, "field 'll_serch'", LinearLayout.class);
    searchLayoutView = view;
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
    // Guards against a second unbind, since target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvScrch = null;
    target.recyclerView = null;
    target.llNoData = null;
    target.tVCity = null;
    target.tvScenicTitle = null;
    target.swipeLayout = null;
    target.ll_serch = null;

    // Listeners are cleared before dropping the references so the views no longer call back into
    // the activity.
    backView.setOnClickListener(null);
    backView = null;
    cityView.setOnClickListener(null);
    cityView = null;
    searchLayoutView.setOnClickListener(null);
    searchLayoutView = null;

    this.target = null;
  }
}
