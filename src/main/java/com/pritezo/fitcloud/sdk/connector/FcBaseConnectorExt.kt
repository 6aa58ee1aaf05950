/*
 * Adds Kotlin extension functions to FcBaseConnector. Each one passes the connector and its
 * arguments unchanged to the matching FcBaseConnectorKt helper. Java callers see them as static
 * methods of FcBaseConnectorExt.
 */
@file:JvmName("FcBaseConnectorExt")

package com.pritezo.fitcloud.sdk.connector

import com.pritezo.fitcloud.sdk.adapter.FcSingleResponseOperation
import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

// The Kotlin call forms of the helpers in FcBaseConnectorKt.

fun FcBaseConnector.noResponseOperation(send: FcProtocolPacket): Completable =
    FcBaseConnectorKt.noResponseOperation(this, send)

/**
 * There are two overloads. This one takes the packet to send and the packet expected back; the
 * next one takes a prepared FcSingleResponseOperation.
 */
fun FcBaseConnector.singleResponseOperation(send: FcProtocolPacket, receive: FcProtocolPacket): Single<FcProtocolPacket> =
    FcBaseConnectorKt.singleResponseOperation(this, send, receive)

fun FcBaseConnector.singleResponseOperation(operation: FcSingleResponseOperation): Single<FcProtocolPacket> =
    FcBaseConnectorKt.singleResponseOperation(this, operation)
