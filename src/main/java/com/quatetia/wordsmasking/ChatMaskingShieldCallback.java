/*
 * Registered alongside the filter callback; gets the same masked text, so "so bad" arrives as "so
 * ***".
 */
package com.quatetia.wordsmasking;

/**
 * Receives a chat message while the report server has chat disabled.
 */
public interface ChatMaskingShieldCallback {
	void OnShielded(String message);
}
