/*
 * Wires the header views of FindDynamicFragmentNew.HeaderViewHolder to the holder's fields and
 * sends clicks on five of them to the holder's onClick, then undoes all of it in unbind. The
 * constructor looks up each view in source by id through ButterKnife's Utils, which also checks
 * its type. For each clickable view it stores the view in a private field so that unbind can
 * remove the listener later. unbind clears the holder's fields, detaches the listeners and nulls
 * target, so a second call throws IllegalStateException.
 */
package com.talvovia.tourists.find.dynamic;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;

public class FindDynamicFragmentNew$HeaderViewHolder_ViewBinding<T extends FindDynamicFragmentNew.HeaderViewHolder>
  implements Unbinder
{
  /**
   * The holder whose fields are filled in; null after unbind, which is how a repeated unbind is
   * detected.
   */
  protected T target;
  /**
   * The views that received click listeners, kept only so unbind can remove those listeners after
   * the holder's own fields are cleared.
   */
  private View rlScenicView;
  private View rlNewsView;
  private View tvMoreQuestionView;
  private View rlMyDynamicView;
  private View tvNewMessageView;
  
  /**
   * Each required lookup is paired with a description string that names the field, for use when
   * the view is absent or has the wrong type.
   */
  public FindDynamicFragmentNew$HeaderViewHolder_ViewBinding(final T target, View source)
  {
    this.target = target;
    target.ivScenic = Utils.findRequiredViewAsType(source, R.id.iv_scenic, "field 'ivScenic'", ImageView.class);
    View view = Utils.findRequiredView(source, R.id.rl_scenic, "field 'rlScenic' and method 'onClick'");
    target.rlScenic = Utils.castView(view, R.id.rl_scenic, "field 'rlScenic'", RelativeLayout.class);
    rlScenicView = view;
    // Each of the five listeners forwards to the same holder onClick, which tells the sources
    // apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    target.ivNews = Utils.findRequiredViewAsType(source, R.id.iv_news, "field 'ivNews'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_news, "field 'rlNews' and method 'onClick'");
    target.rlNews = Utils.castView(view, R.id.rl_news, "field 'rlNews'", RelativeLayout.class);
    rlNewsView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    target.ivMoreQuestion = Utils.findRequiredViewAsType(source, R.id.iv_more_question, "field 'ivMoreQuestion'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_more_question, "field 'tvMoreQuestion' and method 'onClick'");
    target.tvMoreQuestion = Utils.castView(view, R.id.tv_more_question, "field 'tvMoreQuestion'", TextView.class);
    tvMoreQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    // rvQuestion and ivMeNext are bound without a click handler, so unbind only nulls them.
    target.rvQuestion = Utils.findRequiredViewAsType(source, R.id.rv_question, "field 'rvQuestion'", RecyclerView.class);
    target.ivMeNext = Utils.findRequiredViewAsType(source, R.id.iv_me_next, "field 'ivMeNext'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_my_dynamic, "field 'rlMyDynamic' and method 'onClick'");
    target.rlMyDynamic = Utils.castView(view, R.id.rl_my_dynamic, "field 'rlMyDynamic'", RelativeLayout.class);
    rlMyDynamicView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_new_message, "field 'tvNewMessage' and method 'onClick'");
    target.tvNewMessage = Utils.castView(view, R.id.tv_new_message, "field 'tvNewMessage'", TextView.class);
    tvNewMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
  }
  
  @Override
  public void unbind()
  {
    T target = this.target;
    // unbind may run only once per binding, because a second call finds target already null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.ivScenic = null;
    target.rlScenic = null;
    target.ivNews = null;
    target.rlNews = null;
    target.ivMoreQuestion = null;
    target.tvMoreQuestion = null;
    target.rvQuestion = null;
    target.ivMeNext = null;
    target.rlMyDynamic = null;
    target.tvNewMessage = null;
    // Listeners are removed from the saved views rather than from the holder fields, since those
    // fields were nulled just above.
    rlScenicView.setOnClickListener(null);
    rlScenicView = null;
    rlNewsView.setOnClickListener(null);
    rlNewsView = null;
    tvMoreQuestionView.setOnClickListener(null);
    tvMoreQuestionView = null;
    rlMyDynamicView.setOnClickListener(null);
    rlMyDynamicView = null;
    tvNewMessageView.setOnClickListener(null);
    tvNewMessageView = null;
    // target is cleared last, which makes any later unbind call fail the check above.
    this.target = null;
  }
}
