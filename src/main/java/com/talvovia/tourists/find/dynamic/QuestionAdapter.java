/*
 * Binds question rows: the title, with each occurrence of the item's search key coloured, and the
 * text and first picture of the question's attached answer. It also shows that answer's upvote
 * icon and count. A row without an answer shows empty text and hides the picture and vote icon.
 * Taps on the vote icon pass the whole question to an OnQuestionVoteListener.
 */
package com.talvovia.tourists.find.dynamic;

import android.text.SpannableString;
import android.text.Spanned;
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

import java.util.ArrayList;
import java.util.List;

public class QuestionAdapter extends BaseQuickAdapter<QuestionEntity, BaseViewHolder> {
	private OnQuestionVoteListener listener;

	public QuestionAdapter(List<QuestionEntity> data) {
		super(R.layout.item_dynamic_question_list_rv, data);
	}

	private SpannableString highlightKeyword(String title, String keyword) {
		SpannableString spannableString = new SpannableString(title);
		List<Integer> positionList = new ArrayList<>();
		// Each search resumes just past the previous match, so matches never overlap: in "aaaa"
		// the key "aa" is found at 0 and 2 only. The key must be non-empty, which convert ensures,
		// because an empty key would be found at the same index forever.
		int keywordPosition = title.indexOf(keyword, 0);
		while (keywordPosition != -1) {
			positionList.add(keywordPosition);
			keywordPosition = title.indexOf(keyword, keywordPosition + keyword.length());
		}
		for (int position : positionList) {
			// This is the end index, one past the last character of the match.
			int length = position + keyword.length();
			spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_orange)),position, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		return spannableString;
	}

	@Override
	protected void convert(BaseViewHolder helper, final QuestionEntity item) {
		TextView tvTitle = (TextView) helper.getView(R.id.tv_title);
		ImageView ivImage = (ImageView) helper.getView(R.id.iv_image);
		TextView tvContent = (TextView) helper.getView(R.id.tv_content);
		ImageView ivVote = (ImageView) helper.getView(R.id.iv_vote);
		TextView tvVote = (TextView) helper.getView(R.id.tv_num);

		String title = item.getTitle();
		String searchKey = item.getSearchKey();
		if (TextUtils.isEmpty(searchKey)) {
			tvTitle.setText(title);
		}
		else {
			tvTitle.setText(highlightKeyword(title, searchKey));
		}
		AnswerEntity answer = item.getQuestionAnswer();
		if (answer == null) {
			tvContent.setText("");
		}
		else {
			String content = answer.getAnswer();
			tvContent.setText(content);
		}
		String picStr = "";
		if (answer != null) {
			picStr = answer.getImages();
		}
		// picStr stays empty when there is no answer, so this branch also hides the picture in
		// that case.
		if (TextUtils.isEmpty(picStr)) {
			ivImage.setVisibility(View.GONE);
		}
		else {
			ivImage.setVisibility(View.VISIBLE);
			// Only the first URL is shown; "x.jpg,y.jpg" loads x.jpg.
			String[] pics = picStr.split(",");
			String picUrl = pics[0];
			ImageLoader.loadImageWithFallback(mContext, picUrl, ivImage, R.drawable.rc_image_error);
		}
		if (answer != null) {
			if (answer.getIsUpvote() == 1) { //是否点过赞显示不同的 Vote图片
				ivVote.setImageResource(R.drawable.question_upvote);
			} else {
				ivVote.setImageResource(R.drawable.question_no_vote);
			}
			tvVote.setText(String.valueOf(answer.getUpvoteNum()));
			ivVote.setVisibility(View.VISIBLE);
			// The adapter does not change the vote state itself; the listener receives the
			// question, not the answer.
			ivVote.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onVoteClick(item);
					}
				}
			});
		}
		else {
			tvVote.setText("");
			ivVote.setVisibility(View.GONE);
		}
	}

	public void setListener(OnQuestionVoteListener listener) {
		this.listener = listener;
	}

	interface OnQuestionVoteListener {
		void onVoteClick(QuestionEntity question);
	}
}
