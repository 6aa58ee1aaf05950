package app.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import app.util2.PrefsHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Settings written through SettingsStore and PrefsHelper are read back from their files after the
 * app's process-wide preference cache is dropped, as after a restart.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {

    /**
     * The application Robolectric builds for each test; both stores take it to find their files.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Waits for the background writes, then forgets every loaded preferences file. */
    private static void restart() throws Exception {
        // QueuedWork.waitToFinish blocks until every pending apply() write is on disk; without it
        // the reads below could race the writes and see a file without them.
        Method wait = Class.forName("android.app.QueuedWork").getDeclaredMethod("waitToFinish");
        wait.setAccessible(true);
        wait.invoke(null);
        // ContextImpl keeps loaded SharedPreferences in a static cache; nulling it makes the next
        // read load the XML file, so the asserts check what was written to disk, not what is held
        // in memory.
        Field cache = Class.forName("android.app.ContextImpl").getDeclaredField("sSharedPrefsCache");
        cache.setAccessible(true);
        cache.set(null, null);
    }

    @Test
    public void valuesSurviveARestart() throws Exception {
        // Both object stores get this one map, and equals compares contents, so each read must
        // give back an equal map after serialising and deserialising.
        HashMap<String, String> lastDevice = new HashMap<>();
        lastDevice.put("AA:BB:CC:DD:EE:FF", "Watch 1");
        SettingsStore.putBoolean(context, "LOCAL_PERMISSION_REJECT", true);
        SettingsStore.putString(context, "GET_SKIN_DEVICE", "[1,2]");
        // The value is above the int range, so a long stored or read as an int would fail here.
        SettingsStore.putLong(context, "dfu_time", 1700000000123L);
        SettingsStore.putObject(context, "last_device", lastDevice);
        PrefsHelper.putInt2(context, "KEY_STYLE", 3);
        PrefsHelper.putString2(context, "CURRENT_USER_ID", "42");
        PrefsHelper.putObject(context, "WEATHER_DATA", lastDevice);

        restart();

        assertTrue(SettingsStore.getBoolean(context, "LOCAL_PERMISSION_REJECT", false));
        assertEquals("[1,2]", SettingsStore.getString(context, "GET_SKIN_DEVICE", ""));
        assertEquals(1700000000123L, SettingsStore.getLong(context, "dfu_time", 0L));
        assertEquals(lastDevice, SettingsStore.readObject(context, "last_device"));
        assertEquals(3, PrefsHelper.getInt2(context, "KEY_STYLE", 0));
        assertEquals("42", PrefsHelper.getString2(context, "CURRENT_USER_ID", ""));
        assertEquals(lastDevice, (Map<?, ?>) PrefsHelper.getObject(context, "WEATHER_DATA"));
    }

    @Test
    public void unsetOrUnreadableObjectsReadAsNull() {
        // A key never written reads as null.
        assertNull(SettingsStore.getObject(context, "KEY_NOTIFICATION"));
        // Text that is not an encoded object also reads as null from getObject.
        SettingsStore.putString(context, "KEY_NOTIFICATION", "not base64 of an object");
        assertNull(SettingsStore.getObject(context, "KEY_NOTIFICATION"));
        // an object that cannot be serialised leaves the key as it was
        SettingsStore.putObject(context, "KEY_NOTIFICATION", new Object());
        assertEquals("not base64 of an object", SettingsStore.getString(context, "KEY_NOTIFICATION", ""));
    }

    /**
     * "RESTART_APP" is kept as text by SettingsStore (BleConnectChecker) and as a number by
     * PrefsHelper (TimeUtils.isRestartDue): each store keeps its own file, so neither read breaks.
     */
    @Test
    public void theTwoStoresKeepTheirOwnValues() {
        SettingsStore.putString(context, "RESTART_APP", "1700000000000");
        PrefsHelper.putLong2(context, "RESTART_APP", 5L);
        assertEquals("1700000000000", SettingsStore.getString(context, "RESTART_APP", ""));
        assertEquals(5L, PrefsHelper.getLong2(context, "RESTART_APP", 0L));
        // A key never written reads as the given default.
        assertFalse(SettingsStore.getBoolean(context, "daily_rank_setting", false));
    }
}
