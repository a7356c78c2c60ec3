/*
 * Shows a paged list of notification messages, with a spinner row at the bottom while more pages
 * load. The items list holds the messages, and a null entry stands for the spinner. showLoadMore
 * appends that null, hideLoadMore drops the last element, and getItemViewType maps null to the
 * footer type so onCreateViewHolder inflates the load-more layout. setData strips the footer, then
 * either appends the new results or replaces the whole list. Message rows are drawn by type (1 a
 * message from a user, 2 an upvote notice, 3 an invitation to answer), and taps on any message row
 * go to one OnMessageClickListener.
 */
package com.talvovia.tourists.find.dynamic;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvovia.tourists.R;
import com.talvovia.tourists.entity.DynamicMessageEntity;
import com.talvovia.tourists.utils.DateUtils;
import com.talvovia.tourists.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DynamicMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * The two view-type codes only need to differ; getItemViewType and onCreateViewHolder both
	 * compare against these fields.
	 */
	private int typeLoadMore = 1;    //加载更多类型
	private int typeItem = 2;        //普通item类型
	/**
	 * True while the null placeholder sits at the end of items. setData reads it to know whether
	 * to strip the placeholder.
	 */
	private boolean loadingMore = false;
	private List<DynamicMessageEntity> items = new ArrayList<>();     //数据item
	private LayoutInflater inflater;
	private Context context;
	public OnMessageClickListener listener;
	public DynamicMessageAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * Colours and underlines the last three characters. The text needs at least three characters,
	 * or the start index is negative. The only caller passes text ending in " 详情>", so the span
	 * covers "详情>".
	 */
	private SpannableString highlightSuffix(String original) {   //设置高亮
		SpannableString spannableString = new SpannableString(original);
		int color = context.getResources().getColor(R.color.color_ff8900);
		spannableString.setSpan(new ForegroundColorSpan(color), original.length() - 3, original.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new UnderlineSpan(),original.length() - 3, original.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	public void setOnMessageClickListener(OnMessageClickListener listener) {   //条目点击事件
		this.listener = listener;
	}
	public boolean isLoadingMore() {  //具体条目是否在加载更多
		return loadingMore;
	}

	/**
	 * Each call appends another null and refreshes the whole list, so it should be paired with
	 * exactly one hideLoadMore.
	 */
	public void showLoadMore() {      //显示加载更多
		items.add(null);
		loadingMore = true;
		notifyDataSetChanged();
	}

	public void hideLoadMore() {      //加载更多完成
		// Removes whatever element is last, so this must run only while the placeholder is last.
		// On an empty list, size() - 1 is -1 and remove throws.
		items.remove(items.size() - 1);
		loadingMore = false;
		notifyDataSetChanged();
	}

	public void setData(List<DynamicMessageEntity> dynamicMessageEntities, boolean isLoadingMore) {
		// Dropping the placeholder first keeps it out of the middle of the list. With items [a, b,
		// null] and new data [c] while loading more, the list becomes [a, b] and then [a, b, c].
		if (loadingMore) {      //如果正在加载更多
			hideLoadMore();
		}
		// The isLoadingMore argument chooses append or replace. It is separate from the
		// loadingMore field, which only tracks the footer.
		if(isLoadingMore) {   //加载更多
			items.addAll(dynamicMessageEntities);
		} else {
			items.clear();
			items.addAll(dynamicMessageEntities);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		return items.hashCode();
	}

	@Override
	public int getItemViewType(int position) {
		//判断是否为加载更多
		return items.get(position) == null ? typeLoadMore : typeItem;  //返回对应的Item类型
	}

	//此方法为 加载视图， 相当于 之前的getView()
	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		// Footer positions hold null, so nothing is bound for them and they get no click listener.
		final DynamicMessageEntity entity = items.get(position);  //对应位置填充数据
		if (entity != null) {   //不用显示底部加载更多
			// Rows are recycled, so everything type 3 changes is reset first: time and image
			// visibility, bold content and name colour. The saved nameColors restores the layout's
			// own name colour.
			if (holder instanceof MessageViewHolder) {
				((MessageViewHolder) holder).tvTime.setText("");
				((MessageViewHolder) holder).tvTime.setVisibility(View.VISIBLE);
				((MessageViewHolder) holder).ivImage.setVisibility(View.VISIBLE);
				((MessageViewHolder) holder).tvContent.getPaint().setFakeBoldText(false);
				((MessageViewHolder) holder).tvName.setTextColor(((MessageViewHolder) holder).nameColors);
				// Upvote notices show a fixed icon in place of an avatar and hide the name.
				if (entity.getType() == 2) {   //点赞的提示信息
					((MessageViewHolder) holder).ivHead.setImageResource(R.drawable.dynamic_like);  //点赞的图标
					((MessageViewHolder) holder).tvContent.setText("有人给您点赞啦~");   //设置提示
					((MessageViewHolder) holder).tvName.setVisibility(View.GONE);
					// Without a creation time, the time view keeps the empty text set by the reset
					// above.
					if (!TextUtils.isEmpty(entity.getCreateTime())) {
						((MessageViewHolder) holder).tvTime.setText(DateUtils.formatDateTime(entity.getCreateTime()));
					}
					ImageLoader.loadImageWithFallback(context, entity.getDynamicImg(), ((MessageViewHolder) holder).ivImage, R.drawable.common_no_image);
				}
				else if (entity.getType() == 1) {
					((MessageViewHolder) holder).tvName.setVisibility(View.VISIBLE);
					((MessageViewHolder) holder).tvName.setText(entity.getFromName());
					ImageLoader.loadAvatar(context, entity.getFromHeadImg(), ((MessageViewHolder) holder).ivHead, R.drawable.me_default_head);
					((MessageViewHolder) holder).tvContent.setText(entity.getMsg());
					if (!TextUtils.isEmpty(entity.getCreateTime())) {
						((MessageViewHolder) holder).tvTime.setText(DateUtils.formatDateTime(entity.getCreateTime()));
					}
					ImageLoader.loadImageWithFallback(context, entity.getDynamicImg(), ((MessageViewHolder) holder).ivImage, R.drawable.common_no_image);
				} else if (entity.getType() == 3) {     //动态受邀信息(问答受邀)
					((MessageViewHolder) holder).tvName.setVisibility(View.VISIBLE);
					((MessageViewHolder) holder).tvName.setTextColor(context.getResources().getColor(R.color.color_333333));
					((MessageViewHolder) holder).tvContent.getPaint().setFakeBoldText(true);
					// The sender name starts the "%s邀请您回答" text and gets the coloured span from
					// index 0 to the name's length. For a four-character name, characters 0 to 3
					// are coloured and "邀请您回答" keeps the view's colour.
					String from = entity.getFromName();
					String orig = String.format("%s邀请您回答", from);
					SpannableString ss = new SpannableString(orig);
					int color = context.getResources().getColor(R.color.color_2f4481);
					ss.setSpan(new ForegroundColorSpan(color), 0, from.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					((MessageViewHolder) holder).tvName.setText(ss);
					ImageLoader.loadAvatar(context, entity.getFromHeadImg(), ((MessageViewHolder) holder).ivHead, R.drawable.me_default_head);
					// The message gets " 详情>" appended so highlightSuffix can mark it. Invitations
					// hide the picture and the time.
					String suffix = String.format("%s 详情>", entity.getMsg());
					SpannableString suffixSpan = highlightSuffix(suffix);
					((MessageViewHolder) holder).tvContent.setText(suffixSpan);
					((MessageViewHolder) holder).ivImage.setVisibility(View.GONE);
					((MessageViewHolder) holder).tvTime.setVisibility(View.GONE);
				}
			}
			// A fresh listener is set on every bind, so the captured entity always matches the row
			// currently shown.
			holder.itemView.setOnClickListener(new View.OnClickListener() {  //消息条目点击事件
				@Override
				public void onClick(View view) {
					if (listener != null) {
						listener.onItemClick(entity);
					}
				}
			});
		}
	}

	//此方法为 显示视图， 相当于 之前的getView()    (先执行此方法再执行   onBindViewHolder 加载视图)
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		// Any other view type leaves holder null, but getItemViewType only ever returns these two
		// codes.
		if (viewType == typeLoadMore) {   //如果正在加载更多
			View loadMoreView = inflater.inflate(R.layout.common_load_more, parent, false);
			holder = new LoadMoreViewHolder(loadMoreView);
		} else if (viewType == typeItem){  //加载data中的 item  数据
			View view = inflater.inflate(R.layout.dynamic_message_item_layout, parent, false); //数据item
			holder = new MessageViewHolder(view);
		}
		return holder;
	}

	class LoadMoreViewHolder extends RecyclerView.ViewHolder {   //加载更多
		public LinearLayout llFoot;
		public TextView tvLoadMore;
		public LoadMoreViewHolder(View v) {
			super(v);
			tvLoadMore = (TextView) v.findViewById(R.id.tv_load_more);
			llFoot = (LinearLayout) v.findViewById(R.id.ll_foot);
		}
	}

	class MessageViewHolder extends RecyclerView.ViewHolder {
		public ImageView ivHead;    //头部图标
		public TextView tvName;     //昵称
		public ImageView ivImage;
		public TextView tvContent;   //内容
		public TextView tvTime;   //时间
		/**
		 * This is captured at creation, before any bind changes the colour, so it holds the
		 * layout's original colour list.
		 */
		private ColorStateList nameColors;

		public MessageViewHolder(View v) {
			super(v);
			ivHead = (ImageView) v.findViewById(R.id.iv_head);
			tvName = (TextView) v.findViewById(R.id.tv_name);
			ivImage = (ImageView) v.findViewById(R.id.iv_image);
			tvContent = (TextView) v.findViewById(R.id.tv_content);
			tvTime = (TextView) v.findViewById(R.id.tv_time);
			nameColors = tvName.getTextColors();
		}
	}

	interface OnMessageClickListener {     //响应条目点击事件
		void onItemClick(DynamicMessageEntity message);
	}
}
