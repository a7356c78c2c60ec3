/*
 * Screen for writing a feedback text tied to the "id" extra, submitting it to the server and
 * listing earlier entries. In normal mode, onResume fetches the list and a "write" flag in the
 * response locks or unlocks the input. In edit mode (the intent carries "edit"), the input is
 * prefilled from the passed entity and the screen closes after a successful submit. Tapping edit
 * on a list item reopens this same activity in edit mode. The submit and load callbacks share
 * feedbackList, feedbackId and feedback with the views.
 */
package com.talvovia.tourists.mygroup;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.entity.DailyFeedbackEntity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class DailyFeedbackActivity extends BaseActivity {
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Entry being edited; stays null unless launched with "edit", and decides whether a submit
     * creates (empty id) or updates (the entry's id).
     */
    private DailyFeedbackEntity feedback;
    /**
     * Value of the "id" extra, or null if absent; sent with every fetch and submit and forwarded
     * to edit screens.
     */
    private String feedbackId;
    /**
     * Backs the adapter; loadFeedbacks clears and refills this same instance, so the adapter's
     * reference stays valid.
     */
    private List<DailyFeedbackEntity> feedbackList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daily_feedback_layout);
        ButterKnife.bind(this);
        if (getIntent().hasExtra("id")) {
            feedbackId = getIntent().getStringExtra("id");
        }
        if (getIntent().hasExtra("edit")) {
            // getExtras is non-null here because hasExtra just succeeded; the entity must sit
            // under the "DailyFeedbackEntity" key.
            feedback = (DailyFeedbackEntity) getIntent().getExtras().get("DailyFeedbackEntity");
        }
        // Must run after binding and after the extras are read, because it prefills etInput from
        // feedback.
        setupViews();
    }

    private void setupViews() {
        initToolbar("每日反馈");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        DailyFeedbackAdapter adapter = new DailyFeedbackAdapter(this, R.layout.daily_feedback_item_layout, feedbackList);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // Starts a new copy of this activity in edit mode; this screen stays underneath and
        // reloads in onResume when the user returns.
        adapter.setListener(new DailyFeedbackAdapter.DailyFeedbackListener() {
            @Override
            public void onEditClick(DailyFeedbackEntity feedback) {
                Intent intent = new Intent(DailyFeedbackActivity.this, DailyFeedbackActivity.class);
                intent.putExtra("edit", "edit");
                intent.putExtra("id", feedbackId);
                Bundle bundle = new Bundle();
                bundle.putSerializable("DailyFeedbackEntity", feedback);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Only edit mode prefills; in normal mode the input starts empty.
        if (feedback != null)
            etInput.setText(feedback.getContent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * et_input is also bound here but has no case, so taps on it do nothing.
     */
    @OnClick({R.id.et_input, R.id.tv_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_commit:
                // An empty id asks the server to create a new entry; a real id updates the edited
                // one.
                if (feedback == null)
                    submitFeedback("");
                else
                    submitFeedback(feedback.getId());
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // The superclass still receives the item, even after finish.
        return super.onOptionsItemSelected(item);
    }

    /**
     * The parameter shadows the field: the first argument is the entry id, while this.feedbackId
     * is the id from the intent.
     */
    private void submitFeedback(String feedbackId) {
        WeakActivityListener listener = new WeakActivityListener(this) {
            public void handleResponse(String response) {
                super.onResponse(response);
                if (!TextUtils.isEmpty(response)) {
                    int code = JsonUtils.parseCode(response);
                    // On code 0, edit mode closes so the screen underneath reloads on resume;
                    // normal mode reloads here, which also clears the input.
                    if (code == 0) {
                        if (getIntent().hasExtra("edit")) {
                            finish();
                        } else
                            loadFeedbacks();
                        ToastUtils.showToast(DailyFeedbackActivity.this, "提交成功");
                    } else {
                        // Any non-zero code shows the server's message instead.
                        String msg = JsonUtils.getMessageField(response);
                        ToastUtils.showToast(DailyFeedbackActivity.this, msg);
                    }
                }
            }

            // The response body arrives as a String
            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        };
        TouristApi.addOrUpdateDayFeedback(this, feedbackId, etInput.getText().toString(),
                this.feedbackId, listener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Edit mode works on one entry and never shows or refreshes the list.
        if (!getIntent().hasExtra("edit"))
            loadFeedbacks();
    }

    private void loadFeedbacks() {
        WeakActivityListener listener = new WeakActivityListener(this) {
            public void handleResponse(String response) {
                super.onResponse(response);
                if (!TextUtils.isEmpty(response)) {
                    int code = JsonUtils.parseCode(response);
                    if (code == 0) {
                        // The list sits under "dayFeedbacks" inside the response's data field.
                        String dataField = JsonUtils.getStringField(JsonUtils.getDataField(response), "dayFeedbacks");
                        List<DailyFeedbackEntity> list = JsonUtils.parseListWithGson(dataField,
                                DailyFeedbackEntity.class);
                        // If the parse returns null, the list shown before stays in place.
                        if (list != null) {
                            feedbackList.clear();
                            feedbackList.addAll(list);
                            recyclerView.getAdapter().notifyDataSetChanged();
                        }
                        // A missing or non-numeric "write" value throws, skips both branches and
                        // leaves the input state as it was.
                        try {
                            String res = JsonUtils.getStringField(JsonUtils.getDataField(response), "write");
                            int result = Integer.parseInt(res);
                            // 1 means today's feedback was already submitted: lock the input
                            if (result == 1) {
                                tvCommit.setClickable(false);
                                etInput.setHint("今日已提交如有新建议可对今日的内容进行编辑");
                                etInput.setText("");
                                etInput.setFocusable(false);
                                tvCommit.setBackgroundResource(R.drawable.common_3f3f3f_bg);
                            } else {
                                etInput.setHint("填写您对旅行的建议");
                                etInput.setText("");
                                tvCommit.setClickable(true);
                                etInput.setFocusable(true);
                                tvCommit.setBackgroundResource(R.drawable.common_btn);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        String msg = JsonUtils.getMessageField(response);
                        ToastUtils.showToast(DailyFeedbackActivity.this, msg);
                    }
                }
            }

            // The response body arrives as a String
            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        };
        // The response goes to the listener's onResponse, then to handleResponse above.
        TouristApi.fetchDayFeedbackList(this, feedbackId, listener);
    }
}
