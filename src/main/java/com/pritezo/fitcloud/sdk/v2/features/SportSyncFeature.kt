/*
 * Runs data sync and live sport and health sessions with a watch by sending protocol packets
 * through the connector, decoding the replies and reporting progress on a shared subject. syncData
 * chains an optional time set, a size request and an ECG-flag check, then runs one transfer per
 * data type in the order createSyncTypes builds. The transfer operations call back into
 * syncSizeListener, which turns byte counts into a percent of totalSize. The volatile syncing flag
 * is set on subscribe and cleared on complete, dispose or error, and while it is set the live ECG
 * and health streams fail with FcSyncBusyException.
 */
package com.pritezo.fitcloud.sdk.v2.features

import com.polidea.rxandroidble3.exceptions.BleDisconnectedException
import com.pritezo.fitcloud.sdk.base.ProcessVisibilityManager
import com.pritezo.fitcloud.sdk.connector.FcBaseConnector
import com.pritezo.fitcloud.sdk.connector.noResponseOperation
import com.pritezo.fitcloud.sdk.connector.singleResponseOperation
import com.pritezo.fitcloud.sdk.exception.FcFormatException
import com.pritezo.fitcloud.sdk.exception.FcSyncBusyException
import com.pritezo.fitcloud.sdk.exception.FcSyncStartFailedException
import com.pritezo.fitcloud.sdk.exception.FcUnSupportFeatureException
import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket
import com.pritezo.fitcloud.sdk.util.BytesUtil
import com.pritezo.fitcloud.sdk.v2.model.config.FcDeviceInfo
import com.pritezo.fitcloud.sdk.v2.model.config.isUnSupportFeature
import com.pritezo.fitcloud.sdk.v2.model.data.FcHealthDataResult
import com.pritezo.fitcloud.sdk.v2.model.data.FcSportRealTimeData
import com.pritezo.fitcloud.sdk.v2.model.data.FcSportRealTimeStatus
import com.pritezo.fitcloud.sdk.v2.model.data.FcSyncData
import com.pritezo.fitcloud.sdk.v2.operation.DataTransferOperation
import com.pritezo.fitcloud.sdk.v2.operation.EcgRealTimeOperation
import com.pritezo.fitcloud.sdk.v2.operation.HealthRealTimeOperation
import com.pritezo.fitcloud.sdk.v2.operation.RawDataSyncOperation
import com.pritezo.fitcloud.sdk.v2.operation.SetCurrentTimeOperation
import com.pritezo.fitcloud.sdk.v2.protocol.ProtocolCodec
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject
import timber.log.Timber
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.concurrent.atomic.AtomicInteger

/**
 * exitSleepEnabled decides whether syncData sends SetCurrentTimeOperation before asking for the
 * sync size.
 */
internal class SportSyncFeature(
    private val connector: FcBaseConnector,
    private val configFeature: FcConfigFeature,
    private val processVisibilityManager: ProcessVisibilityManager,
    private val exitSleepEnabled: Boolean
) : FcDataFeature {

    companion object {
        const val TAG = "Fc#Sync"
    }

    /**
     * Written only inside syncData's doOn callbacks and read by the busy guards. It is volatile so
     * a change made on an Rx thread is seen by callers on other threads.
     */
    @Volatile
    private var syncing: Boolean = false

    /**
     * Holds the total reported by requestSyncSize for the current sync, and is reset to 0 on
     * subscribe. While it is 0 the listener drops every progress report, so nothing divides by
     * zero.
     */
    @Volatile
    private var totalSize: Int = 0

    /**
     * Serialized so that onNext calls from the listener and the lifecycle callbacks never overlap.
     * Values are 0 at start, 0..100 for progress, 127 on completion, -1 on disconnect, -2 and -3
     * for ECG start failures, and -128 for any other stop. Being a PublishSubject, it replays
     * nothing to late subscribers.
     */
    private val syncState: Subject<Int> = PublishSubject.create<Int>().toSerialized()

    /**
     * Running sum of sizes reported in the current sync, reset to 0 on subscribe.
     */
    private val syncedCount = AtomicInteger(0)

    /**
     * 更新同步进度
     */
    private val syncSizeListener = object : SyncSizeListener {
        // Example: with totalSize 2000, reports of 500 and then 1000 give a count of 1500, which
        // emits 25 and then 75.
        override fun onSyncSizeAdded(size: Int) {
            val total = totalSize
            if (total <= 0) {
                Timber.tag(TAG).w("OnSyncSize Add:$size, but totalSize is 0")
                return
            }
            Timber.tag(TAG).d("OnSyncSize Add:$size")
            val syncedCount = syncedCount.addAndGet(size)
            // The count is converted to Float so the division doesn't truncate to 0. The result is
            // capped at 100 because the reported sizes can add up to more than the total.
            var percent = (syncedCount.toFloat() / total * 100).toInt()
            if (percent > 100) {
                percent = 100
            }
            syncState.onNext(percent)
        }
    }

    override fun isSyncing(): Boolean {
        return syncing
    }

    override fun observerSportRealTimeData(): Observable<FcSportRealTimeData> {
        // The instance check in the filter is what makes the cast in map safe.
        return connector.observerFcMessage()
            .filter { it.type == 10004 && it.data is FcSportRealTimeData }
            .map { it.data as FcSportRealTimeData }
    }

    override fun observerSportRealTimeStatus(): Observable<FcSportRealTimeStatus> {
        return connector.observerFcMessage()
            .filter { it.type == 10003 && it.data is FcSportRealTimeStatus }
            .map { it.data as FcSportRealTimeStatus }
    }

    override fun observerSyncState(): Observable<Int> {
        return syncState
    }

    override fun openEcgRealTimeData(): Observable<IntArray> {
        // The busy check runs when this method is called, not when the result is subscribed.
        return if (syncing) Observable.error(FcSyncBusyException())
        else connector.operation(EcgRealTimeOperation())
    }

    override fun openHealthRealTimeData(type: Int): Observable<FcHealthDataResult> {
        return openHealthRealTimeData(type, 2)
    }

    override fun openHealthRealTimeData(type: Int, count: Int): Observable<FcHealthDataResult> {
        return if (syncing) Observable.error(FcSyncBusyException())
        else {
            val deviceInfo = configFeature.deviceInfo
            // Clamps count into 1..255, so 0 becomes 1 and 300 becomes 255.
            val counterSafely = if (count < 1) 1 else if (count > 255) 255 else count
            connector.operation(HealthRealTimeOperation(type, counterSafely, deviceInfo))
        }
    }

    /**
     * 请求运动状态
     */
    override fun requestSportRealTimeStatus(): Single<FcSportRealTimeStatus> {
        // Feature 20 guards every live sport call; pause and resume inherit this check through
        // this method.
        if (configFeature.deviceInfo.isUnSupportFeature(20)) {
            return Single.error(FcUnSupportFeatureException())
        }
        // Sends command 0x48 and waits for the matching 0x49 reply.
        return connector.singleResponseOperation(
            FcProtocolPacket(5, 0x48),
            FcProtocolPacket(5, 0x49)
        ).map { packet ->
            val b = packet.keyData
            // Needs at least 8 bytes. The timestamp at offset 0 is decoded to milliseconds and
            // divided by 1000 to give the sportTimeId in seconds. Byte 6 is read unsigned (0..255)
            // as the status.
            if (b != null && b.size >= 8) {
                FcSportRealTimeStatus(
                    (ProtocolCodec.decodeTimestamp(b, 0, GregorianCalendar()) / 1000).toInt(),
                    b[6].toInt() and 0xFF
                )
            } else {
                throw FcFormatException(packet)
            }
        }
    }

    /**
     * 开始运动数据 传感器开关
     *
     * @param sportType 4, 8, 16 or 20
     */
    override fun startSportRealTime(sportTimeId: Int, sportType: Int): Completable {
        if (configFeature.deviceInfo.isUnSupportFeature(20)) {
            return Completable.error(FcUnSupportFeatureException())
        }
        // require throws IllegalArgumentException at call time, not as an error inside the
        // Completable.
        require(sportType == 4 || sportType == 8 || sportType == 16 || sportType == 20) { "sportType error" }
        // The third argument of this packet is 1 here, 0 in stop, 2 in pause and 3 in resume.
        return connector.noResponseOperation(ProtocolCodec.getSportRealTimeStatusPacket(sportTimeId, sportType, 1, 0))
    }

    /**
     * 停止运动数据 传感器开关
     */
    override fun stopSportRealTime(sportTimeId: Int): Completable {
        if (configFeature.deviceInfo.isUnSupportFeature(20)) {
            return Completable.error(FcUnSupportFeatureException())
        }
        return connector.noResponseOperation(ProtocolCodec.getSportRealTimeStatusPacket(sportTimeId, 0, 0, 0))
    }

    override fun pauseSportRealTime(sportTimeId: Int, steps: Int): Single<Boolean> {
        return pauseOrResumeSport(true, sportTimeId, steps)
    }

    override fun resumeSportRealTime(sportTimeId: Int, steps: Int): Single<Boolean> {
        return pauseOrResumeSport(false, sportTimeId, steps)
    }

    /**
     * Reads the device's current session first and sends the pause (2) or resume (3) packet only
     * if its id matches sportTimeId. A mismatch yields false and nothing is sent.
     */
    private fun pauseOrResumeSport(pause: Boolean, sportTimeId: Int, steps: Int): Single<Boolean> {
        return requestSportRealTimeStatus()
            .flatMap {
                if (it.sportTimeId == sportTimeId) {
                    val requestStatus = if (pause) {
                        ProtocolCodec.getSportRealTimeStatusPacket(sportTimeId, 0, 2, steps)
                    } else {
                        ProtocolCodec.getSportRealTimeStatusPacket(sportTimeId, 0, 3, steps)
                    }
                    // andThen emits true only after the packet is written, and any write error
                    // fails the Single.
                    return@flatMap connector.noResponseOperation(requestStatus).andThen(Single.just(true))
                } else {
                    return@flatMap Single.just(false)
                }
            }
    }

    override fun reportSportRealTimeData(
        sportTimeId: Int,
        distance: Float,
        calorie: Int,
        pace: Int,
        durationSecond: Int
    ): Completable {
        if (configFeature.deviceInfo.isUnSupportFeature(20)) {
            return Completable.error(FcUnSupportFeatureException())
        }
        // Builds a 20-byte body of five 4-byte fields: timestamp in seconds, distance times 100,
        // calorie, pace and duration. For example, a distance of 1.234 is sent as 123.
        val content = ByteArray(20)
        // sportTimeId * 1000L is computed as a Long, so large second values don't overflow Int.
        val timestampBytes = ProtocolCodec.encodeTimestampSecondLevel(sportTimeId * 1000L)
        System.arraycopy(timestampBytes, 0, content, 0, 4)
        val distanceBytes = BytesUtil.int2Bytes((distance * 100).toInt(), true)
        System.arraycopy(distanceBytes, 0, content, 4, 4)
        val calorieBytes = BytesUtil.int2Bytes(calorie, true)
        System.arraycopy(calorieBytes, 0, content, 8, 4)
        val sportStepBytes = BytesUtil.int2Bytes(pace, true)
        System.arraycopy(sportStepBytes, 0, content, 12, 4)
        val sportDurationBytes = BytesUtil.int2Bytes(durationSecond, true)
        System.arraycopy(sportDurationBytes, 0, content, 16, 4)
        return connector.noResponseOperation(FcProtocolPacket(5, 0x47, content))
    }

    override fun syncData(): Observable<FcSyncData> {
        // A fire-and-forget packet whose errors are swallowed. It is sent before the busy check,
        // so it also goes out when a sync is already running.
        if (willExitSleepMonitor()) {
            Timber.tag(TAG).d("syncData exit sleep")
            connector.noResponseOperation(FcProtocolPacket(2, 0x39)).onErrorComplete().subscribe()
        }
        if (syncing) {
            Timber.tag(TAG).d("syncData is syncing")
            return Observable.error(FcSyncBusyException())
        }
        val deviceInfo = configFeature.deviceInfo
        // A simulated device reports -128 and fails straight away, without ever setting syncing.
        if (deviceInfo.isSimulated) {
            Timber.tag(TAG).d("syncData deviceInfo error")
            syncState.onNext(-128)
            return Observable.error(IllegalStateException("deviceInfo is simulated"))
        }
        return exitSleepMode()
            .andThen(requestSyncSize())
            .flatMapObservable { size ->
                Timber.tag(TAG).d("Sync prepare total size:$size")
                // Set after doOnSubscribe has reset it to 0, so progress is counted only once the
                // real total is known.
                totalSize = size
                // The ECG check must pass before any type is transferred, and its error ends the
                // whole sync.
                checkEcgFlag(deviceInfo, size).andThen(createSyncTypes(deviceInfo, size))
            }
            .concatMapSingle { type ->
                val single: Single<out List<ByteArray?>> = if (type == 255) {
                    connector.singleResponseOperation(
                        FcProtocolPacket(5, 0x21),
                        FcProtocolPacket(5, 0x22)
                    ).map { packet ->
                        listOf(
                            packet.keyData,
                            BytesUtil.long2Bytes(System.currentTimeMillis(), true)
                        )
                    }
                } else {
                    val op =
                        if (type == 7) RawDataSyncOperation(syncSizeListener) else DataTransferOperation(type, syncSizeListener)
                    connector.operation(op).singleOrError()
                }
                single.map { bytes -> FcSyncData(type, bytes, deviceInfo) }
            }
            .doOnSubscribe {
                Timber.tag(TAG).d("syncData OnSubscribe")
                syncing = true
                totalSize = 0
                syncedCount.set(0)
                syncState.onNext(0)
            }
            .doOnComplete {
                Timber.tag(TAG).d("syncData OnComplete")
                syncing = false
                syncState.onNext(127)
            }
            .doOnDispose {
                Timber.tag(TAG).d("syncData OnDispose")
                syncing = false
                syncState.onNext(-128)
            }
            .doOnError { throwable ->
                Timber.tag(TAG).e(throwable, "syncData OnError")
                // Example: a device reply of 1 in checkEcgFlag becomes reason 1, which maps to -2
                // here. Reason 0, from unknown reply values, maps to -128.
                val errorCode = when (throwable) {
                    is BleDisconnectedException -> -1
                    is FcSyncStartFailedException -> when (throwable.reason) {
                        1 -> -2
                        2 -> -3
                        else -> -128
                    }
                    else -> -128
                }

                syncing = false
                syncState.onNext(errorCode)
            }
    }

    /**
     * A total of 0 gives only [255]. Otherwise types 1 and 2 always come first, then the supported
     * types, with 255 placed before 7. For example, a device with features 0, 5 and 22 gets 1, 2,
     * 3, 131, 255, 7. Type 10 (feature 24) is listed before 17 even though its number is lower.
     */
    private fun createSyncTypes(info: FcDeviceInfo, totalSize: Int): Observable<Int> {
        val syncTypeList = ArrayList<Int>(16)
        if (totalSize == 0) {
            syncTypeList.add(255)
        } else {
            syncTypeList.add(1)
            syncTypeList.add(2)
            // detail records of a type use the type code with bit 0x80 set
            val enhancedHealthData = info.isSupportFeature(22)
            if (info.isSupportFeature(0)) {
                syncTypeList.add(3)
                if (enhancedHealthData) {
                    syncTypeList.add(131)
                }
            }
            if (info.isSupportFeature(1)) {
                syncTypeList.add(4)
                if (enhancedHealthData) {
                    syncTypeList.add(132)
                }
            }
            if (info.isSupportFeature(2)) {
                syncTypeList.add(5)
                if (enhancedHealthData) {
                    syncTypeList.add(133)
                }
            }
            if (info.isSupportFeature(3)) {
                syncTypeList.add(6)
                if (enhancedHealthData) {
                    syncTypeList.add(134)
                }
            }
            if (info.isSupportFeature(6)) {
                syncTypeList.add(16)
            }
            if (info.isSupportFeature(24)) {
                syncTypeList.add(10)
            }
            if (info.isSupportFeature(10)) {
                syncTypeList.add(17)
                if (enhancedHealthData) {
                    syncTypeList.add(145)
                }
            }
            if (info.isSupportFeature(13)) {
                syncTypeList.add(18)
                if (enhancedHealthData) {
                    syncTypeList.add(146)
                }
            }
            if (info.isSupportFeature(14)) {
                syncTypeList.add(19)
            }
            syncTypeList.add(255)
            if (info.isSupportFeature(5)) {
                syncTypeList.add(7)
            }
        }
        return Observable.fromIterable<Int>(syncTypeList)
    }

    /**
     * Asks only when there is data to sync and the device has feature 5. Byte 0 of the reply
     * decides the result: 0 continues, 1 and 2 fail with that reason, and any other value fails
     * with reason 0.
     */
    private fun checkEcgFlag(info: FcDeviceInfo, totalSize: Int): Completable {
        if (totalSize != 0 && info.isSupportFeature(5)) {
            // 有心电标志位
            return connector.singleResponseOperation(
                FcProtocolPacket(2, 0x37),
                FcProtocolPacket(2, 0x38)
            ).flatMapCompletable { packet ->
                val keyData = packet.keyData
                // The reply needs 4 bytes even though only byte 0 is read.
                if (keyData == null || keyData.size < 4) {
                    throw FcFormatException(packet)
                }
                when (keyData[0].toInt() and 0xff) {
                    0 -> Completable.complete()
                    1 -> Completable.error(FcSyncStartFailedException(1))
                    2 -> Completable.error(FcSyncStartFailedException(2))
                    else -> Completable.error(FcSyncStartFailedException(0))
                }
            }
        }
        return Completable.complete()
    }

    /**
     * Errors from setting the time are swallowed, so a failure here never stops the sync.
     */
    private fun exitSleepMode(): Completable {
        return if (exitSleepEnabled) {
            connector.operation(SetCurrentTimeOperation())
                .ignoreElements()
                .onErrorComplete()
        } else {
            Completable.complete()
        }
    }

    private fun requestSyncSize(): Single<Int> {
        return connector.singleResponseOperation(
            FcProtocolPacket(5, 0x05),
            FcProtocolPacket(5, 0x06)
        ).map { packet ->
            val keyData = packet.keyData
            if (keyData == null || keyData.size < 4) {
                throw FcFormatException(packet)
            }
            // The first four bytes of the reply, read with the same flag used elsewhere in this
            // class, give the total for progress.
            BytesUtil.bytes2Int(keyData, 0, 4, true)
        }
    }

    /**
     * Counts minutes since midnight. The inclusive range 240..720 covers 04:00 to 12:00, so 12:00
     * (720) is true and 12:01 (721) is false.
     */
    private fun isExitSleepTime(): Boolean {
        val calendar = Calendar.getInstance()
        val min = calendar[Calendar.HOUR_OF_DAY] * 60 + calendar[Calendar.MINUTE]
        return min in 4 * 60..12 * 60
    }

    /**
     * syncData sends the exit-sleep packet only when the app is in the foreground and the time
     * falls in the morning window.
     */
    override fun willExitSleepMonitor(): Boolean {
        return processVisibilityManager.isForeground() && isExitSleepTime()
    }

    /**
     * Sync operations call this with the size of each chunk they receive. syncSizeListener is the
     * one implementation here.
     */
    interface SyncSizeListener {
        fun onSyncSizeAdded(size: Int)
    }
}
