/*
 * Shows the game's UnityPlayer as the first content child and stacks type-1 splash images above
 * it, one after another. Each splash is timed by a delayed message to the main-looper handler.
 * File watching is switched on in onResume and off in onPause. The game's static calls reach the
 * running instance through CCMirrorBridge, which onCreate fills before the player exists. The
 * static Sdk*CallStatic entry points answer fixed defaults, except GetSdkType.
 */
package com.solrodor.android;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.unity3d.player.UnityPlayer;

import java.io.InputStream;

/**
 * Hosts the game view. Work asked for by the game is posted as a message to the main looper and
 * handled in OnActivityMessage; answers go back through SendMessageToUnity.
 */
public class CCMirrorActivity extends Activity {

	public final static String LOGTAG = "Unity";

	/** The game object that receives every SendMessageToUnity. */
	public final static String UNITY_GAME_OBJECT = "CCMirror";

	/** Message ids of the base class; subclasses use 201 and up. */
	protected final static int ACTIVITY_MESSAGE_NEXT_SPLASH = 101;

	/**
	 * Milliseconds, since it is the delay given to sendEmptyMessageDelayed, so each splash stays
	 * two seconds.
	 */
	protected final static long SPLASH_SHOW_TIME = 2000;

	/**
	 * Full display size in pixels, system bars included, since getRealMetrics is used; rewritten
	 * on every onCreate and static so code without the activity can read it.
	 */
	public static int screenWidth;
	public static int screenHeight;

	/** Asset paths of the splash images and their types; type 1 is shown over the game view. */
	protected String[] mSplashNameList = new String[0];
	/**
	 * Indexed with the same index as mSplashNameList, so it must be at least as long; both start
	 * empty, and then no splash shows.
	 */
	protected int[] mSplashTypeList = new int[0];

	private ImageView mSplashView;
	/**
	 * Starts at -1 so the first pre-increment looks at index 0; it only grows, so no splash is
	 * shown twice by one instance.
	 */
	private int mSplashIndex = -1;
	/**
	 * Made in onCreate, which always runs before onResume, so the register call there finds it.
	 */
	private CCFileObserverMgr mFileObserverMgr;

	/**
	 * Bound to the main looper, so a message sent from any thread is handled on the UI thread,
	 * where views may be changed.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			OnActivityMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		// Set before the UnityPlayer is made, so static calls from the game during startup already
		// reach this instance.
		CCMirrorBridge.SetActivity(this);

		// The player becomes child 0 of the content frame; addContentView puts each splash above
		// it as child 1.
		setContentView(new UnityPlayer(this));

		// InitSplashInfo runs first so ShowNextSplash sees the arrays it fills.
		InitSplashInfo();
		ShowNextSplash();

		// onResume registers it and onPause unregisters it, so files are watched only while the
		// activity is in the foreground.
		mFileObserverMgr = new CCFileObserverMgr(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mFileObserverMgr.registerFilObserver();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mFileObserverMgr.unregisterFileObserver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared only if the bridge still holds this instance, so a newer activity that set
		// itself before this one is destroyed keeps its place.
		if (CCMirrorBridge.GetActivity() == this) {
			CCMirrorBridge.SetActivity(null);
		}
	}

	/**
	 * Subclasses fill mSplashNameList and mSplashTypeList here; the base leaves them empty, so no
	 * splash shows.
	 */
	protected void InitSplashInfo() {
	}

	/**
	 * Removes the splash on show, if any, then shows the next splash of type 1 for
	 * SPLASH_SHOW_TIME.
	 */
	private void ShowNextSplash() {
		// The parent is the content frame that addContentView added it to.
		if (mSplashView != null) {
			((ViewGroup) mSplashView.getParent()).removeView(mSplashView);
			mSplashView = null;
		}

		// Walks forward from the last index, skipping entries whose type is not 1 and assets that
		// fail to open, which are logged. Example: names [a, b, c] and types [1, 0, 1]. The first
		// call shows a. Two seconds later the next call removes a and shows c. Two seconds after
		// that, the call removes c and ends with the index at 3.
		while (++mSplashIndex < mSplashNameList.length) {
			if (mSplashTypeList[mSplashIndex] != 1) {
				continue;
			}
			try (InputStream in = getAssets().open(mSplashNameList[mSplashIndex])) {
				mSplashView = new ImageView(this);
				mSplashView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				mSplashView.setImageBitmap(BitmapFactory.decodeStream(in));
				addContentView(mSplashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				// The message returns through OnActivityMessage to call this method again; the
				// return keeps exactly one splash up at a time.
				mHandler.sendEmptyMessageDelayed(ACTIVITY_MESSAGE_NEXT_SPLASH, SPLASH_SHOW_TIME);
				return;
			} catch (Exception e) {
				Log.e(LOGTAG, "splash " + mSplashNameList[mSplashIndex] + " " + e.getMessage());
			}
		}
	}

	/**
	 * May be called from any thread; the handler runs the message on the main thread.
	 */
	public void SendActivityMessage(int nMsg) {
		mHandler.sendEmptyMessage(nMsg);
	}

	public void SendActivityMessage(int nMsg, String sArgs) {
		// sArgs travels as msg.obj for OnActivityMessage to read.
		mHandler.sendMessage(mHandler.obtainMessage(nMsg, sArgs));
	}

	/**
	 * Subclasses handle their own ids here and must pass NEXT_SPLASH on to this method, or the
	 * splash chain stops; unknown ids are ignored.
	 */
	protected void OnActivityMessage(Message msg) {
		switch (msg.what) {
		case ACTIVITY_MESSAGE_NEXT_SPLASH:
			ShowNextSplash();
			break;
		default:
			break;
		}
	}

	/**
	 * The base answers 0; the value reaches the game through SdkIntCallStatic("GetSdkType").
	 */
	protected int GetSdkType() {
		return 0;
	}

	/**
	 * Calls method on the game object with the arguments joined by CCMirrorUtil.ARGS_SEPARATOR.
	 */
	public static void SendMessageToUnity(String method, String... args) {
		// Arguments are not escaped, so a '#' inside one reads as a separator to ArgsDecode.
		// Example: ("OnSdkInit", "true", "", "") sends "true##", and no arguments send "".
		UnityPlayer.UnitySendMessage(UNITY_GAME_OBJECT, method, TextUtils.join(CCMirrorUtil.ARGS_SEPARATOR, args));
	}

	private static void LogNoCommand(String sCall, String sArgs) {
		// Only the first field, the command name, is logged; empty args log an empty name.
		String[] arrayArgs = CCMirrorUtil.ArgsDecode(sArgs);
		Log.w(LOGTAG, sCall + ": no command " + (arrayArgs.length > 0 ? arrayArgs[0] : ""));
	}

	/**
	 * No string commands exist here: every call is logged and answers "".
	 */
	public static String SdkStringCallStatic(String sArgs) {
		LogNoCommand("SdkStringCallStatic", sArgs);
		return "";
	}

	/**
	 * "GetSdkType" answers the running activity's GetSdkType().
	 */
	public static int SdkIntCallStatic(String sArgs) {
		// The first field is the command; with no activity held, such as before onCreate or after
		// onDestroy, the answer is 0.
		String[] arrayArgs = CCMirrorUtil.ArgsDecode(sArgs);
		if (arrayArgs.length > 0 && "GetSdkType".equals(arrayArgs[0])) {
			// The bridge only stores a CCMirrorActivity, so this cast holds.
			CCMirrorActivity activity = (CCMirrorActivity) CCMirrorBridge.GetActivity();
			return activity != null ? activity.GetSdkType() : 0;
		}
		LogNoCommand("SdkIntCallStatic", sArgs);
		return 0;
	}

	/**
	 * No bool or void commands exist in the base; both only log, and the bool one answers false.
	 */
	public static boolean SdkBoolCallStatic(String sArgs) {
		LogNoCommand("SdkBoolCallStatic", sArgs);
		return false;
	}

	public static void SdkCallStatic(String sArgs) {
		LogNoCommand("SdkCallStatic", sArgs);
	}
}
