/*
 * Binds feed posts into one BaseQuickAdapter row layout showing author, time, text, like state,
 * either an image grid or a video cover, a delete link for the signed-in author, and the comments.
 * convert runs on every bind and attaches every click handler again, so each handler captures the
 * post the recycled row now shows. All user actions go to the one DynamicActionListener given to
 * setClickListener, and with none set, taps do nothing. addComment changes one post's comment list
 * and rebinds only that row.
 */
package com.talvovia.tourists.find;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvovia.tourists.R;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.entity.CommentEntity;
import com.talvovia.tourists.entity.DynamicEntity;
import com.talvovia.tourists.utils.DateUtils;
import com.talvovia.tourists.utils.ImageLoader;
import com.talvovia.tourists.view.CommentsView;

import java.util.ArrayList;
import java.util.List;

public class DynamicAdapter extends BaseQuickAdapter<DynamicEntity, BaseViewHolder> {

    /**
     * Single receiver for taps in all rows; the handlers read this field when clicked, not when
     * bound, so a listener set after rows are bound still takes effect.
     */
    private DynamicActionListener clickListener;

    public DynamicAdapter(List<DynamicEntity> data) {
        super(R.layout.item_find_dynamic_rv_type_dynamic, data);
    }

    /**
     * Rebuilds the grid from scratch because the row may have been recycled from another post, and
     * a null or empty string leaves the grid empty. The string is split on commas and each part
     * becomes one cell, so "a.jpg,b.jpg" yields two cells, and tapping the second reports
     * ("a.jpg,b.jpg", 1): the listener gets the whole list plus the tapped index.
     */
    private void loadImages(GridLayout glImage, String images) {
        glImage.removeAllViews();
        if (!TextUtils.isEmpty(images)) {

            String[] imagesSplit = images.split(",");
            for (int j = 0; j < imagesSplit.length; j++) {
                final String mImages = images;
                final int index = j;
                // Inflated without a parent, so the root's layout attributes from the XML are not
                // applied, and addView gives the cell the grid's default layout params.
                View root = LayoutInflater.from(mContext).inflate(R.layout.find_dynamic_image_layout, null);
                ImageView ivImage = (ImageView) root.findViewById(R.id.iv_image);
                ImageLoader.loadImageWithFallback(mContext, imagesSplit[j], ivImage, R.drawable.common_no_image);
                glImage.addView(root);
                ivImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickListener != null) {
                            clickListener.onImageClick(mImages, index);
                        }
                    }
                });
            }
        }
    }

    /**
     * Appends a comment to the post at the given data index, and an index below 0 or past the end
     * is silently ignored. A new list is built from the old comments plus the new one, which also
     * covers a post whose comment list is still null, and the post's previous list object is left
     * unchanged.
     */
    public void addComment(int position, CommentEntity commentEntity) {
        List<DynamicEntity> data = getData();
        if (position < 0 || data.size() <= position) {
            return;
        }

        List<CommentEntity> comments = new ArrayList<>();
        DynamicEntity entity = data.get(position);
        if (entity.getComments() != null) {
            comments.addAll(entity.getComments());
        }
        comments.add(commentEntity);
        entity.setComments(comments);

        // Rebinds only this row, so convert now shows the comment view because the list is no
        // longer empty.
        refreshNotifyItemChanged(position);
    }

    /**
     * Every view gets a value on both branches of each condition, because the holder may still
     * show another post's state.
     */
    @Override
    protected void convert(BaseViewHolder holder, final DynamicEntity dynamicEntity) {
        String headImg = dynamicEntity.getHeadImg();
        String nickName = dynamicEntity.getNickName();
        String createTime = dynamicEntity.getCreateTime();
        String content = dynamicEntity.getContent();
        String upvote = dynamicEntity.getUpvote();
        int isUpvote = dynamicEntity.getIsUpvote();
        int type = dynamicEntity.getType();
        String fileImage = dynamicEntity.getFileImage();
        final String images = dynamicEntity.getImages();

        final ImageView ivHead = (ImageView) holder.getView(R.id.iv_head);
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        TextView tvTime = (TextView) holder.getView(R.id.tv_time);
        TextView tvContent = (TextView) holder.getView(R.id.tv_content);
        final TextView tvLikeNum = (TextView) holder.getView(R.id.tv_like_num);
        final ImageView ivLike = (ImageView) holder.getView(R.id.iv_like);
        FrameLayout flVideo = (FrameLayout) holder.getView(R.id.fl_video);
        GridLayout glImage = (GridLayout) holder.getView(R.id.gl_image);
        ImageView ivVideo = (ImageView) holder.getView(R.id.iv_video_image);
        TextView tvDelete = (TextView) holder.getView(R.id.tv_delete);
        final CommentsView commentview = (CommentsView) holder.getView(R.id.commentview);
        LinearLayout llLike = (LinearLayout) holder.getView(R.id.ll_like);
        ImageView ivAddComment = (ImageView) holder.getView(R.id.iv_add_comment);

        ImageLoader.loadImageWithFallback(mContext, headImg, ivHead, R.drawable.me_default_head);
        tvName.setText(nickName);
        tvTime.setText(DateUtils.formatDateTime(createTime));
        tvContent.setText(content);
        tvLikeNum.setText(upvote);
        // A zero isUpvote shows the unliked icon, and any other value shows the liked one.
        if (isUpvote == 0) {
            ivLike.setImageResource(R.drawable.mygroup_travel_unlike);
        } else {
            ivLike.setImageResource(R.drawable.find_you_like);
        }
        // Type 1 is an image post shown in the grid. Every other type is treated as video: it
        // shows the cover from getFileImage and hands getFileUrl to the listener on tap.
        if (type == 1) {
            flVideo.setVisibility(View.GONE);
            glImage.setVisibility(View.VISIBLE);
            loadImages(glImage, images);
        } else {
            flVideo.setVisibility(View.VISIBLE);
            glImage.setVisibility(View.GONE);
            ImageLoader.loadImageWithFallback(mContext, fileImage, ivVideo, R.drawable.common_no_image);
        }


        // The delete link appears only when a user is signed in and that user's id equals the
        // post's userId.
        if (TouristsApplication.getInstance().getCurrentUser() != null && TouristsApplication.getInstance().getCurrentUser().getId().equals(dynamicEntity.getUserId())) {
            tvDelete.setVisibility(View.VISIBLE);
        } else {
            tvDelete.setVisibility(View.GONE);
        }


        // Comments are shown only for a non-null, non-empty list; the comment view is given the
        // post's own list and told to redraw.
        if (dynamicEntity.getComments() != null && dynamicEntity.getComments().size() > 0) {
            commentview.setVisibility(View.VISIBLE);
            commentview.setList(dynamicEntity.getComments());
            commentview.notifyDataSetChanged();
            commentview.setOnItemClickListener(new CommentsView.OnItemClickListener() {
                @Override
                public void onItemClick(int position, CommentEntity entity) {
                    if (clickListener != null) {
                        // Tapping a comment passes that comment, while the add-comment icon passes
                        // null, so the listener can tell a reply from a new comment.
                        clickListener.onComment(dynamicEntity, entity);
                    }
                }

                @Override
                public void onUserClick(String userId, String userType) {
                    if (clickListener != null) {
                        clickListener.onUserClick(userId, userType);
                    }
                }
            });
        } else {
            commentview.setVisibility(View.GONE);
        }

        llLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The like icon and count views are passed along so the listener can update
                    // them in place without a rebind.
                    clickListener.onLike(dynamicEntity, ivLike, tvLikeNum);
                }
            }
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onDelete(dynamicEntity);
                }
            }
        });
        ivAddComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onComment(dynamicEntity, null);
                }
            }
        });
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onUserClick(dynamicEntity.getUserId(), dynamicEntity.getUserType());
                }
            }
        });
        flVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onVideoClick(dynamicEntity.getFileUrl());
                }
            }
        });
    }

    public void setClickListener(DynamicActionListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Callbacks for row taps; each call site checks for a null listener first.
     */
    public interface DynamicActionListener {
        void onUserClick(String userId, String userType);

        void onImageClick(String images, int index);

        void onVideoClick(String videoUrl);

        void onComment(DynamicEntity dynamicEntity, CommentEntity commentEntity);

        void onLike(DynamicEntity dynamicEntity, ImageView ivLike, TextView tvLikeNum);

        void onDelete(DynamicEntity dynamicEntity);
    }
}
