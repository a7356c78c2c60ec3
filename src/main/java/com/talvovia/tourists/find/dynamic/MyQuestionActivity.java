/*
 * Shows the current user's questions and, on a second tab, their answers, by swapping two
 * fragments inside one frame. onCreate binds the views, builds the fragment pair and then selects
 * tab 0. selectTab restyles the tab headers and hands off to switchFragment, which hides every
 * added fragment and shows or adds the chosen one under a tag built from its index. initFragments
 * looks fragments up by those same tags, so a recreated activity reuses its restored instances. An
 * options popup, toggled by the options icon and closed by Back, offers a search entry that opens
 * SearchQuestionActivity.
 */
package com.talvovia.tourists.find.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvovia.tourists.R;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.entity.GuideTouristsUserEntity;

import java.util.Arrays;
import java.util.List;

/**
 * description：我的问答
 */
public class MyQuestionActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.ll_tab)
    LinearLayout llTab;
    @BindView(R.id.tv_my_question)
    TextView tvMyQuestion;
    @BindView(R.id.iv_my_question_divider)
    ImageView ivMyQuestionDivider;
    @BindView(R.id.tv_my_answer)
    TextView tvMyAnswer;
    @BindView(R.id.iv_my_answer_divider)
    ImageView ivMyAnswerDivider;
    @BindView(R.id.iv_options)
    ImageView ivOptions;


    /**
     * Index into fragments of the visible tab; switchFragment reads it as the fragment to hide
     * before overwriting it, and it stays 0 until the first switch.
     */
    private int currentTab;//当前的Tab
    /**
     * Parallel to tabDividerViews and fragments: position i in each list belongs to the same tab,
     * and selectTab relies on that alignment.
     */
    private List<TextView> tabTextViews;
    private List<ImageView> tabDividerViews;
    /**
     * Created lazily on the first showOptionsPopup and reused afterwards.
     */
    private PopupWindow optionsPopup;
    /**
     * Written by the popup's dismiss listener and compared against the current time to block an
     * immediate reopen.
     */
    private long lastPopupDismissTime = 0;

    /**
     * Index 0 is the question list and index 1 the answer list, matching fragmentTag and the tab
     * lists.
     */
    private Fragment[] fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views must be bound before initTabViews reads them, and fragments
        // must exist before selectTab calls switchFragment.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_question);
        ButterKnife.bind(this);

        initTabViews();
        initFragments();
        selectTab(0);
    }

    private void initTabViews() {
        // The fixed order here, question then answer, is what makes tab index 0 and 1 line up with
        // the fragments.
        tabTextViews = Arrays.asList(tvMyQuestion, tvMyAnswer);
        tabDividerViews = Arrays.asList(ivMyQuestionDivider, ivMyAnswerDivider);
    }

    /**
     * 设置选中Tab<br>
     */
    private void selectTab(int index) {
        // The selected tab's text is disabled and drawn fake-bold, and every other tab is
        // re-enabled and unbolded, so repeating the same index is harmless.
        int tabCount = tabTextViews.size();
        for (int i = 0; i < tabCount; i++) {
            TextView tv = tabTextViews.get(i);
            if (i == index) {
                tv.setEnabled(false);
                tv.getPaint().setFakeBoldText(true);
            } else {
                tv.setEnabled(true);
                tv.getPaint().setFakeBoldText(false);
            }
        }

        // Only the selected tab's divider is visible; the others are GONE and take no space.
        int dividerCount = tabDividerViews.size();
        for (int i = 0; i < dividerCount; i++) {
            ImageView iv = tabDividerViews.get(i);
            if (i == index) {
                iv.setVisibility(View.VISIBLE);
            } else {
                iv.setVisibility(View.GONE);
            }
        }
        switchFragment(index);
    }

    private void initFragments() {
        // With no current user the tab bar keeps whatever visibility the layout gives it.
        GuideTouristsUserEntity entity = TouristsApplication.getInstance().getCurrentUser();
        if (entity != null) {
            // A flag of 0 hides the whole tab bar; any other value shows it.
            if (entity.getIsTripAdvisor() == 0) {
                //不能回答问题
                llTab.setVisibility(View.GONE);
            } else {
                llTab.setVisibility(View.VISIBLE);
            }
        }

        // After recreation the restored fragments are reused instead of adding new instances.
        FragmentManager fm = getSupportFragmentManager();
        // The cast holds only while tag 0 is used for nothing but MyQuestionFragment, and tag 1
        // for MyAnswerFragment.
        MyQuestionFragment myQuestionFragment = (MyQuestionFragment) fm.findFragmentByTag(fragmentTag(0));
        if (myQuestionFragment == null) {
            myQuestionFragment = new MyQuestionFragment();
        }
        MyAnswerFragment myAnswerFragment = (MyAnswerFragment) fm.findFragmentByTag(fragmentTag(1));
        if (myAnswerFragment == null) {
            myAnswerFragment = new MyAnswerFragment();
        }

        // Array order must match the indices passed to fragmentTag and selectTab.
        fragments = new Fragment[]{myQuestionFragment, myAnswerFragment};
    }

    /**
     * For example, index 1 gives "my_question_tab_1", the same tag used when adding and when
     * looking up after recreation.
     */
    private static String fragmentTag(int index) {
        return "my_question_tab_" + index;
    }

    private void switchFragment(int index) {
        // Read before currentTab is updated at the end of this method.
        Fragment currentFragment = fragments[currentTab];
        Fragment newFragment = fragments[index];

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction tx = fm.beginTransaction();
        // The loop hides every other added fragment as well, so after a restore that brings back
        // both fragments only the chosen one stays visible.
        tx.hide(currentFragment);
        for (Fragment f : fragments) {
            if (f != newFragment && f.isAdded()) {
                tx.hide(f);
            }
        }

        // The first visit to a tab adds its fragment into R.id.frame_layout with its tag; later
        // visits only show it.
        if (newFragment.isAdded()) {
            tx.show(newFragment);
        } else {
            tx.add(R.id.frame_layout, newFragment, fragmentTag(index)).show(newFragment);
        }
        // commit only schedules the transaction, but currentTab is set right away so the next
        // switch hides the right fragment.
        tx.commit();
        this.currentTab = index;
    }

    private void showOptionsPopup() {
        if (optionsPopup == null) {
            // Inflated with a null parent, so the popup's size comes from the WRAP_CONTENT values
            // given to PopupWindow.
            View contentView = LayoutInflater.from(this).inflate(R.layout.popup_question, null);
            TextView tvSearchQuestion = (TextView) contentView.findViewById(R.id.tv_search_question);
            TextView tvMyQuestion = (TextView) contentView.findViewById(R.id.tv_my_question);
            // Only the search entry stays visible, and its clicks go to this activity's onClick.
            tvMyQuestion.setVisibility(View.GONE);
            tvSearchQuestion.setOnClickListener(this);
            optionsPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // A touch outside dismisses the popup, which fires the listener below.
            optionsPopup.setOutsideTouchable(true);

            optionsPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    lastPopupDismissTime = System.currentTimeMillis();
                }
            });
        }

        // 弹窗刚因点击外部关闭时，不立即重新弹出
        long time = System.currentTimeMillis() - lastPopupDismissTime;
        // Example: with the popup open, tapping the options icon first dismisses it as an outside
        // touch; the click then arrives about 100 ms later, and since 100 is not above 500 the
        // popup stays closed, so the tap behaves as a close.
        if (time > 500) {
            optionsPopup.showAsDropDown(ivOptions, 0, 0, Gravity.LEFT);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open popup first and leaves the screen only when no popup is showing.
        if (optionsPopup != null && optionsPopup.isShowing()) {
            optionsPopup.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * tv_search_question is not in this list; it reaches this method through
     * setOnClickListener(this) in showOptionsPopup, so optionsPopup is non-null in that case.
     */
    @OnClick({R.id.iv_back, R.id.iv_options, R.id.ll_my_question, R.id.ll_my_answer})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_options:
                // The options icon toggles the popup.
                if (optionsPopup != null && optionsPopup.isShowing()) {
                    optionsPopup.dismiss();
                } else {
                    showOptionsPopup();
                }
                break;
            case R.id.ll_my_question:
                selectTab(0);
                break;
            case R.id.ll_my_answer:
                selectTab(1);
                break;
            case R.id.tv_search_question:
                // The popup is dismissed before the search screen starts so it is not left open
                // behind it.
                optionsPopup.dismiss();
                startActivity(new Intent(this, SearchQuestionActivity.class));
                break;
        }
    }
}
