package com.quatetia.sdk.util.permission;

/**
 * Stand-in for the platform SDK's permission answer (see QuatetiaSDK).
 */
public interface PermissionCallback {
	void onPermissionGranted();

	void onPermissionDenied();
}
