/*
 * Shows the tours of the tourist whose id arrives in the tourist_id intent extra, fetched with
 * TouristApi.fetchMyTours. onCreate builds an empty GroupListAdapter, reads the id, then loads.
 * The response either fills the adapter or shows the no-data view. Row callbacks open
 * GroupDetailsActivity or a RongIM group chat, and the class is marked @Deprecated.
 */
package com.talvovia.tourists.mygroup;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.BMapManager;
import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.entity.GroupEntity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.view.LoadingDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.List;

@Deprecated
public class CustomerGroupInfoActivity  extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.no_data)
    LinearLayout noData;

    /**
     * Set from the intent; -1 means no id was supplied.
     */
    public int touristId;

    private GroupListAdapter groupAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_group);
        ButterKnife.bind(this);

        initRecyclerView();

        readTouristId();
        loadGroups(touristId);
    }

    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with null data; showGroups supplies the list later through setNewData.
        groupAdapter = new GroupListAdapter(null);
        groupAdapter.setListener(groupListener);
        recyclerView.setAdapter(groupAdapter);
    }

    /**
     * This is a field initializer, so the listener already exists when initRecyclerView passes it
     * to the adapter during onCreate.
     */
    private GroupListAdapter.GroupItemListener groupListener = new GroupListAdapter.GroupItemListener() {
        @Override
        public void onDetailsClick(GroupEntity data) {
            Intent intent = new Intent(BMapManager.getContext(), GroupDetailsActivity.class);

            intent.putExtra("id", data.getId());

            startActivity(intent);
        }

        // Invite taps are accepted but do nothing.
        @Override
        public void onInviteClick(GroupEntity data) {

        }

        @Override
        public void onChatClick(GroupEntity tourEntity) {
            // No chat opens without an entity and a RongIM group id. The tour name is passed as
            // the conversation title.
            if(tourEntity == null || TextUtils.isEmpty(tourEntity.getRongcloudGid())) {
                return ;
            }

            RongIM.getInstance().startConversation(BMapManager.getContext(), Conversation.ConversationType.GROUP, tourEntity.getRongcloudGid(), tourEntity.getTourName());
        }
    };

    private void readTouristId() {
        Intent i = getIntent();
        touristId = i.getIntExtra("tourist_id", -1);
    }

    private void loadGroups(int touristId) {
        // Without a tourist id no request is sent and no loading dialog is shown. The list stays
        // empty, and the no-data view keeps its layout visibility.
        if (touristId == -1)
            return;

        TouristApi.fetchMyTours(this, touristId, new WeakActivityListener<String>(this) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                onGroupsResponse(response);
            }

            public void onGroupsResponse(String str) {
                // The dialog is hidden before the finishing check, so it is closed even when the
                // rest is skipped.
                LoadingDialog.hideLoading(CustomerGroupInfoActivity.this);
                if (CustomerGroupInfoActivity.this.isFinishing())
                    return;

                if (TextUtils.isEmpty(str)) {
                    noData.setVisibility(View.VISIBLE);
                    ToastUtils.showToast(CustomerGroupInfoActivity.this, "获取数据出错,请稍后再试");
                } else {
                    showGroups(str);
                }
            }

        });

        LoadingDialog.showLoading(this);
    }

    /**
     * Reads data.tours from a code-0 response and parses it into GroupEntity items. A null parse
     * result shows the no-data view and leaves the adapter untouched. An empty list also shows
     * that view but still replaces the adapter data, which clears earlier rows. A non-empty list
     * hides the view, and a non-zero code only shows the server message.
     */
    private void showGroups(String str) {
        if (JsonUtils.parseCode(str) == 0) {
            String json = JsonUtils.getStringField(JsonUtils.getDataField(str), "tours");
            List<GroupEntity> tours = JsonUtils.parseListWithGson(json, GroupEntity.class);

            if(tours == null) {
                noData.setVisibility(View.VISIBLE);
                return ;
            }

            if(tours.size() <= 0) {
                noData.setVisibility(View.VISIBLE);
            } else {
                noData.setVisibility(View.GONE);
            }

            groupAdapter.setNewData(tours);

        } else {
            ToastUtils.showToast(this, JsonUtils.getMessageField(str));
        }
    }


    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        // Only iv_back is bound to this handler, and it closes the screen.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }


}
