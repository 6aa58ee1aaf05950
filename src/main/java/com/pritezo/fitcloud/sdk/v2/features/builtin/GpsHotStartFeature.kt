package com.pritezo.fitcloud.sdk.v2.features.builtin

import com.pritezo.fitcloud.sdk.util.isNullOrEmpty
import android.app.Application
import android.content.SharedPreferences
import android.net.Uri
import android.os.Environment
import com.polidea.rxandroidble3.exceptions.BleDisconnectedException
import com.pritezo.fitcloud.sdk.base.InternalStorage
import com.pritezo.fitcloud.sdk.connector.FcBaseConnector
import com.pritezo.fitcloud.sdk.connector.singleResponseOperation
import com.pritezo.fitcloud.sdk.exception.FcFormatException
import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket
import com.pritezo.fitcloud.sdk.util.BytesUtil
import com.pritezo.fitcloud.sdk.util.download.FileDownloader
import com.pritezo.fitcloud.sdk.util.mapError
import com.pritezo.fitcloud.sdk.v2.FcConnector
import com.pritezo.fitcloud.sdk.v2.dfu.FcDfuManager
import com.pritezo.fitcloud.sdk.v2.exception.FcGpsHotStartException
import com.pritezo.fitcloud.sdk.v2.features.FcGpsHotStartProvider
import com.pritezo.fitcloud.sdk.v2.features.PacketOperations
import com.pritezo.fitcloud.sdk.v2.features.Releasable
import com.pritezo.fitcloud.sdk.v2.features.observerFcMessage
import com.pritezo.fitcloud.sdk.v2.model.config.isUnSupportFeature
import com.pritezo.fitcloud.sdk.v2.utils.DfuFileHelper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.io.File
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import timber.log.Timber

/**
 * Gps Hot Start feature
 *
 * @param application
 * @param baseConnector
 * @param connector
 * @param internalStorage
 * @param provider set data to feature
 */
class GpsHotStartFeature constructor(
    private val application: Application,
    private val baseConnector: FcBaseConnector,
    private val connector: FcConnector,
    internalStorage: InternalStorage,
    private val provider: FcGpsHotStartProvider
) : Releasable {

    /**
     * Constants for time arithmetic and EPO file checks; EPO_KEY_PREFIX joined with a colon-free
     * device address forms the preferences key for the last update time.
     */
    companion object {
        private const val TAG = "GpsHotStartFeature"
        private const val EPO_KEY_PREFIX = "epo2_"

        private const val ONE_HOUR_MILLIS = 3600_000L
        private const val ONE_DAY_MILLIS = 86400_000L
        /**
         * Exact byte size required of each downloaded EPO source file; a cached file of exactly
         * this size is reused instead of downloaded again.
         */
        private const val EPO_FILE_LENGTH = 48384L
    }

    /**
     * Stores, per device address, the wall-clock millis of the last successful update, read by
     * checkUpdateNeeded and written only on completion.
     */
    private val preferences: SharedPreferences = internalStorage.sharedPreferences

    /**
     * Starts at -1 and, as a BehaviorSubject, replays the latest state to each new observer; the
     * value meanings are listed at observeState.
     */
    private val updateState = BehaviorSubject.createDefault(-1)

    /**
     * Set when an update chain is subscribed and cleared on complete, dispose or error; update()
     * returns error code 1 instead of a new chain while it is true.
     */
    @Volatile
    private var updating: Boolean = false

    /**
     * Lives until release(); every message of type 10005 starts a fire-and-forget location push
     * whose errors are swallowed by onErrorComplete.
     */
    private val subscription = baseConnector.observerFcMessage()
            .subscribe {
                // On message 10005, push the current location to the device
                if (it.type == 10005) {
                    provider.requestGpsLocationInfo()
                            .flatMapCompletable {
                                val location = it.value
                                if (location != null) {
                                    // ZONE_OFFSET is the raw zone offset in millis without
                                    // daylight saving, and Long division truncates it to whole
                                    // hours, e.g. +5:30 gives 19,800,000 / 3,600,000 = 5.
                                    val offsetHour = Calendar.getInstance(Locale.getDefault()).get(Calendar.ZONE_OFFSET) / ONE_HOUR_MILLIS
                                    sendGpsLocation(offsetHour.toInt(), location.lng, location.lat)
                                } else {
                                    // Without a location nothing is sent, unlike setGpsLocation,
                                    // which fails with code 4.
                                    Completable.complete()
                                }
                            }.onErrorComplete().subscribe()
                }
            }

    /**
     * Synchronize the current timezone, longitude and latitude to the device.
     *
     * @param offsetHour timezone hour offset
     * @param lng GPS longitude
     * @param lat GPS latitude
     */
    private fun sendGpsLocation(offsetHour: Int, lng: Double, lat: Double): Completable {
        // Nine-byte payload: one zone byte, then the four float bytes of longitude and the four of
        // latitude, in the order BytesUtil.float2Bytes produces them.
        val data = ByteArray(9)
        // The current time zone, sent shifted by 12
        data[0] = (offsetHour + 12).toByte()
        val lngBytes = BytesUtil.float2Bytes(lng.toFloat())
        data[1] = lngBytes[0]
        data[2] = lngBytes[1]
        data[3] = lngBytes[2]
        data[4] = lngBytes[3]
        val latBytes = BytesUtil.float2Bytes(lat.toFloat())
        data[5] = latBytes[0]
        data[6] = latBytes[1]
        data[7] = latBytes[2]
        data[8] = latBytes[3]
        // Sent with command 0x02, key 0xAD, and no reply is awaited; the shifted zone byte for
        // UTC-5 is 7 and for UTC+8 is 20.
        return PacketOperations.sendNoResponse(0x02, 0xAD.toByte(), data, baseConnector)
    }

    /**
     * Set Gps Hot Start Enabled or Disabled
     *
     * @param enabled enabled or disable
     */
    private fun setHotStartEnabled(enabled: Boolean): Completable {
        // Single payload byte, 1 for enabled and 0 for disabled.
        val data = byteArrayOf(
                when (enabled) {
                    true -> 1.toByte()
                    else -> 0.toByte()
                }
        )
        return PacketOperations.sendNoResponse(0x02, 0xB5.toByte(), data, baseConnector)
    }

    /**
     * Convert gps time to unix timestamp
     */
    private fun gpsTimeToUnixMillis(unixMilli: Long): Long {
        // GPS epoch offset (1970-01-01 - 1980-01-06: 3657 days)
        return unixMilli + 315964800000L
    }

    /**
     * Get last epo update time in millis
     */
    private fun getLastEpoTime(address: String): Long {
        // Colons are stripped, so "AA:BB:CC:DD:EE:FF" maps to key "epo2_AABBCCDDEEFF"; an address
        // never saved yields 0, which makes the elapsed time huge and lets the update proceed.
        val addressKey = address.replace(":", "")
        return preferences.getLong(EPO_KEY_PREFIX + addressKey, 0L)
    }

    /**
     * Save last epo update time in millis
     */
    private fun saveLastEpoTime(address: String) {
        val addressKey = address.replace(":", "")
        // apply() writes asynchronously; the stored value is the time of completion, not of the
        // start.
        preferences.edit().putLong(EPO_KEY_PREFIX + addressKey, System.currentTimeMillis()).apply()
    }

    /**
     * The DFU work starts only when the Completable is subscribed, and runDfu then runs on the
     * Android main thread.
     */
    private fun flashFirmware(file: File) = Completable.create { emitter ->
        runDfu(file, emitter)
    }.subscribeOn(AndroidSchedulers.mainThread())

    private fun runDfu(file: File, emitter: CompletableEmitter) {
        // State 0 marks the start of the file transfer phase.
        updateState.onNext(0)
        // A fresh manager is created for every flash and released on success, on error, and on
        // cancellation before either.
        val dfuManager = connector.newDfuManager(provider.logEnabled, provider.fileDir)
        val dfuProgress = dfuManager.observerStateProgress()
                .subscribe {
                    if (it.state == FcDfuManager.DfuState.DFU_ING) {
                        // Transfer progress is halved into the 0–50 band, e.g. 60% transferred
                        // publishes 30.
                        updateState.onNext(it.progress / 2)//0-50%
                    }
                }
        val dfuStart = dfuManager.start(FcDfuManager.DfuType.UI, Uri.fromFile(file), 0)
                .subscribe({
                    dfuProgress.dispose()
                    dfuManager.release()
                    // Progress subscription and manager are released before completion is
                    // signalled, so nothing from this manager publishes state after the chain
                    // continues.
                    emitter.onComplete()
                }, {
                    dfuProgress.dispose()
                    dfuManager.release()
                    // tryOnError avoids sending the error to the global handler when the emitter
                    // was already cancelled.
                    emitter.tryOnError(it)
                })
        // dfuProgress is still live only if neither terminal callback ran, so cleanup here runs at
        // most once alongside them.
        emitter.setCancellable {
            if (!dfuProgress.isDisposed) {
                dfuStart.dispose()
                dfuProgress.dispose()
                dfuManager.release()
            }
        }
    }

    private fun checkUpdateNeeded(address: String, forceUpdate: Boolean): Completable {
        // The feature support check (feature 515) runs first and applies even when forced, failing
        // with code 1.
        if (connector.configFeature().deviceInfo.isUnSupportFeature(515)) {
            Timber.tag(TAG).w("Not support")
            return Completable.error(FcGpsHotStartException(1))
        }
        if (forceUpdate) {
            return Completable.complete()
        }
        // Elapsed time since the saved update; e.g. an update 10 hours ago gives 36,000,000,
        // inside 0..86,400,000, so the chain fails with code 2, while a negative value from a
        // clock moved back falls outside the range and proceeds.
        val lastUpdateTime = System.currentTimeMillis() - getLastEpoTime(address)
        if (lastUpdateTime in 0..ONE_DAY_MILLIS) {
            Timber.tag(TAG).w("Not necessary:last update < 1 day")
            // This is returned as Completable.error, so it reaches the caller through the chain
            // on subscription.
            return Completable.error(FcGpsHotStartException(2))
        }
        return Completable.complete()
    }

    /**
     * Skipped when forced; otherwise the device must report ready or the chain fails with code 3.
     * update() calls this both before requesting files and again after merging them.
     */
    private fun ensureEpoUpToDate(forceUpdate: Boolean): Completable {
        if (forceUpdate) {
            return Completable.complete()
        }
        return isGpsEpoUp().flatMapCompletable {
            if (!it) {
                Timber.tag(TAG).w("Not ready")
                throw FcGpsHotStartException(3)
            }
            Completable.complete()
        }
    }

    private fun isGpsEpoUp(): Single<Boolean> {
        // Request key 0xB0 is answered with key 0xB7; the first payload byte equal to 1 means
        // ready.
        return baseConnector.singleResponseOperation(
                FcProtocolPacket(0x02, 0xB0.toByte()),
                FcProtocolPacket(0x02, 0xB7.toByte())
        )
            .map {
                val keyData = it.keyData
                if (keyData.isNullOrEmpty()) {
                    // An empty or missing payload is a format error rather than a false answer.
                    throw FcFormatException(it)
                }
                keyData[0].toInt() == 1
            }
    }

    private fun downloadEpoFile(epoDir: File, downloader: FileDownloader, uri: Uri): Single<Uri> {
        val fileName = downloader.getFileName(uri.toString())
        // File.length() is 0 for a missing file, so only an existing file of exactly
        // EPO_FILE_LENGTH bytes skips the download.
        val file = File(epoDir, fileName)
        if (file.length() == EPO_FILE_LENGTH) {
            return Single.just(Uri.fromFile(file))
        }
        // Only the emission with progress 100 is kept; singleOrError fails if none or more than
        // one such emission arrives.
        return downloader.download(uri.toString(), null, true)
            .filter { it.progress == 100 }
            .singleOrError()
            .map {
                val epoFile = it.result!!
                // A completed download of the wrong size fails the whole update with code 6.
                if (epoFile.length() != EPO_FILE_LENGTH) {
                    Timber.tag(TAG).w("Epo source file length error")
                    throw FcGpsHotStartException(6)
                }
                Uri.fromFile(it.result)
            }
    }

    private fun mergeEpoFiles(uriList: List<Uri>): Single<File> {
        // Directory fallback: provider.fileDir, then the app's external Downloads directory, then
        // internal filesDir.
        val epoDir = provider.fileDir ?: application.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: application.filesDir
        val downloader = FileDownloader.newInstance(epoDir, 30_000L)
        // flatMapSingle emits results in completion order, so the list given to createEpoDfuFile
        // follows the order in which downloads finish, not necessarily uriList order.
        return Observable.fromIterable(uriList)
            .flatMapSingle {
                // Only http and https URIs are downloaded; any other scheme is passed to the merge
                // unchanged.
                if (it.scheme == "http" || it.scheme == "https") {
                    downloadEpoFile(epoDir, downloader, it)
                } else {
                    Single.just(it)
                }
            }
            .toList()
            .map {
                val outputFile = DfuFileHelper.createEpoDfuFile(application, it, null, null)
                // The merged file must be exactly 98,304 bytes, otherwise the update fails with
                // code 6; the whole download and merge runs on the io scheduler.
                if (outputFile.length() != 98304L) {
                    Timber.tag(TAG).w("Epo merge result file length error")
                    throw FcGpsHotStartException(6)
                }
                outputFile
            }.subscribeOn(Schedulers.io())
    }

    private fun observeProgressPacket(): Observable<Int> {
        // progress is captured per call, so each observer keeps its own last value; a packet with
        // an empty payload repeats that value.
        var progress = 0
        return baseConnector.observerProtocolPacket().filter {
            (it.cmdId == 0x02.toByte() && it.keyId == 0xB6.toByte())
        }.map {
            val keyData = it.keyData
            if (!keyData.isNullOrEmpty()) {
                // The byte is read unsigned, so 0xFF gives 255 rather than -1.
                progress = keyData[0].toInt() and 0xFF
            }
            progress
        }
    }

    private fun requestEpoFiles(forceUpdate: Boolean): Single<List<Uri>> {
        // hostTime is the device's last EPO time converted to Unix millis; epo info from the
        // provider is required, and its absence fails with code 5.
        return requestLastEpoTime().flatMap { hostTime ->
            provider.requestGpsEpoInfo().flatMap {

                val epoInfo = it.value ?: throw FcGpsHotStartException(5)
                Timber.tag(TAG).d("epo info:$epoInfo")

                if (!forceUpdate) {
                    // Unless forced, a device time more than three days ahead of
                    // epoInfo.currentTime stops the update with code 2.
                    if ((hostTime - epoInfo.currentTime) > 3 * ONE_DAY_MILLIS) {
                        Timber.tag(TAG).w("Not necessary:device valid > 3 day")
                        throw FcGpsHotStartException(2)
                    }
                    epoInfo.epoTime?.let { epoTime ->
                        val deviceExpireTime = epoTime + 8 * ONE_HOUR_MILLIS + 6 * ONE_DAY_MILLIS
                        // Expiry is epoTime + 8 h + 6 days; e.g. with epoTime = hostTime - 6 days
                        // the expiry is hostTime + 8 h, under one day, so code 2 is raised, while
                        // epoTime = hostTime - 2 days leaves 4 days 8 h and continues.
                        if ((deviceExpireTime - hostTime) < ONE_DAY_MILLIS) {
                            Timber.tag(TAG).w("Not necessary:epo not refresh")
                            throw FcGpsHotStartException(2)
                        }
                    }
                }
                // At least two EPO URIs are required, else code 6.
                if (epoInfo.epoUris.size < 2) {
                    Timber.tag(TAG).w("Epo files size error")
                    throw FcGpsHotStartException(6)
                }
                // Hot start is enabled only when the device time is earlier than
                // epoInfo.currentTime; the URI list is emitted after that command is sent.
                setHotStartEnabled(hostTime < epoInfo.currentTime).andThen(Single.just(epoInfo.epoUris))
            }
        }
    }

    /**
     * Observe Update State changes
     * State Change:-1(init) -> -2(update start) -> 0-50(transferring) -> 50-100(device processing) -> -3(success)
     * Fail: -4
     * Fail caused by dispose or timeout: -5
     */
    fun observeState(): Observable<Int> {
        // Returns the subject itself, so subscribers immediately receive the latest state.
        return updateState
    }

    /**
     * Update Epo
     *
     * @param force if is true then force to update. If is false the update will stop when: 1.epo is up to date;2.the interval since last update is less than 1 day.
     */
    fun update(force: Boolean): Completable {

        // A missing or empty device address fails immediately with code 0.
        val address = connector.getDevice()?.address
        if (address.isNullOrEmpty()) {
            return Completable.error(FcGpsHotStartException(0))
        }
        if (updating) {
            Timber.tag(TAG).d("update is updating")
            return Completable.error(FcGpsHotStartException(1))
        }

        // Order: support and interval check, device readiness, location push, device time and file
        // list, download and merge, readiness again, flash, then wait for the device to finish
        // processing.
        val update = checkUpdateNeeded(address, force)
            .andThen(ensureEpoUpToDate(force))
            .andThen(setGpsLocation())
            .andThen(requestEpoFiles(force))
            .flatMap { mergeEpoFiles(it) }
            .flatMap { ensureEpoUpToDate(force).andThen(Single.just(it)) }
            .flatMapCompletable { flashFirmware(it) }.andThen(waitDeviceReady())
            .doOnSubscribe {
                Timber.tag(TAG).d("update OnSubscribe")
                // updating is set only on subscription, and state -2 marks the start.
                updating = true
                updateState.onNext(-2)
            }.doOnComplete {
                Timber.tag(TAG).d("update OnComplete")
                // The last update time is saved only on full success, before -3 is published.
                saveLastEpoTime(address)
                updating = false
                updateState.onNext(-3)
            }.doOnDispose {
                Timber.tag(TAG).d("update OnDispose")
                updating = false
                // Disposal by the caller publishes -5 and releases the updating flag.
                updateState.onNext(-5)
            }.mapError {
                // A BLE disconnection anywhere in the chain surfaces as code 0.
                if (it is BleDisconnectedException) {
                    FcGpsHotStartException(0)
                } else {
                    it
                }
            }.doOnError {
                Timber.tag(TAG).e(it, "update OnError")
                updating = false
                // doOnError sees the already-mapped error; code 8 comes from the waitDeviceReady
                // timeout and publishes -5, every other error -4.
                if (it is FcGpsHotStartException && it.errorCode == 8) {
                    updateState.onNext(-5)
                } else {
                    updateState.onNext(-4)
                }
            }

        return update
    }

    private fun requestLastEpoTime(): Single<Long> {
        // Request key 0xAE is answered with key 0xAF, whose payload needs at least 8 bytes: a
        // 4-byte GPS week number and 4-byte seconds within the week.
        return baseConnector.singleResponseOperation(
                FcProtocolPacket(0x02, 0xAE.toByte()),
                FcProtocolPacket(0x02, 0xAF.toByte()))
            .map {
                val bytes = it.keyData
                if (bytes == null || bytes.size < 8) {
                    throw FcFormatException(it)
                }
                val weekNum = BytesUtil.bytes2Int(bytes, 0, 4, true)
                val seconds = BytesUtil.bytes2Int(bytes, 4, 4, true)
                Timber.tag(TAG).d("last epo time, weekNum:$weekNum seconds:$seconds")
                // Weeks and seconds become GPS-epoch millis, then Unix millis; e.g. week 2 and 100
                // s gives (1,209,600 + 100) × 1000 = 1,209,700,000 before the epoch offset is
                // added.
                gpsTimeToUnixMillis((weekNum * 7 * 24 * 3600 + seconds) * 1000L)
            }
    }

    private fun setGpsLocation(): Completable {
        return provider.requestGpsLocationInfo().flatMapCompletable {
            // During an update a missing location is an error with code 4.
            val location = it.value ?: throw FcGpsHotStartException(4)
            val offsetHour = Calendar.getInstance(Locale.getDefault()).get(Calendar.ZONE_OFFSET) / ONE_HOUR_MILLIS
            sendGpsLocation(offsetHour.toInt(), location.lng, location.lat)
        }
    }

    /**
     * Wait device ready for next job
     */
    private fun waitDeviceReady(): Completable {
        // The first progress packet has no timeout; after a 0 the next must arrive within 60 s,
        // after any other value within 10 s, or a TimeoutException ends the wait.
        return observeProgressPacket()
            .timeout {
                if (it == 0) {
                    Observable.interval(60, TimeUnit.SECONDS)
                } else {
                    Observable.interval(10, TimeUnit.SECONDS)
                }
            }
            .takeUntil { it == 101 || it == 0xFF }
            .map {
                when (it) {
                    101 -> {
                        // 101 means the device finished, published as 100 before update()
                        // publishes -3.
                        updateState.onNext(100)
                    }
                    // 255 is a device-side failure, code 7.
                    0xFF -> throw FcGpsHotStartException(7)
                    else -> {
                        // Device progress fills the 50–100 band, e.g. 40 publishes 70.
                        updateState.onNext(50 + it / 2)
                    }
                }
                it
            }
            .mapError {
                if (it is TimeoutException) {
                    // Timeouts become code 8, which update() reports as state -5.
                    FcGpsHotStartException(8)
                } else {
                    it
                }
            }
            .ignoreElements()
    }

    override fun release() {
        // Only the message subscription is disposed; a running update chain is ended by disposing
        // the Completable returned from update().
        subscription.dispose()
    }

}
