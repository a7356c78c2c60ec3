/*
 * Shows the signed-in user's tour groups in a pull-to-refresh list, or a login panel when there is
 * no current user. onViewCreated registers for EventBus events and calls initUserView, which sets
 * the no-network banner and, for a user, builds the list in initView and then calls getData.
 * getData either replays the cached response from preferences when offline, or fetches through
 * TouristApi and caches the raw reply; both paths end in dealData, which parses the reply and
 * fills the adapter. The isLoading flag is shared by pull-to-refresh, the response listener and
 * onEvent, so a second fetch is not started while one is running.
 */
package com.talvovia.tourists.mygroup;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvovia.tourists.R;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.baseUi.NavigationActivity;
import com.talvovia.tourists.entity.GroupEntity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.login.LoginActivity;
import com.talvovia.tourists.utils.BitmapUtils;
import com.talvovia.tourists.utils.NetworkUtils;
import com.talvovia.tourists.utils.PreferenceUtils;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.view.LoadingDialog;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.BaseEvent;
import io.rong.imlib.model.Conversation;

import java.util.List;

public class MyGroupFragment extends Fragment {
    /**
     * Stays null until initView runs, which only happens for a signed-in user; onEvent uses that
     * null to decide whether the list still has to be built.
     */
    private GroupRecyclerAdapter myGroupListAdapter;

    @BindView(R.id.ll_unlogin)
    LinearLayout llUnlogin;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.no_data)
    LinearLayout noData;
    @BindView(R.id.ll_no_network)
    LinearLayout ll_no_network;
    @BindView(R.id.tv_nodata_message)
    TextView tv_nodata_message;
    private LinearLayoutManager layoutManager;
    /**
     * Set true right after a network request is sent and reset in its response listener; the
     * offline path in getData never sets it.
     */
    private boolean isLoading = false;
    private static String TAG = "MyGroupFragment";
    /**
     * A single invite dialog that is created on first use in showDialog and reused for later
     * invites; onDestroy cancels it and clears the field.
     */
    private Dialog dialog;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them after a
     * configuration change or process death.
     */
    public MyGroupFragment() {
    }

    /**
     * Receives clicks wired by MyGroupFragment_ViewBinding. Adding or searching for a group needs
     * a current user and shows a toast without one; the go-login button opens LoginActivity
     * without checking for a user.
     */
    @OnClick({R.id.iv_back, R.id.iv_add, R.id.btn_gologin, R.id.tv_serch})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.iv_head:
                if (TouristsApplication.getInstance().getCurrentUser() == null) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (getActivity() != null)
                        ((NavigationActivity) getActivity()).openDrawer();
                }
                break;
            case R.id.iv_add:
                if (TouristsApplication.getInstance().getCurrentUser() == null) {
                    ToastUtils.showToast(getContext(), "请先登录");
                } else {
                    Intent intent = new Intent(getContext(), AddGroupByNameActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.btn_gologin:
                Intent intent = new Intent(getContext(), LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_serch:
                if (TouristsApplication.getInstance().getCurrentUser() == null) {
                    ToastUtils.showToast(getContext(), "请先登录");
                } else {
                    Intent serchIntent = new Intent(getContext(), SerchGroupActivity.class);
                    startActivity(serchIntent);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.mygroup_layout, container, false);
        // Fills the @BindView fields and wires the click views; this must happen before
        // onViewCreated, since initUserView uses these fields at once.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroy, so a view made again for the same fragment finds
        // it registered. The events are delivered to onEvent below.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initUserView();
    }

    private void initView() {
        tv_nodata_message.setText("暂未查到您所参团\n请点击右上角加团");
        myGroupListAdapter = new GroupRecyclerAdapter(getContext());
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(myGroupListAdapter);
        // Each row offers three actions: open the details screen, open the group chat, or show an
        // invite.
        myGroupListAdapter.setListener(new GroupRecyclerAdapter.GroupRecyclerListener() {
            @Override
            public void onDetailsClick(GroupEntity entity) {
                Intent intent = new Intent(getContext(), GroupDetailsActivity.class);
                // GroupDetailsActivity receives the group id under the extra key "id".
                intent.putExtra("id", entity.getId());
                startActivity(intent);
            }

            @Override
            public void onChatClick(GroupEntity groupEntity) {
                // Chat opens only when the group has a chat group id; otherwise the tap does
                // nothing, with no message.
                if (groupEntity != null && !TextUtils.isEmpty(groupEntity.getRongcloudGid())) {
                    RongIM.getInstance().startConversation(getContext(), Conversation.ConversationType.GROUP, groupEntity.getRongcloudGid(), groupEntity.getTourName());
                }
            }

            @Override
            public void onInviteClick(GroupEntity groupEntity) {
                // Invites have three outcomes: a null entity gives an error toast, a group without
                // a join code gives a not-supported toast, and only a group with a code shows the
                // dialog.
                if (groupEntity == null) {
                    ToastUtils.showToast(getContext(), "数据出错,请稍后再试!");
                } else if (TextUtils.isEmpty(groupEntity.getJoinCode())) {
                    ToastUtils.showToast(getContext(), "该团暂不支持邀请成员");
                } else {
                    // The QR code holds the same fixed address for every group, at 450 by 450
                    // pixels; only the join code text in the dialog changes from group to group.
                    Bitmap bitmap = BitmapUtils.createQrCode("http://www.tour-invite.example/home/tourist_download/invite.html",450, 450);
                        showDialog(bitmap, groupEntity.getJoinCode());

                }
            }
        });

        swipeLayout.setColorSchemeResources(R.color.color_442c10);
        swipeLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeLayout.measure(0, 0);
        // The spinner starts before getData runs. The offline branch of getData or the response
        // listener turns it off again.
        swipeLayout.setRefreshing(true);
        // The end offset is 24dp converted to pixels using the screen density; for example, 24dp
        // at density 2.0 gives 48 pixels.
        swipeLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        // This top padding is 50 raw pixels, not dp, so its visible size changes with screen
        // density.
        swipeLayout.setPadding(0, 50, 0, 0);
        //添加下拉刷新
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull made while a fetch is running starts nothing; the spinner it shows is
                // cleared when the running fetch's response arrives.
                if (!isLoading) {
                    getData();
                }
            }
        });
    }

    /**
     * A null bitmap shows nothing. Each call inflates a new content view, so the close button and
     * the code text always belong to the group just clicked.
     */
    private void showDialog(Bitmap bitmap, String code) {
        if (bitmap != null) {
            if (dialog == null)
                dialog = new Dialog(getContext(), R.style.TripDialogStyle);
            View view = View.inflate(getContext(), R.layout.mygroup_addgroup_dialog_layout_new, null);
            view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // The join code goes into the %s slot, so a code "123456" produces a sentence that
            // contains 123456.
            String text = String.format("输入入团群号%s入团", code);
            TextView tvCode = (TextView) view.findViewById(R.id.tv_code);
            tvCode.setText(text);
            ImageView ivMa = (ImageView) view.findViewById(R.id.iv_ma);
            ivMa.setImageBitmap(bitmap);
            dialog.setContentView(view);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setAttributes(lp);
            dialog.show();
        }
    }

    /**
     * Fetches the group list, or when offline falls back to the cached copy. The cache is replayed
     * only if there is a current user, the stored DATA_USER_ID is non-empty, and that id equals
     * the current user's id. This keeps one account's cached groups from being shown to another
     * account.
     */
    private void getData() {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            if (TouristsApplication.getInstance().getCurrentUser() != null && !TextUtils.isEmpty(PreferenceUtils.getString(getContext(), "DATA_USER_ID", ""))
                    && TouristsApplication.getInstance().getCurrentUser().getId().equals(PreferenceUtils.getString(getContext(), "DATA_USER_ID", ""))) {
                String response = PreferenceUtils.getString(getContext(), "MY_GROUP", "");
                if (!TextUtils.isEmpty(response)) {
                    dealData(response);
                }
            }
            // The no-network toast appears even when cached data was just displayed.
            ToastUtils.showToast(getContext(), "当前无可用网络,请检查网络设置!");
            // No request is made, so the spinner started by initView or a pull stops here.
            swipeLayout.setRefreshing(false);
            return;
        }

        // Runs when the reply arrives. It hides the loading dialog, stops the spinner, removes any
        // load-more footer and clears isLoading before it looks at the body.
        WeakActivityListener weakActivityListener = new WeakActivityListener(getActivity()) {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                // Once the fragment is removed, no view is touched.
                if (!isAdded()) {
                    return;
                }
                LoadingDialog.hideLoading(getContext());
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }
                if (myGroupListAdapter.isLoadingMore()) {
                    myGroupListAdapter.removeLoadMore();
                }
                isLoading = false;
                // An empty body shows the empty-state panel, but the items already in the adapter
                // stay in place.
                if (TextUtils.isEmpty((String) response)) {
                    noData.setVisibility(View.VISIBLE);
                    ToastUtils.showToast(getContext(), "获取数据出错,请稍后再试");
                } else {
                    // The raw reply is cached before it is parsed, so a reply with a non-zero code
                    // is cached too and would be shown by dealData on a later offline start.
                    PreferenceUtils.putString(getContext(), "MY_GROUP", (String) response);
                    dealData((String) response);
                }

            }
        };
        TouristApi.fetchTouristTours(getContext(), weakActivityListener);
        isLoading = true;
        // The loading dialog shown here is hidden by the response listener.
        LoadingDialog.showLoading(getContext());
    }

    /**
     * Fills the list from a response string. Code 0 with a parsable list replaces the adapter
     * items, and the empty panel shows only when the list has no entries. A null parse shows the
     * panel and leaves the adapter unchanged. A non-zero code only shows the server message as a
     * toast.
     */
    private void dealData(String response) {
        if (JsonUtils.parseCode(response) == 0) {
            String data = JsonUtils.getDataField(response);
            List<GroupEntity> list = JsonUtils.parseListWithGson(data, GroupEntity.class);
            if (list == null) {
                Log.d(TAG, "list ======  null");
                noData.setVisibility(View.VISIBLE);
            } else {
                Log.d(TAG, "list.size ======  " + list.size());
                if (list.size() > 0) {
                    noData.setVisibility(View.GONE);
                } else {
                    noData.setVisibility(View.VISIBLE);
                }
                myGroupListAdapter.updateItems(list, false);
            }
        } else {
            ToastUtils.showToast(getContext(), JsonUtils.getMessageField(response));
        }
    }

    /**
     * Called from onViewCreated and from onEvent. For a user, each call runs initView again, which
     * creates a new adapter and listeners, and then starts a fetch.
     */
    public void initUserView() {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            ll_no_network.setVisibility(View.GONE);
        } else {
            ll_no_network.setVisibility(View.VISIBLE);
        }
        if (TouristsApplication.getInstance().getCurrentUser() == null) {
            llUnlogin.setVisibility(View.VISIBLE);
        } else {
            llUnlogin.setVisibility(View.GONE);
            initView();
            getData();
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register in onViewCreated, so events stop reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
        if (dialog != null) {
            // Cancelling and clearing the dialog means a later showDialog builds a fresh one.
            dialog.cancel();
            dialog = null;
        }
    }

    /**
     * EventBus delivers events here by this method name. A successful join reloads the list unless
     * a fetch is already running; when the view was made without a user, the list is set up first.
     */
    public void onEvent(BaseEvent event) {
        // Event types other than these two are ignored.
        if (event.getEventType() == BaseEvent.Type.ADDGROUP_SUCESS) {
            if (myGroupListAdapter == null) {
                initUserView();
            } else if (!isLoading) {
                getData();
            }
        } else if (event.getEventType() == BaseEvent.Type.NO_NET_WOR) {
            // The banner follows the event's network flag, not a fresh check of the network state.
            if (event.isHasNetWork()) {
                ll_no_network.setVisibility(View.GONE);
            } else {
                ll_no_network.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
