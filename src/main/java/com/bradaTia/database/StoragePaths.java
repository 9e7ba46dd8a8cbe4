/*
 * Builds the app's storage paths and holds them as static strings shared across the whole process.
 * initRootPaths fixes the root and turns the log directory and config file names into full paths.
 * setDevicePaths points the snapshot, video and thumbnail paths at a per-device folder. Both set
 * external files storage before asking AppEnvironment for the base path.
 */
package com.bradaTia.database;

import android.content.Context;

import app.log.AppEnvironment;
import com.bradaTia.apptools.ImageUtils;

public class StoragePaths {
	private static final String thumbDirName = "/Devthumb/";
	private static final String videoDirName = "/DevVideo/";
	private static final String snapDirName  = "/DevSnap/";
	public static String rootPath     = "";
	public static String logDirName   = "/DevLog/";
	public static String thumbPath    = "";
	public static String videoPath    = "";
	public static String snapPath     = "";
	public static String configFileName = "/config.dat";
	public static final String videoExt   = "mp4";
	public static final String imageExt   = "jpeg";

	public static void setDevicePaths(Context context, String devId,
									  String channel, String timeStamp) {
		String glPath = "ExternalFilesDir:" + context.getExternalFilesDir(null).getPath();
		AppEnvironment.useExternalFilesDir = true;
		glPath = AppEnvironment.getStoragePath(context);

		// Each path ends with a slash (base, then /DevSnap/, then the folder name, then /), so a
		// file name can be appended directly.
		snapPath     = glPath + snapDirName   + ImageUtils.buildFolderName(devId, channel, timeStamp) + "/";
		videoPath    = glPath + videoDirName  + ImageUtils.buildFolderName(devId, channel, timeStamp) + "/";
		thumbPath    = glPath + thumbDirName  + ImageUtils.buildFolderName(devId, channel, timeStamp) + "/";
	}

	public static void initRootPaths(Context context) {
		AppEnvironment.useExternalFilesDir = true;
		rootPath = AppEnvironment.getStoragePath(context);

		logDirName = rootPath + logDirName;

		configFileName = rootPath + configFileName;
	}
}
