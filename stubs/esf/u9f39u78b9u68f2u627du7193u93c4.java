package esf;

import android.content.Context;

/**
 * Stand-in for the platform SDK's hold on the application context, set by QuatetiaSDK.init.
 */
public class u9f39u78b9u68f2u627du7193u93c4 {

	private static Context sContext;

	public static void setContext(Context context) {
		sContext = context;
	}

	public static Context 葋申湋骶映鍮秄憁鎓羭() {
		return sContext;
	}
}
