package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorlebex.http.utils.ble.entity.WatchFaceAllMessage;
import com.dorlebex.http.utils.ble.entity.WatchFaceDataWebMessage;
import com.dorlebex.http.utils.user.UserUtils;
import com.dorlebex.http.utils.user.entity.UserLoginData;
import com.dorlebex.http.utils.user.entity.UserLoginEntity;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import app.codes.ErrorMessages;
import app.http.dial.DialApi;
import app.network.model.ApiResponse;
import app.skin3.ConnectStateManager;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** From the app's start, against the stand-in server: a new account's whole way in, and the face list. */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowTest {
    static String server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.ensureStarted();
    }

    static Application startApp() {
        return RuntimeEnvironment.getApplication();
    }

    static String lastCode(String to) throws Exception {
        try (InputStream in = new URL(server + "/mail?to=" + to).openStream()) {
            JsonArray mails = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray();
            Matcher m = Pattern.compile("(\\d{4})").matcher(mails.get(mails.size() - 1).getAsJsonObject().get("text").getAsString());
            assertTrue(m.find());
            return m.group(1);
        }
    }

    @Test
    public void newAccountSignsUpConfirmsSignsInAndReadsItsProfile() throws Exception {
        Application app = startApp();
        assertTrue(ServerConfig.getInstance().getConfig().getApiUrl().startsWith(server));
        String email = "new" + System.nanoTime() + "@mail.example";
        String password = ApiClient.md5("secret1");
        UserUtils users = new UserUtils();

        Answer sent = new Answer();
        users.sendVerifyCode(email, app, sent);
        sent.await();
        assertTrue(sent.success);

        Answer empty = new Answer();
        users.register(email, "", app, empty);
        ApiResponse refused = empty.await();
        assertFalse(empty.success);
        assertEquals(1003, refused.getCode());
        assertTrue(refused.getMsg().startsWith(ErrorMessages.serverErrorMessage(1003)));

        Answer registered = new Answer();
        users.register(email, password, app, registered);
        UserLoginData created = registered.<UserLoginEntity>await().getData2();
        assertTrue(registered.success);
        assertEquals(email, created.getAccount());
        assertEquals(0, created.getVerify());

        Answer resend = new Answer();
        users.sendVerifyEmail(email, app, resend);
        resend.await();
        String code = lastCode(email);

        Answer wrong = new Answer();
        users.verifyEmailCode(email, code.equals("000000") ? "111111" : "000000", wrong);
        assertEquals(1007, wrong.<ApiResponse>await().getCode());
        assertFalse(wrong.success);

        Answer right = new Answer();
        users.verifyEmailCode(email, code, right);
        right.await();
        assertTrue(right.success);

        Answer signedIn = new Answer();
        users.h(email, password, app, signedIn);
        UserLoginData me = signedIn.<UserLoginEntity>await().getData2();
        assertEquals(created.getId(), me.getId());
        ApiClient.getInstance().setUserId(String.valueOf(me.getId()), "1.0.0");

        Answer named = new Answer();
        users.updateUserInfo("Ada", me.getId(), 8, "DE", app, named);
        named.await();
        assertTrue(named.success);

        Answer profile = new Answer();
        users.getUserInfo(me.getId(), profile);
        UserLoginData read = profile.<UserLoginEntity>await().getData2();
        assertEquals(email, read.getAccount());
        assertEquals(1, read.getVerify());
        assertEquals("Ada", read.getLastName());
        assertEquals(8, read.getProgress());

        Answer faces = new Answer();
        new DialApi().getMainList(1, 1, faces);
        WatchFaceAllMessage all = faces.<WatchFaceDataWebMessage>await().getData2();
        assertTrue(faces.success);
        assertFalse(all.getClassifies().isEmpty());
        assertNotNull(all.getClassifies().get(0).getStyleBriefs().get(0).name);
    }
}
