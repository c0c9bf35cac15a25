package com.quatetia.sdk;

/**
 * Stand-in for the platform SDK's purchase request (see QuatetiaSDK).
 */
public class PaymentParam {

	final String productId;
	final String price;
	final String currency;
	final String extension;

	public PaymentParam(String productId, String price, String currency, String extension) {
		this.productId = productId;
		this.price = price;
		this.currency = currency;
		this.extension = extension;
	}

	@Override
	public String toString() {
		return productId + " " + price + " " + currency + " " + extension;
	}
}
