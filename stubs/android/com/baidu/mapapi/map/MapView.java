// Stand-in for the Baidu map SDK's MapView (com.baidu.mapapi.map), which no registry serves:
// an empty view (no map tiles are drawn) holding a BaiduMap. After its first layout with a size it
// calls the map's loaded callback; a tap is handed to the map's marker click listener.
// Usable from XML layouts as com.baidu.mapapi.map.MapView.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public final class MapView extends FrameLayout {

	private final BaiduMap map = new BaiduMap(this);
	private boolean loaded;
	private boolean zoomControlsShown = true;
	private boolean scaleControlShown = true;
	private Point scaleControlPosition;
	private float downX;
	private float downY;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public final BaiduMap getMap() {
		return map;
	}

	public void showZoomControls(boolean show) {
		zoomControlsShown = show;
	}

	public void showScaleControl(boolean show) {
		scaleControlShown = show;
	}

	public void setScaleControlPosition(Point position) {
		scaleControlPosition = position;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		map.clear();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (!loaded && getWidth() > 0 && getHeight() > 0) {
			loaded = true;
			post(new Runnable() {
				@Override
				public void run() {
					map.onLoaded();
				}
			});
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				return true;
			case MotionEvent.ACTION_UP:
				int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
				if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
					performClick();
					map.onTap(event.getX(), event.getY());
				}
				return true;
			default:
				return true;
		}
	}
}
