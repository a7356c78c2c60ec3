// Stand-in for the Baidu location SDK's LocationClientOption (com.baidu.location), which no
// registry serves: what a LocationClient asks for. Read by LocationClient: scan span (0 or under
// 1000 ms: one result; else one result every span), coordinate type ("bd09ll", "gcj02", else
// WGS84 as the device gives), address wanted, mode and GPS use (which device providers are
// asked). Direction and kill-process settings are kept only.
package com.baidu.location;

public final class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy, Battery_Saving, Device_Sensors
	}

	int scanSpan;
	String coorType = "gcj02";
	boolean needAddress;
	LocationMode locationMode = LocationMode.Hight_Accuracy;
	boolean openGps;
	boolean needDeviceDirect;
	boolean ignoreKillProcess = true;

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setLocationMode(LocationMode locationMode) {
		this.locationMode = locationMode;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
		this.needDeviceDirect = needDeviceDirect;
	}

	public void setIgnoreKillProcess(boolean ignoreKillProcess) {
		this.ignoreKillProcess = ignoreKillProcess;
	}
}
