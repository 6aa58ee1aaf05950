/*
 * Receives the exported log file and uploads it under the sdk/ prefix. It keeps the task's user,
 * device and firmware details for UploadSuccessHandler to report once the upload succeeds.
 */
package app.log.upload;

import app.log.FileCallback;

import java.io.File;

public class LogFileCallback implements FileCallback {
    public final UploadTask uploadTask;
    public final String deviceId;
    public final String firmwareVersion;
    public final int deviceType;
    public final String userId;

    public LogFileCallback(UploadTask uploadTask, String userId, int deviceType, String deviceId, String version) {
        this.uploadTask = uploadTask;
        this.userId = userId;
        this.deviceType = deviceType;
        this.deviceId = deviceId;
        this.firmwareVersion = version;
    }

    @Override
    public void onExported(File file) {
        CosUploader uploader = new CosUploader();
        // Appends the current milliseconds so repeated exports get distinct object keys, such as
        // ble.log_<millis>.
        uploader.uploadSdkFile( file.getName() + "_" +  System.currentTimeMillis() , file.getAbsolutePath(),  this.uploadTask.context);
        // This is set after the upload starts; it still applies because CosUploader reads the
        // callback only when a result comes back.
        uploader.setCallback(new UploadSuccessHandler(this));

    }
}
