/*
 * Binds the travel goods screen's views into TravelGoodsActivity fields for ButterKnife, and
 * releases them again on unbind. The constructor looks up each required view by id and fails with
 * the field name in the message if a view is missing or of the wrong type. It also routes taps on
 * the back icon, goods count and button to target.onClick. The three clickable views are kept in
 * fields so that unbind can detach their listeners.
 */
package com.talvovia.tourists.find;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;
import com.talvovia.tourists.widget.CustomerRecyclerView;

public class TravelGoodsActivity_ViewBinding<T extends TravelGoodsActivity> implements Unbinder {
  protected T target;

  private View backView;

  private View goodsNumView;

  private View btnView;

  public TravelGoodsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself on
    // the next main-thread pass, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvGoods = Utils.findRequiredViewAsType(source, R.id.tv_goods, "field 'tvGoods'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", CustomerRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_goods_num, "field 'tvGoodsNum' and method 'onClick'");
    target.tvGoodsNum = Utils.castView(view, R.id.tv_goods_num, "field 'tvGoodsNum'", TextView.class);
    goodsNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn, "field 'ivBtn' and method 'onClick'");
    target.ivBtn = Utils.castView(view, R.id.iv_btn, "field 'ivBtn'", ImageView.class);
    btnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvUncomplete = Utils.findRequiredViewAsType(source, R.id.tv_uncomplete, "field 'tvUncomplete'", TextView.class);
    target.tvFooter = Utils.findRequiredViewAsType(source, R.id.tv_footer, "field 'tvFooter'", TextView.class);
    target.llGuide = Utils.findRequiredViewAsType(source, R.id.ll_guide, "field 'llGuide'", LinearLayout.class);
  }

  /**
   * Must be called at most once, because a second call finds target already null and throws.
   * Fields and listeners are cleared so that the views and the activity no longer reference each
   * other through this binding.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvGoods = null;
    target.recyclerView = null;
    target.tvGoodsNum = null;
    target.ivBtn = null;
    target.tvUncomplete = null;
    target.tvFooter = null;
    target.llGuide = null;

    backView.setOnClickListener(null);
    backView = null;
    goodsNumView.setOnClickListener(null);
    goodsNumView = null;
    btnView.setOnClickListener(null);
    btnView = null;

    this.target = null;
  }
}
