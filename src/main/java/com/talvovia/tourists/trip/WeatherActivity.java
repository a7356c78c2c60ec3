/*
 * Shows the tour's weather by day. Once a location callback arrives, whether or not it found a
 * city, the screen fetches weather for the located city. It parses the reply into an ordered map
 * from date key to forecasts, then renders a horizontal day strip and a three-column grid for the
 * selected day. The shared fields weatherMap, weatherDayList and currentPosition tie the two lists
 * together, so tapping a day only re-slices the map. A CHENAGE_CITY event adds a city, and a
 * confirm dialog deletes one; both call the server and then reload through loadData. The grid's
 * footer shows guide text from the tour base info.
 */
package com.talvovia.tourists.trip;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.talvovia.tourists.R;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.baseUi.BaseActivity;
import com.talvovia.tourists.entity.GroupEntity;
import com.talvovia.tourists.entity.TripWeatherEntity;
import com.talvovia.tourists.entity.WeatherAddEntity;
import com.talvovia.tourists.entity.WeatherDayEntity;
import com.talvovia.tourists.find.SerchCityActivity;
import com.talvovia.tourists.http.TouristApi;
import com.talvovia.tourists.http.WeakActivityListener;
import com.talvovia.tourists.utils.PermissionUtils;
import com.talvovia.tourists.utils.ToastUtils;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.view.LoadingDialog;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.BaseEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherActivity extends BaseActivity {

    @BindView(R.id.recycler_view_day)
    RecyclerView recyclerViewDay;
    @BindView(R.id.recycler_view_weather)
    RecyclerView recyclerViewWeather;
    @BindView(R.id.ll_has_weather)
    LinearLayout llHasWeather;
    @BindView(R.id.rl_no_weather)
    RelativeLayout rlNoWeather;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    private MyLocationListener myLocationListener;
    private LocationClient mLocationClient;
    private WeatherAdapter weatherRVAdapter;
    /**
     * Maps each date key to that day's forecasts. A LinkedHashMap keeps the server's order, which
     * updateUI relies on to match day-strip positions to keys.
     */
    private LinkedHashMap<String, List<TripWeatherEntity>> weatherMap;
    private DayAdapter dayAdapter;
    private String locationCityName;
    /**
     * Index of the selected day in weatherDayList. It is kept across reloads, so a refresh after
     * adding or deleting a city stays on the same day.
     */
    private int currentPosition = 0;
    /**
     * Keys of weatherMap in iteration order, rebuilt by updateUI. Position i in the day strip is
     * key i here, and getWeather uses it to find the map entry.
     */
    private List<String> weatherDayList;
    private TextView footerTextView;
    private LinearLayout llGuide;
    private AlertDialog deleteWeatherDialog;
    private int deleteWeatherPosition;
    /**
     * Region code of the forecast chosen for deletion. It is set before the dialog shows and read
     * only when the user confirms.
     */
    private String deleteCityCode;
    /**
     * Code taken from the latest CHENAGE_CITY event, which addWeatherCity sends.
     */
    private String customCityCode;

    /**
     * Grid taps work by type. A forecast whose isSystem is not 0 asks for deletion, a forecast
     * with 0 does nothing, and the trailing add cell opens the city search screen.
     */
    private BaseQuickAdapter.OnItemClickListener mOnItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            deleteWeatherPosition = position;
            Object o = adapter.getData().get(position);
            if (o instanceof TripWeatherEntity) {
                TripWeatherEntity entity = (TripWeatherEntity) o;
                if (entity.getIsSystem() != 0) {
                    deleteCityCode = entity.getRegionCode();
                    showDeleteWeatherDialog();
                }
            } else if (o instanceof WeatherAddEntity) {
                Intent intent = new Intent(WeatherActivity.this, SerchCityActivity.class);
                startActivity(intent);
            }

        }
    };
    /**
     * Marks only the tapped day as selected, redraws the strip and swaps the grid to that day. For
     * example, tapping position 2 of 5 clears days 0, 1, 3 and 4, and the grid then shows day 2's
     * forecasts plus the add cell.
     */
    private BaseQuickAdapter.OnItemClickListener mOnDayItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            currentPosition = position;
            List<WeatherDayEntity> data = adapter.getData();
            for (int i = 0; i < data.size(); i++) {
                if (i == position) {
                    data.get(i).setSelected(true);
                } else {
                    data.get(i).setSelected(false);
                }
            }
            adapter.notifyDataSetChanged();
            List<MultiItemEntity> weather = getWeather(position);
            weatherRVAdapter.setNewData(weather);
        }
    };

    /**
     * Sends customCityCode to the server. On code 0 it reloads the current day; otherwise it shows
     * the server's message. The cast in onResponse means the network layer must deliver a String.
     */
    private void addWeatherCity() {
        WeakActivityListener mListener = new WeakActivityListener(this) {
            public void handleResponse(String response) {
                // Hands the response to the base WeakActivityListener before handling it here.
                super.onResponse(response);
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast(WeatherActivity.this, "获取数据出错");
                    return;
                }
                if (JsonUtils.parseCode(response)==0) {
                    loadData(currentPosition);
                }else {
                    String messageField = JsonUtils.getMessageField(response);
                    ToastUtils.showToast(WeatherActivity.this,messageField);
                }
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        };

        TouristApi.addWeatherCity(this, customCityCode, mListener);
    }

    /**
     * Starts location only once PermissionUtils reports back; onResult starts the client whatever
     * requestCode it receives.
     */
    private void checkPermission() {
        PermissionUtils.checkLocationPermission(this, new PermissionUtils.PermissionCallback() {
            @Override
            public void onResult(int requestCode) {
                mLocationClient.start();
            }
        });
    }

    /**
     * Handles success and errors the same way as addWeatherCity, but removes deleteCityCode
     * instead of adding a city.
     */
    private void deleteWeatherCity() {
        WeakActivityListener mListener = new WeakActivityListener(this) {
            public void handleResponse(String response) {
                super.onResponse(response);
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast(WeatherActivity.this, "获取数据出错");
                    return;
                }
                if (JsonUtils.parseCode(response)==0) {
                    loadData(currentPosition);
                }else {
                    String messageField = JsonUtils.getMessageField(response);
                    ToastUtils.showToast(WeatherActivity.this,messageField);
                }
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        };
        TouristApi.deleteWeatherCity(this, deleteCityCode, mListener);
    }

    /**
     * Fetches the tour base info and puts its weather text into the grid footer. A null entity or
     * empty text hides the footer's guide block instead.
     */
    private void getBaseInfo() {
        WeakActivityListener listener = new WeakActivityListener(this) {
            public void handleResponse(String response) {
                super.onResponse(response);
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast(WeatherActivity.this, "获取数据出错");
                    return;
                }
                if (JsonUtils.parseCode(response) == 0) {
                    String dataField = JsonUtils.getDataField(response);
                    GroupEntity groupEntity = JsonUtils.fromJson2(dataField, GroupEntity.class);
                    if (groupEntity == null) {
                        llGuide.setVisibility(View.GONE);
                        return;
                    }
                    String weather = groupEntity.getWeather();
                    if (TextUtils.isEmpty(weather)) {
                        llGuide.setVisibility(View.GONE);
                    } else {
                        llGuide.setVisibility(View.VISIBLE);
                        footerTextView.setText(weather);
                    }
                } else {
                    String messageField = JsonUtils.getMessageField(response);
                    ToastUtils.showToast(WeatherActivity.this, messageField);
                }
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        };
        TouristApi.fetchTourBaseInfo(this, listener);
    }

    /**
     * Builds the grid list for one day: that day's forecasts in order, followed by one
     * WeatherAddEntity, so the add cell is always last. For example, a day with 4 cities gives 5
     * items, with the add cell at index 4.
     */
    private List<MultiItemEntity> getWeather(int position) {
        List<MultiItemEntity> list = new ArrayList<>();
        String date = weatherDayList.get(position);
        List<TripWeatherEntity> tripWeatherEntities = weatherMap.get(date);
        for (TripWeatherEntity entity : tripWeatherEntities) {
            list.add(entity);
        }
        WeatherAddEntity addEntity = new WeatherAddEntity();
        list.add(addEntity);

        return list;
    }

    private View initFooterView() {
        // Inflated without a parent. footerTextView and llGuide are stored so getBaseInfo can fill
        // them later, which means initView must run before that response arrives.
        View footerView = LayoutInflater.from(this).inflate(R.layout.item_weather_rv_footer, null);
        footerTextView = (TextView) footerView.findViewById(R.id.tv_footer);
        llGuide = (LinearLayout) footerView.findViewById(R.id.ll_guide);
        return footerView;
    }

    private void initLocation() {
        //百度定位
        mLocationClient = new LocationClient(TouristsApplication.getContext());
        mLocationClient.registerLocationListener(myLocationListener);

        LocationClientOption option = new LocationClientOption();
        // Asks for repeated fixes every 1000 ms, but the listener stops the client on its first
        // callback.
        option.setScanSpan(1000);
        option.setCoorType("bd09ll");
        // Address details are requested because the listener reads getCity from the fix.
        option.setIsNeedAddress(true);
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        option.setOpenGps(true);
        option.setNeedDeviceDirect(true);
        option.setIgnoreKillProcess(false);
        mLocationClient.setLocOption(option);
    }

    private void initView() {
        //日期 RecyclerView
        recyclerViewDay.setHasFixedSize(true);
        recyclerViewDay.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        dayAdapter = new DayAdapter(null);
        recyclerViewDay.setAdapter(dayAdapter);
        dayAdapter.setOnItemClickListener(mOnDayItemClickListener);

        //天气 RecyclerView
        recyclerViewWeather.setHasFixedSize(true);
        // Three columns, so the forecasts and the trailing add cell flow row by row.
        recyclerViewWeather.setLayoutManager(new GridLayoutManager(this, 3));
        weatherRVAdapter = new WeatherAdapter(null);
        // The footer comes after every item, including the add cell.
        weatherRVAdapter.setFooterView(initFooterView());
        recyclerViewWeather.setAdapter(weatherRVAdapter);
        weatherRVAdapter.setOnItemClickListener(mOnItemClickListener);


    }

    /**
     * weatherMap is replaced only after a response is parsed, so it keeps the previous data until then.
     */
    private void loadData(int currentPosition) {
        // The requested day is stored first so that updateUI, which runs from the response,
        // selects it.
        this.currentPosition = currentPosition;

        WeakActivityListener mListener = new WeakActivityListener(this) {
            public void handleResponse(String response) {
                super.onResponse(response);
                // The loading dialog shown after the request is hidden first, whatever the
                // outcome.
                LoadingDialog.hideLoading(WeatherActivity.this);
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast(WeatherActivity.this, "获取数据出错");
                    return;
                }

                if (JsonUtils.parseCode(response) == 0) {
                    String dataField = JsonUtils.getDataField(response);
                    try {
                        String weather = JsonUtils.getStringField(dataField, "weather");
                        // The weather field holds a JSON array of objects, each keyed by a day
                        // with that day's forecast list as its value. For example,
                        // [{"a":[...]},{"b":[...]}] gives two map entries, a then b.
                        JSONArray jsonArray = new JSONArray(weather);
                        LinkedHashMap<String, List<TripWeatherEntity>> newWeatherMap = new LinkedHashMap<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject o = (JSONObject) jsonArray.get(i);
                            Iterator key = o.keys();
                            // Only the first key the iterator returns is read. An object with no
                            // keys is skipped, and any extra keys are ignored.
                            if (key.hasNext()) {
                                String keyString = (String) key.next();
                                List<TripWeatherEntity> tripWeatherEntities = JsonUtils.parseList(o.get(keyString).toString(), TripWeatherEntity.class);
                                newWeatherMap.put(keyString, tripWeatherEntities);
                            }
                        }
                        // The new map is swapped in only after the whole array parses, so updateUI
                        // never sees a half-built map.
                        weatherMap = newWeatherMap;
                        updateUI();
                    } catch (JSONException e) {
                        // A malformed array leaves weatherMap and the screen unchanged; only a
                        // stack trace is printed.
                        e.printStackTrace();
                    }

                } else {
                    String messageField = JsonUtils.getMessageField(response);
                    ToastUtils.showToast(WeatherActivity.this, messageField);
                }

            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        };
        // locationCityName is sent as it is, including the empty string set when location found no
        // city.
        TouristApi.fetchWeather(this, locationCityName, mListener);
        LoadingDialog.showLoading(this);
    }

    private void showDeleteWeatherDialog() {
        // The dialog is built once and reused. The confirm action reads deleteCityCode at click
        // time, so a reused dialog still deletes the latest choice.
        if (deleteWeatherDialog == null) {
            deleteWeatherDialog = new AlertDialog.Builder(this).setMessage("确认删除该城市?")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteWeatherCity();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
        } else {
            deleteWeatherDialog.show();
        }

    }

    private void updateUI() {
        // An empty map shows the empty panel and returns early, leaving weatherDayList and both
        // adapters as they were.
        if (weatherMap.size() == 0) {
            rlNoWeather.setVisibility(View.VISIBLE);
            tvEmpty.setText("暂无天气信息");
            llHasWeather.setVisibility(View.GONE);
            return;
        }

        rlNoWeather.setVisibility(View.GONE);
        llHasWeather.setVisibility(View.VISIBLE);
        List<WeatherDayEntity> dayList = new ArrayList<>();

        weatherDayList = new ArrayList();
        for (Map.Entry<String, List<TripWeatherEntity>> entry : weatherMap.entrySet()) {
            weatherDayList.add(entry.getKey());
        }
        for (String s : weatherDayList) {
            dayList.add(new WeatherDayEntity(s));
        }
        // currentPosition carries over from before the reload and is used as an index into the new
        // day list.
        dayList.get(currentPosition).setSelected(true);

        dayAdapter.setNewData(dayList);
        weatherRVAdapter.setNewData(getWeather(currentPosition));
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        ButterKnife.bind(this);
        // Created before initLocation runs, because that method registers it with the client.
        myLocationListener = new MyLocationListener();
        // Registered here and unregistered in onDestroy, so onEvent gets city-change events only
        // while this screen exists.
        EventBus.getDefault().register(this);
        initView();
        initLocation();

        // Runtime location permission applies from API 23 onward; older versions start location
        // right away.
        if (Build.VERSION.SDK_INT >= 23) {
            checkPermission();
        } else {
            mLocationClient.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener and stops the client so no late fix calls loadData after the screen
        // is gone.
        mLocationClient.unRegisterLocationListener(myLocationListener);
        mLocationClient.stop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus callback. Only CHENAGE_CITY is handled, and the city code is taken from the "code"
     * field of its content.
     */
    public void onEvent(BaseEvent baseEvent){
        if (baseEvent.getEventType()== BaseEvent.Type.CHENAGE_CITY){
            customCityCode = JsonUtils.getStringField(baseEvent.getTransmitContent(), "code");
            addWeatherCity();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Location starts either way. A denied permission only adds a toast, and the listener's
        // no-city path then loads with an empty name.
        List<String> dinieds = PermissionUtils.getDeniedPermissions(WeatherActivity.this, PermissionUtils.LOCATION_PERMISSIONS);
        if (dinieds.size() > 0) {
            ToastUtils.showToast(WeatherActivity.this, "请打开定位权限");
        }
        mLocationClient.start();
    }

    /**
     * Handles the first location callback. It stops the client, so the 1000 ms scan yields one
     * result, settles the city name and then requests both the weather and the tour base info.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            mLocationClient.stop();
            if (bdLocation != null) {
                Log.d("onReceiveLocation", "onReceiveLocation lat = " + bdLocation.getLatitude() + " , cityName = " + bdLocation.getCity());
                int errorCode = bdLocation.getLocType();
                String cityName = bdLocation.getCity();

                // A latitude equal to Double.MIN_VALUE, or a missing city, counts as no fix and
                // leaves the city name empty.
                if (bdLocation.getLatitude() == Double.MIN_VALUE || TextUtils.isEmpty(cityName)) {
                    locationCityName = "";
                    Log.d("onReceiveLocation", "onReceiveLocation   4.9E-324  errorCode = " + errorCode);

                } else {
                    locationCityName = bdLocation.getCity();
                }
            } else {
                locationCityName = "";
            }
            // Both requests start only from a location callback, so neither runs until location
            // has answered.
            loadData(currentPosition);
            getBaseInfo();
        }
    }


}
