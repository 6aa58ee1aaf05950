package net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.info.VersionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The upgrade server's version-check answer: what is kept, what the version record holds. */
@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aSuccessfulAnswerIsKeptAndFillsTheVersionRecord() {
        // Cleared so that values left by another test cannot satisfy the assertions below.
        VersionInfo.instance = null;
        String answer = "{\"status\":2000,"
                + "\"version\":{\"versionName\":\"1.0.2\",\"fileSize\":2048,\"deltaID\":\"d7\",\"md5sum\":\"abc\"},"
                + "\"releaseNotes\":{\"version\":\"1.0.3\",\"publishDate\":\"2024-05-01\",\"content\":\"fixes\"},"
                + "\"policy\":{\"download\":[{\"key_name\":\"wifi\",\"key_value\":\"1\"},{\"key_value\":\"2\"}]}}";

        assertEquals(2000, ResponseParser.handleResponse(context, answer));

        VersionInfo info = VersionInfo.getInstance();
        // The raw answer is stored unchanged.
        assertEquals(answer, PrefsUtil.getString(context, PrefsUtil.KEY_VERSION_RESULT, ""));
        assertEquals("1.0.3", info.versionName);          // the release notes' version wins
        assertEquals(2048L, info.fileSize);
        assertEquals("d7", info.deltaId);
        // The md5 "abc" is left-padded with zeros to 32 hex digits.
        assertEquals("00000000000000000000000000000abc", info.md5sum);
        assertEquals("2024-05-01", info.publishDate);
        assertEquals("fixes", info.content);
        assertEquals("1", info.policyMap.get("download_wifi").keyValue);
        assertEquals("2", info.policyMap.get("download_null").keyValue);
    }

    @Test
    public void otherAnswersClearWhatWasKept() {
        PrefsUtil.putString(context, PrefsUtil.KEY_VERSION_RESULT, "{\"status\":1000}");
        // A non-success status leaves an empty string stored in place of the earlier answer.
        assertEquals(4000, ResponseParser.handleResponse(context, "{\"status\":4000}"));
        assertEquals("", PrefsUtil.getString(context, PrefsUtil.KEY_VERSION_RESULT, "x"));
        // An answer that is not JSON, or that has no status, gives 1102.
        assertEquals(1102, ResponseParser.handleResponse(context, "not json"));
        assertEquals(1102, ResponseParser.handleResponse(context, "{\"msg\":\"no status\"}"));
        // 3000 counts as success as well as 2000; 3001 does not.
        assertTrue(ResponseParser.isSuccessStatus(3000));
        assertFalse(ResponseParser.isSuccessStatus(3001));
        // parseStatus maps the status to the answer's msg.
        assertEquals("busy", ResponseParser.parseStatus(context, "{\"status\":4000,\"msg\":\"busy\"}").get(4000));
    }
}
