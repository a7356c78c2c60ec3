/*
 * Shows a reason text passed in the Intent extra named reason. When that text is non-empty, the
 * content view is shown and the no-data layout is hidden; otherwise both keep the visibility the
 * layout gives them. The back button closes the screen.
 */
package com.talvovia.tourists.trip;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;

public class FreeSinghtIntroduceReasonActivity extends BaseActivity   {
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.no_data)
    LinearLayout noData;
    private String reason;
    @OnClick({R.id.iv_back})
    public void onClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_singht_introduce_reason);
        ButterKnife.bind(this);
        reason=getIntent().getStringExtra("reason");
        // A missing extra gives null, which TextUtils.isEmpty treats the same as an empty string.
        if(!TextUtils.isEmpty(reason)) {
            tvContent.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
            tvContent.setText(reason);
        }
    }
}
