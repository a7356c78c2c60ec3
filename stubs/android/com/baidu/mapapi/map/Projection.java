// Stand-in for the Baidu map SDK's Projection (com.baidu.mapapi.map), which no registry serves:
// screen positions of points on a BaiduMap, on a Web Mercator plane of 256 * 2^zoom pixels
// around the map's centre, which sits in the middle of the MapView.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {

	static final double TILE_SIZE = 256;
	static final float MIN_ZOOM = 3;
	static final float MAX_ZOOM = 21;

	private final BaiduMap map;

	Projection(BaiduMap map) {
		this.map = map;
	}

	public Point toScreenLocation(LatLng point) {
		MapStatus status = map.getMapStatus();
		double size = TILE_SIZE * Math.pow(2, status.zoom);
		double x = (worldX(point.longitude) - worldX(status.target.longitude)) * size + map.viewWidth() / 2.0;
		double y = (worldY(point.latitude) - worldY(status.target.latitude)) * size + map.viewHeight() / 2.0;
		return new Point((int) Math.round(x), (int) Math.round(y));
	}

	/** Longitude as a fraction of the world's width, 0 at 180W. */
	static double worldX(double longitude) {
		return (longitude + 180) / 360;
	}

	/** Latitude as a fraction of the world's height (Mercator), 0 at the top. */
	static double worldY(double latitude) {
		double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude))));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}

	static float clampZoom(float zoom) {
		return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
	}
}
