/*
 * Wraps Android's FileObserver for CREATE events only and passes each new file's name, relative to
 * the watched folder, to the one listener set through setChangeListener. Watching begins with the
 * inherited startWatching and ends with doStopObserver.
 */
package com.solrodor.android;

import android.os.FileObserver;

/**
 * Watches one folder and tells the listener the name of each file created in it.
 */
public class CCFileObserver extends FileObserver {

	public interface CCFileObserverListener {
		void onChange(String fileName);
	}

	private final String mFilePath;
	private CCFileObserverListener mListener;

	public CCFileObserver(String filePath) {
		super(filePath, FileObserver.CREATE);
		mFilePath = filePath;
	}

	public String GetFilePath() {
		return mFilePath;
	}

	public void setChangeListener(CCFileObserverListener listener) {
		mListener = listener;
	}

	@Override
	public void onEvent(int event, String path) {
		// The event is a bit mask, so CREATE is tested with AND; a null name or a listener not yet
		// set drops the event.
		if ((event & FileObserver.CREATE) != 0 && path != null && mListener != null) {
			mListener.onChange(path);
		}
	}

	public void doStopObserver() {
		stopWatching();
	}
}
