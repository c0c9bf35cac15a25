package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity engine, which is not rebuilt here: a blank view where the game would
 * draw, and UnitySendMessage, which logs each message to the game under TAG, where the console
 * and the tests read it.
 */
public class UnityPlayer extends FrameLayout {

	public static final String TAG = "UnitySendMessage";

	public UnityPlayer(Context context) {
		super(context);
		setBackgroundColor(Color.BLACK);
	}

	public static void UnitySendMessage(String gameObject, String method, String message) {
		// Unity invokes method on the named GameObject; this stub only logs.
		Log.i(TAG, gameObject + "." + method + " " + message);
	}
}
