/*
 * Binds question rows with the question's own title, content, first image, answer count and
 * creation date. It uses the same row layout as the answer-based list but always hides the vote
 * button. The answer count is shown as "N 回答" with the number colored orange.
 */
package com.talvovia.tourists.find.dynamic;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvovia.tourists.R;
import com.talvovia.tourists.entity.QuestionEntity;
import com.talvovia.tourists.utils.DateUtils;
import com.talvovia.tourists.utils.ImageLoader;

import java.util.List;

//问答列表适配器
public class QuestionListAdapter extends BaseQuickAdapter<QuestionEntity, BaseViewHolder> {

    public QuestionListAdapter(List<QuestionEntity> list) {
        super(R.layout.item_question_list_rv, list);
    }

    /**
     * Colors the first key.length() characters, so it highlights correctly only when content
     * starts with key, as the answer-count text does. Example: answerNum 12 gives "12 回答", with
     * indices 0 to 2 colored.
     */
    private SpannableString highlightKeyword(String key, String content) {
        int keySize = key.length();
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(
                new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_orange)),
                0,
                keySize,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        );
        return spannableString;
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionEntity entity) {
        TextView titleView = (TextView) helper.getView(R.id.tv_title);
        ImageView imageView = (ImageView) helper.getView(R.id.iv_image);
        TextView contentView = (TextView) helper.getView(R.id.tv_content);
        ImageView voteView = (ImageView) helper.getView(R.id.iv_vote);
        TextView numView = (TextView) helper.getView(R.id.tv_num);
        TextView dateView = (TextView) helper.getView(R.id.tv_question_date);

        titleView.setText(entity.getTitle());
        contentView.setText(entity.getContent());

        String images = entity.getImages();
        if (TextUtils.isEmpty(images)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            // Only the first URL of a comma-separated string is shown.
            String firstImage = images.split(",")[0];
            ImageLoader.loadImageWithFallback(
                    mContext,
                    firstImage,
                    imageView,
                    R.drawable.rc_image_error);
        }

        voteView.setVisibility(View.GONE);

        String answerNum = String.valueOf(entity.getAnswerNum());

        numView.setText(highlightKeyword(answerNum, String.format("%s 回答", answerNum)));

        // 这里用来放置日期
        dateView.setVisibility(View.VISIBLE);
        dateView.setText(DateUtils.formatDate(entity.getCreateTime()));

    }

}
