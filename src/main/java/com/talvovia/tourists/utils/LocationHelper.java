/*
 * Keeps one process-wide helper that owns a Baidu LocationClient. startLocation creates and starts
 * the client once per helper, and its LocationReceiver copies each usable fix into
 * TouristsApplication. stopLocation tears the client down and drops the singleton, so the next
 * getInstance starts fresh with a new context.
 */
package com.talvovia.tourists.utils;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.talvovia.tourists.TouristsApplication;

public class LocationHelper {

    private static LocationHelper instance;
    private LocationClient locationClient;
    private Context        context;
    private boolean        started = false;

    private LocationHelper(Context context) {
        this.context = context;
    }

    /**
     * The context argument only matters when a new helper is built; while one exists, later calls
     * return it unchanged.
     */
    public static LocationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocationHelper(context);
        }
        return instance;
    }

    public void startLocation() {
        // Repeated calls do nothing while a client exists. After stopLocation this object has no
        // context, so only a new instance can start again.
        if (locationClient != null || context == null) {
            return;
        }
        locationClient = new LocationClient(context.getApplicationContext());
        locationClient.registerLocationListener(new LocationReceiver());

        LocationClientOption locationOption = new LocationClientOption();
        // Requests a fix every 60000 ms in Baidu's bd09ll coordinates, with address text and
        // device direction.
        locationOption.setScanSpan(60000);
        locationOption.setCoorType("bd09ll");
        locationOption.setIsNeedAddress(true);
        locationOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        locationOption.setOpenGps(true);
        locationOption.setNeedDeviceDirect(true);
        //命令百度定位退出
        locationOption.setIgnoreKillProcess(false);

        locationClient.setLocOption(locationOption);
        locationClient.start();
        Log.d("LocationHelper", "开始定位");
    }

    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }
        // Clearing instance and context makes the next getInstance build a new helper rather than
        // reuse a stopped one.
        context = null;
        instance = null;

    }

    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (null != bdLocation) {
                int errorCode = bdLocation.getLocType();
                // A latitude equal to Double.MIN_VALUE marks a fix without coordinates; such a fix
                // is only logged with its location type and never stored.
                if (bdLocation.getLatitude() == 4.9E-324D) {
                    Log.d("onReceiveLocation", "onReceiveLocation   4.9E-324  errorCode = " + errorCode);
                } else {
                    Log.d("onReceiveLocation", "onReceiveLocation getAddrStr = " + bdLocation.getAddrStr());
                    Log.d("onReceiveLocation", "onReceiveLocation " + bdLocation.getLongitude() + "===" + bdLocation.getLatitude());
                    TouristsApplication.getInstance().setCurrentLocation(bdLocation);
                }
            }

        }
    }
}
