package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorlebex.http.utils.user.UserUtils;
import com.dorlebex.http.utils.user.entity.UserExistEntity;
import com.dorlebex.http.utils.user.entity.UserLoginEntity;

import app.codes.ErrorMessages;
import app.http2.ApiRequester;
import app.network.diagnose.NetworkDiagnoser;
import app.network.model.ApiResponse;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The envelope's rules as ApiRequester applies them: the signature, the clock resync, failures. */
@RunWith(RobolectricTestRunner.class)
public class EnvelopeTest {
    Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.ensureStarted();
    }

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        // A leftover offset, such as the one the resync test sets, would otherwise carry into the
        // next test's requests.
        ApiClient.getInstance().setTimeOffset(0);
    }

    @Test
    public void aRequestSignedForAnotherPathIsRefusedWithTheTokenMessage() throws Exception {
        Answer answer = new Answer();
        // The headers are signed for /user/set while the call goes to the user-get endpoint, so
        // the server rejects the signature with 1001 and the message the app keeps for that code.
        new ApiRequester().request(answer, UserLoginEntity.class,
                ApiClient.getInstance().getApiService().getUser(1, ApiClient.getInstance().buildHeaders("/user/set")));
        ApiResponse refused = answer.await();
        assertFalse(answer.success);
        assertEquals(1001, refused.getCode());
        assertEquals(ErrorMessages.serverErrorMessage(1001), refused.getMsg());
    }

    @Test
    public void aClockTooFarOffGets1028AndTheServerTimeFixesTheNextCall() throws Exception {
        // The clock is put ten minutes behind: -10 × 60 × 1000 = -600000 ms.
        ApiClient.getInstance().setTimeOffset(-10 * 60 * 1000);
        Answer first = new Answer();
        new UserUtils().checkUserExists("nobody@mail.example", first);
        assertEquals(1028, first.<ApiResponse>await().getCode());
        // the callback hears of the error before the requester resyncs the clock
        for (int i = 0; i < 100 && ApiClient.getInstance().timeOffset < -60 * 1000; i++) Thread.sleep(20);
        assertTrue(Math.abs(ApiClient.getInstance().timeOffset) < 60 * 1000);

        Answer second = new Answer();
        new UserUtils().checkUserExists("nobody@mail.example", second);
        UserExistEntity exists = second.await();
        assertTrue(second.success);
        // The address checked belongs to no account, so the call succeeds and answers false.
        assertFalse(exists.isData());
    }

    @Test
    public void identicalGetsInFlightAreBothAnswered() throws Exception {
        Answer registered = new Answer();
        // Registering a tourist gives a real user id to ask for.
        new UserUtils().registerTourist(app, registered);
        int id = registered.<UserLoginEntity>await().getData2().getId();
        Answer a = new Answer();
        Answer b = new Answer();
        new UserUtils().getUserInfo(id, a);
        // Both calls are made before either answer arrives, so each callback must still fire with
        // the same user.
        new UserUtils().getUserInfo(id, b);
        assertEquals(id, a.<UserLoginEntity>await().getData2().getId());
        assertEquals(id, b.<UserLoginEntity>await().getData2().getId());
    }

    /** Each failure answers null and counts; past three, the probes (pointed here) find the server up. */
    @Test
    public void failuresAnswerNullAndPastThreeTheProbesSwitchToThePrimaryHost() throws Exception {
        int port;
        // Opening port 0 takes a free port, and closing it leaves nothing listening there, so
        // every request fails to connect.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        ApiService closed = RetrofitFactory.create("http://127.0.0.1:" + port + "/api/", 2).create(ApiService.class);
        NetworkDiagnoser.getInstance().resetErrors();
        for (int i = 1; i <= 4; i++) {
            Answer answer = new Answer();
            new ApiRequester().request(answer, UserLoginEntity.class, closed.getUser(i, ApiClient.getInstance().buildHeaders("/user/get")));
            assertNull(answer.await());
            assertFalse(answer.success);
            // Each failure adds one to the diagnoser's count, which was reset before the loop.
            assertEquals(i, NetworkDiagnoser.getInstance().errorCount);
        }
        // Waits up to 200 × 50 ms = 10 s for the probes to run and set mode 1.
        for (int i = 0; i < 200 && NetworkDiagnoser.getInstance().mode != 1; i++) Thread.sleep(50);
        assertEquals(1, NetworkDiagnoser.getInstance().mode);
    }

    @Test
    public void dataThatDoesNotDecryptReadsAsNull() {
        UserLoginEntity entity = new UserLoginEntity();
        entity.setData("bm90IGVuY3J5cHRlZA==");
        assertNull(entity.getData2());
    }
}
