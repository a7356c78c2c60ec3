package com.talvovia.tourists.message;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.entity.AdvisorEntity;
import com.talvovia.tourists.entity.CustomerEntity;
import com.talvovia.tourists.entity.FriendEntity;
import com.talvovia.tourists.entity.PersonEntity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.utils.LoginUtils;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.view.LoadingDialog;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.BaseEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds and adds a contact; the "type" extra says which: 客户 (an advisor's customers, by name or
 * phone; a phone number with no account can be added ahead), 好友 (friends, by phone number) or
 * 旅行顾问 (trip advisors, by name). An add answers RESULT_OK and posts
 * an ADD event, so the lists showing contacts reload.
 */
public class SearchAddActivity extends BaseActivity implements View.OnClickListener {

    public static final String CUSTOMER = "客户";
    public static final String FRIEND = "好友";
    public static final String ADVISOR = "旅行顾问";

    private static final int PAGE_SIZE = 20;

    private EditText etSearch;
    private RecyclerView recyclerView;
    private SearchResultAdapter adapter;
    private String type;
    private String searchKey = "";
    private boolean emptyViewSet;
    private boolean adding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_add);
        type = getIntent().getStringExtra("type");
        if (type == null) {
            type = FRIEND;
        }
        initToolbar("添加" + type);

        etSearch = findView(R.id.et_search);
        findViewAndClick(R.id.tv_search, this);
        switch (type) {
            case CUSTOMER:
                etSearch.setHint("输入客户姓名或手机号");
                break;
            case ADVISOR:
                etSearch.setHint("输入旅行顾问姓名");
                break;
            default:
                etSearch.setHint("输入好友手机号");
                break;
        }

        recyclerView = findView(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchResultAdapter(new ArrayList<PersonEntity>());
        recyclerView.setAdapter(adapter);
        adapter.setListener(new SearchResultAdapter.OnSearchActionListener() {
            @Override
            public void onFriendAdd(int userId, int userType) {
                if (startAdd()) {
                    TouristApi.addFriend(SearchAddActivity.this, userId, userType, addListener());
                }
            }

            @Override
            public void onAdvisorAdd(long userId) {
                // Type 1: the logged-in tourist takes this advisor as own.
                if (startAdd()) {
                    TouristApi.addTripAdvisorEntry(SearchAddActivity.this, userId, 1, addListener());
                }
            }

            @Override
            public void onCustomerAdd(long userId, String mobile) {
                // Customers are added by phone number, with an account (userId) or ahead of one.
                if (startAdd()) {
                    TouristApi.addTripAdvisorTourist(SearchAddActivity.this, mobile, addListener());
                }
            }
        });
        if (!FRIEND.equals(type)) {
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    search(adapter.getData().size());
                }
            }, recyclerView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                searchKey = etSearch.getText().toString().trim();
                if (TextUtils.isEmpty(searchKey)) {
                    ToastUtils.showToast(this, "请输入搜索内容");
                    return;
                }
                LoginUtils.hideSoftInput(this, etSearch);
                search(0);
                LoadingDialog.showLoading(this);
                break;
        }
    }

    /** The results from offset start on; 0 starts a new search. */
    private void search(final int start) {
        WeakActivityListener<String> listener = new WeakActivityListener<String>(this) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (isFinishing()) return;
                LoadingDialog.hideLoading(SearchAddActivity.this);
                if (!emptyViewSet) {
                    emptyViewSet = true;
                    adapter.setEmptyView(R.layout.item_search_result_rv_empty, recyclerView);
                }
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast(SearchAddActivity.this, "获取数据出错");
                    adapter.loadMoreFail();
                    return;
                }
                if (JsonUtils.parseCode(response) != 0) {
                    ToastUtils.showToast(SearchAddActivity.this, JsonUtils.getMessageField(response));
                    if (start == 0) {
                        adapter.setNewData(new ArrayList<PersonEntity>());
                    }
                    adapter.loadMoreFail();
                    return;
                }
                showResults(start, JsonUtils.getDataField(response));
            }
        };
        switch (type) {
            case CUSTOMER:
                TouristApi.fetchTouristPage(this, searchKey, start, PAGE_SIZE, listener);
                break;
            case ADVISOR:
                TouristApi.fetchTripAdvisorPage(this, searchKey, start, PAGE_SIZE, listener);
                break;
            default:
                TouristApi.searchFriendByMobile(this, searchKey, listener);
                break;
        }
    }

    private void showResults(int start, String data) {
        List<PersonEntity> results = new ArrayList<>();
        switch (type) {
            case CUSTOMER:
                // A page: data.data holds the customers.
                results.addAll(JsonUtils.parseListWithGson(JsonUtils.getDataField(data), CustomerEntity.class));
                if (start == 0 && results.isEmpty() && searchKey.length() == 11 && TextUtils.isDigitsOnly(searchKey)) {
                    // No account has this number yet: offered to be added ahead (userId 0).
                    CustomerEntity customer = new CustomerEntity();
                    customer.setName(searchKey);
                    customer.setMobile(searchKey);
                    results.add(customer);
                }
                break;
            case ADVISOR:
                results.addAll(JsonUtils.parseListWithGson(JsonUtils.getDataField(data), AdvisorEntity.class));
                break;
            default:
                // The one user with that phone number.
                FriendEntity friend = TextUtils.isEmpty(data) ? null : JsonUtils.fromJson2(data, FriendEntity.class);
                if (friend != null) {
                    results.add(friend);
                }
                break;
        }
        if (start == 0) {
            adapter.setNewData(results);
        } else {
            adapter.addData(results);
        }
        if (results.size() < PAGE_SIZE) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    /** False while an add is under way. */
    private boolean startAdd() {
        if (adding) {
            ToastUtils.showToast(this, "正在请求操作请稍后!");
            return false;
        }
        adding = true;
        LoadingDialog.showLoading(this);
        return true;
    }

    private WeakActivityListener<String> addListener() {
        return new WeakActivityListener<String>(this) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (isFinishing()) return;
                adding = false;
                LoadingDialog.hideLoading(SearchAddActivity.this);
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast(SearchAddActivity.this, "添加失败,请稍后再试");
                } else if (JsonUtils.parseCode(response) == 0) {
                    ToastUtils.showToast(SearchAddActivity.this, "添加成功");
                    EventBus.getDefault().post(new BaseEvent(BaseEvent.Type.ADD));
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtils.showToast(SearchAddActivity.this, JsonUtils.getMessageField(response));
                }
            }
        };
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
