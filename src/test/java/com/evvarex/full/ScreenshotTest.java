/*
 * Checks how new files in Pictures/Screenshots reach the game. A full-screen, fresh screenshot
 * sends one OnSysScreenShot message. A shot of another size, an old one, a reused name or a file
 * named notes.txt sends nothing. The test writes real files into the watched folder. The app then
 * queries the media store, which the test's provider answers with the row shoot last set. Watching
 * and querying run off the main thread, so results are awaited, not idled.
 */
package com.evvarex.full;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.solrodor.android.CCMirrorActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * New files in the Screenshots folder while the game runs, with the device's media store stood
 * in by the test.
 */
public class ScreenshotTest extends GameTest {

	/** The media store: answers the image the test wrote last as the newest. */
	public static class MediaStoreStandIn extends ContentProvider {
		/**
		 * volatile, because the test thread sets it and the thread running the query reads it; the
		 * row holds path, width, height and a date in seconds.
		 */
		static volatile Object[] newest;
		/**
		 * Counts queries so shoot can wait until the app has looked its file up.
		 */
		static final AtomicInteger queries = new AtomicInteger();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(projection);
			// addRow needs exactly as many values as the projection the app asks for, in the same
			// order.
			cursor.addRow(newest);
			queries.incrementAndGet();
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private File folder;

	@Before
	public void watchScreenshots() throws Exception {
		// Registers the provider under MediaStore's authority, so the app's media queries land
		// here.
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
		folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots");
		// Created before the resume below, so the folder exists when watching starts.
		folder.mkdirs();
		// The folder is looked for again on resume.
		controller.pause().resume();
		// Media times are whole seconds, and the watch started within this one.
		Thread.sleep(1000 - System.currentTimeMillis() % 1000 + 10);
	}

	/** Writes the file; queried: whether the game looks it up in the media store. */
	private void shoot(String name, int width, int height, long ageMillis, boolean queried) throws Exception {
		File file = new File(folder, name);
		// Deleted first so the write below is a fresh create event even when the name repeats.
		file.delete();
		// Set before writing, since the app may query as soon as the file appears. The date is in
		// whole seconds, moved back by ageMillis, so 11000 gives a shot 11 s old.
		MediaStoreStandIn.newest = new Object[] { file.getPath(), width, height, (System.currentTimeMillis() - ageMillis) / 1000 };
		// Read before the write, so any query this file causes counts above it.
		int queries = MediaStoreStandIn.queries.get();
		Files.write(file.toPath(), new byte[] { 1 });
		// When no lookup is expected there is nothing to wait for; a later shot's await covers the
		// interval.
		if (queried) {
			await(() -> MediaStoreStandIn.queries.get() > queries);
		}
	}

	private static List<String> shots() {
		// Drops the startup OnSdkInit message at index 0.
		return game().subList(1, game().size());
	}

	@Test
	public void newScreenshotTellsTheGameOnce() throws Exception {
		// Full screen size and age 0: the case that is reported.
		shoot("Screenshot_1.png", CCMirrorActivity.screenWidth, CCMirrorActivity.screenHeight, 0, true);
		await(() -> shots().size() == 1);
		// The message carries a single empty argument.
		assertEquals("OnSysScreenShot ", shots().get(0));
	}

	@Test
	public void sameOtherSizedOldOrUnnamedShotsAreIgnored() throws Exception {
		int w = CCMirrorActivity.screenWidth, h = CCMirrorActivity.screenHeight;
		// In this batch only Screenshot_5 counts. Height 201 px short, double size and 11 s old
		// are rejected, notes.txt is never looked up, and 200 px short is accepted.
		shoot("Screenshot_2.png", w, h - 201, 0, true);
		shoot("Screenshot_3.png", w * 2, h * 2, 0, true);
		shoot("Screenshot_4.png", w, h, 11_000, true);
		shoot("notes.txt", w, h, 0, false);
		shoot("Screenshot_5.png", w, h - 200, 0, true);
		await(() -> shots().size() == 1);
		// Writing Screenshot_5 again is not looked up, so one name is reported once.
		shoot("Screenshot_5.png", w, h, 0, false);
		// A new name counts again, making two.
		shoot("Screenshot_6.png", w, h, 0, true);
		await(() -> shots().size() == 2);
	}
}
