/*
 * Turns each special-feature call into protocol packets for the connector and wraps the outcome in
 * RxJava types. Simple settings send one packet. setGgUserInfo pairs its packet with an expected
 * reply and reads that reply's first byte through UnsignedByteMapper. List data goes through an
 * encoder that builds a packet group. The cricket, match-order and photovoltaic calls first check
 * the current device info from configFeature, and return an error without touching the connector
 * when the check fails. Incoming peripheral requests are picked out of the connector's message
 * stream by PeripheralRequestFilter and cast by PeripheralRequestMapper.
 */
package com.pritezo.fitcloud.sdk.v2.features

import com.pritezo.fitcloud.sdk.v2.features.UnsupportedFeatureErrors.unsupportedError
import com.pritezo.fitcloud.sdk.v2.features.PacketOperations.sendNoResponse
import com.pritezo.fitcloud.sdk.adapter.FcGroupNoResponseOperation
import com.pritezo.fitcloud.sdk.connector.FcBaseConnector
import com.pritezo.fitcloud.sdk.connector.noResponseOperation
import com.pritezo.fitcloud.sdk.connector.singleResponseOperation
import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket
import com.pritezo.fitcloud.sdk.util.BytesUtil
import com.pritezo.fitcloud.sdk.v2.model.config.FcDeviceInfoKt.isUnSupportFeature
import com.pritezo.fitcloud.sdk.v2.model.special.FcPeripheralData
import com.pritezo.fitcloud.sdk.v2.model.special.FcPeripheralRequest
import com.pritezo.fitcloud.sdk.v2.model.special.FcPeripheralResponse
import com.pritezo.fitcloud.sdk.v2.model.special.FcPhotovoltaicStation
import com.pritezo.fitcloud.sdk.v2.model.special.cricket.FcCricketLiveMatch
import com.pritezo.fitcloud.sdk.v2.model.special.cricket.FcCricketMatchResult
import com.pritezo.fitcloud.sdk.v2.model.special.cricket.FcCricketUpcomingMatch
import com.pritezo.fitcloud.sdk.v2.operation.GgUserData
import com.pritezo.fitcloud.sdk.v2.operation.MessageSendOperation
import com.pritezo.fitcloud.sdk.v2.protocol.group.CricketLiveMatchEncoder
import com.pritezo.fitcloud.sdk.v2.protocol.group.CricketMatchResultEncoder
import com.pritezo.fitcloud.sdk.v2.protocol.group.CricketUpcomingMatchEncoder
import com.pritezo.fitcloud.sdk.v2.protocol.group.PhotovoltaicStationEncoder
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.nio.charset.StandardCharsets
import java.util.ArrayList
import org.json.JSONException
import org.json.JSONObject

internal class DefaultSpecialFeature(
    private val connector: FcBaseConnector,
    private val configFeature: FcConfigFeature
) : FcSpecialFeature {

    /**
     * The payload is the model's own byte encoding; this method only puts group 0x07 and command
     * 0x0A around it.
     */
    override fun setPeripheralData(data: FcPeripheralData): Completable {
        return connector.noResponseOperation(
            FcProtocolPacket(0x07, 0x0A, data.`toBytes$libraryProtocol2_release`())
        )
    }

    /**
     * toByte keeps only the low 8 bits of responseType, so 200 is sent as the same bit pattern,
     * which reads back as -56.
     */
    override fun setPeripheralResponse(response: FcPeripheralResponse): Completable {
        return connector.noResponseOperation(
            FcProtocolPacket(0x07, 0x09, byteArrayOf(response.responseType.toByte()))
        )
    }

    /**
     * The filter runs first, so the mapper's cast only sees messages whose data is already an
     * FcPeripheralRequest.
     */
    override fun observerPeripheralRequest(): Observable<FcPeripheralRequest> {
        return connector.observerFcMessage()
            .filter(PeripheralRequestFilter)
            .map(PeripheralRequestMapper)
    }

    /**
     * Sends title, msg and a list of tag objects through MessageSendOperation; singleOrError turns
     * an empty or multi-item result into an error. A missing key or malformed text raises
     * JSONException, which is returned as Single.error instead of being thrown.
     */
    override fun setGgUserData(json: String): Single<Int> {
        return try {
            val obj = JSONObject(json)
            val title = obj.getString("title")
            val message = obj.getString("msg")
            val qrArray = obj.getJSONArray("")
            val qrdList = ArrayList<GgUserData.CusQrd>(qrArray.length())
            for (i in 0 until qrArray.length()) {
                val qrObj = qrArray.getJSONObject(i)
                val qrUrl = qrObj.getString("tagUrl")
                val qrTitle = qrObj.getString("tagTitle")
                // Only entries with both fields empty are dropped; an entry with just a URL or
                // just a title is kept.
                if (qrUrl.isNullOrEmpty() && qrTitle.isNullOrEmpty()) {
                    continue
                }
                qrdList.add(GgUserData.CusQrd(qrUrl, qrTitle))
            }

            val testCheckObj = GgUserData(title, message, qrdList)
            connector.operation(MessageSendOperation(testCheckObj)).singleOrError()
        } catch (e: JSONException) {
            Single.error(e)
        }
    }

    /**
     * Builds a length-prefixed payload: byte 0 is the name's UTF-8 byte count, byte 1 is the
     * English name's, and both byte runs follow back to back. For "Ab" and "Xyz" this gives 7
     * bytes: 2, 3, A, b, X, y, z. An empty string adds length 0 and no bytes. The counts are
     * bytes, not characters, and only their low 8 bits are kept, so a 300-byte name is recorded as
     * 44.
     */
    override fun setGgUserInfo(json: String): Single<Int> {
        return try {
            val obj = JSONObject(json)
            val name = obj.getString("name")
            val englishName = obj.getString("eorgName")
            val nameBytes = if (name.isNullOrEmpty()) null else name.toByteArray(StandardCharsets.UTF_8)
            val englishNameBytes =
                if (englishName.isNullOrEmpty()) null else englishName.toByteArray(StandardCharsets.UTF_8)
            val testPacketArray =
                ByteArray(2 + (nameBytes?.size ?: 0) + (englishNameBytes?.size ?: 0))
            // set name length
            testPacketArray[0] = (nameBytes?.size ?: 0).toByte()
            // set english name length
            testPacketArray[1] = (englishNameBytes?.size ?: 0).toByte()
            // set name bytes array
            if (nameBytes != null && nameBytes.isNotEmpty()) {
                System.arraycopy(nameBytes, 0, testPacketArray, 2, nameBytes.size)
            }

            // set english name bytes array
            if (englishNameBytes != null && englishNameBytes.isNotEmpty()) {
                // Starts right after the name bytes; with an empty name, that offset is 2.
                System.arraycopy(
                    englishNameBytes,
                    0,
                    testPacketArray,
                    2 + (nameBytes?.size ?: 0),
                    englishNameBytes.size
                )
            }
            // Pairs command 0x01 in group 0x08 with an expected 0x08/0x02 reply, whose first byte
            // is returned as a value from 0 to 255.
            connector.singleResponseOperation(
                FcProtocolPacket(0x08, 0x01, testPacketArray),
                FcProtocolPacket(0x08, 0x02)
            ).map(UnsignedByteMapper)
        } catch (e: JSONException) {
            Single.error(e)
        }
    }

    /**
     * When the check for 514 reports the feature as unsupported, returns the error before anything
     * is encoded. Otherwise the encoder's packets go out as one group, and ignoreElements passes
     * on only completion or error.
     */
    override fun setCricketLiveMatches(matches: List<FcCricketLiveMatch>?): Completable {
        if (isUnSupportFeature(configFeature.deviceInfo, 514)) {
            return unsupportedError("error(FcUnSupportFeatureException())")
        }
        return connector.operation(
            FcGroupNoResponseOperation(CricketLiveMatchEncoder(matches).buildPackets())
        ).ignoreElements()
    }

    override fun setCricketUpcomingMatches(matches: List<FcCricketUpcomingMatch>?): Completable {
        if (isUnSupportFeature(configFeature.deviceInfo, 514)) {
            return unsupportedError("error(FcUnSupportFeatureException())")
        }
        return connector.operation(
            FcGroupNoResponseOperation(CricketUpcomingMatchEncoder(matches).buildPackets())
        ).ignoreElements()
    }

    override fun setCricketMatchesResults(matches: List<FcCricketMatchResult>?): Completable {
        if (isUnSupportFeature(configFeature.deviceInfo, 514)) {
            return unsupportedError("error(FcUnSupportFeatureException())")
        }
        return connector.operation(
            FcGroupNoResponseOperation(CricketMatchResultEncoder(matches).buildPackets())
        ).ignoreElements()
    }

    override fun setCricketMatchesOrders(matchIds: List<Long>?): Completable {
        if (isUnSupportFeature(configFeature.deviceInfo, 514)) {
            return unsupportedError("error(FcUnSupportFeatureException())")
        }
        // A null list, or one shorter than two, fills the missing slots with 0; ids after index 1
        // are ignored.
        val order0 = matchIds?.getOrNull(0) ?: 0L
        val order1 = matchIds?.getOrNull(1) ?: 0L
        // Fixed 18-byte layout: first id in bytes 0-7, marker 0x01 at byte 8, second id in bytes
        // 9-16, marker 0x02 at byte 17.
        val data = ByteArray(18)

        // Only the first 8 bytes of long2Bytes are copied, so it must return at least 8.
        val order0Bytes = BytesUtil.long2Bytes(order0, true)
        data[0] = order0Bytes[0]
        data[1] = order0Bytes[1]
        data[2] = order0Bytes[2]
        data[3] = order0Bytes[3]
        data[4] = order0Bytes[4]
        data[5] = order0Bytes[5]
        data[6] = order0Bytes[6]
        data[7] = order0Bytes[7]
        data[8] = 0x01

        val order1Bytes = BytesUtil.long2Bytes(order1, true)
        data[9] = order1Bytes[0]
        data[10] = order1Bytes[1]
        data[11] = order1Bytes[2]
        data[12] = order1Bytes[3]
        data[13] = order1Bytes[4]
        data[14] = order1Bytes[5]
        data[15] = order1Bytes[6]
        data[16] = order1Bytes[7]
        data[17] = 0x02

        // 0xB8 is above the signed byte range, so it needs toByte to be passed as a byte; the same
        // holds for 0x8B, 0x8A and 0x8C below.
        return sendNoResponse(0x02, 0xB8.toByte(), data, connector)
    }

    override fun deleteNotification(dateType: Boolean, lastVersion: Int): Completable {
        return sendNoResponse(0x02, 0x8B.toByte(), byteArrayOf(), connector)
    }

    /**
     * require runs when this method is called, so a wrong length throws IllegalArgumentException
     * to the caller instead of arriving as a Completable error.
     */
    override fun setCustomAdvertising(values: ByteArray): Completable {
        require(values.size == 6) { "values must be length 6" }
        return sendNoResponse(0x02, 0x5D, values, connector)
    }

    override fun setVibration(enable: Boolean, duration: Int): Completable {
        return sendNoResponse(0x02, 0x8A.toByte(), byteArrayOf(), connector)
    }

    /**
     * Gated by the check for 512, then sent as a packet group in the same way as the cricket
     * lists.
     */
    override fun setPhotovoltaicStations(stations: List<FcPhotovoltaicStation>?): Completable {
        if (isUnSupportFeature(configFeature.deviceInfo, 512)) {
            return unsupportedError("error(FcUnSupportFeatureException())")
        }
        return connector.operation(
            FcGroupNoResponseOperation(PhotovoltaicStationEncoder(stations).buildPackets())
        ).ignoreElements()
    }

    /**
     * Sends a packet with no payload straight through the connector instead of through
     * sendNoResponse.
     */
    override fun dismissNotification(): Completable {
        return connector.noResponseOperation(
            FcProtocolPacket(0x02, 0x8C.toByte())
        )
    }
}
