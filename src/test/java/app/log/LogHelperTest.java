/*
 * Exercises the log helper's export path: lines are logged per log kind, exported asynchronously
 * to a cache file, and the text is checked for each kind's size share, line order, exact
 * characters, and the restart stamp. freshLog discards the singleton through reflection so every
 * test, or a second load within one test, reads the log files from disk again, and it waits for
 * the background load before anything is logged. Each export is awaited through a latch counted
 * down by its completion callback.
 */
package app.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorlebex.ble.log.LogDataType;

import app.core.AppContext;
import app.format.SettingsStore;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The watch logs that a log upload exports: each kind keeps its newest lines within its share. */
@RunWith(RobolectricTestRunner.class)
public class LogHelperTest {

    /**
     * Clearing the static instance field forces getInstance to build and load a new helper; the
     * loop polls the private ready flag up to 100 times at 20 ms, about 2 s, before the assertion
     * fails.
     */
    private static LogHelper freshLog(Application app) throws Exception {
        AppContext.getInstance().init(app);
        Field instance = LogHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        LogHelper log = LogHelper.getInstance();
        Field ready = LogHelper.class.getDeclaredField("ready");
        ready.setAccessible(true);
        for (int i = 0; i < 100 && !ready.getBoolean(log); i++) {
            Thread.sleep(20);
        }
        assertTrue("log files loaded", ready.getBoolean(log));
        return log;
    }

    @Test
    public void anExportHoldsEachKindsNewestLinesWithinItsShare() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LogHelper log = freshLog(app);
        // The stored restart stamp is expected to appear in the export just before the environment
        // header line.
        SettingsStore.putString(app, "RESTART_APP", "1700000000000");
        for (int i = 0; i < 40; i++) {
            log.logAsync(LogDataType.CONNECT, "ScanActivity", "connect try " + i);
        }
        log.logAsync(LogDataType.SYNC_DATA, "SyncOver", "steps 8000");
        // Goes through logOther rather than logAsync, so the assertion further down can show that
        // exportLog leaves it out.
        log.logOther("uploader", "not exported by exportLog");

        File out = new File(app.getCacheDir(), "export.log");
        CountDownLatch done = new CountDownLatch(1);
        log.exportLog(out, 2000, file -> done.countDown());
        assertTrue(done.await(5, TimeUnit.SECONDS));

        String text = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
        // Assumes the CONNECT section is written first and ends at the first blank separator line
        // "\n \n".
        String connect = text.substring(0, text.indexOf("\n \n"));
        // The share is a percent of the 2000-character budget, multiplied before dividing so
        // integer division keeps it exact: a value of 30 would give 2000 * 30 / 100 = 600.
        assertTrue(connect.length() <= 2000 * LogDataType.CONNECT.value() / 100);
        assertTrue(connect.endsWith("ScanActivity|: connect try 39 \n"));
        // Forty lines cannot all fit in the share, so the oldest are dropped and the newest, try
        // 39, ends the section.
        assertFalse(connect.contains("connect try 0 "));
        assertTrue(text.contains("SyncOver|: steps 8000"));
        assertFalse(text.contains("not exported"));
        assertTrue(text.contains("1700000000000\nlog Environment id="));
        // The CONNECT log lives in the app's files directory under the kind's name plus ".txt".
        assertEquals(new File(app.getFilesDir(), "CONNECT.txt").getAbsolutePath(), log.getLogPath(LogDataType.CONNECT));
    }

    @Test
    public void aLineIsKeptAsItWasLoggedWithItsPercentAndPlusSigns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LogHelper log = freshLog(app);
        log.logAsync(LogDataType.CONNECT, "Battery", "level 80% charging");
        log.logAsync(LogDataType.CONNECT, "setTime", "zone +08:00");

        File out = new File(app.getCacheDir(), "export.log");
        CountDownLatch done = new CountDownLatch(1);
        log.exportLog(out, 2000, file -> done.countDown());
        assertTrue(done.await(5, TimeUnit.SECONDS));

        String text = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains("Battery|: level 80% charging \n"));
        assertTrue(text.contains("setTime|: zone +08:00 \n"));
    }

    @Test
    public void aChineseOrAccentedLineIsKeptWhenTheAppLoadsItsLogsAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LogHelper log = freshLog(app);
        log.logAsync(LogDataType.CONNECT, "WatchName", "手环 Café");
        // Exports before and after flushIfPending, then from a freshly loaded helper, so the line
        // must survive both the in-memory path and a write to disk followed by a read back.
        exportText(app, log);
        log.flushIfPending();
        exportText(app, log);
        assertTrue(exportText(app, freshLog(app)).contains("WatchName|: 手环 Café \n"));
    }

    private static String exportText(Application app, LogHelper log) throws Exception {
        File out = new File(app.getCacheDir(), "export.log");
        CountDownLatch done = new CountDownLatch(1);
        log.exportLog(out, 2000, file -> done.countDown());
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
    }
}
