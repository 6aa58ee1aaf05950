/*
 * Implements the device settings feature over one Bluetooth connector: each setter packs its
 * arguments into a command packet and sends it without waiting for a reply, and each request sends
 * a query packet and maps the single reply through a parser. Most methods first check a numbered
 * flag on configFeature.deviceInfo and return an error at call time when the device lacks it,
 * without touching the connector. Audio-device calls go to an AudioDeviceManager owned by this
 * class. The cached weather key is shared between setWeather, setWeatherException and the
 * connector state subscription, and release() must be called to stop that subscription and the
 * audio manager.
 */
package com.pritezo.fitcloud.sdk.v2.features

import android.bluetooth.BluetoothAdapter
import android.content.Context
import com.pritezo.fitcloud.sdk.adapter.FcGroupNoResponseOperation
import com.pritezo.fitcloud.sdk.base.InternalStorage
import com.pritezo.fitcloud.sdk.connector.FcBaseConnector
import com.pritezo.fitcloud.sdk.connector.FcConnectorState
import com.pritezo.fitcloud.sdk.connector.noResponseOperation
import com.pritezo.fitcloud.sdk.connector.singleResponseOperation
import com.pritezo.fitcloud.sdk.exception.FcUnSupportFeatureException
import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket
import com.pritezo.fitcloud.sdk.util.BytesUtil
import com.pritezo.fitcloud.sdk.v2.features.builtin.GpsHotStartFeature
import com.pritezo.fitcloud.sdk.v2.model.BaseConfig
import com.pritezo.fitcloud.sdk.v2.model.config.isUnSupportFeature
import com.pritezo.fitcloud.sdk.v2.model.data.FcGameData
import com.pritezo.fitcloud.sdk.v2.model.data.FcHealthDataResult
import com.pritezo.fitcloud.sdk.v2.model.settings.FcAlarm
import com.pritezo.fitcloud.sdk.v2.model.settings.FcBatteryStatus
import com.pritezo.fitcloud.sdk.v2.model.settings.FcContacts
import com.pritezo.fitcloud.sdk.v2.model.settings.FcGSensorData
import com.pritezo.fitcloud.sdk.v2.model.settings.FcHabit
import com.pritezo.fitcloud.sdk.v2.model.settings.FcMedal
import com.pritezo.fitcloud.sdk.v2.model.settings.FcMedalAndSupport
import com.pritezo.fitcloud.sdk.v2.model.settings.FcPowerSaveMode
import com.pritezo.fitcloud.sdk.v2.model.settings.FcSchedule
import com.pritezo.fitcloud.sdk.v2.model.settings.FcUiInfo
import com.pritezo.fitcloud.sdk.v2.model.settings.FcWeatherForecast
import com.pritezo.fitcloud.sdk.v2.model.settings.FcWeatherToday
import com.pritezo.fitcloud.sdk.v2.model.settings.dial.FcDialPushInfo
import com.pritezo.fitcloud.sdk.v2.model.settings.dial.FcLcdShape
import com.pritezo.fitcloud.sdk.v2.model.settings.game.FcGameRankingTrend
import com.pritezo.fitcloud.sdk.v2.model.settings.game.FcGameSpace
import com.pritezo.fitcloud.sdk.v2.model.settings.sport.FcSportSpace
import com.pritezo.fitcloud.sdk.v2.model.special.FcExerciseGoal
import com.pritezo.fitcloud.sdk.v2.operation.ContactsOperation
import com.pritezo.fitcloud.sdk.v2.operation.GSensorStartOperation
import com.pritezo.fitcloud.sdk.v2.operation.HabitListOperation
import com.pritezo.fitcloud.sdk.v2.operation.SetCurrentTimeOperation
import com.pritezo.fitcloud.sdk.v2.operation.SetTimeOperation
import com.pritezo.fitcloud.sdk.v2.protocol.ProtocolCodec
import com.pritezo.fitcloud.sdk.v2.utils.Optional
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import kotlin.math.ceil

/**
 * context, adapter and internalStorage are not kept as fields; they are only handed to the
 * AudioDeviceManager created below.
 */
internal class DeviceSettingsFeature(
    private val connector: FcBaseConnector,
    private val configFeature: FcConfigFeature,
    context: Context,
    adapter: BluetoothAdapter?,
    internalStorage: InternalStorage,
    private val gpsHotStartProvider: GpsHotStartFeature?
) : FcSettingsFeature, Releasable {

    companion object {
        const val TAG = "Fc#Settings"
    }

    /**
     * Owned by this instance and released in release(); every audio-device method delegates to it.
     */
    private val audioDeviceManager = AudioDeviceManager(connector, configFeature, context, adapter, internalStorage.sharedPreferences)

    /**
     * Key of the last weather packet the device accepted, or null when nothing is cached. It is
     * marked volatile because it is written from the connector state callback and from Completable
     * completion callbacks, which may run on different threads.
     */
    @Volatile
    private var keyData: ByteArray? = null

    /**
     * Subscribed as soon as the object is built, so keyData is cleared on each reconnection and
     * the first setWeather after it is always sent. The subscription lives until release().
     */
    private val stateSubscription: Disposable = connector.observerState()
        .subscribe { state ->
            if (state == FcConnectorState.CONNECTED) {
                // The device may have lost its weather while disconnected, so the cache must not
                // suppress the next send.
                keyData = null
            }
        }

    /**
     * Must be called once the feature is no longer used; otherwise the state subscription keeps
     * this object reachable from the connector.
     */
    override fun release() {
        stateSubscription.dispose()
        audioDeviceManager.release()
    }

    override fun setAliAgentData(data: ByteArray): Completable {
        // The flag is read when the method is called, not when the Completable is subscribed, so
        // an unsupported device gets an error Completable and no packet is built.
        if (configFeature.deviceInfo.isUnSupportFeature(299)) {
            return Completable.error(FcUnSupportFeatureException())
        }
        // Split the data into packets of at most 381 bytes, each with a 6-byte header
        val maxLimitLength = ceil(data.size / 381F).toInt()
        val list = ArrayList<FcProtocolPacket>(maxLimitLength)
        for (i in 0 until maxLimitLength) {
            // Only the last packet carries the remainder; every earlier one is full.
            val length =
                if (i == maxLimitLength - 1) data.size - i * 381 else 381
            val bytes = ByteArray(6 + length)
            // Header layout: packet count, packet index, total size (high byte, low byte), this
            // packet's length (high byte, low byte). For the 800-byte example, packet 2 has the
            // header 3, 2, 0x03, 0x20, 0x00, 0x26. The count and the index each take a single
            // byte.
            bytes[0] = maxLimitLength.toByte()
            bytes[1] = i.toByte()
            bytes[2] = ((data.size shr 8) and 0xff).toByte()
            bytes[3] = (data.size and 0xff).toByte()
            bytes[4] = ((length shr 8) and 0xff).toByte()
            bytes[5] = (length and 0xff).toByte()
            System.arraycopy(data, i * 381, bytes, 6, length)
            list.add(FcProtocolPacket(2, -99, bytes))
        }
        // All packets go in one group operation, and its emissions are ignored, so the caller only
        // sees completion or error.
        return connector.operation(FcGroupNoResponseOperation(list)).ignoreElements()
    }

    override fun observerAliAgentData(): Observable<ByteArray> {
        // Listens to every incoming protocol packet, keeps those accepted by Cmd2Key98Matcher and
        // lets PacketKeyDataObservable turn them into byte arrays. Nothing is sent to the device.
        return PacketKeyDataObservable(
            connector.observerProtocolPacket()
                .filter(Cmd2Key98Matcher)
        )
    }

    override fun setAllowDeviceModifySchedule(allow: Boolean): Completable {
        // Uses the same flag 282 as setSchedules and requestSchedules.
        if (configFeature.deviceInfo.isUnSupportFeature(282)) {
            return Completable.error(FcUnSupportFeatureException())
        }
        // The payload is one byte: 1 to allow, 0 to forbid.
        return connector.noResponseOperation(FcProtocolPacket(0x02, 0x71, if (allow) byteArrayOf(1) else byteArrayOf(0)))
    }

    override fun setAudioDeviceAutoBond(autoBond: Boolean) {
        // Only updates the manager's setting; nothing is sent here.
        audioDeviceManager.autoBond = autoBond
    }

    override fun isAudioDeviceAutoBond(): Boolean {
        return audioDeviceManager.autoBond
    }

    override fun observerAudioDeviceAddress(): Observable<Optional<String>> {
        return audioDeviceManager.observerAudioDeviceAddress()
    }

    override fun getAudioDeviceAddress(): String? {
        return audioDeviceManager.getAudioDeviceAddress()
    }

    override fun unbindAudioDevice(): Completable {
        // Passes the manager's current address back to setAudioDeviceAddress. What that does is
        // decided inside AudioDeviceManager.
        return audioDeviceManager.setAudioDeviceAddress(audioDeviceManager.getAudioDeviceAddress())
    }

    override fun isAudioDeviceSupport(): Boolean {
        return audioDeviceManager.isAudioDeviceSupport()
    }

    override fun observerAudioDeviceSupport(): Observable<Boolean> {
        return audioDeviceManager.observerAudioDeviceSupport()
    }

    override fun openGSensorData(): Observable<FcGSensorData> {
        // The operation's emissions are returned unchanged, so the stream lasts as long as the
        // operation keeps emitting.
        return connector.operation(GSensorStartOperation())
    }

    override fun setContacts(contacts: List<FcContacts>?): Completable {
        if (configFeature.deviceInfo.isUnSupportFeature(271)) {
            return Completable.error(FcUnSupportFeatureException())
        }
        // ProtocolCodec turns the list into a list of packets, which are sent as one group. A null
        // list is handed to the codec as is.
        return connector.operation(FcGroupNoResponseOperation(ProtocolCodec.encodeContacts(contacts))).ignoreElements()
    }

    override fun setCustomLabels(labels: List<String>?): Completable {
        if (configFeature.deviceInfo.isUnSupportFeature(300)) {
            return Completable.error(FcUnSupportFeatureException())
        }
        // Each of the first three labels becomes its byte encoding. Missing or null labels count
        // as zero length, and extra labels past the third are ignored.
        val bytes1 = labels?.getOrNull(0)?.toByteArray()
        // Each label is cut to its first 64 bytes, so every length fits in one byte.
        val length1 = (bytes1?.size ?: 0).coerceAtMost(64)
        val bytes2 = labels?.getOrNull(1)?.toByteArray()
        val length2 = (bytes2?.size ?: 0).coerceAtMost(64)
        val bytes3 = labels?.getOrNull(2)?.toByteArray()
        val length3 = (bytes3?.size ?: 0).coerceAtMost(64)
        // Layout: length, bytes, length, bytes, length, bytes. Example: "Run" and "Yoga" give
        // 1+3+1+4+1+0 = 10 bytes: 3, R, u, n, 4, Y, o, g, a, 0.
        val data = ByteArray(1 + length1 + 1 + length2 + 1 + length3)
        var index = 0
        data[index++] = length1.toByte()
        if (bytes1 != null && length1 > 0) {
            System.arraycopy(bytes1, 0, data, index, length1)
            index += length1
        }
        data[index++] = length2.toByte()
        if (bytes2 != null && length2 > 0) {
            System.arraycopy(bytes2, 0, data, index, length2)
            index += length2
        }
        data[index++] = length3.toByte()
        if (bytes3 != null && length3 > 0) {
            // No index update after the third label, because nothing follows it.
            System.arraycopy(bytes3, 0, data, index, length3)
        }
        return connector.noResponseOperation(FcProtocolPacket(2, -97, data))
    }

    override fun setDialComponent(code: Int, content: ByteArray?): Completable {
        if (configFeature.deviceInfo.isUnSupportFeature(285)) {
            return Completable.error(FcUnSupportFeatureException())
        }
        // With no content the payload is just the code byte. Otherwise it is code, content length
        // in one byte, then the content.
        val data = if (content == null || content.isEmpty()) {
            byteArrayOf(code.toByte())
        } else {
            ByteArray(1 + 1 + content.size)
                .also {
                    it[0] = code.toByte()
                    it[1] = content.size.toByte()
                    System.arraycopy(content, 0, it, 2, content.size)
                }
        }
        return connector.noResponseOperation(FcProtocolPacket(2, 112, data))
    }

    override fun setExerciseGoal(step: Int, distance: Int, calorie: Int): Completable {
        // Each value is converted with BytesUtil.int2Bytes using the same flag, and its first four
        // bytes are placed at offsets 0, 4 and 8 of a 12-byte payload.
        val stepBytes = BytesUtil.int2Bytes(step, true)
        val distanceBytes = BytesUtil.int2Bytes(distance, true)
        val caloriesBytes = BytesUtil.int2Bytes(calorie, true)
        val bytes = ByteArray(12)
        System.arraycopy(stepBytes, 0, bytes, 0, 4)
        System.arraycopy(distanceBytes, 0, bytes, 4, 4)
        System.arraycopy(caloriesBytes, 0, bytes, 8, 4)
        return connector.noResponseOperation(FcProtocolPacket(2, 0x06, bytes))
    }

    override fun setExerciseGoal(goal: FcExerciseGoal): Completable {
        // The encoding of the goal object is left entirely to ProtocolCodec.
        return connector.noResponseOperation(ProtocolCodec.encodeExerciseGoal(goal))
    }

    override fun setGameRankingTrends(trends: List<FcGameRankingTrend>): Completable {
        if (configFeature.deviceInfo.isUnSupportFeature(14)) {
            return Completable.error(FcUnSupportFeatureException())
        }
        // This check runs after the feature check, so an unsupported device gets the error
        // Completable even for a longer list. A supported device with more than 60 items throws
        // IllegalArgumentException straight away.
        require(trends.size <= 60) { "list size must<=60" }
        // One count byte plus four bytes per trend. At the 60-item limit that is 241 bytes, and
        // the count still fits in one byte.
        val data = ByteArray(1 + trends.size * 4)
        data[0] = trends.size.toByte()
        for (i in trends.indices) {
            val index = 1 + i * 4
            // Each entry is gameType as two bytes (high byte first), then one byte for ranking and
            // one for trend. Only the low byte of ranking and of trend is kept.
            data[index + 0] = ((trends[i].gameType shr 8) and 0xff).toByte()
            data[index + 1] = (trends[i].gameType and 0xff).toByte()
            data[index + 2] = trends[i].ranking.toByte()
            data[index + 3] = trends[i].trend.toByte()
        }
        return connector.noResponseOperation(FcProtocolPacket(2, -113, data))
    }

    override fun setHabits(habits: List<FcHabit>?): Completable {
        if (configFeature.deviceInfo.isUnSupportFeature(296)) {
            return Completable.error(FcUnSupportFeatureException())
        }
        // Flag 519 selects the habit encoding. requestHabits passes the same flag to
        // HabitListOperation, so writing and reading use the same format.
        val supportFeature =
            configFeature.deviceInfo.isSupportFeature(519)

        return connector.operation(FcGroupNoResponseOperation(ProtocolCodec.encodeHabits(habits, supportFeature))).ignoreElements()
    }

    override fun setMedals(medals: List<FcMedal>?): Completable {
        if (configFeature.deviceInfo.isUnSupportFeature(517)) {
            return Completable.error(FcUnSupportFeatureException())
        }
        // A null list is sent as a single zero count byte.
        val length = medals?.size ?: 0
        val data = ByteArray(1 + length * 6)
        data[0] = length.toByte()
        medals?.forEachIndexed { index, medal ->
            val itemStartIndex = 1 + 6 * index
            data[itemStartIndex] = medal.type.toByte()
            data[itemStartIndex + 1] = medal.number.toByte()
            val ts = ProtocolCodec.encodeTimestamp(medal.timestamp)
            data[itemStartIndex + 2] = ts[0]
            data[itemStartIndex + 3] = ts[1]
            data[itemStartIndex + 4] = ts[2]
            data[itemStartIndex + 5] = ts[3]
        }
        return connector.noResponseOperation(FcProtocolPacket(2, -69, data))
    }

    override fun setPowerSaveMode(mode: FcPowerSaveMode): Completable {
        if (configFeature.deviceInfo.isUnSupportFeature(302)) {
            return Completable.error(FcUnSupportFeatureException())
        }
        // Devices with flag 303 also take the time window. Without it only the on/off byte is sent
        // and start and end are dropped.
        val data = if (configFeature.deviceInfo.isSupportFeature(303)) {
            ByteArray(5).apply {
                this[0] = if (mode.isEnabled) 1 else 0
                val start = BaseConfig.encodeTime(mode.start)
                // BaseConfig.encodeTime values are written as two bytes each, high byte first:
                // start at offsets 1 and 2, end at offsets 3 and 4.
                this[1] = ((start shr 8) and 0xff).toByte()
                this[2] = (start and 0xff).toByte()
                val end = BaseConfig.encodeTime(mode.end)
                this[3] = ((end shr 8) and 0xff).toByte()
                this[4] = (end and 0xff).toByte()
            }
        } else {
            byteArrayOf(if (mode.isEnabled) 1 else 0)
        }
        return connector.noResponseOperation(FcProtocolPacket(2, -87, data))
    }

    override fun setQrCode(codeType: Int, content: String): Completable {
        // Code types 0x80, 0x90 and 0x91 allow 347 content bytes; every other type allows 274.
        val maxLimitLength = when (codeType) {
            0x80, 0x90, 0x91 -> {
                347
            }
            else -> {
                274
            }
        }
        val bytes = content.toByteArray()
        // The limit applies to the encoded bytes, not to the number of characters. Going over it
        // returns an error Completable instead of throwing. This method does not check any feature
        // flag.
        if (bytes.size > maxLimitLength) {
            return Completable.error(IllegalArgumentException("Code length exceeds the limit of $maxLimitLength"))
        }
        // Payload: type byte, content length as two bytes (high byte first), then the content.
        // Example: 300 bytes with type 0x80 gives a 303-byte payload starting 0x80, 0x01, 0x2C.
        val data = ByteArray(1 + 2 + bytes.size)
        data[0] = codeType.toByte()
        data[1] = ((bytes.size shr 8) and 0xff).toByte()
        data[2] = (bytes.size and 0xff).toByte()
        System.arraycopy(bytes, 0, data, 3, bytes.size)
        return connector.noResponseOperation(FcProtocolPacket(2, -123, data))
    }

    override fun setSchedules(schedules: List<FcSchedule>?): Completable {
        if (configFeature.deviceInfo.isUnSupportFeature(282)) {
            return Completable.error(FcUnSupportFeatureException())
        }
        // ProtocolCodec builds a single packet for the whole list, so it is sent as one
        // no-response command and not as a group.
        return connector.noResponseOperation(ProtocolCodec.encodeSchedules(schedules))
    }

    override fun setTime(): Completable {
        // The time values are produced inside SetCurrentTimeOperation. Only completion or error
        // reaches the caller.
        return connector.operation(SetCurrentTimeOperation()).ignoreElements()
    }

    override fun setTime(year: Int, month: Int, day: Int, hour: Int, minute: Int, second: Int): Completable {
        return connector.operation(SetTimeOperation(year, month, day, hour, minute, second)).ignoreElements()
    }

    override fun setLanguage(language: Byte): Completable {
        // The language byte is followed by three zero bytes.
        return connector.noResponseOperation(FcProtocolPacket(0x02, 0x3A, byteArrayOf(language, 0, 0, 0)))
    }

    override fun setWeather(city: String, updateTime: Long, weatherToday: FcWeatherToday, forecasts: List<FcWeatherForecast>?): Completable {
        val deviceInfo = configFeature.deviceInfo
        if (deviceInfo.isUnSupportFeature(4)) {
            return Completable.error(FcUnSupportFeatureException())
        }
        // Flag 276 is passed to the codec as its last argument and changes how the weather packet
        // is encoded.
        val packet = ProtocolCodec.encodeWeather(
            city,
            updateTime,
            weatherToday,
            forecasts,
            deviceInfo.isSupportFeature(276)
        )
        // Skip sending when the weather data has not changed since the last successful send
        return if (packet.keyData.contentEquals(keyData)) {
            Completable.complete()
        } else {
            connector.noResponseOperation(packet)
                .doOnComplete { keyData = packet.keyData }
        }
    }

    override fun setWeatherException(code: Int): Completable {
        if (configFeature.deviceInfo.isUnSupportFeature(279)) {
            return Completable.error(FcUnSupportFeatureException())
        }
        return connector.noResponseOperation(FcProtocolPacket(2, 0x67, byteArrayOf(code.toByte())))
            .doOnComplete { keyData = null }
    }

    override fun requestSupportQrCodes(): Single<List<Int>> {
        val deviceInfo = configFeature.deviceInfo
        // A simulated device always reports no QR code types and is never queried.
        if (deviceInfo.isSimulated) {
            return Single.just(emptyList())
        }
        // Devices with flag 301 report their own list. Otherwise the list is built from the
        // separate flags below, in the order they are checked.
        return if (deviceInfo.isSupportFeature(301)) {
            connector.singleResponseOperation(FcProtocolPacket(2, -96), FcProtocolPacket(2, -95))
                .map(SupportedFeatureListParser(deviceInfo))
        } else {
            // Example: a device with only flags 291 and 295 gets the list 1, 2, 3, 4, 0x80. A
            // device with none of the flags gets an empty list.
            val list: MutableList<Int> = ArrayList()
            if (deviceInfo.isSupportFeature(291)) {
                list.add(1)
                list.add(2)
                list.add(3)
                list.add(4)
            }
            if (deviceInfo.isSupportFeature(292)) {
                list.add(0x21)
                list.add(0x22)
                list.add(0x23)
                list.add(0x24)
                list.add(0x25)
                list.add(0x26)
                list.add(0x27)
                list.add(0x28)
                list.add(0x29)
                list.add(0x2A)
                list.add(0x2B)
            }
            if (deviceInfo.isSupportFeature(297)) {
                list.add(5)
                list.add(6)
                list.add(7)
                list.add(8)
                list.add(0x2C)
                list.add(0x2D)
                list.add(0x2E)
            }
            if (deviceInfo.isSupportFeature(295)) {
                list.add(0x80)
            }
            if (deviceInfo.isSupportFeature(513)) {
                list.add(0x90)
                list.add(0x91)
            }
            Single.just(list)
        }
    }

    override fun requestSupportScheduleTypes(): Single<List<Int>> {
        // Without flag 518 the device is assumed to support the twelve types 0 to 11.
        return if (configFeature.deviceInfo.isSupportFeature(518)) {
            connector.singleResponseOperation(FcProtocolPacket(2, -68), FcProtocolPacket(2, -67))
                .map(ByteListParser)
        } else {
            Single.just(listOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11))
        }
    }

    override fun requestAlarms(): Single<List<FcAlarm>> {
        return connector.singleResponseOperation(FcProtocolPacket(2, 3), FcProtocolPacket(2, 4))
            .map(AlarmListParser)
    }

    override fun requestBattery(): Single<FcBatteryStatus> {
        return connector.singleResponseOperation(FcProtocolPacket(2, 0x1B), FcProtocolPacket(2, 0x1C))
            .map(BatteryStatusParser)
    }

    override fun requestContacts(): Single<List<FcContacts>> {
        return if (configFeature.deviceInfo.isUnSupportFeature(271)) {
            Single.error(FcUnSupportFeatureException())
        } else {
            // singleOrError fails if ContactsOperation completes without an item or emits more
            // than one.
            connector.operation(ContactsOperation()).singleOrError()
        }
    }

    override fun requestDialPushInfo(): Single<FcDialPushInfo> {
        val deviceInfo = configFeature.deviceInfo
        if (deviceInfo.isUnSupportFeature(263)) {
            return Single.error(FcUnSupportFeatureException())
        }
        // The dial info reply is fetched first. Only then is the LCD shape requested, as a second,
        // separate exchange.
        return connector.singleResponseOperation(FcProtocolPacket(2, 0x52), FcProtocolPacket(2, 0x53))
            .flatMap { packet ->
                requestLcdShape()
                    .map { lcdShape ->
                        ProtocolCodec.decodeDialPushInfo(packet, lcdShape, deviceInfo)
                    }
                    .onErrorReturn {
                        // Any failure of the shape request, including the unsupported error for
                        // flag 290, is replaced by decoding with a null shape. The dial info is
                        // still returned.
                        ProtocolCodec.decodeDialPushInfo(packet, null, deviceInfo)
                    }
            }
    }

    override fun requestEnterDfu(): Single<Int> {
        // This is the only request here in command group 1. It checks no feature flag and returns
        // the value FlagValueParser reads from the reply.
        return connector.singleResponseOperation(FcProtocolPacket(1, 1), FcProtocolPacket(1, 2))
            .map(FlagValueParser)
    }

    override fun requestExerciseGoal(): Single<FcExerciseGoal> {
        return connector.singleResponseOperation(FcProtocolPacket(2, -103), FcProtocolPacket(2, -102))
            .map(ExerciseGoalParser)
    }

    override fun requestGamePushInfo(): Single<List<FcGameSpace>> {
        if (configFeature.deviceInfo.isUnSupportFeature(287)) {
            return Single.error(FcUnSupportFeatureException())
        }
        return connector.singleResponseOperation(FcProtocolPacket(2, 0x76), FcProtocolPacket(2, 0x77))
            .map(GameSpaceListParser)
    }

    override fun requestHabits(): Single<List<FcHabit>> {
        return if (configFeature.deviceInfo.isUnSupportFeature(296)) {
            Single.error(FcUnSupportFeatureException())
        } else {
            connector.operation(HabitListOperation(configFeature.deviceInfo.isSupportFeature(519)))
                .singleOrError()
        }
    }

    override fun requestHighestGameRecords(type: Int): Single<List<FcGameData>> {
        if (configFeature.deviceInfo.isUnSupportFeature(14)) {
            return Single.error(FcUnSupportFeatureException())
        }
        // With flag 293 the type is sent in the query. Without it a different query with no
        // payload is sent, and the type is only passed to GameDataTypeFilterParser when the reply
        // is parsed.
        return if (configFeature.deviceInfo.isSupportFeature(293)) {
            connector.singleResponseOperation(
                FcProtocolPacket(2, -112, byteArrayOf(type.toByte())),
                FcProtocolPacket(2, -111)
            )
                .map(GameDataListParser)
        } else {
            connector.singleResponseOperation(FcProtocolPacket(2, 0x74), FcProtocolPacket(2, 0x75))
                .map(GameDataTypeFilterParser(type))
        }
    }

    override fun requestLanguage(): Single<Byte> {
        return connector.singleResponseOperation(FcProtocolPacket(2, -91), FcProtocolPacket(2, -90))
            .map(FirstByteParser)
    }

    override fun requestLatestHealthData(): Single<FcHealthDataResult> {
        if (configFeature.deviceInfo.isUnSupportFeature(265)) {
            return Single.error(FcUnSupportFeatureException())
        }
        return connector.singleResponseOperation(FcProtocolPacket(5, 0x42), FcProtocolPacket(5, 0x43))
            .map { ProtocolCodec.decodeLatestHealthData(it, configFeature.deviceInfo) }
    }

    override fun requestLcdShape(): Single<FcLcdShape> {
        if (configFeature.deviceInfo.isUnSupportFeature(290)) {
            return Single.error(FcUnSupportFeatureException())
        }
        return connector.singleResponseOperation(FcProtocolPacket(2, 0x7D), FcProtocolPacket(2, 0x7E))
            .map(LcdShapeParser)
    }

    override fun requestMedals(): Single<FcMedalAndSupport> {
        if (configFeature.deviceInfo.isUnSupportFeature(517)) {
            return Single.error(FcUnSupportFeatureException())
        }
        return connector.singleResponseOperation(FcProtocolPacket(2, -71), FcProtocolPacket(2, -70))
            .map(MedalAndSupportParser)
    }

    override fun requestPowerSaveMode(): Single<FcPowerSaveMode> {
        if (configFeature.deviceInfo.isUnSupportFeature(302)) {
            return Single.error(FcUnSupportFeatureException())
        }
        return connector.singleResponseOperation(FcProtocolPacket(2, -89), FcProtocolPacket(2, -88))
            .map(PowerSaveModeParser)
    }

    override fun requestSchedules(): Single<List<FcSchedule>> {
        if (configFeature.deviceInfo.isUnSupportFeature(282)) {
            return Single.error(FcUnSupportFeatureException())
        }
        return connector.singleResponseOperation(FcProtocolPacket(2, 0x6B), FcProtocolPacket(2, 0x6C))
            .map(ScheduleListParser)
    }

    override fun requestSportPushInfo(): Single<List<FcSportSpace>> {
        if (configFeature.deviceInfo.isUnSupportFeature(19)) {
            return Single.error(FcUnSupportFeatureException())
        }
        return connector.singleResponseOperation(FcProtocolPacket(2, -126), FcProtocolPacket(2, -125))
            .map(SportSpaceListParser)
    }

    override fun requestSupportGameTypes(): Single<IntArray> {
        if (configFeature.deviceInfo.isUnSupportFeature(14)) {
            return Single.error(FcUnSupportFeatureException())
        }
        return connector.singleResponseOperation(FcProtocolPacket(2, 0x72), FcProtocolPacket(2, 0x73))
            .map(IntArrayParser)
    }

    override fun requestSupportSportUiTypes(): Single<IntArray> {
        if (configFeature.deviceInfo.isUnSupportFeature(19)) {
            return Single.error(FcUnSupportFeatureException())
        }
        // -0x80 and -0x7F are the byte values -128 and -127.
        return connector.singleResponseOperation(FcProtocolPacket(2, -0x80), FcProtocolPacket(2, -0x7F))
            .map { PacketIntArrayParser(it) }
    }

    override fun requestUiInfo(): Single<FcUiInfo> {
        return connector.singleResponseOperation(FcProtocolPacket(2, 0x43), FcProtocolPacket(2, 0x44))
            .map { PacketUiInfoParser(it) }
    }

    override fun setAlarms(alarms: List<FcAlarm>?): Completable {
        // No feature check; a null list is passed straight to ProtocolCodec.encodeAlarms.
        return connector.noResponseOperation(ProtocolCodec.encodeAlarms(alarms))
    }

    override fun observerGpsHotStartUpdateState(): Observable<Int> {
        // A missing provider throws NullPointerException at call time instead of returning an
        // error Observable.
        val provider = gpsHotStartProvider ?: throw NullPointerException("Not settings FcBuiltInFeatures.gpsHotStartProvider")
        return provider.observeState()
    }

    override fun updateGpsHotStart(updateWithHighLevel: Boolean): Completable {
        // Same check as observerGpsHotStartUpdateState; the update itself is done by the provider.
        val provider = gpsHotStartProvider ?: throw NullPointerException("Not settings FcBuiltInFeatures.gpsHotStartProvider")
        return provider.update(updateWithHighLevel)
    }

    override fun deviceReset(): Completable {
        // Reset, shutdown and reboot use the consecutive commands 0x40, 0x41 and 0x42, have no
        // payload and do not wait for a reply.
        return connector.noResponseOperation(FcProtocolPacket(2, 0x40))
    }

    override fun deviceShutdown(): Completable {
        return connector.noResponseOperation(FcProtocolPacket(2, 0x41))
    }

    override fun deviceReboot(): Completable {
        return connector.noResponseOperation(FcProtocolPacket(2, 0x42))
    }

    override fun setLockGame(locked: Boolean, password: ByteArray, start: Int, end: Int): Single<Boolean> {
        // The password length is checked before the feature flag, so a wrong length throws
        // IllegalArgumentException even on an unsupported device.
        require(password.size == 6) { "password must be length 6" }
        if (configFeature.deviceInfo.isUnSupportFeature(14)) {
            return Single.error(FcUnSupportFeatureException())
        }
        // Eleven bytes: lock flag, six password bytes, then start and end as two bytes each, high
        // byte first. Only the low 16 bits of start and end are kept.
        val bytes = ByteArray(11)
        bytes[0] = if (locked) 1 else 0
        System.arraycopy(password, 0, bytes, 1, 6)
        bytes[7] = ((start shr 8) and 0xff).toByte()
        bytes[8] = (start and 0xff).toByte()
        bytes[9] = ((end shr 8) and 0xff).toByte()
        bytes[10] = (end and 0xff).toByte()
        return connector.singleResponseOperation(FcProtocolPacket(2, -115, bytes), FcProtocolPacket(2, -114))
            .map(LockGameResultParser)
    }

    override fun setLockScreen(locked: Boolean, password: ByteArray): Single<Boolean> {
        require(password.size == 6) { "password must be length 6" }
        if (configFeature.deviceInfo.isUnSupportFeature(280)) {
            return Single.error(FcUnSupportFeatureException())
        }
        // Seven bytes: lock flag followed by the six password bytes. The device's reply is turned
        // into a Boolean by LockScreenResultParser.
        val bytes = ByteArray(6 + 1)
        bytes[0] = if (locked) 1 else 0
        System.arraycopy(password, 0, bytes, 1, 6)
        return connector.singleResponseOperation(FcProtocolPacket(2, 0x68, bytes), FcProtocolPacket(2, 0x69))
            .map(LockScreenResultParser)
    }

    override fun unbindUser(): Single<Boolean> {
        // The only command here in group 3. It checks no feature flag, and PacketFlagParser turns
        // the reply into the returned Boolean.
        return connector.singleResponseOperation(FcProtocolPacket(3, 21), FcProtocolPacket(3, 22))
            .map { PacketFlagParser(it) }
    }
}
