/*
 * Wraps a group byte, command byte and payload in one protocol packet and hands it to the
 * connector as an operation expecting no reply.
 */
package com.pritezo.fitcloud.sdk.v2.features;

import com.pritezo.fitcloud.sdk.connector.FcBaseConnector;
import com.pritezo.fitcloud.sdk.connector.FcBaseConnectorKt;
import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket;

import io.reactivex.rxjava3.core.Completable;

public final class PacketOperations {
    public static Completable sendNoResponse(byte group, byte cmd, byte[] data, FcBaseConnector connector) {
        return FcBaseConnectorKt.noResponseOperation(connector, new FcProtocolPacket(group, cmd, data));
    }
}
