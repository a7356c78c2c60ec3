/*
 * Renders destination tips as rows of an icon, a category title and text. The entity's integer
 * type picks the icon and title from two parallel lists, and missing text shows the placeholder
 * 暂无.
 */
package com.talvovia.tourists.trip;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvovia.tourists.R;
import com.talvovia.tourists.entity.DestinationEntity;

import java.util.Arrays;
import java.util.List;

class DestinationAdapter extends BaseQuickAdapter<DestinationEntity, BaseViewHolder> {

    /**
     * Indexed by DestinationEntity type in the same order as typeTitles: type 0 gets the first
     * icon and type 7 the last.
     */
    private List<Integer> typeIcons = Arrays.asList(
            R.drawable.destination_jet_lag,
            R.drawable.destination_language,
            R.drawable.destination_stay,
            R.drawable.destination_traffic,
            R.drawable.destination_security,
            R.drawable.destination_diet,
            R.drawable.destination_internation_phone,
            R.drawable.destination_other
    );
    private List<String> typeTitles = Arrays.asList(
            "时差",
            "语言",
            "住宿",
            "交通",
            "治安",
            "饮食",
            "国际电话",
            "其他"
    );

    public DestinationAdapter(List<DestinationEntity> destinations) {
        super(R.layout.item_destination_rv_item, destinations);
    }

    @Override
    protected void convert(BaseViewHolder helper, DestinationEntity destinationEntity) {
        ImageView iv = (ImageView) helper.getView(R.id.iv);
        TextView tvTitle = (TextView) helper.getView(R.id.tv_title);
        TextView tvContent = (TextView) helper.getView(R.id.tv_content);

        int type = destinationEntity.getType();
        // Type must be between 0 and 7; List.get throws an IndexOutOfBoundsException for any other
        // value. For example, type 3 gives destination_traffic and 交通.
        int icon = typeIcons.get(type);
        String title = typeTitles.get(type);
        String content = destinationEntity.getText();

        iv.setImageResource(icon);
        tvTitle.setText(title);
        // Null or empty text shows 暂无 instead of a blank line.
        if (TextUtils.isEmpty(content)){
            tvContent.setText("暂无");
        }else{
            tvContent.setText(content);
        }
    }
}
