/*
 * Checks the avatar upload path end to end against the local test server. First a temporary key is
 * fetched through UploadKeyApi. Then the object-store SDK uploads a small PNG using credentials
 * built from that key. The upload helper runs one transfer per call and blocks until the listener
 * fires, so the test can make a forged attempt and then a real one. Only the secret differs
 * between the two attempts, which isolates the server's signature check. The real upload is then
 * read back by its access URL and compared byte for byte.
 */
package app.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorlebex.http.utils.file.entity.TempKey;
import com.dorlebex.http.utils.file.entity.UploadFileKey;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;

import app.upload.UploadKeyApi;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * An avatar goes up as CosUploader.uploadLogFile sends it (bucket "oem-APP_ID", key "head/" + name):
 * a temporary key from file/getKey, then the object store with that key. CosUploader itself waits on
 * app.log.upload.LogHelper, which is still pending.
 */
@RunWith(RobolectricTestRunner.class)
public class AvatarUploadTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs before any test, since both the key request and the upload go to this server.
        StandInServer.ensureStarted();
    }

    /**
     * Records the outcome of a single transfer; the latch of one lets upload() block until either
     * callback has run.
     */
    static class Upload implements CosXmlResultListener {
        final CountDownLatch done = new CountDownLatch(1);
        CosXmlResult result;
        CosXmlServiceException refused;

        @Override
        public void onSuccess(CosXmlRequest request, CosXmlResult result) {
            this.result = result;
            done.countDown();
        }

        @Override
        public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceInfo) {
            // Only the server's answer is kept, because the test checks its HTTP status; the
            // client-side exception is not stored.
            refused = serviceInfo;
            done.countDown();
        }
    }

    static Upload upload(Application app, TempKey key, String secret, File file) throws Exception {
        // A new service and credential provider are built per call, so each attempt signs with the
        // secret passed for it.
        CosXmlService service = new CosXmlService(app, new CosXmlServiceConfig.Builder().setRegion("eu-frankfurt").isHttps(true).builder(),
                new BasicLifecycleCredentialProvider() {
                    @Override
                    public QCloudLifecycleCredentials fetchNewCredentials() {
                        // The id, session token and validity window all come from the fetched key;
                        // only the secret is the caller's, so a wrong one gives a signature the
                        // server refuses.
                        return new SessionQCloudCredentials(key.getCredentials().getTmpSecretId(), secret,
                                key.getCredentials().getSessionToken(), key.getStartTime(), key.getExpiredTime());
                    }
                });
        Upload upload = new Upload();
        // The object goes to bucket oem-APP_ID under head/ plus the file's name, so avatar.png
        // lands at head/avatar.png.
        new TransferManager(service, new TransferConfig.Builder().build())
                .upload("oem-APP_ID", "head/" + file.getName(), file.getAbsolutePath(), null).setCosXmlResultListener(upload);
        // Fails the test if neither callback arrives within 20 s, instead of waiting forever.
        assertTrue(upload.done.await(20, TimeUnit.SECONDS));
        return upload;
    }

    @Test
    public void anAvatarLandsOnTheServerOnlyWithItsKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Answer keyAnswer = new Answer();
        new UploadKeyApi().loadUploadKey("oem-APP_ID", keyAnswer);
        // await returns the callback's payload as an UploadFileKey; its getData2 gives the
        // temporary key whose credentials both uploads use.
        TempKey key = keyAnswer.<UploadFileKey>await().getData2();
        assertNotNull(key.getCredentials().getTmpSecretKey());

        File avatar = new File(app.getCacheDir(), "avatar.png");
        Files.write(avatar.toPath(), standin.Wire.png(16, 16, 0x1E88E5));

        // Same id and token but a made-up secret: the server's refusal must carry status 403.
        Upload forged = upload(app, key, "not the key", avatar);
        assertEquals(403, forged.refused.getStatusCode());

        Upload done = upload(app, key, key.getCredentials().getTmpSecretKey(), avatar);
        // The returned URL must end with the bucket and key, and reading it back must give exactly
        // the bytes written, so the stored object is the whole file.
        assertTrue(done.result.accessUrl.endsWith("/cos/oem-APP_ID/head/avatar.png"));
        try (InputStream in = new URL(done.result.accessUrl).openStream()) {
            assertArrayEquals(Files.readAllBytes(avatar.toPath()), in.readAllBytes());
        }
    }
}
