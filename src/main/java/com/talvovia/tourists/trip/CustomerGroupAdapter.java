/*
 * Binds a mixed list of customer rows, "more" rows and empty rows to a RecyclerView through
 * BaseMultiItemQuickAdapter. The constructor maps item types 0, 1 and 2 to layouts, and convert
 * sends each item to the binder for its type. Only type 0 fills in views: the avatar, the name,
 * the tour name, a single date or a date range, and a coloured state badge.
 */
package com.talvovia.tourists.trip;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talvovia.tourists.R;
import com.talvovia.tourists.entity.CustomerEntity;
import com.talvovia.tourists.utils.DateUtils;
import com.talvovia.tourists.utils.ImageLoader;
import com.talvovia.tourists.utils.LoginUtils;

import java.util.List;

/**
 * 客户分组列表adapter
 */

public class CustomerGroupAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity,BaseViewHolder> {


    /**
     * Each item's getItemType must return 0, 1 or 2. The base adapter uses this number to choose
     * which layout to inflate, and convert uses the same number to choose the binder.
     */
    public CustomerGroupAdapter(List<MultiItemEntity> data){
        super(data);
        addItemType(0, R.layout.item_customer_group_rv);
        addItemType(1,R.layout.item_trip_advisor_group_rv_more);
        addItemType(2,R.layout.item_trip_advisor_group_rv_empty);
    }

    /**
     * 绑定正常的item
     */
    private void bindCustomerItem(BaseViewHolder viewHolder, MultiItemEntity item){
        // The cast only holds because convert sends type 0 here. A type-0 item that is not a
        // CustomerEntity would throw ClassCastException.
        CustomerEntity customerEntity = ((CustomerEntity)item);
        ImageView imgHead = viewHolder.getView(R.id.iv_avatar);
        TextView nameTv = viewHolder.getView(R.id.tv_customer_name);
        TextView groupTitleTv = viewHolder.getView(R.id.tv_group_title);
        TextView dateTv = viewHolder.getView(R.id.tv_group_date);
        TextView stateTv = viewHolder.getView(R.id.tv_group_state);
        String groupName = customerEntity.getTourName();
        int groupState = customerEntity.getState();
        ImageLoader.loadImage(mContext, customerEntity.getHeadImg(), imgHead, R.drawable.me_default_head, R.drawable.me_default_head);
        nameTv.setText(customerEntity.getName());
        groupTitleTv.setText(customerEntity.getTourName());
        long time = customerEntity.getEndDate();
        long stratTime = customerEntity.getStartDate();
        // How the date is chosen. If end and start are both 0, the date view is hidden. If end is
        // 0 but start is set, only the start date is shown. Any nonzero end shows the range from
        // start to end, even when start is 0.
        if(time == 0){
            if(stratTime == 0){
                dateTv.setVisibility(View.GONE);
            }else{
                dateTv.setVisibility(View.VISIBLE);
                dateTv.setText(DateUtils.formatDate(String.valueOf(stratTime)));
            }
        }else{
            dateTv.setVisibility(View.VISIBLE);
            dateTv.setText(LoginUtils.formatDateRange(stratTime, customerEntity.getEndDate()));
        }

        // This overwrites the title set above, so a null or empty tour name is shown as empty
        // text.
        if (TextUtils.isEmpty(groupName)) {
            groupTitleTv.setText("");
        } else {
            groupTitleTv.setText(groupName);
        }

        // States 0 to 3 set the text, the text colour and the badge background. Any other value
        // leaves the state view as the recycled holder last had it.
        switch (groupState) {
            case 0:
                stateTv.setText("点击设置出团信息");
                stateTv.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                stateTv.setBackgroundResource(R.drawable.shape_set_group_info_bg);
                break;
            case 1:
                stateTv.setText("待出团");
                stateTv.setTextColor(mContext.getResources().getColor(R.color.ffffff));
                stateTv.setBackgroundResource(R.drawable.shape_group_type_pink_bg);
                break;
            case 2:
                stateTv.setText("出团中");
                stateTv.setTextColor(mContext.getResources().getColor(R.color.ffffff));
                stateTv.setBackgroundResource(R.drawable.shape_group_type_orange_bg);
                break;
            case 3:
                stateTv.setText("已回团");
                stateTv.setTextColor(mContext.getResources().getColor(R.color.ffffff));
                stateTv.setBackgroundResource(R.drawable.shape_group_type_gray_bg);
                break;
        }

    }

    /**
     * 更多按钮
     */
    private void bindMoreItem(BaseViewHolder viewHolder, MultiItemEntity item){

    }

    /**
     * 空的
     */
    private void bindEmptyItem(BaseViewHolder viewHolder, MultiItemEntity item){
    }


    @Override
    protected void convert(BaseViewHolder viewHolder, MultiItemEntity item) {
        // Any type other than 0, 1 or 2 binds nothing.
        switch (item.getItemType()){
            case 0: bindCustomerItem(viewHolder,item);break;
            case 1: bindMoreItem(viewHolder,item);break;
            case 2: bindEmptyItem(viewHolder,item);break;
        }
    }
}
