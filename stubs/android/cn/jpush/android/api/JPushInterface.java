// Stand-in for the JPush SDK's JPushInterface (cn.jpush.android.api), which no registry serves.
// No push service is reached: the alias and the stopped state are kept in the application's
// SharedPreferences "jpush" (keys "alias", "alias_sequence", "stopped", "inited").
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

public class JPushInterface {

	private static final String PREFS = "jpush";

	private static boolean debugMode;

	public static void setDebugMode(boolean enable) {
		debugMode = enable;
	}

	public static void init(Context context) {
		prefs(context).edit().putBoolean("inited", true).apply();
	}

	public static void setAlias(Context context, int sequence, String alias) {
		prefs(context).edit().putString("alias", alias).putInt("alias_sequence", sequence).apply();
	}

	public static void deleteAlias(Context context, int sequence) {
		prefs(context).edit().remove("alias").putInt("alias_sequence", sequence).apply();
	}

	public static void stopPush(Context context) {
		prefs(context).edit().putBoolean("stopped", true).apply();
	}

	public static void resumePush(Context context) {
		prefs(context).edit().putBoolean("stopped", false).apply();
	}

	public static boolean isPushStopped(Context context) {
		return prefs(context).getBoolean("stopped", false);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
