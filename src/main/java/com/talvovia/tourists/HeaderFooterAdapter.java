/*
 * Joins header views, the rows of an inner RecyclerView adapter and footer views into one list, in
 * that order. Each position and view type is mapped to one of the three parts. Headers and footers
 * get their own types based near Integer.MIN_VALUE, and other rows go to the inner adapter with
 * the header count taken off. A null inner adapter adds zero rows.
 */
package com.talvovia.tourists;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list adapter (or none) with header views above its rows and footer views below them.
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header i gets type MIN_VALUE + i and footer j gets MIN_VALUE + 1000 + j; onCreateViewHolder
     * subtracts these bases to find the stored view again.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1000;

    private final RecyclerView.Adapter inner;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();

    public HeaderFooterAdapter(RecyclerView.Adapter inner) {
        this.inner = inner;
    }

    /**
     * Each add shifts the positions after it, so the whole list is refreshed.
     */
    public void addHeaderView(View view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footers.add(view);
        notifyDataSetChanged();
    }

    private int getInnerCount() {
        return inner == null ? 0 : inner.getItemCount();
    }

    @Override
    public int getItemCount() {
        return headers.size() + getInnerCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return TYPE_HEADER + position;
        }
        // Example with 2 headers, 3 inner rows and 1 footer: position 5 gives 5 - 2 - 3 = 0, which
        // is footer 0; position 3 gives -2, which falls to inner row 3 - 2 = 1.
        int footer = position - headers.size() - getInnerCount();
        if (footer >= 0) {
            return TYPE_FOOTER + footer;
        }
        return inner.getItemViewType(position - headers.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headers.size()) {
            // ViewHolder is abstract, so an empty anonymous subclass wraps the stored header view.
            return new RecyclerView.ViewHolder(headers.get(viewType - TYPE_HEADER)) {
            };
        }
        if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + footers.size()) {
            return new RecyclerView.ViewHolder(footers.get(viewType - TYPE_FOOTER)) {
            };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders are not bound here; only inner rows are passed on, at their
        // index without the headers.
        int index = position - headers.size();
        if (index >= 0 && index < getInnerCount()) {
            inner.onBindViewHolder(holder, index);
        }
    }
}
