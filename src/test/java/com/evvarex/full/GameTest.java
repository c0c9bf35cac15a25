/*
 * Gives every Robolectric test a freshly started CCMirrorGame. It runs the main looper until the
 * startup work is done and ends each test with pause, stop and destroy. Results are read back from
 * ShadowLog: lines under UnityPlayer.TAG are what reached the game, and lines under
 * QuatetiaSDK.TAG are what the SDK received. await polls for work done off the main thread, such
 * as file watching or HTTP.
 */
package com.evvarex.full;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quatetia.sdk.QuatetiaSDK;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ads.RewardedVideoAd;
import platform.quatetia.android.quatetiaMirrorActivity;

/**
 * Starts the app as a device does (the manifest's Application, then CCMirrorGame) and reads what
 * reached the game and the SDK stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

	protected ActivityController<CCMirrorGame> controller;
	protected CCMirrorGame activity;

	@Before
	public void startGame() {
		// The game's statics outlive one test, as they outlive an activity.
		quatetiaMirrorActivity.g_sUserId = "";
		quatetiaMirrorActivity.g_sToken = "";
		// These switches are static too; reset them so one test's paid or rewarded setting does
		// not carry into the next.
		QuatetiaSDK.setPaidForTest(false);
		RewardedVideoAd.setRewardForTest(false);
		// setup() runs create, start, postCreate, resume and visible, so onResume has already
		// registered file watching.
		controller = Robolectric.buildActivity(CCMirrorGame.class).setup();
		activity = controller.get();
		// Runs what startup posted, such as the OnSdkInit message the tests count as entry 0.
		idle();
	}

	@After
	public void stopGame() {
		controller.pause().stop().destroy();
	}

	protected static void idle() {
		// Runs only tasks due now; a delayed one, such as the two-second splash, needs idleFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Messages that reached the game, as "method args" with the args joined by '#'. */
	protected static List<String> game() {
		// The prefix is the game object's name and a dot, cut so entries read "method args".
		return logs(UnityPlayer.TAG, "CCMirror.");
	}

	protected static List<String> sdk() {
		return logs(QuatetiaSDK.TAG, "");
	}

	protected static List<String> logs(String tag, String prefix) {
		List<String> out = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			out.add(item.msg.substring(prefix.length()));
		}
		return out;
	}

	protected static void await(BooleanSupplier condition) throws InterruptedException {
		// Ten seconds in nanoseconds, polled every 20 ms. The main looper is not idled while
		// waiting, so only work on other threads can make the condition true.
		for (long end = System.nanoTime() + 10_000_000_000L; !condition.getAsBoolean();) {
			if (System.nanoTime() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}
}
