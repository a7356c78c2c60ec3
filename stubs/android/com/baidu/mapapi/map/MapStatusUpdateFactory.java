// Stand-in for the Baidu map SDK's MapStatusUpdateFactory (com.baidu.mapapi.map), which no
// registry serves: moves of the centre, zoom changes, and fitting bounds into a width and height
// in pixels (the zoom is worked out on the Mercator projection of Projection).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {

	public static MapStatusUpdate newLatLng(final LatLng target) {
		return new MapStatusUpdate() {
			@Override
			MapStatus apply(MapStatus current) {
				return new MapStatus(target, current.zoom);
			}
		};
	}

	public static MapStatusUpdate newLatLngZoom(final LatLng target, final float zoom) {
		return new MapStatusUpdate() {
			@Override
			MapStatus apply(MapStatus current) {
				return new MapStatus(target, Projection.clampZoom(zoom));
			}
		};
	}

	/**
	 * Centres the bounds and takes the largest zoom at which they fit into width x height pixels.
	 * A size of zero or less keeps the zoom.
	 */
	public static MapStatusUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height) {
		return new MapStatusUpdate() {
			@Override
			MapStatus apply(MapStatus current) {
				if (width <= 0 || height <= 0) {
					return new MapStatus(bounds.getCenter(), current.zoom);
				}
				double spanX = Projection.worldX(bounds.northeast.longitude) - Projection.worldX(bounds.southwest.longitude);
				double spanY = Projection.worldY(bounds.southwest.latitude) - Projection.worldY(bounds.northeast.latitude);
				double scale = Double.MAX_VALUE;
				if (spanX > 0) {
					scale = width / (Projection.TILE_SIZE * spanX);
				}
				if (spanY > 0) {
					scale = Math.min(scale, height / (Projection.TILE_SIZE * spanY));
				}
				float zoom = (float) (Math.log(scale) / Math.log(2));
				return new MapStatus(bounds.getCenter(), Projection.clampZoom(zoom));
			}
		};
	}
}
