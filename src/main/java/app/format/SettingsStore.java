package app.format;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * App settings kept in a preferences file of their own (apart from PrefsHelper's file, which
 * keeps some of the same keys with other value types). Objects are stored as Base64 of their
 * Java serialization.
 */
public class SettingsStore {

    private static final String FILE = "app_settings";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply() writes in the background; a read right after still sees the new value.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    /**
     * The object and everything it holds must be Serializable; otherwise nothing is stored.
     */
    public static void putObject(Context context, String key, Object object) {
        // Both streams close even when writeObject throws.
        try (ByteArrayOutputStream bytes = new ByteArrayOutputStream();
             ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
            out.flush();
            // Base64.DEFAULT breaks lines; getObject decodes with the same flag.
            putString(context, key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
        } catch (Exception e) {
            // On failure the previous value under the key stays as it was.
            e.printStackTrace();
        }
    }

    /**
     * @return the stored object, or null when the key is unset or cannot be read back
     */
    public static Object getObject(Context context, String key) {
        // An unset key reads as the empty default and returns null, like an unreadable one.
        String text = getString(context, key, "");
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // Reading back needs the same class, compatible with the stored one. A broken or changed
        // class ends in null.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Alias of getObject.
     */
    public static Object readObject(Context context, String key) {
        return getObject(context, key);
    }
}
