/*
 * Shows a contacts header above the RongIM conversation list, filled from the server's "my
 * messages" payload and laid out according to the login role. getCustomView inflates the header
 * and bindView wires its views and taps. loadData fetches the payload, caches it in responseData
 * and calls dealMessageData. For loginRole 1 that renders the tourist sections (advisor, tour,
 * leader, guide, friends); for other roles it renders the customer grid plus friends. The first
 * advisor, leader, guide and tour shown keep their ids in fields so that onClick can open their
 * detail screens later. Login state from TouristsApplication controls the request, the logged-out
 * banner, the login dialog and the drawer and group shortcuts.
 */
package com.talvovia.tourists.message;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvovia.tourists.R;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.baseUi.NavigationActivity;
import com.talvovia.tourists.entity.AdvisorEntity;
import com.talvovia.tourists.entity.CustomerEntity;
import com.talvovia.tourists.entity.GuideEntity;
import com.talvovia.tourists.entity.GuideTouristsUserEntity;
import com.talvovia.tourists.entity.LeaderEntity;
import com.talvovia.tourists.entity.MessageDataEntity;
import com.talvovia.tourists.entity.PersonEntity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.login.LoginActivity;
import com.talvovia.tourists.mygroup.AddGroupByNameActivity;
import com.talvovia.tourists.mygroup.GroupDetailsActivity;
import com.talvovia.tourists.mygroup.GroupMenbersDetailsActivity;
import com.talvovia.tourists.mygroup.MyGroupInfoActivity;
import com.talvovia.tourists.utils.ImageLoader;
import com.talvovia.tourists.utils.LoginUtils;
import com.talvovia.tourists.utils.json.JsonUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.model.BaseEvent;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.List;

/**
 * Between onCreate and onDestroy this is also RongIM's receive listener. It is the single click
 * handler for every header button and for the login dialog's button.
 */
public class MessageFragment extends ConversationListFragment implements View.OnClickListener, RongIMClient.OnReceiveMessageListener {

    /**
     * Backs the customer grid. It is created in getCustomView and gets a new list each time the
     * non-tourist branch of dealMessageData runs.
     */
    private CustomerListAdapter customerRVAdapter;
    /**
     * Host context saved in onAttach. It is used for inflation, image loading and every Intent
     * this fragment builds, all of which happen in callbacks that run after attachment.
     */
    private Context context;
    /**
     * Id and type of the first advisor rendered, passed to getPersonInfo when the advisor row is
     * tapped. They stay 0 until a payload with at least one advisor has been rendered.
     */
    private int advisorUserId;
    private int advisorUserType;
    /**
     * Id and type of the first leader rendered, used the same way as the advisor pair when the
     * leader row is tapped.
     */
    private int leaderUserId;
    private int leaderUserType;
    /**
     * Id and type of the first guide rendered, used when the guide row is tapped.
     */
    private int guideUserId;
    private int guideUserType;
    /**
     * Id of the tour shown in the group row, sent to GroupDetailsActivity as a string "id" extra.
     */
    private int tourId;
    private View tvDialogLogin;
    /**
     * Built on the first showLoginDialog call and reused afterwards; tvDialogLogin is its login
     * button.
     */
    private Dialog showLoginDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receive listener is set process-wide through RongIM, so onDestroy clears it before
        // the superclass teardown to stop messages reaching a destroyed fragment.
        RongIM.setOnReceiveMessageListener(this);
    }

    @Override
    public void onDestroy() {
        RongIM.setOnReceiveMessageListener(null);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Looks up every header view by id in the inflated header and routes each tappable one to
     * onClick. It must run before any other use of these fields, and getCustomView ensures this by
     * calling it first.
     */
    private void bindView(View view) {
        llAdvisorContainer = (LinearLayout) view.findViewById(R.id.ll_advisor_container);
        tvCustomerNum = (TextView) view.findViewById(R.id.tv_customer_num);
        rvCustomer = (RecyclerView) view.findViewById(R.id.rv_customer);
        tvCustomerMore = (TextView) view.findViewById(R.id.tv_customer_more);
        tvCustomerAdd = (TextView) view.findViewById(R.id.tv_customer_add);
        tvAdvisorFriendNum = (TextView) view.findViewById(R.id.tv_advisor_friend_num);
        tvAdvisorFriendMore = (TextView) view.findViewById(R.id.tv_advisor_friend_more);
        tvAdvisorFriendAdd = (TextView) view.findViewById(R.id.tv_advisor_friend_add);
        llCustomerContainer = (LinearLayout) view.findViewById(R.id.ll_customer_container);
        llAdvisor = (RelativeLayout) view.findViewById(R.id.ll_advisor);
        rlGroup = (RelativeLayout) view.findViewById(R.id.rl_group);
        llGuide = (RelativeLayout) view.findViewById(R.id.ll_guide);
        llGuideContainer = (LinearLayout) view.findViewById(R.id.ll_guide_container);
        llLeaderContainer = (LinearLayout) view.findViewById(R.id.ll_leader_container);
        llLeader = (RelativeLayout) view.findViewById(R.id.ll_leader);
        tvAdvisorNum = (TextView) view.findViewById(R.id.tv_advisor_num);
        tvAdvisorMore = (TextView) view.findViewById(R.id.tv_advisor_more);
        tvAdvisorAdd = (TextView) view.findViewById(R.id.tv_advisor_add);
        ivAdvisorAvatar = (ImageView) view.findViewById(R.id.iv_advisor_avatar);
        tvAdvisorName = (TextView) view.findViewById(R.id.tv_advisor_name);
        tvGroupNum = (TextView) view.findViewById(R.id.tv_group_num);
        tvGroupMore = (TextView) view.findViewById(R.id.tv_group_more);
        tvGroupAdd = (TextView) view.findViewById(R.id.tv_group_add);
        ivGroupIcon = (ImageView) view.findViewById(R.id.iv_group_icon);
        tvGroupName = (TextView) view.findViewById(R.id.tv_group_name);
        tvGroupDate = (TextView) view.findViewById(R.id.tv_group_date);
        tvLeaderNum = (TextView) view.findViewById(R.id.tv_leader_num);
        tvLeaderMore = (TextView) view.findViewById(R.id.tv_leader_more);
        ivLeaderAvatar = (ImageView) view.findViewById(R.id.iv_leader_avatar);
        tvLeaderName = (TextView) view.findViewById(R.id.tv_leader_name);
        tvGuideNum = (TextView) view.findViewById(R.id.tv_guide_num);
        tvGuideMore = (TextView) view.findViewById(R.id.tv_guide_more);
        ivGuideAvatar = (ImageView) view.findViewById(R.id.iv_guide_avatar);
        tvGuideName = (TextView) view.findViewById(R.id.tv_guide_name);
        tvFriendNum = (TextView) view.findViewById(R.id.tv_friend_num);
        tvFriendMore = (TextView) view.findViewById(R.id.tv_friend_more);
        tvFriendAdd=(TextView) view.findViewById(R.id.tv_friend_add);
        // Buttons in both role layouts get listeners here, even though only one container is
        // visible at a time; onClick picks the target by view id.
        tvCustomerMore.setOnClickListener(this);
        tvCustomerAdd.setOnClickListener(this);
        tvAdvisorFriendAdd.setOnClickListener(this);
        tvAdvisorFriendMore.setOnClickListener(this);
        llAdvisor.setOnClickListener(this);
        rlGroup.setOnClickListener(this);
        llGuide.setOnClickListener(this);
        llLeader.setOnClickListener(this);
        tvAdvisorAdd.setOnClickListener(this);
        tvAdvisorMore.setOnClickListener(this);
        tvGroupMore.setOnClickListener(this);
        tvGroupAdd.setOnClickListener(this);
        tvLeaderMore.setOnClickListener(this);
        tvGuideMore.setOnClickListener(this);
        tvFriendAdd.setOnClickListener(this);
        tvFriendMore.setOnClickListener(this);
    }

    /**
     * Re-renders from the cached payload when the user switches login role, with no network call.
     * Before the first successful load responseData is null, so the event is ignored.
     */
    public void onEvent(BaseEvent event) {
        if (event.getEventType() == BaseEvent.Type.SWITCH_LOGIN_ROLE && responseData != null) {
            dealMessageData();
        }
    }

    /**
     * Fills the header from responseData, which must be non-null. A missing user counts as role 0,
     * so a logged-out user gets the customer layout. Each section puts its count in the title and
     * renders only the first entry of its list; for example, guideNum 3 gives the title "我的导游 (3)"
     * and shows guides.get(0).
     */
    private void dealMessageData() {
        GuideTouristsUserEntity user = TouristsApplication.getInstance().getCurrentUser();
        int loginRole = user == null ? 0 : user.getLoginRole();
        boolean isTourist = loginRole == 1;
        int tripAdvisorNum = responseData.getTripAdvisorNum();
        // Role 1 shows the tourist container and hides the advisor-side one, and the else branch
        // does the reverse, so the two never show together.
        if (isTourist) {
            llAdvisorContainer.setVisibility(View.GONE);
            llCustomerContainer.setVisibility(View.VISIBLE);
            tvAdvisorNum.setText(String.format("我的旅行顾问 (%s)", tripAdvisorNum));
            List<AdvisorEntity> tripAdvisors = responseData.getTripAdvisors();
            // The row and its more link follow the count, not the list, so a positive count
            // requires at least one entry in tripAdvisors.
            if (tripAdvisorNum > 0) {
                llAdvisor.setVisibility(View.VISIBLE);
                tvAdvisorMore.setVisibility(View.VISIBLE);
                // Only the first advisor's id and type are cached, and they decide which profile
                // the advisor row opens.
                PersonEntity advisorEntity = tripAdvisors.get(0);
                advisorUserId = advisorEntity.getUserId();
                advisorUserType = advisorEntity.getUserType();
                String headImg = advisorEntity.getHeadImg();
                String name = advisorEntity.getName();
                // Avatars load through ImageLoader with me_default_head as the placeholder
                // resource; the group icon below uses the same resource as its fallback.
                ImageLoader.loadAvatar(context, headImg, ivAdvisorAvatar, R.drawable.me_default_head);
                tvAdvisorName.setText(name);
            } else {
                llAdvisor.setVisibility(View.GONE);
                tvAdvisorMore.setVisibility(View.GONE);
            }
            int tourNum = responseData.getTourNum();
            tvGroupNum.setText(String.format("我的参团 (%s)", tourNum));
            MessageDataEntity.DataBean.TourBean tour = responseData.getTour();
            // Unlike the other sections, the group row depends on whether a tour object is
            // present, not on tourNum, so the title can show a count while the row is hidden.
            if (tour == null) {
                rlGroup.setVisibility(View.GONE);
                tvGroupMore.setVisibility(View.GONE);
            } else {
                rlGroup.setVisibility(View.VISIBLE);
                tvGroupMore.setVisibility(View.VISIBLE);
                tourId = tour.getId();
                String logo = tour.getLogo();
                String tourName = tour.getTourName();
                long startDate = tour.getStartDate();
                long endDate = tour.getEndDate();
                ImageLoader.loadImageWithFallback(context, logo, ivGroupIcon, R.drawable.me_default_head);
                tvGroupName.setText(tourName);
                // The raw start and end values go to LoginUtils.formatDateRange, which produces
                // the single date-range text.
                tvGroupDate.setText(LoginUtils.formatDateRange(startDate, endDate));
            }
            int leaderNum = responseData.getLeaderNum();
            tvLeaderNum.setText(String.format("我的领队 (%s)", leaderNum));
            List<LeaderEntity> leaders = responseData.getLeaders();
            if (leaderNum > 0) {
                llLeader.setVisibility(View.VISIBLE);
                tvLeaderMore.setVisibility(View.VISIBLE);
                LeaderEntity leaderEntity = leaders.get(0);
                String headImg = leaderEntity.getHeadImg();
                String name = leaderEntity.getName();
                int userId = leaderEntity.getUserId();
                int userType = leaderEntity.getUserType();
                ImageLoader.loadAvatar(context, headImg, ivLeaderAvatar, R.drawable.me_default_head);
                tvLeaderName.setText(name);
                leaderUserId = userId;
                leaderUserType = userType;
            } else {
                llLeader.setVisibility(View.GONE);
                tvLeaderMore.setVisibility(View.GONE);
            }

            int guideNum = responseData.getGuideNum();
            tvGuideNum.setText(String.format("我的导游 (%s)", guideNum));
            List<GuideEntity> guides = responseData.getGuides();
            if (guideNum > 0) {
                llGuide.setVisibility(View.VISIBLE);
                tvGuideMore.setVisibility(View.VISIBLE);
                GuideEntity guideEntity = guides.get(0);
                guideUserId = guideEntity.getUserId();
                guideUserType = guideEntity.getUserType();
                String name = guideEntity.getName();
                String headImg = guideEntity.getHeadImg();
                ImageLoader.loadAvatar(context, headImg, ivGuideAvatar, R.drawable.me_default_head);
                tvGuideName.setText(name);
            } else {
                llGuide.setVisibility(View.GONE);
                tvGuideMore.setVisibility(View.GONE);
            }
            // Friends have no preview row, so the count only toggles the more link and fills the
            // title.
            int friendNum = responseData.getFriendNum();
            if (friendNum > 0) {
                tvFriendMore.setVisibility(View.VISIBLE);
            } else {
                tvFriendMore.setVisibility(View.GONE);
            }
            tvFriendNum.setText(String.format("我的好友 (%s)", friendNum));
        } else {
            llAdvisorContainer.setVisibility(View.VISIBLE);
            llCustomerContainer.setVisibility(View.GONE);
            int touristNum = responseData.getTouristNum();
            String customerTitle = String.format("我的客户 (%s)", touristNum);
            tvCustomerNum.setText(customerTitle);
            // A zero count hides the more link, but the title still shows it, as in "我的客户 (0)".
            if (touristNum == 0) {
                tvCustomerMore.setVisibility(View.GONE);
            } else {
                tvCustomerMore.setVisibility(View.VISIBLE);
            }
            // Replaces the grid's contents with the payload's tourists. This needs
            // customerRVAdapter, so getCustomView must have run first.
            customerRVAdapter.setCustomers(responseData.getTourists());
            int friendNum = responseData.getFriendNum();
            if (friendNum == 0) {
                tvAdvisorFriendMore.setVisibility(View.GONE);
            } else {
                tvAdvisorFriendMore.setVisibility(View.VISIBLE);
            }
            tvAdvisorFriendNum.setText(String.format("我的好友 (%s)", friendNum));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initView runs before loadData so the refresh listener is in place before the first
        // request. A logged-out user also gets the login dialog, while loadData only stops the
        // spinner.
        super.onViewCreated(view, savedInstanceState);
        initView();
        loadData();
        if (TouristsApplication.getInstance().getCurrentUser() == null) {
            showLoginDialog();
        }
    }

    /**
     * Opens a customer's profile from a grid cell, passing the customer's user id under "user_id".
     */
    private CustomerListAdapter.OnCustomerClickListener mAdapterCallback = new CustomerListAdapter.OnCustomerClickListener() {
        @Override
        public void onCustomerClick(CustomerEntity customerEntity) {
            Intent intent = new Intent(context, CustomerInfoActivity.class);
            intent.putExtra("user_id", customerEntity.getUserId());
            startActivity(intent);
        }
    };

    /**
     * Header views filled by bindView from the inflated item_message_list_head layout; they are
     * null until getCustomView has run.
     */
    ImageView ivAdvisorAvatar;

    TextView tvCustomerNum;
    RecyclerView rvCustomer;
    TextView tvCustomerMore;
    TextView tvCustomerAdd;
    TextView tvAdvisorFriendNum;
    TextView tvAdvisorFriendMore;
    TextView tvAdvisorFriendAdd;
    LinearLayout llCustomerContainer;
    //旅行顾问
    RelativeLayout llAdvisor;
    //参团
    RelativeLayout rlGroup;
    //导游
    RelativeLayout llGuide;
    LinearLayout llGuideContainer;
    LinearLayout llLeaderContainer;
    //领队
    RelativeLayout llLeader;
    LinearLayout llAdvisorContainer;
    TextView tvAdvisorNum;
    TextView tvAdvisorMore;
    TextView tvAdvisorAdd;
    TextView tvAdvisorName;
    TextView tvGroupNum;
    TextView tvGroupMore;
    TextView tvGroupAdd;
    ImageView ivGroupIcon;
    TextView tvGroupName;
    TextView tvGroupDate;
    TextView tvLeaderNum;
    TextView tvLeaderMore;
    ImageView ivLeaderAvatar;
    TextView tvLeaderName;
    TextView tvGuideNum;
    TextView tvFriendNum;
    TextView tvFriendMore;
    TextView tvFriendAdd;
    TextView tvGuideMore;
    ImageView ivGuideAvatar;
    TextView tvGuideName;
    /**
     * Last successful payload. It is kept so a role switch can re-render without refetching, and
     * empty or failed responses leave it unchanged.
     */
    private MessageDataEntity.DataBean responseData;


    /**
     * Dispatches every header tap and the dialog's login button by view id. Search and list
     * screens are selected by a Chinese label in the "type" extra, for example "好友" (friend) for
     * search and "我的好友" (my friends) for lists.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_customer_more:
                Intent myCustomerIntent = new Intent(context, MyCustomerActivity.class);
                startActivity(myCustomerIntent);
                break;
            case R.id.tv_customer_add:
                Intent intent = new Intent(context, SearchAddActivity.class);
                intent.putExtra("type", "客户");
                startActivity(intent);
                break;
            // The advisor-layout and tourist-layout friend buttons share one target, because each
            // layout carries its own copy of the button; the two more links below do the same.
            case R.id.tv_advisor_friend_add:
            case R.id.tv_friend_add:
                Intent friendAddIntent = new Intent(context, SearchAddActivity.class);
                friendAddIntent.putExtra("type", "好友");
                startActivity(friendAddIntent);
                break;
            case R.id.tv_advisor_friend_more:
            case R.id.tv_friend_more:
                Intent friendMoreIntent = new Intent(context, SimpleListActivity.class);
                friendMoreIntent.putExtra("type", "我的好友");
                startActivity(friendMoreIntent);
                break;
            case R.id.tv_advisor_add:
                Intent advisorAddIntent = new Intent(context, SearchAddActivity.class);
                advisorAddIntent.putExtra("type", "旅行顾问");
                startActivity(advisorAddIntent);
                break;
            case R.id.tv_advisor_more:
                Intent advisorMoreIntent = new Intent(context, SimpleListActivity.class);
                advisorMoreIntent.putExtra("type", "我的旅行顾问");
                startActivity(advisorMoreIntent);
                break;
            // Row taps open the profile of the cached first entry through getPersonInfo; the
            // leader and guide rows below work the same way.
            case R.id.ll_advisor:
                getPersonInfo(advisorUserId, advisorUserType);
                break;
            case R.id.tv_group_add:
                Intent intent1 = new Intent(context, AddGroupByNameActivity.class);
                startActivity(intent1);
                break;
            case R.id.tv_group_more:
                Intent intent2 = new Intent(context, MyGroupInfoActivity.class);
                startActivity(intent2);
                break;
            case R.id.rl_group:
                Intent intent3 = new Intent(context, GroupDetailsActivity.class);
                // The tour id is sent as a string, matching how getPersonInfo sends its ids.
                intent3.putExtra("id",String.valueOf(tourId));
                startActivity(intent3);
                break;
            case R.id.tv_leader_more:
                Intent intent4 = new Intent(context, SimpleListActivity.class);
                intent4.putExtra("type", "我的领队");
                startActivity(intent4);
                break;
            case R.id.ll_leader:
                getPersonInfo(leaderUserId, leaderUserType);
                break;
            case R.id.tv_guide_more:
                Intent intent5 = new Intent(context, SimpleListActivity.class);
                intent5.putExtra("type", "我的导游");
                startActivity(intent5);
                break;
            case R.id.ll_guide:
                getPersonInfo(guideUserId, guideUserType);
                break;
            // The dialog is dismissed before LoginActivity starts, so it is not still on screen
            // when the user comes back.
            case R.id.tv_dialog_login:
                showLoginDialog.dismiss();
                Intent intent6 = new Intent(context, LoginActivity.class);
                startActivity(intent6);
                break;
            default:

                break;
        }
    }

    /**
     * Opens the member details screen in chat mode for an advisor, leader or guide. The id and
     * type go as strings; for example, user 42 of type 2 becomes "42" and "2". They are sent along
     * with a "chat" flag and can_remark set to true.
     */
    private void getPersonInfo(int userId, int userType) {
        Intent intent = new Intent(context, GroupMenbersDetailsActivity.class);
        intent.putExtra("id", String.valueOf(userId));
        intent.putExtra("userType", String.valueOf(userType));
        intent.putExtra("chat", "chat");
        intent.putExtra("can_remark", true);
        startActivity(intent);
    }

    /**
     * Makes no request when logged out, so the header keeps its previous state and the refresh
     * spinner is stopped directly.
     */
    public void loadData() {
        // The login check sits here, not only in callers, because the refresh gesture calls
        // loadData directly.
        if (TouristsApplication.getInstance().getCurrentUser() != null) {
            // The listener is bound to the host activity through WeakActivityListener, and the raw
            // response is cast to String and passed to handleResponse.
            WeakActivityListener listener = new WeakActivityListener(getActivity()) {
                @Override
                public void onResponse(Object response) {
                    handleResponse((String) response);
                }

                public void handleResponse(String s) {
                    super.onResponse(s);
                    Log.e("messageFragment", "onResponse: " + s);
                    // The spinner stops before any check, so it also stops on empty or error
                    // responses.
                    swipeRefreshLayout.setRefreshing(false);
                    // An empty body or a non-zero code returns early, which keeps the previous
                    // responseData and header as they were.
                    if (TextUtils.isEmpty(s)) return;
                    int code = JsonUtils.parseCode(s);
                    if (code != 0) return;
                    MessageDataEntity entity = JsonUtils.fromJson2(s, MessageDataEntity.class);
                    // Cached before rendering so that a later role switch can reuse it.
                    responseData = entity.getData();
                    dealMessageData();
                }

            };
            TouristApi.fetchMyMessages(context, listener);
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onResume() {
        // initView runs on every resume so the logged-out banner follows login changes made on
        // other screens. SwipeRefreshLayout keeps a single listener, so the refresh listener is
        // replaced each time rather than added again.
        super.onResume();
        initView();
    }


    /**
     * Shows ll_unlogin only while no user is logged in, and makes pull-to-refresh call loadData.
     */
    public void initView() {
        if (TouristsApplication.getInstance().getCurrentUser() == null) {
            ll_unlogin.setVisibility(View.VISIBLE);
        } else {
            ll_unlogin.setVisibility(View.GONE);
        }
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }

    /**
     * Supplies the header that the conversation list displays. It binds the views and creates the
     * customer adapter, which starts with no data. The grid has 5 columns, so 12 customers fill 3
     * rows of 5, 5 and 2.
     */
    @Override
    public View getCustomView() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_message_list_head, null);
        bindView(view);
        rvCustomer.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 5);
        rvCustomer.setLayoutManager(gridLayoutManager);
        customerRVAdapter = new CustomerListAdapter(context, null);
        customerRVAdapter.setListener(mAdapterCallback);
        rvCustomer.setAdapter(customerRVAdapter);
        return view;
    }

    /**
     * Public entry that re-checks login state and refetches, for callers outside the fragment.
     */
    public void reload() {
        initView();
        loadData();
    }


    @Override
    public void headClick() {
        super.headClick();
        if (TouristsApplication.getInstance().getCurrentUser() != null) {
            ((NavigationActivity) getActivity()).openDrawer();
        }
    }

    @Override
    public void goLogin() {
        super.goLogin();
        Intent intent = new Intent(getContext(), LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void addGroup() {
        super.addGroup();
        if (TouristsApplication.getInstance().getCurrentUser() != null) {
            Intent intent = new Intent(getContext(), AddGroupByNameActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public boolean onReceived(Message message, int i) {
        if ("CmdMsg".equals(message.getObjectName())) {

        }
        Log.d("haha   onReceived", message.getContent().toString());
        return false;
    }

    @Override
    public void showLoginDialog() {
        if (showLoginDialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_show_login, null);
            TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
            tv_message.setText("请登录查看具体联系人");
            tvDialogLogin = view.findViewById(R.id.tv_dialog_login);
            tvDialogLogin.setOnClickListener(this);
            showLoginDialog = new android.support.v7.app.AlertDialog.Builder(context, R.style.BaseDialogStyle).setView(view).show();
        } else {
            showLoginDialog.show();
        }
    }
}
