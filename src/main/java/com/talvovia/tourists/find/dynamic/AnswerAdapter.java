/*
 * Binds each row of a question's answer list: avatar, name, date, role label, score icon, text, an
 * image grid and an upvote count, plus an accept button. The button's look depends on the row and
 * on two adapter-wide flags. The adapter keeps no per-row state of its own. Each tap on the
 * avatar, name, score icon, upvote icon or accept button goes to one AnswerActionListener, and a
 * tap does nothing while no listener is set. Changing the flags or an item shows only when rows
 * are bound again, since the setters do not refresh the list.
 */
package com.talvovia.tourists.find.dynamic;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvovia.tourists.R;
import com.talvovia.tourists.entity.AnswerEntity;
import com.talvovia.tourists.utils.DateUtils;
import com.talvovia.tourists.utils.ImageLoader;
import com.talvovia.tourists.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class AnswerAdapter extends BaseQuickAdapter<AnswerEntity, BaseViewHolder> {
	private boolean canAccept;   //能否采纳
	private boolean accepted;    //是否已经采纳
	private AnswerActionListener listener;

	public AnswerAdapter(List<AnswerEntity> data) {
		super(R.layout.item_answer_rv, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, final AnswerEntity item) {
		ImageView ivHead = (ImageView) helper.getView(R.id.iv_answer_avatar);
		TextView tvUser = (TextView) helper.getView(R.id.tv_answer_user);
		TextView tvDate = (TextView) helper.getView(R.id.tv_answer_date);
		TextView tvFlag = (TextView) helper.getView(R.id.tv_user_flag);
		ImageView ivScore = (ImageView) helper.getView(R.id.iv_score_level);
		TextView tvContent = (TextView) helper.getView(R.id.tv_answer_content);
		RecyclerView picRv = (RecyclerView) helper.getView(R.id.rv_answer_image);
		TextView tvUpvote = (TextView) helper.getView(R.id.tv_upvote_num);
		ImageView ivUpvote = (ImageView) helper.getView(R.id.iv_upvote);
		TextView tvAccept = (TextView) helper.getView(R.id.tv_accept);

		String headImg = item.getHeadImg();
		String nickName = item.getNickName();
		long createTime = item.getCreateTime();
		int userType = item.getUserType();
		String answerContent = item.getAnswer();
		int upvoteNum = item.getUpvoteNum();
		String images = item.getImages();
		int isAccept = item.getIsAccept();

		ImageLoader.loadAvatar(mContext, headImg, ivHead, R.drawable.me_default_head);
		tvUser.setText(nickName);
		tvDate.setText(DateUtils.formatDateTime(createTime));
		// Types other than 1 and 6 hide the label.
		if (userType == 1) {     // 这里展示个人头像标签
			tvFlag.setVisibility(View.VISIBLE);
			tvFlag.setText("导游");
		} else if (userType != 6) {
			tvFlag.setVisibility(View.GONE);
		} else {
			tvFlag.setVisibility(View.VISIBLE);
			tvFlag.setText("旅行顾问");
		}
		tvContent.setText(answerContent);
		String questionScoreLevelUrl = item.getQuestionScoreLevel();
		//设置等级图标
		if (TextUtils.isEmpty(questionScoreLevelUrl)) {
			ivScore.setVisibility(View.GONE);
		} else {
			ivScore.setVisibility(View.VISIBLE);
			ImageLoader.loadImageWithFallback(mContext, questionScoreLevelUrl, ivScore, 0);
		}
		// The listener is attached even when the icon is hidden. It reads the field at tap time,
		// so a listener set after binding is still used.
		ivScore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onLevelClick(item);
				}
			}
		});
		picRv.setHasFixedSize(true);
		// A new three-column grid manager and a new DynamicImageAdapter are created on every bind,
		// so a recycled row never keeps the previous answer's pictures.
		picRv.setLayoutManager(new GridLayoutManager(mContext, 3));
		List<String> picsList = new ArrayList<>();
		// The images field is a comma-separated list. For example "a.jpg,b.jpg" gives two grid
		// cells, and a null or empty field gives an empty grid. Arrays.asList returns a fixed-size
		// list backed by the split array.
		if (!TextUtils.isEmpty(images)) {
			picsList = Arrays.asList(images.split(","));
		}
		picRv.setAdapter(new DynamicImageAdapter(picsList));
		tvUpvote.setText(String.valueOf(upvoteNum));
		// Any nonzero isUpvote counts as already upvoted.
		if (item.getIsUpvote() == 0) {
			ivUpvote.setImageResource(R.drawable.question_no_vote);
		}
		else {
			ivUpvote.setImageResource(R.drawable.question_upvote);
		}
		ivUpvote.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The adapter never sets isUpvote itself. The icon turns to upvoted only after
					// the listener updates the item and the row is bound again.
					if (item.getIsUpvote() == 0) {
						listener.onUpvote(item);
					}
					else {
						ToastUtils.showToast(mContext, "您已经点过赞了");
					}
				}
			}
		});
		//是否可以采纳
		if (canAccept) {    //显示可以采纳，根据是否已经采纳展示按钮
			// Once some answer is accepted, only the row whose isAccept is 1 shows the red
			// accepted label, with its click listener removed. Every other row hides the button.
			if (accepted) {      //已经采纳了答案,显示则不可点击
				if (isAccept == 1) {
					tvAccept.setVisibility(View.VISIBLE);
					tvAccept.setText("已采纳");
					tvAccept.setTextColor(mContext.getResources().getColor(R.color.answer_red));
					tvAccept.setBackgroundResource(R.drawable.shape_answer_accept);
					tvAccept.setOnClickListener(null);
				}
				else {         //不显示按钮
					tvAccept.setVisibility(View.GONE);
				}
			}
			else {               //没有采纳任何答案,显示按钮可点击
				// No answer is accepted yet, so every row shows the grey accept button, and
				// tapping it passes that row's item to onAccept.
				tvAccept.setVisibility(View.VISIBLE);
				tvAccept.setText("采纳");
				tvAccept.setTextColor(mContext.getResources().getColor(R.color.color_a5a5a5));
				tvAccept.setBackgroundResource(R.drawable.shape_answer_un_accept);
				tvAccept.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//点击采纳按钮
						if (listener != null) {
							listener.onAccept(item);
						}
					}
				});
			}
		}
		else {        //不显示采纳
			// When accepting is not allowed, the label appears only on the row whose isAccept is
			// 1, and this branch attaches no click listener.
			if (isAccept == 1) {
				tvAccept.setVisibility(View.VISIBLE);
				tvAccept.setText("已采纳");
				tvAccept.setTextColor(mContext.getResources().getColor(R.color.answer_red));
				tvAccept.setBackgroundResource(R.drawable.shape_answer_accept);
			}
			else {
				tvAccept.setVisibility(View.GONE);
			}
		}
		// The name and the avatar both lead to the same callback, onUserClick.
		tvUser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onUserClick(item);
				}
			}
		});
		ivHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onUserClick(item);
				}
			}
		});
	}

	public void setListener(AnswerActionListener listener) {
		this.listener = listener;
	}

	/**
	 * This flag is read in convert. Refresh the list after changing it, because the setter does
	 * not redraw rows.
	 */
	public void setCanAccept(boolean canAccept) {
		this.canAccept = canAccept;
	}

	public void setAccepted(boolean accepted) {
		this.accepted = accepted;
	}

	/**
	 * Each callback receives the bound AnswerEntity itself, so changes a listener makes to its
	 * fields are drawn when the row is bound again.
	 */
	interface AnswerActionListener {
		void onUpvote(AnswerEntity answer);

		void onAccept(AnswerEntity answer);

		void onUserClick(AnswerEntity answer);

		void onLevelClick(AnswerEntity answer);
	}
}
