/*
 * Lets the user pick people to invite to answer a question and sends the invitations. onCreate
 * binds views, reads the question id from the intent, sets up the list and issues the first user
 * request. Pull-to-refresh, a search action on the text field and clearing that field each reload
 * the list with the current search text. Row taps and the check-all box change the check state
 * stored on each user entity, and an observer on the adapter recomputes after each change whether
 * confirm is enabled and check-all is ticked. Confirm collects the checked users and posts them,
 * closing the screen on success.
 */
package com.talvovia.tourists.find.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.entity.QuestionInviteUserData;
import com.talvovia.tourists.entity.SelectedInviteUserEntity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class InviteAnswerQuestionActivity extends BaseActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.cb_check_all)
    CheckBox cbCheckAll;
    @BindView(R.id.rl_select_user)
    RelativeLayout rlSelectUser;
    @BindView(R.id.et_search_text)
    EditText etSearchText;

    private int questionId;
    private InviteUserAdapter adapter;
    private String regionCode;
    /**
     * Mirrors the check-all box and is written only by the adapter observer, so toggleCheckAll
     * acts on the state last derived from the data.
     */
    private boolean allChecked;
    private String searchText;

    // Keeps the confirm button and the check-all box in sync with the selection
    private RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            // Confirm is enabled when at least one user is checked, and check-all is ticked only
            // when no user is unchecked. With an empty list the first loop finds nothing and the
            // second finds no unchecked user, so confirm is disabled while check-all shows as
            // ticked.
            List<QuestionInviteUserData.InviteUserEntity> users = adapter.getData();
            boolean hasSelected = false;
            for (QuestionInviteUserData.InviteUserEntity user : users) {
                if (user.isCheck()) {
                    hasSelected = true;
                    break;
                }
            }
            tvConfirm.setEnabled(hasSelected);
            boolean isAllchecked = true;
            for (QuestionInviteUserData.InviteUserEntity user : users) {
                if (!user.isCheck()) {
                    isAllchecked = false;
                    break;
                }
            }
            allChecked = isAllchecked;
            cbCheckAll.setChecked(allChecked);
        }
    };

    BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Flips the row's check box and copies its new state into the entity, which is what
            // the rest of the screen reads. Notifying the whole data set then reaches the
            // observer, so confirm and check-all follow.
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_box);
            QuestionInviteUserData.InviteUserEntity user = (QuestionInviteUserData.InviteUserEntity) adapter.getData().get(position);
            checkBox.setChecked(!checkBox.isChecked());
            user.setCheck(checkBox.isChecked());
            InviteAnswerQuestionActivity.this.adapter.notifyDataSetChanged();
        }
    };

    private void readIntent(){
        Intent intent = getIntent();
        // A missing id leaves questionId at 0, which the confirm handler treats as nothing to
        // invite for.
        questionId = intent.getIntExtra("question_id", 0);
        regionCode = intent.getStringExtra("region_code");
    }

    private void setAllChecked(boolean checked) {
        List<QuestionInviteUserData.InviteUserEntity> data = adapter.getData();
        for (QuestionInviteUserData.InviteUserEntity user : data) {
            user.setCheck(checked);
        }
        // Setting the same list back triggers a full redraw and the observer, which then syncs
        // allChecked and the check-all box with the new state.
        adapter.setNewData(data);
    }

    private void initViews(){
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new InviteUserAdapter(null);
        adapter.registerAdapterDataObserver(adapterObserver);
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setEmptyView(R.layout.item_search_result_rv_empty, recyclerView);
        recyclerView.setAdapter(adapter);

        // The refresh indicator is started through a post so it runs once the layout is attached,
        // covering the initial load started in onCreate.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadUsers();
            }
        });

        etSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    searchText = etSearchText.getText().toString().trim();
                    loadUsers();
                }
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs after the search starts.
                return false;
            }
        });
        etSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only a fully cleared field reloads, resetting the search to empty so the
                // unfiltered list comes back; other edits wait for the search key.
                if (charSequence.length() == 0) {
                    searchText = "";
                    loadUsers();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private void loadUsers(){
        WeakActivityListener listener = new WeakActivityListener(this) {
            @Override
            public void onResponse(Object obj) {
                super.onResponse(obj);
                handleResponse((String) obj);
            }

            protected void handleResponse(String response) {
                swipeRefreshLayout.setRefreshing(false);
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast(InviteAnswerQuestionActivity.this, "获取数据出错");
                } else {
                    int code = JsonUtils.parseCode(response);
                    if (code == 0) {
                        QuestionInviteUserData data = JsonUtils.fromJson2(response, QuestionInviteUserData.class);
                        // Each reply replaces the list, so earlier check marks are lost. The
                        // select-all bar is shown only when at least one user came back.
                        List<QuestionInviteUserData.InviteUserEntity> users = data.getData();
                        adapter.setNewData(users);
                        if (users.size() > 0) {
                            rlSelectUser.setVisibility(View.VISIBLE);
                        } else {
                            rlSelectUser.setVisibility(View.GONE);
                        }
                    }else {
                        String message = JsonUtils.getMessageField(response);
                        ToastUtils.showToast(InviteAnswerQuestionActivity.this, message);
                    }
                }
            }
        };
        // searchText is null until the user searches or clears the field, and that value is passed
        // on as it is.
        TouristApi.showQuestionInviteUserList(this, questionId, searchText, listener);
    }

    private void inviteUsers(){
        // Only checked users are sent, each as its id plus user type.
        List<SelectedInviteUserEntity> users = new ArrayList<>();
        for (QuestionInviteUserData.InviteUserEntity entity : adapter.getData()) {
            if (entity.isCheck()) {
                SelectedInviteUserEntity user = new SelectedInviteUserEntity(entity.getId(), entity.getUserType());
                users.add(user);
            }
        }
        WeakActivityListener listener = new WeakActivityListener(this) {
            @Override
            public void onResponse(Object obj) {
                super.onResponse(obj);
                handleResponse((String) obj);
            }

            protected void handleResponse(String response) {
                LoadingDialog.hideLoading(InviteAnswerQuestionActivity.this);
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast(InviteAnswerQuestionActivity.this, "获取数据出错");
                } else {
                    int code = JsonUtils.parseCode(response);
                    // On success the screen closes, and for any non-empty reply the server message
                    // is shown as a toast.
                    if (code == 0) {
                        finish();
                    }
                    String message = JsonUtils.getMessageField(response);
                    ToastUtils.showToast(InviteAnswerQuestionActivity.this, message);
                }
            }
        };

        TouristApi.inviteUsersToQuestion(this, questionId, users, listener);
        // The loading dialog appears after the request is issued and is hidden first thing in the
        // reply handler.
        LoadingDialog.showLoading(this);
    }

    private void toggleCheckAll() {
        // The check box has already flipped itself by the time this runs. setAllChecked then sets
        // the data, and the observer sets the box again to match it.
        if (allChecked) {
            setAllChecked(false);
        } else {
            setAllChecked(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_answer_question);
        ButterKnife.bind(this);
        readIntent();
        initViews();
        loadUsers();
    }

    @Override
    protected void onDestroy() {
        // Stops the refresh animation if a load is still running when the screen is destroyed.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        super.onDestroy();
    }

    @OnClick({R.id.iv_back, R.id.cb_check_all, R.id.tv_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.cb_check_all:
                toggleCheckAll();
                break;
            case R.id.tv_confirm:
                // Without a question id from the intent, confirm does nothing.
                if (questionId != 0) {
                    inviteUsers();
                }
                break;
        }
    }
}
