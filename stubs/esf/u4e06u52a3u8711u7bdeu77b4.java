package esf;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the platform SDK's settings, kept in the app's SharedPreferences file PREFS.
 */
public class u4e06u52a3u8711u7bdeu77b4 {

	public static final String PREFS = "quatetia_sdk";

	private static SharedPreferences prefs() {
		return u9f39u78b9u68f2u627du7193u93c4.葋申湋骶映鍮秄憁鎓羭().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** The value of key, or defaultValue when it is not set. */
	public static String 刻槒唱镧詴(String key, String defaultValue) {
		return prefs().getString(key, defaultValue);
	}

	/** The value of key, or "" when it is not set. */
	public static String 刻槒唱镧詴(String key) {
		return prefs().getString(key, "");
	}

	public static void 肌緭(String key, String value) {
		prefs().edit().putString(key, value).apply();
	}
}
