/*
 * Creates and reports the app-specific external folder where the app keeps APK files, after
 * checking that external storage is mounted.
 */
package com.evdeza.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class SDCardUtil {
	/**
	 * Side effect: when storage is mounted, also creates the evdeza/apk folders under
	 * app-specific external files.
	 */
	public static boolean hasSDCard(Context context) {
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return false;
		} else {
			createApkDirs(context.getExternalFilesDir(null).getAbsolutePath());
			return true;
		}
	}

	public static String getApkFolder(Context context) {
		
		// Builds the same path createApkDirs makes, with a trailing slash, but does not create it.
		return context.getExternalFilesDir(null).getAbsolutePath()
				+ "/evdeza/apk/";
	}

	private static void createApkDirs(String sdpath) {
		// mkdir creates one level only, so the parent "evdeza" folder is made before "apk".
		File dir = new File(sdpath + "/evdeza/");
		if (!dir.exists()) {
			dir.mkdir();
		}

		dir = new File(sdpath + "/evdeza/apk/");
		if (!dir.exists()) {
			dir.mkdir();
		}
	}

}
