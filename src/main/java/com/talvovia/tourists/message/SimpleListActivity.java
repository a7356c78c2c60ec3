/*
 * Shows one of four contact lists (advisors, friends, guides or leaders), chosen by the TYPE
 * string extra, which is also the screen title. onCreate binds the views, registers on EventBus,
 * builds an empty adapter and then loads the list through the matching TouristApi fetch. Each
 * fetch handles its response the same way: it fills the adapter when the JSON code is 0 and shows
 * a toast otherwise. The add button opens SearchAddActivity for advisors and friends, and that
 * list reloads when the search returns RESULT_OK. A remark-update event reloads the current list,
 * and tapping a row opens the member details screen.
 */
package com.talvovia.tourists.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.entity.AdvisorEntity;
import com.talvovia.tourists.entity.FriendEntity;
import com.talvovia.tourists.entity.GetAdvisorDataEntity;
import com.talvovia.tourists.entity.GetFriendDataEntity;
import com.talvovia.tourists.entity.GetGuideDataEntity;
import com.talvovia.tourists.entity.GetLeaderDataEntity;
import com.talvovia.tourists.entity.GuideEntity;
import com.talvovia.tourists.entity.LeaderEntity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.mygroup.GroupMenbersDetailsActivity;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.view.LoadingDialog;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.BaseEvent;

import java.util.ArrayList;
import java.util.List;

public class SimpleListActivity extends BaseActivity {

    /**
     * Intent extra key. Its value must equal one of the four title constants below for any list to
     * load, because loadData switches on it by string equality.
     */
    public static final String TYPE = "type";
    public static final String ADVISOR = "我的旅行顾问";
    public static final String FRIEND = "我的好友";
    public static final String GUIDE = "我的导游";
    public static final String LEADER = "我的领队";
    /**
     * Request codes for SearchAddActivity. onActivityResult matches on them to choose which list
     * to reload.
     */
    public static final int RC_ADD_ADVISOR = 1001;
    public static final int RC_ADD_FRIEND = 1002;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private SimpleListAdapter rvAdapter;
    /**
     * Holds the intent's TYPE value for the whole screen. The title, the add button's visibility,
     * the loader chosen and the label sent to the search screen all read it.
     */
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before ButterKnife.bind, which looks up the bound views in it.
        setContentView(R.layout.activity_simple_list);

        type = getIntent().getStringExtra(TYPE);

        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy, so onEvent runs only while the activity is
        // alive.
        EventBus.getDefault().register(this);

        initView();
        loadData();
    }

    private void initView() {
        tvTitle.setText(type);
        // These literals equal GUIDE and LEADER. onClick only starts an add flow for advisors and
        // friends, so the button is hidden for the other two lists.
        if (type.equals("我的导游") || type.equals("我的领队")) {
            ivAdd.setVisibility(View.GONE);
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty list. Data arrives later through setData in a response
        // callback.
        rvAdapter = new SimpleListAdapter(new ArrayList<>());
        recyclerView.setAdapter(rvAdapter);
        rvAdapter.setListener(mAdapterCallback);

        // The empty view shows whenever the adapter has no items, including before the first
        // response arrives.
        rvAdapter.setEmptyView(R.layout.item_simple_list_rv_empty, recyclerView);
    }

    private void loadData() {
        LoadingDialog.showLoading(this);

        // A type that matches none of the four constants starts no request.
        if (type != null) {
            switch (type) {
                case ADVISOR:
                    loadAdvisorData();
                    break;
                case FRIEND:
                    loadFriendData();
                    break;
                case GUIDE:
                    loadGuideData();
                    break;
                case LEADER:
                    loadLeaderData();
                    break;
            }
        }

    }

    private void loadAdvisorData() {
        // The dialog is hidden first in the callback, so it closes on every outcome. An empty
        // response gives a generic error toast, code 0 fills the list, and any other code shows
        // the server's message field.
        TouristApi.fetchMyTripAdvisor(this, new WeakActivityListener(this) {
            public void onResponse(String response) {
                super.onResponse(response);
                LoadingDialog.hideLoading(SimpleListActivity.this);
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast(SimpleListActivity.this, "获取数据出错");
                } else if (JsonUtils.parseCode(response) == 0) {
                    GetAdvisorDataEntity getAdvisorDataEntity = JsonUtils.fromJson2(response, GetAdvisorDataEntity.class);
                    List<AdvisorEntity> tripAdvisors = getAdvisorDataEntity.getData().getTripAdvisors();
                    // The typed advisor list is copied into a raw ArrayList before setData. Each
                    // loader does the same with its own entity type.
                    List list = new ArrayList<>();
                    list.addAll(tripAdvisors);
                    rvAdapter.setData(list);
                } else {
                    String message = JsonUtils.getMessageField(response);
                    ToastUtils.showToast(SimpleListActivity.this, message);
                }
            }

            // This overload takes the response as Object, casts it to String and forwards it to
            // the handler above. A non-String response would throw ClassCastException.
            @Override
            public void onResponse(Object o) {
                onResponse((String) o);
            }
        });
        LoadingDialog.showLoading(this);
    }

    private void loadFriendData() {
        // Same flow as the advisor loader. The friends payload's data field is the list itself,
        // while the other three loaders read their list nested one level deeper.
        TouristApi.fetchMyFriends(this, new WeakActivityListener(this) {
            public void onResponse(String response) {
                super.onResponse(response);
                LoadingDialog.hideLoading(SimpleListActivity.this);
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast(SimpleListActivity.this, "获取数据出错");
                } else if (JsonUtils.parseCode(response) == 0) {
                    GetFriendDataEntity getFriendDataEntity = JsonUtils.fromJson2(response, GetFriendDataEntity.class);
                    List<FriendEntity> list = getFriendDataEntity.getData();
                    List mList = new ArrayList<>();
                    mList.addAll(list);
                    rvAdapter.setData(mList);
                } else {
                    String message = JsonUtils.getMessageField(response);
                    ToastUtils.showToast(SimpleListActivity.this, message);
                }

            }

            @Override
            public void onResponse(Object o) {
                onResponse((String) o);
            }
        });
        LoadingDialog.showLoading(this);
    }

    private void loadGuideData() {
        // Same flow as the advisor loader. The list is read from getData().getGuides().
        TouristApi.fetchMyGuides(this, new WeakActivityListener(this) {
            public void onResponse(String response) {
                super.onResponse(response);
                LoadingDialog.hideLoading(SimpleListActivity.this);
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast(SimpleListActivity.this, "获取数据出错");
                } else if (JsonUtils.parseCode(response) == 0) {
                    GetGuideDataEntity getGuideDataEntity = JsonUtils.fromJson2(response, GetGuideDataEntity.class);
                    List<GuideEntity> guides = getGuideDataEntity.getData().getGuides();
                    List list = new ArrayList<>();
                    list.addAll(guides);
                    rvAdapter.setData(list);
                } else {
                    String message = JsonUtils.getMessageField(response);
                    ToastUtils.showToast(SimpleListActivity.this, message);
                }
            }

            @Override
            public void onResponse(Object o) {
                onResponse((String) o);
            }
        });
        LoadingDialog.showLoading(this);
    }

    private void loadLeaderData() {
        // Same flow as the advisor loader. The list is read from getData().getLeaders().
        TouristApi.fetchMyLeaders(this, new WeakActivityListener(this) {
            public void onResponse(String response) {
                super.onResponse(response);
                LoadingDialog.hideLoading(SimpleListActivity.this);
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast(SimpleListActivity.this, "获取数据出错");
                } else if (JsonUtils.parseCode(response) == 0) {
                    GetLeaderDataEntity getLeaderDataEntity = JsonUtils.fromJson2(response, GetLeaderDataEntity.class);
                    List<LeaderEntity> leaders = getLeaderDataEntity.getData().getLeaders();
                    List list = new ArrayList<>();
                    list.addAll(leaders);
                    rvAdapter.setData(list);
                } else {
                    String message = JsonUtils.getMessageField(response);
                    ToastUtils.showToast(SimpleListActivity.this, message);
                }
            }

            @Override
            public void onResponse(Object o) {
                onResponse((String) o);
            }
        });
        LoadingDialog.showLoading(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A list reloads only on RESULT_OK. Cancelling the search leaves the list as it is. Guides
        // and leaders never start a search, so they have no request code.
        switch (requestCode) {
            case RC_ADD_ADVISOR:
                if (resultCode == RESULT_OK) {
                    loadAdvisorData();
                }
                break;
            case RC_ADD_FRIEND:
                if (resultCode == RESULT_OK) {
                    loadFriendData();
                }
                break;
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_add:
                Intent intent = new Intent(SimpleListActivity.this, SearchAddActivity.class);
                // The search screen gets its own label per list, not this screen's title. Any
                // other type starts no search.
                switch (type) {
                    case ADVISOR:
                        intent.putExtra(TYPE, "旅行顾问");
                        startActivityForResult(intent, RC_ADD_ADVISOR);
                        break;
                    case FRIEND:
                        intent.putExtra(TYPE, "好友");
                        startActivityForResult(intent, RC_ADD_FRIEND);
                        break;
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register in onCreate. Without it, EventBus would keep
        // a reference to the destroyed activity and keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this for every BaseEvent. UPDATE_REMARK reloads the list this screen shows.
     */
    public void onEvent(BaseEvent baseEvent) {
        if (baseEvent.getEventType() == BaseEvent.Type.UPDATE_REMARK) {
            loadData();
        }
    }

    /**
     * Opens the member details screen for the tapped row. The id and userType are sent as strings,
     * together with a "chat" marker and can_remark set to true.
     */
    private SimpleListAdapter.OnItemClickListener mAdapterCallback = new SimpleListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int id, int userType) {
            Intent intent = new Intent(SimpleListActivity.this, GroupMenbersDetailsActivity.class);
            intent.putExtra("id", String.valueOf(id));
            intent.putExtra("userType", String.valueOf(userType));
            intent.putExtra("chat", "chat");
            intent.putExtra("can_remark", true);
            startActivity(intent);
        }
    };

}
