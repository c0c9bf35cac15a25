/*
 * Splits the '#'-joined argument strings from the game; SendMessageToUnity joins with the same
 * separator in the other direction.
 */
package com.solrodor.android;

import java.util.regex.Pattern;

/**
 * Argument strings between the game and the activity: fields joined by ARGS_SEPARATOR.
 */
public class CCMirrorUtil {

	public final static String ARGS_SEPARATOR = "#";

	/**
	 * Null or "" gives an empty array; empty fields stay, so "a##b" gives [a, , b].
	 */
	public static String[] ArgsDecode(String sArgs) {
		if (sArgs == null || sArgs.isEmpty()) {
			return new String[0];
		}
		// Pattern.quote makes split treat the separator literally, and limit -1 keeps trailing
		// empty fields. So "a||b##c#" gives [a||b, , c, ] and "a#" gives [a, ].
		return sArgs.split(Pattern.quote(ARGS_SEPARATOR), -1);
	}
}
