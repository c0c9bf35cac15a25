/*
 * Default hooks: each does nothing with its argument and answers 0.
 */
package com.solrodor.android;

import android.app.Activity;

/**
 * Base of the platform exchanges: the hooks the activity and the login path call.
 */
public class CCSDKExchange {

	public int ActivityOnCreate(Activity activity) {
		return 0;
	}

	public int OnSdkLoginSuccess(String strUserId) {
		return 0;
	}
}
