/*
 * Runs one loader, loadData, in two modes chosen by whether dynamicId is set: a single post
 * fetched by id, or pages of the user's posts fetched by offset. start, hasMore and loading are
 * the shared paging state. Pull-to-refresh and a successful delete reset start to 0, the scroll
 * listener asks for the next page only when scrolling stops at the bottom, and handleData advances
 * start and recomputes hasMore. The adapter reports likes, deletes, user taps and comment taps
 * through dynamicClickListener. A comment tap opens the input bar, which remembers the post and
 * the reply target until sendComment adds the returned comment at that adapter position.
 */
package com.talvovia.tourists.find.dynamic;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.entity.CommentEntity;
import com.talvovia.tourists.entity.DynamicEntity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.utils.GroupNavigator;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * My posts (no extras, dynamicInfo/myPage, paged by scrolling) or one post (extras "details" and
 * "dynamicId" from DynamicMessageActivity, dynamicInfo/findById). Posts can be liked, commented on
 * and, when they are the user's own, deleted.
 */
public class MyDynamicActivity extends BaseActivity {

    /**
     * A page shorter than this is taken as the last one.
     */
    private static final int PAGE_SIZE = 10;

    private SwipeRefreshLayout swipeLayout;
    private RecyclerView recyclerView;
    private RelativeLayout rlCommentInput;
    private EditText etInput;
    private TextView tvNoData;

    private LinearLayoutManager layoutManager;
    private DynamicAdapter adapter;
    private InputMethodManager inputMethodManager;

    /**
     * Set when opened with "details": only this post is shown.
     */
    private String dynamicId;
    /**
     * Item offset of the next page.
     */
    private int start = 0;
    /**
     * True while a load is out, so neither a refresh nor the scroll listener starts a second one.
     */
    private boolean loading = false;
    /**
     * Cleared when a page comes back with fewer than PAGE_SIZE posts, which stops further paging
     * until a refresh.
     */
    private boolean hasMore = true;

    // The post and the comment being answered while the input bar is open.
    private int commentPosition;
    private DynamicEntity commentDynamic;
    /**
     * Null for a comment on the post itself; otherwise its id is sent as the pid of the reply.
     */
    private CommentEntity replyComment;
    /**
     * Blocks a second send while a comment request is out.
     */
    private boolean isSubmittingComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_my_dynamic_layout);
        // Only the presence of "details" decides the mode. If "dynamicId" is then missing,
        // dynamicId stays null and the list mode is used.
        if (getIntent().hasExtra("details")) {
            dynamicId = getIntent().getStringExtra("dynamicId");
        }
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initViews();
        // The spinner is set by hand because setRefreshing does not call the refresh listener, so
        // the first load is started directly.
        swipeLayout.setRefreshing(true);
        loadData();
    }

    private void initViews() {
        initToolbar(dynamicId == null ? "我的动态" : "动态详情");
        swipeLayout = findView(R.id.swipeLayout);
        recyclerView = findView(R.id.recyclerView);
        rlCommentInput = findView(R.id.rl_comment_input);
        etInput = findView(R.id.et_input);
        tvNoData = findView(R.id.tv_no_data);
        findViewAndClick(R.id.tv_send_comment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DynamicAdapter(this, R.layout.find_dynamic_item_layout);
        adapter.setOnDynamicClickListener(dynamicClickListener);
        recyclerView.setAdapter(adapter);

        swipeLayout.setColorSchemeResources(R.color.color_442c10);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh during a load is dropped and its spinner stopped; the running load
                // still clears the refresh state when it returns.
                if (loading) {
                    swipeLayout.setRefreshing(false);
                    return;
                }
                // Back to the first page. handleData then passes start != 0 as false, unlike later
                // pages.
                start = 0;
                hasMore = true;
                loadData();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The next page is asked for when scrolling stops at the last post.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && dynamicId == null && hasMore && !loading
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    // Example: with 10 items and the last visible one at index 9, 9 >= 10 - 1 asks
                    // for the next page. The single-post mode never pages.
                    adapter.showLoadMore();
                    loadData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any vertical scroll closes the comment bar and its keyboard.
                if (rlCommentInput.getVisibility() == View.VISIBLE && dy != 0) {
                    hideCommentInput();
                }
            }
        });
    }

    private void loadData() {
        WeakActivityListener<String> listener = new WeakActivityListener<String>(this) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (isFinishing()) {
                    return;
                }
                // Cleared before the checks, so an empty or failed response still allows the next
                // refresh or page.
                loading = false;
                swipeLayout.setRefreshing(false);
                // The load-more footer is removed whether the page succeeded or not.
                if (adapter.isLoadingMore()) {
                    adapter.hideLoadMore();
                }
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast(MyDynamicActivity.this, "获取数据出错,请稍后再试!");
                } else if (JsonUtils.parseCode(response) == 0) {
                    handleData(response);
                } else {
                    ToastUtils.showToast(MyDynamicActivity.this, JsonUtils.getMessageField(response));
                }
            }
        };
        // Set before the request so that the refresh and scroll listeners see it at once.
        loading = true;
        if (dynamicId != null) {
            TouristApi.fetchDynamicInfoById(this, dynamicId, listener);
        } else {
            TouristApi.fetchMyDynamicPage(this, start, PAGE_SIZE, listener);
        }
    }

    private void handleData(String response) {
        String data = JsonUtils.getDataField(response);
        List<DynamicEntity> list;
        if (dynamicId != null) {
            // One post: data is the post itself.
            list = new ArrayList<>();
            // A null parse leaves the list empty, so the no-data text shows.
            DynamicEntity entity = JsonUtils.fromJson2(data, DynamicEntity.class);
            if (entity != null) {
                list.add(entity);
            }
            adapter.setData(list, false);
        } else {
            // A page: the list sits under data, then data again.
            list = JsonUtils.parseListWithGson(JsonUtils.getDataField(data), DynamicEntity.class);
            if (list == null) {
                list = new ArrayList<>();
            }
            // The second argument is true only for pages after the first. Example: a first page of
            // 10 moves start from 0 to 10 and keeps hasMore true; a next page of 4 moves start to
            // 14 and sets hasMore false.
            adapter.setData(list, start != 0);
            start += list.size();
            hasMore = list.size() >= PAGE_SIZE;
        }
        // Decided from the adapter's full count, so an empty later page does not show the no-data
        // text over earlier posts.
        tvNoData.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private DynamicAdapter.OnDynamicClickListener dynamicClickListener = new DynamicAdapter.OnDynamicClickListener() {
        @Override
        public void onLikeClick(DynamicEntity entity, ImageView likeIcon, TextView likeNumText) {
            // An already-liked post (nonzero flag) stops here with a toast, and no request is
            // sent.
            if (entity.getIsUpvote() != 0) {
                ToastUtils.showToast(MyDynamicActivity.this, "您已经点过赞了");
                return;
            }
            likeDynamic(entity, likeIcon, likeNumText);
        }

        @Override
        public void onDeleteClick(final DynamicEntity entity) {
            // Deletion waits for confirmation; cancelling only closes the dialog.
            new AlertDialog.Builder(MyDynamicActivity.this)
                    .setTitle("提示")
                    .setMessage("确认删除该动态")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteDynamic(entity.getId());
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }

        @Override
        public void onUserClick(String userId, String userType) {
            // Opens the poster's or commenter's page with the id and type reported by the adapter.
            GroupNavigator.openUserPage(MyDynamicActivity.this, userId, userType);
        }

        @Override
        public void onCommentClick(int position, DynamicEntity dynamic, CommentEntity comment) {
            showCommentInput(position, dynamic, comment);
        }
    };

    private void likeDynamic(final DynamicEntity entity, final ImageView likeIcon, final TextView likeNumText) {
        TouristApi.upvoteDynamicInfo(this, entity.getId(), new WeakActivityListener<String>(this) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (isFinishing() || TextUtils.isEmpty(response)) {
                    return;
                }
                if (JsonUtils.parseCode(response) == 0) {
                    // The entity and the visible row are updated in place without a reload. The
                    // new count is the view's text plus one, so "5" becomes "6".
                    entity.setIsUpvote(1);
                    likeIcon.setImageResource(R.drawable.find_you_like);
                    try {
                        int count = Integer.parseInt(likeNumText.getText().toString()) + 1;
                        entity.setUpvote(String.valueOf(count));
                        likeNumText.setText(String.valueOf(count));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.showToast(MyDynamicActivity.this, JsonUtils.getMessageField(response));
                }
            }
        });
    }

    private void deleteDynamic(String id) {
        TouristApi.deleteDynamicInfo(this, id, new WeakActivityListener<String>(this) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (isFinishing() || TextUtils.isEmpty(response)) {
                    return;
                }
                if (JsonUtils.parseCode(response) == 0) {
                    ToastUtils.showToast(MyDynamicActivity.this, "删除成功");
                    if (dynamicId != null) {
                        // The only post shown is gone.
                        finish();
                    } else {
                        // In list mode the whole list is reloaded from the first page rather than
                        // just the row being removed.
                        start = 0;
                        hasMore = true;
                        loadData();
                    }
                } else {
                    ToastUtils.showToast(MyDynamicActivity.this, JsonUtils.getMessageField(response));
                }
            }
        });
    }

    private void showCommentInput(int position, DynamicEntity dynamic, CommentEntity comment) {
        commentPosition = position;
        commentDynamic = dynamic;
        replyComment = comment;
        etInput.setText("");
        // A reply shows "回复" plus the nickname and a colon as the hint; a comment on the post
        // itself has an empty hint.
        etInput.setHint(comment != null ? "回复" + comment.getNickName() + ":" : "");
        rlCommentInput.setVisibility(View.VISIBLE);
        etInput.requestFocus();
        // The bar is shown and focused before the keyboard is asked for, so the keyboard opens on
        // the input.
        inputMethodManager.showSoftInput(etInput, InputMethodManager.SHOW_IMPLICIT);
    }

    private void hideCommentInput() {
        rlCommentInput.setVisibility(View.GONE);
        inputMethodManager.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
    }

    private void sendComment() {
        // Nothing is sent until showCommentInput has set a post, or while an earlier send is
        // pending.
        if (isSubmittingComment || commentDynamic == null) {
            return;
        }
        if (TextUtils.isEmpty(etInput.getText())) {
            ToastUtils.showToast(this, "请输入评论内容");
            return;
        }
        // An empty pid makes a comment on the post itself; a reply carries the id of the comment
        // it answers.
        String pid = replyComment != null ? replyComment.getId() : "";
        TouristApi.addComment(this, etInput.getText().toString(), commentDynamic.getId(), 3, pid, new WeakActivityListener<String>(this) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // Cleared first, so an empty or failed reply still lets the user try again.
                isSubmittingComment = false;
                if (isFinishing() || TextUtils.isEmpty(response)) {
                    return;
                }
                if (JsonUtils.parseCode(response) == 0) {
                    // On success the bar closes, and the returned comment is added at the adapter
                    // position remembered when the bar opened. A null parse adds nothing to the
                    // list.
                    hideCommentInput();
                    CommentEntity comment = JsonUtils.fromJson2(JsonUtils.getDataField(response), CommentEntity.class);
                    if (comment != null) {
                        adapter.addComment(commentPosition, comment);
                    }
                } else {
                    ToastUtils.showToast(MyDynamicActivity.this, JsonUtils.getMessageField(response));
                }
            }
        });
        isSubmittingComment = true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open comment bar and leaves the screen only when the bar is hidden.
        if (rlCommentInput.getVisibility() == View.VISIBLE) {
            hideCommentInput();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
