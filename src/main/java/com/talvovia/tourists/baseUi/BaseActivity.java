/*
 * Base activity that the app's screens extend. It tints the status bar on creation, records when
 * the screen was last resumed, and pins resources to a default configuration. It also offers typed
 * view lookup and toolbar setup. The handler, viewfinder, decode and draw methods return null or
 * do nothing here unless a subclass overrides them.
 */
package com.talvovia.tourists.baseUi;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.Result;
import com.talvovia.tourists.R;
import com.talvovia.tourists.utils.StatusBarUtils;
import com.talvovia.tourists.utils.zxing.ViewfinderView;

public class BaseActivity extends AppCompatActivity {

    /**
     * Wall-clock milliseconds of the most recent onResume; it is zero before the first resume.
     */
    protected long startTime;

    public Handler getHandler() {
        return null;
    }

    public ViewfinderView getViewfinderView() {
        return null;
    }

    public void handleDecode(Result result, Bitmap barcode) {

    }

    public void drawViewfinder() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, R.color.color_442c10);
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException where
     * the caller assigns the result, not here.
     */
    protected <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    /**
     * The id must exist in the current layout, because the listener is set on the result without a
     * null check.
     */
    protected <T extends View> T findViewAndClick(int id, View.OnClickListener clickListener) {
        T v = (T) findViewById(id);
        v.setOnClickListener(clickListener);
        return v;
    }

    protected <T extends View> T findViewAndClick(View v, int id, View.OnClickListener clickListener) {
        T mV = (T) v.findViewById(id);
        mV.setOnClickListener(clickListener);
        return mV;
    }

    protected <T extends View> T findView(View v, int id) {
        return (T) v.findViewById(id);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.startTime = System.currentTimeMillis();
    }

    public void setContentViewWithoutInject(int layoutResID) {
        super.setContentView(layoutResID);
    }

    /**
     * Every lookup overwrites the Resources configuration with setToDefaults values before handing
     * it back, for example a font scale of 1. As a result, system font-size settings do not reach
     * this activity's layouts.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected Toolbar initToolbar(String t) {
        return initToolbar(t, true);
    }

    /**
     * The layout must contain views with ids toolbar and toolBarTitle. The action bar's own title
     * is blanked so that only the toolBarTitle view shows text. displayHomeAsUp switches both the
     * back arrow and the home button on or off together.
     */
    protected Toolbar initToolbar(String t, boolean displayHomeAsUp) {
        Toolbar toolbar = findView(R.id.toolbar);
        if (toolbar == null) {
            toolbar = (Toolbar) findView(R.id.toolbar);
        }
        if (null != toolbar) {
            toolbar.setTitleTextColor(ContextCompat.getColor(this, android.R.color.white));
            setSupportActionBar(toolbar);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(displayHomeAsUp);
            actionBar.setHomeButtonEnabled(displayHomeAsUp);
            actionBar.setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.selector_btn_back));
            actionBar.setTitle("");
        }
        TextView toolBar = (TextView) toolbar.findViewById(R.id.toolBarTitle);
        toolBar.setText(t);
        return toolbar;
    }


}
