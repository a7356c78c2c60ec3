// Stand-in for the Baidu location SDK's BDLocation (com.baidu.location), which no registry
// serves: one result of a LocationClient. A failed result has latitude and longitude
// Double.MIN_VALUE (4.9E-324) and locType TypeCriteriaException.
package com.baidu.location;

public class BDLocation {

	public static final int TypeGpsLocation = 61;
	public static final int TypeCriteriaException = 62;
	public static final int TypeNetWorkLocation = 161;

	double latitude = Double.MIN_VALUE;
	double longitude = Double.MIN_VALUE;
	int locType = TypeCriteriaException;
	String addrStr;
	String city;
	String country;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public int getLocType() {
		return locType;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getCity() {
		return city;
	}

	public String getCountry() {
		return country;
	}
}
