/*
 * Finds FindDynamicActivity's views by id under the source view and assigns them to the activity's
 * fields. It wires the head, back, create and send views to the activity's single onClick through
 * DebouncingOnClickListener. The clickable views are kept in fields so unbind can detach their
 * listeners. unbind nulls each bound field and listener, then the target; a second call finds the
 * target null and throws IllegalStateException.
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

public class FindDynamicActivity_ViewBinding<T extends FindDynamicActivity> implements Unbinder {
  protected T target;

  private View viewIvHead;

  private View viewIvBack;

  private View viewIvCreateDynamic;

  private View viewTvSendComment;

  public FindDynamicActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", LoadmoreScrollView.class);
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", LinearLayout.class);
    // iv_head is both a bound field and a click target, so it is looked up once, cast, and kept
    // for unbind.
    View view = Utils.findRequiredView(source, R.id.iv_head, "field 'iv_head' and method 'onClick'");
    target.iv_head = Utils.castView(view, R.id.iv_head, "field 'iv_head'", ImageView.class);
    viewIvHead = view;
    // DebouncingOnClickListener passes a click on to doClick only when another debounced click is
    // not already being handled, so rapid repeated taps collapse into one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rl_comment_input = Utils.findRequiredViewAsType(source, R.id.rl_comment_input, "field 'rl_comment_input'", RelativeLayout.class);
    target.et_input = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'et_input'", EditText.class);
    // Back, create and send are click targets only, with no field on the activity, so they are
    // stored here just for unbind.
    viewIvBack = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    viewIvCreateDynamic = Utils.findRequiredView(source, R.id.iv_create_dynamic, "method 'onClick'");
    viewIvCreateDynamic.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    viewTvSendComment = Utils.findRequiredView(source, R.id.tv_send_comment, "method 'onClick'");
    viewTvSendComment.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.llNoData = null;
    target.swipeLayout = null;
    target.rlTitle = null;
    target.scrollView = null;
    target.rlHead = null;
    target.iv_head = null;
    target.tv_name = null;
    target.tv_title = null;
    target.rl_comment_input = null;
    target.et_input = null;

    viewIvHead.setOnClickListener(null);
    viewIvHead = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvCreateDynamic.setOnClickListener(null);
    viewIvCreateDynamic = null;
    viewTvSendComment.setOnClickListener(null);
    viewTvSendComment = null;

    // Clearing the target makes any later unbind call throw.
    this.target = null;
  }
}
