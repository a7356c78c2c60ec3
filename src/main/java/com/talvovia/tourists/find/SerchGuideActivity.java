/*
 * Shows a paged list of guides fetched through TouristApi.searchGuides, filtered by the typed
 * keyword and a guide level and ordered by a chosen sort key. The search button, the sort tabs,
 * the filter rows and pull to refresh all go back to page 0 through requestFirstPage, while
 * scrolling to the end of the list increments pageIndex and fetches the next page. Every request
 * goes through requestGuides, which reads the current field values at call time. Its callback
 * hands the JSON to handleResponse, which replaces the adapter's rows for page 0 and appends them
 * for later pages. The loading and hasMore flags are shared between the scroll listener and the
 * callback: they block a second load-more while one is pending and stop paging after a short page.
 */
package com.talvovia.tourists.find;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.entity.GuideTouristsUserEntity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.utils.StatusBarUtils;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;

import java.util.List;

public class SerchGuideActivity extends BaseActivity {

    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.btn_serch)
    Button btnSerch;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.tv_group_count)
    TextView tvGroupCount;
    @BindView(R.id.ll_conditions)
    LinearLayout llConditions;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_all_cheack)
    ImageView ivAllCheack;
    @BindView(R.id.iv_top_cheack)
    ImageView ivTopCheack;
    @BindView(R.id.iv_five_cheack)
    ImageView ivFiveCheack;
    @BindView(R.id.iv_four_cheack)
    ImageView ivFourCheack;
    @BindView(R.id.ll_menu)
    LinearLayout llMenu;
    @BindView(R.id.tv_very_satisfied)
    TextView tvVerySatisfied;
    @BindView(R.id.tv_work_year)
    TextView tvWorkYear;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.no_data)
    LinearLayout noData;
    @BindView(R.id.iv_local_guide)
    ImageView ivLocalGuide;

    /**
     * The three values sortKey can take, each set by one sort tab in onClick and sent verbatim to
     * the search API.
     */
    private final String workYearSortKey = "workYears";
    private final String tourCountSortKey = "tourCount";
    private final String bestCommentRateSortKey = "bestCommentRate";
    /**
     * Stays null until a sort tab is tapped, so the requests made before that pass null.
     */
    private String sortKey;
    private String keyword;
    /**
     * Level passed to the search API; it starts at -1, which the "all" filter row restores, and
     * the other rows set 9, 3, 2 or 1.
     */
    private int guideLevel = -1;
    /**
     * Zero-based page number; the request offset is pageIndex * pageSize.
     */
    private int pageIndex = 0;
    /**
     * Cleared when a page returns fewer than pageSize rows, which stops the scroll listener from
     * asking for more.
     */
    private boolean hasMore = true;
    /**
     * Set by the scroll listener before a load-more request and cleared in the response callback,
     * so scrolling again while a page is pending does not fire another request.
     */
    private boolean loading = false;
    private GuideAdapter adapter;
    /**
     * Rows per request, and also the threshold handleResponse compares each page against to decide
     * hasMore.
     */
    private int pageSize = 20;


    private void setupViews() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new GuideAdapter(this);
        recyclerView.setAdapter(adapter);

        swipeLayout.setColorSchemeResources(R.color.color_442c10);
        swipeLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeLayout.measure(0,0);
        // Shows the refresh spinner for the initial load started in onCreate; the response
        // callback turns it off.
        swipeLayout.setRefreshing(true);
        // The spinner's end position is 24dp converted to pixels for the current screen density.
        swipeLayout.setProgressViewOffset(false,0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));

        swipeLayout.setPadding(0,50,0,0);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestFirstPage();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int itemCount = layoutManager.getItemCount();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Fires when the last item is visible: with 20 items, a last visible position
                    // of 19 gives 20 < 21 and loads, while 18 gives 20 < 20 and does not.
                    // pageIndex moves forward before requestGuides so that the offset points at
                    // the next page.
                    if (itemCount < (lastVisibleItemPosition + 2) && hasMore && !loading) {
                        adapter.showLoadMore();
                        pageIndex++;
                        loading = true;
                        requestGuides();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);

                //解决下拉刷新和刷新数据的滑动冲突问题
                int top;
                // top is the offset of the first attached child, or 0 when no child is attached.
                if(view != null&&view.getChildCount() != 0){
                    top = view.getChildAt(0).getTop();
                }else{
                    top = 0;
                }
                swipeLayout.setEnabled(top >= 0);

                // Pull to refresh ends up enabled only when that first attached child sits exactly
                // at the list top, so dragging down inside a scrolled list scrolls it instead of
                // refreshing.
                if (top==0){
                    swipeLayout.setEnabled(true);
                }else {
                    swipeLayout.setEnabled(false);
                }
            }
        });

    }


    /**
     * Sort and filter cases update their state before calling requestFirstPage, because
     * requestGuides reads sortKey and guideLevel at call time.
     */
    @OnClick({R.id.iv_back, R.id.btn_serch, R.id.tv_all, R.id.tv_very_satisfied, R.id.tv_group_count, R.id.tv_work_year,
            R.id.rl_all, R.id.rl_top, R.id.rl_five, R.id.rl_four,R.id.local_guide})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.btn_serch://搜索
                requestFirstPage();
                break;
            case R.id.tv_all:
                // The "all" tab toggles the filter menu and plays the enter animation only when
                // opening it.
                if (llMenu.getVisibility() == View.VISIBLE) {
                    llMenu.setVisibility(View.GONE);
                } else {
                    llMenu.setVisibility(View.VISIBLE);
                    Animation inAnimation = AnimationUtils.loadAnimation(this, R.anim.view_enter);
                    llMenu.startAnimation(inAnimation);
                }
                break;
            case R.id.tv_very_satisfied:
                highlightSortTab(tvVerySatisfied);
                sortKey = bestCommentRateSortKey;
                requestFirstPage();
                break;
            case R.id.tv_group_count:
                highlightSortTab(tvGroupCount);
                sortKey = tourCountSortKey;
                requestFirstPage();
                break;
            case R.id.tv_work_year:
                highlightSortTab(tvWorkYear);
                sortKey = workYearSortKey;
                requestFirstPage();
                break;
            // Each filter row marks its own check icon, closes the menu with the exit animation
            // and reloads page 0 with its guideLevel.
            case R.id.rl_all:
                highlightFilterIcon(ivAllCheack);
                llMenu.setVisibility(View.GONE);
                Animation outAnimation1 = AnimationUtils.loadAnimation(this, R.anim.view_exist);
                llMenu.startAnimation(outAnimation1);

                guideLevel = -1;
                requestFirstPage();
                break;
            case R.id.rl_top:
                highlightFilterIcon(ivTopCheack);
                llMenu.setVisibility(View.GONE);
                Animation outAnimation2 = AnimationUtils.loadAnimation(this, R.anim.view_exist);
                llMenu.startAnimation(outAnimation2);

                guideLevel = 9;
                requestFirstPage();
                break;
            case R.id.rl_five:
                highlightFilterIcon(ivFiveCheack);
                llMenu.setVisibility(View.GONE);
                Animation outAnimation3 = AnimationUtils.loadAnimation(this, R.anim.view_exist);
                llMenu.startAnimation(outAnimation3);

                guideLevel = 3;
                requestFirstPage();
                break;
            case R.id.rl_four:
                highlightFilterIcon(ivFourCheack);
                llMenu.setVisibility(View.GONE);
                Animation outAnimation4 = AnimationUtils.loadAnimation(this, R.anim.view_exist);
                llMenu.startAnimation(outAnimation4);

                guideLevel = 2;
                requestFirstPage();
                break;

            case R.id.local_guide:

                highlightFilterIcon(ivLocalGuide);
                llMenu.setVisibility(View.GONE);
                Animation outAnimation5 = AnimationUtils.loadAnimation(this, R.anim.view_exist);
                llMenu.startAnimation(outAnimation5);

                guideLevel = 1;
                requestFirstPage();

                break;
        }
    }

    /**
     * Resets all five filter icons to the plain background before marking the clicked one, so
     * exactly one shows the check.
     */
    private void highlightFilterIcon(ImageView clickedView) {
        ivAllCheack.setImageResource(R.drawable.common_white_bg);
        ivTopCheack.setImageResource(R.drawable.common_white_bg);
        ivFiveCheack.setImageResource(R.drawable.common_white_bg);
        ivFourCheack.setImageResource(R.drawable.common_white_bg);
        ivLocalGuide.setImageResource(R.drawable.common_white_bg);
        clickedView.setImageResource(R.drawable.find_cheack);
    }

    /**
     * Greys all three sort tabs, then darkens the tapped one.
     */
    private void highlightSortTab(TextView tv) {
        tvVerySatisfied.setTextColor(ContextCompat.getColor(this,R.color.color_8d8d8d));
        tvGroupCount.setTextColor(ContextCompat.getColor(this,R.color.color_8d8d8d));
        tvWorkYear.setTextColor(ContextCompat.getColor(this,R.color.color_8d8d8d));
        tv.setTextColor(ContextCompat.getColor(this,R.color.color_333333));
    }

    /**
     * Starts the search again from the first page, whose rows replace the list.
     */
    private void requestFirstPage() {
        // Only pageIndex is reset here; the adapter's rows are replaced later, when handleResponse
        // sees page 0.
        pageIndex = 0;
        requestGuides();
    }

    /**
     * Builds the response callback, reads the keyword and sends the request for the current
     * pageIndex; with pageIndex 2 and pageSize 20 the offset is 40.
     */
    private void requestGuides() {
        WeakActivityListener<String> listener = new WeakActivityListener<String>(this) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // Every response clears both the refresh spinner and the loading flag; an empty
                // response string is otherwise ignored.
                swipeLayout.setRefreshing(false);
                loading = false;
                if (!TextUtils.isEmpty(response)) {
                    handleResponse(response);
                }
            }
        };

        // The keyword is read again from the input on every request, so text typed without
        // pressing search still applies to later sort, filter and paging requests.
        if (!TextUtils.isEmpty(etInput.getText())){
            keyword = etInput.getText().toString();
        }else {
            keyword = "";
        }

        // The request asks for pageSize rows, starting at the offset of the current pageIndex.
        TouristApi.searchGuides(this, sortKey, guideLevel, keyword, pageIndex * pageSize, pageSize, listener);
    }


    /**
     * Code 0 unwraps the data field twice to reach the row array; any other code shows the message
     * field as a toast.
     */
    private void handleResponse(String response) {
        int resultCode = JsonUtils.parseCode(response);
        if (resultCode == 0) {
            String contentJson = JsonUtils.getDataField(response);
            String dataJson = JsonUtils.getDataField(contentJson);
            List<GuideTouristsUserEntity> list = JsonUtils.parseListWithGson(dataJson, GuideTouristsUserEntity.class);
            // A null list shows the empty view only on page 0; on later pages nothing changes.
            if (list == null) {
                if (pageIndex == 0) {
                    noData.setVisibility(View.VISIBLE);
                }
            } else {
                // A short page ends paging: 13 rows against pageSize 20 sets hasMore false, while
                // exactly 20 keeps it true, so a total that is a multiple of 20 needs one more
                // request that comes back empty.
                if (list.size() < pageSize) {
                    hasMore = false;
                } else {
                    hasMore = true;
                }

                if (pageIndex == 0) {
                    if (list.size() <= 0) {
                        noData.setVisibility(View.VISIBLE);
                    } else {
                        noData.setVisibility(View.GONE);
                    }
                    // false replaces the adapter's rows; on later pages true appends them, and an
                    // empty later page is skipped.
                    adapter.setGuides(list, false);
                } else {
                    if (list.size() > 0) {
                        adapter.setGuides(list, true);
                    }
                }

            }
        } else {
            String message = JsonUtils.getMessageField(response);
            ToastUtils.showToast(this, message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be bound before setupViews touches them, and setupViews must create the
        // adapter before a response can reach handleResponse.
        setContentView(R.layout.find_serch_guide_layout);
        ButterKnife.bind(this);
        StatusBarUtils.setStatusBarColor(this,R.color.ffffff);
        setupViews();
        // The first load runs with pageIndex 0, a null sortKey, guideLevel -1 and whatever the
        // input holds.
        requestGuides();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
