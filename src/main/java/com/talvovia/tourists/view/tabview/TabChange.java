/*
 * Renders a row of tab views and keeps one of them marked as current. Tabs passed to addTab are
 * kept in tabViews in insertion order and laid out side by side. A click looks up the tab's
 * position, notifies the listener, stores the position in currentTab and calls refreshTabs.
 * refreshTabs then checks compound buttons only in the current tab and tints text with the
 * selected or normal color. Colors, spacing and reselection are read from XML attributes only in
 * the two-argument constructor.
 */
package com.talvovia.tourists.view.tabview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvovia.tourists.AttrIds;
import com.talvovia.tourists.R;
import com.talvovia.tourists.attr.AttributeReader;

import java.util.ArrayList;
import java.util.List;

public class TabChange extends LinearLayout {

  /**
   * Receives the position of a clicked tab before that selection is applied.
   */
  public interface OnTabChangedListener {

    void onTabSelected(int index);
  }

  private final List<View> tabViews = new ArrayList<View>();

  /**
   * Index into tabViews; it starts at 0 even with no tabs, so getCurrentTabView returns null until
   * a tab is added.
   */
  private int currentTab = 0;
  private int normalTextColor = Color.BLACK;
  private int selectedTextColor = Color.WHITE;
  private OnTabChangedListener listener;
  private int tabSpacing = 0;
  private boolean reselectable = false;

  public TabChange(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Styleable indexes 0 to 3 supply normal color, selected color, spacing and the reselect flag,
    // passing the same defaults as the field initialisers.
    normalTextColor = AttributeReader.readColor(context, attrs, AttrIds.Styleable.TabChange, 0, Color.BLACK);
    selectedTextColor = AttributeReader.readColor(context, attrs, AttrIds.Styleable.TabChange, 1, Color.WHITE);
    tabSpacing = (int) AttributeReader.readDimension(context, attrs, AttrIds.Styleable.TabChange, 2, 0.0F);
    reselectable = AttributeReader.readBoolean(context, attrs, AttrIds.Styleable.TabChange, 3, false);
  }

  public TabChange(Context context) {
    super(context);
  }

  /**
   * Recurses through the whole subtree, tinting every TextView except the one whose id is
   * R.id.ivMessagePoint.
   */
  private void tintTextColor(View view, int color) {
    if (view instanceof TextView && view.getId() != R.id.ivMessagePoint) {
      ((TextView) view).setTextColor(color);
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); ++i) {
        tintTextColor(group.getChildAt(i), color);
      }
    }
  }

  private void setCheckedRecursive(View view, boolean checked) {
    if (view instanceof CompoundButton) {
      ((CompoundButton) view).setChecked(checked);
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); ++i) {
        setCheckedRecursive(group.getChildAt(i), checked);
      }
    }
  }

  private void refreshTabs() {
    for (int i = 0; i < tabViews.size(); ++i) {
      View tab = tabViews.get(i);
      setCheckedRecursive(tab, i == currentTab);
      // With the default selectedTextColor of Color.WHITE, the current tab's text keeps its own
      // color and only the other tabs are tinted, black by default.
      final int color = i == currentTab ? selectedTextColor : normalTextColor;
      // A color of -1 leaves the tab's text color untouched
      if (color != Color.WHITE) {
        tintTextColor(tab, color);
      }
    }
  }

  public View getTabView(int index) {
    if (index >= 0 && index < tabViews.size()) {
      return tabViews.get(index);
    }
    return null;
  }

  public void removeAllTabs() {
    removeAllViews();
    if (tabViews != null) {
      tabViews.clear();
    }
  }

  public void addTab(View tab) {
    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0F);
    // Only tabs after the first get the fixed 2-pixel left margin, and only when tabSpacing is
    // nonzero.
    if (tabSpacing != 0 && tabViews.size() != 0) {
      params.setMargins(2, 0, 0, 0);
    }
    addView(tab, params);
    tabViews.add(tab);
    tab.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        int index = tabViews.indexOf(view);
        // The listener runs before currentTab changes, so it can still read the previous tab
        // through getCurrentTab.
        if (reselectable || index != currentTab) {
          if (listener != null) {
            listener.onTabSelected(index);
          }
          currentTab = index;
          refreshTabs();
        }
      }
    });
  }

  public int getCurrentTab() {
    return currentTab;
  }

  public View getCurrentTabView() {
    int position = getCurrentTab();
    if (position >= 0 && position < tabViews.size()) {
      return tabViews.get(position);
    }
    return null;
  }

  public int getTabCount() {
    return tabViews != null ? tabViews.size() : 0;
  }

  /**
   * Out-of-range indexes are ignored, and unlike a click this does not call the listener.
   */
  public void setCurrentTab(int index) {
    if (index < 0 || index >= tabViews.size()) {
      return;
    }
    currentTab = index;
    refreshTabs();
  }

  public void setOnTabChangedListener(OnTabChangedListener listener) {
    this.listener = listener;
  }
}
