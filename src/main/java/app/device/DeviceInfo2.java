/*
 * Static helpers that report device and app facts: the installed version name, the OS release, a
 * brand_model_product string and an integer code picked from the default locale's language. It
 * also keeps one mutable static app name, which every caller shares through the getter and setter.
 */
package app.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

public class DeviceInfo2 {
    public static String appName = "HitFit Pro";

    /**
     * Asks the package manager about this app's own package with no flags; any exception is
     * printed and null is returned, so callers must accept null.
     */
    public static synchronized String getVersionName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            return packageManager.getPackageInfo(context.getPackageName(),
                    0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getOsVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * 获取手机品牌_型号_产品名称
     */
    public static String getDeviceModel() {
        String ret = "";
        // Three Build fields are joined with underscores, so brand, model and product give
        // "Brand_Model_Product"; the empty initial value is always overwritten.
        ret = Build.BRAND + "_" + Build.MODEL + "_" + Build.PRODUCT;
        return ret;
    }

    public static String getAppName() {
        return appName;
    }

    public static void setAppName(String appName) {
        DeviceInfo2.appName = appName;
    }

    /**
     * Upper-cases the default language, then tests substrings in this fixed order and returns on
     * the first match; German "de" becomes "DE" and yields 7, and any language not listed falls
     * back to 3, the same code as English.
     */
    public static int getLanguageCode() {
        String language = Locale.getDefault().getLanguage().toUpperCase();
        if (language.contains("EN")) {
            return 3;
        }
        if (language.contains("JA")) {
            return 4;
        }
        if (language.contains("KO")) {
            return 5;
        }
        if (language.contains("FR")) {
            return 6;
        }
        if (language.contains("DE")) {
            return 7;
        }
        if (language.contains("IT")) {
            return 8;
        }
        if (language.contains("ES")) {
            return 9;
        }
        if (language.contains("PT")) {
            return 10;
        }
        if (language.contains("RU")) {
            return 11;
        }
        if (language.contains("VI")) {
            return 12;
        }
        if (language.contains("PL")) {
            return 13;
        }
        if (language.contains("CS")) {
            return 14;
        }
        if (language.contains("HU")) {
            return 15;
        }
        if (language.contains("TR")) {
            return 16;
        }
        if (language.contains("SK")) {
            return 17;
        }
        if (language.contains("NL")) {
            return 18;
        }
        if (language.contains("ET")) {
            return 19;
        }
        return 3;
    }
}
