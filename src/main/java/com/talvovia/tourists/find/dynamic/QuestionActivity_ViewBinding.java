/*
 * Connects QuestionActivity's annotated fields and click handling to the views under a given root
 * view. The constructor looks up each required view by id, stores the typed views in the target's
 * fields, and gives each clickable view a DebouncingOnClickListener that forwards the tap to
 * target.onClick. References to those clickable views are kept so unbind can detach their
 * listeners, clear the target's fields and drop the target; a second unbind throws
 * IllegalStateException.
 */
package com.talvovia.tourists.find.dynamic;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;

public class QuestionActivity_ViewBinding<T extends QuestionActivity> implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener from tv_country; the other view fields below
   * serve the same purpose for their ids.
   */
  private View countryView;

  private View optionsView;

  private View backView;

  private View hotQuestionView;

  private View newestQuestionView;

  private View allQuestionView;

  private View askQuestionView;

  public QuestionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_country, "field 'tvCountry' and method 'onClick'");
    target.tvCountry = Utils.castView(view, R.id.tv_country, "field 'tvCountry'", TextView.class);
    countryView = view;
    // The debouncing listener ignores a click that comes right after another, so a double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views that need no click handling are only looked up and cast to their field type.
    target.tvHotQuestion = Utils.findRequiredViewAsType(source, R.id.tv_hot_question, "field 'tvHotQuestion'", TextView.class);
    target.tvNewestQuestion = Utils.findRequiredViewAsType(source, R.id.tv_newest_question, "field 'tvNewestQuestion'", TextView.class);
    target.tvAllQuestion = Utils.findRequiredViewAsType(source, R.id.tv_all_question, "field 'tvAllQuestion'", TextView.class);
    target.ivHotQuestionDivider = Utils.findRequiredViewAsType(source, R.id.iv_hot_question_divider, "field 'ivHotQuestionDivider'", ImageView.class);
    target.ivNewestQuestionDivider = Utils.findRequiredViewAsType(source, R.id.iv_newest_question_divider, "field 'ivNewestQuestionDivider'", ImageView.class);
    target.ivMyQuestionDivider = Utils.findRequiredViewAsType(source, R.id.iv_all_question_divider, "field 'ivMyQuestionDivider'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_options, "field 'ivOptions' and method 'onClick'");
    target.ivOptions = Utils.castView(view, R.id.iv_options, "field 'ivOptions'", ImageView.class);
    optionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // iv_back, the three tab containers and iv_ask_question have no field in the activity; only
    // their listener is set.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_hot_question, "method 'onClick'");
    hotQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_newest_question, "method 'onClick'");
    newestQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_all_question, "method 'onClick'");
    allQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ask_question, "method 'onClick'");
    askQuestionView = view;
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
    // A second call finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCountry = null;
    target.tvHotQuestion = null;
    target.tvNewestQuestion = null;
    target.tvAllQuestion = null;
    target.ivHotQuestionDivider = null;
    target.ivNewestQuestionDivider = null;
    target.ivMyQuestionDivider = null;
    target.ivOptions = null;

    // Listeners are removed before the references are dropped, so the views no longer point back
    // to the activity.
    countryView.setOnClickListener(null);
    countryView = null;
    optionsView.setOnClickListener(null);
    optionsView = null;
    backView.setOnClickListener(null);
    backView = null;
    hotQuestionView.setOnClickListener(null);
    hotQuestionView = null;
    newestQuestionView.setOnClickListener(null);
    newestQuestionView = null;
    allQuestionView.setOnClickListener(null);
    allQuestionView = null;
    askQuestionView.setOnClickListener(null);
    askQuestionView = null;

    this.target = null;
  }
}
