/*
 * Attaches the InviteAnswerQuestionActivity views to its fields, routes clicks on three of them to
 * its onClick, and undoes all of this in unbind. A view that carries both a field and a click
 * handler is looked up once, cast for the field and given a listener; the back button has only a
 * listener. Each clicked view is also kept in a private field so unbind can detach its listener.
 */
package com.talvovia.tourists.find.dynamic;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;

public class InviteAnswerQuestionActivity_ViewBinding<T extends InviteAnswerQuestionActivity> implements Unbinder {
  protected T target;

  private View viewCbCheckAll;

  private View viewTvConfirm;

  private View viewIvBack;

  public InviteAnswerQuestionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    View view;
    // Required lookups throw if the id is missing, or on the cast if the view has another class.
    // The quoted text names what was being bound.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    viewTvConfirm = view;
    // The debouncing listener drops a click that comes before the previous click's re-enable has
    // run on the main thread, so a rapid double tap on confirm yields one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_check_all, "field 'cbCheckAll' and method 'onClick'");
    target.cbCheckAll = Utils.castView(view, R.id.cb_check_all, "field 'cbCheckAll'", CheckBox.class);
    viewCbCheckAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlSelectUser = Utils.findRequiredViewAsType(source, R.id.rl_select_user, "field 'rlSelectUser'", RelativeLayout.class);
    target.etSearchText = Utils.findRequiredViewAsType(source, R.id.et_search_text, "field 'etSearchText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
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
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.tvConfirm = null;
    target.cbCheckAll = null;
    target.rlSelectUser = null;
    target.etSearchText = null;

    // Listeners are removed through the kept references, which include the back button that has no
    // field on the target.
    viewTvConfirm.setOnClickListener(null);
    viewTvConfirm = null;
    viewCbCheckAll.setOnClickListener(null);
    viewCbCheckAll = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;

    this.target = null;
  }
}
