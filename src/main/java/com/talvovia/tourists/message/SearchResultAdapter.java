/*
 * Shows search hits of three kinds in one list of item_search_result_rv rows, each with an avatar,
 * a name and an add button. convert dispatches on personType to a bind method. That method casts
 * the item to its concrete entity, fills the shared views, sets the button label and wires the
 * button to the matching OnSearchActionListener callback. Advisors report a long user id, friends
 * an int id with a user type, and customers an id with a mobile number. The listener is optional
 * and is read only when the button is tapped, so it can be set after rows are bound.
 */
package com.talvovia.tourists.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvovia.tourists.R;
import com.talvovia.tourists.entity.AdvisorEntity;
import com.talvovia.tourists.entity.CustomerEntity;
import com.talvovia.tourists.entity.FriendEntity;
import com.talvovia.tourists.entity.PersonEntity;
import com.talvovia.tourists.utils.ImageLoader;

import java.util.List;

/**
 * @describe 搜索结果 adapter
 */

public class SearchResultAdapter extends BaseQuickAdapter<PersonEntity, BaseViewHolder> {

    private OnSearchActionListener listener;

    public SearchResultAdapter(List<PersonEntity> list) {
        super(R.layout.item_search_result_rv, list);
    }

    /**
     * personType must match the runtime class (0 advisor, 1 friend, 2 customer), or the cast in
     * the bind method throws ClassCastException. Any other code binds nothing and leaves the
     * recycled row as it was.
     */
    @Override
    protected void convert(BaseViewHolder helper, PersonEntity item) {
        switch (item.personType()) {
            case 0: //顾问
                bindAdvisor(helper, item);
                break;
            case 1: //好友
                bindFriend(helper, item);
                break;
            case 2: //客户
                bindCustomer(helper, item);
                break;
        }
    }

    private void bindAdvisor(BaseViewHolder helper, PersonEntity item) {
        final AdvisorEntity advisor = (AdvisorEntity) item;

        ImageView ivAvatar = (ImageView) helper.getView(R.id.iv_avatar);
        TextView tvName = (TextView) helper.getView(R.id.tv_name);
        TextView tvAdd = (TextView) helper.getView(R.id.tv_add);

        ImageLoader.loadAvatar(mContext, advisor.getHeadImg(), ivAvatar, R.drawable.me_default_head);
        tvName.setText(advisor.getName());
        tvAdd.setText("添加至我的旅行顾问");

        // Each bind sets a new click listener in place of the old one, so a recycled button
        // reports only the advisor it currently shows.
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    long userId = advisor.getUserId();
                    listener.onAdvisorAdd(userId);
                }
            }
        });
    }

    private void bindFriend(BaseViewHolder helper, PersonEntity item) {
        final FriendEntity friend = (FriendEntity) item;

        ImageView ivAvatar = (ImageView) helper.getView(R.id.iv_avatar);
        TextView tvName = (TextView) helper.getView(R.id.tv_name);
        TextView tvAdd = (TextView) helper.getView(R.id.tv_add);

        ImageLoader.loadAvatar(mContext, friend.getHeadImg(), ivAvatar, R.drawable.me_default_head);
        tvName.setText(friend.getName());
        tvAdd.setText("添加至我的好友");

        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Both values are read from the captured friend when the button is tapped.
                    int userId = friend.getUserId();
                    int userType = friend.getUserType();
                    listener.onFriendAdd(userId, userType);
                }
            }
        });
    }

    private void bindCustomer(BaseViewHolder helper, PersonEntity item) {
        final CustomerEntity customer = (CustomerEntity) item;

        ImageView ivAvatar = (ImageView) helper.getView(R.id.iv_avatar);
        TextView tvName = (TextView) helper.getView(R.id.tv_name);
        TextView tvAdd = (TextView) helper.getView(R.id.tv_add);

        ImageLoader.loadAvatar(mContext, customer.getHeadImg(), ivAvatar, R.drawable.me_default_head);
        tvName.setText(customer.getName());
        // These are captured as final locals at bind time, so the tap sends the values the entity
        // had when the row was bound.
        final int userId = customer.getUserId();
        final String mobile = customer.getMobile();
        // A zero user id picks the first label. The tap still forwards 0 along with the mobile
        // number, so the listener can tell the two cases apart by the id.
        if (userId == 0) { //添加无账号用户
            tvAdd.setText("提前添加");
        } else {
            tvAdd.setText("添加至我的客户");
        }
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The int id is widened to long to fit onCustomerAdd.
                    listener.onCustomerAdd(userId, mobile);
                }
            }
        });
    }

    public void setListener(OnSearchActionListener listener) {
        this.listener = listener;
    }

    /**
     * Each callback serves one bind method. Implementers get ids only, with no row position.
     */
    public interface OnSearchActionListener {
        void onFriendAdd(int userId, int userType);

        void onAdvisorAdd(long userId);

        void onCustomerAdd(long userId, String mobile);
    }
}
