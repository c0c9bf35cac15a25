package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evvarex.full.CCMirrorGame;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

import platform.quatetia.android.quatetiaMirrorActivity;

/**
 * Stand-in for the Unity engine's side of the app: starts CCMirrorGame under Robolectric, the
 * Application first as on a device, then reads the game's calls from standard input, one a line:
 * a static method name of quatetiaMirrorActivity and its argument string. After each call it lets
 * the main looper run and prints what the method returned ("= ...") and the activities it started
 * ("starts ..."). Messages to the game
 * (UnitySendMessage) and what the stand-ins log are printed as they happen.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityConsole {

	public static void main(String[] args) {
		System.setProperty("robolectric.logging", "stdout");
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		Result result = JUnitCore.runClasses(UnityConsole.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		CCMirrorGame activity = Robolectric.buildActivity(CCMirrorGame.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			String[] call = line.trim().split("\\s+", 2);
			if (call[0].isEmpty()) {
				continue;
			}
			System.out.println("> " + line.trim());
			try {
				Method method = quatetiaMirrorActivity.class.getMethod(call[0], String.class);
				Object answer = method.invoke(null, call.length > 1 ? call[1] : "");
				shadowOf(Looper.getMainLooper()).idle();
				if (method.getReturnType() != void.class) {
					System.out.println("= " + answer);
				}
				for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null;) {
					System.out.println("starts " + intent.getAction() + " " + intent.getDataString());
				}
			} catch (NoSuchMethodException e) {
				System.out.println("no such call: " + call[0]);
			}
		}
	}
}
