/*
 * Hosts the app's main screen. It has a four-tab bottom bar (home trip, contacts, travel circle,
 * mine) and a left drawer with a profile header and menu shortcuts. Tab fragments are created
 * lazily and swapped by hiding the current one and then adding or showing the next. onCreate wires
 * the views, connects the RongCloud IM client, registers for EventBus events and a connectivity
 * receiver, and fetches settings and user info; onEvent and onNewIntent route login, logout and
 * refresh requests back into the tabs. Each tab switch refreshes red-dot badges and uploads stored
 * view statistics in batches, while onPause records time per tab and releases the statistics DAO.
 */
package com.talvovia.tourists.baseUi;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvovia.tourists.AppConfig;
import com.talvovia.tourists.R;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.db.StatisticsDao;
import com.talvovia.tourists.entity.GuideTouristsUserEntity;
import com.talvovia.tourists.entity.StatisticsEntity;
import com.talvovia.tourists.find.dynamic.CreateDynamicActivity;
import com.talvovia.tourists.find.dynamic.CreateVideoDynamicActivity;
import com.talvovia.tourists.find.dynamic.FindDynamicFragmentNew;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.login.LoginActivity;
import com.talvovia.tourists.me.FeedbackActivity;
import com.talvovia.tourists.me.MineFragment;
import com.talvovia.tourists.me.MyCollectionActivity;
import com.talvovia.tourists.me.PersonalDataActivity;
import com.talvovia.tourists.me.SettingActivity;
import com.talvovia.tourists.me.overseas.OverseasActivity;
import com.talvovia.tourists.message.MessageFragment;
import com.talvovia.tourists.trip.TripFragment;
import com.talvovia.tourists.utils.BitmapUtils;
import com.talvovia.tourists.utils.ImageLoader;
import com.talvovia.tourists.utils.LocationHelper;
import com.talvovia.tourists.utils.LoginHelper;
import com.talvovia.tourists.utils.LoginUtils;
import com.talvovia.tourists.utils.NetworkUtils;
import com.talvovia.tourists.utils.PermissionUtils;
import com.talvovia.tourists.utils.PreferenceUtils;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.UsageTracker;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.view.DynamicChoiceDialog;
import com.talvovia.tourists.view.VideoFilter;
import com.talvovia.tourists.view.tabview.TabChange;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.Matisse;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.model.BaseEvent;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 导航
 */
public class NavigationActivity extends BaseActivity {

    /**
     * Intent extras read by onNewIntent: a true RELOGIN logs out through the server, and a true
     * TOKEN_FAIL clears the user locally.
     */
    public static final String FLAG_RELOGIN = "RELOGIN";
    public static final String TOKEN_FAIL = "TOKEN_FAIL";
    /**
     * Request codes that onActivityResult switches on: RC_PICK for the Matisse gallery picker and
     * RC_IMAGE_CAPTURE for the camera.
     */
    private static final int RC_PICK = 1003;
    private static final int RC_IMAGE_CAPTURE = 1001;
    private static final int RC_CROP_PHOTO = 1002;
    /**
     * Fragment currently shown in the content panel; switchFragment hides it before choosing the
     * next one, so only one tab's fragment is visible at a time.
     */
    public Fragment fragment;
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @BindView(R.id.vNavigation)
    NavigationView vNavigation;
    @BindView(R.id.tab_change)
    TabChange tabChange;
    @BindView(R.id.mystock_viewpager_layout)
    RelativeLayout right;

    private List<StatisticsEntity> statisticsEntityList;
    private StatisticsDao databaseUtils;
    /**
     * 底部导航 tab
     */
    private TabItem[] TAB_FRAGMENT = new TabItem[]{
            new TabItem("首页", R.drawable.navigation_trip_icon_selector),
            new TabItem("联系人", R.drawable.navigation_message_icon_selector),
            new TabItem("旅友圈", R.drawable.navigation_find_icon_selector),
            new TabItem("我的", R.drawable.navigation_mygroup_icon_selector)
    };

    /**
     * Tab fragments other than the message tab are held only softly, so each getter builds a new
     * fragment when the reference is missing or has been cleared; onDestroy clears all four.
     */
    private SoftReference<TripFragment> tripFragmentSoftReference;
    private SoftReference<MineFragment> mineFragmentSoftReference;
    private SoftReference<FindDynamicFragmentNew> findFragmentSoftReference;
    private SoftReference<MessageFragment> messageFragmentSoftReference;

    /**
     * Index of the selected tab, matching TRIP..MYGROUP and the order of TAB_FRAGMENT; onPause
     * reads it for time tracking and onResume for the home tab.
     */
    private int currentPosition = 0;
    /**
     * Slice boundaries into statisticsEntityList, built by getStatisticsData, and the index of the
     * next slice that uploadAppTime sends.
     */
    private List<Integer> lengthList;
    private int pageIndex;

    /**
     * tab 对象
     */
    private class TabItem {

        public String title;

        public int iconRes;

        public TabItem(String title, int iconRes) {
            this.title = title;
            this.iconRes = iconRes;
        }
    }


    /**
     * Camera output file. Its path is saved in onSaveInstanceState and restored in onCreate, so
     * onActivityResult can still read the photo if the activity was recreated while the camera was
     * open.
     */
    private File mCapturePhotoFile;//照相文件
    private Uri mCapturePhotoUri;//照相返回uri

    private File mCropFile;//裁剪图片文件

    private int mAvatarSize = 600;

    /**
     * 网络状态监听receiver
     */
    private BroadcastReceiver mReceiver;

    private static final int TRIP = 0;
    private static final int MESSAGE = 1;
    private static final int FIND = 2;
    private static final int MYGROUP = 3;
    /**
     * Time the current tab became visible, set in switchFragment and turned into a duration in
     * onPause; zero means no duration is pending.
     */
    private long startTime;

    private DynamicChoiceDialog dynamicChoiceDialog;

    /**
     * 上传轨迹条数
     */
    private int uploadSize = 10;

    /**
     * Callbacks from the post-type dialog: taking a photo goes to takePhoto and picking goes to
     * the Matisse gallery; both results come back through onActivityResult.
     */
    private DynamicChoiceDialog.ChoiceListener dialogListener = new DynamicChoiceDialog.ChoiceListener() {
        @Override
        public void onTakePhoto() {
            takePhoto();
        }

        @Override
        public void onPickPhoto() {
            // Up to nine images or one video can be chosen, with VideoFilter applied. Because of
            // the one-video limit, the video branch of onActivityResult reads only the first path.
            Matisse.from(NavigationActivity.this)
                    .choose(MimeType.ofAll()) // 选择 mime 的类型
                    .theme(R.style.Matisse_Dracula) // 暗色主题
                    .countable(true)
                    .maxSelectablePerMediaType(9, 1)
                    .addFilter(new VideoFilter())
                    .restrictOrientation(1)
                    .thumbnailScale(0.85f)
                    .imageEngine(new com.zhihu.matisse.engine.impl.GlideEngine())
                    .forResult(RC_PICK); // 图片选择结果的回调
        }
    };
    /**
     * messageFragment is held strongly, unlike the soft-referenced tabs, and onEvent and refreshUi
     * reach it directly.
     */
    private ConversationListFragment mConversationListFragment = null;
    private MessageFragment messageFragment;
    public String TAG = "NavigationActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera file before the views are built, so a pending RC_IMAGE_CAPTURE
        // result can find the photo after the activity is recreated.
        if (savedInstanceState != null && savedInstanceState.getString("capture_photo_path") != null) {
            mCapturePhotoFile = new File(savedInstanceState.getString("capture_photo_path"));
        }
        // setContentView must come before ButterKnife.bind, and binding must come before initTab,
        // because the tab setup and switchFragment use the bound tabChange.
        setContentView(R.layout.navigation_activity_layout);
        ButterKnife.bind(this);
        initTab();
        initDrawerLayout();
        initNavigationView();
        connectRong();
        // Registering makes onEvent receive BaseEvent posts; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // false marks this check as not started by the user; the drawer's update item passes true.
        getVersionInfo(false);
        registerReceiver();
        LoginHelper.setPushAlias(this);
        getUserInfo();
        // RELOGIN and TOKEN_FAIL may also arrive with a fresh start; "login" needs nothing more here.
        if (!getIntent().hasExtra("login")) onNewIntent(getIntent());
    }

    /**
     * 连接到融云服务器
     */
    private void connectRong() {
        // Connects only for a logged-in user and only when the IM client reports DISCONNECTED, so
        // repeated calls leave a live session alone.
        if (TouristsApplication.getInstance().getCurrentUser() != null) {
            if (RongIM.getInstance().getRongIMClient().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED) {
                LoginHelper.connectRongCloud(this);
            }
        }
    }

    /**
     * 消息请求tab,回调处理
     */
    public void onEvent(BaseEvent event) {
        Log.d(TAG, "event.getEventType() == BaseEvent.Type.REFRESH_MAIN_UI");
        // Dispatches on the event type. REFRESH_MAIN_UI refreshes the main UI after login and
        // REFRSH_MESSAGE_COUNT recounts unread messages. EXIST_APP finishes the activity, and a
        // contact or group add reloads the message list only if it exists. OPEN_FIND_FRAGMENT
        // opens the travel circle tab, and SWITCH_LOGIN_ROLE is accepted with no action.
        if (event.getEventType() == BaseEvent.Type.REFRESH_MAIN_UI) {
            refreshUi();
        } else if (event.getEventType() == BaseEvent.Type.REFRSH_MESSAGE_COUNT) {
            getUnReadMessageCount();
        } else if (event.getEventType() == BaseEvent.Type.EXIST_APP) {
            finish();
        } else if (event.getEventType() == BaseEvent.Type.ADD || event.getEventType() == BaseEvent.Type.ADDGROUP_SUCESS) {
            if (messageFragment != null) {
                messageFragment.loadData();
            }
        } else if (event.getEventType() == BaseEvent.Type.OPEN_FIND_FRAGMENT) {
            intoFind();
        } else if (event.getEventType() == BaseEvent.Type.SWITCH_LOGIN_ROLE) {
        }
    }

    /**
     * 登录刷新ui
     */
    private void refreshUi() {
        // Refreshes each tab fragment created so far, then redraws the drawer header from the
        // stored user.
        if (messageFragment != null)
            messageFragment.reload();
        if (mineFragmentSoftReference != null)
            mineFragmentSoftReference.get().refreshUserInfo();
        if (tripFragmentSoftReference != null)
            tripFragmentSoftReference.get().reload();
        if (findFragmentSoftReference != null)
            findFragmentSoftReference.get().initHeadView();
        initUserInfo();
    }

    private void initDrawerLayout() {
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // While the drawer slides, the content layout is placed to start at the drawer's
                // right edge with the full display width and height, so the content moves along
                // with the drawer instead of being covered.
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                right.layout(vNavigation.getRight(), 0, vNavigation.getRight() + display.getWidth(), display.getHeight());
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }
        });
        // Locked closed blocks opening by swipe; openDrawer can still open it from code, and
        // onPause closes it again.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    private void initNavigationView() {
        View view = vNavigation.getHeaderView(0);
        // A null tint list keeps the menu icons in their own colors instead of the NavigationView
        // tint.
        vNavigation.setItemIconTintList(null);
        view.setOnClickListener(view1 -> {
            startActivity(new Intent(this, PersonalDataActivity.class));
        });
        vNavigation.setNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.overseas:
                    startActivity(new Intent(this, OverseasActivity.class));
                    break;
                case R.id.nav_update:

                    // The manual check passes true so checkVersionUpdate knows the user asked, and
                    // the drawer closes at once.
                    getVersionInfo(true);
                    drawerLayout.closeDrawer(Gravity.LEFT);
                    break;
                case R.id.nav_setting:
                    item.setChecked(false);
                    startActivity(new Intent(this, SettingActivity.class));
                    break;
                case R.id.nav_sugesstion:
                    startActivity(new Intent(this, FeedbackActivity.class));

                    break;
                case R.id.collection:
                    startActivity(new Intent(this, MyCollectionActivity.class));
                    break;
                default:
                    break;
            }
            // Returns true for every item, including ids not matched above, so each selection
            // counts as handled.
            return true;
        });
    }

    /**
     * 获取版本信息
     *
     * @param manualCheck 是否由用户手动检查更新
     */
    private void getVersionInfo(boolean manualCheck) {
        // The response is handled in handleResponse, which returns early once the activity is
        // finishing. On code 0, the data object drives the update check and its "sensitive" field
        // is stored in AppConfig.sensitiveWords.
        TouristApi.fetchSetting(this, 2, new WeakActivityListener(this) {
            public void handleResponse(String callBack) {
                super.onResponse(callBack);
                if (NavigationActivity.this.isFinishing())
                    return;
                if (!TextUtils.isEmpty(callBack)) {
                    int code = JsonUtils.parseCode(callBack);
                    if (code == 0) {
                        NetworkUtils.checkVersionUpdate(NavigationActivity.this, JsonUtils.getDataField(callBack), manualCheck);
                        AppConfig.sensitiveWords = JsonUtils.getStringField(JsonUtils.getDataField(callBack), "sensitive");
                    }
                }
            }

            // The listener's entry point casts the response to String and delegates to
            // handleResponse, which calls super.onResponse first; every listener in this class
            // follows the same pattern.
            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        });
    }

    private void initTab() {
        // Tabs are rebuilt from scratch with one inflated view per TAB_FRAGMENT entry, so their
        // indices line up with TRIP, MESSAGE, FIND and MYGROUP.
        tabChange.removeAllTabs();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < TAB_FRAGMENT.length; i++) {
            View v = inflater.inflate(R.layout.navigation_main_tab_item, null);
            v.findViewById(R.id.tb_item).setBackgroundResource(TAB_FRAGMENT[i].iconRes);
            ((TextView) v.findViewById(R.id.tv_item)).setText(TAB_FRAGMENT[i].title);
            tabChange.addTab(v);
        }
        tabChange.setOnTabChangedListener(new TabChange.OnTabChangedListener() {
            @Override
            public void onTabSelected(int tabIndex) {
                // Tapping the current tab again does nothing, so it does not re-add the fragment,
                // query badges again or start another upload.
                if (tabIndex != tabChange.getCurrentTab())
                    switchFragment(tabIndex);
            }
        });
        // The visual selection waits until tabChange has been laid out, while switchFragment runs
        // right away so the first fragment is added immediately.
        tabChange.post(new Runnable() {
            @Override
            public void run() {
                tabChange.setCurrentTab(currentPosition);
            }
        });
        switchFragment(currentPosition);
    }


    /**
     * Fragment的切换
     *
     * @param position 要切换到的 tab 下标
     */
    private void switchFragment(int position) {
        // Indices below zero or above four return before anything is hidden.
        if (position < 0 || position > 4) {
            return;
        }

        // commitAllowingStateLoss keeps these transactions from throwing if they run after the
        // activity state was saved.
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
        }

        currentPosition = position;
        switch (currentPosition) {
            // Every tab except FIND asks for both red-dot counts. FIND clears its own tab dot
            // instead of querying it, and all four tabs start a statistics upload.
            case TRIP://首页
                fragment = getTripFragment();
                findRedPoint();
                findQuestionRedPoint();
                uploadAnalysisData();
                break;
            case MESSAGE://消息

                fragment = initConversationList();
                findRedPoint();
                findQuestionRedPoint();
                uploadAnalysisData();
                break;
            case FIND://发现
                fragment = getFindFragment();

                tabChange.getTabView(2).findViewById(R.id.iv_remind).setVisibility(View.GONE);
                findQuestionRedPoint();

                uploadAnalysisData();
                break;
            case MYGROUP://我的组队
                fragment = getMyGroupFragment();
                findRedPoint();
                findQuestionRedPoint();
                uploadAnalysisData();
                break;
        }

        if (fragment != null) {
            try {
                // A fragment is added to content_panel the first time and only shown after that,
                // so hidden tabs keep their views and state.
                if (!fragment.isAdded()) {
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.content_panel, fragment).commitAllowingStateLoss();
                } else {
                    getSupportFragmentManager().beginTransaction()
                            .show(fragment).commitAllowingStateLoss();
                }
                // Starts the visible-time clock that onPause reads for this tab.
                startTime = System.currentTimeMillis();
                // The home fragment is flagged hidden on any other tab and visible on the home
                // tab.
                if (currentPosition != 0 || tripFragmentSoftReference == null) {
                    tripFragmentSoftReference.get().setHidden(true);
                } else {
                    tripFragmentSoftReference.get().setHidden(false);
                }
            } catch (Exception e) {
                // Failures from the transactions or the home flag are printed and not rethrown.
                e.printStackTrace();
            }
        }
    }

    private Fragment initConversationList() {
        if (messageFragment == null) {

            messageFragment = new MessageFragment();
            messageFragment.setAdapter(new ConversationListAdapter(RongContext.getInstance()));
            // Each query parameter sets whether that conversation type is aggregated. Private,
            // group, public service and app public service conversations are listed one by one,
            // while system and discussion conversations are aggregated.
            Uri uri = Uri.parse("rong://" +
                    getApplicationInfo().packageName).buildUpon()
                    .appendPath("conversationlist")
                    .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话 是否聚合显示
                    .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")//群组
                    .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")//公众服务号
                    .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")//订阅号
                    .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")//系统
                    .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "true")//讨论组
                    .build();
            messageFragment.setUri(uri);

            return messageFragment;
        } else {
            return messageFragment;
        }

    }

    /**
     * 获取发现列表
     */
    Fragment getFindFragment() {
        // A new fragment is built when there is no reference yet or when the garbage collector has
        // cleared the soft reference.
        if (findFragmentSoftReference == null || findFragmentSoftReference.get() == null) {
            FindDynamicFragmentNew fdfn = new FindDynamicFragmentNew();
            findFragmentSoftReference = new SoftReference<FindDynamicFragmentNew>(fdfn);
        }
        return findFragmentSoftReference.get();
    }

    /**
     * 加载聊天界面
     */
    Fragment getMessageFragment() {
        // Same lazy soft-reference pattern for a MessageFragment, separate from the
        // messageFragment field that the message tab uses.
        if (messageFragmentSoftReference == null || messageFragmentSoftReference.get() == null) {
            MessageFragment messageFragment = new MessageFragment();
            messageFragmentSoftReference = new SoftReference<MessageFragment>(messageFragment);
        }
        return messageFragmentSoftReference.get();
    }


    /**
     * 获取我的列表
     */
    Fragment getMyGroupFragment() {
        // A reused fragment has its advisor state refreshed. Its apply status is also refreshed,
        // but only for a logged-in user whose advisor flag is 0.
        if (mineFragmentSoftReference == null || mineFragmentSoftReference.get() == null) {
            MineFragment mineFragment = new MineFragment();
            mineFragmentSoftReference = new SoftReference<MineFragment>(mineFragment);
        } else {
            MineFragment fragment = mineFragmentSoftReference.get();
            fragment.refreshAdvisorState();
            GuideTouristsUserEntity user = TouristsApplication.getInstance().getCurrentUser();
            if (user != null && user.getIsTripAdvisor() == 0) {
                fragment.refreshApplyStatus();
            }
        }
        return mineFragmentSoftReference.get();
    }

    /**
     * 获取首页列表
     */
    Fragment getTripFragment() {
        if (tripFragmentSoftReference == null || tripFragmentSoftReference.get() == null) {
            TripFragment tripFragment = new TripFragment();
            tripFragmentSoftReference = new SoftReference<TripFragment>(tripFragment);
        }
        return tripFragmentSoftReference.get();
    }

    /**
     * 权限回调方法
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles only request code 112. If any permission from getRequiredPermissions is still
        // denied, a toast asks for them; otherwise the post-type dialog opens just as in
        // checkRecordPermission.
        if (requestCode == 112) {
            if (PermissionUtils.getDeniedPermissions(this, getRequiredPermissions()).size() > 0) {
                ToastUtils.showToast(this, "请打开旅行助手所需权限");
            } else {
                if (dynamicChoiceDialog == null) {
                    dynamicChoiceDialog = new DynamicChoiceDialog();
                    dynamicChoiceDialog.setListener(dialogListener);
                }
                dynamicChoiceDialog.show(this, getCurrentFocus());
            }
        }
    }

    /**
     * 原始申请权限
     */
    @TargetApi(23)
    protected String[] getRequiredPermissions() {
        // Storage, camera and audio must all be granted before the photo or video dialog appears.
        return new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
        };
    }

    public void checkRecordPermission() {
        // Entry point for creating a post. With all permissions granted, the dialog is created
        // once, bound to dialogListener and shown. Otherwise permissions are requested, and the
        // answer arrives in onRequestPermissionsResult.
        if (PermissionUtils.hasPermissions(this, getRequiredPermissions())) {
            if (dynamicChoiceDialog == null) {
                dynamicChoiceDialog = new DynamicChoiceDialog();
                dynamicChoiceDialog.setListener(dialogListener);
            }
            dynamicChoiceDialog.show(this, getCurrentFocus());
        } else {
            PermissionUtils.requestPermissions(this, getRequiredPermissions());// 申请权限
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Extras are checked in this order, so an intent carrying "login" never triggers a
            // logout. RELOGIN and TOKEN_FAIL act only when their boolean is true, and an intent
            // with none of them changes nothing.
            if (intent.hasExtra("login")) {
                refreshUi();
                getUserInfo();
            } else if (intent.hasExtra(FLAG_RELOGIN) && intent.getBooleanExtra(FLAG_RELOGIN, false)) {
                existLogin(false);
            } else if (intent.hasExtra(TOKEN_FAIL) && intent.getBooleanExtra(TOKEN_FAIL, false)) {
                existLogin(true);
            }
        }
    }

    public void existLogin(boolean token) {
        // A failed token is handled locally: the user is cleared and the login screen opens while
        // this activity stays in the stack. Otherwise logout goes through the server in loginOut.
        if (token) {
            TouristsApplication.getInstance().clearUser();
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            loginOut();
        }
    }

    /**
     * 点击退出登录
     */
    private void loginOut() {
        // The local user is cleared and this activity finished only after the server answers with
        // code 0. An empty response or any other code leaves the session as it is and shows a
        // toast.
        TouristApi.logout(this, new WeakActivityListener(this) {
            public void handleResponse(String callBack) {
                super.onResponse(callBack);
                if (TextUtils.isEmpty(callBack)) {
                    ToastUtils.showToast(NavigationActivity.this, "退出登录失败!");
                    return;
                }
                int code = JsonUtils.parseCode(callBack);
                if (code == 0) {
                    TouristsApplication.getInstance().clearUser();
                    NavigationActivity.this.startActivity(new Intent(NavigationActivity.this, LoginActivity.class));
                    NavigationActivity.this.finish();
                } else {
                    String toast = JsonUtils.getMessageField(callBack);
                    ToastUtils.showToast(NavigationActivity.this, toast);
                }
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        });
    }

    /**
     * 找到话题未读数
     */
    private void findQuestionRedPoint() {
        // The server is asked only when the stored count is zero or less; once a positive count
        // has been saved, this method does nothing.
        int questionNum = PreferenceUtils.getInt(this, "QUESTION_REFRESH_NUM", 0);
        if (questionNum <= 0) {
            // The listener captures tripFragment, so the dot it updates belongs to the fragment
            // that existed when the request was sent.
            TripFragment tripFragment = tripFragmentSoftReference.get();
            if (tripFragment != null && tripFragment.ivQuestionRedPoint != null) {
                WeakActivityListener listener = new WeakActivityListener(this) {
                    public void handleResponse(String callBack) {
                        super.onResponse(callBack);
                        if (!TextUtils.isEmpty(callBack)) {
                            int status = JsonUtils.parseCode(callBack);
                            if (status == 0) {
                                // The data field is parsed as an integer, and a positive value
                                // shows the dot. The current time in seconds (1234567 ms becomes
                                // 1234) and the count are then stored for the next query.
                                int num = Integer.parseInt(JsonUtils.getStringField(callBack, "data"));
                                if (num > 0) {
                                    tripFragment.ivQuestionRedPoint.setVisibility(View.VISIBLE);
                                } else {
                                    tripFragment.ivQuestionRedPoint.setVisibility(View.GONE);
                                }
                                String time = String.valueOf(System.currentTimeMillis() / 1000);
                                PreferenceUtils.putString(NavigationActivity.this, "QUESTION_REFRESH_TIME", time);
                                PreferenceUtils.putInt(NavigationActivity.this, "QUESTION_REFRESH_NUM", num);
                            }
                        }
                    }

                    @Override
                    public void onResponse(Object response) {
                        handleResponse((String) response);
                    }
                };
                // The stored refresh time is sent with the request, or an empty string if none has
                // been saved.
                String time = PreferenceUtils.getString(this, "QUESTION_REFRESH_TIME", "");
                TouristApi.fetchRedPoint(this, time, listener);
            }
        }
    }

    /**
     * 查找动态数量并显示小红点
     */
    private void findRedPoint() {
        WeakActivityListener listener = new WeakActivityListener(this) {
            public void handleResponse(String callBack) {
                super.onResponse(callBack);
                if (!TextUtils.isEmpty(callBack)) {
                    int code = JsonUtils.parseCode(callBack);
                    if (code == 0) {
                        try {
                            // A positive "count" shows the dot on the travel circle tab.
                            // "dynamicMsgCount" goes to the travel circle fragment when present,
                            // and an empty or non-positive value is sent as 0. Parse errors are
                            // caught and printed.
                            int count = Integer.parseInt(JsonUtils.getStringField(JsonUtils.getDataField(callBack), "count"));
                            if (count > 0) {
                                tabChange.getTabView(2).findViewById(R.id.iv_remind).setVisibility(View.VISIBLE);
                            } else {
                                tabChange.getTabView(2).findViewById(R.id.iv_remind).setVisibility(View.GONE);
                            }
                            if (!TextUtils.isEmpty(JsonUtils.getStringField(JsonUtils.getDataField(callBack), "dynamicMsgCount"))) {
                                int newCount = Integer.parseInt(JsonUtils.getStringField(JsonUtils.getDataField(callBack), "dynamicMsgCount"));
                                if (newCount > 0) {
                                    if (findFragmentSoftReference != null) {
                                        FindDynamicFragmentNew fragmentNew = findFragmentSoftReference.get();
                                        fragmentNew.setNewMessage(newCount);
                                    }
                                } else {
                                    if (findFragmentSoftReference != null) {
                                        FindDynamicFragmentNew fragmentNew = findFragmentSoftReference.get();
                                        fragmentNew.setNewMessage(0);
                                    }
                                }
                            } else {
                                if (findFragmentSoftReference != null) {
                                    FindDynamicFragmentNew fragmentNew = findFragmentSoftReference.get();
                                    fragmentNew.setNewMessage(0);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        };
        String refreshTime = PreferenceUtils.getString(this, "DYNAMIC_REFRESH_TIME", "");
        TouristApi.fetchDynamicRedPoint(this, refreshTime, listener);
    }

    /**
     * 上传页面统计数据
     */
    private void uploadAnalysisData() {
        // pageIndex is reset before the boundaries are rebuilt, so the chain of uploads starts
        // with the first slice.
        pageIndex = 0;
        getStatisticsData();
        uploadAppTime();
    }

    /**
     * 获取轨迹统计
     */
    private void getStatisticsData() {
        // A fresh boundary list is made on each call; with no logged-in user or no stored records
        // it stays empty, and uploadAppTime sends nothing.
        lengthList = new ArrayList<>();
        if (TouristsApplication.getInstance().getCurrentUser() != null) {
            // The DAO is reopened lazily because onPause closes and nulls it.
            if (databaseUtils == null) {
                databaseUtils = StatisticsDao.getInstance(getApplicationContext());
            }
            statisticsEntityList = databaseUtils.queryRecords(this);
            if (statisticsEntityList != null && statisticsEntityList.size() > 0) {
                // Boundaries are multiples of uploadSize plus a final partial end. For 23 records,
                // totalLength is 2 and otherLength is 3, giving [0, 10, 20, 23] and slices 0–10,
                // 10–20 and 20–23. For 20 records the list is [0, 10, 20].
                int totalLength = statisticsEntityList.size() / uploadSize;
                int otherLength = statisticsEntityList.size() % uploadSize;
                for (int i = 0; i <= totalLength; i++) {
                    lengthList.add(uploadSize * i);
                }
                if (otherLength > 0) {
                    if (lengthList.size() > 0) {
                        lengthList.add(lengthList.get(lengthList.size() - 1) + otherLength);
                    } else {
                        lengthList.add(otherLength);
                    }
                }
            }
        }
    }

    /**
     * 上传统计数据
     */
    private void uploadAppTime() {

        // pageIndex + 1 must be a valid boundary, so the last boundary only ends a slice; an empty
        // list never passes.
        if (pageIndex < lengthList.size() - 1 && lengthList.size() > 0) {
            try {
                // subList is a view of statisticsEntityList, so the same entries are passed to
                // deleteRecords once the server accepts them.
                List<StatisticsEntity> records = statisticsEntityList.subList(lengthList.get(pageIndex), lengthList.get(pageIndex + 1));
                WeakActivityListener listener = new WeakActivityListener(this) {
                    public void handleResponse(String callBack) {
                        super.onResponse(callBack);
                        if (NavigationActivity.this.isFinishing())
                            return;
                        if (!TextUtils.isEmpty(callBack)) {
                            int code = JsonUtils.parseCode(callBack);
                            if (code == 0) {
                                // onPause may have closed and nulled the DAO while the request was
                                // in flight, so it is obtained again before deleting.
                                if (databaseUtils == null)
                                    databaseUtils = StatisticsDao.getInstance(NavigationActivity.this.getApplicationContext());
                                databaseUtils.deleteRecords(records);
                            }
                            // Only a full slice continues the chain, so in the 23-record example
                            // the three-record slice is the last one sent. The chain continues
                            // after any non-empty response, accepted or not, while deletion
                            // happens only on code 0.
                            if (records.size() >= uploadSize) {
                                uploadAppTime();
                            }
                        }
                    }

                    @Override
                    public void onResponse(Object response) {
                        handleResponse((String) response);
                    }
                };
                // pageIndex advances right after sending, so the next call from the response
                // handler takes the following slice.
                if (!isFinishing()) {
                    TouristApi.addViewRecords(this, JsonUtils.toJsonString(records), listener);
                    pageIndex++;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("NavigationActivity", "uploadAppTime: " + e.getMessage());
            }
        }
    }

    /**
     * 跳转到首页
     */
    public void intoTrip() {
        // Moves the tab highlight and the shown fragment together; intoFind does the same for
        // index 2 and serves OPEN_FIND_FRAGMENT in onEvent.
        tabChange.setCurrentTab(0);
        switchFragment(0);
    }

    /**
     * 跳转到发现
     */
    public void intoFind() {
        tabChange.setCurrentTab(2);
        switchFragment(2);
    }

    /**
     * 开启滑动抽屉
     */
    public void openDrawer() {
        // Opens the left drawer from code; its closed lock mode blocks only swipes.
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen returns, the drawer header and unread badge are redrawn. On the
        // home tab the home fragment is also flagged visible again, undoing the flag set in
        // onPause.
        initUserInfo();
        getUnReadMessageCount();

        if (currentPosition == 0) {
            if (tripFragmentSoftReference != null) {
                tripFragmentSoftReference.get().setHidden(false);
            }
        }
    }

    /**
     * 实时获取未读消息的条数
     */
    private void getUnReadMessageCount() {
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                // A null list counts as zero; otherwise the unread counts of all conversations are
                // summed, so 3 and 4 give 7. Errors are ignored and leave the badge as it was.
                if (conversations == null) {
                    setMeeageUI(0);
                } else {
                    int unReadMessage = 0;
                    for (Conversation conversation : conversations) {
                        unReadMessage += conversation.getUnreadMessageCount();
                    }
                    Log.d(TAG, "unReadMessage = " + unReadMessage);
                    setMeeageUI(unReadMessage);
                }

            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }
        });
    }

    /**
     * 设置消息 tab 的未读数
     */
    public void setMeeageUI(int unReadMessage) {
        // Needs at least two tabs, because the badge is in tab 1.
        if (tabChange == null || tabChange.getTabCount() <= 1) {
            return;
        }
        TextView messagePoint = (TextView) tabChange.getTabView(1).findViewById(R.id.ivMessagePoint);
        if (TouristsApplication.getInstance().getCurrentUser() == null) {
            messagePoint.setVisibility(View.GONE);
        } else {
            messagePoint.setVisibility(unReadMessage == 0 ? View.GONE : View.VISIBLE);
            // The badge is hidden when logged out or at zero. 99 and above show "99+", so 5 shows
            // "5" and 150 shows "99+".
            if (unReadMessage >= 99) {
                messagePoint.setText("99+");
            } else {
                messagePoint.setText(unReadMessage + "");
            }
        }
    }

    /**
     * 注册广播
     */
    public void registerReceiver() {
        // Only one receiver is created and registered; onDestroy unregisters it and resets the
        // field.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                        NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                        // Each connectivity change posts a NO_NET_WOR event, with hasNetWork true
                        // when either mobile data or Wi-Fi is connected.
                        BaseEvent event = new BaseEvent(BaseEvent.Type.NO_NET_WOR);
                        // 没有移动网络的设备上 gprs 为 null
                        if ((gprs != null && gprs.isConnected()) || (wifi != null && wifi.isConnected())) {
                            event.setHasNetWork(true);
                        } else {
                            event.setHasNetWork(false);
                        }
                        EventBus.getDefault().post(event);
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(mReceiver, intentFilter);
        }

    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // Fetches only for a logged-in user. On code 0 the returned entity replaces the stored
        // user; otherwise the server message or a generic error is shown as a toast. The header is
        // not redrawn here; initUserInfo reads the stored user later.
        if (TouristsApplication.getInstance().getCurrentUser() != null) {
            TouristApi.fetchCurrentTouristInfo(this, new WeakActivityListener(this) {
                public void handleResponse(String callBack) {
                    super.onResponse(callBack);
                    if (!TextUtils.isEmpty(callBack)) {
                        int code = JsonUtils.parseCode(callBack);
                        if (code == 0) {
                            GuideTouristsUserEntity entity = JsonUtils.fromJson2(JsonUtils.getDataField(callBack), GuideTouristsUserEntity.class);
                            TouristsApplication.getInstance().saveUserEntity(entity);
                        } else {
                            String toast = JsonUtils.getMessageField(callBack);
                            ToastUtils.showToast(NavigationActivity.this, toast);
                        }
                    } else {
                        ToastUtils.showToast(NavigationActivity.this, "获取数据出错");
                    }
                }

                @Override
                public void onResponse(Object response) {
                    handleResponse((String) response);
                }
            });
        }
    }

    private void initUserInfo() {
        // Does nothing when logged out, so the header keeps whatever it last showed.
        if (TouristsApplication.getInstance().getCurrentUser() != null) {
            GuideTouristsUserEntity user = TouristsApplication.getInstance().getCurrentUser();
            View view = vNavigation.getHeaderView(0);
            ImageView head = (ImageView) view.findViewById(R.id.iv_head);
            if (!TextUtils.isEmpty(user.getHeadImg())) {
                ImageLoader.loadAvatar(this, user.getHeadImg(), head, R.drawable.me_default_head);
            } else {
                head.setImageResource(R.drawable.me_default_head);
            }
            TextView name = (TextView) view.findViewById(R.id.tv_name);
            name.setText(user.getNickName());
            Drawable drawable;
            // Sex 0 selects the female icon and any other value the male icon, drawn to the right
            // of the name.
            if (user.getSex() == 0) {
                drawable = ContextCompat.getDrawable(this, R.drawable.me_female);
            } else {
                drawable = ContextCompat.getDrawable(this, R.drawable.me_male);
            }
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());// 必须设置图片大小，否则不显示
            name.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * 拍摄
     */
    private void takePhoto() {
        // Every capture reuses the same "temp" file name.
        mCapturePhotoFile = BitmapUtils.getImageFile("temp");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mCapturePhotoUri = FileProvider.getUriForFile(this, "com.talvovia.tourists.fileprovider", mCapturePhotoFile);//通过FileProvider创建一个content类型的Uri
        } else {
            mCapturePhotoUri = Uri.fromFile(mCapturePhotoFile);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturePhotoUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, RC_IMAGE_CAPTURE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate.
        if (mCapturePhotoFile != null) {
            outState.putString("capture_photo_path", mCapturePhotoFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RC_IMAGE_CAPTURE:
                // If compression throws, the original capture path is used. The decoded bitmap is
                // compressed again into a new file named with the current time, and that path goes
                // to CreateDynamicActivity as "capture_image".
                if (resultCode == RESULT_OK) {//获取拍摄的图片
                    String filePath = mCapturePhotoFile.getAbsolutePath();
                    try {
                        filePath = BitmapUtils.compressImageFile(filePath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                    String pathName = BitmapUtils.getImageFile("dynamic" + System.currentTimeMillis()).getPath();
                    BitmapUtils.compressAndSave(bitmap, pathName);
                    Intent intent = new Intent(this, CreateDynamicActivity.class);
                    intent.putExtra("capture_image", pathName);
                    Log.e(TAG, "onActivityResult: " + filePath);
                    startActivity(intent);
                }
                break;
            case RC_PICK:
                if (resultCode == RESULT_OK && data != null) {
                    List<String> pathList = Matisse.obtainPathResult(data);
                    Intent intent;
                    // An all-image selection opens CreateDynamicActivity with every path;
                    // otherwise CreateVideoDynamicActivity receives the first path.
                    if (LoginUtils.isImageList((ArrayList<String>) pathList)) {
                        intent = new Intent(this, CreateDynamicActivity.class);
                        intent.putStringArrayListExtra("pick_image", (ArrayList<String>) pathList);
                    } else {
                        intent = new Intent(this, CreateVideoDynamicActivity.class);
                        intent.putExtra("videoPath", pathList.get(0));
                    }
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closing the drawer here means it is not still open when the screen returns.
        drawerLayout.closeDrawer(Gravity.LEFT);
        // The DAO is closed and nulled on every pause; getStatisticsData and the upload handler
        // reopen it when needed.
        if (databaseUtils != null) {
            databaseUtils.close();
            databaseUtils.release();
            databaseUtils = null;
        }
        // Time on the home tab is not recorded here, and each other tab reports its own code.
        // startTime is then set to 0, so a later pause with no tab switch in between records
        // nothing.
        switch (currentPosition) {
            case MESSAGE:// 联系人
                if (startTime != 0)
                    UsageTracker.recordDuration(this, startTime, System.currentTimeMillis(), "12");
                startTime = 0;
                break;
            case FIND:// 旅友圈
                if (startTime != 0)
                    UsageTracker.recordDuration(this, startTime, System.currentTimeMillis(), "3");
                startTime = 0;
                break;
            case MYGROUP://我的
                if (startTime != 0)
                    UsageTracker.recordDuration(this, startTime, System.currentTimeMillis(), "13");
                startTime = 0;
                break;
        }
        // Flags the home fragment hidden whenever the activity leaves the foreground; onResume
        // undoes this on the home tab.
        if (tripFragmentSoftReference != null) {
            tripFragmentSoftReference.get().setHidden(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the references lets the fragments be collected, and any later getter call
        // builds new ones.
        if (findFragmentSoftReference != null) {
            findFragmentSoftReference.clear();
            findFragmentSoftReference = null;
        }
        if (messageFragmentSoftReference != null) {
            messageFragmentSoftReference.clear();
            messageFragmentSoftReference = null;
        }
        if (mineFragmentSoftReference != null) {
            mineFragmentSoftReference.clear();
            mineFragmentSoftReference = null;
        }
        if (tripFragmentSoftReference != null) {
            tripFragmentSoftReference.clear();
            tripFragmentSoftReference = null;
        }
        if (dynamicChoiceDialog != null) {
            dynamicChoiceDialog.release();
        }
        // Stops location updates, unregisters from EventBus to match onCreate and removes the
        // network receiver, then releases the usage tracker.
        LocationHelper.getInstance(this).stopLocation();
        EventBus.getDefault().unregister(this);
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        mReceiver = null;
        UsageTracker.release();
    }

    @Override
    public void onBackPressed() {
        // TripFragment keeps no state for back to close, so back finishes the activity on every tab.
        finish();
    }
}
