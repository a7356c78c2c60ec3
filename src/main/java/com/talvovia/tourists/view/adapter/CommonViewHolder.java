/*
 * RecyclerView holder that looks up its row's child views by id and caches them in a SparseArray,
 * so repeated binds of a recycled row skip findViewById. The typed getters only cast the cached
 * view.
 */
package com.talvovia.tourists.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

public class CommonViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> views = new SparseArray<>();

    public CommonViewHolder(View itemView) {
        super(itemView);
    }

    public TextView getTextView(int viewId) {
        return (TextView) findView(viewId);
    }

    public EditText getEditText(int viewId) {
        return (EditText) findView(viewId);
    }

    public RadioButton getRadioButton(int viewId) {
        return (RadioButton) findView(viewId);
    }

    public ImageView getImageView(int viewId) {
        return (ImageView) findView(viewId);
    }

    public View getView(int viewId) {
        return findView(viewId);
    }

    public LinearLayout getLinearLayout(int viewId){ return (LinearLayout) findView(viewId); }

    protected <T extends View> T findView(int viewId) {
        View v = views.get(viewId);
        if (v == null) {
            v = itemView.findViewById(viewId);
            // A null result is stored too, but get returns null again, so a missing id is searched
            // on every call.
            views.put(viewId, v);
        }
        // Unchecked cast: asking for the wrong widget type fails with ClassCastException at the
        // caller.
        return (T) v;
    }
}
