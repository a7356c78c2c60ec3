/*
 * Lets a newly logged-in tourist pick a tour group to join from a list passed in the launching
 * intent, or skip the step. onCreate parses the "json" extra into the groups list before initView
 * builds the RecyclerView, so the adapter sees the filled list from the start. Each row's button
 * calls joinGroup with that row's join code. A success reply posts an ADDGROUP_SUCESS event, opens
 * NavigationActivity with "login" set to true and closes this screen. The isRequesting flag,
 * shared by joinGroup and its response listener, turns away further taps while a join request is
 * in flight.
 */
package com.talvovia.tourists.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.baseUi.NavigationActivity;
import com.talvovia.tourists.entity.GroupEntity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.view.LoadingDialog;
import com.talvovia.tourists.view.adapter.CommonViewHolder;
import com.talvovia.tourists.view.adapter.SimpleRecyclerAdapter;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.BaseEvent;

import java.util.ArrayList;
import java.util.List;

public class GroupChoiceActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * True from the moment a join request is queued until its response is handled; joinGroup reads
     * it to refuse overlapping requests.
     */
    private boolean isRequesting = false;
    /**
     * Backs the adapter directly, so it must be filled before initView runs; it stays empty when
     * the intent has no JSON or an empty string.
     */
    private List<GroupEntity> groups = new ArrayList<>();

    private void initView() {
        initToolbar("完善信息");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The adapter gets the same list instance that onCreate fills, which is why the parsing
        // step comes before this call.
        GroupAdapter adapter = new GroupAdapter(this, R.layout.group_add_item_layout,groups);
        recyclerView.setAdapter(adapter);
    }

    private void joinGroup(String joinCode){
        if (isRequesting) {
            ToastUtils.showToast(this,"正在请求操作请稍后!");
        } else {
            TouristApi.joinTour(this,joinCode, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    // The reply can arrive after the user has left, so no toast or navigation is
                    // attempted on a finishing activity.
                    if (isFinishing())
                        return;
                    isRequesting = false;
                    LoadingDialog.hideLoading(GroupChoiceActivity.this);
                    // An empty body is treated as a request failure; otherwise the reply's code
                    // decides, where 0 means joined and any other code shows the server's message
                    // field.
                    if (TextUtils.isEmpty(s)) {
                        ToastUtils.showToast(GroupChoiceActivity.this,"数据请求出错,请稍后再试");
                    } else if (JsonUtils.parseCode(s) == 0) {
                        ToastUtils.showToast(GroupChoiceActivity.this,"加团成功");
                        // Posting on the shared EventBus lets subscribers elsewhere in the app
                        // react to the new group before this screen finishes.
                        BaseEvent event = new BaseEvent();
                        event.setEventType(BaseEvent.Type.ADDGROUP_SUCESS);
                        EventBus.getDefault().post(event);
                        Intent intent = new Intent(GroupChoiceActivity.this,NavigationActivity.class);
                        // Same "login" extra as the skip path in onOptionsItemSelected, so
                        // NavigationActivity is entered the same way after a join or a skip.
                        intent.putExtra("login",true);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtils.showToast(GroupChoiceActivity.this,JsonUtils.getMessageField(s));
                    }
                }
            });
            // Set after the request is queued; the flag and the loading dialog stay on until
            // onResponse clears them.
            isRequesting = true;
            LoadingDialog.showLoading(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_choice_layout);
        ButterKnife.bind(this);

        // Without the extra, or with an empty value, the list is left empty and the user can still
        // leave through the skip menu item.
        if (getIntent().hasExtra("json")) {
            String json = getIntent().getStringExtra("json");
            if (!TextUtils.isEmpty(json)) {
                groups.addAll(JsonUtils.parseListWithGson(json,GroupEntity.class));
            }
        }

        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.skip_menu,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home only closes this screen, while skip goes on to the main navigation exactly as a
        // successful join does.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.skip) {
            Intent intent = new Intent(GroupChoiceActivity.this,NavigationActivity.class);
            intent.putExtra("login",true);
            startActivity(intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Inner, not static, so each row's click listener can call the enclosing activity's joinGroup.
     */
    class GroupAdapter extends SimpleRecyclerAdapter<GroupEntity> {

        public GroupAdapter(Context context, int layoutId, List<GroupEntity> list) {
            super(context, layoutId, list);
        }

        @Override
        protected void bindItem(CommonViewHolder holder, final GroupEntity entity) {
            // The click listener captures the final entity of this bind, so a tap always joins
            // with the join code of the row that was tapped.
            holder.getTextView(R.id.tv_group_name).setText(entity.getTourName());
            holder.getTextView(R.id.tv_add_group).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    joinGroup(entity.getJoinCode());
                }
            });
        }
    }
}
