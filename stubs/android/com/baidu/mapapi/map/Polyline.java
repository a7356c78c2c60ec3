// Stand-in for the Baidu map SDK's Polyline (com.baidu.mapapi.map), which no registry serves:
// a line through points on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polyline extends Overlay {

	private final List<LatLng> points;
	private final int width;
	private final int color;
	private final boolean dottedLine;

	Polyline(List<LatLng> points, int width, int color, boolean dottedLine) {
		this.points = points;
		this.width = width;
		this.color = color;
		this.dottedLine = dottedLine;
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public int getWidth() {
		return width;
	}

	public int getColor() {
		return color;
	}

	public boolean isDottedLine() {
		return dottedLine;
	}
}
