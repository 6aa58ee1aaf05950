/*
 * Receives the checkConnectState result: 1 when all checks pass, otherwise 0.
 */
package app.bluetooth;

public interface ConnectCallback {
    void onCheckResult(int code,String msg);
}
