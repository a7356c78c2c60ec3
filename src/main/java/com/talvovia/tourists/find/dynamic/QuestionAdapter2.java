/*
 * Binds question rows that show the title plus the text, first image and vote state of the
 * question's answer. When the entity carries a search key, each occurrence in the title is colored
 * orange. A vote tap goes to OnVoteClickListener unless the answer is already upvoted, in which
 * case a toast is shown instead. The date view is always hidden.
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
import com.talvovia.tourists.entity.AnswerEntity;
import com.talvovia.tourists.entity.QuestionEntity;
import com.talvovia.tourists.utils.ImageLoader;
import com.talvovia.tourists.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

//问答列表适配器
public class QuestionAdapter2 extends BaseQuickAdapter<QuestionEntity, BaseViewHolder> {
    private OnVoteClickListener listener;

    public QuestionAdapter2(List<QuestionEntity> list) {
        super(R.layout.item_question_list_rv, list);

    }

    /**
     * Collects every non-overlapping start index of key and colors each match. Example: in "ab ab"
     * with key "ab" the matches start at 0 and 3. The caller passes only a non-empty key; with an
     * empty key the search position would never advance.
     */
    private SpannableString highlightKeyword(String content, String key) {
        SpannableString spannable = new SpannableString(content);
        List<Integer> ranges = new ArrayList<>();
        int point = content.indexOf(key, 0);
        while (point != -1) {
            ranges.add(point);
            point = content.indexOf(key, point + key.length());
        }
        for (Integer i : ranges) {
            int to = i + key.length();
            int color = mContext.getResources().getColor(R.color.color_orange);
            spannable.setSpan(
                    new ForegroundColorSpan(color),
                    i,
                    to,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            );
        }
        return spannable;
    }

    @Override
    protected void convert(BaseViewHolder helper, final QuestionEntity entity) {
        TextView titleView = (TextView) helper.getView(R.id.tv_title);
        ImageView imageView = (ImageView) helper.getView(R.id.iv_image);
        TextView contentView = (TextView) helper.getView(R.id.tv_content);
        ImageView voteView = (ImageView) helper.getView(R.id.iv_vote);
        TextView numView = (TextView) helper.getView(R.id.tv_num);
        TextView dateView = (TextView) helper.getView(R.id.tv_question_date);

        String title = entity.getTitle();
        String searchKey = entity.getSearchKey();
        if (TextUtils.isEmpty(searchKey)) {
            titleView.setText(title);
        } else {
            titleView.setText(highlightKeyword(title, searchKey));
        }

        AnswerEntity answerEntity = entity.getQuestionAnswer();
        if (answerEntity == null) {
            contentView.setText("");
        } else {
            contentView.setText(answerEntity.getAnswer());
        }

        // Images come from the answer, not the question, and the image is hidden when there is no
        // answer. Only the first URL of a comma-separated list is shown.
        String images = answerEntity == null ? "" : answerEntity.getImages();
        if (TextUtils.isEmpty(images)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            String firstImage = images.split(",")[0];
            ImageLoader.loadImageWithFallback(
                    mContext,
                    firstImage,
                    imageView,
                    R.drawable.rc_image_error);
        }

        if (answerEntity != null) {
            // Captured in a final local, so the click listener acts on the value from bind time.
            final int isUpvote = answerEntity.getIsUpvote();
            if (isUpvote == 1) {
                voteView.setImageResource(R.drawable.question_upvote);
            } else {
                voteView.setImageResource(R.drawable.question_no_vote);
            }
            numView.setText(String.valueOf(answerEntity.getUpvoteNum()));
            voteView.setVisibility(View.VISIBLE);
            voteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isUpvote 1 means already voted; the listener is called only for other
                    // values.
                    if (isUpvote == 1) {
                        ToastUtils.showToast(mContext, "您已经点过赞了");
                    } else {
                        if (listener != null) {
                            listener.onVoteClick(entity);
                        }
                    }
                }
            });
        } else {
            // Rows without an answer clear the count and hide the vote button, so a recycled row
            // shows no leftover vote state.
            numView.setText("");
            voteView.setVisibility(View.GONE);
        }

        // 这里不需要展示日期
        dateView.setVisibility(View.GONE);

    }

    public void setOnVoteClickListener(OnVoteClickListener listener) {
        this.listener = listener;
    }

    /**
     * Package-private callback; it receives the question entity, not the answer.
     */
    interface OnVoteClickListener {
        void onVoteClick(QuestionEntity entity);
    }

}
