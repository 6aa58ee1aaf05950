/*
 * Callback taking an integer error code and an untyped result payload.
 */
package ble.watch.controller;

public interface ResultCallback {
    void onResult(int errCode,  Object data);
}
