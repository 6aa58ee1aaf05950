package net;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the upgrade service, kept in a file of their own.
 */
public class PrefsUtil {

    /**
     * Changing the file name leaves values stored under the old name unread.
     */
    private static final String FILE = "upgrade_prefs";

    /**
     * The last successful version-check answer, as received.
     */
    public static final String KEY_VERSION_RESULT = "key_version_result";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply() writes to disk in the background; a read in the same process right after still
        // sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }
}
