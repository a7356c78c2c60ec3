// Stand-in for TuSDK's TuSdkContext (org.lasque.tusdk.core), which no registry serves: the
// display size, and the application's string resources by name (the SDK's "lsq_*" strings go in
// the application's res/values; a name with no resource is given back as it is). The context is
// the one handed to init (TuSDKRecordVideoCamera does so).
package org.lasque.tusdk.core;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import org.lasque.tusdk.core.struct.TuSdkSize;

public class TuSdkContext {

	private static Context context;

	public static void init(Context context) {
		TuSdkContext.context = context.getApplicationContext();
	}

	public static TuSdkSize getDisplaySize() {
		DisplayMetrics metrics = (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics();
		return TuSdkSize.create(metrics.widthPixels, metrics.heightPixels);
	}

	public static String getString(String name) {
		return getString(name, new Object[0]);
	}

	public static String getString(String name, Object... args) {
		int id = context == null ? 0 : context.getResources().getIdentifier(name, "string", context.getPackageName());
		if (id == 0) {
			return name;
		}
		return context.getString(id, args);
	}
}
