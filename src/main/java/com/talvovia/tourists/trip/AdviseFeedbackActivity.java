/*
 * Feedback screen that only inflates its layout, with no bound views and no logic beyond the base
 * activity.
 */
package com.talvovia.tourists.trip;

import android.os.Bundle;

import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;

public class AdviseFeedbackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advise_feedback);
    }
}
