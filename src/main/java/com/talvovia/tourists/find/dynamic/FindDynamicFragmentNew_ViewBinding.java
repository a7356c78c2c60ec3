/*
 * Binds the views of one fragment layout to fields of a FindDynamicFragmentNew instance and sends
 * taps on three of them to its onClick method. The constructor looks up each required view in the
 * given root, casts it into the matching target field, and attaches a debouncing click listener
 * where a click handler is wanted. unbind later clears the same fields and listeners. The root
 * must contain every id, and unbind may run only once.
 */
package com.talvovia.tourists.find.dynamic;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;

public class FindDynamicFragmentNew_ViewBinding<T extends FindDynamicFragmentNew> implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value here is how a second unbind call is
   * detected.
   */
  protected T target;

  /**
   * Kept only so unbind can detach the click listener, because iv_create_dynamic has no field on
   * the target.
   */
  private View ivCreateDynamicView;

  private View tvSendCommentView;

  private View tvCountryView;

  public FindDynamicFragmentNew_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    // The description string only appears in the exception thrown when the id is missing or the
    // view has the wrong type.
    view = Utils.findRequiredView(source, R.id.tv_send_comment, "field 'tvSendComment' and method 'onClick'");
    target.tvSendComment = Utils.castView(view, R.id.tv_send_comment, "field 'tvSendComment'", TextView.class);
    tvSendCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    target.rlCommentInput = Utils.findRequiredViewAsType(source, R.id.rl_comment_input, "field 'rlCommentInput'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_country, "field 'tvCountry' and method 'onClick'");
    target.tvCountry = Utils.castView(view, R.id.tv_country, "field 'tvCountry'", TextView.class);
    tvCountryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.bodylayout = Utils.findRequiredViewAsType(source, R.id.bodylayout, "field 'bodylayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_create_dynamic, "method 'onClick'");
    ivCreateDynamicView = view;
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

    target.recyclerView = null;
    target.swipeRefresh = null;
    target.tvSendComment = null;
    target.etInput = null;
    target.rlCommentInput = null;
    target.tvCountry = null;
    target.rlTitle = null;
    target.bodylayout = null;

    // Listeners are removed because each anonymous listener holds the target, so a view that
    // outlives the binding would keep the fragment reachable.
    tvSendCommentView.setOnClickListener(null);
    tvSendCommentView = null;
    tvCountryView.setOnClickListener(null);
    tvCountryView = null;
    ivCreateDynamicView.setOnClickListener(null);
    ivCreateDynamicView = null;

    this.target = null;
  }
}
