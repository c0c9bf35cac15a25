/*
 * Drives quatetiaMirrorActivity's static entry points the way the game does. Each call posts work
 * to the main looper, idle() runs it, and the test then reads what reached the game through game()
 * and the SDK through sdk(). Every test starts from a freshly started activity whose startup
 * already sent "OnSdkInit true##". So game().get(1) is the first answer to the test's own call,
 * and later indexes count on from there.
 */
package com.evvarex.full;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quatetia.sdk.QuatetiaSDK;
import com.solrodor.android.CCMirrorUtil;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import ads.RewardedVideoAd;
import platform.quatetia.android.quatetiaApplication;
import platform.quatetia.android.quatetiaMirrorActivity;
import platform.quatetia.android.quatetiaSdkExchange;

/**
 * The game's calls into quatetiaMirrorActivity and what reaches the game and the SDK.
 */
public class GameCallsTest extends GameTest {

	/**
	 * The sign-in is answered on the main looper, so idle() must run before g_sUserId is read.
	 */
	private static String login() {
		quatetiaMirrorActivity.SdkLogin("");
		idle();
		return quatetiaMirrorActivity.g_sUserId;
	}

	@Test
	public void startInitialisesSdkShowsSplashAndTellsGame() {
		// RuntimeEnvironment returns the manifest's Application, so this checks the app started
		// through quatetiaApplication as on a device.
		assertTrue(RuntimeEnvironment.getApplication() instanceof quatetiaApplication);
		assertTrue(quatetiaSdkExchange.isSdkInit);
		// Exactly one entry shows that startup sent nothing else to the game.
		assertEquals(List.of("OnSdkInit true##"), game());

		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof UnityPlayer);
		// Child 0 is the player and child 1 the first type-1 splash that ShowNextSplash added.
		ImageView splash = (ImageView) content.getChildAt(1);
		assertEquals(64, splash.getDrawable().getIntrinsicWidth());
		// Three seconds covers the 2000 ms SPLASH_SHOW_TIME, so the next-splash message has run,
		// removed the image and found no further splash.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(1, content.getChildCount());
	}

	@Test
	public void checkInitAnswersTheSameFields() {
		quatetiaMirrorActivity.SdkCheckSdkInit("");
		idle();
		// get(1) because get(0) is the startup OnSdkInit; the check answers the same three fields.
		assertEquals("OnSdkCheckInit true##", game().get(1));
	}

	@Test
	public void loginSignsInTheDeviceGuest() {
		// IsSdkLogined answers at once, without going through the looper.
		assertFalse(quatetiaMirrorActivity.IsSdkLogined(""));
		String userId = login();
		assertFalse(userId.isEmpty());
		// The login answer carries the token first and then the user id, the reverse of the bind
		// answer below.
		assertEquals("OnSdkLoginSuccess " + quatetiaMirrorActivity.g_sToken + "#" + userId, game().get(1));
		assertTrue(quatetiaMirrorActivity.IsSdkLogined(""));

		String token = quatetiaMirrorActivity.g_sToken;
		// A second login keeps the same guest user id but gets a new token.
		assertEquals(userId, login());
		assertFalse(token.equals(quatetiaMirrorActivity.g_sToken));
	}

	@Test
	public void reloginAndResetClearTheUser() {
		login();
		// Both SdkRelogin and SdkResetRelogin leave nobody signed in once their queued work has
		// run.
		quatetiaMirrorActivity.SdkRelogin("");
		idle();
		assertFalse(quatetiaMirrorActivity.IsSdkLogined(""));
		login();
		quatetiaMirrorActivity.SdkResetRelogin("");
		idle();
		assertFalse(quatetiaMirrorActivity.IsSdkLogined(""));
	}

	@Test
	public void logoutClearsIdsAndTellsGame() {
		login();
		quatetiaMirrorActivity.SdkLogout("");
		idle();
		// Index 2 follows the startup message and the login answer.
		assertEquals("OnSdkLogoutSuccess ok", game().get(2));
		// Signing out sets both ids to "", not null.
		assertEquals("", quatetiaMirrorActivity.g_sUserId);
		assertEquals("", quatetiaMirrorActivity.g_sToken);
	}

	@Test
	public void bindNeedsASignedInAccount() {
		quatetiaMirrorActivity.SdkBindAccount("");
		idle();
		assertFalse(quatetiaMirrorActivity.IsSdkAccountBind(""));
		// Without a sign-in, binding sends the game nothing; only the startup message is there.
		assertEquals(1, game().size());

		String userId = login();
		quatetiaMirrorActivity.SdkBindAccount("");
		idle();
		// The bind answer is "true", then user id, then token.
		assertEquals("OnSdkBindSuccess true#" + userId + "#" + quatetiaMirrorActivity.g_sToken, game().get(2));
		assertTrue(quatetiaMirrorActivity.IsSdkAccountBind(""));
	}

	@Test
	public void payIsUnpaidUnlessTheTestPays() {
		String userId = login();
		// The three-field call is dropped. Only the four-field call reaches paymentDefault, so the
		// game sees one start and one failure, four messages in all.
		quatetiaMirrorActivity.SdkPay("gem_1#shop#0.99");
		quatetiaMirrorActivity.SdkPay("gem_1#shop#0.99#USD");
		idle();
		// The fields reach PaymentParam reordered as product, price and currency, with the shop
		// field last as the extension.
		assertEquals("paymentDefault gem_1 0.99 USD shop", sdk().get(sdk().size() - 1));
		assertEquals("OnSdkPayStart " + userId + "#gem_1", game().get(2));
		// startsWith, because the failure reason follows the user id.
		assertTrue(game().get(3).startsWith("OnSdkPayFailed " + userId + "#"));
		assertEquals(4, game().size());

		// From here the purchase succeeds; get(4) is its start message and get(5) the success.
		QuatetiaSDK.setPaidForTest(true);
		quatetiaMirrorActivity.SdkPay("gem_1#shop#0.99#USD");
		idle();
		assertEquals("OnSdkPaySuccess " + userId, game().get(5));
	}

	@Test
	public void reportsReachTheSdk() {
		// The first field names the event and the rest are key/value pairs; "level_up#level" has a
		// key without a value, and that whole event reaches nothing.
		quatetiaMirrorActivity.SdkAnalysis("level_up#level#12");
		quatetiaMirrorActivity.SdkAnalysis("level_up#level");
		// The first field picks the role report: 1 create, 2 enter with level, 3 level-up. The
		// level "four" is not a number, so that call reaches nothing.
		quatetiaMirrorActivity.SdkRoleCollect("1#r7#Hero#1");
		quatetiaMirrorActivity.SdkRoleCollect("2#r7#Hero#3");
		quatetiaMirrorActivity.SdkRoleCollect("3#r7#Hero#4");
		quatetiaMirrorActivity.SdkRoleCollect("3#r7#Hero#four");
		quatetiaMirrorActivity.SdkSelServer("9#North");
		quatetiaMirrorActivity.SdkShowAIGMorFAQ("");
		idle();
		// Sizes arrive as strings and are parsed; "half" is not a number, so the second call logs
		// nothing.
		quatetiaSdkExchange.getInstance().onGameResLoading("base", "1.2", "2048", "512", "1.5");
		quatetiaSdkExchange.getInstance().onGameResLoading("base", "1.2", "2048", "half", "1.5");
		List<String> sdk = sdk();
		// The last seven SDK lines, in call order, show that none of the rejected calls logged
		// anything between them.
		assertEquals(List.of("trackEvent level_up {level=12}", "createGameRole r7 Hero", "enterGame r7 Hero 3",
				"roleLevelUpgrade 4", "selectGameServer 9 North", "showQiYuDialog",
				"onGameResourceLoading base 1.2 2048 512 1.5"), sdk.subList(sdk.size() - 7, sdk.size()));
	}

	@Test
	public void permissionsAreAskedOneAfterAnother() {
		// Only READ_EXTERNAL_STORAGE is granted; READ_MEDIA_IMAGES stays denied.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		// Ids come first and the answer method last. The empty field is skipped, and ids 2 and 1
		// are asked in the order given.
		quatetiaMirrorActivity.SdkRequestPermisssion("2##1#99#OnPermission");
		quatetiaMirrorActivity.SdkRequestPermisssion("99#OnPermission");
		quatetiaMirrorActivity.SdkRequestPermisssion("1#OnGranted");
		idle();
		List<String> sdk = sdk();
		// The final SDK line is left out; it is the third call's own request.
		assertEquals(List.of("requestPermission android.permission.READ_MEDIA_IMAGES: denied",
				"requestPermission android.permission.READ_EXTERNAL_STORAGE: granted"),
				sdk.subList(sdk.size() - 3, sdk.size() - 1));
		List<String> game = game();
		// OnPermission gets false because one of its permissions was denied; OnGranted gets true
		// because its only permission is held.
		assertEquals(List.of("OnPermission false", "OnGranted true"), game.subList(game.size() - 2, game.size()));
	}

	@Test
	public void storeReviewOpensTheStorePage() {
		// Under Robolectric the market intent starts without ActivityNotFoundException, so the web
		// fallback is not reached.
		quatetiaMirrorActivity.SdkStoreReview("com.evvarex.full");
		idle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.evvarex.full", intent.getDataString());
	}

	@Test
	public void adsAreInitialisedOnceAndReportTheOutcome() {
		// Ids are split on "||". Only the first SdkInitAdData takes effect, which is why "d" later
		// earns nothing.
		quatetiaMirrorActivity.SdkInitAdData("a||b||c");
		quatetiaMirrorActivity.SdkInitAdData("d");
		quatetiaMirrorActivity.SdkRewardedVideo("a#chest");
		// With no args field, this call sends the game nothing; only "a#chest" is answered.
		quatetiaMirrorActivity.SdkRewardedVideo("a");
		idle();
		assertTrue(logs("RewardedVideoAd", "").contains("init [a, b, c]"));
		assertEquals(List.of("OnSdkInit true##", "OnSdkRewardedVideo false#chest"), game());

		// Rewards are now on, yet "d" still answers false, because RewardedVideoAd rewards only
		// ids given to init.
		RewardedVideoAd.setRewardForTest(true);
		quatetiaMirrorActivity.SdkRewardedVideo("d#chest");
		quatetiaMirrorActivity.SdkRewardedVideo("b#chest");
		idle();
		assertEquals(List.of("OnSdkRewardedVideo false#chest", "OnSdkRewardedVideo true#chest"), game().subList(2, 4));
	}

	@Test
	public void genericCallsAnswerDefaultsAndSdkType() {
		// Empty and unknown commands get the defaults: "", 0 and false. GetSdkType answers this
		// app's type, 1, from the running activity.
		assertEquals("", quatetiaMirrorActivity.SdkStringCallStatic(""));
		assertEquals("", quatetiaMirrorActivity.SdkStringCallStatic("Nothing"));
		assertEquals(0, quatetiaMirrorActivity.SdkIntCallStatic(""));
		assertEquals(1, quatetiaMirrorActivity.SdkIntCallStatic("GetSdkType"));
		assertFalse(quatetiaMirrorActivity.SdkBoolCallStatic("Nothing"));
		// The void call is only checked not to throw.
		quatetiaMirrorActivity.SdkCallStatic("Nothing");
	}

	@Test
	public void packageIdAndLoginStateAreTheStoredValues() {
		// The argument is ignored, and the stored package id comes back.
		assertEquals(quatetiaMirrorActivity.g_sPackageId, quatetiaMirrorActivity.SdkBeforeInitGetPackageId("x"));
		// Setting the static directly is enough for IsSdkLogined to answer true.
		quatetiaMirrorActivity.g_sUserId = "u1";
		assertTrue(quatetiaMirrorActivity.IsSdkLogined(""));
	}

	@Test
	public void argsKeepEmptyFields() {
		assertArrayEquals(new String[0], CCMirrorUtil.ArgsDecode(null));
		assertArrayEquals(new String[0], CCMirrorUtil.ArgsDecode(""));
		// "||" is not a separator; "##" gives an empty field, and the trailing '#' gives a
		// trailing empty one.
		assertArrayEquals(new String[] { "a||b", "", "c", "" }, CCMirrorUtil.ArgsDecode("a||b##c#"));
	}

	@Test
	public void lifecycleRunsThroughToBackPress() {
		// Runs each lifecycle callback once to show none of them throws; back press must then
		// finish the activity.
		controller.pause().stop().restart().start().resume().newIntent(new Intent()).windowFocusChanged(true);
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
