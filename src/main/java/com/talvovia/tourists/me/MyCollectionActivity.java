/*
 * Shows the user's favorites as a paged list with pull-to-refresh, and lets a long press delete
 * one after confirmation. onCreate binds the views, sets up the refresh layout, the list, the
 * scroll listener and the long-press listener, then requests page 0. requestList asks for the page
 * at offset page * pageSize, and its handler resets the spinners, then either parses the page or
 * rolls back. page, hasMore and loading are shared by the scroll listener, the refresh listener
 * and the response handlers. Scrolling to the end increments page, a pull resets it to 0, and a
 * successful delete reloads from page 0.
 */
package com.talvovia.tourists.me;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class MyCollectionActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.no_data)
    LinearLayout noData;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    /**
     * page is a zero-based page index, and the request offset is page * pageSize. With pageSize
     * 10, page 2 asks for items from offset 20.
     */
    private int page = 0;
    // 分页加载每次展示10条数据
    private int pageSize = 10;
    /**
     * hasMore turns false once a page returns fewer than pageSize items, and then load-more stops.
     * loading is true while a request is in flight, so an idle scroll does not start a second one.
     */
    private boolean hasMore = true;
    private boolean loading = false;
    private LinearLayoutManager layoutManager;
    private CollectionAdapter adapter;
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;

    /**
     * Holds the text the adapter passed for the long-pressed row. deleteCollection reads its "id"
     * field.
     */
    private String selectedId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_collection_layout);
        ButterKnife.bind(this);
        initViews();
        requestList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dialogBuilder = null;
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = null;
    }

    private void initViews() {
        initToolbar("我的收藏");
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        swipeLayout.setColorSchemeResources(R.color.color_442c10);
        swipeLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeLayout.measure(0, 0);
        // The spinner shows at once because onCreate starts the first request right after
        // initViews. The response handler turns it off.
        swipeLayout.setRefreshing(true);

        // Converts 24dp to pixels for the screen density, for example 72 px at density 3.0. The
        // result becomes the end offset of the refresh indicator.
        int progressViewEndOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        swipeLayout.setProgressViewOffset(false, 0, progressViewEndOffset);
        swipeLayout.setPadding(0, 50, 0, 0);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always reloads from the first page, so parseList replaces the rows
                // instead of appending to them.
                page = 0;
                requestList();
            }
        });
        adapter = new CollectionAdapter(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // This check runs only once scrolling has stopped, and it holds only when the
                    // last visible position is the final item. With 10 items, position 9 gives 10
                    // < 11 and loads; position 8 gives 10 < 10 and does not. It also needs hasMore
                    // and no request in flight.
                    if (totalItemCount < (lastVisibleItem + 2) && hasMore && !loading) {
                        // The load-more row appears before the request is sent. The response
                        // handler hides it whatever the outcome.
                        adapter.showLoadMore();
                        page++;
                        loading = true;
                        requestList();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstPos = 0;

                // firstPos is the top edge of the first attached row, and it is 0 when that row
                // sits flush at the top. The if/else below sets the final enabled state, so
                // pull-to-refresh works only when that top is exactly 0. This keeps a drag inside
                // a scrolled list from starting a reload.
                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    firstPos = recyclerView.getChildAt(0).getTop();
                }
                swipeLayout.setEnabled(firstPos >= 0);

                if (firstPos == 0) {
                    swipeLayout.setEnabled(true);
                } else {
                    swipeLayout.setEnabled(false);
                }
            }
        });

        // A long press only records the row and asks for confirmation. Deletion waits for the
        // dialog's confirm button.
        adapter.setOnItemLongClickListener(new CollectionAdapter.OnItemClickListener() {
            @Override
            public void onItemLongClick(String id) {
                selectedId = id;
                showDeleteDialog();
            }
        });
    }

    /**
     * The list sits in a data field nested inside the response's data field. An empty nested value
     * shows the empty view on page 0 and changes nothing on a later page, leaving hasMore as it
     * was. Each array element is kept as its string form, which the adapter and deleteCollection
     * read later. Errors from the JSON calls propagate to the handler in requestList.
     */
    private void parseList(String result) throws Exception {
        String str = JsonUtils.getDataField(result);
        String obj = JsonUtils.getDataField(str);
        if (TextUtils.isEmpty(obj)) {
            if (page == 0) {
                noData.setVisibility(View.VISIBLE);
            }
        } else {
            JSONArray data = JsonUtils.toJsonArray(obj);
            if (data != null) {
                List<String> list = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    list.add((data.get(i)).toString());
                }
                noData.setVisibility(View.GONE);
                // noData is hidden first and shown again only for an empty first page, so an empty
                // later page leaves the rows already loaded visible.
                if (list.size() == 0 && page == 0) {
                    noData.setVisibility(View.VISIBLE);
                }
                if (page == 0) {
                    ((CollectionAdapter) recyclerView.getAdapter()).setData(list, false);
                } else {
                    ((CollectionAdapter) recyclerView.getAdapter()).setData(list, true);
                }
                // A short page ends paging: with pageSize 10, a page of 7 items sets hasMore
                // false. A full page of 10 keeps it true, so the next scroll to the end asks for
                // another page.
                if (list.size() < pageSize) {
                    hasMore = false;
                } else {
                    hasMore = true;
                }
            }
        }
    }

    /**
     * The builder and the dialog are built once and reused, so later long presses just show the
     * same dialog again. Its confirm button acts on whatever selectedId holds at that moment.
     */
    private void showDeleteDialog() {
        if (dialogBuilder == null) {
            dialogBuilder = new AlertDialog.Builder(this);
        }
        if (dialog == null) {
            dialog = dialogBuilder
                    .setTitle("提示")
                    .setMessage("确认删除该收藏")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MyCollectionActivity.this.dialog.dismiss();
                        }
                    })
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteCollection();
                        }
                    })
                    .show();
        } else {
            dialog.show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button closes the screen, and the event still goes on to the base
        // class.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each call builds a new listener. Its handler first stops the refresh spinner, clears loading
     * and hides the load-more row, so every outcome, errors included, returns the list to idle. On
     * an empty response, a non-zero code or a parse failure, page 0 shows the empty view. A later
     * page instead undoes the scroll listener's page++, so the next scroll to the end retries the
     * same offset.
     */
    private void requestList() {
        WeakActivityListener listener = new WeakActivityListener(this) {
            public void handleResponse(String response) {
                super.onResponse(response);
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }
                loading = false;
                if (adapter.hasLoadMore()) {
                    adapter.hideLoadMore();
                }
                if (TextUtils.isEmpty(response)) {
                    if (page == 0) {
                        noData.setVisibility(View.VISIBLE);
                    } else {
                        page--;
                    }
                } else {
                    // A code of 0 means success. Any other code toasts the server's message and
                    // takes the same empty-view or rollback path.
                    int code = JsonUtils.parseCode(response);
                    if (code == 0) {
                        try {
                            parseList(response);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            if (page == 0) {
                                noData.setVisibility(View.VISIBLE);
                            } else {
                                page--;
                            }
                            ToastUtils.showToast(MyCollectionActivity.this, "数据处理出错,请稍后再试");
                        }
                    } else {
                        ToastUtils.showToast(MyCollectionActivity.this, JsonUtils.getMessageField(response));
                        if (page == 0) {
                            noData.setVisibility(View.VISIBLE);
                        } else {
                            page--;
                        }
                    }
                }
            }

            @Override
            public void onResponse(Object o) {
                // The cast needs the API to deliver the response as a String; any other type
                // throws ClassCastException here.
                handleResponse((String) o);
            }
        };
        TouristApi.fetchFavoritePage(this, page * pageSize, pageSize, listener);
        // Setting loading here also covers the first load and pull-to-refresh, which do not pass
        // through the scroll listener.
        loading = true;
    }

    /**
     * Does nothing when no row has been selected. On a zero code the list reloads from page 0 so
     * the removed item disappears. Other codes toast the server message, and an empty response is
     * ignored.
     */
    private void deleteCollection() {
        if (!TextUtils.isEmpty(selectedId)) {
            WeakActivityListener listener = new WeakActivityListener(this) {
                public void handleResponse(String response) {
                    super.onResponse(response);
                    if (!TextUtils.isEmpty(response)) {
                        int code = JsonUtils.parseCode(response);
                        if (code == 0) {
                            page = 0;
                            requestList();
                        } else {
                            ToastUtils.showToast(MyCollectionActivity.this, JsonUtils.getMessageField(response));
                        }
                    }
                }

                @Override
                public void onResponse(Object o) {
                    handleResponse((String) o);
                }
            };
            // The stored row text is read as JSON, and its "id" field becomes the id sent in the
            // delete request.
            String id = JsonUtils.getStringField(selectedId, "id");
            TouristApi.deleteFavorite(this, id, listener);
        }
    }
}
