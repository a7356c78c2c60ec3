/*
 * Adapts a fixed String array to a Spinner. The closed spinner draws the selected string with
 * common_spinner_show_layout, and the open list draws each row with common_spinner_item_layout.
 * Both views inflate a layout only when no recycled view is passed in, and they store a ViewHolder
 * tag so reused views skip findViewById. Rows index straight into the array, and each item's id is
 * its position.
 */
package com.talvovia.tourists.trip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.talvovia.tourists.R;

public class MySpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

    private String[] items;

    private LayoutInflater inflater;

    public MySpinnerAdapter(Context context, String[] items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The count is the array length, so items must not be null.
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        // There are no separate ids; an item's position is its id.
        return position;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.common_spinner_item_layout,
                    null);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            // A recycled view already carries the holder set when it was inflated, so only its
            // text changes.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameView.setText(items[position]);
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.common_spinner_show_layout,
                    null);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameView.setText(items[position]);
        return convertView;
    }

    /**
     * Holds the tv_name TextView of one inflated view so it is looked up just once.
     */
    final class ViewHolder {
        TextView nameView;
    }
}
