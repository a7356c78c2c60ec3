/*
 * Generic single-layout RecyclerView adapter that inflates layoutId for every row. Rows are bound
 * through the abstract bindItem and the optional onItemBound hook, and row clicks are forwarded by
 * position. bindViewHolder stores the position as the row view's tag, which onClick and
 * onLongClick read back, so that tag must stay an Integer.
 */
package com.talvovia.tourists.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, H extends CommonViewHolder> extends RecyclerView.Adapter implements View.OnClickListener, View.OnLongClickListener {

    protected static final String TAG = BaseRecyclerAdapter.class.getSimpleName();


    protected final Context context;

    protected final int layoutId;

    /**
     * The list passed in is kept rather than copied, so later changes to it appear after a notify
     * call. A null list becomes an empty one.
     */
    protected final List<T> items;

    protected boolean enabled = false;


    public BaseRecyclerAdapter(Context context, int layoutId) {
        this(context, layoutId, null);
    }

    public BaseRecyclerAdapter(Context context, int layoutId, List<T> items) {
        this.items = items == null ? new ArrayList<T>() : items;
        this.context = context;
        this.layoutId = layoutId;
    }

    /**
     * Holders are always plain CommonViewHolder, so a subclass whose H is a narrower type must
     * override this method to build an H.
     */
    public CommonViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        // Only a click listener is registered here, on the same row view whose tag bindViewHolder
        // sets.
        v.setOnClickListener(this);
        return new CommonViewHolder(v);
    }

    public void bindViewHolder(CommonViewHolder holder, int position) {
        holder.itemView.setTag(position);
        final T item = getItem(position);
        // Unchecked cast to H, which is valid as long as createHolder produced an H.
        bindItem((H) holder, item);
        onItemBound((H) holder, item, position);
    }

    protected abstract void bindItem(H holder, T entity);

    public void onItemBound(H holder, T entity, int position) {

    }

    public T getItem(int position) {
        // Positions past the end yield null instead of throwing; a negative position still throws.
        return position >= items.size() ? null : items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CommonViewHolder) holder, position);
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null)
            onItemClickListener.onItemClick(v, (Integer) v.getTag());
        Log.d("haha", "onClick");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public boolean onLongClick(View v) {
        if (onItemLongClickListener != null)
            onItemLongClickListener.onItemLongClick(v, (Integer) v.getTag());
        Log.d("haha", "onLongClick");
        return true;
    }


    /**********************
     * 点击事件
     ***********************************************/
    private OnItemClickListener onItemClickListener = null;
    private OnItemLongClickListener onItemLongClickListener = null;

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
