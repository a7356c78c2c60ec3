/*
 * Lets the user search tours by a name, a code or both, lists the matches, and joins one from its
 * row. searchGroups sends the query through TouristApi.findTourByNickName. showSearchResults then
 * refills the shared groups list, which GroupAdapter holds by reference, and refreshes the
 * RecyclerView. Tapping a row's join label calls joinGroup with that tour's join code; on server
 * code 0 this posts ADDGROUP_SUCESS on EventBus and closes the screen.
 */
package com.talvovia.tourists.mygroup;

import android.content.Context;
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

import com.android.volley.Response;
import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.entity.GroupEntity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.view.LoadingDialog;
import com.talvovia.tourists.view.adapter.CommonViewHolder;
import com.talvovia.tourists.view.adapter.SimpleRecyclerAdapter;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.BaseEvent;

import java.util.ArrayList;
import java.util.List;

public class AddGroupByNameActivity extends BaseActivity {

    @BindView(R.id.et_input_name)
    EditText etInputName;
    @BindView(R.id.et_input_code)
    EditText etInputCode;
    @BindView(R.id.btn_selector)
    TextView btnSelector;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Created in onCreate before initViews hands it to the adapter. Later results change this same
     * list in place, so the adapter sees them after notifyDataSetChanged.
     */
    private List<GroupEntity> groups;

    /**
     * Blocks a second join while one is pending; searches do not check it.
     */
    private boolean requesting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_addby_name_layout);
        ButterKnife.bind(this);

        groups = new ArrayList<>();
        initViews();
    }

    private void initViews() {
        initToolbar("参团");

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        GroupAdapter adapter = new GroupAdapter(this, R.layout.group_add_item_layout, groups);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Binds each GroupEntity row: the tour name, and a join label whose click captures that row's
     * entity.
     */
    class GroupAdapter extends SimpleRecyclerAdapter<GroupEntity> {


        public GroupAdapter(Context context, int layoutId, List<GroupEntity> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void bindItem(CommonViewHolder holder, final GroupEntity data) {

            holder.getTextView(R.id.tv_group_name).setText(data.getTourName());

            holder.getTextView(R.id.tv_add_group).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The join goes through the activity's joinGroup, so the pending-request guard
                    // applies across all rows.
                    joinGroup(data.getJoinCode());
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.btn_selector})
    public void onClick() {
        searchGroups();
    }

    private void searchGroups() {

        // WeakActivityListener's onResponse runs first via super. The search handling then ignores
        // the response once the activity is finishing.
        WeakActivityListener listener = new WeakActivityListener<String>(this) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                onSearchResponse(response);
            }

            public void onSearchResponse(String response) {
                if (!AddGroupByNameActivity.this.isFinishing()) {
                    // The loading dialog is hidden before the empty check, so it closes on both
                    // outcomes.
                    LoadingDialog.hideLoading(AddGroupByNameActivity.this);
                    if (TextUtils.isEmpty(response)) {
                        ToastUtils.showToast(AddGroupByNameActivity.this, "数据出错请稍后再试!");
                        return;
                    }

                    showSearchResults(response);
                }
            }
        };

        // At least one field must be non-empty, and an empty field is sent as an empty string. For
        // example, a blank name with code A1 sends an empty name and A1.
        if(!TextUtils.isEmpty(etInputCode.getText()) || !TextUtils.isEmpty(etInputName.getText())) {
            TouristApi.findTourByNickName(this, !TextUtils.isEmpty(etInputName.getText())?etInputName.getText().toString():"", !TextUtils.isEmpty(etInputCode.getText())?etInputCode.getText().toString():"", 1, listener);
            LoadingDialog.showLoading(this);
        } else {
            ToastUtils.showToast(this, "请输入查询条件");
        }
    }

    /**
     * On code 0 the old results are cleared first, so a search with no matches leaves the list
     * empty rather than showing earlier tours. An empty data field, or a null or empty parsed
     * list, shows the not-found toast. A non-zero code shows the server message and keeps the
     * current list.
     */
    private void showSearchResults(String data) {
        if (JsonUtils.parseCode(data) == 0) {
            groups.clear();

            if(TextUtils.isEmpty(JsonUtils.getDataField(data))) {
                ToastUtils.showToast(this, "搜索不到团,请重新输入搜索条件");
            } else {
                List<GroupEntity> groupEntities = JsonUtils.parseListWithGson(JsonUtils.getDataField(data), GroupEntity.class);
                if (groupEntities != null && groupEntities.size() > 0) {
                    groups.addAll(groupEntities);
                } else {
                    ToastUtils.showToast(this, "搜索不到团,请重新输入搜索条件");
                }
            }

            // Runs for every code-0 response, including ones with no matches, so the cleared list
            // is redrawn.
            recyclerView.getAdapter().notifyDataSetChanged();
        } else {
            ToastUtils.showToast(this, JsonUtils.getMessageField(data));
        }

    }

    /**
     * Sends a join request and shows a loading dialog. The response clears requesting and the
     * dialog only while the activity is not finishing, and treats an empty body as an error. On
     * code 0 it posts ADDGROUP_SUCESS and finishes; otherwise it shows the message field.
     */
    private void joinGroup(String joinCode) {
        if (requesting) {
            ToastUtils.showToast(this, "正在请求操作请稍后!");
            return;
        }

        TouristApi.joinTour(this, joinCode, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isFinishing()) {
                    requesting = false;
                    LoadingDialog.hideLoading(AddGroupByNameActivity.this);
                    if (TextUtils.isEmpty(response)) {
                        ToastUtils.showToast(AddGroupByNameActivity.this, "数据请求出错,请稍后再试");
                        return;
                    }

                    if (JsonUtils.parseCode(response) == 0) {
                        ToastUtils.showToast(AddGroupByNameActivity.this, "加团成功");
                        BaseEvent baseEvent = new BaseEvent();
                        baseEvent.setEventType(BaseEvent.Type.ADDGROUP_SUCESS);
                        EventBus.getDefault().post(baseEvent);
                        finish();
                    } else {
                        ToastUtils.showToast(AddGroupByNameActivity.this, JsonUtils.getMessageField(response));
                    }
                }
            }
        });

        // Set after the request is issued, so the flag covers the wait for the response.
        requesting = true;
        LoadingDialog.showLoading(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a loading dialog left open by a request that is still pending when the screen
        // goes away.
        LoadingDialog.hideLoading(AddGroupByNameActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
