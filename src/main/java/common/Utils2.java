/*
 * Reads and writes single strings in a named SharedPreferences file private to the app. The setter
 * uses commit, which writes synchronously, so a read that follows, even from another activity,
 * sees the value.
 */
package common;

import android.content.Context;
import android.content.SharedPreferences;

public class Utils2 {

	/**
	 * The string stored under key in the SharedPreferences file prefName, or null when there is none.
	 */
	public static String getStringFromPreferences(Context context, String prefName, String key) {
		return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(key, null);
	}

	public static void setStringToPreferences(Context context, String prefName, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.commit();
	}
}
