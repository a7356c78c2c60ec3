package com.talvovia.tourists.find.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;

/**
 * Shown once a question is posted (AskQuestionActivity). It offers to invite answerers or to see
 * the question. AskQuestionActivity has already opened the question's detail page beneath this
 * screen, so seeing the question only closes this one.
 */
public class AskQuestionSuccessActivity extends BaseActivity implements View.OnClickListener {

    private int questionId;
    private String regionCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_question_success);
        initToolbar("提问成功");
        questionId = getIntent().getIntExtra("question_id", 0);
        regionCode = getIntent().getStringExtra("region_code");
        findViewAndClick(R.id.tv_invite, this);
        findViewAndClick(R.id.tv_see_question, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_invite:
                Intent intent = new Intent(this, InviteAnswerQuestionActivity.class);
                intent.putExtra("question_id", questionId);
                intent.putExtra("region_code", regionCode);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_see_question:
                finish();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
