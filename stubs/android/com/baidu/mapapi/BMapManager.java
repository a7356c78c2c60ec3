// Stand-in for the Baidu map SDK's BMapManager (com.baidu.mapapi), which no registry serves:
// gives back the application context that SDKInitializer.initialize was handed.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	static Context context;

	public static Context getContext() {
		return context;
	}
}
