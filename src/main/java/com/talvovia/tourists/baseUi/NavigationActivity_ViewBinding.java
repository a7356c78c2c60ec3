/*
 * ButterKnife view binding for NavigationActivity. The constructor looks up four views by id in
 * source and assigns them to the target's fields, failing if any view is missing or of the wrong
 * type. unbind clears those fields again.
 */
package com.talvovia.tourists.baseUi;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvovia.tourists.R;
import com.talvovia.tourists.view.tabview.TabChange;

public class NavigationActivity_ViewBinding<T extends NavigationActivity> implements Unbinder {
  protected T target;

  public NavigationActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tabChange = Utils.findRequiredViewAsType(source, R.id.tab_change, "field 'tabChange'", TabChange.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.mystock_viewpager_layout, "field 'right'", RelativeLayout.class);
    target.vNavigation = Utils.findRequiredViewAsType(source, R.id.vNavigation, "field 'vNavigation'", NavigationView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabChange = null;
    target.drawerLayout = null;
    target.right = null;
    target.vNavigation = null;

    // Dropping the reference lets the activity be collected after unbinding.
    this.target = null;
  }
}
