package com.talvovia.tourists.message;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvovia.tourists.R;
import com.talvovia.tourists.entity.PersonEntity;
import com.talvovia.tourists.utils.ImageLoader;

import java.util.List;

/**
 * The rows of SimpleListActivity (friends, advisors, guides or leaders): avatar, name and, for
 * people met on a tour, the tour's name. A row click hands the person's userId and userType on.
 */
public class SimpleListAdapter extends BaseQuickAdapter<PersonEntity, BaseViewHolder> {

    private OnItemClickListener listener;

    public SimpleListAdapter(List<PersonEntity> data) {
        super(R.layout.item_simple_list_rv, data);
    }

    public void setData(List<PersonEntity> data) {
        setNewData(data);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final PersonEntity item) {
        ImageView ivAvatar = (ImageView) helper.getView(R.id.iv_avatar);
        TextView tvName = (TextView) helper.getView(R.id.tv_name);
        TextView tvTourName = (TextView) helper.getView(R.id.tv_tour_name);

        ImageLoader.loadAvatar(mContext, item.getHeadImg(), ivAvatar, R.drawable.me_default_head);
        tvName.setText(item.getName());
        if (TextUtils.isEmpty(item.getTourName())) {
            tvTourName.setVisibility(View.GONE);
        } else {
            tvTourName.setVisibility(View.VISIBLE);
            tvTourName.setText(item.getTourName());
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item.getUserId(), item.getUserType());
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(int id, int userType);
    }
}
