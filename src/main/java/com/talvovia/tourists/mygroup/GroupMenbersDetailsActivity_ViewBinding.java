/*
 * Looks up the member-details screen's views inside a source view, stores them in the target
 * activity's fields, and sends taps on seven of those views to the target's single onClick(View).
 * The constructor does all of the binding. unbind() reverses it by clearing the fields, detaching
 * the listeners and dropping the target. Each view that gets a listener is also kept in a private
 * field so that unbind() can remove that listener later.
 */
package com.talvovia.tourists.mygroup;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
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

public class GroupMenbersDetailsActivity_ViewBinding<T extends GroupMenbersDetailsActivity> implements Unbinder {
  /**
   * Holds the activity until unbind() runs; a null value afterwards marks the bindings as cleared.
   */
  protected T target;

  /**
   * This and the following six fields hold only the views that got a click listener, so that
   * unbind() can detach each one.
   */
  private View viewIvHead;

  private View viewTvBanned;

  private View viewIvGuideDetails;

  private View viewLlLike;

  private View viewTvSendComment;

  private View viewTvAddFriend;

  private View viewTvChat;

  public GroupMenbersDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView raises an error when the id is absent from the layout. The description
    // string names the field and the method, so that error shows which binding failed.
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onClick'");
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
    viewIvHead = view;
    // Every listener below calls the same target.onClick, so the activity has to tell the sources
    // apart by v.getId(). ButterKnife's debouncing listener drops rapid repeat taps before
    // delegating.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views that have no click handling are found and cast in one call. A view of the wrong type
    // fails here instead of at first use.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_banned, "field 'tvBanned' and method 'onClick'");
    target.tvBanned = Utils.castView(view, R.id.tv_banned, "field 'tvBanned'", TextView.class);
    viewTvBanned = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etRemarkName = Utils.findRequiredViewAsType(source, R.id.et_remark_name, "field 'etRemarkName'", EditText.class);
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tvSignature'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.btnChat = Utils.findRequiredViewAsType(source, R.id.btn_chat, "field 'btnChat'", Button.class);
    target.rlPhone = Utils.findRequiredViewAsType(source, R.id.rl_phone, "field 'rlPhone'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_guide_details, "field 'ivGuideDetails' and method 'onClick'");
    target.ivGuideDetails = Utils.castView(view, R.id.iv_guide_details, "field 'ivGuideDetails'", ImageView.class);
    viewIvGuideDetails = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_like, "field 'llLike' and method 'onClick'");
    target.llLike = Utils.castView(view, R.id.ll_like, "field 'llLike'", LinearLayout.class);
    viewLlLike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'ivLike'", ImageView.class);
    target.tv_like = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tv_like'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", LoadmoreScrollView.class);
    target.rl_comment_input = Utils.findRequiredViewAsType(source, R.id.rl_comment_input, "field 'rl_comment_input'", RelativeLayout.class);
    target.et_input = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'et_input'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_chat, "field 'tv_chat' and method 'onClick'");
    target.tv_chat = Utils.castView(view, R.id.tv_chat, "field 'tv_chat'", TextView.class);
    viewTvChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tv_send_comment and tv_add_friend are bound for clicks only. They have no target field and
    // exist here only in viewTvSendComment and viewTvAddFriend.
    view = Utils.findRequiredView(source, R.id.tv_send_comment, "method 'onClick'");
    viewTvSendComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_friend, "method 'onClick'");
    viewTvAddFriend = view;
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
    // A second unbind() call finds target already null and throws instead of detaching listeners
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivHead = null;
    target.tvName = null;
    target.tvRemark = null;
    target.tvBanned = null;
    target.etRemarkName = null;
    target.tvSignature = null;
    target.tvPhone = null;
    target.btnChat = null;
    target.rlPhone = null;
    target.ivGuideDetails = null;
    target.llLike = null;
    target.ivLike = null;
    target.tv_like = null;
    target.recyclerView = null;
    target.scrollView = null;
    target.rl_comment_input = null;
    target.et_input = null;
    target.tv_chat = null;

    // Clearing each listener removes the anonymous listener's reference to the target from views
    // that may outlive this binding.
    viewIvHead.setOnClickListener(null);
    viewIvHead = null;
    viewTvBanned.setOnClickListener(null);
    viewTvBanned = null;
    viewIvGuideDetails.setOnClickListener(null);
    viewIvGuideDetails = null;
    viewLlLike.setOnClickListener(null);
    viewLlLike = null;
    viewTvChat.setOnClickListener(null);
    viewTvChat = null;
    viewTvSendComment.setOnClickListener(null);
    viewTvSendComment = null;
    viewTvAddFriend.setOnClickListener(null);
    viewTvAddFriend = null;

    // Done last, so that the null check above only trips once every field and listener has been
    // cleared.
    this.target = null;
  }
}
