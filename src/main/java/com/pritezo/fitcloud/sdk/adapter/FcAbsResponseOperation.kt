package com.pritezo.fitcloud.sdk.adapter

import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket
import com.pritezo.fitcloud.sdk.protocol.serialization.FcProtocolQueue
import com.pritezo.fitcloud.sdk.semaphore.FcReleaseSemaphore
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableTransformer
import java.util.concurrent.TimeUnit

/**
 * Sends getSend() and, when getReceive() is not null, waits for the first packet with the same
 * command and key, passing it through receiveCompose (or as it is, when that is null). Without a
 * receive packet the operation completes once the send is acknowledged.
 */
abstract class FcAbsResponseOperation<T : Any> : FcProtocolOperation<T>() {

    abstract fun getSend(): FcProtocolPacket

    abstract fun getReceive(): FcProtocolPacket?

    open var receiveCompose: ObservableTransformer<FcProtocolPacket, T>? = null

    @Suppress("UNCHECKED_CAST")
    override fun protectedRun(emitter: ObservableEmitter<T>, releaseSemaphore: FcReleaseSemaphore, fcProtocolQueue: FcProtocolQueue) {
        val receive = getReceive()
        // With no reply expected, the semaphore is released right after the send so the next
        // queued operation can run.
        if (receive == null) {
            fcProtocolQueue.sendProtocolPacket(getSend(), releaseSemaphore)
            releaseSemaphore.release()
            emitter.onComplete()
            return
        }
        val wrapper = FcQueueSimpleEmitterWrapper(emitter, releaseSemaphore)
        // Subscribed before the send below, so a reply that arrives at once is not missed.
        val response = fcProtocolQueue.receiveProtocolPacket()
            .filter { it.matches(receive) }
            .timeout(RESPONSE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .take(1)
        val compose = receiveCompose
        (if (compose != null) response.compose(compose) else response.map { it as T }).subscribe(wrapper)
        try {
            fcProtocolQueue.sendProtocolPacket(getSend(), releaseSemaphore)
        } catch (e: Exception) {
            // A failed send goes through the same wrapper a reply would.
            wrapper.onError(e)
        }
    }

    companion object {
        const val RESPONSE_TIMEOUT_SECONDS = 15L
    }
}
