/*
 * Wires the views of a chat screen layout into the fields of a ChatActivity and sends taps on six
 * of them to its single onClick method. The constructor finds each view by id in the source view,
 * casts it to the field's type and stores it on the target. Each clickable view also gets a
 * debouncing listener and is kept in a private field of this binder. unbind reverses this by
 * nulling every target field, detaching each stored listener and clearing target, so it must run
 * after the constructor and only once.
 */
package com.talvovia.tourists.message;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;
import com.talvovia.tourists.view.AlwaysMarqueeTextView;

public class ChatActivity_ViewBinding<T extends ChatActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared as the last step of unbind; a null here is how unbind tells
   * that the bindings were already released.
   */
  protected T target;

  /**
   * Kept only so unbind can detach the click listener later; the other private view fields below
   * serve the same purpose for their views.
   */
  private View viewTvMore;

  private View viewRlVoice;

  private View viewIvChatNotice;

  private View viewIvChatDetails;

  private View viewIvPersonDetails;

  private View viewIvBack;

  public ChatActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolBarTitle = Utils.findRequiredViewAsType(source, R.id.toolBarTitle, "field 'toolBarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Required lookups throw when the id is not in the inflated layout, so a layout missing this
    // id fails at bind time; the description string names both the field and the method that
    // depend on the view.
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onClick'");
    target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
    viewTvMore = view;
    // The library's debouncing listener drops a click that comes too soon after the previous one;
    // every handler passes the clicked view on, so the target's onClick must branch on the view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", AlwaysMarqueeTextView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    target.ivReadpoint = Utils.findRequiredViewAsType(source, R.id.iv_readpoint, "field 'ivReadpoint'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_voice, "field 'rlVoice' and method 'onClick'");
    target.rlVoice = Utils.castView(view, R.id.rl_voice, "field 'rlVoice'", LinearLayout.class);
    viewRlVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvLength = Utils.findRequiredViewAsType(source, R.id.tv_length, "field 'tvLength'", TextView.class);
    target.rlNotice = Utils.findRequiredViewAsType(source, R.id.rl_notice, "field 'rlNotice'", RelativeLayout.class);
    target.toolBarContent = Utils.findRequiredViewAsType(source, R.id.toolBar_content, "field 'toolBarContent'", TextView.class);
    // The id iv_chat_notice is stored in a field named ivChat, and the description string uses
    // that field name.
    view = Utils.findRequiredView(source, R.id.iv_chat_notice, "field 'ivChat' and method 'onClick'");
    target.ivChat = Utils.castView(view, R.id.iv_chat_notice, "field 'ivChat'", ImageView.class);
    viewIvChatNotice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_chat_details, "field 'ivChatDetails' and method 'onClick'");
    target.ivChatDetails = Utils.castView(view, R.id.iv_chat_details, "field 'ivChatDetails'", ImageView.class);
    viewIvChatDetails = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_person_details, "field 'ivPersonDetails' and method 'onClick'");
    target.ivPersonDetails = Utils.castView(view, R.id.iv_person_details, "field 'ivPersonDetails'", ImageView.class);
    viewIvPersonDetails = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The back button has no field on the target, only a click listener, so unbind nulls no target
    // field for it but still detaches its listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind reaches this check with target already null and throws instead of
    // touching views a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolBarTitle = null;
    target.toolbar = null;
    target.tvMore = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.ivPlay = null;
    target.ivReadpoint = null;
    target.rlVoice = null;
    target.tvLength = null;
    target.rlNotice = null;
    target.toolBarContent = null;
    target.ivChat = null;
    target.ivChatDetails = null;
    target.ivPersonDetails = null;

    // Each anonymous listener captures target, so detaching them stops the views from keeping the
    // activity reachable.
    viewTvMore.setOnClickListener(null);
    viewTvMore = null;
    viewRlVoice.setOnClickListener(null);
    viewRlVoice = null;
    viewIvChatNotice.setOnClickListener(null);
    viewIvChatNotice = null;
    viewIvChatDetails.setOnClickListener(null);
    viewIvChatDetails = null;
    viewIvPersonDetails.setOnClickListener(null);
    viewIvPersonDetails = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;

    // Cleared last, so a later unbind call hits the guard above.
    this.target = null;
  }
}
