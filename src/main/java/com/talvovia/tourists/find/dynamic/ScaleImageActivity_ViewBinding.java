/*
 * Each click listener captures the target passed to the constructor, so it keeps calling that
 * activity until unbind detaches it. Both buttons call the same onClick, which receives the tapped
 * view to tell them apart.
 */
package com.talvovia.tourists.find.dynamic;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;
import com.talvovia.tourists.widget.CustomerViewPager;

/**
 * Binds the views of ScaleImageActivity and sends back- and save-button clicks to its onClick. Each binding
 * may be unbound only once.
 */
public class ScaleImageActivity_ViewBinding<T extends ScaleImageActivity>
		implements Unbinder {
	protected T target;

	/**
	 * This field is kept only so unbind can detach the back button's listener.
	 */
	private View viewBack;

	private View viewSave;

	public ScaleImageActivity_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", CustomerViewPager.class);
		target.tvIndicator = Utils.findRequiredViewAsType(source, R.id.tv_indicator, "field 'tvIndicator'", TextView.class);
		view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
		viewBack = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_save, "method 'onClick'");
		viewSave = view;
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
		// After the first unbind, target is null, so a second call throws here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.viewPager = null;
		target.tvIndicator = null;

		// Listeners are removed from the views before the references are dropped, so taps after
		// unbind reach nothing.
		viewBack.setOnClickListener(null);
		viewBack = null;
		viewSave.setOnClickListener(null);
		viewSave = null;

		this.target = null;
	}
}
