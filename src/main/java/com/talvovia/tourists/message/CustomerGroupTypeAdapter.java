/*
 * Renders the tabs that filter customers by tour type, each showing a label with its group count,
 * and reports taps to an optional listener by adapter position. The label comes from a fixed list
 * indexed by the entity's type code. Selection state is read from the entities and never changed
 * here. The listener's owner must update the entities and refresh the adapter for a new tab to
 * look selected. A selected tab is bold, orange, disabled and shows its divider; the others are
 * normal weight, dark, enabled and hide the divider.
 */
package com.talvovia.tourists.message;

import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvovia.tourists.R;
import com.talvovia.tourists.entity.CustomerGroupTypeEntity;

import java.util.Arrays;
import java.util.List;

/**
 * @describe 客户-团类型 adapter
 */

public class CustomerGroupTypeAdapter extends BaseQuickAdapter<CustomerGroupTypeEntity, BaseViewHolder> {

    /**
     * The list index equals the type code, so types must be 0 to 5. Any other value makes get
     * throw IndexOutOfBoundsException.
     */
    private List<String> typeLabels = Arrays.asList("全部", "今明出团", "今明回团", "即将出团", "出团中", "已回团");
    private OnGroupTypeSelectListener listener;

    public void setListener(OnGroupTypeSelectListener listener) {
        this.listener = listener;
    }

    public CustomerGroupTypeAdapter(List<CustomerGroupTypeEntity> list) {
        super(R.layout.item_customer_group_type_rv, list);
    }

    @Override
    protected void convert(final BaseViewHolder helper, CustomerGroupTypeEntity item) {
        TextView tvGroupType = (TextView) helper.getView(R.id.tv_group_type);
        View divider = helper.getView(R.id.divider);
        LinearLayout llRoot = (LinearLayout) helper.getView(R.id.ll_root);

        int type = item.getType();

        // For type 1 with 3 groups, the text is the second label followed by "(3)".
        tvGroupType.setText(String.format("%s(%s)", typeLabels.get(type), item.getGroupNum()));
        if (item.isSelected()) {
            tvGroupType.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvGroupType.setTextColor(mContext.getResources().getColor(R.color.color_ff9000));
            divider.setVisibility(View.VISIBLE);
            tvGroupType.setEnabled(false);
        } else {
            tvGroupType.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvGroupType.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            divider.setVisibility(View.GONE);
            tvGroupType.setEnabled(true);
        }

        // The position is read when the tap happens, not at bind time, so it stays correct after
        // items move. getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is
        // being removed. The listener is also read at tap time.
        llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGroupTypeSelected(helper.getAdapterPosition());
                }
            }
        });
    }

    public interface OnGroupTypeSelectListener {
        void onGroupTypeSelected(int position);
    }
}
