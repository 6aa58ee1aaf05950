package com.pritezo.fitcloud.sdk.v2.features

import com.pritezo.fitcloud.sdk.exception.FcFormatException
import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

/** (2,0x8E) answer to setLockGame: first byte 0 means the watch took the lock setting. */
internal object LockGameResultParser : (FcProtocolPacket) -> Boolean {
    override fun invoke(packet: FcProtocolPacket): Boolean {
        val v = packet.keyData
        // A malformed answer is thrown rather than read as false, so it shows as an error.
        if (v == null || v.isEmpty()) throw FcFormatException(packet)
        // Any non-zero first byte means the setting was not taken.
        return v[0].toInt() == 0
    }
}

/** (2,0x69) answer to setLockScreen: first byte 0 means the watch took the lock setting. */
internal object LockScreenResultParser : (FcProtocolPacket) -> Boolean {
    override fun invoke(packet: FcProtocolPacket): Boolean {
        val v = packet.keyData
        if (v == null || v.isEmpty()) throw FcFormatException(packet)
        return v[0].toInt() == 0
    }
}

/** The key data of each packet of the source that has some. */
internal class PacketKeyDataObservable(private val source: Observable<FcProtocolPacket>) : Observable<ByteArray>() {
    override fun subscribeActual(observer: Observer<in ByteArray>) {
        // Packets with null key data are dropped; the upstream disposable goes to the observer, so
        // disposing stops the source.
        source.filter { it.keyData != null }.map { it.keyData!! }.subscribe(object : Observer<ByteArray> {
            override fun onSubscribe(d: Disposable) = observer.onSubscribe(d)
            override fun onNext(t: ByteArray) = observer.onNext(t)
            override fun onError(e: Throwable) = observer.onError(e)
            override fun onComplete() = observer.onComplete()
        })
    }
}
