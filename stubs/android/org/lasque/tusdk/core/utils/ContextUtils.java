// Stand-in for TuSDK's ContextUtils (org.lasque.tusdk.core.utils), which no registry serves:
// the application's label.
package org.lasque.tusdk.core.utils;

import android.content.Context;

public class ContextUtils {

	public static String getAppName(Context context) {
		return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
	}
}
