/*
 * Wires the views of one FindDynamicRVAdapter layout into that adapter's fields and later clears
 * them. The constructor looks up each view by id under the given source view, casts it to the
 * field's type and stores it on the target. unbind reverses this by nulling every field and then
 * its own target reference, so it can run only once per binding.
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
import butterknife.internal.Utils;

import com.talvovia.tourists.R;
import com.talvovia.tourists.view.CommentsView;

public class FindDynamicRVAdapter_ViewBinding<T extends FindDynamicRVAdapter> implements Unbinder {
  protected T target;

  /**
   * Every lookup is required: a missing id or a view of the wrong class makes the lookup throw,
   * and the quoted field name is what appears in that error. The source is the view whose subtree
   * is searched, so it must already hold the inflated item layout.
   */
  public FindDynamicRVAdapter_ViewBinding(T target, View source) {
    this.target = target;

    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'ivLike'", ImageView.class);
    target.tvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'tvLikeNum'", TextView.class);
    target.llLike = Utils.findRequiredViewAsType(source, R.id.ll_like, "field 'llLike'", LinearLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.glImage = Utils.findRequiredViewAsType(source, R.id.gl_image, "field 'glImage'", GridLayout.class);
    target.ivVideoImage = Utils.findRequiredViewAsType(source, R.id.iv_video_image, "field 'ivVideoImage'", ImageView.class);
    target.flVideo = Utils.findRequiredViewAsType(source, R.id.fl_video, "field 'flVideo'", FrameLayout.class);
    target.rlIamges = Utils.findRequiredViewAsType(source, R.id.rl_iamges, "field 'rlIamges'", RelativeLayout.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.ivAddComment = Utils.findRequiredViewAsType(source, R.id.iv_add_comment, "field 'ivAddComment'", ImageView.class);
    target.commentview = Utils.findRequiredViewAsType(source, R.id.commentview, "field 'commentview'", CommentsView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently
    // succeeding.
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

    // Dropping the target last is what arms the guard above for any later call.
    this.target = null;
  }
}
