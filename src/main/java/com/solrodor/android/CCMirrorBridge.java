/*
 * Gives the static entry points one shared slot holding the running activity. CCMirrorActivity
 * sets the slot in onCreate and clears it in onDestroy.
 */
package com.solrodor.android;

import android.app.Activity;

/**
 * Holds the current activity, so the game's static calls can reach it.
 */
public class CCMirrorBridge {

	private static CCMirrorActivity mActivity;

	public static void SetActivity(CCMirrorActivity activity) {
		mActivity = activity;
	}

	/**
	 * Typed as Activity, although only a CCMirrorActivity is ever stored; null before onCreate and
	 * after onDestroy.
	 */
	public static Activity GetActivity() {
		return mActivity;
	}

	/**
	 * Posts the message to the current activity's main-thread handler; without an activity it is
	 * dropped.
	 */
	public static void DoActiveSendMessage(int nMsg, String sArgs) {
		if (mActivity != null) {
			mActivity.SendActivityMessage(nMsg, sArgs);
		}
	}
}
