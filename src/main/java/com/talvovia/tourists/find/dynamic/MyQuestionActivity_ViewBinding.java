/*
 * Wires MyQuestionActivity's bound fields and click handlers to views found under a source view,
 * and undoes that wiring on unbind. The constructor assigns each required view to the target's
 * field and attaches a debouncing listener to four clickable views, which forwards every click to
 * target.onClick. It keeps those four views so unbind can detach their listeners, null the
 * target's fields and drop the target. A second unbind throws IllegalStateException.
 */
package com.talvovia.tourists.find.dynamic;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;

public class MyQuestionActivity_ViewBinding<T extends MyQuestionActivity> implements Unbinder {
    /**
     * Set to null by unbind, which then serves as the guard against a repeated unbind.
     */
    protected T target;

    /**
     * These four views are kept only so unbind can remove their click listeners.
     */
    private View viewOptions;
    private View viewBack;
    private View viewMyQuestion;
    private View viewMyAnswer;

    public MyQuestionActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description string names the field, so a missing or wrongly typed view fails with a
        // message that points at it.
        target.llTab = Utils.findRequiredViewAsType(source, R.id.ll_tab, "field 'llTab'", LinearLayout.class);
        target.tvMyQuestion = Utils.findRequiredViewAsType(source, R.id.tv_my_question, "field 'tvMyQuestion'", TextView.class);
        target.ivMyQuestionDivider = Utils.findRequiredViewAsType(source, R.id.iv_my_question_divider, "field 'ivMyQuestionDivider'", ImageView.class);
        target.tvMyAnswer = Utils.findRequiredViewAsType(source, R.id.tv_my_answer, "field 'tvMyAnswer'", TextView.class);
        target.ivMyAnswerDivider = Utils.findRequiredViewAsType(source, R.id.iv_my_answer_divider, "field 'ivMyAnswerDivider'", ImageView.class);
        // iv_options is both a field and a click target, so it is found once, cast for the field
        // and then given a listener.
        view = Utils.findRequiredView(source, R.id.iv_options, "field 'ivOptions' and method 'onClick'");
        target.ivOptions = Utils.castView(view, R.id.iv_options, "field 'ivOptions'", ImageView.class);
        viewOptions = view;
        // The debouncing listener filters rapid repeat clicks before passing the view to onClick,
        // which tells the views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // iv_back, ll_my_question and ll_my_answer have no field; only their listeners are set.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_my_question, "method 'onClick'");
        viewMyQuestion = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_my_answer, "method 'onClick'");
        viewMyAnswer = view;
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


        target.llTab = null;
        target.tvMyQuestion = null;
        target.ivMyQuestionDivider = null;
        target.tvMyAnswer = null;
        target.ivMyAnswerDivider = null;
        target.ivOptions = null;

        // Removing the listeners releases the anonymous classes that capture the target.
        viewOptions.setOnClickListener(null);
        viewBack.setOnClickListener(null);
        viewMyQuestion.setOnClickListener(null);
        viewMyAnswer.setOnClickListener(null);
        viewOptions = null;
        viewBack = null;
        viewMyQuestion = null;
        viewMyAnswer = null;
        this.target = null;
    }
}
