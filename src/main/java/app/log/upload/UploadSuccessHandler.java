/*
 * Runs after a log upload succeeds and reports the returned access URL to the server. It sends it
 * with the user, device, firmware, log type and upload type held by the LogFileCallback and its
 * UploadTask; upload failures are ignored.
 */
package app.log.upload;

import app.http2.ApiRequester;

import com.dorlebex.http.utils.log.UploadLogUtil;

public class UploadSuccessHandler implements UploadCallback {
    public final LogFileCallback fileCallback;

    public UploadSuccessHandler(LogFileCallback fileCallback) {
        this.fileCallback = fileCallback;
    }

    @Override
    public void onUploadSuccess(String accessUrl) {
        LogHelper.logLevel3("TAG", "onUploadCallBackSuccess: " + accessUrl);
        UploadLogUtil uploadLogUtil = new  UploadLogUtil();
        // String concatenation turns a null device id or version into the text null; the literal 0
        // goes in the slot between version and log type.
        uploadLogUtil.uploadLogData(this.fileCallback.uploadTask.context,  this.fileCallback.userId,  this.fileCallback.deviceType,
                this.fileCallback.deviceId + "",  this.fileCallback.firmwareVersion + "", "" + 0, this.fileCallback.uploadTask.logType,
                this.fileCallback.uploadTask.uploadType, accessUrl , new ApiRequester.ResultCallback() {
                    @Override
                    public <T> void onSuccess(T data) {
                        LogHelper.logLevel3("TAG", "onSuccess: " );
                    }

                    @Override
                    public <T> void onError(T exception) {
                        LogHelper.logLevel3("TAG", "onFail: " );
                    }
                });
    }

    @Override
    public void onUploadFailure(String message) {

    }
}
