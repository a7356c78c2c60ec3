/*
 * Binds candidate users for a question invite: checkbox, avatar, name, role tag, highlighted area
 * of interest, last answer date, and answer and invite counts. Checking a box writes the state
 * back to the entity, so the selection lives in the data list and survives row recycling. Tapping
 * the avatar or the name opens GroupMenbersDetailsActivity for that user.
 */
package com.talvovia.tourists.find.dynamic;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvovia.tourists.R;
import com.talvovia.tourists.entity.QuestionInviteUserData;
import com.talvovia.tourists.mygroup.GroupMenbersDetailsActivity;
import com.talvovia.tourists.utils.DateUtils;
import com.talvovia.tourists.utils.ImageLoader;

import java.util.List;

class InviteUserAdapter extends BaseQuickAdapter<QuestionInviteUserData.InviteUserEntity, BaseViewHolder> {

    public InviteUserAdapter(List<QuestionInviteUserData.InviteUserEntity> list) {
        super(R.layout.item_invite_customer_rv, list);
    }

    /**
     * Wraps the area in a fixed sentence and colors only the area red. The template's prefix is
     * two characters, so the span starts at index 2 and runs for the area's length; for area "华东"
     * the text is "擅长华东区域" and the span covers [2, 4). If the template's prefix changes, sp must
     * change with it.
     */
    private SpannableString formatInterestedArea(String area) {
        String source = "擅长%s区域";
        String content = String.format(source, area);
        int sp = 2;
        int ep = area.length() + sp;
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), sp, ep, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 打开用户详细界面
     */
    private void openUserDetail(int userId, int userType) {
        // Both ids go into the intent as strings, converted from the int values here.
        Intent intent = new Intent(mContext, GroupMenbersDetailsActivity.class);
        intent.putExtra("id", String.valueOf(userId));
        intent.putExtra("userType", String.valueOf(userType));
        mContext.startActivity(intent);
    }

    @Override
    protected void convert(BaseViewHolder helper, final QuestionInviteUserData.InviteUserEntity inviteUser) {
        final CheckBox checkBox = (CheckBox) helper.getView(R.id.check_box);
        ImageView avatarView = (ImageView) helper.getView(R.id.iv_avatar);
        TextView nameView = (TextView) helper.getView(R.id.tv_name);
        TextView userFlagView = (TextView) helper.getView(R.id.tv_user_flag);
        TextView goodAtRegionView = (TextView) helper.getView(R.id.tv_good_at_region);
        TextView answerNumView = (TextView) helper.getView(R.id.tv_answer_num);
        TextView inviteNumView = (TextView) helper.getView(R.id.tv_invite_num);
        TextView lastAnswerTimeView = (TextView) helper.getView(R.id.tv_last_answer_time);

        // The checkbox is set from the entity on every bind, because a recycled row still shows
        // the previous user's state.
        checkBox.setChecked(inviteUser.isCheck());

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the new state on the entity, then rebinds every row.
                inviteUser.setCheck(checkBox.isChecked());
                notifyDataSetChanged();
            }
        });

        nameView.setText(inviteUser.getName());

        String userFlag = inviteUser.getRole();
        String headImg = inviteUser.getHeadImg();
        ImageLoader.loadAvatar(mContext, headImg, avatarView, R.drawable.me_default_head);

        // An empty role hides the tag instead of leaving a blank label.
        if (TextUtils.isEmpty(userFlag)) {
            userFlagView.setVisibility(View.GONE);
        } else {
            userFlagView.setVisibility(View.VISIBLE);
            userFlagView.setText(userFlag);
        }

        String interestedArea = inviteUser.getInterestedArea();

        if (TextUtils.isEmpty(interestedArea)) {
            goodAtRegionView.setVisibility(View.GONE);
        } else {
            goodAtRegionView.setVisibility(View.VISIBLE);
            goodAtRegionView.setText(formatInterestedArea(interestedArea));
        }

        // The stored time is multiplied by 1000 before formatting, so it is treated as seconds. It
        // is formatted as year.month.day, and an empty result hides the row.
        String lastReplyTime = DateUtils.formatMillis(inviteUser.getNearLestAnserTime() * 1000L, "yyyy.MM.dd");

        if (TextUtils.isEmpty(lastReplyTime)) {
            lastAnswerTimeView.setVisibility(View.GONE);
        } else {
            lastAnswerTimeView.setVisibility(View.VISIBLE);
            lastAnswerTimeView.setText(String.format("最近回答: %s", lastReplyTime));
        }

        // Counts are turned into strings because an int passed to setText would be read as a
        // resource id.
        answerNumView.setText(String.valueOf(inviteUser.getQuestionAnswerNum()));
        inviteNumView.setText(String.valueOf(inviteUser.getQuestionInviteNum()));

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUserDetail(inviteUser.getId(), inviteUser.getUserType());
            }
        });

        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUserDetail(inviteUser.getId(), inviteUser.getUserType());
            }
        });
    }
}
