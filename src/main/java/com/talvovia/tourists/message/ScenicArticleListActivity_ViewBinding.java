/*
 * Connects ScenicArticleListActivity's article list and back button fields to views in its layout,
 * and routes back button taps to its onClick. The back view is kept so unbind can remove its
 * listener; unbind clears every field and throws if it is called twice.
 */
package com.talvovia.tourists.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;

public class ScenicArticleListActivity_ViewBinding<T extends ScenicArticleListActivity> implements Unbinder {
  protected T target;

  private View ivBackView;

  public ScenicArticleListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rvArticle = Utils.findRequiredViewAsType(source, R.id.rv_article, "field 'rvArticle'", RecyclerView.class);
    // The back button is both a field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Debounced, so taps that come in quick succession reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.rvArticle = null;
    target.ivBack = null;

    // Detaches the listener so taps after unbind no longer reach the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;

    this.target = null;
  }
}
