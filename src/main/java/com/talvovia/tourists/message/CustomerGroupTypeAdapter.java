package com.talvovia.tourists.message;

import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.b.a.a.a.b_2;
import com.b.a.a.a.c_2;
import com.talvovia.tourists.R;
import com.talvovia.tourists.entity.CustomerGroupTypeEntity;

import java.util.Arrays;
import java.util.List;

/**
 * @describe 客户-团类型 adapter
 */

public class CustomerGroupTypeAdapter extends b_2<CustomerGroupTypeEntity, c_2> {

    /**
     * Indexed by the entity's type, so type must be 0 to 5. Any other value throws
     * IndexOutOfBoundsException.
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
    protected void a(final c_2 helper, CustomerGroupTypeEntity item) {
        TextView tvGroupType = (TextView) helper.c(R.id.tv_group_type);
        View divider = helper.c(R.id.divider);
        LinearLayout llRoot = (LinearLayout) helper.c(R.id.ll_root);

        int type = item.getType();

        // A type of 4 with 3 groups shows "出团中(3)".
        tvGroupType.setText(String.format("%s(%s)", typeLabels.get(type), item.getGroupNum()));
        // Both branches set typeface, color, divider and enabled state, since a reused row may
        // carry the other state.
        if (item.isSelected()) {
            tvGroupType.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvGroupType.setTextColor(b_4.getResources().getColor(R.color.color_ff9000));
            divider.setVisibility(View.VISIBLE);
            tvGroupType.setEnabled(false);
        } else {
            tvGroupType.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvGroupType.setTextColor(b_4.getResources().getColor(R.color.color_333333));
            divider.setVisibility(View.GONE);
            tvGroupType.setEnabled(true);
        }

        // Reports the row position at click time, not the type. With no listener set, clicks are
        // ignored.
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
