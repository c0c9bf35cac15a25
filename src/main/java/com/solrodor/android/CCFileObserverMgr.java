/*
 * Detects screenshots by watching a screenshot folder under the public Pictures or DCIM directory,
 * then sends the message OnSysScreenShot to Unity. registerFilObserver picks the folder, builds
 * one CCFileObserver, starts it and records the start time. Each reported file name must pass a
 * name filter and a recent-path check before a MediaStore query fetches the newest image row.
 * NotifySystemScreenShot compares that row with the changed path; when they are the same file, it
 * checks the file's age and size against the screen before notifying. The recent-path list is
 * static and shared by every instance.
 */
package com.solrodor.android;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public class CCFileObserverMgr {

	public final static String LOGTAG = "Unity";

	/**
	 * Compared against lowercased names; the last entry is non-ASCII, so it is matched as it
	 * stands.
	 */
	private final static String[] PATTERN_WORDS = new String[] { "screenshot", "screencapture", "screencap", "截屏" };

	/**
	 * The order matters: both queries read columns by index into this array, and DATE_MODIFIED is
	 * in seconds.
	 */
	private final static String[] MEDIA_QUERY_COLUMN = new String[] { MediaStore.Images.Media.DATA,
			MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.DATE_MODIFIED, };

	/**
	 * Bound in order to the two ? placeholders in the selection.
	 */
	private final static String[] MEDIA_IMAGE_TYPE = new String[] { "image/png", "image/jpeg" };

	/**
	 * Holds up to 15 recent full paths, so a path seen again is ignored.
	 */
	private final static ArrayList<String> mMatchPath = new ArrayList<String>();

	private Context mContext;
	private CCFileObserver mFileObserver;
	/**
	 * Wall-clock milliseconds of the last startWatching; images modified earlier are not reported.
	 */
	private long mStartWatchTime;

	/**
	 * Lowercased package name; a changed path that differs from the queried row is accepted only
	 * if it contains this name.
	 */
	private String mPackageName;

	public CCFileObserverMgr(Context context) {
		mContext = context;
	}

	/**
	 * Stops watching but keeps the observer, so a later registerFilObserver restarts the same
	 * folder without searching again.
	 */
	public void unregisterFileObserver() {
		try {
			if (mFileObserver != null)
				mFileObserver.doStopObserver();

		} catch (Exception e) {
			Log.i(LOGTAG, "error " + e.getMessage());
		}
	}

	public void registerFilObserver() {
		try {

			if (mContext != null)
				mPackageName = mContext.getPackageName();

			if (mPackageName == null)
				mPackageName = "";

			// Lowercased here so the containment test in NotifySystemScreenShot, which lowercases
			// the path, ignores case.
			mPackageName = mPackageName.toLowerCase();

			// The folder is searched only the first time; later calls just restart watching.
			if (mFileObserver == null) {
				File screenShotFile = findScreenShotFile(Environment.DIRECTORY_PICTURES);

				// Pictures is preferred, and DCIM is tried only when Pictures has no matching
				// subfolder; with neither, nothing is watched and no error is raised.
				if (screenShotFile == null)
					screenShotFile = findScreenShotFile(Environment.DIRECTORY_DCIM); // 没找到就在用DCIMDIR

				if (screenShotFile != null) {
					// Passed with a trailing separator; the listener builds full paths by
					// appending the file name to GetFilePath().
					mFileObserver = new CCFileObserver(screenShotFile + File.separator);
					mFileObserver
							.setChangeListener(new CCFileObserver.CCFileObserverListener() {
								public void onChange(String fileName) {

									// The name test runs before the duplicate check, so rejected
									// names never enter the recent list.
									if (!checkFileNameMatchPattern(fileName)) {
										return;
									}

									if (checkHasMatch(mFileObserver.GetFilePath() + fileName)) {
										return;
									}

									try {
										// Android 10 (Q) and later pass the limit in Bundle query
										// arguments; older versions append it to the sort order
										// string.
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
											queryImageInfo_P(mFileObserver.GetFilePath() + fileName);
										} else {
											queryImageInfo(mFileObserver.GetFilePath() + fileName);
                                        }
                                    }
                                    catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            );
                }
            }

            if (mFileObserver != null) {
                mFileObserver.startWatching();
                // Reset on every start, so only images modified after the latest register count.
                this.mStartWatchTime = System.currentTimeMillis();
            }

        }
        catch (Exception e) {
            Log.i(LOGTAG, "error " + e.getMessage());
        }
    }

    private void NotifySystemScreenShot(String changePath, String queryPath, int width, int height,
            long addTime) {
        if ((changePath == null) || (queryPath == null)) {
            return;
        }

        // The paths differ when the newest MediaStore row is not the changed file; then only the
        // package-name test applies, and the age and size checks below are skipped.
        if (!changePath.equals(queryPath)) {
            if (!changePath.toLowerCase().contains(this.mPackageName)) {
                return;
            }
        } else {
            // 有的手机有可能扫描相册底层是个缓存或网络请求
            // 所以取出来的文件时间并不一定是最新的, 要判断下时间大于程序启动时间
            // 而且要过滤掉可能的旧图片
            long time = addTime * 1000L; // second

            // With addTime 5 the check uses 5000 ms; the row must be no older than the latest
            // startWatching.
            if (time < this.mStartWatchTime) {
                return;
            }

            long now = System.currentTimeMillis();

            if (now - time > 10000) { // 创建时间距今超过10s，不处理
                return;
            }

            // Nothing is sent without a live activity.
            if (CCMirrorBridge.GetActivity() == null) {
                return;
            }

            int screenWidth = CCMirrorActivity.screenWidth;
            int screenHeight = CCMirrorActivity.screenHeight;

            // Ratios of image size to screen size; equal ratios mean the same aspect, only scaled.
            double widthRatio = 1.0 * width / screenWidth;
            double heightRatio = 1.0 * height / screenHeight;

            int widthDiff = Math.abs(screenWidth - width);
            int heightDiff = Math.abs(screenHeight - height);

            // Same aspect: a scale of 1.8 or more, or 0.5 or less, is rejected. On a 1080x2340
            // screen, 540x1170 gives 0.5 and is dropped, while 1080x2340 gives 1.0 and passes.
            if (Math.abs(widthRatio - heightRatio) <= 0.000001) {
                if (widthRatio >= 1.8) {
                    return;
                }

                if (widthRatio <= 0.5) {
                    return;
                }
            } else {
                // Different aspect: one side must match exactly and the other may differ by at
                // most 200 pixels. Against 1080x2340, 1080x2400 differs by 60 in height and
                // passes; 1000x2400 differs on both sides and is dropped.
                if (widthDiff > 0 && heightDiff > 0) {
                    return;
                } else if (widthDiff == 0 && heightDiff > 200) {
                    return;
                } else if (heightDiff == 0 && widthDiff > 200) {
                    return;
                }
            }
        }
        // Reached when a differing path contains the package name, or when the same path passes
        // the time and size checks.
        CCMirrorActivity.SendMessageToUnity("OnSysScreenShot");
    }

    private void queryImageInfo(String checkPath) {
        // Queries the Files table, restricted by the selection to image rows with the two MIME
        // types.
        Uri contentUri = MediaStore.Files.getContentUri("external");

        Cursor cursor = null;
        try {
            ContentResolver contentResolver = this.mContext.getContentResolver();
            String where = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + " AND "
                    + MediaStore.MediaColumns.MIME_TYPE + "=? or " + MediaStore.MediaColumns.MIME_TYPE + "=?";

            // The limit is carried in the sort order string, so only the row with the highest _ID
            // is returned.
            cursor = contentResolver.query(contentUri, MEDIA_QUERY_COLUMN, where, MEDIA_IMAGE_TYPE, MediaStore.Images.Media._ID + " DESC limit 1 ");

            if (cursor == null){
                return;
            }
            // An empty result sends nothing.
            if (cursor.moveToFirst()) {
                NotifySystemScreenShot(checkPath,
                        cursor.getString(cursor.getColumnIndexOrThrow(MEDIA_QUERY_COLUMN[0])),
                        cursor.getInt(cursor.getColumnIndexOrThrow(MEDIA_QUERY_COLUMN[1])),
                        cursor.getInt(cursor.getColumnIndexOrThrow(MEDIA_QUERY_COLUMN[2])),
                        cursor.getLong(cursor.getColumnIndexOrThrow(MEDIA_QUERY_COLUMN[3])));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally, so a throw from a column lookup does not leak the cursor.
            if ((cursor != null) && (!(cursor.isClosed())))
                cursor.close();
        }
    }

    private void queryImageInfo_P(String checkPath) {
        Uri contentUri = MediaStore.Files.getContentUri("external");

        Cursor cursor = null;
        try {
            String where = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + " AND "
                    + MediaStore.MediaColumns.MIME_TYPE + "=? or " + MediaStore.MediaColumns.MIME_TYPE + "=?";

            // Sorting by _ID descending with limit 1 and offset 0 returns only the newest row.
            Bundle queryArgs = createSqlQueryBundle(where, MEDIA_IMAGE_TYPE,
                    MediaStore.Images.Media._ID + " DESC", 1, 0);
            ContentResolver contentResolver = this.mContext.getContentResolver();

            // Uses the Bundle overload of query, with no cancellation signal.
            cursor = contentResolver.query(contentUri,
                    MEDIA_QUERY_COLUMN, queryArgs, null);


            if (cursor == null)
                return;
            if (cursor.moveToFirst()) {
                NotifySystemScreenShot(checkPath,
                        cursor.getString(cursor.getColumnIndexOrThrow(MEDIA_QUERY_COLUMN[0])),
                        cursor.getInt(cursor.getColumnIndexOrThrow(MEDIA_QUERY_COLUMN[1])),
                        cursor.getInt(cursor.getColumnIndexOrThrow(MEDIA_QUERY_COLUMN[2])),
                        cursor.getLong(cursor.getColumnIndexOrThrow(MEDIA_QUERY_COLUMN[3])));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if ((cursor != null) && (!(cursor.isClosed())))
                cursor.close();
        }
    }

    private Bundle createSqlQueryBundle(String selection,
            String[] selectionArgs, String sortOrder, int limitCount,
            int offset) {
        // Returns null only when all three clauses are null; the limit alone never produces a
        // bundle.
        if ((selection == null) && (selectionArgs == null)
                && (sortOrder == null)) {
            return null;
        }

        Bundle bundle = new Bundle();
        if (selection != null) {
            // These keys match the string values of the ContentResolver QUERY_ARG_SQL constants.
            bundle.putString("android:query-arg-sql-selection",
                    selection);
        }
        if (selectionArgs != null) {
            bundle.putStringArray("android:query-arg-sql-selection-args",
                    selectionArgs);
        }
        if (sortOrder != null) {
            bundle.putString("android:query-arg-sql-sort-order",
                    sortOrder);
        }

        // Limit and offset share one string: limitCount 1 and offset 0 give "1 offset 0".
        bundle.putString("android:query-arg-sql-limit", limitCount + " offset " + offset);

        return bundle;
    }

    /**
     * Returns true for a path seen recently; otherwise it records the path and returns false, so
     * every new path is recorded.
     */
    private boolean checkHasMatch(String path) {

        if (mMatchPath.contains(path))
            return true;

        // keep the remembered paths bounded
        if (mMatchPath.size() >= 15) {
            // At 15 entries the five oldest are dropped before adding, so the list goes from 15 to
            // 11 and never exceeds 15.
            for (int i = 0; i < 5; ++i) {
                mMatchPath.remove(0);
            }
        }
        mMatchPath.add(path);
        return false;
    }

    private boolean checkFileNameMatchPattern(String fileName) {

        // Returns false only when the name neither ends in .png or .jpg nor contains a pattern
        // word; either condition alone is enough. IMG_1.jpg passes on its extension,
        // screenshot_1.webp passes on its word, and notes.txt fails.
        String str = fileName.toLowerCase();
        if ((!(str.endsWith(".png")) && (!(str.endsWith(".jpg"))))
                && ((!(str.contains(PATTERN_WORDS[0]))) && (!(str.contains(PATTERN_WORDS[1]))) && (!(str.contains(PATTERN_WORDS[2]))) && (!(str
                        .contains(PATTERN_WORDS[3]))))) {
			
			return false;
        }
        return true;
    }

    public File findScreenShotFile(String fileType) {
        // listFiles returns null when the directory is missing or cannot be read, which leads to a
        // null result.
        File[] files = Environment.getExternalStoragePublicDirectory(fileType).listFiles();
        if (files != null) {
            for (File picDir : files) {
                if (!picDir.isDirectory()) {
                    continue;
                }
                String dirName = picDir.getName();

                // Hidden folders are skipped.
                if (dirName.startsWith(".")) {
                    continue;
                }

                String lowerName = dirName.toLowerCase();

                // Separators are stripped before matching, so Screen_Shots becomes screenshots and
                // Screen Capture becomes screencapture.
                lowerName = lowerName.replace("-", "").replace(" ", "").replace("_", "");

                if ((lowerName.contains(PATTERN_WORDS[0])) || (lowerName.contains(PATTERN_WORDS[1]))
                        || (lowerName.contains(PATTERN_WORDS[2])) || (lowerName.contains(PATTERN_WORDS[3]))) {
                    // Returns the first match in listFiles order, which is not sorted.
                    return picDir;
                }
            }
        }

        return null;
    }
}
