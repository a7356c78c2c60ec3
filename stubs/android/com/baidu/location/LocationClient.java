// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location), which no registry
// serves. Hands on to Android: LocationManager (the freshest last known fix of the providers the
// option's mode allows, else updates from them) and Geocoder (city, address, country when the
// option wants an address). Results go to the registered listeners on the main thread: the first
// one at start (a failed result when there is no location permission or provider, or no fix within
// FIX_TIMEOUT_MS), then, while started with a scan span of 1000 ms or more, one every span. Until it
// has providers to ask (e.g. the permission is granted after start), it tries again every span.
// Coordinates are converted from the device's WGS84 to the option's coordinate type.
package com.baidu.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class LocationClient {

	static final long FIX_TIMEOUT_MS = 5000;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<>();
	private LocationClientOption option = new LocationClientOption();
	private LocationManager manager;
	private boolean started;
	private boolean waitingForFirst;
	private boolean subscribed;
	private Location latest;

	private final LocationListener updates = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			if (latest == null || location.getTime() >= latest.getTime()) {
				latest = location;
			}
			if (waitingForFirst) {
				handler.removeCallbacks(report);
				report.run();
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			waitingForFirst = false;
			BDLocation result = toBDLocation(latest);
			for (BDLocationListener listener : new ArrayList<>(listeners)) {
				listener.onReceiveLocation(result);
			}
			if (!started) {
				return;
			}
			if (option.scanSpan >= 1000) {
				if (!subscribed && subscribe()) {
					// Subscribed late: the first fix goes out as at start.
					reportFirst();
				} else {
					handler.postDelayed(this, option.scanSpan);
				}
			} else {
				manager.removeUpdates(updates);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		latest = null;
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		subscribe();
		reportFirst();
	}

	/** Reports at once when there is a fix or nothing to ask, else on the first update or after FIX_TIMEOUT_MS. */
	private void reportFirst() {
		if (subscribed && latest == null) {
			waitingForFirst = true;
			handler.postDelayed(report, FIX_TIMEOUT_MS);
		} else {
			handler.post(report);
		}
	}

	/**
	 * Takes the freshest last known fix of the allowed providers and asks them for updates; false
	 * while there are none to ask.
	 */
	private boolean subscribe() {
		List<String> providers = allowedProviders();
		try {
			for (String provider : providers) {
				Location last = manager.getLastKnownLocation(provider);
				if (last != null && (latest == null || last.getTime() > latest.getTime())) {
					latest = last;
				}
			}
			long minTime = option.scanSpan >= 1000 ? option.scanSpan : 0;
			for (String provider : providers) {
				manager.requestLocationUpdates(provider, minTime, 0, updates, Looper.getMainLooper());
			}
		} catch (SecurityException e) {
			manager.removeUpdates(updates);
			return false;
		}
		subscribed = !providers.isEmpty();
		return subscribed;
	}

	public void stop() {
		started = false;
		waitingForFirst = false;
		subscribed = false;
		handler.removeCallbacks(report);
		if (manager != null) {
			manager.removeUpdates(updates);
		}
	}

	/** The device providers that exist and that the mode allows; none without a location permission. */
	private List<String> allowedProviders() {
		List<String> wanted = new ArrayList<>();
		boolean fine = context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
		boolean coarse = context.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
		if (manager == null || (!fine && !coarse)) {
			return wanted;
		}
		if (fine && (option.locationMode == LocationClientOption.LocationMode.Device_Sensors
				|| (option.locationMode == LocationClientOption.LocationMode.Hight_Accuracy && option.openGps))) {
			wanted.add(LocationManager.GPS_PROVIDER);
		}
		if (option.locationMode != LocationClientOption.LocationMode.Device_Sensors) {
			wanted.add(LocationManager.NETWORK_PROVIDER);
			if (fine) {
				wanted.add(LocationManager.PASSIVE_PROVIDER);
			}
		}
		wanted.retainAll(manager.getAllProviders());
		return wanted;
	}

	private BDLocation toBDLocation(Location location) {
		BDLocation result = new BDLocation();
		if (location == null) {
			return result;
		}
		double[] point = convert(location.getLatitude(), location.getLongitude(), option.coorType);
		result.latitude = point[0];
		result.longitude = point[1];
		result.locType = LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
		if (option.needAddress && Geocoder.isPresent()) {
			try {
				// Geocoder's blocking call, made on the main thread like the rest of the client.
				List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
				if (addresses != null && !addresses.isEmpty()) {
					Address address = addresses.get(0);
					result.city = address.getLocality();
					result.country = address.getCountryName();
					result.addrStr = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
				}
			} catch (IOException | IllegalArgumentException e) {
				// No address: the coordinates still go out.
			}
		}
		return result;
	}

	/**
	 * WGS84 to GCJ-02 (the published offset formula, inside China only) and GCJ-02 to BD-09
	 * for "bd09ll"; any other type keeps the device's WGS84.
	 */
	static double[] convert(double lat, double lon, String coorType) {
		boolean gcj = "gcj02".equalsIgnoreCase(coorType);
		boolean bd = "bd09ll".equalsIgnoreCase(coorType);
		if (!gcj && !bd) {
			return new double[]{lat, lon};
		}
		if (lon >= 72.004 && lon <= 137.8347 && lat >= 0.8293 && lat <= 55.8271) {
			double a = 6378245.0;
			double ee = 0.00669342162296594323;
			double x = lon - 105.0;
			double y = lat - 35.0;
			double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
					+ (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
					+ (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
					+ (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
			double dLon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
					+ (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
					+ (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
					+ (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
			double radLat = lat / 180.0 * Math.PI;
			double magic = 1 - ee * Math.sin(radLat) * Math.sin(radLat);
			double sqrtMagic = Math.sqrt(magic);
			lat += (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * Math.PI);
			lon += (dLon * 180.0) / (a / sqrtMagic * Math.cos(radLat) * Math.PI);
		}
		if (gcj) {
			return new double[]{lat, lon};
		}
		double xPi = Math.PI * 3000.0 / 180.0;
		double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * xPi);
		double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * xPi);
		return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
	}
}
