/*
 * Turns the numeric permission ids sent by the game into Android permission names, ready for a
 * permission request.
 */
package com.solrodor.android;

import android.Manifest;

/**
 * Maps the game's permission ids to the Android permissions the manifest declares.
 */
public class CCPermissionUtil {

	public final static int PERMISSION_READ_EXTERNAL_STORAGE = 1;
	public final static int PERMISSION_READ_MEDIA_IMAGES = 2;

	/**
	 * Unknown ids give null.
	 */
	public static String GetPermissionName(int nPermissionId) {
		// Example: 2 gives READ_MEDIA_IMAGES, 1 gives READ_EXTERNAL_STORAGE, and 99 gives null, so
		// callers must check for null before asking.
		switch (nPermissionId) {
		case PERMISSION_READ_EXTERNAL_STORAGE:
			return Manifest.permission.READ_EXTERNAL_STORAGE;
		case PERMISSION_READ_MEDIA_IMAGES:
			return Manifest.permission.READ_MEDIA_IMAGES;
		default:
			return null;
		}
	}
}
