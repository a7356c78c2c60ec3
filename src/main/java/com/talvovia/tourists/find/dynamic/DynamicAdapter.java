/*
 * Feeds a RecyclerView with a list of posts plus an optional trailing load-more row. The list
 * holds DynamicEntity items, and a null entry appended by showLoadMore marks the footer.
 * getItemViewType maps that null to the footer type, and onCreateViewHolder inflates the matching
 * holder. setData and hideLoadMore remove the footer before the list changes, so the null is only
 * ever the last element. onBindViewHolder fills each post row, picks an image grid or a video
 * cover by post type, and routes likes, comments, deletes and avatar taps to the
 * OnDynamicClickListener; addComment lets the caller append a comment and redraw one row.
 */
package com.talvovia.tourists.find.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvovia.tourists.R;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.entity.CommentEntity;
import com.talvovia.tourists.entity.DynamicEntity;
import com.talvovia.tourists.find.vedio.PlayVideoActivity;
import com.talvovia.tourists.utils.DateUtils;
import com.talvovia.tourists.utils.ImageLoader;
import com.talvovia.tourists.view.CommentsView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DynamicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * Backing list; a null element stands for the load-more footer and is never a real post.
     */
    private List<DynamicEntity> items = new ArrayList<>();
    private Activity activity;
    /**
     * View type codes are 1 for the footer row (null item) and 2 for a post row; getItemViewType
     * and onCreateViewHolder must agree on them.
     */
    private int loadMoreType = 1;
    private int itemType = 2;
    /**
     * True while the null footer sits at the end of items; setData reads it to know whether to
     * strip the footer before changing the list.
     */
    private boolean loadingMore = false;
    /**
     * Layout inflated for post rows, chosen by the caller; it must contain every view id that
     * DynamicViewHolder looks up.
     */
    private int itemLayoutId;
    /**
     * Receives row interactions; every listener-based click checks it for null, so rows still bind
     * when none is set.
     */
    public OnDynamicClickListener listener;

    public DynamicAdapter(Activity context, int itemLayoutId) {
        inflater = LayoutInflater.from(context);
        this.activity = context;
        this.itemLayoutId = itemLayoutId;
    }

    /**
     * Example: "a.jpg,b.jpg" gives two cells, and tapping the second opens ScaleImageActivity with
     * both URLs and position 1.
     */
    private void showImages(GridLayout gridLayout, String images) {
        // 这里主要将图片地址分割展示到GridLayout上

        final String[] urls = images.split(",");

        // A recycled row still holds the previous post's cells, so the grid is cleared before new
        // ones are added.
        gridLayout.removeAllViews();

        for (int i = 0; i < urls.length; i++) {

            View view = LayoutInflater.from(activity).inflate(R.layout.find_dynamic_image_layout, null);

            ImageView iv = (ImageView) view.findViewById(R.id.iv_image);

            ImageLoader.loadImageWithFallback(activity, urls[i], iv, R.drawable.common_no_image);

            gridLayout.addView(view);

            // Final copy of the loop index, so each click listener remembers which cell it belongs
            // to.
            final int index = i;
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The whole URL array is sent, not just the tapped URL, so the viewer can page
                    // through all images starting at index.
                    ArrayList<String> list = new ArrayList<>(Arrays.asList(urls));

                    Intent intent = new Intent(activity, ScaleImageActivity.class);
                    intent.putExtra("image_urls", list);
                    intent.putExtra("position", index);
                    activity.startActivity(intent);
                }
            });
        }

    }

    /**
     * 添加评论列表
     */
    public void addComment(int position, CommentEntity entity) {
        // Positions outside the list, including -1, are ignored without any change.
        if (position >= 0 && items.size() > position) {

            // A new list is built from the old comments plus the new one, and it replaces the
            // post's list; a null list starts out empty.
            List<CommentEntity> list = new ArrayList<>();

            if (items.get(position).getComments() != null) {
                list.addAll(items.get(position).getComments());
            }

            list.add(entity);

            items.get(position).setComments(list);
            // Only this row is rebound, which redraws its CommentsView with the longer list.
            notifyItemChanged(position);

        }
    }

    public void setOnDynamicClickListener(OnDynamicClickListener listener) {
        this.listener = listener;
    }

    class DynamicViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public ImageView headImage;
        public TextView contentText;
        public GridLayout imageGrid;
        public TextView deleteText;
        public LinearLayout likeLayout;
        public TextView likeNumText;
        public TextView timeText;
        public ImageView likeIcon;
        public ImageView addCommentIcon;
        private CommentsView commentsView;
        private FrameLayout videoLayout;//视频的父布局
        private ImageView videoImage;

        public DynamicViewHolder(View v) {
            super(v);
            commentsView = (CommentsView) v.findViewById(R.id.commentview);
            headImage = v.findViewById(R.id.iv_head);
            nameText = v.findViewById(R.id.tv_name);
            timeText = v.findViewById(R.id.tv_time);
            likeLayout = (LinearLayout) v.findViewById(R.id.ll_like);
            contentText = (TextView) v.findViewById(R.id.tv_content);
            imageGrid = v.findViewById(R.id.gl_image);
            likeNumText = v.findViewById(R.id.tv_like_num);
            likeIcon = v.findViewById(R.id.iv_like);
            deleteText = v.findViewById(R.id.tv_delete);
            addCommentIcon = v.findViewById(R.id.iv_add_comment);
            videoLayout = (FrameLayout) v.findViewById(R.id.fl_video);
            videoImage = (ImageView) v.findViewById(R.id.iv_video_image);
        }

    }

    /**
     * With add false the posts are replaced; with add true they are appended as the next page. Any
     * footer is removed first, so the null does not end up between old and new posts.
     */
    public void setData(List<DynamicEntity> list, boolean add) {

        if (loadingMore) {
            hideLoadMore();
        }

        if (add) {
            items.addAll(list);
        } else {
            items.clear();
            items.addAll(list);
        }

        notifyDataSetChanged();
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /**
     * Appends the null footer item and sets the flag; hideLoadMore or setData must run before more
     * posts are added.
     */
    public void showLoadMore() {
        items.add(null);
        loadingMore = true;
        notifyDataSetChanged();
    }

    public void hideLoadMore() {
        // Removes whatever element is last, which is the footer only if showLoadMore ran before;
        // callers must keep that pairing.
        items.remove(items.size() - 1);
        loadingMore = false;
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
        // A null item marks the footer row; any other item is a post row.
        return items.get(position) == null ? loadMoreType : itemType;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Footer rows have a null entity and need no binding, so everything below runs only for
        // posts.
        final DynamicEntity entity = items.get(position);

        if (entity != null) {
            if (!TextUtils.isEmpty(entity.getHeadImg())) {
                // 加载图像
                ImageLoader.loadAvatar(activity, entity.getHeadImg(), ((DynamicViewHolder) holder).headImage, R.drawable.me_default_head);
            } else {
                ((DynamicViewHolder) holder).headImage.setImageResource(R.drawable.me_default_head);
            }

            ((DynamicViewHolder) holder).nameText.setText(entity.getNickName());

            if (!TextUtils.isEmpty(entity.getCreateTime())) {
                ((DynamicViewHolder) holder).timeText.setText(DateUtils.formatDateTime(entity.getCreateTime()));
            } else {
                ((DynamicViewHolder) holder).timeText.setText("");
            }

            ((DynamicViewHolder) holder).contentText.setText(entity.getContent());

            ((DynamicViewHolder) holder).likeNumText.setText(entity.getUpvote());

            // isUpvote 0 means the current user has not liked the post; any other value shows the
            // liked icon.
            if (entity.getIsUpvote() == 0) {
                ((DynamicViewHolder) holder).likeIcon.setImageResource(R.drawable.mygroup_travel_unlike);
            } else {
                ((DynamicViewHolder) holder).likeIcon.setImageResource(R.drawable.find_you_like);
            }

            // Type 1 is an image post and any other type is treated as video. Both branches set
            // the visibility of both views, because a recycled holder may still show the other
            // kind.
            if (entity.getType() == 1) {
                //  动态
                if (!TextUtils.isEmpty(entity.getImages())) {
                    // 展示图像
                    showImages(((DynamicViewHolder) holder).imageGrid, entity.getImages());
                } else {
                    ((DynamicViewHolder) holder).imageGrid.removeAllViews();
                }
                ((DynamicViewHolder) holder).videoLayout.setVisibility(View.GONE);
                ((DynamicViewHolder) holder).imageGrid.setVisibility(View.VISIBLE);
            } else {
                //视频
                ((DynamicViewHolder) holder).videoLayout.setVisibility(View.VISIBLE);
                ((DynamicViewHolder) holder).imageGrid.setVisibility(View.GONE);

                // Without a cover URL the placeholder is set explicitly, so a recycled row does
                // not keep the previous post's cover.
                if (!TextUtils.isEmpty(entity.getFileImage())) {
                    ImageLoader.loadImageWithFallback(activity, entity.getFileImage(),
                            ((DynamicViewHolder) holder).videoImage, R.drawable.common_no_image);
                } else {
                    ((DynamicViewHolder) holder).videoImage.setImageResource(R.drawable.common_no_image);
                }
            }

            // The delete action is shown only when a user is logged in and their id equals the
            // post's user id.
            if (TouristsApplication.getInstance().getCurrentUser() != null && TouristsApplication.getInstance().getCurrentUser().getId().equals(entity.getUserId())) {
                // 本人
                ((DynamicViewHolder) holder).deleteText.setVisibility(View.VISIBLE);
            } else {
                ((DynamicViewHolder) holder).deleteText.setVisibility(View.GONE);
            }

            ((DynamicViewHolder) holder).likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's like icon and count views are handed to the listener together with
                    // the post.
                    if (listener != null) {
                        listener.onLikeClick(entity,
                                ((DynamicViewHolder) holder).likeIcon, ((DynamicViewHolder) holder).likeNumText);
                    }
                }
            });

            ((DynamicViewHolder) holder).addCommentIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is the one at bind time. A null comment separates the
                        // add-comment icon from taps on an existing comment, and the caller can
                        // hand the position back to addComment.
                        listener.onCommentClick(position, entity, null);
                    }
                }
            });

            ((DynamicViewHolder) holder).deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeleteClick(entity);
                    }
                }
            });

            ((DynamicViewHolder) holder).headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onUserClick(entity.getUserId(), entity.getUserType());
                    }
                }
            });
            ((DynamicViewHolder) holder).videoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Video playback starts here directly, without the listener, passing the
                    // post's file URL as the videoPath extra.
                    Intent intent = new Intent(activity, PlayVideoActivity.class);
                    intent.putExtra("videoPath", entity.getFileUrl());
                    activity.startActivity(intent);
                }
            });

            // 判断评论(当不为null，且size大于0的时候才进行评论列表展示)
            if (entity.getComments() != null && entity.getComments().size() > 0) {

                ((DynamicViewHolder) holder).commentsView.setVisibility(View.VISIBLE);

                ((DynamicViewHolder) holder).commentsView.setList(entity.getComments());
                ((DynamicViewHolder) holder).commentsView.notifyDataSetChanged();

                ((DynamicViewHolder) holder).commentsView.setOnItemClickListener(
                        new CommentsView.OnItemClickListener() {

                            // Taps on a commenter are forwarded as user clicks, the same way as
                            // taps on the post's avatar.
                            @Override
                            public void onUserClick(String userId, String userType) {
                                if (listener != null) {
                                    listener.onUserClick(userId, userType);
                                }
                            }

                            @Override
                            public void onItemClick(int index, CommentEntity commentEntity) {
                                if (listener != null) {
                                    // A tapped comment is reported with the post's position and
                                    // entity, so the caller can later pass that position to
                                    // addComment.
                                    listener.onCommentClick(position, entity, commentEntity);
                                }
                            }
                        });
            } else {
                ((DynamicViewHolder) holder).commentsView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Stays null for any view type other than the two codes.
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == loadMoreType) {
            View view = inflater.inflate(R.layout.common_load_more, parent, false);
            viewHolder = new LoadMoreViewHolder(view);

        } else if (viewType == itemType) {
            View view = inflater.inflate(itemLayoutId, parent, false);
            viewHolder = new DynamicViewHolder(view);
        }

        return viewHolder;
    }

    /**
     * Holder for the footer row; its views are looked up, but onBindViewHolder skips null items,
     * so nothing fills them here.
     */
    class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        public TextView loadMoreText;
        public LinearLayout footLayout;

        public LoadMoreViewHolder(View v) {
            super(v);
            loadMoreText = (TextView) v.findViewById(R.id.tv_load_more);
            footLayout = (LinearLayout) v.findViewById(R.id.ll_foot);
        }

    }

    /**
     * 动态交互监听
     */
    public interface OnDynamicClickListener {

        /**
         * 点赞监听
         */
        void onLikeClick(DynamicEntity entity, ImageView likeIcon, TextView likeNumText);

        /**
         * 删除监听
         */
        void onDeleteClick(DynamicEntity entity);

        /**
         * 头像、用户昵称
         */
        void onUserClick(String userId, String userType);

        /**
         * 评论监听
         */
        void onCommentClick(int position, DynamicEntity dynamic, CommentEntity comment);

    }

}
