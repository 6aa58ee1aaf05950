package com.pritezo.fitcloud.sdk.v2.operation

import com.pritezo.fitcloud.sdk.adapter.FcAbsResponseOperation
import com.pritezo.fitcloud.sdk.exception.FcAuthException
import com.pritezo.fitcloud.sdk.exception.FcFormatException
import com.pritezo.fitcloud.sdk.operation.FcPriority
import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket
import io.reactivex.rxjava3.core.ObservableTransformer

/**
 * Binds the user to the watch (3,1)->(3,2) or logs in (3,3)->(3,4), the user id as UTF-8. The
 * answer's first byte is 0 for success, else an FcAuthException reason (1 failed, 2 the user
 * cancelled the bind on the watch, 3 the bind timed out on the watch).
 */
class LoginOperation : FcAbsResponseOperation<Unit>() {

    @Volatile
    var userId: String = ""
        private set

    /** True: bind; false: log in. */
    @Volatile
    var bindOrLogin: Boolean = false
        private set

    /** Returns whether anything changed. */
    @Synchronized
    fun updateLogin(userId: String, bindOrLogin: Boolean): Boolean {
        // A repeat call with the same user and mode changes nothing and returns false.
        if (this.userId == userId && this.bindOrLogin == bindOrLogin) return false
        this.userId = userId
        this.bindOrLogin = bindOrLogin
        return true
    }

    override fun definedPriority(): FcPriority = FcPriority.HIGH

    /**
     * Key 1 binds and key 3 logs in. An empty user id sends an empty payload.
     */
    override fun getSend(): FcProtocolPacket =
        FcProtocolPacket(3, if (bindOrLogin) 1 else 3, userId.toByteArray(Charsets.UTF_8))

    /**
     * The expected answer key is always the send key plus 1.
     */
    override fun getReceive(): FcProtocolPacket = FcProtocolPacket(3, if (bindOrLogin) 2 else 4)

    override var receiveCompose: ObservableTransformer<FcProtocolPacket, Unit>? = ObservableTransformer { o ->
        o.map { packet ->
            val data = packet.keyData
            // A missing or empty answer is a format error, never a success.
            if (data == null || data.isEmpty()) throw FcFormatException(packet)
            // The raw reason byte goes to the exception, e.g. 2 when the user cancelled on the
            // watch.
            if (data[0].toInt() != 0) throw FcAuthException(data[0])
        }
    }
}
