package com.quatetia.sdk.interf;

/**
 * Stand-in for the platform SDK's init answer (see QuatetiaSDK).
 */
public interface InitializeListener {
	void onInitializeSuccess();

	void onInitializeFailure(String error);
}
