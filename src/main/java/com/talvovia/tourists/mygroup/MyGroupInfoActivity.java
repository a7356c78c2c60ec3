/*
 * Shows the activity_my_group_info layout and adds nothing beyond the base activity's own setup.
 */
package com.talvovia.tourists.mygroup;

import android.os.Bundle;

import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;

public class MyGroupInfoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_group_info);
    }
}
