/*
 * Exposes the device model, brand, OS release string, SDK level, default language and available
 * locales, each read from android.os.Build or Locale on every call.
 */
package app.log;

import java.util.Locale;

public class DeviceInfo {
    public static String getModel() {
        return android.os.Build.MODEL;
    }

    public static String getBrand() {
        return android.os.Build.BRAND;
    }

    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }


    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }


    public static Locale[] getAvailableLocales() {
        return Locale.getAvailableLocales();
    }
}
