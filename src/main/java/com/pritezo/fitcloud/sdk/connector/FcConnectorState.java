/*
 * Connection stages of a connector, declared in order from disconnected to connected.
 */
package com.pritezo.fitcloud.sdk.connector;

public enum FcConnectorState {
    DISCONNECTED,
    PRE_CONNECTING,
    CONNECTING,
    PRE_CONNECTED,
    CONNECTED
}
