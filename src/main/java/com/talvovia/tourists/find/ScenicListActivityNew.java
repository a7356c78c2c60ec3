/*
 * Hosts a two-page pager of scenic spots, hot recommendations first and nearby second, with tab
 * headers. It also runs a Baidu location client whose fixes go to the nearby page. onCreate binds
 * views, builds the pager, selects tab 0 and configures the client. It then starts the client
 * directly below API 23, or after the permission flow on newer systems. Header clicks go through
 * selectTab and swipes go through onPageSelected; both end in highlightTab, which keeps
 * selectedTab in sync. The location receiver stops the client on every fix before forwarding it.
 */
package com.talvovia.tourists.find;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.talvovia.tourists.R;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.utils.PermissionUtils;
import com.talvovia.tourists.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 旅游-景点列表
 */
public class ScenicListActivityNew extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.tv_tab_hot_recommend)
    TextView tvTabHotRecommend;
    @BindView(R.id.view_tab_hot_indicator)
    View viewTabHotIndicator;
    @BindView(R.id.tv_tab_nearby)
    TextView tvTabNearby;
    @BindView(R.id.view_tab_nearby_indicator)
    View viewTabNearbyIndicator;

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    /**
     * Parallel lists indexed by tab position. highlightTab walks them together, so they must match
     * in size and in the order of the pager's fragments.
     */
    private List<TextView> tabTexts;
    private List<View> tabIndicators;
    /**
     * -1 means no tab is highlighted yet, so the first selectTab(0) in onCreate is not skipped by
     * the equality check.
     */
    private int selectedTab = -1;

    /**
     * Kept as a field so LocationReceiver can forward fixes to this page.
     */
    private NearbyScenicFragment nearbyFragment;

    private LocationClient locationClient;
    private LocationReceiver locationListener;

    /**
     * Tab indexes 0 and 1 match the fragment order built in setupViewPager.
     */
    @OnClick({R.id.iv_back, R.id.iv_search, R.id.rl_tab_hot_recommend, R.id.rl_tab_nearby})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_search:
                startActivity(new Intent(this, SerchScenicActivity.class));
                break;
            case R.id.rl_tab_hot_recommend:
                selectTab(0);
                break;
            case R.id.rl_tab_nearby:
                selectTab(1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenic_list_new);
        // The listener must exist before setupLocation registers it on the client.
        locationListener = new LocationReceiver();
        ButterKnife.bind(this);

        // setupViewPager fills tabTexts, so it must run before selectTab, which walks that list.
        setupViewPager();
        selectTab(0);

        // setupLocation creates locationClient, which both branches below start.
        setupLocation();
        if (Build.VERSION.SDK_INT >= 23) {
            requestLocationPermission();
        } else {
            locationClient.start();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The client is started whether or not permission was granted; a denial only adds a toast
        // asking the user to enable location.
        List<String> deniedPermissions = PermissionUtils.getDeniedPermissions(this, PermissionUtils.LOCATION_PERMISSIONS);
        if (deniedPermissions.size() > 0) {
            ToastUtils.showToast(this, "请打开定位权限");
        }
        locationClient.start();
    }

    /**
     * Re-selecting the current tab does nothing. Otherwise the header is updated and the page
     * jumps without animation; the page change can also reach highlightTab again through
     * onPageSelected.
     */
    private void selectTab(int index) {
        if (selectedTab != index) {
            highlightTab(index);
            viewPager.setCurrentItem(index, false);
        }
    }

    /**
     * For example, with index 1 tab 0 loses its selected state and fake bold, while tab 1's text
     * and indicator are selected and its text is drawn bold.
     */
    private void highlightTab(int index) {
        for (int i = 0; i < tabTexts.size(); i++) {
            TextView tv = tabTexts.get(i);
            View view = tabIndicators.get(i);
            if (i == index) {
                tv.setSelected(true);
                tv.getPaint().setFakeBoldText(true);
                view.setSelected(true);
            } else {
                tv.setSelected(false);
                tv.getPaint().setFakeBoldText(false);
                view.setSelected(false);
            }
        }
        selectedTab = index;
    }

    private void setupViewPager() {
        tabTexts = Arrays.asList(tvTabHotRecommend, tvTabNearby);
        tabIndicators = Arrays.asList(viewTabHotIndicator, viewTabNearbyIndicator);

        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new HotRecommendScenicFragment());
        nearbyFragment = new NearbyScenicFragment();
        fragmentList.add(nearbyFragment);

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragmentList);

        viewPager.setAdapter(adapter);
        // Swipes update the headers through onPageSelected; the scroll callbacks are left empty.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                highlightTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setupLocation() {
        locationClient = new LocationClient(TouristsApplication.getContext());
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        // Asks for a fix every 1000 ms, but LocationReceiver stops the client on each fix, so
        // updates end until startLocation is called again.
        option.setScanSpan(1000);
        // Fixes arrive in the bd09ll coordinate type, and the nearby fragment receives them as
        // they are.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        option.setOpenGps(true);
        option.setNeedDeviceDirect(true);
        option.setIgnoreKillProcess(false);
        locationClient.setLocOption(option);
    }

    /**
     * The callback starts the client for any result and ignores requestCode.
     */
    private void requestLocationPermission() {
        PermissionUtils.requestPermissions(this, new PermissionUtils.PermissionCallback() {
            @Override
            public void onResult(int requestCode) {
                locationClient.start();
            }
        });
    }


    /**
     * Public entry points to restart or halt the client after the receiver has stopped it.
     */
    public void startLocation() {
        locationClient.start();
    }

    public void stopLocation() {
        locationClient.stop();
    }

    /**
     * The listener is unregistered before stopping, so no fix reaches the fragment after the
     * activity is gone.
     */
    @Override
    protected void onDestroy() {
        locationClient.unRegisterLocationListener(locationListener);
        locationClient.stop();
        super.onDestroy();
    }

    /**
     * A non-static inner class, so it can call stopLocation and reach nearbyFragment.
     */
    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Stopping first means each start of the client yields one forwarded fix.
            stopLocation();
            nearbyFragment.onLocationReceived(location);
        }
    }

}
