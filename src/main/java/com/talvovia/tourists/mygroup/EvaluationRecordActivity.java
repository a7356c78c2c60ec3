/*
 * Only shows the evaluation record layout, with no data loading or click handling; onDestroy just
 * calls the superclass.
 */
package com.talvovia.tourists.mygroup;

import android.os.Bundle;

import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;

public class EvaluationRecordActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mygroup_evaluation_record_layout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
