/*
 * Uploads local files to Tencent COS buckets with short-lived credentials. Each upload method
 * first asks the server for a temporary key for a bucket. It then builds a CosXmlService whose
 * credential provider reads that key, and passes the bucket, object key and file path to doUpload.
 * doUpload starts a transfer and reports the outcome through the callback field. That field is
 * read only when a result arrives, so it may be set after an upload has started. The tempKey and
 * bucketPath fields are instance state shared by every call on the same object.
 */
package app.log.upload;

import android.content.Context;

import app.http2.ApiRequester;
import app.upload.UploadKeyApi;

import com.dorlebex.http.utils.file.entity.TempKey;
import com.dorlebex.http.utils.file.entity.UploadFileKey;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLTask;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.cos.xml.transfer.TransferStateListener;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

import com.google.gson.Gson;

/**
 * Uploads files to Tencent COS with temporary keys fetched from the server.
 */
public class CosUploader {

    /**
     * The two upload methods that assign this field replace the default; uploadReportFile uses its
     * own local bucket instead.
     */
    public String bucketPath = "oem-APP_ID/head";
    public static CosUploader instance;
    /**
     * Holds the key most recently passed to createService or createDefaultService; the credential
     * provider reads it whenever the SDK asks for new credentials.
     */
    public TempKey tempKey = null;

    public UploadCallback callback;

    /**
     * Inner class, so fetchNewCredentials sees the outer tempKey as it is at fetch time, not as it
     * was when the provider was built; tempKey must be set before the SDK first asks for
     * credentials, and both create methods assign it before constructing the provider.
     */
    public class SessionCredentialProvider extends BasicLifecycleCredentialProvider {
        @Override
        public QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {
            return new SessionQCloudCredentials(tempKey.getCredentials().getTmpSecretId(), tempKey.getCredentials().getTmpSecretKey(),
                    tempKey.getCredentials().getSessionToken(), tempKey.getStartTime(), tempKey.getExpiredTime());
        }
    }

    /**
     * Builds a service for the eu-frankfurt region over HTTPS and stores the key, so the provider
     * can turn its secret id, secret key, session token, start time and expiry time into session
     * credentials.
     */
    public CosXmlService createService(Context context, TempKey tempKey) {
        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setRegion("eu-frankfurt")
                .isHttps(true)
                .builder();
        this.tempKey = tempKey;
        SessionCredentialProvider credentialProvider = new SessionCredentialProvider();
        CosXmlService cosXmlService = new CosXmlService(context, serviceConfig, credentialProvider);
        return cosXmlService;
    }

    /**
     * Uses the same configuration and key handling as createService; uploadReportFile is the
     * caller of this one.
     */
    public CosXmlService createDefaultService(Context context, TempKey tempKey) {
        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setRegion("eu-frankfurt")
                .isHttps(true)
                .builder();
        this.tempKey = tempKey;
        SessionCredentialProvider credentialProvider = new SessionCredentialProvider();
        CosXmlService cosXmlService = new CosXmlService(context, serviceConfig, credentialProvider);
        return cosXmlService;
    }
    public void uploadLogFile(String name, String filePath, Context context) {
        LogHelper.logLevel3("uploader1", "getTmeKeyAndUploadFile: " + name);
        // The bucket goes into the shared field and the head/ prefix goes into the object key, so
        // a name of a.log is stored as head/a.log in this bucket.
        bucketPath = "oem-APP_ID";
        new UploadKeyApi().loadUploadKey(bucketPath, new ApiRequester.ResultCallback() {
            @Override
            public <T> void onSuccess(T data) {
                try {
                    UploadFileKey uploadFileKey = (UploadFileKey) data;
                    TempKey tempKey = uploadFileKey.getData2();
                    CosXmlService cosXmlService = createService(context, tempKey);
                    // The handler reads bucketPath from the field when the key arrives, not from a
                    // copy taken when the request was made.
                    doUpload( bucketPath,"head/"+ name,  filePath, cosXmlService);
                } catch (Exception e) {
                    // An exception from the cast or from service creation is printed here, and the
                    // callback is not notified.
                    e.printStackTrace();
                }

            }

            @Override
            public <T> void onError(T exception) {
                // A failed key request is reported with a fixed message, and nothing is uploaded.
                if (callback != null) {
                    callback.onUploadFailure("get temp key fail");
                }
            }
        });

    }
    public void uploadSdkFile(String name, String filePath, Context context) {
        LogHelper.logLevel3("uploader1", "getTmeKeyAndUploadFile: " + name);
        bucketPath = "oem-APP_ID";
        new UploadKeyApi().loadUploadKey(bucketPath, new ApiRequester.ResultCallback() {
            @Override
            public <T> void onSuccess(T data) {
                try {
                    UploadFileKey uploadFileKey = (UploadFileKey) data;
                    LogHelper.logLevel3("cos**", "onSuccess: ");
                    TempKey tempKey = uploadFileKey.getData2();
                    CosXmlService cosXmlService = createService(context, tempKey);

                    // Objects go under the sdk/ prefix, so a.log becomes sdk/a.log; exceptions in
                    // this handler are swallowed without reaching the callback.
                    doUpload( bucketPath,"sdk/"+ name,  filePath, cosXmlService);
                } catch (Exception e) {
                }

            }

            @Override
            public <T> void onError(T exception) {
                if (callback != null) {
                    callback.onUploadFailure("get temp key fail");
                }
            }
        });
    }

    public void uploadReportFile(String name, String filePath, Context context) {
        LogHelper.logLevel3("uploader1", "getTmeKeyAndUploadFile: " + name);
        // This local final shadows the field, so report uploads leave the shared bucketPath
        // untouched; the object key is the bare file name, with no prefix.
        final String bucketPath = "report3-APP_ID";
        new UploadKeyApi().loadUploadKey(bucketPath, new ApiRequester.ResultCallback() {
            @Override
            public <T> void onSuccess(T data) {
                try {
                    UploadFileKey uploadFileKey = (UploadFileKey) data;
                    LogHelper.logLevel3("cos**", "onSuccess: ");
                    TempKey tempKey = uploadFileKey.getData2();
                    CosXmlService cosXmlService = createDefaultService(context, tempKey);
                    doUpload(bucketPath, name, filePath, cosXmlService);
                } catch (Exception e) {
                }

            }

            @Override
            public <T> void onError(T exception) {
                if (callback != null) {
                    callback.onUploadFailure("get temp key fail");
                }
            }
        });
    }

    /**
     * Creates one shared instance on the first call; later calls return that same object, along
     * with whatever callback and key it already holds.
     */
    public static CosUploader getInstance() {
        if (instance == null) {
            instance = new CosUploader();
        }
        return instance;
    }

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }
    /**
     * A null service returns at once with no callback. Otherwise each call builds its own
     * TransferManager with the default TransferConfig, starts the upload and then attaches
     * listeners; progress and state events are ignored.
     */
    public void doUpload(String bucket, String cosPath, String srcPath, CosXmlService cosXmlService) {
        if (cosXmlService == null) return;

        TransferConfig transferConfig = new TransferConfig.Builder().build();


        TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);

        COSXMLTask cosxmlTask = transferManager.upload(bucket, cosPath, srcPath, null);

        cosxmlTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long progress, long max) {

            }
        });

        cosxmlTask.setCosXmlResultListener(new CosXmlResultListener() {

            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {

                COSXMLUploadTask.COSXMLUploadTaskResult putResult = (COSXMLUploadTask.COSXMLUploadTaskResult) result;
                LogHelper.logLevel3("cos**", "---  onSuccess: " + new Gson().toJson(request));
                if (callback != null) {
                    // The access URL of the uploaded object is what UploadSuccessHandler forwards
                    // to the server.
                    callback.onUploadSuccess(result.accessUrl);
                }
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceInfo) {
               // Prints the client-side exception when present, otherwise the service-side one,
               // before the failure is passed to the callback.
               if (exception != null) {
                   exception.printStackTrace();
               } else {
                   serviceInfo.printStackTrace();
               }
                LogHelper.logLevel3("cos**", "onFail: file upload error");
                if (callback != null) {
                    callback.onUploadFailure("file upload error");
                }
            }
        });

        cosxmlTask.setTransferStateListener(new TransferStateListener() {
            @Override
            public void onStateChanged(TransferState state) {
                // upload task state changed.
            }
        });
    }

}
