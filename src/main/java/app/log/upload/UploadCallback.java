package app.log.upload;

/**
 * This interface defines a callback for upload operations.
 * 
 * It provides mechanisms to notify the success or failure of an upload.
 * 
 * <p>
 * When an upload operation completes successfully, the {@link #onUploadSuccess} method is called with
 * the URL of the uploaded file. If the upload fails, the {@link #onUploadFailure} method is called
 * with an error message.
 */
public interface UploadCallback {
    // Called when the upload operation is successful

    void onUploadSuccess(String url);

    // Called when the upload operation fails
    void onUploadFailure(String errorMessage);
}
