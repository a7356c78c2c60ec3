// Stand-in for the Baidu map SDK's SDKInitializer (com.baidu.mapapi), which no registry serves:
// initialize keeps the application context for BMapManager.getContext(). The application calls it
// once at start, before any map is used.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
		BMapManager.context = context.getApplicationContext();
	}
}
