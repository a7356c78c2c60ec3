/*
 * Binds the views of the FindDynamicFragment layout to its fields and sends taps on eleven views
 * to its single onClick method. Each lookup throws an IllegalStateException if the root lacks that
 * id, and typed lookups also throw if the view has a different class, so the layout must contain
 * all of them. Views that only need a click listener are kept in private fields here rather than
 * on the target. unbind clears the target's eleven view fields, detaches every listener and drops
 * the target, and a second unbind throws.
 */
package com.talvovia.tourists.find.dynamic;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;
import com.talvovia.tourists.view.LoadmoreScrollView;

/**
 * T lets the same binder serve subclasses of FindDynamicFragment, since it only touches fields and
 * the onClick method they inherit.
 */
public class FindDynamicFragment_ViewBinding<T extends FindDynamicFragment> implements Unbinder {
  protected T target;

  /**
   * Each private View field here exists only so unbind can reach the view whose click listener it
   * set; for ivHead the same view is also stored on the target.
   */
  private View ivHeadView;

  private View llNoDataView;

  private View tvNewMessageView;

  private View tvCountryView;

  private View noDataView;

  private View rlScenicView;

  private View rlNewsView;

  private View tvSendCommentView;

  private View rlMyDynamicView;

  private View ivCreateDynamicView;

  private View tvMoreQuestionView;

  public FindDynamicFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // ivHead is both a field on the target and a click source, so the view is fetched untyped
    // once, cast for the field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onClick'");
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
    ivHeadView = view;
    // Every listener forwards to the same target.onClick, so the fragment must tell sources apart
    // by view id; the debouncing base ignores further taps until the re-enable step it posts has
    // run on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.rvQuestion = Utils.findRequiredViewAsType(source, R.id.rv_question, "field 'rvQuestion'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", LoadmoreScrollView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    // ll_no_data gets a field and a click handler, while no_data below gets only a click handler;
    // they are separate ids.
    view = Utils.findRequiredView(source, R.id.ll_no_data, "field 'llNoData' and method 'onClick'");
    target.llNoData = Utils.castView(view, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
    llNoDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The target must declare fields with exactly these names, underscores included, because the
    // binder assigns them directly.
    target.rl_comment_input = Utils.findRequiredViewAsType(source, R.id.rl_comment_input, "field 'rl_comment_input'", RelativeLayout.class);
    target.et_input = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'et_input'", EditText.class);
    target.ll_no_network = Utils.findRequiredViewAsType(source, R.id.ll_no_network, "field 'll_no_network'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_new_message, "field 'tv_new_message' and method 'onClick'");
    target.tv_new_message = Utils.castView(view, R.id.tv_new_message, "field 'tv_new_message'", TextView.class);
    tvNewMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_country, "field 'tvCountry' and method 'onClick'");
    target.tvCountry = Utils.castView(view, R.id.tv_country, "field 'tvCountry'", TextView.class);
    tvCountryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.no_data, "method 'onClick'");
    noDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_scenic, "method 'onClick'");
    rlScenicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_news, "method 'onClick'");
    rlNewsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tv_send_comment is bound here only for its click; unlike the FindDynamicFragmentNew binder,
    // no TextView field is set for it.
    view = Utils.findRequiredView(source, R.id.tv_send_comment, "method 'onClick'");
    tvSendCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_dynamic, "method 'onClick'");
    rlMyDynamicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_create_dynamic, "method 'onClick'");
    ivCreateDynamicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more_question, "method 'onClick'");
    tvMoreQuestionView = view;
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
    // A null target means unbind already ran and the listener fields are null too, so the check
    // turns a second call into a clear IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the eleven views declared on the target are cleared here; click-only views are never
    // stored there.
    target.ivHead = null;
    target.recyclerView = null;
    target.rvQuestion = null;
    target.scrollView = null;
    target.swipeLayout = null;
    target.llNoData = null;
    target.rl_comment_input = null;
    target.et_input = null;
    target.ll_no_network = null;
    target.tv_new_message = null;
    target.tvCountry = null;

    // Each listener is detached before its field is nulled, because after that the view can no
    // longer be reached to remove a listener that still references the fragment.
    ivHeadView.setOnClickListener(null);
    ivHeadView = null;
    llNoDataView.setOnClickListener(null);
    llNoDataView = null;
    tvNewMessageView.setOnClickListener(null);
    tvNewMessageView = null;
    tvCountryView.setOnClickListener(null);
    tvCountryView = null;
    noDataView.setOnClickListener(null);
    noDataView = null;
    rlScenicView.setOnClickListener(null);
    rlScenicView = null;
    rlNewsView.setOnClickListener(null);
    rlNewsView = null;
    tvSendCommentView.setOnClickListener(null);
    tvSendCommentView = null;
    rlMyDynamicView.setOnClickListener(null);
    rlMyDynamicView = null;
    ivCreateDynamicView.setOnClickListener(null);
    ivCreateDynamicView = null;
    tvMoreQuestionView.setOnClickListener(null);
    tvMoreQuestionView = null;

    // Cleared last, so the guard at the top rejects any later call.
    this.target = null;
  }
}
