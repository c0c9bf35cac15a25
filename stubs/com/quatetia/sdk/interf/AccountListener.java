package com.quatetia.sdk.interf;

/**
 * Stand-in for the platform SDK's account answers (see QuatetiaSDK).
 */
public interface AccountListener {
	void didLoginSuccess(String userID, String token);

	void didLogout();

	void didAccountDeleted(String userID);

	void didBindSuccess(String userID, String token);
}
