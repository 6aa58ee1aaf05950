package com.pritezo.fitcloud.sdk.connector;

/**
 * Why the connector is not connected. Only NONE and ERROR let the connector reconnect by itself;
 * the others wait for connect() or reconnect().
 */
public enum FcDisconnectedReason {
    /** Never connected, or connected now. */
    NONE,
    /** The link failed or dropped; the connector retries. */
    ERROR,
    /** The watch refused the user (bind or login failed). */
    AUTH,
    /** disconnect() was called; reconnect() resumes. */
    DISCONNECT_TEMPORARY,
    /** The watch is being put into firmware update mode. */
    DISCONNECT_DFU,
    /** close() was called: the device is forgotten. */
    CLOSE
}
