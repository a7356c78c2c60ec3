// Stand-in for the Baidu location SDK's BDLocationListener (com.baidu.location), which no
// registry serves: receives each result of a LocationClient on the main thread.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
