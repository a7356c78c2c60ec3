/*
 * Shows a paged, pull-to-refresh list of the groups the user follows and lets each row be followed
 * or unfollowed in place. onCreate binds the views, builds the adapter with its item, follow and
 * load-more listeners, then requests the first page. Later pages come from the adapter's load-more
 * callback, and a pull resets currentPage to 0 before reloading. Each request goes through
 * TouristApi with a WeakActivityListener whose reply handler updates the adapter, the refresh
 * spinner or the loading dialog. currentPage is the shared state: it sets the request offset and
 * decides whether a reply replaces or extends the list.
 */
package com.talvovia.tourists.trip;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.entity.GroupEntity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.utils.GroupNavigator;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.view.LoadingDialog;

import java.util.Collection;
import java.util.List;

/**
 * 我关注的小组
 */

public class MyFollowGroupActivity extends BaseActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    private SearchGroupAdapter adapter;
    /**
     * Number of pages loaded so far, which sets the request offset as currentPage * 10. After two
     * good pages it is 2, so the next request starts at 20. It only grows on a successful reply,
     * so a failed load asks for the same page again.
     */
    private int currentPage;
    /**
     * Time of the previous follow tap. It is updated on every tap, including the ones that are
     * dropped.
     */
    private long lastClickTime;
    /**
     * The no_data layout inside the adapter's empty view, not the empty view itself; loadData
     * makes it visible when a page comes back empty.
     */
    private LinearLayout emptyView;

    SearchGroupAdapter.OnFollowClickListener followListener
            = new SearchGroupAdapter.OnFollowClickListener() {
        @Override
        public void onFollowClick(GroupEntity bean) {
            long currentTimeMillis = System.currentTimeMillis();
            // Taps within 500 ms of the previous tap are ignored, and because lastClickTime still
            // moves, a run of quick taps is ignored as a whole. With taps at 0, 300 and 600 ms,
            // only the first acts; 300 and 600 are each only 300 ms after the tap before.
            if (currentTimeMillis - lastClickTime > 500) {
                // A value of 1 means the group is followed, so the tap toggles to the opposite
                // state.
                if (bean.isFollow() == 1) {
                    unfollowGroup(bean);
                } else {
                    followGroup(bean);
                }
            }
            lastClickTime = currentTimeMillis;
        }
    };

    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            //跳转小组详情
            String groupId = ((GroupEntity) adapter.getData().get(position)).getId();
            GroupNavigator.openGroupDetail(MyFollowGroupActivity.this, groupId);
        }
    };

    private BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            loadData();
        }
    };

    private View createEmptyView() {
        View emptyView = LayoutInflater.from(this).inflate(R.layout.item_rv_empty2, recyclerView, false);
        // Kept as a field so a later empty reply can show it.
        this.emptyView = ((LinearLayout) emptyView.findViewById(R.id.no_data));
        return emptyView;
    }

    private void unfollowGroup(final GroupEntity entity) {
        WeakActivityListener listener = new WeakActivityListener(this) {
            public void handleResponse(String response) {
                super.onResponse(response);
                LoadingDialog.hideLoading(MyFollowGroupActivity.this);
                // Only an empty reply gets an error toast; a reply with a nonzero code leaves the
                // row as it was.
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast(MyFollowGroupActivity.this, "获取数据出错");
                } else if (JsonUtils.parseCode(response) == 0) {
                    entity.setFollow(0);
                    // The row is found by looking up this same entity object in the adapter's
                    // data, and notifyItemChanged redraws just that row with its new follow state.
                    int position = adapter.getData().indexOf(entity);
                    adapter.notifyItemChanged(position);
                    ToastUtils.showToast(MyFollowGroupActivity.this, "取消成功");
                }
            }

            @Override
            public void onResponse(Object o) {
                handleResponse((String) o);
            }
        };
        TouristApi.unfollowTour(this, entity.getId(), listener);
        // The dialog stays up until handleResponse hides it, whatever the reply.
        LoadingDialog.showLoading(this);
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        // Starts with no data; the first successful reply fills it through setNewData.
        adapter = new SearchGroupAdapter(null);
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setFollowListener(followListener);
        // Tied to recyclerView so the adapter calls loadMoreListener when the list is scrolled to
        // its end.
        adapter.setOnLoadMoreListener(loadMoreListener, recyclerView);
        adapter.setEmptyView(createEmptyView());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Set before the initial load in onCreate, so that load runs with it showing and its reply
        // clears it.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Back to page 0 so the reply replaces the list instead of appending to it.
                currentPage = 0;
                loadData();
            }
        });
    }

    private void followGroup(final GroupEntity entity) {
        WeakActivityListener listener = new WeakActivityListener(this) {
            public void handleResponse(String response) {
                super.onResponse(response);
                LoadingDialog.hideLoading(MyFollowGroupActivity.this);
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast(MyFollowGroupActivity.this, "获取数据出错");
                } else if (JsonUtils.parseCode(response) == 0) {
                    entity.setFollow(1);
                    int position = adapter.getData().indexOf(entity);
                    adapter.notifyItemChanged(position);
                    ToastUtils.showToast(MyFollowGroupActivity.this, "关注成功");
                }
            }

            @Override
            public void onResponse(Object o) {
                handleResponse((String) o);
            }
        };
        TouristApi.followTour(this, entity.getId(), listener);
        LoadingDialog.showLoading(this);
    }

    private void loadData() {
        WeakActivityListener listener = new WeakActivityListener(this) {
            public void handleResponse(String response) {
                super.onResponse(response);
                // Cleared on every reply, so both the first load and a pull refresh end their
                // spinner here.
                swipeRefreshLayout.setRefreshing(false);
                if (TextUtils.isEmpty(response)) {
                    adapter.loadMoreFail();
                    ToastUtils.showToast(MyFollowGroupActivity.this, "获取数据出错");
                } else if (JsonUtils.parseCode(response) == 0) {
                    String json = JsonUtils.getDataField(response);
                    String http_data = JsonUtils.getStringField(json, "data");
                    List<GroupEntity> list = JsonUtils.parseList(http_data, GroupEntity.class);
                    // Page 0 replaces the list (setNewData); later pages append to it (addData,
                    // which takes the Collection).
                    if (currentPage == 0) {
                        adapter.setNewData(list);
                    } else {
                        adapter.addData((Collection) list);
                    }
                    int size = list.size();
                    // Fewer than 10 items, the page size sent in the request, means there are no
                    // more pages. With 23 followed groups, the pages return 10, 10 and 3, and the
                    // third one calls loadMoreEnd.
                    if (size < 10) {
                        adapter.loadMoreEnd();
                    } else {
                        adapter.loadMoreComplete();
                    }
                    // An empty page shows the no_data message.
                    if (size == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    currentPage++;
                } else {
                    // A nonzero code fails the load-more, shows the server's message and leaves
                    // currentPage unchanged, so a retry fetches the same offset.
                    adapter.loadMoreFail();
                    String errorMsg = JsonUtils.getMessageField(response);
                    ToastUtils.showToast(MyFollowGroupActivity.this, errorMsg);
                }
            }

            @Override
            public void onResponse(Object o) {
                handleResponse((String) o);
            }
        };
        // Asks for 10 items starting at currentPage * 10.
        TouristApi.fetchFollowedTours(this, currentPage * 10, 10, listener);
    }

    @Override
    public void onBackPressed() {
        // Stops the refresh spinner before the activity closes.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        super.onBackPressed();
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_follow_group);
        ButterKnife.bind(this);
        setupRecyclerView();
        // currentPage is still 0 here, so this first reply goes through setNewData.
        loadData();
    }
}
