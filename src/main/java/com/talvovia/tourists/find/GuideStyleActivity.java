/*
 * Shows guides in four tabs, one per guide level, and each page holds its own RecyclerView with a
 * GuideAdapter and a no_data view. setupViewPager builds the pages and keys adapters and page
 * views by tab title. Selecting a tab sets currentLevel and calls loadGuides only when that tab's
 * list is still empty. loadGuides remembers the level it asked for, and handleGuideResponse uses
 * that level to choose which list, adapter and page to fill. onCreate loads the first tab, level
 * 9, because currentLevel starts there.
 */
package com.talvovia.tourists.find;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.entity.GuideTouristsUserEntity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GuideStyleActivity extends BaseActivity {
    @BindView(R.id.anchor_tagContainer)
    TabLayout anchorTagContainer;

    @BindView(R.id.viewpager)
    ViewPager viewpager;

    /**
     * One backing list per tab, cleared and refilled on each successful reply. An empty list is
     * what makes selecting the tab fetch again.
     */
    private List<GuideTouristsUserEntity> topGuides = new ArrayList<>();
    private List<GuideTouristsUserEntity> fourStarGuides = new ArrayList<>();
    private List<GuideTouristsUserEntity> fiveStarGuides = new ArrayList<>();
    private List<GuideTouristsUserEntity> localGuides = new ArrayList<>();

    /**
     * These titles are the keys of guideAdapters, emptyViews and pageViewMap, so they must stay
     * distinct.
     */
    private final String topTitle = "top金牌导游", fourStarTitle = "四星导游", fiveStarTitle = "五星导游", localTitle = "地接导游";

    private void setupViewPager() {

        // The order here fixes the tab positions: 0 top, 1 five-star, 2 four-star and 3 local,
        // which onPageSelected maps to levels 9, 3, 2 and 1.
        tabTitles.add(topTitle);
        tabTitles.add(fiveStarTitle);
        tabTitles.add(fourStarTitle);
        tabTitles.add(localTitle);

        for (int i = 0; i < tabTitles.size(); i++) {
            // Each title gets its own inflated page, and bindPageView must run on it before a
            // reply can look up its adapter.
            View pageView = LayoutInflater.from(this).inflate(R.layout.find_pageview_layout, null);
            bindPageView(pageView, tabTitles.get(i));
            pageViews.add(pageView);
            pageViewMap.put(tabTitles.get(i), pageView);
            pageViewMap.put(tabTitles.get(i), pageView);
        }

        for (String tabTitle : tabTitles) {
            anchorTagContainer.addTab(anchorTagContainer.newTab().setText(tabTitle));
        }

        TitledPagerAdapter adapter = new TitledPagerAdapter(this, tabTitles, pageViewMap);
        viewpager.setAdapter(adapter);
        anchorTagContainer.setupWithViewPager(viewpager);
        anchorTagContainer.setTabsFromPagerAdapter(adapter);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Example: swiping to position 2 sets level 2 and fetches only if fourStarGuides
                // is empty. A tab whose last reply was empty or failed fetches again each time it
                // is selected.
                switch (position) {
                    case 0:
                        currentLevel = 9;
                        if (topGuides.size() <= 0) {
                            loadGuides();
                        }
                        break;
                    case 1:
                        currentLevel = 3;
                        if (fiveStarGuides.size() <= 0) {
                            loadGuides();
                        }
                        break;
                    case 2:
                        currentLevel = 2;
                        if (fourStarGuides.size() <= 0) {
                            loadGuides();
                        }
                        break;
                    case 3:
                        currentLevel = 1;
                        if (localGuides.size() <= 0) {
                            loadGuides();

                        }
                        break;

                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    //在pageview中进行绑定一个recyclerview
    private void bindPageView(View pageView, String title) {

        // The two maps are created on the first page, because their fields have no initializer.
        if (guideAdapters == null) {
            guideAdapters = new HashMap<>();
        }
        if (emptyViews == null) {
            emptyViews = new HashMap<>();
        }

        RecyclerView recyclerView = (RecyclerView) pageView.findViewById(R.id.recyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        GuideAdapter adapter = new GuideAdapter(this);
        recyclerView.setAdapter(adapter);
        guideAdapters.put(title, adapter);

        View noData = pageView.findViewById(R.id.no_data);
        emptyViews.put(title, noData);

    }



    /**
     * The level sent with the next request. onPageSelected changes it, and it starts at the first
     * tab's level.
     */
    private int currentLevel = 9;
    /**
     * The values are GuideAdapter instances, cast back when a reply is handled.
     */
    private HashMap<String, Object> guideAdapters;
    private HashMap<String, View> emptyViews;
    /**
     * The target list is chosen by the level the request was sent for.
     */
    private void handleGuideResponse(String result, int level) {
        if (JsonUtils.parseCode(result) == 0) {
            // The guide list is nested in a data field inside the top-level data field.
            String data = JsonUtils.getDataField(result);

            data = JsonUtils.getDataField(data);

            List<GuideTouristsUserEntity> guideEntities = JsonUtils.parseListWithGson(data, GuideTouristsUserEntity.class);
            // A null parse result leaves every tab unchanged. A level other than 9, 3, 2 or 1
            // matches no case and is ignored.
            if (guideEntities != null) {
                switch (level) {
                    // Each case replaces its tab's list contents and hands the whole list to that tab's
                    // adapter. no_data is hidden once the list is non-empty; nothing here shows it
                    // again.
                    case 9:
                        // top金牌导游
                        topGuides.clear();
                        topGuides.addAll(guideEntities);
                        ((GuideAdapter)guideAdapters.get(topTitle)).setGuides(topGuides, false);
                        if(topGuides.size() > 0) {
                            pageViewMap.get(topTitle).findViewById(R.id.no_data).setVisibility(View.GONE);
                        }
                        break;
                    case 3:
                        // 五星导游
                        fiveStarGuides.clear();
                        fiveStarGuides.addAll(guideEntities);
                        ((GuideAdapter)guideAdapters.get(fiveStarTitle)).setGuides(fiveStarGuides, false);
                        if(fiveStarGuides.size() > 0) {
                            pageViewMap.get(fiveStarTitle).findViewById(R.id.no_data).setVisibility(View.GONE);
                        }
                        break;
                    case 2:
                        // 四星导游
                        fourStarGuides.clear();
                        fourStarGuides.addAll(guideEntities);
                        ((GuideAdapter)guideAdapters.get(fourStarTitle)).setGuides(fourStarGuides, false);
                        if(fourStarGuides.size() > 0) {
                            pageViewMap.get(fourStarTitle).findViewById(R.id.no_data).setVisibility(View.GONE);
                        }
                        break;
                    case 1:
                        // 地接导游
                        localGuides.clear();
                        localGuides.addAll(guideEntities);
                        ((GuideAdapter)guideAdapters.get(localTitle)).setGuides(localGuides, false);
                        if(localGuides.size() > 0) {
                            pageViewMap.get(localTitle).findViewById(R.id.no_data).setVisibility(View.GONE);
                        }
                        break;
                }
            }

        } else {
            // A non-zero code shows the server's message and keeps the tab's current list.
            ToastUtils.showToast(this, JsonUtils.getMessageField(result));
        }
    }

    private List<String> tabTitles = new ArrayList<>();

    private List<View> pageViews = new ArrayList<>();

    HashMap<String, View> pageViewMap = new HashMap<String, View>();

    private void loadGuides() {

        // Copied before sending, so a tab switch during the request does not redirect the reply.
        // The request itself is sent with currentLevel, which equals level at this point.
        final int level = currentLevel;
        WeakActivityListener listener = new WeakActivityListener(GuideStyleActivity.this) {
            @Override
            public void onResponse(final Object value) {
                this.handleResponse((String) value);
            }

            public void handleResponse(String result) {
                super.onResponse(result);
                // An empty reply only shows a toast. The tab's list stays empty, so selecting the
                // tab again retries.
                if (TextUtils.isEmpty(result)) {
                    ToastUtils.showToast(GuideStyleActivity.this, "获取数据出错,请稍后再试");
                } else {
                    handleGuideResponse(result, level);
                }

            }

        };
        // Apart from the level, every argument is a constant, so each tab always makes the same
        // single request.
        TouristApi.searchGuides(this, "", currentLevel, "", 0, 40, listener);

    }

    /**
     * tv_serch and tv_input both open SerchGuideActivity.
     */
    @OnClick({R.id.iv_back, R.id.tv_serch, R.id.tv_input})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_serch:
                startActivity(new Intent(this, SerchGuideActivity.class));
                break;
            case R.id.tv_input:
                startActivity(new Intent(this, SerchGuideActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_guidestyle_layout);
        ButterKnife.bind(this);

        // setupViewPager must come first, because the reply handler looks up adapters and page
        // views by title in maps that are filled there.
        setupViewPager();
        loadGuides();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
