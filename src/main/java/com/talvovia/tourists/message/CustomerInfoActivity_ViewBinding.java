/*
 * Wires an activity's layout to its fields. The constructor looks up twenty-one views by id under
 * a source view and stores each one in the matching field of the target. Eight of those views also
 * get a debounced click listener that forwards every click to the target's single onClick method,
 * and they are kept in private fields so unbind can detach those listeners later. The layout must
 * already be in place under source when the constructor runs. unbind undoes the binding once: it
 * nulls the target's view fields, removes the listeners and drops the target, and a second call
 * throws.
 */
package com.talvovia.tourists.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;

/**
 * The generic bound lets one binding serve CustomerInfoActivity or any subclass, since it only
 * touches fields and the onClick method reachable through that type.
 */
public class CustomerInfoActivity_ViewBinding<T extends CustomerInfoActivity> implements Unbinder {
  /**
   * Held from construction until unbind; a null value here is what marks the bindings as already
   * cleared.
   */
  protected T target;

  /**
   * Kept apart from target.ivBack because unbind nulls the target's fields first and still needs
   * this reference to detach the listener.
   */
  private View viewIvBack;

  /**
   * Same role as viewIvBack, for each of the other seven clickable views.
   */
  private View viewTvPersonalInfo;

  private View viewTvChat;

  private View viewTvSwitch;

  private View viewRlGroupInfo;

  private View viewTvLookComment;

  private View viewRlTravelDestination;

  private View viewRlTravelDate;

  public CustomerInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException that carries this description if no view
    // with the id exists under source, so a layout missing any of these ids fails at bind time
    // instead of later with a null field.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    // castView throws if the view found under this id is not an ImageView, so the field's declared
    // type and the layout must agree.
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has moved past the
    // current one, so a fast double tap calls onClick once; every clickable view routes to the
    // same target.onClick, which must tell them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Display-only views use findRequiredViewAsType, which does the lookup and the cast in one
    // step and needs neither a listener nor a private copy.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_personal_info, "field 'tvPersonalInfo' and method 'onClick'");
    target.tvPersonalInfo = Utils.castView(view, R.id.tv_personal_info, "field 'tvPersonalInfo'", TextView.class);
    viewTvPersonalInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_chat, "field 'tvChat' and method 'onClick'");
    target.tvChat = Utils.castView(view, R.id.tv_chat, "field 'tvChat'", TextView.class);
    viewTvChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_switch, "field 'tvSwitch' and method 'onClick'");
    target.tvSwitch = Utils.castView(view, R.id.tv_switch, "field 'tvSwitch'", TextView.class);
    viewTvSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_group_info, "field 'rlGroupInfo' and method 'onClick'");
    target.rlGroupInfo = Utils.castView(view, R.id.rl_group_info, "field 'rlGroupInfo'", RelativeLayout.class);
    viewRlGroupInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivGroupIcon = Utils.findRequiredViewAsType(source, R.id.iv_group_icon, "field 'ivGroupIcon'", ImageView.class);
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    target.tvTourNum = Utils.findRequiredViewAsType(source, R.id.tv_tour_num, "field 'tvTourNum'", TextView.class);
    target.tvGroupDate = Utils.findRequiredViewAsType(source, R.id.tv_group_date, "field 'tvGroupDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_look_comment, "field 'tvLookComment' and method 'onClick'");
    target.tvLookComment = Utils.castView(view, R.id.tv_look_comment, "field 'tvLookComment'", TextView.class);
    viewTvLookComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llGroupContainer = Utils.findRequiredViewAsType(source, R.id.ll_group_container, "field 'llGroupContainer'", LinearLayout.class);
    // Typed as the support-library RecyclerView, so the layout must declare that class for the
    // cast to succeed.
    target.rvFeedback = Utils.findRequiredViewAsType(source, R.id.rv_feedback, "field 'rvFeedback'", RecyclerView.class);
    target.llHasGroupContainer = Utils.findRequiredViewAsType(source, R.id.ll_has_group_container, "field 'llHasGroupContainer'", LinearLayout.class);
    target.llNoGroupContainer = Utils.findRequiredViewAsType(source, R.id.ll_no_group_container, "field 'llNoGroupContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_travel_destination, "field 'rlTravelDestination' and method 'onClick'");
    target.rlTravelDestination = Utils.castView(view, R.id.rl_travel_destination, "field 'rlTravelDestination'", RelativeLayout.class);
    viewRlTravelDestination = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_travel_date, "field 'rlTravelDate' and method 'onClick'");
    target.rlTravelDate = Utils.castView(view, R.id.rl_travel_date, "field 'rlTravelDate'", RelativeLayout.class);
    viewRlTravelDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvChooseDestination = Utils.findRequiredViewAsType(source, R.id.tv_choose_destination, "field 'tvChooseDestination'", TextView.class);
    target.tvSetTravelTime = Utils.findRequiredViewAsType(source, R.id.tv_set_travel_time, "field 'tvSetTravelTime'", TextView.class);
  }

  @Override
  public void unbind() {
    // Read into a local so that the check and all the clearing below act on the same reference.
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls every bound field so the target stops referencing these views once the binding is
    // released.
    target.ivBack = null;
    target.ivHead = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvPersonalInfo = null;
    target.tvChat = null;
    target.tvSwitch = null;
    target.rlGroupInfo = null;
    target.ivGroupIcon = null;
    target.tvGroupName = null;
    target.tvTourNum = null;
    target.tvGroupDate = null;
    target.tvLookComment = null;
    target.llGroupContainer = null;
    target.rvFeedback = null;
    target.llHasGroupContainer = null;
    target.llNoGroupContainer = null;
    target.rlTravelDestination = null;
    target.rlTravelDate = null;
    target.tvChooseDestination = null;
    target.tvSetTravelTime = null;

    // Each anonymous listener captures target, so removing it keeps a view that outlives the
    // binding from holding the activity reachable.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvPersonalInfo.setOnClickListener(null);
    viewTvPersonalInfo = null;
    viewTvChat.setOnClickListener(null);
    viewTvChat = null;
    viewTvSwitch.setOnClickListener(null);
    viewTvSwitch = null;
    viewRlGroupInfo.setOnClickListener(null);
    viewRlGroupInfo = null;
    viewTvLookComment.setOnClickListener(null);
    viewTvLookComment = null;
    viewRlTravelDestination.setOnClickListener(null);
    viewRlTravelDestination = null;
    viewRlTravelDate.setOnClickListener(null);
    viewRlTravelDate = null;

    // Cleared last so that any repeated unbind call fails at the check above.
    this.target = null;
  }
}
