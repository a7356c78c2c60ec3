/*
 * Runs the question-and-answer home screen: three tabbed question lists, a destination label, an
 * options popup and a one-time score-rule dialog. onCreate binds the views, reads the saved
 * destination, prepares the three tab fragments, shows the first tab and requests the score rules
 * from the server. Taps on the tabs go through switchTab, which restyles the tab labels and
 * dividers and swaps the visible fragment, while selectedTabPosition records which fragment is
 * showing. A city-change event replaces countryName and countryCode, saves them to preferences and
 * makes every tab fragment reload. The current countryCode is passed to the ask-question screen.
 */
package com.talvovia.tourists.find.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.baidu.mapapi.BMapManager;
import com.talvovia.tourists.R;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.entity.AreaEntity;
import com.talvovia.tourists.entity.GuideTouristsUserEntity;
import com.talvovia.tourists.entity.QuestionEntity;
import com.talvovia.tourists.entity.QuestionScoreLevelEntity;
import com.talvovia.tourists.find.DestinationSwitchActivity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.login.LoginActivity;
import com.talvovia.tourists.utils.ImageLoader;
import com.talvovia.tourists.utils.LoginUtils;
import com.talvovia.tourists.utils.PreferenceUtils;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.BaseEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * comment: 问答主页
 */
public class QuestionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which the current destination code is handed to AskQuestionActivity.
     */
    public static final String COUNTRY_CODE = "country_code";
    /**
     * Request code used when AskQuestionActivity is started for a result.
     */
    public static final int RC_ASK_QUESTION = 1001;
    private static final int LIMIT = 10;
    @BindView(R.id.tv_country)
    TextView tvCountry;
    @BindView(R.id.tv_hot_question)
    TextView tvHotQuestion;
    @BindView(R.id.tv_newest_question)
    TextView tvNewestQuestion;
    /**
     * Not bound by annotation; showPopupWindow assigns it from the popup layout, so it stays null
     * until the popup is first opened.
     */
    TextView tvMyQuestion;
    @BindView(R.id.tv_all_question)
    TextView tvAllQuestion;
    /**
     * Like tvMyQuestion, filled from the popup layout the first time showPopupWindow runs.
     */
    TextView tvSearchQuestion;

    @BindView(R.id.iv_hot_question_divider)
    ImageView ivHotQuestionDivider;
    @BindView(R.id.iv_newest_question_divider)
    ImageView ivNewestQuestionDivider;
    /**
     * Bound to the divider under the third (all questions) tab, so it sits at index 2 of
     * dividerIdList.
     */
    @BindView(R.id.iv_all_question_divider)
    ImageView ivMyQuestionDivider;

    @BindView(R.id.iv_options)
    ImageView ivOptions;

    /**
     * Tab labels in tab order; indexes 0, 1 and 2 line up with dividerIdList and with fragments.
     */
    private List<TextView> tabIdList;
    private List<ImageView> dividerIdList;
    /**
     * Index of the tab whose fragment is showing; it starts at 0, and showFragment reads it as the
     * fragment to hide.
     */
    private int selectedTabPosition;

    private Fragment[] fragments;
    private String countryName;
    private String countryCode;
    private PopupWindow popupWindow;
    /**
     * Time in milliseconds of the last popup dismissal; it is 0 until the first dismiss, so the
     * first open is never blocked.
     */
    private long dismissTime;
    private String scoreRule;
    /**
     * Score thresholds and badge image addresses parsed from the score-rule response;
     * showScoreRuleDialog renders them as rows.
     */
    private List<QuestionScoreLevelEntity> scoreLevelList;
    private AlertDialog scoreRuleDialog;

    /**
     * When logged in, opens the tapped question's detail screen with its id under "question_id";
     * otherwise it opens the login screen. The adapter's items are cast to QuestionEntity.
     */
    private BaseQuickAdapter.OnItemClickListener mOnItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (LoginUtils.isLoggedIn()) {//判断是否登录
                int questionId = ((QuestionEntity) adapter.getData().get(position)).getId();
                Intent intent = new Intent(QuestionActivity.this, QuestionDetailActivity.class);
                intent.putExtra("question_id", questionId);
                QuestionActivity.this.startActivity(intent);
            }else {
                Intent loginIntent = new Intent(BMapManager.getContext(), LoginActivity.class);
                QuestionActivity.this.startActivity(loginIntent);//去登录
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        // Binding must run before initData, which copies the bound tab and divider views into
        // lists.
        ButterKnife.bind(this);
        // Registering lets onEvent receive city-change events; onDestroy unregisters so the bus
        // keeps no reference to a finished activity.
        EventBus.getDefault().register(this);

        initData();
        initView();
        // Shows the hot tab first; initView must already have filled fragments.
        switchTab(0);
        getScoreRule(); //获取榜单规则
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        tabIdList = Arrays.asList(tvHotQuestion, tvNewestQuestion, tvAllQuestion);
        dividerIdList = Arrays.asList(ivHotQuestionDivider, ivNewestQuestionDivider, ivMyQuestionDivider);
        scoreLevelList = new ArrayList<>();

        // A saved destination name wins, and its code comes from a separate key, which can still
        // be empty. When no name is stored, a built-in default name and code are used.
        String cityNameNew = PreferenceUtils.getString(this, "CURREN_CITY_NEW", "");
        if (!TextUtils.isEmpty(cityNameNew)) {
            countryName = cityNameNew;
            countryCode = PreferenceUtils.getString(this, "CURREN_CITY_CODE", "");
        } else {
            countryName = "日本";
            countryCode = "1^25";
        }
    }

    private void initView() {
        tvCountry.setText(countryName);
        fragments = new Fragment[3];
        // Fragments that the fragment manager restores, for example after the activity is
        // recreated, are found by the same tag that showFragment adds them with, so they are
        // reused rather than added twice.
        fragments[0] = getSupportFragmentManager().findFragmentByTag("question_tab_0");
        if (fragments[0] == null) {
            fragments[0] = new HotQuestionFragment();
        }
        fragments[1] = getSupportFragmentManager().findFragmentByTag("question_tab_1");
        if (fragments[1] == null) {
            fragments[1] = new NewestQuestionFragment();
        }
        fragments[2] = getSupportFragmentManager().findFragmentByTag("question_tab_2");
        if (fragments[2] == null) {
            fragments[2] = new AllQuestionFragment();
        }
    }



    /**
     * 获取当前城市
     */
    private void parseAreaData(String json) {
        // A null result leaves the current name, code and label unchanged.
        AreaEntity areaEntity = JsonUtils.fromJson2(json, AreaEntity.class);
        if (areaEntity != null) {
            // Uses getCname and falls back to getEname when it is empty.
            if (!TextUtils.isEmpty(areaEntity.getCname())) {
                countryName = areaEntity.getCname();
            } else {
                countryName = areaEntity.getEname();
            }
            tvCountry.setText(countryName);
            countryCode = areaEntity.getCode();
            //  保存当前目的地
            PreferenceUtils.putString(BMapManager.getContext(), "CURREN_CITY_NEW", countryName);
            PreferenceUtils.putString(BMapManager.getContext(), "CURREN_CITY_CODE", areaEntity.getCode());
        }
    }


    /**
     * 获取榜单规则
     */
    private void getScoreRule() {
        TouristApi.fetchScoreRule(this, new WeakActivityListener(this) {

            // Three outcomes: an empty body shows a generic error toast, code 0 parses the rules
            // and builds the dialog, and any other code shows the server's message as a toast.
            public void handleResponse(String response) {
                super.onResponse(response);
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast(QuestionActivity.this, "获取数据出错");
                } else {
                    int code = JsonUtils.parseCode(response);
                    if (code == 0) {
                        String data = JsonUtils.getDataField(response);
                        String scoreLevel = JsonUtils.getStringField(data, "scoreLevel");
                        scoreRule = JsonUtils.getStringField(data, "scoreRule");
                        // Levels are comma-separated, and each level splits on a full-width colon;
                        // entries with fewer than three parts are skipped. For example
                        // "100：x：a.png" gives score "100" and image "a.png", and the middle part
                        // is ignored.
                        String[] scoreLevelArr = scoreLevel.split(",");
                        for (String s : scoreLevelArr) {
                            String[] arr = s.split("：");
                            if (arr.length < 3) continue;
                            String score = arr[0];
                            String img = arr[2];
                            scoreLevelList.add(new QuestionScoreLevelEntity(score, img));
                        }
                        // Called only after scoreRule and scoreLevelList are filled, since the
                        // dialog reads both.
                        showScoreRuleDialog();
                    } else {
                        String message = JsonUtils.getMessageField(response);
                        ToastUtils.showToast(QuestionActivity.this, message);
                    }
                }
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        });
    }



    /**
     * 切换选项卡
     */
    private void switchTab(int newPosition) {
        //选项卡按钮样式更改
        for (int i = 0; i < tabIdList.size(); i++) {
            TextView tab = tabIdList.get(i);
            if (i == newPosition) {
                // The selected label is disabled and drawn bold; every other label is re-enabled
                // and drawn normal.
                tab.setEnabled(false);
                tab.getPaint().setFakeBoldText(true);
            } else {
                tab.setEnabled(true);
                tab.getPaint().setFakeBoldText(false);
            }
        }

        //选项卡底部分割线显隐
        for (int i = 0; i < dividerIdList.size(); i++) {
            ImageView divider = dividerIdList.get(i);
            if (i == newPosition) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }
        }
        //更换页面
        showFragment(newPosition);
    }

    private void showFragment(int newPosition) {
        // from is the fragment of the previously selected tab; it and every other added fragment
        // except the target are hidden in one transaction.
        Fragment from = fragments[selectedTabPosition];
        Fragment to = fragments[newPosition];
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(from);
        for (Fragment f : fragments) {
            if (f != to && f.isAdded()) {
                ft.hide(f);
            }
        }
        // On the first visit to a tab, its fragment is added into the frame with tag
        // "question_tab_" plus the index, e.g. "question_tab_2" for the third tab, which is the
        // tag initView looks up after recreation.
        if (!to.isAdded()) {
            ft.add(R.id.frame_layout, to, "question_tab_" + newPosition).show(to);
        } else {
            ft.show(to);
        }
        ft.commit();
        // Updated after commit so the next call knows which fragment was showing.
        selectedTabPosition = newPosition;
    }

    /**
     * 弹出popupWindow
     */
    private void showPopupWindow() {
        // The popup is built once and reused; building it also routes its two items to onClick.
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.popup_question, null);
            tvSearchQuestion = (TextView) contentView.findViewById(R.id.tv_search_question);
            tvMyQuestion = (TextView) contentView.findViewById(R.id.tv_my_question);
            tvMyQuestion.setOnClickListener(this);
            tvSearchQuestion.setOnClickListener(this);

            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Records when the popup closed so showPopupWindow can ignore a tap that
                    // arrives right after.
                    dismissTime = System.currentTimeMillis();
                }
            });
        }
        // 刚因点击外部关闭时不立即重新弹出
        if ((System.currentTimeMillis() - dismissTime) > 500) {
            popupWindow.showAsDropDown(ivOptions, 0, 0, Gravity.LEFT);
        }
    }

    /**
     * 显示榜单规则dialog
     */
    private void showScoreRuleDialog() {
        //初始化dialog
        View scoreRuleView = LayoutInflater.from(this).inflate(R.layout.dialog_score_rule, null);
        TextView tvRule = (TextView) scoreRuleView.findViewById(R.id.tv_score_rule);
        ImageView ivClose = (ImageView) scoreRuleView.findViewById(R.id.iv_close);
        // The close icon routes to onClick, which dismisses the dialog; touching outside is turned
        // off below.
        ivClose.setOnClickListener(this);
        tvRule.setText(scoreRule);
        LinearLayout llScoreLevelContainer = (LinearLayout) scoreRuleView.findViewById(R.id.ll_score_level_container);
        //填充榜单等级View
        for (QuestionScoreLevelEntity entity : scoreLevelList) {
            View scoreLevel = LayoutInflater.from(this).inflate(R.layout.item_score_level, llScoreLevelContainer, false);
            TextView tvLevel = (TextView) scoreLevel.findViewById(R.id.tv_score_level);
            ImageView ivImg = (ImageView) scoreLevel.findViewById(R.id.iv_score_level_img);
            tvLevel.setText(entity.getScore());
            // R.drawable.rc_image_error is passed as the fallback image for the level badge.
            ImageLoader.loadImageWithFallback(this, entity.getImg(), ivImg, R.drawable.rc_image_error);
            llScoreLevelContainer.addView(scoreLevel);
        }
        //创建dialog
        scoreRuleDialog = new AlertDialog.Builder(this, R.style.ActionSheetDialogStyle)
                .setView(scoreRuleView)
                .create();
        scoreRuleDialog.setCanceledOnTouchOutside(false);
        //判断并显示
        GuideTouristsUserEntity user = TouristsApplication.getInstance().getCurrentUser();
        // The dialog is shown only to a logged-in user whose isTripAdvisor is 1, and only once,
        // because the QUESTION_SCORE_RULE flag is set right after the first show.
        if (user != null) {
            int isTripAdvisor = user.getIsTripAdvisor();
            boolean showed = PreferenceUtils.getBoolean(this, "QUESTION_SCORE_RULE", false);
            if (isTripAdvisor == 1 && !showed) { //1表问答达人
                scoreRuleDialog.show();
                PreferenceUtils.putBoolean(this, "QUESTION_SCORE_RULE", true);
            }
        }
        //改变宽度
        Window scoreDialogWindow = scoreRuleDialog.getWindow();
        if (scoreDialogWindow != null) {
            WindowManager.LayoutParams params = scoreDialogWindow.getAttributes();
            params.width = getResources().getDimensionPixelSize(R.dimen.score_rule_dialog_width);
            scoreDialogWindow.setAttributes(params);
        }
    }

    /**
     * ButterKnife routes these ids here; tv_my_question, tv_search_question and iv_close are not
     * in the list and reach this method through setOnClickListener(this) in the popup and dialog
     * code.
     */
    @OnClick({R.id.iv_back, R.id.iv_options, R.id.tv_country, R.id.ll_hot_question, R.id.ll_newest_question, R.id.ll_all_question, R.id.iv_ask_question})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                finish();
                break;

            case R.id.iv_options:
                // Toggles the popup: opens it when it is absent or hidden, otherwise closes it.
                if (popupWindow == null || !popupWindow.isShowing()) {
                    showPopupWindow();
                } else {
                    popupWindow.dismiss();
                }
                break;

            case R.id.tv_my_question: {
                // popupWindow is non-null here because these items exist only after
                // showPopupWindow has built it.
                popupWindow.dismiss();
                Intent intent = new Intent(QuestionActivity.this, MyQuestionActivity.class);
                startActivity(intent);
            }
            break;

            case R.id.tv_search_question:
                popupWindow.dismiss();
                Intent intent = new Intent(QuestionActivity.this, SearchQuestionActivity.class);
                startActivity(intent);
                break;


            case R.id.tv_country:
                Intent switchIntent = new Intent(this, DestinationSwitchActivity.class);
                startActivity(switchIntent);
                break;

            case R.id.ll_hot_question:
                switchTab(0);
                break;

            case R.id.ll_newest_question:
                switchTab(1);
                break;

            case R.id.ll_all_question:
                switchTab(2);
                break;

            case R.id.iv_ask_question:
                // Asking needs a destination code, so with an empty code the tap does nothing;
                // without a current user, the login screen opens instead.
                if (!TextUtils.isEmpty(countryCode)) {
                    if (TouristsApplication.getInstance().getCurrentUser() == null) {
                        Intent loginIntent = new Intent(this, LoginActivity.class);
                        startActivity(loginIntent);
                    } else {
                        Intent askIntent = new Intent(this, AskQuestionActivity.class);
                        askIntent.putExtra(COUNTRY_CODE, countryCode);
                        startActivityForResult(askIntent, RC_ASK_QUESTION);
                    }
                }
                break;


            case R.id.iv_close:
                if (scoreRuleDialog != null && scoreRuleDialog.isShowing()) {
                    scoreRuleDialog.dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // Back first closes an open popup; only a second press leaves the screen.
        if ((popupWindow != null) && (popupWindow.isShowing())) {
            popupWindow.dismiss();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * 刷新问答列表
     */
    private void updateQuestionList() {
        // Each tab type has its own reload method, so the fragments are matched by class.
        for (Fragment fragment : fragments) {
            if (fragment instanceof HotQuestionFragment) {
                ((HotQuestionFragment) fragment).reloadData();
            } else if (fragment instanceof NewestQuestionFragment) {
                ((NewestQuestionFragment) fragment).refreshData();
            } else if (fragment instanceof AllQuestionFragment) {
                ((AllQuestionFragment) fragment).reload();
            }
        }
    }

    /**
     * Delivered by the EventBus registered in onCreate; only CHENAGE_CITY events with non-empty
     * content change the destination and refresh the lists.
     */
    public void onEvent(BaseEvent event) {

        //获取当前城市的问答
        if (event.getEventType() == BaseEvent.Type.CHENAGE_CITY) {
            // The content is handed to parseAreaData as area JSON.
            String content = event.getTransmitContent();
            if (!TextUtils.isEmpty(content)) {
                parseAreaData(content);
                updateQuestionList();
            }
        }

    }

}
