/*
 * Shows a paged list of the user's dynamic messages in a RecyclerView, with pull-to-refresh and
 * load-more. onCreate binds the views, wires the listeners in initViews and sends the first
 * request. requestData sends requestType, offset and pageSize to TouristApi. Its listener clears
 * the loading flag and the spinners, then passes a code-0 response to handleDynamicList, which
 * replaces or appends adapter data and advances offset. The shared loading flag guards the refresh
 * listener, the scroll listener and the get-more click, and hasMore stops scroll loading once an
 * empty page arrives.
 */
package com.talvovia.tourists.find.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.entity.DynamicMessageEntity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;

import java.util.List;

public class DynamicMessageActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.rl_get_more)
    RelativeLayout rlGetMore;

    private LinearLayoutManager layoutManager;
    private DynamicMessageAdapter adapter;

    /**
     * Start index sent with each page request. Pull-to-refresh resets it to 0, and each page
     * received advances it by the number of items it held.
     */
    private int offset; // 起始索引
    /**
     * Values for requestType, which is sent to the API as its type argument. It starts as refresh,
     * and only the get-more click switches it to load-more.
     */
    private final int typeRefresh = 1;
    private final int typeLoadMore = 2;
    /**
     * Set true when a request is sent and false when its response arrives. The refresh listener,
     * the scroll listener and the get-more click all skip their request while it is true.
     */
    private boolean loading = false;
    private int requestType = typeRefresh;// 1 刷新， 2 加载
    /**
     * Page size sent with every request. Offset advances by the number of items actually received,
     * not by this value.
     */
    private int pageSize = 10;
    /**
     * Cleared when a page comes back empty and set again on pull-to-refresh. The scroll listener
     * loads further pages only while it is true.
     */
    private boolean hasMore = true;

    private void initViews() {

        initToolbar("消息");

        adapter = new DynamicMessageAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        swipeLayout.setColorSchemeResources(R.color.color_442c10);
        swipeLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeLayout.measure(0, 0);
        // Shows the spinner from the start to match the request onCreate sends right after
        // initViews. The response listener turns it off.
        swipeLayout.setRefreshing(true);
        // This local shadows the offset field and is a pixel distance: 24dp converted with the
        // screen density, e.g. 72 px at density 3.0.
        int offset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, this.getResources().getDisplayMetrics());
        swipeLayout.setProgressViewOffset(false, 0, offset);
        swipeLayout.setPadding(0, 50, 0, 0);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!loading) {
                    // With offset at 0, handleDynamicList replaces the list instead of appending
                    // to it. requestType is left unchanged.
                    DynamicMessageActivity.this.offset = 0;
                    DynamicMessageActivity.this.hasMore = true;
                    requestData();
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int totalCount = layoutManager.getItemCount();
                int lastCompletePosition = layoutManager.findLastVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Loads only when scrolling stops near the end and load-more mode is already
                    // on. With 10 items, last position 9 passes (10 < 11) but position 8 does not
                    // (10 < 10 is false).
                    if (totalCount < lastCompletePosition + 2 && DynamicMessageActivity.this.hasMore && !loading
                            && requestType == typeLoadMore) {
                        adapter.showLoadMore();
                        loading = true;
                        if (requestType == typeLoadMore) {
                            requestData();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int top = (recyclerView == null || recyclerView.getChildCount() == 0)
                        ? 0 : recyclerView.getChildAt(0).getTop();
                // The if/else below overrides this value, so refresh ends up enabled only when the
                // first attached child's top is exactly 0 or the list is empty.
                swipeLayout.setEnabled(top >= 0);
                if (top == 0) {
                    swipeLayout.setEnabled(true);
                } else {
                    swipeLayout.setEnabled(false);
                }
            }
        });

        adapter.setOnMessageClickListener(new DynamicMessageAdapter.OnMessageClickListener() {
            @Override
            public void onItemClick(DynamicMessageEntity messageEntity) {
                // A type 3 message carries a question id in its dynamic id. Integer.parseInt
                // throws NumberFormatException if that id is not numeric.
                if(messageEntity.getType() == 3) {
                    int questionId = Integer.parseInt(messageEntity.getDynamicId());
                    Intent questionDetail = new Intent(DynamicMessageActivity.this, QuestionDetailActivity.class);
                    questionDetail.putExtra("question_id", questionId);
                    startActivity(questionDetail);
                } else {
                    // Every other type opens MyDynamicActivity with a "details" marker and the
                    // dynamic id as a string.
                    Intent messageDetailIntent = new Intent(DynamicMessageActivity.this, MyDynamicActivity.class);
                    messageDetailIntent.putExtra("details","details");
                    messageDetailIntent.putExtra("dynamicId", messageEntity.getDynamicId());
                    startActivity(messageDetailIntent);
                }
            }
        });
    }

    private void handleDynamicList(String json) {
        String datas = JsonUtils.getDataField(json);
        // The list sits two levels deep, so the data field is unwrapped twice before parsing.
        datas = JsonUtils.getDataField(datas);
        List<DynamicMessageEntity> _entityList = JsonUtils.parseListWithGson(datas, DynamicMessageEntity.class);
        if (_entityList != null && _entityList.size() > 0) {
            // The first page passes false to setData and later pages pass true. Offset moves on by
            // the size received, e.g. 7 items on the first page gives 7.
            if (offset == 0) {
                offset = _entityList.size();
                adapter.setData(_entityList, false);
            } else {
                offset += _entityList.size();
                adapter.setData(_entityList, true);
            }

        } else {
            // For an empty or unparsable page, a toast appears only if it was the first page, but
            // hasMore is cleared in every case.
            if (offset == 0) {
                ToastUtils.showToast(this, "数据出错");
            }
            hasMore = false;
        }
    }

    private void requestData() {
        WeakActivityListener<String> dynamicallListener = new WeakActivityListener<String>(this) {
            public void handleResponse(String json) {
                super.onResponse(json);
                // The loading state and both progress indicators are cleared before the body is
                // checked. An empty or error response therefore still allows later requests.
                loading = false;
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }
                if (adapter.isLoadingMore()) {
                    adapter.hideLoadMore();
                }
                if (!TextUtils.isEmpty(json)) {
                    int code = JsonUtils.parseCode(json);
                    // A code of 0 means success. Any other code shows the response's message field
                    // as a toast.
                    switch (code) {
                        case 0:
                            handleDynamicList(json);
                            break;
                        default:
                            String message = JsonUtils.getMessageField(json);
                            ToastUtils.showToast(DynamicMessageActivity.this, message);
                            break;
                    }
                }
            }

            @Override
            public void onResponse(String s) {
                // Routes the base listener callback into handleResponse.
                handleResponse(s);
            }
        };

        TouristApi.fetchMyDynamicMessagePage(this, requestType, offset, pageSize, dynamicallListener);
        // Set only after the request is handed to TouristApi.
        loading = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_message_lauout);
        // Binding must come before initViews, because initViews uses the bound fields.
        ButterKnife.bind(this);

        initViews();
        requestData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.rl_get_more)
    public void onClick() {
        // Ignored while a request is in flight. Otherwise it switches to load-more mode for this
        // and all later requests, hides the button and requests the page at the current offset.
        if (loading) {
            return;
        }
        requestType = typeLoadMore;
        rlGetMore.setVisibility(View.GONE);
        requestData();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button finishes the activity, and the item is still passed to super.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
