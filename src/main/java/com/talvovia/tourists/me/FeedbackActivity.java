/*
 * Shows the user's past feedback in a list and lets them submit new text of 1 to 100 characters
 * after trimming. onCreate binds the views, sets up the list and the character counter, then loads
 * the list from the server. A successful submit clears the input and reloads the list. Server
 * replies arrive through WeakActivityListener subclasses whose onResponse casts the reply and
 * forwards it to handleResponse. handleResponse checks for an empty body and the response code
 * before it fills the adapter or shows the server's message.
 */
package com.talvovia.tourists.me;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.entity.GetFeedbackListEntity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.utils.NetworkUtils;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.widget.EmptyContentDialog;

import java.util.List;

public class FeedbackActivity extends BaseActivity {

    private FeedbackAdapter adapter;
    private EmptyContentDialog emptyContentDialog;

    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_counter)
    TextView tvCounter;

    @OnClick({R.id.iv_back, R.id.tv_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_commit:
                submitFeedback();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_feedback_layout);
        ButterKnife.bind(this);
        setupRecyclerView();
        loadFeedbackList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data; loadFeedbackList fills it through setNewData.
        adapter = new FeedbackAdapter(null);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = etContent.getText().toString();
                // Counts the untrimmed text, so "hi " shows 3/100, while the limit in
                // submitFeedback applies to the trimmed length of 2.
                tvCounter.setText(String.format("%s/100", content.length()));
            }
        });
    }

    private void loadFeedbackList() {
        TouristApi.fetchFeedbackList(this, new WeakActivityListener(this) {
            public void handleResponse(String response) {
                super.onResponse(response);
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast(FeedbackActivity.this, "获取数据出错");
                    return;
                }
                // Code 0 means success; any other code shows the reply's message field instead.
                int code = JsonUtils.parseCode(response);
                if (code == 0) {
                    GetFeedbackListEntity entity = JsonUtils.fromJson2(response, GetFeedbackListEntity.class);
                    List<GetFeedbackListEntity.DataBean> data = entity.getData();
                    adapter.setNewData(data);
                } else {
                    String message = JsonUtils.getMessageField(response);
                    ToastUtils.showToast(FeedbackActivity.this, message);
                }
            }

            // The callback receives an Object, and the cast assumes the request delivers a String
            // body.
            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        });
    }

    private void submitFeedback() {
        // Trimming first makes whitespace-only input count as empty, so it opens the dialog
        // instead of being sent.
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showEmptyContentDialog();
            return;
        }
        // length() counts UTF-16 chars, so 100 Chinese characters pass and 101 are rejected.
        if (content.length() > 100) {
            ToastUtils.showToast(this, "建议反馈的长度在1-100之间");
            return;
        }

        // Disabled to block duplicate submits until the reply arrives; handleResponse turns it
        // back on before any other check.
        tvCommit.setEnabled(false);
        WeakActivityListener listener = new WeakActivityListener(this) {

            public void handleResponse(String response) {
                super.onResponse(response);
                tvCommit.setEnabled(true);
                if (FeedbackActivity.this.isFinishing()) {
                    return;
                }
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast(FeedbackActivity.this, "提交出错,请稍后再试!");
                    return;
                }
                int code = JsonUtils.parseCode(response);
                if (code == 0) {
                    ToastUtils.showToast(FeedbackActivity.this, "提交成功");
                    etContent.setText("");
                    // Reloads from the server so the new entry appears in the list.
                    loadFeedbackList();
                } else {
                    String message = JsonUtils.getMessageField(response);
                    ToastUtils.showToast(FeedbackActivity.this, message);
                }
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        };
        // Device info is sent as model, OS release and network type joined by commas, such as
        // "Pixel,9,wifi".
        String platform = Build.MODEL + "," + Build.VERSION.RELEASE + "," + NetworkUtils.getNetworkType(this);
        TouristApi.addFeedback(this, content, platform, listener);
    }

    private void showEmptyContentDialog() {
        // The dialog is created once and reused for later empty submits.
        if (emptyContentDialog == null) {
            emptyContentDialog = new EmptyContentDialog();
        }
        emptyContentDialog.show(getSupportFragmentManager(), "");
    }
}
