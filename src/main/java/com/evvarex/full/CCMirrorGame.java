package com.evvarex.full;

import android.os.Bundle;

import platform.quatetia.android.quatetiaMirrorActivity;

/**
 * Adds nothing to quatetiaMirrorActivity; onCreate only delegates.
 */
public class CCMirrorGame extends quatetiaMirrorActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
