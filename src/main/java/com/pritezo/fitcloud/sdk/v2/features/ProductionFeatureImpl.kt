/*
 * Sends production and device-setup commands to a connected device and turns the replies into Rx
 * types. Most methods build an FcProtocolPacket from two leading numbers and an optional payload.
 * Where a reply is expected, a second packet with only the reply command is passed to
 * singleResponseOperation as the key for matching the answer, and a private parser object maps it.
 * The two naming commands first check feature 278 in configFeature's device info. The G-sensor
 * stream first checks dataFeature.isSyncing.
 */
package com.pritezo.fitcloud.sdk.v2.features

import com.pritezo.fitcloud.sdk.util.isNullOrEmpty
import com.pritezo.fitcloud.sdk.v2.features.PacketOperations.sendNoResponse
import com.pritezo.fitcloud.sdk.connector.FcBaseConnector
import com.pritezo.fitcloud.sdk.connector.noResponseOperation
import com.pritezo.fitcloud.sdk.connector.singleResponseOperation
import com.pritezo.fitcloud.sdk.exception.FcFormatException
import com.pritezo.fitcloud.sdk.exception.FcSyncBusyException
import com.pritezo.fitcloud.sdk.exception.FcUnSupportFeatureException
import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket
import com.pritezo.fitcloud.sdk.util.BytesUtil
import com.pritezo.fitcloud.sdk.v2.model.config.isUnSupportFeature
import com.pritezo.fitcloud.sdk.v2.model.production.FcAssistInfo
import com.pritezo.fitcloud.sdk.v2.model.production.FcSleepRawItem
import com.pritezo.fitcloud.sdk.v2.operation.GSensorStartOperation2
import com.pritezo.fitcloud.sdk.v2.operation.SleepRawOperation
import com.pritezo.fitcloud.sdk.v2.protocol.parseAssist
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

internal class ProductionFeatureImpl(
    private val connector: FcBaseConnector,
    private val configFeature: FcConfigFeature,
    private val dataFeature: FcDataFeature,
) : FcProductionFeature {

    /**
     * 6f,完成标记
     */
    override fun setSuccessPage(page: Int, total: Int, status: Int): Completable {
        // The payload has six bytes: page big-endian in bytes 0-1, total in bytes 2-3 and status
        // in byte 4, with byte 5 left zero. For example, page 258 is written as 0x01, 0x02. Bits
        // above 16 are dropped.
        val data = ByteArray(6)
        data[0] = (page shr 8 and 0xff).toByte()
        data[1] = (page shr 0 and 0xff).toByte()
        data[2] = (total shr 8 and 0xff).toByte()
        data[3] = (total shr 0 and 0xff).toByte()
        data[4] = status.toByte()
        return sendNoResponse(
            2,
            0x6f,
            data,
            connector,
        )
    }

    /**
     * G-sensor 实时数据，同步中时返回 FcSyncBusyException
     */
    override fun openGSensorRealTimeData(): Observable<ByteArray> {
        // The flag is read when this method is called, not on subscription, so a sync that starts
        // after the call does not produce the busy error.
        return if (dataFeature.isSyncing) {
            Observable.error(FcSyncBusyException())
        } else {
            connector.operation(GSensorStartOperation2())
        }
    }

    override fun requestAssistInfo(): Single<FcAssistInfo> {
        val request = FcProtocolPacket(
            2,
            0x60
        )
        // Command 0x61 is the key that lets the connector pick out the reply to the 0x60 request.
        val responseKey = FcProtocolPacket(
            2,
            0x61
        )
        return connector.singleResponseOperation(request, responseKey).map(AssistInfoMapper::parseAssistInfo)
    }

    override fun requestSleepRaw(): Single<List<FcSleepRawItem>> {
        // singleOrError needs the operation to emit exactly one list. No emission, or more than
        // one, ends the Single with an error.
        return connector.operation(SleepRawOperation()).singleOrError()
    }

    /**
     * 88 设置语音功能设备名字接口
     * 89 返回 设置语音功能设备名字接口结果
     */
    override fun setAudioDeviceName(
        mode: Int,
        index: Int,
        speechNum: Int,
        speechInterval: Byte,
        content: String?,
    ): Single<Boolean> {
        // When the device reports feature 278 as unsupported, the call fails before any packet is
        // sent.
        if(configFeature.deviceInfo.isUnSupportFeature(278)){
            return Single.error(FcUnSupportFeatureException())
        }
        val data: ByteArray = when (mode) {
            0 -> {
                // Mode 0 sends five zero bytes except the index in byte 1, which has the same
                // header length as mode 0x5a with empty content.
                ByteArray(5).apply {
                    this[1] = index.toByte()
                }
            }
            0x5a -> {
                with(content?.toByteArray()) {
                    // Null content gives length 0, so only the 5-byte header is sent. The length
                    // byte holds len modulo 256. For example, "ab" gives 7 bytes, with byte 4
                    // equal to 2 and the text in bytes 5-6.
                    val len = this?.size ?: 0
                    ByteArray(len + 5).apply {
                        this[0] = 0x5a
                        this[1] = index.toByte()
                        this[2] = speechNum.toByte()
                        this[3] = speechInterval
                        this[4] = len.toByte()
                        if (this@with != null && this@with.isNotEmpty()) {
                            this@with.copyInto(this, 5, 0, len)
                        }
                    }
                }
            }
            else -> return Single.error(IllegalArgumentException("mode should be define in [FcProductionFeature.SetNameMode]"))
        }
        // -120 and -119 are 0x88 and 0x89 as signed bytes, matching the command numbers in the doc
        // comment.
        val request = FcProtocolPacket(
            2,
            -120,
            data
        )
        val responseKey = FcProtocolPacket(
            2,
            -119
        )
        return connector.singleResponseOperation(request, responseKey).map(AudioNameResultParser::parse)
    }

    /**
     * 5e 设置设备地址接口
     * 5f 返回 设置设备地址接口结果
     */
    override fun setDeviceAddress(mac: Long, type: Int): Single<Boolean> {
        // The loop reads macData[7] down to macData[2] into data[0..5], so macData must hold at
        // least eight bytes. Its two lowest-indexed bytes are never sent, and the rest go out in
        // reverse order.
        val macData = BytesUtil.long2Bytes(mac, true)
        val data = ByteArray(7).apply {
            for (i in 0 until 6) {
                this[i] = macData[7 - i]
            }
            this[6] = type.toByte()
        }
        val request = FcProtocolPacket(
            2,
            0x5e,
            data
        )
        val responseKey = FcProtocolPacket(
            2,
            0x5f
        )
        return connector.singleResponseOperation(request, responseKey).map(DeviceAddressResultParser::parse)
    }

    /**
     * 65 设置设备名字接口
     * 66 返回 设置设备名字接口结果
     */
    override fun setDeviceName(
        mode: Int,
        index: Int,
        isSplicing: Boolean,
        speechNum: Boolean,
        speechInterval: Byte,
        content: String?
    ): Single<Boolean> {
        if(configFeature.deviceInfo.isUnSupportFeature(278)){
            return Single.error(FcUnSupportFeatureException())
        }

        val data: ByteArray = when (mode) {
            0 -> {
                // The mode 0 payload is six zero bytes apart from the index in byte 1, matching
                // the 6-byte header of mode 0x5a.
                ByteArray(6).apply {
                    this[1] = index.toByte()
                }
            }
            0x5a -> {
                with(content?.toByteArray()) {
                    val len = this?.size ?: 0
                    // The limits apply to the encoded bytes, not to characters. Characters that
                    // take several bytes use up the 13 or 17 byte budget faster.
                    if (isSplicing && len > 13) {
                        return Single.error(IllegalArgumentException("broadcastAddSuffix is True, content.getBytes() length limit 13"))
                    }
                    if (!isSplicing && len > 17) {
                        return Single.error(IllegalArgumentException("broadcastAddSuffix is False, content.getBytes() length limit 17"))
                    }

                    // The header is 0x5a, index, splice flag, speech flag, interval and length,
                    // followed by the content from byte 6.
                    ByteArray(len + 6).apply {
                        this[0] = 0x5a
                        this[1] = index.toByte()
                        //协议中 该命令 2=1 表示不拼接,3=1表示不系统语言播报名字
                        this[2] = if (!isSplicing) 1 else 0
                        this[3] = if (!speechNum) 1 else 0
                        this[4] = speechInterval
                        this[5] = len.toByte()
                        if (this@with != null && this@with.isNotEmpty()) {
                            this@with.copyInto(this, 6, 0, len)
                        }
                    }
                }
            }
            else -> return Single.error(IllegalArgumentException("mode should be define in [FcProductionFeature.SetNameMode]"))
        }
        val request = FcProtocolPacket(
            2,
            0x65,
            data
        )
        val responseKey = FcProtocolPacket(
            2,
            0x66
        )
        return connector.singleResponseOperation(request, responseKey).map(DeviceNameResultParser::parse)
    }

    /**
     * 7f 进入工程模式接口
     */
    override fun setEngineeringMode(): Completable {
        // Only the command goes out, with no payload, and no reply packet is awaited.
        return connector.noResponseOperation(
            FcProtocolPacket(
                2,
                0x7f
            )
        )
    }

    override fun setSubProjectNum(subProjectNum: String): Single<Int> {
        // A null or empty result is thrown straight from this call and is not returned as an error
        // Single. Only data[0] is sent, after a 0x00 byte, and any further bytes are ignored.
        val data = BytesUtil.hexStr2Bytes(subProjectNum)
        if (data == null || data.isEmpty()) {
            throw IllegalArgumentException()
        }
        val request = FcProtocolPacket(
            1,
            3,
            byteArrayOf(0x00, data[0])
        )
        // The reply key uses the same first number, 1, as the request, with command 4.
        val responseKey = FcProtocolPacket(
            1,
            4
        )
        return connector.singleResponseOperation(request, responseKey).map(SubProjectNumResultParser::parse)
    }

    private object AssistInfoMapper {
        /**
         * All parsing is left to the parseAssist extension on the reply packet.
         */
        fun parseAssistInfo(packet: FcProtocolPacket): FcAssistInfo = packet.parseAssist()
    }

    private object AudioNameResultParser {
        fun parse(packet: FcProtocolPacket): Boolean {
            val data = packet.keyData
            // FcFormatException is thrown inside map, so an empty reply ends the Single with that
            // error.
            if (data.isNullOrEmpty()) {
                throw FcFormatException(packet)
            }
            // A first reply byte of 0 maps to true, and any other value maps to false.
            return data[0] == 0.toByte()
        }
    }

    private object DeviceAddressResultParser {
        fun parse(packet: FcProtocolPacket): Boolean {
            val data = packet.keyData
            if (data.isNullOrEmpty()) {
                throw FcFormatException(packet)
            }
            // As with the name results, a first reply byte of 0 means true.
            return data[0] == 0.toByte()
        }
    }

    private object DeviceNameResultParser {
        fun parse(packet: FcProtocolPacket): Boolean {
            val data = packet.keyData
            if (data.isNullOrEmpty()) {
                throw FcFormatException(packet)
            }
            // A first byte of 0 gives true. A missing key payload fails the Single with
            // FcFormatException.
            return data[0] == 0.toByte()
        }
    }

    private object SubProjectNumResultParser {
        fun parse(packet: FcProtocolPacket): Int {
            val data = packet.keyData
            if (data.isNullOrEmpty()) {
                throw FcFormatException(packet)
            }
            // The mask reads the byte as unsigned, so a reply byte of -1 gives 255 instead of -1.
            return data[0].toInt() and 0xff
        }
    }
}
