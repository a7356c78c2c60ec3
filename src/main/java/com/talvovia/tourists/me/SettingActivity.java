package com.talvovia.tourists.me;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.baseUi.NavigationActivity;
import com.talvovia.tourists.utils.LoginUtils;

/**
 * 设置 (from the drawer): about, and log out. Logging out is done by NavigationActivity, which
 * gets the RELOGIN extra in onNewIntent.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initToolbar("设置");
        findViewAndClick(R.id.rl_about, this);
        TextView tvLogout = findViewAndClick(R.id.tv_logout, this);
        // Only a logged-in user can log out.
        tvLogout.setVisibility(LoginUtils.isLoggedIn() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.tv_logout:
                new AlertDialog.Builder(this).setMessage("确定退出登录?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                logout();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                break;
        }
    }

    private void logout() {
        Intent intent = new Intent(this, NavigationActivity.class);
        intent.putExtra(NavigationActivity.FLAG_RELOGIN, true);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
