/*
 * Connects AdvisorSearchGroupActivity's annotated fields and click handler to views in its layout,
 * and undoes this on unbind. The constructor looks up each required view by id and assigns it to
 * the target's field. It also attaches a Butter Knife debouncing listener to the search, back,
 * my-follow-group and calendar views, and each listener calls target.onClick with the clicked
 * view. The views that carry listeners are kept in fields so that unbind can detach them, and
 * unbind may run only once.
 */
package com.talvovia.tourists.trip;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;

public class AdvisorSearchGroupActivity_ViewBinding<T extends AdvisorSearchGroupActivity> implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    protected T target;

    /**
     * These view fields exist only so that unbind can remove the listeners attached below.
     */
    private View searchClickView;
    private View backView;
    private View followGroupView;
    private View calendarView;

    public AdvisorSearchGroupActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from the layout, naming the field in
        // its message.
        target.etPhoneOrName = Utils.findRequiredViewAsType(source, R.id.et_phone_or_name, "field 'etPhoneOrName'", EditText.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.rvResult = Utils.findRequiredViewAsType(source, R.id.rv_result, "field 'rvResult'", RecyclerView.class);
        // tv_search is both a bound field and a click target, so it is found once, cast to
        // TextView for the field, and then given its listener.
        View searchView = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onClick'");
        target.tvSearch = Utils.castView(searchView, R.id.tv_search, "field 'tvSearch'", TextView.class);
        searchClickView = searchView;
        searchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.tvSearchResult = Utils.findRequiredViewAsType(source, R.id.tv_search_result, "field 'tvSearchResult'", TextView.class);

        View v = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backView = v;
        v.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        v = Utils.findRequiredView(source, R.id.tv_my_follow_group, "method 'onClick'");
        followGroupView = v;
        v.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        v = Utils.findRequiredView(source, R.id.iv_choose_calendar, "method 'onClick'");
        calendarView = v;
        v.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind a second time fails here instead of dereferencing the cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.etPhoneOrName = null;
        target.tvDate = null;
        target.rvResult = null;
        target.tvSearch = null;
        target.tvSearchResult = null;

        // Removing each listener drops the view's link to the listener, and through it to the
        // activity held as target.
        searchClickView.setOnClickListener(null);
        searchClickView = null;
        backView.setOnClickListener(null);
        backView = null;
        followGroupView.setOnClickListener(null);
        followGroupView = null;
        calendarView.setOnClickListener(null);
        calendarView = null;

        this.target = null;
    }
}
