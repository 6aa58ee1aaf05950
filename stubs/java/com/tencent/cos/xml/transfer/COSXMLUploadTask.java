/* Stand-in for the Tencent COS Android SDK (com.tencent.cos / com.tencent.qcloud), which no registry
 * serves here: the members the app calls, uploading by HTTP PUT to the server that the system property
 * "mobosmart.server" names (the local stand-in server in runs). */
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Uploads one file: PUT {endpoint}/cos/{bucket}/{cosPath}, signed with the temporary secret key:
 * Authorization "q-ak={secretId}&q-sign-time={start};{end}&q-signature={hex HMAC-SHA1 of
 * "put\n/{bucket}/{cosPath}\n{start};{end}"}" and the session token in x-cos-security-token.
 */
public class COSXMLUploadTask extends COSXMLTask {

    public static class COSXMLUploadTaskResult extends CosXmlResult {
        public String eTag;
    }

    private final CosXmlService service;
    private final TransferConfig config;

    COSXMLUploadTask(CosXmlService service, TransferConfig config, String bucket, String cosPath, String srcPath) {
        this.service = service;
        this.config = config;
        this.request = new CosXmlRequest(bucket, cosPath, srcPath);
    }

    @Override
    protected CosXmlResult execute() throws CosXmlClientException, CosXmlServiceException {
        String endpoint = service.getEndpoint();
        if (endpoint == null) {
            throw new CosXmlClientException("no object store endpoint: set " + CosXmlService.ENDPOINT_PROPERTY, null);
        }
        QCloudLifecycleCredentials credentials;
        try {
            credentials = service.credentialProvider.getCredentials();
        } catch (QCloudClientException e) {
            throw new CosXmlClientException("no credentials", e);
        }
        String path = "/" + request.bucket + "/" + request.cosPath;
        String signTime = credentials.getStartTime() + ";" + credentials.getExpiredTime();
        File file = new File(request.srcPath);
        HttpURLConnection connection = null;
        try {
            // The request goes to the configured endpoint under /cos/{bucket}/{cosPath}. The COS
            // SDK instead addresses the bucket's own COS host name.
            String url = endpoint + "/cos" + encodePath(path);
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(file.length());
            // This signature is a plain hex HMAC-SHA1 of method, path and time span under the
            // secret key. The COS SDK's signature also carries the key time and the signed header
            // and parameter lists, and it signs a SHA-1 of the request string with a key derived
            // from the secret key.
            connection.setRequestProperty("Authorization", "q-ak=" + credentials.getSecretId() + "&q-sign-time=" + signTime
                    + "&q-signature=" + sign(credentials.getSecretKey(), "put\n" + path + "\n" + signTime));
            if (credentials instanceof SessionQCloudCredentials) {
                connection.setRequestProperty("x-cos-security-token", ((SessionQCloudCredentials) credentials).getToken());
            }
            if (service.config != null && service.config.region != null) {
                connection.setRequestProperty("x-cos-region", service.config.region);
            }
            try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[config.sliceSize];
                long sent = 0;
                int n;
                // The whole file goes in one PUT whatever its size. The COS SDK switches to a
                // multipart upload for large files and can resume it by upload id.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    sent += n;
                    progress(sent, file.length());
                }
            }
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new CosXmlServiceException(code, read(connection.getErrorStream()));
            }
            read(connection.getInputStream());
            COSXMLUploadTaskResult result = new COSXMLUploadTaskResult();
            result.httpCode = code;
            result.eTag = connection.getHeaderField("ETag");
            result.accessUrl = url;
            return result;
        } catch (IOException e) {
            throw new CosXmlClientException("upload failed", e);
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    static String sign(String key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encodePath(String path) throws IOException {
        StringBuilder out = new StringBuilder();
        for (String segment : path.substring(1).split("/", -1)) {
            out.append('/').append(URLEncoder.encode(segment, "UTF-8").replace("+", "%20"));
        }
        return out.toString();
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) return "";
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) > 0) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        }
    }
}
