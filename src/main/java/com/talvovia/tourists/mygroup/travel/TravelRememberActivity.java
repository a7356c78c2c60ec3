/*
 * Shows a paged list of travel diaries with pull-to-refresh, load-on-scroll, likes, deletion, and
 * links to the detail, profile and create screens. The list holds the notes of the tour named by
 * the "id" extra, or sticky posts when that extra is missing. pageIndex, loadingMore and hasMore
 * are shared state. loadPage requests the offset pageIndex*pageSize and sets loadingMore; its
 * listener clears loadingMore and passes the body to handleListResponse, which replaces or appends
 * items and updates hasMore. Refresh, onResume and a successful delete reset pageIndex to 0.
 * Scrolling increments it, and a failed load steps it back.
 */
package com.talvovia.tourists.mygroup.travel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.baidu.mapapi.BMapManager;
import com.talvovia.tourists.R;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.entity.TravelDiaryEntity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.me.PersonalDataActivity;
import com.talvovia.tourists.mygroup.GroupMenbersDetailsActivity;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.UsageTracker;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.utils.json.TripJsonParser;
import com.talvovia.tourists.view.LoadingDialog;
import com.talvovia.tourists.web.CommonWebViewActivity;

import java.util.List;

public class TravelRememberActivity extends BaseActivity {

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;
    /**
     * Zero-based page number. loadPage turns it into the offset pageIndex*pageSize, so page 2
     * requests offset 20.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    /**
     * True from loadPage until its response arrives, and blocks further scroll-triggered loads
     * meanwhile.
     */
    private boolean loadingMore = false;
    /**
     * Set by handleListResponse from the size of the last page received.
     */
    private boolean hasMore = true;
    private TravelDiaryAdapter adapter;
    private String tourId;
    private AlertDialog.Builder dialogBuilder;
    /**
     * Kept so that the cancel button and onDestroy can dismiss it.
     */
    private AlertDialog confirmDialog;

    private void initViews() {
        initToolbar("游记");

        swipeLayout.setColorSchemeResources(R.color.color_442c10);
        swipeLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeLayout.measure(0, 0);

        // Shows the spinner until the first response, which comes from the load that onResume
        // starts.
        swipeLayout.setRefreshing(true);
        // The end offset is 24dp converted to pixels, for example 72px on a screen with density 3.
        swipeLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                        .getDisplayMetrics()));
        swipeLayout.setPadding(0, 50, 0,  0);

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 0, which replaces the list instead of appending.
                // Without a tourId, sticky posts are requested.
                pageIndex = 0;

                loadPage();

            }
        });

        //Set layout manager
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        //Set adapter
        adapter = new TravelDiaryAdapter(this);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

                // Load the next page once scrolling stops near the end of the list
                if (newState==0 && !loadingMore &&  totalItemCount < lastVisibleItemPosition + 2 && hasMore) {
                    pageIndex++;
                    // Without a tourId no further page is requested, although pageIndex has
                    // already moved on.
                    if(!TextUtils.isEmpty(tourId)) {
                        loadPage();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pull-to-refresh is only allowed while the list is at its top
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ? 0:recyclerView.getChildAt(0).getTop();
                // The if below overrides this, so refresh ends up enabled only when that top is
                // exactly 0.
                swipeLayout.setEnabled(topRowVerticalPosition >= 0);

                if (topRowVerticalPosition == 0) {
                    swipeLayout.setEnabled(true);
                } else {
                    swipeLayout.setEnabled(false);
                }

            }
        });

        adapter.setListener(new TravelDiaryAdapter.TravelDiaryActionListener() {
            @Override
            public void onLikeClick(String travelId, ImageView imageView, TextView textView) {
                likeTravelNote(textView, imageView, travelId);
            }

            @Override
            public void onDeleteClick(final TravelDiaryEntity diary) {
                showDeleteConfirm(diary);
            }

            @Override
            public void onItemClick(TravelDiaryEntity diary) {
                // A diary without an id opens the create screen instead of a detail page.
                if (TextUtils.isEmpty(diary.getId())) {
                    openCreateDiary();
                } else {
                    Intent intent = new Intent(TravelRememberActivity.this, CommonWebViewActivity.class);
                    
                    // The diary's own title is used first, then the intent's "name".
                    if(!TextUtils.isEmpty(diary.getTitle())){
                        intent.putExtra("title", diary.getTitle());
                    }else if( getIntent().hasExtra("name") ){
                        intent.putExtra("title", getIntent().getStringExtra("name") );
                    }

                    if (diary.getImagesList() != null && diary.getImagesList().size() > 0) {
                        intent.putExtra("imageUrl", diary.getImagesList().get(0));
                    }
                    intent.putExtra("travelId", diary.getId());
                    intent.putExtra("content",diary.getBrief());
                    intent.putExtra("trvale", "trvale");
                    intent.putExtra("tourId",tourId);
                    // When the signed-in user wrote the diary, the page gets "own" and onlyRead=0
                    // in its URL.
                    if(TouristsApplication.getInstance().getCurrentUser() != null && TouristsApplication.getInstance().getCurrentUser().getId().equals(diary.getUserId())){
                        intent.putExtra("own", "own");
                        intent.putExtra("url", "http://travel-notes.example/ctm/travels/travelNotes.html?id="+diary.getId()+"&onlyRead=0");
                    }else{
                        intent.putExtra("url", "http://travel-notes.example/ctm/travels/travelNotes.html?id="+diary.getId());
                    }
                    startActivity(intent);
                }
            }
            
            @Override
            public void onUserClick(TravelDiaryEntity diary) {
                // Nothing happens when no user is signed in.
                if (TouristsApplication.getInstance().getCurrentUser() != null && diary != null) {
                    if (TextUtils.isEmpty(diary.getId())) {
                        openCreateDiary();
                    } else if(diary.getUserId().equals(TouristsApplication.getInstance().getCurrentUser().getId())) {
                        Intent intent = new Intent(TravelRememberActivity.this, PersonalDataActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(TravelRememberActivity.this, GroupMenbersDetailsActivity.class);
                        intent.putExtra("id", diary.getUserId() );
                        intent.putExtra("userType", String.valueOf(diary.getUserType()));
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Plays a 300 ms rotation, then scales X and Y together from 0.2 to 1 with overshoot over
     * another 300 ms, for 600 ms in all. A listener on the Y animator switches the icon to the
     * liked drawable when scaling starts. When scaling ends, it parses the count text and adds
     * one, so "12" becomes "13". Text that is not a number is logged and left unchanged.
     */
    private void playLikeAnimation(final ImageView imageView, final TextView textView) {
        AnimatorSet set = new AnimatorSet();
        OvershootInterpolator overshootInterpolator = new OvershootInterpolator(4);
        AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(imageView, "rotation", 0F, 360F);
        rotateAnimator.setDuration(300);
        rotateAnimator.setInterpolator(accelerateInterpolator);
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(imageView, "scaleX", 0.2F, 1F);
        objectAnimatorX.setDuration(300);
        objectAnimatorX.setInterpolator(overshootInterpolator);
        ObjectAnimator objectAnimatorY  = ObjectAnimator.ofFloat(imageView, "scaleY", 0.2F, 1F);
        objectAnimatorY.setDuration(300);
        objectAnimatorY.setInterpolator(overshootInterpolator);

        objectAnimatorY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                imageView.setImageResource(R.drawable.mygroup_travel_like);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    int count  = Integer.parseInt(textView.getText().toString());
                    ++count;
                    textView.setText("" + count);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // after(rotateAnimator) makes both scale animations start when the rotation ends.
        set.play(objectAnimatorX).with(objectAnimatorY).after(rotateAnimator);
        set.start();
    }

    /**
     * A null diary is ignored. The builder is reused, but each call rebuilds the dialog with new
     * listeners.
     */
    private void showDeleteConfirm(final TravelDiaryEntity diary) {
        if (null != diary) {
            if (null == dialogBuilder) {
                dialogBuilder = new AlertDialog.Builder(this);
            }

            // Built for each request so the confirm button deletes the diary that was tapped
            confirmDialog = dialogBuilder.setTitle("提示")
                    .setMessage("确认删除该游记")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteDiary(diary);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            confirmDialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    /**
     * Only called with a non-empty body. On code 0 it unwraps the nested "data" twice, parses the
     * diaries, and hands them to the adapter.
     */
    private void handleListResponse(String response) {

        if (pageIndex == 0) {}

        if (JsonUtils.parseCode(response) == 0) {
            String json = JsonUtils.getDataField(response);
            json = JsonUtils.getDataField(json);
            List<TravelDiaryEntity> items = JsonUtils.parseList(json, TravelDiaryEntity.class);

            if (items.size() > 0) {}

            for (TravelDiaryEntity diary : items) {
                // Runs on each diary before setDiaries, so the adapter receives the processed
                // entities.
                TripJsonParser.collectDiaryImages(diary);
            }

            if (pageIndex == 0) {
                // The flag is false for page 0 and true for later pages, giving replace-on-refresh
                // and append-on-scroll.
                adapter.setDiaries(items, false);
            } else {
                adapter.setDiaries(items, true);
            }

            // A full page means more items may follow
            if (items.size() >= pageSize) {
                hasMore = true;
            } else {
                hasMore = false;
            }

        } else {
            // An error code leaves both the list and hasMore as they were, and the page is asked for again next time.
            ToastUtils.showToast(this, JsonUtils.getMessageField(response));
            // For example, a failed page 3 sets pageIndex back to 2, so the next scroll to the end
            // asks for page 3 again.
            if (pageIndex > 0) {
                pageIndex--;
            }
        }
    }

    /**
     * Passes the tourId, which may be null, and the intent's "name" when present.
     */
    private void openCreateDiary() {
        Intent intent = new Intent(this, CreateTravelDiaryActivity.class);
        intent.putExtra("tourId",tourId);
        if( getIntent().hasExtra("name") ){
            intent.putExtra("name", getIntent().getStringExtra("name"));
        }
        startActivity(intent);
    }

    private void deleteDiary(TravelDiaryEntity diary) {
        WeakActivityListener listener = new WeakActivityListener<String>(this) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // An empty body shows nothing and leaves the list unchanged.
                if (!TextUtils.isEmpty(response)) {
                    if (JsonUtils.parseCode(response) == 0) {
                        ToastUtils.showToast(TravelRememberActivity.this, "删除成功");
                        // Reloads from page 0 so the list is replaced.
                        pageIndex = 0;
                        loadPage();
                    } else {
                        ToastUtils.showToast(TravelRememberActivity.this, JsonUtils.getMessageField(response));
                    }
                }
            }
        };

        // The list changes only after the server confirms, through the reload in the listener.
        TouristApi.deleteTravelNote(this, diary.getId(), listener);
    }

    /**
     * Requests page pageIndex from the source that tourId selects and shows the loading dialog.
     * Its listener stops the spinner and the dialog, clears loadingMore, and either steps back on
     * an empty body or parses the response.
     */
    private void loadPage() {
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Skips the UI work once the activity is finishing.
                if (!isFinishing()) {
                    if (swipeLayout.isRefreshing()) {
                        swipeLayout.setRefreshing(false);
                    }

                    LoadingDialog.hideLoading(TravelRememberActivity.this);
                    loadingMore = false;

                    // An empty response stops the spinner and clears loadingMore but keeps the
                    // list; a later page is asked for again next time.
                    if (TextUtils.isEmpty(response)) {
                        // Page 0 stays at 0. A later page is stepped back so it is retried.
                        if (pageIndex == 0) {
                        } else {
                            pageIndex--;
                        }
                    } else {
                        handleListResponse(response);
                    }
                }
            }
        };

        if (TextUtils.isEmpty(tourId)) {
            TouristApi.searchStickyPosts(this, pageIndex * pageSize, pageSize, listener);
        } else {
            TouristApi.fetchTravelNotesPage(this, tourId, pageIndex * pageSize, pageSize, listener);
        }
        LoadingDialog.showLoading(this);
        // Setting this after the request is sent still works, because Volley delivers responses on
        // the main thread only after this method returns.
        loadingMore = true;
    }

    /**
     * Sends the upvote request. On success the count is raised locally by the animation rather
     * than read back from the server. An error code shows the server message, and an empty body is
     * ignored.
     */
    public void likeTravelNote(final TextView countView, final ImageView imageView, String travelId){
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Skips the UI work once the activity is finishing.
                if(!isFinishing()){
                    if (!TextUtils.isEmpty(response)) {
                        if (JsonUtils.parseCode(response) == 0) {
                            playLikeAnimation(imageView, countView);
                        } else {
                            ToastUtils.showToast(BMapManager.getContext(), JsonUtils.getMessageField(response));
                        }
                    }
                }
            }
        };

        TouristApi.upvoteTravelNote(BMapManager.getContext(), travelId, listener);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mygroup_travel_remenber_layout);
        ButterKnife.bind(this);

        // Without the "id" extra, tourId stays null and the list shows sticky posts.
        if (getIntent().hasExtra("id")) {
            tourId = getIntent().getStringExtra("id");
        }

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each time the screen returns to the foreground, page 0 is reloaded, including at first
        // start. onCreate therefore starts no load of its own.
        pageIndex = 0;
        loadPage();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UsageTracker.recordDuration(this, startTime, System.currentTimeMillis(), "10");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the loading dialog in case a request is still pending.
        LoadingDialog.hideLoading(this);
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_travel_text, menu);
        // The create item appears only when a tourId is set.
        if(TextUtils.isEmpty(tourId)){
            menu.findItem(R.id.edit_text).setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.edit_text:
                openCreateDiary();
                break;

            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

}
