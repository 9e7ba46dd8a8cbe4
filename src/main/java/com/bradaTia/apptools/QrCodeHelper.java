package com.bradaTia.apptools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.Player.Source.TAlarmSetInfor;
import com.bradaTia.database.Eye0823NodeMemory;
import com.bradaTia.database.json.Eye0823AlertOption;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.igexin.sdk.PushManager;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

/**
 * QR codes of device serials, this install's ids, and objects kept in files.
 */
public class QrCodeHelper {
	private static final int QR_SIZE = 400;
	private static final String DEVICE_UUID_KEY = "DEVICE_UUID";

	/** A black on white QR code of the text, or null when the text cannot be encoded. */
	public static Bitmap createQrCode(String text) {
		if (text == null || text.isEmpty()) {
			return null;
		}
		try {
			Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
			hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
			hints.put(EncodeHintType.MARGIN, 1);
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
			int width = matrix.getWidth(), height = matrix.getHeight();
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** This install's id, made once and kept in the app's settings. */
	public static String getDeviceUuid(Context context) {
		String uuid = AppPrefs.getSharedString(context, DEVICE_UUID_KEY, null);
		if (uuid == null || uuid.isEmpty()) {
			uuid = UUID.randomUUID().toString();
			AppPrefs.putSharedString(context, DEVICE_UUID_KEY, uuid);
		}
		return uuid;
	}

	public static String getAppCode(Context context) {
		return context.getPackageName();
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * Alarms reach this phone only when the device is armed and the phone has a push client id
	 * to be told with.
	 */
	public static boolean isAlarmEnabled(Context context, TAlarmSetInfor info) {
		String clientId = PushManager.getInstance().getClientid(context);
		return info != null && info.bIfSetAlarm == 1 && clientId != null && !clientId.isEmpty();
	}

	public static void saveObject(Object object, String path) {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path))) {
			out.writeObject(object);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The node list saved for the account, or null when none was saved. */
	public static Eye0823NodeMemory readNodeMemory(String path) {
		Object object = readObject(path);
		return object instanceof Eye0823NodeMemory ? (Eye0823NodeMemory) object : null;
	}

	/** The saved alert options, or the defaults (all off) when none were saved. */
	public static Eye0823AlertOption readAlertOption(String path) {
		Object object = readObject(path);
		return object instanceof Eye0823AlertOption ? (Eye0823AlertOption) object : new Eye0823AlertOption();
	}

	private static Object readObject(String path) {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
			return in.readObject();
		} catch (Exception e) {
			return null;
		}
	}
}
