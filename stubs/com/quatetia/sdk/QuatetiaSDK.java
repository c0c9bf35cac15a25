package com.quatetia.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.util.Log;

import com.quatetia.sdk.interf.AccountListener;
import com.quatetia.sdk.interf.InitializeListener;
import com.quatetia.sdk.interf.PaymentListener;
import com.quatetia.sdk.util.permission.PermissionCallback;

import java.util.Map;
import java.util.UUID;

import esf.u4e06u52a3u8711u7bdeu77b4;
import esf.u6139u8527u7686u5638u560fu84fdu688cu83c9;
import esf.u9f39u78b9u68f2u627du7193u93c4;

/**
 * Stand-in for the platform SDK (sign-in, billing, analytics, customer service), which cannot be
 * had here. It signs in a guest of this device, answers billing unpaid unless a test's own call to
 * setPaidForTest asked otherwise, and logs every report under TAG so a run shows what it received.
 */
public class QuatetiaSDK {

	public static final String TAG = "QuatetiaSDK";

	private static final String KEY_GUEST_ID = "guestUserId";
	private static final String KEY_BOUND = "accountBound";

	private static AccountListener sAccountListener;
	private static PaymentListener sPaymentListener;
	/** The signed-in user, null when nobody is. */
	private static String sUserId;
	private static boolean sPaidForTest;

	public static void setPaidForTest(boolean bPaid) {
		sPaidForTest = bPaid;
	}

	public static void init(Application application, String gameId, InitializeListener listener) {
		u9f39u78b9u68f2u627du7193u93c4.setContext(application);
		sUserId = null;
		Log.i(TAG, "init " + gameId);
		if (gameId == null || gameId.isEmpty()) {
			listener.onInitializeFailure("empty game id");
		} else {
			listener.onInitializeSuccess();
		}
	}

	public static void setAccountListener(AccountListener listener) {
		sAccountListener = listener;
	}

	public static void setPaymentListener(PaymentListener listener) {
		sPaymentListener = listener;
	}

	/**
	 * Signs in the guest of this device: the user id is made once and kept, the token is new each
	 * time. The SDK's listeners hear of it after the account listener.
	 */
	public static void showLoginView() {
		String userId = u4e06u52a3u8711u7bdeu77b4.刻槒唱镧詴(KEY_GUEST_ID, null);
		if (userId == null) {
			userId = UUID.randomUUID().toString();
			u4e06u52a3u8711u7bdeu77b4.肌緭(KEY_GUEST_ID, userId);
		}
		sUserId = userId;
		Log.i(TAG, "login " + userId);
		if (sAccountListener != null) {
			sAccountListener.didLoginSuccess(userId, UUID.randomUUID().toString());
		}
		u6139u8527u7686u5638u560fu84fdu688cu83c9.肌緭().onLoginSuccess();
	}

	public static void logout() {
		Log.i(TAG, "logout " + sUserId);
		sUserId = null;
		if (sAccountListener != null) {
			sAccountListener.didLogout();
		}
	}

	public static boolean accountIsBinded() {
		return "1".equals(u4e06u52a3u8711u7bdeu77b4.刻槒唱镧詴(KEY_BOUND, ""));
	}

	/**
	 * Binds the signed-in account; with nobody signed in it only logs.
	 */
	public static void showBindDialog() {
		if (sUserId == null) {
			Log.i(TAG, "bind: not signed in");
			return;
		}
		u4e06u52a3u8711u7bdeu77b4.肌緭(KEY_BOUND, "1");
		Log.i(TAG, "bind " + sUserId);
		if (sAccountListener != null) {
			sAccountListener.didBindSuccess(sUserId, UUID.randomUUID().toString());
		}
	}

	public static void paymentDefault(PaymentParam param) {
		Log.i(TAG, "paymentDefault " + param);
		if (sPaymentListener == null) {
			return;
		}
		sPaymentListener.paymentStart(param.productId);
		if (sPaidForTest) {
			sPaymentListener.paymentSuccess(param.productId);
		} else {
			sPaymentListener.paymentFailed("billing unavailable: not paid");
		}
	}

	public static void trackEvent(String eventName, Map<String, Object> events) {
		Log.i(TAG, "trackEvent " + eventName + " " + events);
	}

	public static void selectGameServer(String serverId, String serverName) {
		Log.i(TAG, "selectGameServer " + serverId + " " + serverName);
	}

	public static void createGameRole(String roleId, String roleName) {
		Log.i(TAG, "createGameRole " + roleId + " " + roleName);
	}

	public static void enterGame(String roleId, String roleName, int level) {
		Log.i(TAG, "enterGame " + roleId + " " + roleName + " " + level);
		u6139u8527u7686u5638u560fu84fdu688cu83c9.肌緭().onEnterGame();
	}

	public static void roleLevelUpgrade(int level) {
		Log.i(TAG, "roleLevelUpgrade " + level);
	}

	public static void onGameResourceLoading(String resName, String resVersion, long totalSize, long currentSize,
			float speed) {
		Log.i(TAG, "onGameResourceLoading " + resName + " " + resVersion + " " + totalSize + " " + currentSize + " "
				+ speed);
	}

	public static void showQiYuDialog() {
		Log.i(TAG, "showQiYuDialog");
	}

	/**
	 * Answers granted when the activity holds the permission, else denied.
	 */
	public static void requestPermission(Activity activity, String permission, PermissionCallback callback) {
		boolean bGranted = activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
		Log.i(TAG, "requestPermission " + permission + (bGranted ? ": granted" : ": denied"));
		if (bGranted) {
			callback.onPermissionGranted();
		} else {
			callback.onPermissionDenied();
		}
	}
}
