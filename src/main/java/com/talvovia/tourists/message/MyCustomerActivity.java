/*
 * Shows the user's customers split into six groups: a horizontal strip of group tabs with a count
 * on each, and a vertical list of the customers in the chosen group. Every refresh goes through
 * loadData, which calls TouristApi.fetchMyTourists for one group type and, when asked, rebuilds
 * the tabs and the total from counts in the same response. Tapping a tab reloads only the list. A
 * successful add, or a matching bus event, reloads the type 0 group together with the tabs. The
 * bus registration made in onCreate is undone in onDestroy.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.entity.CustomerEntity;
import com.talvovia.tourists.entity.CustomerGroupTypeEntity;
import com.talvovia.tourists.entity.GetMyCustomerDataEntity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.view.LoadingDialog;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.BaseEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("AlibabaClassNamingShouldBeCamel")
public class MyCustomerActivity extends BaseActivity {

    /**
     * Request code that ties the search screen started from the add button to the reload in
     * onActivityResult.
     */
    public static final int RC_ADD_CUSTOMER = 1001;
    /**
     * Intent extra key for the group type to open with; when the extra is absent, type 0 is used.
     */
    public static final String GROUP_TYPE = "group_type";

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.rv_customer_group_type)
    RecyclerView rvCustomerGroupType;
    @BindView(R.id.tv_customer_num)
    TextView tvCustomerNum;
    @BindView(R.id.tv_group_num)
    TextView tvGroupNum;
    @BindView(R.id.rv_group)
    RecyclerView rvCustomerGroup;

    private CustomerGroupTypeAdapter customerGroupTypeAdapter;
    private CustomerAdapter customerGroupAdapter;

    private int customerGroupType;
    /**
     * Group type codes 0 to 5, each equal to its own position, so a tab position and a type code
     * can be used for each other in loadData and the tab listener.
     */
    private List<Integer> groupType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_customer);
        // Read before loadData below, which uses it both as the requested type and as the index of
        // the tab to mark selected.
        customerGroupType = getIntent().getIntExtra(GROUP_TYPE, 0);
        ButterKnife.bind(this);
        // Registered once here and released in onDestroy; onEvent is reached through this
        // registration.
        EventBus.getDefault().register(this);
        groupType = Arrays.asList(0, 1, 2, 3, 4, 5);
        initView();
        // The first load always rebuilds the header, so the tab strip is filled before any tab can
        // be tapped.
        loadData(customerGroupType, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the search screen triggers a refresh; any other result
        // leaves the current group and tabs as they are.
        if (requestCode == RC_ADD_CUSTOMER && resultCode == RESULT_OK) {
            // Resets to type 0 and rebuilds the tabs, so the counts are fetched again and the
            // selection moves back to the first tab.
            loadData(groupType.get(0), true);
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_add:
                Intent intent = new Intent(this, SearchAddActivity.class);
                intent.putExtra("type", "客户");
                startActivityForResult(intent, RC_ADD_CUSTOMER);
                break;
        }
    }

    private void initView() {
        rvCustomerGroupType.setHasFixedSize(true);
        rvCustomerGroupType.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Both adapters start with no data; the tab adapter is filled only when loadData runs with
        // updateHeader true.
        customerGroupTypeAdapter = new CustomerGroupTypeAdapter(null);
        rvCustomerGroupType.setAdapter(customerGroupTypeAdapter);
        customerGroupTypeAdapter.setListener(mGroupTypeRVItemClickListener);

        rvCustomerGroup.setHasFixedSize(true);
        rvCustomerGroup.setLayoutManager(new LinearLayoutManager(this));
        customerGroupAdapter = new CustomerAdapter(null);
        rvCustomerGroup.setAdapter(customerGroupAdapter);
        customerGroupAdapter.setOnItemClickListener(mGroupRVItemClickListener);
        // Shown in place of the list whenever the adapter holds no customers.
        customerGroupAdapter.setEmptyView(R.layout.item_search_result_rv_empty, rvCustomerGroup);
    }

    private CustomerGroupTypeAdapter.OnGroupTypeSelectListener mGroupTypeRVItemClickListener = new CustomerGroupTypeAdapter.OnGroupTypeSelectListener() {

        @Override
        public void onGroupTypeSelected(int position) {
            List<CustomerGroupTypeEntity> typeEntities = (List<CustomerGroupTypeEntity>) customerGroupTypeAdapter.getData();
            for (int i = 0; i < typeEntities.size(); i++) {
                if (i == position) {
                    typeEntities.get(i).setSelected(true);
                } else {
                    typeEntities.get(i).setSelected(false);
                }
            }
            customerGroupTypeAdapter.notifyDataSetChanged();
            rvCustomerGroupType.scrollToPosition(position);
            loadData(groupType.get(position), false);
        }
    };

    private BaseQuickAdapter.OnItemClickListener mGroupRVItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The position indexes the adapter's data list; the customer's user id is the only
            // value passed to the detail screen.
            List<CustomerEntity> data = adapter.getData();
            CustomerEntity customerEntity = data.get(position);
            Intent intent = new Intent(MyCustomerActivity.this, CustomerInfoActivity.class);
            intent.putExtra("user_id", customerEntity.getUserId());
            startActivity(intent);
        }
    };

    /**
     * Shows a loading dialog, fetches the customers of one type, and hides the dialog in the
     * callback on every outcome. With updateHeader true it also replaces all six tabs from the
     * response's counts; in either case the customer list is replaced, not appended.
     */
    private void loadData(final int type, final boolean updateHeader) {
        LoadingDialog.showLoading(this);
        TouristApi.fetchMyTourists(this, type, new WeakActivityListener(this) {
            public void handleResponse(String response) {
                // Lets the base listener see the response before it is handled here.
                super.onResponse(response);
                LoadingDialog.hideLoading(MyCustomerActivity.this);
                // An empty body shows a generic error toast and leaves both the tabs and the list
                // unchanged.
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast(MyCustomerActivity.this, "获取数据出错");
                    return;
                }
                int code = JsonUtils.parseCode(response);
                // Code 0 means success; any other code shows the response's message field and
                // changes nothing on screen.
                if (code == 0) {
                    GetMyCustomerDataEntity customerEntity = JsonUtils.fromJson2(response, GetMyCustomerDataEntity.class);
                    GetMyCustomerDataEntity.DataBean data = customerEntity.getData();
                    if (updateHeader) {
                        int total = data.getTouristNum();
                        int inPro = data.getStateOneNum();
                        int notResponse = data.getStateTwoNum();
                        int interested = data.getStateThreeNum();
                        int signUp = data.getStateFourNum();
                        int refuse = data.getStateFiveNum();
                        tvCustomerNum.setText(String.format("全部(%s)", total));
                        // Builds one tab per type in order, pairing each code with its count; for
                        // example, type 0 gets touristNum and type 5 gets stateFiveNum.
                        List<CustomerGroupTypeEntity> groupTypes = new ArrayList<>();
                        groupTypes.add(new CustomerGroupTypeEntity(groupType.get(0), total));
                        groupTypes.add(new CustomerGroupTypeEntity(groupType.get(1), inPro));
                        groupTypes.add(new CustomerGroupTypeEntity(groupType.get(2), notResponse));
                        groupTypes.add(new CustomerGroupTypeEntity(groupType.get(3), interested));
                        groupTypes.add(new CustomerGroupTypeEntity(groupType.get(4), signUp));
                        groupTypes.add(new CustomerGroupTypeEntity(groupType.get(5), refuse));
                        // The requested type is used as the list index here, which works because
                        // groupType holds 0 to 5 in order; a type outside 0 to 5 would throw.
                        groupTypes.get(type).setSelected(true);
                        customerGroupTypeAdapter.setNewData(groupTypes);
                        rvCustomerGroupType.scrollToPosition(type);
                    }
                    List<CustomerEntity> customers = data.getTourists();
                    // Replaces the previous group's customers rather than adding to them.
                    customerGroupAdapter.setNewData(customers);

                } else {
                    String message = JsonUtils.getMessageField(response);
                    ToastUtils.showToast(MyCustomerActivity.this, message);
                }
            }

            // Hands the raw response over to the typed handler
            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the destroyed activity no longer receives
        // bus events.
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("unused")
    public void onEvent(BaseEvent event) {
        if (event.getEventType() == BaseEvent.Type.CHOOSE_TIME_AND_DESTINATION) {
            loadData(groupType.get(0), true);
        }
    }
}
