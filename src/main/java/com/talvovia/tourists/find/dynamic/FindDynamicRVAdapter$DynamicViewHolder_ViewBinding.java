/*
 * Binds the child views of one dynamic list item to the fields of a
 * FindDynamicRVAdapter.DynamicViewHolder and forwards taps on five of them (head, like, video,
 * delete, add comment) to the holder's onClick. The source passed in is the item view, so every id
 * is looked up inside that single row. A missing id or a view of the wrong class throws during
 * holder creation. unbind nulls all fourteen fields, removes the five listeners and clears the
 * target, after which another unbind throws.
 */
package com.talvovia.tourists.find.dynamic;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;
import com.talvovia.tourists.view.CommentsView;

/**
 * ButterKnife.bind in the holder constructor finds this class by the holder's binary name, which
 * uses a dollar sign for the nested class.
 */
public class FindDynamicRVAdapter$DynamicViewHolder_ViewBinding<T extends FindDynamicRVAdapter.DynamicViewHolder> implements Unbinder {
  protected T target;

  /**
   * Held so unbind can remove the listener from the same view instance it was set on.
   */
  private View ivHeadView;

  private View llLikeView;

  private View flVideoView;

  private View tvDeleteView;

  private View ivAddCommentView;

  public FindDynamicRVAdapter$DynamicViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onClick'");
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
    ivHeadView = view;
    // Forwards to the holder rather than the adapter; the holder then maps its adapter position
    // back to a list item.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'ivLike'", ImageView.class);
    target.tvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'tvLikeNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_like, "field 'llLike' and method 'onClick'");
    target.llLike = Utils.castView(view, R.id.ll_like, "field 'llLike'", LinearLayout.class);
    llLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    // The binder only stores the grid container; the holder adds the image cells to it at bind
    // time.
    target.glImage = Utils.findRequiredViewAsType(source, R.id.gl_image, "field 'glImage'", GridLayout.class);
    target.ivVideoImage = Utils.findRequiredViewAsType(source, R.id.iv_video_image, "field 'ivVideoImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fl_video, "field 'flVideo' and method 'onClick'");
    target.flVideo = Utils.castView(view, R.id.fl_video, "field 'flVideo'", FrameLayout.class);
    flVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlIamges = Utils.findRequiredViewAsType(source, R.id.rl_iamges, "field 'rlIamges'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onClick'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_comment, "field 'ivAddComment' and method 'onClick'");
    target.ivAddComment = Utils.castView(view, R.id.iv_add_comment, "field 'ivAddComment'", ImageView.class);
    ivAddCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // commentview gets no click listener here; the holder wires its item taps through the view's
    // own listener interface.
    target.commentview = Utils.findRequiredViewAsType(source, R.id.commentview, "field 'commentview'", CommentsView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means this binding was already cleared; the guard makes a second call fail
    // with a message instead of touching cleared listener fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivHead = null;
    target.tvName = null;
    target.tvTime = null;
    target.ivLike = null;
    target.tvLikeNum = null;
    target.llLike = null;
    target.tvContent = null;
    target.glImage = null;
    target.ivVideoImage = null;
    target.flVideo = null;
    target.rlIamges = null;
    target.tvDelete = null;
    target.ivAddComment = null;
    target.commentview = null;

    // Listeners are detached because each anonymous listener keeps the holder reachable from its
    // view.
    ivHeadView.setOnClickListener(null);
    ivHeadView = null;
    llLikeView.setOnClickListener(null);
    llLikeView = null;
    flVideoView.setOnClickListener(null);
    flVideoView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    ivAddCommentView.setOnClickListener(null);
    ivAddCommentView = null;

    this.target = null;
  }
}
