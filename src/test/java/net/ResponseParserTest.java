/*
 * Tests two paths of the upgrade code. ResponseParser.handleResponse takes the server's
 * version-check JSON, returns its status, keeps the raw answer in PrefsUtil on success and clears
 * it otherwise, and fills the VersionInfo singleton. The DLService tests replace the static
 * HttpClient.instance with an anonymous client and set the service's static context, URL, target
 * and listener. They then call the service's methods directly, idling the main looper so listener
 * calls land in a list. These are all static fields, so each test sets every one it relies on
 * before use.
 */
package net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import app.info.DeviceInfo2;
import app.info.DownloadReport;
import app.info.UpdateStatus;
import app.info.VersionInfo;
import app.update.sdk.listener.DownloadListener;

import com.beltefen.iport.service.DLService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * The upgrade server's version-check answer: what is kept, what the version record holds; and the
 * upgrade service's download of a package, with the key answer of an encrypted one.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aSuccessfulAnswerIsKeptAndFillsTheVersionRecord() {
        // Cleared so that getInstance below gives a record filled from this answer, not one left
        // by an earlier test.
        VersionInfo.instance = null;
        String answer = "{\"status\":2000,"
                + "\"version\":{\"versionName\":\"1.0.2\",\"fileSize\":2048,\"deltaID\":\"d7\",\"md5sum\":\"abc\"},"
                + "\"releaseNotes\":{\"version\":\"1.0.3\",\"publishDate\":\"2024-05-01\",\"content\":\"fixes\"},"
                + "\"policy\":{\"download\":[{\"key_name\":\"wifi\",\"key_value\":\"1\"},{\"key_value\":\"2\"}]}}";

        assertEquals(2000, ResponseParser.handleResponse(context, answer));

        VersionInfo info = VersionInfo.getInstance();
        // The raw answer is kept verbatim under KEY_VERSION_RESULT.
        assertEquals(answer, PrefsUtil.getString(context, PrefsUtil.KEY_VERSION_RESULT, ""));
        assertEquals("1.0.3", info.versionName);          // the release notes' version wins
        assertEquals(2048L, info.fileSize);
        assertEquals("d7", info.deltaId);
        // The md5 is left-padded with zeros to 32 characters: "abc" becomes 29 zeros followed by
        // abc.
        assertEquals("00000000000000000000000000000abc", info.md5sum);
        assertEquals("2024-05-01", info.publishDate);
        assertEquals("fixes", info.content);
        assertEquals("1", info.policyMap.get("download_wifi").keyValue);
        // Policy entries are keyed by the policy name, an underscore and key_name; the entry
        // without a key_name is keyed with "null".
        assertEquals("2", info.policyMap.get("download_null").keyValue);
    }

    @Test
    public void otherAnswersClearWhatWasKept() {
        PrefsUtil.putString(context, PrefsUtil.KEY_VERSION_RESULT, "{\"status\":1000}");
        assertEquals(4000, ResponseParser.handleResponse(context, "{\"status\":4000}"));
        // The default "x" is not returned, so the key still exists and holds an empty string.
        assertEquals("", PrefsUtil.getString(context, PrefsUtil.KEY_VERSION_RESULT, "x"));
        assertEquals(1102, ResponseParser.handleResponse(context, "not json"));
        // Text that is not JSON and JSON without a status both give 1102.
        assertEquals(1102, ResponseParser.handleResponse(context, "{\"msg\":\"no status\"}"));
        assertTrue(ResponseParser.isSuccessStatus(3000));
        assertFalse(ResponseParser.isSuccessStatus(3001));
        // parseStatus maps the status to the answer's msg.
        assertEquals("busy", ResponseParser.parseStatus(context, "{\"status\":4000,\"msg\":\"busy\"}").get(4000));
    }

    /**
     * The upgrade service, its listener writing down what it hears, and an upgrade server that
     * gives the key answer and takes no report.
     */
    private DLService upgradeService(List<Object> heard, String keyAnswer) {
        // Replaces the shared client for the rest of the test: the key fetch returns keyAnswer and
        // the download report returns null.
        HttpClient.instance = new HttpClient() {
            @Override
            public String fetchSdkInfo() {
                return keyAnswer;
            }

            @Override
            public String reportDownResult(DownloadReport report) {
                return null;
            }
        };
        DLService.context = context;
        DeviceInfo2.context = context;
        DLService.downloadListener = new DownloadListener() {
            @Override
            public void onComplete(File file) {
                // Completed files and error codes go into the same list, in the order they are
                // heard.
                heard.add(file);
            }

            @Override
            public void onError(int error) {
                heard.add(error);
            }
        };
        return Robolectric.buildService(DLService.class).create().get();
    }

    @Test
    public void aDownloadLeavesTheServiceRunningForTheTasksQueuedAfterIt() throws Exception {
        List<Object> heard = new ArrayList<>();
        DLService service = upgradeService(heard, null);
        UpdateStatus.getInstance().statusCode = 0;        // a plain package
        DLService.downloadUrl = StandInServer.ensureStarted() + "/files/games/1.png";
        DLService.downloadTarget = new File(context.getCacheDir(), "package.bin");

        // Calls the handler directly with the download-task extra instead of going through
        // startService.
        service.onHandleIntent(new Intent(context, DLService.class).putExtra("net_task", "download_task"));
        // Listener calls posted to the main looper run here.
        ShadowLooper.idleMainLooper();

        // Only the completed target file was heard, with no error.
        assertEquals(List.of(DLService.downloadTarget), heard);
        // the service stops by itself once the last task started is done, not after this one
        assertFalse(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void aKeyAnswerWithoutTheKeyEndsTheDownloadWithAnError() {
        UpdateStatus.getInstance().statusCode = 1;        // an encrypted package
        // Both an answer with an error code and a success code without a key must end with error
        // 8008.
        for (String answer : new String[]{"{\"code\":401,\"msg\":\"unknown project\"}", "{\"code\":200}"}) {
            // Each case gets a new list and a new service, so nothing heard carries over from the
            // other case.
            List<Object> heard = new ArrayList<>();
            DLService service = upgradeService(heard, answer);
            service.fetchSecretKey();
            ShadowLooper.idleMainLooper();
            // The answer is the failure message, so a failure names the case that went wrong.
            assertEquals(answer, List.of(8008), heard);
        }
    }
}
