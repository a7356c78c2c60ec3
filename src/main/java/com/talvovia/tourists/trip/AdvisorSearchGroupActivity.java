/*
 * Lets the user search tour groups by a phone-or-name keyword and an optional date, shows the
 * results page by page, and toggles following a group from each row. search resets the page
 * counter and calls loadGroups, which the adapter's load-more callback also calls for later pages.
 * Each successful response either replaces or appends rows and advances pageIndex. Follow taps
 * pass a 500 ms guard and then call followGroup or unfollowGroup, whose responses update that
 * row's follow flag in place. Every request shows the loading dialog, and its callback hides it.
 * Tapping a row opens that group's detail screen.
 */
package com.talvovia.tourists.trip;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.entity.GroupEntity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.utils.DateUtils;
import com.talvovia.tourists.utils.GroupNavigator;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.view.LoadingDialog;

import java.util.Calendar;
import java.util.List;

public class AdvisorSearchGroupActivity extends BaseActivity {
    @BindView(R.id.et_phone_or_name)
    EditText etPhoneOrName;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_search)
    TextView tvSearch;

    /**
     * Built anew on each calendar tap, so no state carries over between openings.
     */
    private DatePickerDialog datePickerDialog;
    private long selectedDateMillis;  //单位毫秒

    @BindView(R.id.rv_result)
    RecyclerView rvResult;

    @BindView(R.id.tv_search_result)
    TextView tvSearchResult;

    private SearchGroupAdapter adapter;
    /**
     * Zero-based page for the next request. search sets it to 0 and each successful load adds one,
     * so a failed load retries the same page.
     */
    private int pageIndex;
    /**
     * Time of the last follow tap, recorded whether or not that tap was acted on.
     */
    private long lastFollowClickTime;
    /**
     * Captured only when search runs, so later load-more pages keep using it even if the text box
     * has changed since.
     */
    private String searchKeyword;
    /**
     * Assigned by getEmptyView, so initRecyclerView must run before any search response arrives,
     * or the no-result text cannot be set.
     */
    private TextView emptyTextView;


    private View getEmptyView() {
        View view = LayoutInflater.from(this).inflate(R.layout.item_rv_empty, null);
        emptyTextView = (TextView) view.findViewById(R.id.tv_empty);
        return view;
    }

    SearchGroupAdapter.OnFollowClickListener followListener = new SearchGroupAdapter.OnFollowClickListener() {
        @Override
        public void onFollowClick(GroupEntity model) {
            long time = System.currentTimeMillis();
            // lastFollowClickTime is updated even for ignored taps, so a burst of taps is handled
            // only once. After an accepted tap, taps 300 ms and then 400 ms later are both
            // dropped, since each gap is measured from the tap just before it.
            if (time - lastFollowClickTime > 500L) {
                if (model.isFollow() == 1) { //已关注
                    unfollowGroup(model);
                } else {
                    followGroup(model);
                }
            }
            lastFollowClickTime = time;
        }
    };


    private void followGroup(final GroupEntity model) {
        WeakActivityListener listener = new WeakActivityListener(this) {
            // The overridden onResponse below casts the result to String and forwards it here.
            // handleResponse first passes it to the base onResponse, then hides the loading dialog
            // on every path.
            public void handleResponse(String responseString) {
                super.onResponse(responseString);
                LoadingDialog.hideLoading(AdvisorSearchGroupActivity.this);
                if (TextUtils.isEmpty(responseString)) {
                    ToastUtils.showToast(AdvisorSearchGroupActivity.this, "获取数据出错");
                    return;
                }
                int code = JsonUtils.parseCode(responseString);
                // Only code 0 changes state. Any other code leaves the row as it was and shows no
                // message.
                if (code == 0) {
                    model.setFollow(1);
                    // The row's position is looked up when the response arrives rather than stored
                    // at tap time, and only that row is redrawn with the new follow state.
                    int position = adapter.getData().indexOf(model);
                    adapter.notifyItemChanged(position);

                    ToastUtils.showToast(AdvisorSearchGroupActivity.this, "关注成功");
                }
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        };
        // The request is sent before the loading dialog is shown; the listener hides the dialog
        // once the response comes back.
        TouristApi.followTour(this, model.getId(), listener);
        LoadingDialog.showLoading(this);
    }

    /**
     * Same flow as followGroup, but on success it sets the follow flag to 0 and shows the cancel
     * message.
     */
    private void unfollowGroup(final GroupEntity model) {
        WeakActivityListener listener = new WeakActivityListener(this) {
            public void handleResponse(String responseString) {
                super.onResponse(responseString);
                LoadingDialog.hideLoading(AdvisorSearchGroupActivity.this);
                if (TextUtils.isEmpty(responseString)) {
                    ToastUtils.showToast(AdvisorSearchGroupActivity.this, "获取数据出错");
                    return;
                }
                int code = JsonUtils.parseCode(responseString);
                if (code == 0) {
                    model.setFollow(0);
                    int position = adapter.getData().indexOf(model);
                    adapter.notifyItemChanged(position);

                    ToastUtils.showToast(AdvisorSearchGroupActivity.this, "取消成功");
                }
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        };
        TouristApi.unfollowTour(this, model.getId(), listener);
        LoadingDialog.showLoading(this);
    }

    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The adapter passed in is the list's own adapter, whose rows are GroupEntity objects.
            GroupEntity entity = (GroupEntity) adapter.getData().get(position);
            GroupNavigator.openGroupDetail(AdvisorSearchGroupActivity.this, entity.getId());
        }
    };


    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        // The adapter fires this when the list is scrolled to its end and load more has not been
        // ended; loadGroups then asks for page pageIndex.
        @Override
        public void onLoadMoreRequested() {
            loadGroups();
        }
    };


    private void initRecyclerView() {
        rvResult.setHasFixedSize(true);
        // Starts with no data, so the empty view shows until a search returns rows.
        adapter = new SearchGroupAdapter(null);
        adapter.setFollowListener(followListener);
        adapter.setOnItemClickListener(itemClickListener);
        // Passing rvResult lets the adapter watch that list's scrolling to decide when to request
        // the next page.
        adapter.setOnLoadMoreListener(loadMoreListener, rvResult);
        adapter.setEmptyView(getEmptyView());
        rvResult.setLayoutManager(new LinearLayoutManager(this));
        rvResult.setAdapter(adapter);
    }


    private void showDatePicker() {
        // The dialog opens on today's date every time, not on the date picked before.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        datePickerDialog = new DatePickerDialog(this, R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                // Calendar.set does not touch the millisecond field, so the stored time can be up
                // to 999 ms past midnight. The division by 1000 in loadGroups drops that
                // remainder.
                calendar.set(year, month, dayOfMonth, 0, 0, 0);
                selectedDateMillis = calendar.getTimeInMillis();
                tvDate.setText(DateUtils.formatDate(String.valueOf(selectedDateMillis)));
                tvDate.setTextColor(getResources().getColor(R.color.color_333333));
            }
        }, year, month, day);
        datePickerDialog.show();
    }


    private void search() {
        // An empty keyword is not rejected here and is sent as it is.
        searchKeyword = etPhoneOrName.getText().toString().trim();
        pageIndex = 0;    //加载第一页数据
        loadGroups();

    }



    private void loadGroups() {
        WeakActivityListener listener = new WeakActivityListener(this) {
            public void handleResponse(String responseString) {
                super.onResponse(responseString);
                // The result label becomes visible on the first response of any kind and is never
                // hidden again.
                tvSearchResult.setVisibility(View.VISIBLE);
                LoadingDialog.hideLoading(AdvisorSearchGroupActivity.this);
                if (TextUtils.isEmpty(responseString)) {
                    // loadMoreFail lets the user retry from the list footer, and pageIndex is left
                    // unchanged.
                    adapter.loadMoreFail();
                    ToastUtils.showToast(AdvisorSearchGroupActivity.this, "获取数据出错");
                    return;
                }
                int code = JsonUtils.parseCode(responseString);
                if (code == 0) {
                    // The payload is nested: the response's data field holds an object whose own
                    // "data" field is the JSON array of groups.
                    String data = JsonUtils.getDataField(responseString);
                    String itemsJson = JsonUtils.getStringField(data, "data");
                    List<GroupEntity> list = JsonUtils.parseList(itemsJson, GroupEntity.class);
                    // pageIndex is read when the response arrives. A value of 0 means a fresh
                    // search, so the rows replace the list; any other value appends them.
                    if (pageIndex == 0) {
                        adapter.setNewData(list);
                    } else {
                        adapter.addData(list);
                    }

                    // A page shorter than the page size of 10 means there is nothing more to load.
                    // For example, 7 rows ends load more, while exactly 10 rows allows another
                    // request, which may come back empty.
                    if (list.size() < 10) {
                        adapter.loadMoreEnd();
                    } else {
                        adapter.loadMoreComplete();
                    }

                    // Only the message is changed here; the adapter itself shows the empty view
                    // whenever it holds no rows.
                    if (list.isEmpty()) {
                        emptyTextView.setText(getString(R.string.search_group_no_result));
                    }

                    pageIndex++;
                } else {
                    adapter.loadMoreFail();
                    String error = JsonUtils.getMessageField(responseString);
                    ToastUtils.showToast(AdvisorSearchGroupActivity.this, error);
                }
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        };
        // The offset is pageIndex times 10 with a count of 10, so page 2 asks for rows 20 to 29.
        // The date is sent in seconds and is 0 when no date has been picked.
        TouristApi.searchTripAdvisorTours(this, searchKeyword, selectedDateMillis/1000L, pageIndex * 10, 10, listener);
        LoadingDialog.showLoading(this);
    }


    @OnClick({R.id.iv_back, R.id.tv_my_follow_group, R.id.iv_choose_calendar, R.id.tv_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_my_follow_group:
                Intent intent = new Intent(this, MyFollowGroupActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_choose_calendar:
                showDatePicker();
                break;
            case R.id.tv_search:
                search();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advisor_search_group);
        ButterKnife.bind(this);
        // Must follow ButterKnife.bind, because it uses the bound rvResult.
        initRecyclerView();
    }
}
