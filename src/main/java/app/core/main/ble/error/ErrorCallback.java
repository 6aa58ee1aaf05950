package app.core.main.ble.error;

/**
 * Result of ErrorChecker.checkError: code 0 when the phone itself stops the watch from connecting
 * (Bluetooth, location), otherwise the code and text of a failure on the watch's side.
 */
public interface ErrorCallback {
    /**
     * errorString is empty when errorCode is 0.
     */
    void onResult(int errorCode, String errorString);
}
