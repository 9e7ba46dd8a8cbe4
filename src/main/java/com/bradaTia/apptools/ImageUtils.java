package com.bradaTia.apptools;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import com.Player.Source.TDateTime;
import com.bradaTia.helper.storage.prefs.TrafficTotals;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Pictures on storage, the phone's identity and language, and the traffic totals.
 */
public class ImageUtils {
	private static final int THUMB_SIZE = 200;
	private static boolean logEnabled = true;

	/** Logs are written only by a debuggable build. */
	public static void init(Activity activity) {
		logEnabled = (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public static boolean isLogEnabled() {
		return logEnabled;
	}

	/** Folder name of a device's media: the non-empty parts joined by '_'. */
	public static String buildFolderName(String devId, String channel, String timeStamp) {
		StringBuilder name = new StringBuilder();
		for (String part : new String[]{devId, channel, timeStamp}) {
			if (part != null && !part.isEmpty()) {
				if (name.length() > 0) {
					name.append('_');
				}
				name.append(part);
			}
		}
		return name.toString();
	}

	public static boolean hasSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static Bitmap decodeBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/** The picture scaled down by powers of two until its longer side is at most 200 pixels. */
	public static Bitmap loadThumbnail(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (Math.max(options.outWidth, options.outHeight) / sample > THUMB_SIZE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/** 1 when granted, 0 when it still has to be asked for. */
	public static int checkPermission(Activity activity, String permission) {
		return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED ? 1 : 0;
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getClientInfo(Context context) {
		return "Android " + Build.VERSION.RELEASE + " " + Build.MANUFACTURER + " " + Build.MODEL;
	}

	public static boolean isChineseLocale(Context context) {
		return "zh".equals(context.getResources().getConfiguration().locale.getLanguage());
	}

	/** Language code sent to the cloud: 2 Chinese, 1 any other. */
	public static int getLanguage(Context context) {
		return isChineseLocale(context) ? 2 : 1;
	}

	public static String getNowTimeText() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	/** The phone's clock now, to set a device's time from. */
	public static TDateTime getNowDateTime() {
		Calendar now = Calendar.getInstance();
		TDateTime time = new TDateTime();
		time.iYear = now.get(Calendar.YEAR);
		time.iMonth = now.get(Calendar.MONTH) + 1;
		time.iDay = now.get(Calendar.DAY_OF_MONTH);
		time.iHour = now.get(Calendar.HOUR_OF_DAY);
		time.iMinute = now.get(Calendar.MINUTE);
		time.iSecond = now.get(Calendar.SECOND);
		return time;
	}

	/** Adds the bytes played to today's, this month's and the all-time totals. */
	public static void saveDataCount(Context context, long count) {
		TrafficTotals.clearKeys(context);
		for (String key : new String[]{AppPrefs.SP_DAY_KEY, AppPrefs.SP_MONTH_KEY, AppPrefs.SP_HISTORY_KEY}) {
			AppPrefs.putSharedLong(context, key, AppPrefs.getSharedLong(context, key, 0L) + count);
		}
	}
}
