/*
 * Turns FcBaseConnector.operation, which yields a stream of packets, into simpler Rx types. A
 * packet sent with no reply becomes a Completable, and a request that expects one reply packet
 * becomes a Single. Each helper takes the connector as its first argument. It checks every
 * argument with Kotlin Intrinsics, which throws on null, then builds or takes the operation object
 * and adapts its stream.
 */
package com.pritezo.fitcloud.sdk.connector;

import com.pritezo.fitcloud.sdk.adapter.FcNoResponseOperation;
import com.pritezo.fitcloud.sdk.adapter.FcSingleResponseOperation;
import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class FcBaseConnectorKt {

    @NotNull
    public static final Completable noResponseOperation(@NotNull FcBaseConnector $this$noResponseOperation, @NotNull FcProtocolPacket send) {
        Intrinsics.checkNotNullParameter($this$noResponseOperation, "<this>");
        Intrinsics.checkNotNullParameter(send, "send");
        // ignoreElements drops any packets emitted, so the Completable only signals completion or
        // passes on the operation's error.
        Completable ignoreElements = $this$noResponseOperation.operation(new FcNoResponseOperation(send)).ignoreElements();
        Intrinsics.checkNotNullExpressionValue(ignoreElements, "operation(FcNoResponseOp…n(send)).ignoreElements()");
        return ignoreElements;
    }

    @NotNull
    public static final Single<FcProtocolPacket> singleResponseOperation(@NotNull FcBaseConnector $this$singleResponseOperation, @NotNull FcProtocolPacket send, @NotNull FcProtocolPacket receive) {
        Intrinsics.checkNotNullParameter($this$singleResponseOperation, "<this>");
        Intrinsics.checkNotNullParameter(send, "send");
        Intrinsics.checkNotNullParameter(receive, "receive");
        // firstOrError takes the first packet emitted and disposes the upstream. If the stream
        // completes without a packet, the Single fails with NoSuchElementException.
        Single<FcProtocolPacket> firstOrError = $this$singleResponseOperation.operation(new FcSingleResponseOperation(send, receive)).firstOrError();
        Intrinsics.checkNotNullExpressionValue(firstOrError, "operation(FcSingleRespon… receive)).firstOrError()");
        return firstOrError;
    }

    @NotNull
    public static final Single<FcProtocolPacket> singleResponseOperation(@NotNull FcBaseConnector $this$singleResponseOperation, @NotNull FcSingleResponseOperation operation) {
        Intrinsics.checkNotNullParameter($this$singleResponseOperation, "<this>");
        Intrinsics.checkNotNullParameter(operation, "operation");
        // Same adaptation for an FcSingleResponseOperation the caller builds, instead of a send
        // and receive pair.
        Single<FcProtocolPacket> firstOrError = $this$singleResponseOperation.operation(operation).firstOrError();
        Intrinsics.checkNotNullExpressionValue(firstOrError, "operation(operation).firstOrError()");
        return firstOrError;
    }
}
