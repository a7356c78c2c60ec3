/*
 * Assigns the search activity's input field and list from the given source view. Taps on the back
 * and search buttons are routed to the activity's onClick, which tells them apart by view id. The
 * two button views are kept so unbind can remove their listeners. unbind clears every binding and
 * throws if it has already run.
 */
package com.talvovia.tourists.find.dynamic;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;

public class SearchQuestionActivity_ViewBinding<T extends SearchQuestionActivity>
		implements Unbinder {
	protected T target;

	private View viewBack;

	private View viewSearch;

	public SearchQuestionActivity_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		target.etSearchText = Utils.findRequiredViewAsType(source, R.id.et_search_text, "field 'etSearchText'", EditText.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
		view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
		viewBack = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_search, "method 'onClick'");
		viewSearch = view;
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
		// A second unbind finds target null and throws IllegalStateException.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.etSearchText = null;
		target.recyclerView = null;

		viewBack.setOnClickListener(null);
		viewBack = null;
		viewSearch.setOnClickListener(null);
		viewSearch = null;

		// Cleared last, so any later call fails the check above.
		this.target = null;
	}
}
