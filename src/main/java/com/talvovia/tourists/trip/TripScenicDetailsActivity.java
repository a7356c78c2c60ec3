/*
 * Shows one scenic spot or hotel that is fetched from the server using the id and type carried in
 * the launching intent. It then fills the banner, names, address, description and article list
 * from the parsed entity. Both loaders store the parsed result in scenicSpot and call
 * populateViews, and the click handler and the favorite action return early while scenicSpot is
 * null, so neither acts before a successful load. The voice button steps a three-state cycle over
 * a SpeechPlayer whose completion listener resets it. The guide button opens the first installed
 * map app found in a package list gathered in onCreate, and onResume and onPause time each visible
 * stretch for usage tracking.
 */
package com.talvovia.tourists.trip;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvovia.tourists.R;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.entity.ScenicSpotEntity;
import com.talvovia.tourists.entity.TripScenicArticleEntity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.message.ScenicArticleListActivity;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.SpeechPlayer;
import com.talvovia.tourists.utils.UsageTracker;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.view.MyGlideImageLoader;
import com.talvovia.tourists.view.banner.Banner;
import com.talvovia.tourists.web.CommonWebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class TripScenicDetailsActivity extends BaseActivity {
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.tv_scenic_details)
    TextView tvScenicDetails;
    @BindView(R.id.tv_ename)
    TextView tvEname;
    @BindView(R.id.tv_introduce)
    TextView tvIntroduce;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_more_article)
    TextView tvMoreArticle;
    @BindView(R.id.ll_more_article)
    LinearLayout llMoreArticle;
    @BindView(R.id.rv_article)
    RecyclerView rvArticle;
    @BindView(R.id.iv_guide)
    ImageView ivGuide;
    /**
     * Null until a load response arrives with code 0. Each successful response replaces it, and
     * later actions read only this parsed copy, not the intent extra.
     */
    private ScenicSpotEntity scenicSpot;
    /**
     * Obtained through getInstance in onCreate. populateViews gives it a completion listener, and
     * onDestroy releases it.
     */
    private SpeechPlayer voicePlayer;
    /**
     * 0:正常模式
     * 2:播放模式
     * 1:暂停模式
     */
    private int voiceState = 0;
    /**
     * Filled once in onCreate, so navigateToMapApp sees only the apps that were installed when the
     * activity was created.
     */
    private List<String> installedPackageNames;
    /**
     * Start of the current visible stretch in epoch milliseconds. It is set in onCreate and
     * onResume and read in onPause.
     */
    private long startTime = 0l;
    private ScenicArticleAdapter articleAdapter;

    /**
     * The home arrow finishes the activity and the collection item sends a favorite request. Both
     * still fall through to super, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.collection) {
            addToFavorites();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.collection_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Bound by the generated view binding to the guide row, voice icon and "more" link. Taps made
     * before the entity has loaded are ignored.
     */
    @OnClick({R.id.ll_guide, R.id.iv_voice, R.id.tv_more_article})
    public void onClick(View view) {
        if (scenicSpot == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_guide:
                navigateToMapApp();
                break;
            case R.id.iv_voice:
                // Example of the cycle: the first tap speaks the detail text (state 2), the second
                // pauses it (1), and the third resumes it (2). When playback ends the listener
                // sets state 0, so the next tap speaks again from the start.
                if (voiceState == 0) {// 正常模式播放
                    voicePlayer.speak(scenicSpot.getDetail());
                    ivVoice.setImageResource(R.drawable.mygroup_voice_open);
                    voiceState = 2;
                    ToastUtils.showToast(this, "正在合成语音,请稍后!");
                } else if (voiceState == 1) {// 暂停模式,继续播放
                    voicePlayer.resume();
                    ivVoice.setImageResource(R.drawable.mygroup_voice_open);
                    voiceState = 2;
                } else if (voiceState == 2) {// 播放模式,暂停播放
                    voicePlayer.pause();
                    voiceState = 1;
                    ivVoice.setImageResource(R.drawable.mygroup_voice_close);
                }
                break;
            case R.id.tv_more_article:
                Intent intent = new Intent(this, ScenicArticleListActivity.class);
                // The article list screen receives only the spot id, under the key "scenic_id".
                intent.putExtra("scenic_id",scenicSpot.getId());
                startActivity(intent);
                break;
            default:
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mygroup_trip_scenic_details_layout);
        ButterKnife.bind(this);
        // The incoming entity is used only for its type and id. Type 1, or no type (0, as the
        // server's and the collection's entities come), loads a scenic spot and type 2 a hotel.
        // Any other type loads nothing, so scenicSpot stays null.
        if (getIntent().hasExtra("scenicSpotEntity")) {
            ScenicSpotEntity scenicSpotEntity = (ScenicSpotEntity) getIntent().getExtras().get("scenicSpotEntity");
            int entityType = scenicSpotEntity.getEntityType();
            String entityId = scenicSpotEntity.getId();
            if (entityType == 1 || entityType == 0) {
                loadScenicSpot(entityId);
            } else if (entityType == 2) {
                loadHotel(entityId);
            }
        }
        voicePlayer = SpeechPlayer.getInstance(getApplicationContext());
        startTime = System.currentTimeMillis();
        // The package list must exist before any guide tap, because navigateToMapApp calls
        // contains on it without a null check.
        loadInstalledPackages();
    }

    /**
     * 拉取指定酒店信息
     */
    private void loadHotel(String hotelId) {
        // On an empty response it shows an error toast. On code 0 it parses the data field into
        // scenicSpot and fills the views, and on any other code it shows the server's message
        // field.
        TouristApi.fetchHotelById(this, hotelId, new WeakActivityListener(this) {
            // Not an override. onResponse below forwards to it after casting, and it calls the
            // base onResponse before doing its own handling.
            public void handleResponse(String response) {
                super.onResponse(response);
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast(TripScenicDetailsActivity.this, "获取数据出错");
                    return;
                }
                int code = JsonUtils.parseCode(response);
                if (code == 0) {
                    String hotelEntityJson = JsonUtils.getDataField(response);
                    scenicSpot = JsonUtils.fromJson2(hotelEntityJson, ScenicSpotEntity.class);
                    populateViews();
                } else {
                    String message = JsonUtils.getMessageField(response);
                    ToastUtils.showToast(TripScenicDetailsActivity.this, message);
                }
            }

            // The cast assumes the API delivers a String, so any other response type would throw
            // ClassCastException here.
            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so the first stretch is timed from here and not from
        // creation.
        startTime = System.currentTimeMillis();
    }

    /**
     * 显示相应的数据
     */
    private void populateViews() {
        if (scenicSpot == null) {
            return;
        }
        // Only entity type 2 gets the hotel heading. Every other type, including 0, gets the
        // scenic-spot heading.
        if (scenicSpot.getEntityType() == 2) {// 酒店
            tvIntroduce.setText("酒店介绍");
        } else {// 默认为景点
            tvIntroduce.setText("景点介绍");// 景点简介
        }
        if (!TextUtils.isEmpty(scenicSpot.getAddress())) {
            tvLocation.setText("地址:" + scenicSpot.getAddress());// 位置
        }

        // The Chinese name is used as the title when present, otherwise the English name is used,
        // even if that is empty too.
        if (!TextUtils.isEmpty(scenicSpot.getCname())) {
            initToolbar(scenicSpot.getCname());// 标题
        } else {
            initToolbar(scenicSpot.getEname());// 标题
        }
        // 拼接中英文名字
        if (TextUtils.isEmpty(scenicSpot.getCname())) {
            tvEname.setText(scenicSpot.getEname());
        } else if (TextUtils.isEmpty(scenicSpot.getEname())) {
            tvEname.setText(scenicSpot.getCname());
        } else {
            tvEname.setText(scenicSpot.getCname() + "\n" + scenicSpot.getEname());
        }
        if (!TextUtils.isEmpty(scenicSpot.getImages())) {
            // Example: "a.jpg,b.jpg" gives two banner pages. String.split drops trailing empty
            // strings, so "a.jpg," gives one page. When images is empty, the banner is never
            // started.
            String images[] = scenicSpot.getImages().split(",");
            List<String> imageUrls = new ArrayList<>();
            for (int i = 0; i < images.length; i++) {
                imageUrls.add(images[i]);
            }
            banner.setBannerStyle(1);
            banner.setIndicatorGravity(6);
            banner.setAutoPlay(true);
            banner.setDelayTime(1500);
            banner.setImages(imageUrls);
            banner.setImageLoader(new MyGlideImageLoader());
            banner.start();
        }
        if (!TextUtils.isEmpty(scenicSpot.getDetail())) {
            tvScenicDetails.setText(scenicSpot.getDetail());
        } else {
            tvScenicDetails.setText("暂无景点描述");
        }
        // Registered on every successful load. On completion it returns the voice state to 0 and
        // restores the default icon.
        voicePlayer.setListener(new SpeechPlayer.PlaybackListener() {
            @Override
            public void onPlaybackComplete() {
                voiceState = 0;
                ivVoice.setImageResource(R.drawable.mygroup_trip_voice);
            }
        });
        // 景点文章列表
        List<TripScenicArticleEntity> informations = scenicSpot.getInformations();
        // The section is made visible only when the entity carries at least one article. Otherwise
        // llMoreArticle keeps its layout visibility and no adapter is set.
        if (informations != null && informations.size() > 0) {
            llMoreArticle.setVisibility(View.VISIBLE);
            rvArticle.setHasFixedSize(true);
            rvArticle.setLayoutManager(new LinearLayoutManager(this));
            articleAdapter = new ScenicArticleAdapter(informations);
            articleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The article is read back from the adapter's data at the tapped position. Its
                    // id goes into the page URL and is also passed as a separate extra along with
                    // its title.
                    TripScenicArticleEntity articleEntity = (TripScenicArticleEntity) adapter.getData().get(position);
                    Intent intent = new Intent(TripScenicDetailsActivity.this, CommonWebViewActivity.class);
                    intent.putExtra("url", "http://portal.travel.example/ctm/writings/index.html?id="+articleEntity.getId());
                    intent.putExtra("articalId", articleEntity.getId());
                    intent.putExtra("title",articleEntity.getTitle());
                    startActivity(intent);
                }
            });
            rvArticle.setAdapter(articleAdapter);
            // The "more" link depends on the comma-separated id string, not on the size of the
            // article list. Example: "1,2,3,4" splits into 4 ids, and 4 > 3 shows it, while
            // exactly three ids leave it as the layout sets it.
            String informationIds = scenicSpot.getInformationIds();
            String ids[] = informationIds.split(",");
            if (ids.length > 3){
                tvMoreArticle.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 拉取指定景点信息
     */
    private void loadScenicSpot(String scenicId) {
        // Handles the response the same way as loadHotel: an empty response gives an error toast,
        // code 0 fills scenicSpot and the views, and any other code shows the server message. Only
        // the endpoint differs.
        TouristApi.fetchSightAndInformationsBySightId(this, scenicId, new WeakActivityListener(this) {
            public void handleResponse(String response) {
                super.onResponse(response);
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast(TripScenicDetailsActivity.this, "获取数据出错");
                    return;
                }
                int code = JsonUtils.parseCode(response);
                if (code == 0) {
                    String scenicSpotEntityJson = JsonUtils.getDataField(response);
                    scenicSpot = JsonUtils.fromJson2(scenicSpotEntityJson, ScenicSpotEntity.class);
                    populateViews();
                } else {
                    String message = JsonUtils.getMessageField(response);
                    ToastUtils.showToast(TripScenicDetailsActivity.this, message);
                }
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        });
    }

    /**
     * The banner is checked for null before its auto play is stopped and it is released. The
     * speech player is released only if onCreate got as far as obtaining it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (banner != null) {
            banner.stopAutoPlay();
            banner.destroyDrawingCache();
            banner.releaseBanner();
        }
        if (voicePlayer != null) {
            voicePlayer.release();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (startTime != 0l) {

        }
        finish();
    }

    /**
     * 按百度坐标系转换坐标
     */
    private DPoint convertCoordinate(DPoint aMapCoord) {
        DPoint baiduCoord = new DPoint();
        CoordinateConverter converter = new CoordinateConverter(this);
        converter.from(CoordinateConverter.CoordType.BAIDU);
        try {
            converter.coord(aMapCoord);
            baiduCoord = converter.convert();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baiduCoord;
    }


    /**
     * Builds "google.navigation:q=lat,lon&mode=d" and limits the VIEW intent to the Google Maps
     * package. Example: lat 1.5 and lon 2.5 give q=1.5,2.5.
     */
    private void startGoogleNavigation(double lat, double lon) {
        StringBuffer stringBuffer = new StringBuffer("google.navigation:q=").append(lat).append(",").append(lon).append("&mode=d");
        Uri uri = Uri.parse(stringBuffer.toString());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.google.android.apps.maps");
        startActivity(intent);
    }

    /**
     * The checks run in a fixed order: AMap first, then Baidu Map, then Google Maps. The AMap and
     * Google routes pass the point through convertCoordinate, while Baidu receives the stored
     * coordinates unchanged. If none of the three is installed, only a toast is shown.
     */
    private void navigateToMapApp() {
        double lat = scenicSpot.getLatitude();
        double lon = scenicSpot.getLongitude();
        if (installedPackageNames.contains("com.autonavi.minimap")) {// 手机已安装高德地图
            DPoint target = new DPoint(lat, lon);
            target = convertCoordinate(target);
            startAmapNavigation(target.getLatitude(), target.getLongitude());
        } else if (installedPackageNames.contains("com.baidu.BaiduMap")) { // 跳转到百度地图
            startBaiduNavigation(lat, lon);
        } else if (installedPackageNames.contains("com.google.android.apps.maps")) {
            DPoint target = new DPoint(lat, lon);
            target = convertCoordinate(target);
            startGoogleNavigation(target.getLatitude(), target.getLongitude());
        } else {
            ToastUtils.showToast(this, "暂未在您手机内找到主流地图APP");
        }
    }

    /**
     * 跳转到百度地图
     */
    private void startBaiduNavigation(double lat, double lon) {
        // Builds a baidumap navi URI with the location as "lat,lon", type TIME and a source tag,
        // and limits the VIEW intent to the Baidu Map package.
        StringBuffer stringBuffer = new StringBuffer("baidumap://map/navi?location=").append(lat).append(",").append(lon).append("&type=TIME").append("&src=com.example.tourists");
        Uri mUri = Uri.parse(stringBuffer.toString());
        Intent mIntent = new Intent("android.intent.action.VIEW", mUri);
        mIntent.setPackage("com.baidu.BaiduMap");
        startActivity(mIntent);
    }

    /**
     * 跳转到高德地图进行导航
     */
    private void startAmapNavigation(double lat, double lon) {
        // Builds an androidamap navi URI that carries the source application, lat, lon and the dev
        // and style values. The intent is limited to the AMap package and given the DEFAULT
        // category.
        StringBuffer stringBuffer = new StringBuffer("androidamap://navi?sourceApplication=").append("com.example.tourists").append("&lat=").append(lat).append("&lon=").append(lon).append("&dev=").append(0).append("&style=").append(0);
        Uri mUri = Uri.parse(stringBuffer.toString());
        Intent mIntent = new Intent("android.intent.action.VIEW", mUri);
        mIntent.addCategory("android.intent.category.DEFAULT");
        mIntent.setPackage("com.autonavi.minimap");
        startActivity(mIntent);
    }

    /**
     * Replaces the list with the package name of every installed package, queried with flags 0. A
     * null result from the package manager leaves the list empty, so every map lookup then fails.
     */
    public void loadInstalledPackages() {
        installedPackageNames = new ArrayList<>();
        PackageManager packageManager = getPackageManager();
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
        if (packageInfoList != null) {
            for (int i = 0; i < packageInfoList.size(); i++) {
                PackageInfo packageInfo = packageInfoList.get(i);
                installedPackageNames.add(packageInfo.packageName);
            }
        }
    }

    /**
     * 收藏
     */
    private void addToFavorites() {
        // The server is sent the entity id and a category code: 4 for type 2 (hotel) and 3 for
        // everything else. An empty response shows no toast, unlike the loaders.
        if (scenicSpot == null) {
            return;
        }
        WeakActivityListener listener = new WeakActivityListener(this) {
            public void handleResponse(String response) {
                super.onResponse(response);
                if (!TextUtils.isEmpty(response)) {
                    int code = JsonUtils.parseCode(response);
                    if (code == 0) {
                        ToastUtils.showToast(TripScenicDetailsActivity.this, "收藏成功");
                    } else {
                        String message = JsonUtils.getMessageField(response);
                        ToastUtils.showToast(TripScenicDetailsActivity.this, message);
                    }
                }
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        };
        if (scenicSpot.getEntityType() == 2) {// 酒店
            TouristApi.addFavorite(this, scenicSpot.getId(), 4, listener);
        } else {// 景点
            TouristApi.addFavorite(this, scenicSpot.getId(), 3, listener);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // startTime is reset in each onResume. Each pause therefore reports the time since the
        // last resume.
        UsageTracker.recordDuration(this,startTime,System.currentTimeMillis(),"9");
    }
}
