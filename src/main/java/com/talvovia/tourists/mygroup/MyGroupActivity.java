/*
 * Shows a list of tour groups, either the signed-in user's own or, when a tourist id arrives in
 * the intent, another tourist's. onCreate reads the extras, builds the adapter over the shared
 * groupEntities list, and then requests the matching endpoint while a loading dialog is shown.
 * Each response callback hides the dialog and passes the JSON to dealData (replace) or
 * dealOtherTouristData (append), which refresh the adapter and toggle the empty view. Row taps
 * open the trip map, the introduction, or an attachment web page. When IS_CUSTOMER_GROUP_LIST is
 * set, a row tap instead returns the chosen group to the caller.
 */
package com.talvovia.tourists.mygroup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.entity.GroupEntity;
import com.talvovia.tourists.find.TravelIntroduceActivity;
import com.talvovia.tourists.find.TravelMapActivity;
import com.talvovia.tourists.http.ServerUrls;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.utils.DateUtils;
import com.talvovia.tourists.utils.ImageLoader;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.view.LoadingDialog;
import com.talvovia.tourists.view.adapter.CommonViewHolder;
import com.talvovia.tourists.view.adapter.SimpleRecyclerAdapter;
import com.talvovia.tourists.web.CommonWebViewActivity;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.BaseEvent;

import java.util.ArrayList;
import java.util.List;

public class MyGroupActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Backing list shared with the adapter by reference. Changes made here become visible only
     * after notifyDataSetChanged().
     */
    private List<GroupEntity> groupEntities;

    private GroupListAdapter myGroupListAdapter;

    /**
     * GROUP_IMAGE, GROUP_NAME, GROUP_DATE and GROUP_ID are result keys written by finishWithGroup.
     * TOURIST_ID and IS_CUSTOMER_GROUP_LIST are read as input extras.
     */
    public static final String GROUP_IMAGE = "group_image";
    public static final String TOURIST_ID = "tourist_id";
    public static final String IS_CUSTOMER_GROUP_LIST = "customer";
    public static final String GROUP_NAME = "group_name";
    public static final String GROUP_DATE = "group_date";
    public static final String GROUP_ID = "group_id";
    @BindView(R.id.no_data)
    LinearLayout noData;
    private Context context;
    /**
     * -1 (the default when the TOURIST_ID extra is absent) means the user's own list. Any other
     * value is another tourist's id.
     */
    private int toursitId;
    /**
     * Kept from getIntent() so that finishWithGroup can reuse it as the result intent. The result
     * therefore carries the original extras alongside the group keys.
     */
    private Intent intent;
    private boolean isCustomerGroupList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mygroup_activity_layout);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // The list must exist before initView hands it to the adapter. initData must run before
        // initView because the toolbar title depends on toursitId.
        groupEntities = new ArrayList<>();
        context = this;
        initData();
        initView();
        // The own list loads through fetchTouristTours and another tourist's list through
        // fetchMyTours with that id.
        if (toursitId == -1) {
            getData();
        } else {
            getOtherToursitData();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_my_group, menu);
        MenuItem menuItem = menu.findItem(R.id.add_group);
        // Adding a group is offered only on the user's own list.
        if (toursitId == -1) {
            menuItem.setVisible(true);
        } else {
            menuItem.setVisible(false);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this by method name and parameter type. It reloads through getData()
     * only on the user's own list, and dealData() replaces the list, so there are no duplicates.
     */
    public void onEvent(BaseEvent event) {
        if (event.getEventType() == BaseEvent.Type.ADDGROUP_SUCESS && toursitId == -1) {
            getData();
        }
    }

    private void initData() {
        intent = getIntent();
        // Read once here. Later code branches on toursitId == -1 throughout.
        toursitId = intent.getIntExtra(TOURIST_ID, -1);
        // Defaults to false, in which case row taps navigate instead of returning a result.
        isCustomerGroupList = intent.getBooleanExtra(IS_CUSTOMER_GROUP_LIST, false);
    }

    private void initView() {
        if (toursitId == -1) {
            initToolbar("我的参团");
        } else {
            initToolbar("客户的参团");
        }
        myGroupListAdapter = new GroupListAdapter(this, R.layout.mygroup_list_item_layout,
                groupEntities);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(myGroupListAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.add_group) {
            startActivity(new Intent(this, AddGroupByNameActivity.class));
        }
        // The super call still runs after finish() or startActivity, so the base class sees every
        // item.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the loading dialog after the request is issued. The callback hides it whatever the
     * outcome.
     */
    private void getData() {
        WeakActivityListener weakActivityListener=new WeakActivityListener(MyGroupActivity.this) {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                LoadingDialog.hideLoading(MyGroupActivity.this);
                // Skips touching views once the activity is finishing. An empty body counts as an
                // error: it shows the empty view and a toast.
                if (!isFinishing()) {
                    if (TextUtils.isEmpty((String) response)) {
                        noData.setVisibility(View.VISIBLE);
                        ToastUtils.showToast(MyGroupActivity.this, "获取数据出错,请稍后再试");
                    } else {
                        dealData((String) response);
                    }
                }
            }
        };
        TouristApi.fetchTouristTours(this, weakActivityListener);
        LoadingDialog.showLoading(this);
    }

    /**
     * Same flow as getData, except that the request carries toursitId and the success path appends
     * through dealOtherTouristData.
     */
    private void getOtherToursitData() {
        WeakActivityListener weakActivityListener=new WeakActivityListener(MyGroupActivity.this) {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                LoadingDialog.hideLoading(MyGroupActivity.this);
                if (!isFinishing()) {
                    if (TextUtils.isEmpty((String) response)) {
                        noData.setVisibility(View.VISIBLE);
                        ToastUtils.showToast(MyGroupActivity.this, "获取数据出错,请稍后再试");
                    } else {
                        dealOtherTouristData((String) response);
                    }
                }
            }
        };
        TouristApi.fetchMyTours(this, toursitId,weakActivityListener);
        LoadingDialog.showLoading(this);
    }

    private void dealOtherTouristData(String response) {
        // Code 0 means success. Any other code shows the response's message field as a toast and
        // leaves the list unchanged.
        if (JsonUtils.parseCode(response) == 0) {
            // For this endpoint the list sits under data.tours, not directly under data.
            String listData = JsonUtils.getStringField(JsonUtils.getDataField(response), "tours");
            List<GroupEntity> tempGroupEntities = JsonUtils.parseListWithGson(listData,
                    GroupEntity.class);
            // A null parse result shows the empty view and leaves the list untouched. An empty
            // list shows it too, and is still added, which adds nothing.
            if (tempGroupEntities == null) {
                noData.setVisibility(View.VISIBLE);
            } else {
                if (tempGroupEntities.size() <= 0) {
                    noData.setVisibility(View.VISIBLE);
                } else {
                    noData.setVisibility(View.GONE);
                }
                // Appends without clearing. This is called once, from onCreate, on an empty list.
                groupEntities.addAll(tempGroupEntities);
                myGroupListAdapter.notifyDataSetChanged();
            }
        } else {
            ToastUtils.showToast(this, JsonUtils.getMessageField(response));
        }
    }

    private void dealData(String response) {
        if (JsonUtils.parseCode(response) == 0) {
            // Here data itself is the array of groups.
            List<GroupEntity> tempGroupEntities = JsonUtils.parseListWithGson(JsonUtils.getDataField
                            (response),
                    GroupEntity.class);
            if (tempGroupEntities == null) {
                noData.setVisibility(View.VISIBLE);
            } else {
                if (tempGroupEntities.size() <= 0) {
                    noData.setVisibility(View.VISIBLE);
                } else {
                    noData.setVisibility(View.GONE);
                }
                // Cleared before adding, so a reload triggered by onEvent replaces the rows rather
                // than stacking them.
                groupEntities.clear();
                groupEntities.addAll(tempGroupEntities);
                myGroupListAdapter.notifyDataSetChanged();
            }
        } else {
            ToastUtils.showToast(this, JsonUtils.getMessageField(response));
        }
    }

    class GroupListAdapter extends SimpleRecyclerAdapter<GroupEntity> {

        public GroupListAdapter(Context context, int layoutResId,
                                List<GroupEntity> datas) {
            super(context, layoutResId, datas);
        }

        @Override
        protected void bindItem(CommonViewHolder holder, final GroupEntity entity) {
            // An empty logo sets the default head directly. Otherwise the loader gets the same
            // drawable as its fallback.
            if (TextUtils.isEmpty(entity.getLogo())) {
                holder.getImageView(R.id.iv_dead).setImageResource(R.drawable.me_default_head);
            } else {
                ImageLoader.loadImageWithFallback(context, entity.getLogo(), holder.getImageView
                                (R.id.iv_dead),
                        R.drawable.me_default_head);
            }
            holder.getTextView(R.id.tv_group_name).setText(entity.getTourName());
            // The text is the formatted start date, then 至, then the formatted end date. The same
            // string is passed to finishWithGroup as GROUP_DATE.
            final String date = DateUtils.formatDate(entity.getStartDate()) + " 至 " +
                    DateUtils.formatDate(entity.getEndDate());
            holder.getTextView(R.id.time).setText(date);
            RelativeLayout rl_group = (RelativeLayout) holder.getView(R.id.rl_group);
            RelativeLayout rl_trip_map = (RelativeLayout) holder.getView(R.id.rl_trip_map);
            RelativeLayout rl_trip_introduce = (RelativeLayout) holder.getView(R.id.rl_trip_introduce);
            RelativeLayout rl_trip_book = (RelativeLayout) holder.getView(R.id.rl_trip_book);
            rl_trip_map.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTravelMap(entity.getId());
                }
            });
            rl_trip_introduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, TravelIntroduceActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", entity.getTourName());
                    // Only the start date goes to the introduction screen, under "date".
                    bundle.putString("date", DateUtils.formatDate(entity.getStartDate()));
                    bundle.putString("trip_id", entity.getId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            // Without an attachment path the row is disabled, and a disabled view does not deliver
            // clicks, so openAttachment is never reached with an empty path.
            if (TextUtils.isEmpty(entity.getTourAttachment())) {
                rl_trip_book.setEnabled(false);
            } else {
                rl_trip_book.setEnabled(true);
                rl_trip_book.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openAttachment(entity);
                    }
                });
            }
            // Route info decides whether the map and introduction rows are usable and what a tap
            // on the whole row does. In either case a customer list returns the group as the
            // result first.
            if (TextUtils.isEmpty(entity.getRouteInfo())) {
                rl_trip_map.setEnabled(false);
                rl_trip_introduce.setEnabled(false);
                rl_group.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isCustomerGroupList) {
                            finishWithGroup(entity, date);
                        } else {
                            // With no route info, a non-customer row tap only shows a toast.
                            ToastUtils.showToast(MyGroupActivity.this, "暂无行程信息");
                        }
                    }
                });
            } else {
                rl_trip_map.setEnabled(true);
                rl_trip_introduce.setEnabled(true);
                rl_group.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isCustomerGroupList) {
                            finishWithGroup(entity, date);
                        } else {
                            openTravelMap(entity.getId());
                        }
                    }
                });
            }
        }

        private void openAttachment(GroupEntity entity) {
            // The title is the file name up to its last dot, e.g. "plan.v2.pdf" becomes "plan.v2".
            // A name without a dot is used as is, and an empty name gives "".
            String title = "";
            if(!TextUtils.isEmpty(entity.getFileName())){
                if(entity.getFileName().contains(".")){
                    int lastDotPosition=entity.getFileName().lastIndexOf(".");
                    title=entity.getFileName().substring(0,lastDotPosition);
                }else{
                    title=entity.getFileName();
                }
            }
            Intent intent = new Intent(context, CommonWebViewActivity.class);
            intent.putExtra("title", title);
            // The attachment path is appended to the server base URL as stored, with no separator
            // added.
            intent.putExtra("url", ServerUrls.url+entity.getTourAttachment());
            startActivity(intent);
        }

        /**
         * 如果是客户的参团列表，则将选择的参团作为结果返回并关闭页面
         */
        private void finishWithGroup(GroupEntity entity, String date) {
            Bundle bundle = new Bundle();
            bundle.putString(GROUP_IMAGE, entity.getLogo());
            bundle.putString(GROUP_NAME, entity.getTourName());
            bundle.putString(GROUP_DATE, date);
            bundle.putString(GROUP_ID, entity.getId());
            // The extras are written into the activity's original intent, not a new one, before it
            // is set as the result.
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }

        private void openTravelMap(String tripId) {
            Intent intent = new Intent(context, TravelMapActivity.class);
            Bundle bundle = new Bundle();
            // The map screen receives only the trip id, under "trip_id".
            bundle.putString("trip_id", tripId);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
