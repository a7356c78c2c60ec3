/*
 * Binds the views of TravelGoodsActivityNew's layout to its fields and routes clicks on iv_back,
 * tv_goods_num and iv_btn to the activity's onClick. The constructor looks up each view by id
 * through Utils, which fails when a required view is missing or has the wrong type. It keeps the
 * three clickable views so that unbind can detach their listeners. unbind clears the fields and
 * listeners and may run once per binding.
 */
package com.talvovia.tourists.find;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;

public class TravelGoodsActivityNew_ViewBinding<T extends TravelGoodsActivityNew> implements Unbinder {
  /**
   * Activity receiving the views; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener; the same holds for the next two fields.
   */
  private View ivBackView;

  private View tvGoodsNumView;

  private View ivBtnView;

  public TravelGoodsActivityNew_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string goes into the error raised when the view is absent.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Forwards the click to the activity's onClick; the debouncing listener ignores a click that
    // arrives while an earlier one is still pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvGoods = Utils.findRequiredViewAsType(source, R.id.tv_goods, "field 'tvGoods'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_goods_num, "field 'tvGoodsNum' and method 'onClick'");
    target.tvGoodsNum = Utils.castView(view, R.id.tv_goods_num, "field 'tvGoodsNum'", TextView.class);
    tvGoodsNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn, "field 'ivBtn' and method 'onClick'");
    target.ivBtn = Utils.castView(view, R.id.iv_btn, "field 'ivBtn'", ImageView.class);
    ivBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvUncomplete = Utils.findRequiredViewAsType(source, R.id.tv_uncomplete, "field 'tvUncomplete'", TextView.class);
    // rv_outside is bound as a plain RecyclerView; the inner list is not bound here because it
    // lives in a separately inflated layout.
    target.ll_no_network = Utils.findRequiredViewAsType(source, R.id.ll_no_network, "field 'll_no_network'", LinearLayout.class);
    target.rvOutside = Utils.findRequiredViewAsType(source, R.id.rv_outside, "field 'rvOutside'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvGoods = null;
    target.tvGoodsNum = null;
    target.ivBtn = null;
    target.tvUncomplete = null;
    target.ll_no_network = null;
    target.rvOutside = null;

    // Listeners are detached before the references are dropped, so these views no longer call into
    // the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvGoodsNumView.setOnClickListener(null);
    tvGoodsNumView = null;
    ivBtnView.setOnClickListener(null);
    ivBtnView = null;

    this.target = null;
  }
}
