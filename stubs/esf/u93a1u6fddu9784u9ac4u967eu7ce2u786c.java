package esf;

import android.util.Log;

/**
 * Stand-in for the platform SDK's logger.
 */
public class u93a1u6fddu9784u9ac4u967eu7ce2u786c {

	public static void 肌緭(String message) {
		Log.i("QuatetiaSDK", message);
	}
}
