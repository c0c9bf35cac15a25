package com.quatetia.sdk.interf;

/**
 * Stand-in for the platform SDK's billing answers (see QuatetiaSDK).
 */
public interface PaymentListener {
	void setupHelperFailed(String err);

	void paymentStart(String productID);

	void paymentFailed(String err);

	void paymentSuccess(String productID);

	void otherPaymentFinish();
}
