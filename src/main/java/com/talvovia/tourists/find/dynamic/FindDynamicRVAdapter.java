/*
 * Shows a list of DynamicEntity posts in a RecyclerView, one inflated item layout per post, and
 * reports user actions to a DynamicActionListener. onCreateViewHolder inflates the row, and the
 * holder binds its views in its constructor. onBindViewHolder passes the entity at the given
 * position to bind, which fills the author, time, text, like state, either an image grid or a
 * video cover, the delete button and the comment list. Click handlers read the holder's current
 * adapter position when tapped and look the entity up again in dynamics, and each callback is
 * skipped while listener is null.
 */
package com.talvovia.tourists.find.dynamic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvovia.tourists.R;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.entity.CommentEntity;
import com.talvovia.tourists.entity.DynamicEntity;
import com.talvovia.tourists.utils.DateUtils;
import com.talvovia.tourists.utils.ImageLoader;
import com.talvovia.tourists.view.CommentsView;

import java.util.List;

@Deprecated
public class FindDynamicRVAdapter extends RecyclerView.Adapter<FindDynamicRVAdapter.DynamicViewHolder> {

    /**
     * Shared with the inner holder, which uses it for image loading and for inflating grid cells.
     */
    private Context context;

    private LayoutInflater inflater;

    @BindView(R.id.commentview)
    CommentsView commentview;
    @BindView(R.id.fl_video)
    FrameLayout flVideo;
    @BindView(R.id.gl_image)
    GridLayout glImage;
    @BindView(R.id.iv_add_comment)
    ImageView ivAddComment;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.iv_like)
    ImageView ivLike;
    @BindView(R.id.iv_video_image)
    ImageView ivVideoImage;
    @BindView(R.id.ll_like)
    LinearLayout llLike;
    @BindView(R.id.rl_iamges)
    RelativeLayout rlIamges;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_like_num)
    TextView tvLikeNum;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;

    @Override
    public DynamicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params while
        // leaving RecyclerView to attach it.
        View view = inflater.inflate(R.layout.item_find_dynamic_rv_type_dynamic, parent, false);
        return new DynamicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DynamicViewHolder dynamicViewHolder, int i) {
        dynamicViewHolder.bind(dynamics.get(i));
    }

    @Override
    public int getItemCount() {
        return dynamics.size();
    }


    /**
     * Non-static so the holder can read the context, dynamics and listener of its adapter.
     */
    class DynamicViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_head)
        ImageView ivHead;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.iv_like)
        ImageView ivLike;
        @BindView(R.id.tv_like_num)
        TextView tvLikeNum;
        @BindView(R.id.ll_like)
        LinearLayout llLike;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.gl_image)
        GridLayout glImage;
        @BindView(R.id.iv_video_image)
        ImageView ivVideoImage;
        @BindView(R.id.fl_video)
        FrameLayout flVideo;
        @BindView(R.id.rl_iamges)
        RelativeLayout rlIamges;
        @BindView(R.id.tv_delete)
        TextView tvDelete;
        @BindView(R.id.iv_add_comment)
        ImageView ivAddComment;
        @BindView(R.id.commentview)
        CommentsView commentview;

        public DynamicViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView and wires onClick; a missing id throws
            // here, at row creation.
            ButterKnife.bind(this, itemView);
        }

        /**
         * images is a comma-separated list: "a.jpg,b.jpg" yields two cells, and "a.jpg," still
         * yields one because split drops trailing empty strings. For null or empty input nothing
         * runs, so the grid keeps the children it already has.
         */
        private void loadImages(final String images) {
            if (!TextUtils.isEmpty(images)) {
                // Clearing first matters because holders are recycled; without it a reused row
                // would append to the previous post's cells.
                glImage.removeAllViews();
                String[] imageArray = images.split(",");
                for (int i = 0; i < imageArray.length; i++) {
                    final int index = i;
                    View inflate = LayoutInflater.from(context).inflate(R.layout.find_dynamic_image_layout, null);
                    ImageView imageView = (ImageView) inflate.findViewById(R.id.iv_image);
                    ImageLoader.loadImageWithFallback(context, imageArray[i], imageView, R.drawable.common_no_image);
                    glImage.addView(inflate);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // Reports the full string and the tapped index, so tapping the
                                // second cell of "a.jpg,b.jpg" gives index 1; listener is read at
                                // tap time, not at bind time.
                                listener.onImageClick(images, index);
                            }
                        }
                    });
                }
            }
        }

        public void bind(final DynamicEntity dynamic) {
            String headImg = dynamic.getHeadImg();
            String nickName = dynamic.getNickName();
            String createTime = dynamic.getCreateTime();
            String content = dynamic.getContent();
            String upvote = dynamic.getUpvote();
            int isUpvote = dynamic.getIsUpvote();
            int type = dynamic.getType();//1图片动态;否则视频动态
            String fileImage = dynamic.getFileImage();
            String images = dynamic.getImages();

            ImageLoader.loadImageWithFallback(context, headImg, ivHead, R.drawable.me_default_head);
            tvName.setText(nickName);
            tvTime.setText(DateUtils.formatDateTime(createTime));
            tvContent.setText(content);
            tvLikeNum.setText(upvote);

            // Only 0 shows the unliked icon; any other value, such as 1, shows the liked one.
            if (isUpvote == 0) {
                ivLike.setImageResource(R.drawable.mygroup_travel_unlike);
            } else {
                ivLike.setImageResource(R.drawable.find_you_like);
            }

            // Each branch sets both visibilities, so a recycled row that showed a video never
            // keeps its grid visible, and the reverse.
            if (type == 1) {
                flVideo.setVisibility(View.GONE);
                glImage.setVisibility(View.VISIBLE);
                loadImages(images);
            } else {
                flVideo.setVisibility(View.VISIBLE);
                glImage.setVisibility(View.GONE);
                ImageLoader.loadImageWithFallback(context, fileImage, ivVideoImage, R.drawable.common_no_image);
            }
            // The delete button appears only when a user is signed in and that user's id equals
            // the post's user id; getId must be non-null for the comparison.
            if (TouristsApplication.getInstance().getCurrentUser() != null && TouristsApplication.getInstance().getCurrentUser().getId().equals(dynamic.getUserId())) {
                tvDelete.setVisibility(View.VISIBLE);
            } else {
                tvDelete.setVisibility(View.GONE);
            }

            // A null or empty comment list hides the view; otherwise the list is handed over and
            // the view is told to redraw it.
            if (dynamic.getComments() != null && dynamic.getComments().size() > 0) {
                commentview.setVisibility(View.VISIBLE);
                commentview.setList(dynamic.getComments());
                commentview.notifyDataSetChanged();
                // The listener is replaced on every bind so its closure refers to this post; in
                // the hidden branch the old listener stays attached, but its view is gone.
                commentview.setOnItemClickListener(new CommentsView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, CommentEntity comment) {
                        if (listener != null) {
                            listener.onCommentClick(position, dynamic, comment);
                        }
                    }

                    @Override
                    public void onUserClick(String userId, String nickname) {
                        if (listener != null) {
                            listener.onUserClick(userId, nickname);
                        }
                    }
                });
            } else {
                commentview.setVisibility(View.GONE);
            }

        }


        @OnClick({R.id.iv_head, R.id.fl_video, R.id.tv_delete, R.id.ll_like, R.id.iv_add_comment})
        public void onClick(View view) {
            // getAdapterPosition returns NO_POSITION while the row is being removed or its
            // position is not yet settled by a layout pass; such taps are dropped.
            int p = getAdapterPosition();
            if (listener == null || p == RecyclerView.NO_POSITION) {
                return;
            }
            DynamicEntity dynamicEntity = dynamics.get(p);
            switch (view.getId()) {
                case R.id.iv_head:
                    listener.onUserClick(dynamicEntity.getUserType(), dynamicEntity.getUserId());
                    break;
                case R.id.ll_like:
                    // Passes the row's own like views so the listener can update icon and count in
                    // place without a rebind.
                    listener.onLikeClick(dynamicEntity, ivLike, tvLikeNum);
                    break;
                case R.id.fl_video:
                    listener.onVideoClick(dynamicEntity.getFileUrl());
                    break;
                case R.id.tv_delete:
                    listener.onDeleteClick(dynamicEntity);
                    break;
                case R.id.iv_add_comment:
                    // A null comment sets this apart from a tap on an existing comment, where the
                    // comment list passes the tapped CommentEntity.
                    listener.onCommentClick(p, dynamicEntity, null);
                    break;
            }
        }
    }

    /**
     * Read by getItemCount, onBindViewHolder and the holder's onClick; adapter positions index
     * into it directly.
     */
    private List<DynamicEntity> dynamics;
    /**
     * May be null; every callback site checks it first.
     */
    private DynamicActionListener listener;

    interface DynamicActionListener {
        void onImageClick(String allImg, int position);

        void onVideoClick(String url);

        void onDeleteClick(DynamicEntity dynamic);

        void onLikeClick(DynamicEntity dynamic, ImageView action, TextView like);

        void onUserClick(String userId, String type);

        void onCommentClick(int position, DynamicEntity dynamic, CommentEntity item);
    }
}
