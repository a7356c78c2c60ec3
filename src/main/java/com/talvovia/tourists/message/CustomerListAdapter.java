/*
 * Plain RecyclerView adapter that shows at most the first ten customers as avatar-and-name rows
 * from item_message_customer_rv. onCreateViewHolder and onBindViewHolder hand off to typed helpers
 * that build and fill the inner CustomerViewHolder. That holder reads the adapter's context, list
 * and listener directly. setCustomers swaps the list and redraws every row. A tap on a row reports
 * that row's customer to the listener, if one is set.
 */
package com.talvovia.tourists.message;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvovia.tourists.R;
import com.talvovia.tourists.entity.CustomerEntity;
import com.talvovia.tourists.utils.ImageLoader;

import java.util.List;

/**
 * The raw Adapter type hands holders over as RecyclerView.ViewHolder, so onBindViewHolder casts
 * them back. Only CustomerViewHolder is ever created, so the cast holds.
 */
public class CustomerListAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<CustomerEntity> customers;

    public CustomerListAdapter(Context context, List<CustomerEntity> customers) {
        this.context = context;
        this.customers = customers;
    }

    public CustomerViewHolder createCustomerViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_message_customer_rv, parent, false);
        return new CustomerViewHolder(view);
    }

    public void bindCustomerViewHolder(CustomerViewHolder holder, int position) {
        holder.bind(customers.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCustomerViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCustomerViewHolder((CustomerViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        if (customers == null) {
            return 0;
        }
        // The count is capped at ten: a list of 25 shows 10 rows, a list of 4 shows 4, and a null
        // list shows none.
        return customers.size() > 10 ? 10 : customers.size();
    }

    class CustomerViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatarView;
        private TextView nameView;

        public CustomerViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }

        public void bind(final CustomerEntity customer) {
            ImageLoader.loadAvatar(context, customer.getHeadImg(), avatarView, R.drawable.me_default_head);
            nameView.setText(customer.getName());

            // Each bind replaces the click listener with one that captures the customer just
            // bound, so a recycled holder reports the customer it now shows. The adapter's
            // listener is looked up at tap time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCustomerClick(customer);
                    }
                }
            });
        }
    }

    public void setListener(OnCustomerClickListener listener) {
        this.listener = listener;
    }

    /**
     * The list is stored by reference, not copied. notifyDataSetChanged rebinds every row against
     * it.
     */
    public void setCustomers(List<CustomerEntity> customers) {
        this.customers = customers;
        notifyDataSetChanged();
    }

    private OnCustomerClickListener listener;

    interface OnCustomerClickListener {
        void onCustomerClick(CustomerEntity customer);
    }


}
