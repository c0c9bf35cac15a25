/*
 * Registered through WordsMasking.setChatMessageMaskingCallback; each listed word arrives as
 * asterisks, so "a bad day" becomes "a *** day".
 */
package com.quatetia.wordsmasking;

/**
 * Receives a chat message after its masked words are replaced.
 */
public interface ChatMaskingFilterCallback {
	void OnFiltered(String message);
}
