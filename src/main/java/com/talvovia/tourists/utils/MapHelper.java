/*
 * Static helpers for a Baidu map. They add markers whose icons come from a resource, a descriptor
 * or an inflated label layout, and attach a ScenicSpotEntity to a marker's extra Bundle under the
 * key "ScenicSpotEntity". They return maps from the created markers to spots or day numbers.
 * Callers pass those markers' key sets to drawPolylineBetweenMarkers, which joins them with a
 * dotted line in iteration order, and to zoomToMarkers, which fits them on screen. Other helpers
 * place the user's position, move the camera and set gestures and controls on a MapView.
 */
package com.talvovia.tourists.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.talvovia.tourists.R;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.entity.ScenicSpotEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * 地图辅助类
 *
 */
public class MapHelper {

    /**
     * 添加点
     */
    public static Marker addMarker(BaiduMap map, LatLng point, BitmapDescriptor bitmap) {
        // Any missing argument gives null instead of a marker.
        if (null == map || null == point || null == bitmap) {
            return null;
        }

        OverlayOptions options = new MarkerOptions().position(point)
                                                                              .icon(bitmap);
        return (Marker) map.addOverlay(options);
    }

    /**
     * 添加景点图钉
     */
    public static Marker addMarkerWithInfo(BaiduMap map, LatLng point, BitmapDescriptor bitmap,ScenicSpotEntity model) {
        if (null == map || null == point || null == bitmap) {
            return null;
        }

        OverlayOptions options = new MarkerOptions().position(point)
                                                    .icon(bitmap);
        Marker marker = (Marker) map.addOverlay(options);
        Bundle bundle = new Bundle();
        // Readers of the marker fetch the entity with the same "ScenicSpotEntity" key; a null
        // model is stored as null.
        bundle.putSerializable("ScenicSpotEntity", model);
        marker.setExtraInfo(bundle);
        return marker;
    }

    public static Marker addScenicSpotMarker(BaiduMap map, ScenicSpotEntity entity, BitmapDescriptor bitmap) {
        // Both boxed coordinates must be present; a spot without them gets no marker and null is
        // returned. The icon is not checked.
        if (null != map &&  null != entity && entity.getLatitude() != null && entity.getLongitude() != null) {
            LatLng latLng = new LatLng(entity.getLatitude(), entity.getLongitude());
            OverlayOptions options = new MarkerOptions().position(latLng)
                                                        .icon(bitmap)
                                                        .title("haha");
            return (Marker) map.addOverlay(options);
        }
        return null;
    }

    public static HashMap<Marker, ScenicSpotEntity> addScenicSpotMarkers(Context context, BaiduMap map, List<ScenicSpotEntity> scenicSpotModels) {
        if (map != null && scenicSpotModels != null) {
            HashMap<Marker, ScenicSpotEntity> markerResults = new HashMap<>();

            for (int i = 0; i < scenicSpotModels.size(); i++) {
                // A fresh view is inflated per marker because each icon carries its own number;
                // fromView renders that view into the marker bitmap.
                View markerView = LayoutInflater.from(context)
                                                .inflate(R.layout.mygroup_trip_map_mark, null);
                TextView textView = (TextView) markerView.findViewById(R.id.tv_mark);
                // Labels come from the list position, so a spot skipped for missing coordinates
                // still uses up a number. Three spots with the second lacking coordinates give
                // markers "1" and "3".
                textView.setText(i + 1 + "");

                final BitmapDescriptor dayMark = BitmapDescriptorFactory.fromView(markerView);
                Marker addedMarker = addScenicSpotMarker(map, scenicSpotModels.get(i), dayMark);
                if (null != addedMarker) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ScenicSpotEntity", scenicSpotModels.get(i));
                    addedMarker.setExtraInfo(bundle);
                    // The returned map lets a click handler find the spot for a marker; the method
                    // returns null when map or list is null.
                    markerResults.put(addedMarker, scenicSpotModels.get(i));
                }
            }
            return markerResults;
        }
        return null;
    }

    public static LinkedHashMap<Marker, Integer> addDayMarkers(Context context, BaiduMap mBaiduMap, HashMap<LatLng, Integer> daySpotMaps) {
        // The size check holds for any non-null map, so an empty map returns an empty result.
        if (daySpotMaps != null && daySpotMaps.size() >= 0) {
            LinkedHashMap<Marker, Integer> markerResults = new LinkedHashMap<>();

            // Markers are added in the key order of the HashMap passed in. The LinkedHashMap
            // result keeps that order, which drawPolylineBetweenMarkers then follows.
            for (LatLng key : daySpotMaps.keySet()) {
                Log.d("haha", "addMarker" + String.valueOf(daySpotMaps.get(key)) + "latlng = " + key.latitude + "===" + key.longitude);
                View markerView = LayoutInflater.from(context)
                                                .inflate(R.layout.mygroup_trip_all_day_layout, null);
                TextView tvMarkerDay = (TextView) markerView.findViewById(R.id.tv_day);
                // Day number 2 becomes the label "D2".
                tvMarkerDay.setText("D" + String.valueOf(daySpotMaps.get(key)));

                final BitmapDescriptor dayMark = BitmapDescriptorFactory.fromView(markerView);
                Marker addedMarker = addMarker(mBaiduMap, key, dayMark);
                // If addMarker returns null for a null map, a null key goes in;
                // drawPolylineBetweenMarkers and zoomToMarkers skip null markers.
                markerResults.put(addedMarker, daySpotMaps.get(key));
            }
            return markerResults;
        }
        return null;
    }

    public static LinkedHashMap<Marker, Integer> addDayMarkersWithSpots(Context context, BaiduMap mBaiduMap, HashMap<LatLng, Integer> daySpotMaps, HashMap<LatLng, ScenicSpotEntity> scenicSpotMaps) {
        if (daySpotMaps != null && daySpotMaps.size() >= 0) {
            LinkedHashMap<Marker, Integer> markerResults = new LinkedHashMap<>();

            for (LatLng key : daySpotMaps.keySet()) {
                Log.d("haha", "addMarker" + String.valueOf(daySpotMaps.get(key)) + "latlng = " + key.latitude + "===" + key.longitude);
                View markerView = LayoutInflater.from(context)
                                                .inflate(R.layout.mygroup_trip_all_day_layout, null);
                TextView tvMarkerDay = (TextView) markerView.findViewById(R.id.tv_day);
                tvMarkerDay.setText("D" + String.valueOf(daySpotMaps.get(key)));

                final BitmapDescriptor dayMark = BitmapDescriptorFactory.fromView(markerView);
                // Unlike addDayMarkers, each marker also carries the spot stored under the same
                // LatLng in scenicSpotMaps, or null when there is none.
                Marker addedMarker = addMarkerWithInfo(mBaiduMap, key, dayMark,scenicSpotMaps.get(key));
                markerResults.put(addedMarker, daySpotMaps.get(key));
            }
            return markerResults;
        }
        return null;
    }

    public static void showCurrentLocation(BaiduMap bdMap) {
        final LatLng latlng;
        // Uses the last fix stored by the location listener; otherwise it falls back to
        // coordinates saved in preferences, defaulting to 0,0.
        if (TouristsApplication.getInstance().getCurrentLocation() != null) {
            latlng = new LatLng(TouristsApplication.getInstance().getCurrentLocation().getLatitude(), TouristsApplication.getInstance().getCurrentLocation().getLongitude());
        } else {
            latlng = new LatLng(PreferenceUtils.getFloat(BMapManager.getContext(), "CURRENT_LAT", 0.0F), PreferenceUtils.getFloat(BMapManager.getContext(), "CURRENT_LON", 0.0F));
        }

        // Only adds the marker; the camera is not moved.
        addMarkerWithResource(bdMap, latlng, R.drawable.my_location);
    }

    /**
     * There are no null checks here, unlike addMarker.
     */
    public static Marker addMarkerWithResource(BaiduMap map, LatLng point, int resId) {
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(resId);
        OverlayOptions options = new MarkerOptions().position(point)
                                                    .icon(bitmap);
        return (Marker) map.addOverlay(options);
    }

    /**
     * 移动至中心位置
     */
    public static void moveToLocation(BaiduMap mapView, LatLng location) {
        if (null == location) {
            return;
        }
        // Pans with animation and keeps the current zoom; a null location is ignored.
        mapView.animateMapStatus(MapStatusUpdateFactory.newLatLng(location));
    }

    public static void moveToLocationWithZoom(BaiduMap map, LatLng latLng, int zoom) {
        if (map != null) {
            // Jumps without animation and sets the zoom level too.
            map.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, zoom));
        }
    }

    /**
     * 画线
     */
    public static void drawPolyline(BaiduMap map, List<LatLng> points, int width, int color) {
        // A line needs at least two points; fewer draws nothing.
        if (null == map || null == points || points.size() < 2) {
            return;
        }
        OverlayOptions ooPolyline = new PolylineOptions().width(width)
                                                         .color(color)
                                                         .points(points)
                                                         .dottedLine(true);
        map.addOverlay(ooPolyline);
    }

    /**
     * 绘制markers间连线
     */
    public static void drawPolylineBetweenMarkers(BaiduMap bdMap, Set<Marker> markers, int width, int color) {
        if (null == bdMap || null == markers) {
            return;
        }
        List<LatLng> latLngs = new ArrayList<>();
        Iterator<Marker> it = markers.iterator();
        // The set's iteration order decides the path, so a LinkedHashMap key set from the day
        // helpers draws in insertion order. Null markers are dropped.
        while (it.hasNext()) {
            Marker m = it.next();
            if (null == m) {
                continue;
            }
            latLngs.add(m.getPosition());
        }
        MapHelper.drawPolyline(bdMap, latLngs, width, color);
    }

    public static void configureMapView(MapView bmapView, BaiduMap bdMap) {
        if (null == bmapView || null == bdMap) {
            return;
        }
        bmapView.showZoomControls(false); // 隐藏缩放控件
        bmapView.showScaleControl(true);  // 显示比例尺

        UiSettings mapSettings = bdMap.getUiSettings();
        mapSettings.setZoomGesturesEnabled(true);
        mapSettings.setScrollGesturesEnabled(true);
        mapSettings.setRotateGesturesEnabled(true);
        mapSettings.setCompassEnabled(false);
    }

    /**
     * 缩放至可以显示所有的markers
     */
    public static void zoomToMarkers(Set<Marker> markers, BaiduMap bdMap, MapView bmapView) {
        // An empty or missing marker set leaves the camera unchanged.
        if (null == markers || null == bdMap || markers.size() <= 0) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Marker marker : markers) {
            if (null == marker) {
                continue;
            }
            builder.include(marker.getPosition());
        }
        int margin = bmapView.getContext()
                             .getResources()
                             .getDimensionPixelSize(R.dimen.map_y_offset);
        // Fits the bounds into the view's width less 100 px and its height less map_y_offset. A
        // 1080x1600 view with a 200 px offset gives a 980x1400 area. The view must already be laid
        // out, since an unmeasured view reports width and height 0.
        bdMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build(), bmapView.getWidth() - 100, bmapView.getHeight() - margin));
    }

}
