/*
 * Connects a GroupDetailsActivity's view fields to the views in a source layout and sends taps on
 * eight of those views to the activity's single onClick method. The constructor looks up each view
 * by id and casts it to the field's type. For each clickable view it also keeps the plain View in
 * a private field, so unbind can later detach that view's listener. unbind undoes all of this: it
 * nulls every target field, removes the eight listeners and drops the target, and a second call
 * throws IllegalStateException. Every lookup is required, so the constructor needs a source that
 * already contains all of these ids.
 */
package com.talvovia.tourists.mygroup;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;
import com.talvovia.tourists.view.GradationScrollView;
import com.talvovia.tourists.view.MyGridView;

public class GroupDetailsActivity_ViewBinding<T extends GroupDetailsActivity> implements Unbinder {
  /**
   * Held only between construction and unbind; it is set back to null in unbind, and that null is
   * how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Each of these private fields keeps a clickable view independently of the activity's fields, so
   * unbind can still clear the listener after it has nulled those fields; the iv_back and
   * rl_feedback views have no activity field at all.
   */
  private View rlTripMapView;

  private View btnChatView;

  private View rlTravelView;

  private View llTravelAllView;

  private View rlEvaluateView;

  private View tvExistGroupView;

  private View ivBackView;

  private View rlFeedbackView;

  public GroupDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // One local, reused for every view that needs both a field and a click listener.
    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has a different
    // type, and the error message is built from the description string.
    target.ivDead = Utils.findRequiredViewAsType(source, R.id.iv_dead, "field 'ivDead'", ImageView.class);
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    target.tvGroupTime = Utils.findRequiredViewAsType(source, R.id.tv_group_time, "field 'tvGroupTime'", TextView.class);
    target.tvTravelName = Utils.findRequiredViewAsType(source, R.id.tv_travel_name, "field 'tvTravelName'", TextView.class);
    target.gvTravelMenbers = Utils.findRequiredViewAsType(source, R.id.gv_travel_menbers, "field 'gvTravelMenbers'", MyGridView.class);
    target.gvFriendMenbers = Utils.findRequiredViewAsType(source, R.id.gv_friend_menbers, "field 'gvFriendMenbers'", MyGridView.class);
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", GradationScrollView.class);
    // The view is looked up once without a cast because the same instance serves both as the field
    // value and as the click target; the description names both uses so a lookup failure reports
    // both.
    view = Utils.findRequiredView(source, R.id.rl_trip_map, "field 'rlTripMap' and method 'onClick'");
    target.rlTripMap = Utils.castView(view, R.id.rl_trip_map, "field 'rlTripMap'", RelativeLayout.class);
    rlTripMapView = view;
    // ButterKnife's debouncing listener drops a repeat tap that arrives before the previous click
    // has finished, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every bound view calls the same onClick, so the activity has to tell the views apart by
        // the id of p0.
        target.onClick(p0);
      }
    });
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_chat, "field 'btnChat' and method 'onClick'");
    target.btnChat = Utils.castView(view, R.id.btn_chat, "field 'btnChat'", Button.class);
    btnChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_travel, "field 'rlTravel' and method 'onClick'");
    target.rlTravel = Utils.castView(view, R.id.rl_travel, "field 'rlTravel'", RelativeLayout.class);
    rlTravelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivTravelHead = Utils.findRequiredViewAsType(source, R.id.iv_travel_head, "field 'ivTravelHead'", ImageView.class);
    target.ivTravelDoct = Utils.findRequiredViewAsType(source, R.id.iv_travel_doct, "field 'ivTravelDoct'", ImageView.class);
    target.tvTravelLookAll = Utils.findRequiredViewAsType(source, R.id.tv_travel_look_all, "field 'tvTravelLookAll'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_travel_all, "field 'llTravelAll' and method 'onClick'");
    target.llTravelAll = Utils.castView(view, R.id.ll_travel_all, "field 'llTravelAll'", LinearLayout.class);
    llTravelAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.feedbackTime = Utils.findRequiredViewAsType(source, R.id.tv_feeaback_time, "field 'feedbackTime'", TextView.class);
    // The description repeats the field name rl_evaluate as the field is declared, because it is
    // used only in error messages.
    view = Utils.findRequiredView(source, R.id.rl_evaluate, "field 'rl_evaluate' and method 'onClick'");
    target.rl_evaluate = Utils.castView(view, R.id.rl_evaluate, "field 'rl_evaluate'", RelativeLayout.class);
    rlEvaluateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llAdvisorView = Utils.findRequiredViewAsType(source, R.id.ll_advisor_view, "field 'llAdvisorView'", LinearLayout.class);
    target.llToursitView = Utils.findRequiredViewAsType(source, R.id.ll_tourist_view, "field 'llToursitView'", LinearLayout.class);
    target.tvTourNum = Utils.findRequiredViewAsType(source, R.id.tv_tour_num, "field 'tvTourNum'", TextView.class);
    target.tvOpName = Utils.findRequiredViewAsType(source, R.id.tv_op_name, "field 'tvOpName'", TextView.class);
    target.tvStartDate = Utils.findRequiredViewAsType(source, R.id.tv_start_date, "field 'tvStartDate'", TextView.class);
    target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'tvEndDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_exist_group, "field 'tvExistGroup' and method 'onClick'");
    target.tvExistGroup = Utils.castView(view, R.id.tv_exist_group, "field 'tvExistGroup'", TextView.class);
    tvExistGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvEvaluateTime = Utils.findRequiredViewAsType(source, R.id.tv_evaluate_time, "field 'tvEvaluateTime'", TextView.class);
    target.tvEvaluate = Utils.findRequiredViewAsType(source, R.id.evaluate, "field 'tvEvaluate'", TextView.class);
    // The back view is bound only for its click, so no activity field is set; keeping it in
    // ivBackView is the only way unbind can reach it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Like the back view, rl_feedback exists here only as a click target.
    view = Utils.findRequiredView(source, R.id.rl_feedback, "method 'onClick'");
    rlFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, because the target reference is already gone after the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field stops the activity from holding views after unbinding, and any later
    // access to them throws a NullPointerException.
    target.ivDead = null;
    target.tvGroupName = null;
    target.tvGroupTime = null;
    target.tvTravelName = null;
    target.gvTravelMenbers = null;
    target.gvFriendMenbers = null;
    target.rlHead = null;
    target.scrollView = null;
    target.rlTripMap = null;
    target.rlTitle = null;
    target.btnChat = null;
    target.rlTravel = null;
    target.ivTravelHead = null;
    target.ivTravelDoct = null;
    target.tvTravelLookAll = null;
    target.llTravelAll = null;
    target.feedbackTime = null;
    target.rl_evaluate = null;
    target.llAdvisorView = null;
    target.llToursitView = null;
    target.tvTourNum = null;
    target.tvOpName = null;
    target.tvStartDate = null;
    target.tvEndDate = null;
    target.tvExistGroup = null;
    target.tvEvaluateTime = null;
    target.tvEvaluate = null;

    // These view fields are non-null at this point because the constructor either assigned all
    // eight or threw; each listener is removed before the reference is dropped.
    rlTripMapView.setOnClickListener(null);
    rlTripMapView = null;
    btnChatView.setOnClickListener(null);
    btnChatView = null;
    rlTravelView.setOnClickListener(null);
    rlTravelView = null;
    llTravelAllView.setOnClickListener(null);
    llTravelAllView = null;
    rlEvaluateView.setOnClickListener(null);
    rlEvaluateView = null;
    tvExistGroupView.setOnClickListener(null);
    tvExistGroupView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    rlFeedbackView.setOnClickListener(null);
    rlFeedbackView = null;

    // Clearing the target last makes any later unbind call fail at the guard above.
    this.target = null;
  }
}
