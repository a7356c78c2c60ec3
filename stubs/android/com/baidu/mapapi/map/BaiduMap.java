// Stand-in for the Baidu map SDK's BaiduMap (com.baidu.mapapi.map), which no registry serves:
// the state of a MapView's map (overlays, centre and zoom, UI settings, listeners). Nothing is
// drawn; the MapView calls the loaded callback after its first layout and the marker click
// listener for a tap on a marker's picture.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	private final MapView mapView;
	private final List<Overlay> overlays = new ArrayList<>();
	private final UiSettings uiSettings = new UiSettings();
	// The SDK's starting view: Beijing at zoom 12.
	private MapStatus mapStatus = new MapStatus(new LatLng(39.914935, 116.403119), 12);
	private OnMarkerClickListener markerClickListener;
	private OnMapLoadedCallback mapLoadedCallback;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public final Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.createOverlay();
		overlays.add(overlay);
		return overlay;
	}

	public final void clear() {
		overlays.clear();
	}

	public final List<Marker> getMarkersInBounds(LatLngBounds bounds) {
		List<Marker> markers = new ArrayList<>();
		for (Overlay overlay : overlays) {
			if (overlay instanceof Marker && bounds.contains(((Marker) overlay).getPosition())) {
				markers.add((Marker) overlay);
			}
		}
		return markers;
	}

	public final MapStatus getMapStatus() {
		return mapStatus;
	}

	public final void setMapStatus(MapStatusUpdate update) {
		mapStatus = update.apply(mapStatus);
	}

	/** No animation: the new status is taken at once. */
	public final void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public final UiSettings getUiSettings() {
		return uiSettings;
	}

	public final Projection getProjection() {
		return new Projection(this);
	}

	public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public final void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		mapLoadedCallback = callback;
	}

	void onLoaded() {
		if (mapLoadedCallback != null) {
			mapLoadedCallback.onMapLoaded();
		}
	}

	/** The top-most marker whose picture (anchored at its bottom centre) covers the point. */
	void onTap(float x, float y) {
		if (markerClickListener == null) {
			return;
		}
		Projection projection = getProjection();
		for (int i = overlays.size() - 1; i >= 0; i--) {
			if (!(overlays.get(i) instanceof Marker)) {
				continue;
			}
			Marker marker = (Marker) overlays.get(i);
			android.graphics.Point point = projection.toScreenLocation(marker.getPosition());
			int width = 0;
			int height = 0;
			if (marker.getIcon() != null && marker.getIcon().getBitmap() != null) {
				width = marker.getIcon().getBitmap().getWidth();
				height = marker.getIcon().getBitmap().getHeight();
			}
			if (x >= point.x - width / 2f && x <= point.x + width / 2f && y >= point.y - height && y <= point.y) {
				markerClickListener.onMarkerClick(marker);
				return;
			}
		}
	}

	int viewWidth() {
		return mapView.getWidth();
	}

	int viewHeight() {
		return mapView.getHeight();
	}
}
