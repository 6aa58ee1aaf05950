/*
 * Runs one file update from start to end as a single Completable. The bytes are read or
 * downloaded, the resolver switches the watch into update mode, and then the header, the chunks
 * and the finish command go out in order on the base connector. Each step pushes a StateProgress
 * into one shared BehaviorSubject, so observers see DOWNLOAD_FILE or PREPARE_FILE, then
 * PREPARE_DFU, then DFU_ING with rising progress, and finally DFU_SUCCESS or DFU_FAIL. release()
 * completes the subject, and after that no further states reach observers.
 */
package com.pritezo.fitcloud.sdk.v2.dfu

import android.net.Uri
import com.pritezo.fitcloud.sdk.connector.FcConnectorState
import com.pritezo.fitcloud.sdk.connector.noResponseOperation
import com.pritezo.fitcloud.sdk.connector.singleResponseOperation
import com.pritezo.fitcloud.sdk.core.FcCore
import com.pritezo.fitcloud.sdk.exception.FcDfuException
import com.pritezo.fitcloud.sdk.exception.FcFormatException
import com.pritezo.fitcloud.sdk.protocol.FcProtocolPacket
import com.pritezo.fitcloud.sdk.protocol.serialization.FcProtocolQueue
import com.pritezo.fitcloud.sdk.util.BytesUtil
import com.pritezo.fitcloud.sdk.util.download.FileDownloader
import com.pritezo.fitcloud.sdk.v2.FcConnectorImpl
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.io.File
import java.io.IOException

/**
 * Sends a file to the watch: firmware, a UI pack, a dial or a game skin.
 * The file is read (downloaded first when the Uri is http(s)), the watch is put into update mode
 * ((1,1)->(1,2)), then over the same link:
 * (1,0x10) [type][bin flag][size 4][crc16 2] -> (1,0x11) [0 ready | error];
 * (1,0x12) [offset 4][data] for each chunk; (1,0x13) -> (1,0x14) [0 written | error].
 */
class FcDfuManager internal constructor(
    private val core: FcCore,
    private val connector: FcConnectorImpl,
    private val resume: Boolean,
    private val fileDir: File?
) {
    enum class DfuState { NONE, DOWNLOAD_FILE, PREPARE_FILE, PREPARE_DFU, DFU_ING, DFU_SUCCESS, DFU_FAIL }

    /**
     * code is written as the first byte of the 0x10 header.
     */
    enum class DfuType(val code: Int) { FIRMWARE(0), UI(1), DIAL(2), GAME(3), DIAL_COMPONENT(4) }

    enum class DfuMode { NORMAL, FAST }

    /** progress is 0..100 while DFU_ING, else -1. */
    data class StateProgress(val state: DfuState, val progress: Int)

    companion object {
        const val CHUNK_SIZE = 180
    }

    /**
     * Starts at NONE with -1; a new observer first receives the latest state.
     */
    private val stateProgress = BehaviorSubject.createDefault(StateProgress(DfuState.NONE, -1))
    private val resolver = DfuDeviceResolver(connector)

    fun observerStateProgress(): Observable<StateProgress> = stateProgress.distinctUntilChanged()

    fun start(dfuType: DfuType, uri: Uri, binFlag: Byte, fastMode: Boolean = false): Completable {
        return readFile(uri)
            .flatMap { bytes ->
                stateProgress.onNext(StateProgress(DfuState.PREPARE_DFU, -1))
                resolver.enterDfu(if (fastMode) DfuMode.FAST else DfuMode.NORMAL, dfuType).map { bytes }
            }
            .flatMapCompletable { transfer(dfuType, binFlag, it) }
            .doOnComplete { stateProgress.onNext(StateProgress(DfuState.DFU_SUCCESS, 100)) }
            .doOnError { stateProgress.onNext(StateProgress(DfuState.DFU_FAIL, -1)) }
            .subscribeOn(Schedulers.io())
    }

    private fun readFile(uri: Uri): Single<ByteArray> {
        if (uri.scheme == "http" || uri.scheme == "https") {
            stateProgress.onNext(StateProgress(DfuState.DOWNLOAD_FILE, -1))
            val dir = fileDir ?: core.application.cacheDir
            // Only the single 100 report carries the file, so filtering on 100 leaves one item.
            // Any download error, including a stream with no such item or more than one, becomes a
            // download FcDfuException.
            return FileDownloader.newInstance(dir, 30_000L).download(uri.toString(), null, resume)
                .filter { it.progress == 100 }
                .singleOrError()
                .map { it.result!!.readBytes() }
                .onErrorResumeNext { Single.error(FcDfuException.file(FcDfuException.ERROR_CODE_DFU_FILE_DOWNLOAD, cause = it)) }
        }
        return Single.fromCallable {
            stateProgress.onNext(StateProgress(DfuState.PREPARE_FILE, -1))
            try {
                // A null stream from openInputStream is reported as a missing file, and read
                // errors as an unreadable file.
                core.application.contentResolver.openInputStream(uri)?.use { it.readBytes() }
                    ?: throw FcDfuException.file(FcDfuException.ERROR_CODE_DFU_FILE_NOT_EXIST)
            } catch (e: IOException) {
                throw FcDfuException.file(FcDfuException.ERROR_CODE_DFU_FILE_CANNOT_READ, cause = e)
            }
        }
    }

    private fun transfer(dfuType: DfuType, binFlag: Byte, bytes: ByteArray): Completable {
        val base = connector.getBaseConnector()
        // Checked when the transfer is built, which happens after update mode was entered, so a
        // dropped link fails at once with a mode abort.
        if (base.state != FcConnectorState.CONNECTED) {
            return Completable.error(FcDfuException.mode(FcDfuException.ERROR_CODE_DFU_MODE_ABORT))
        }
        val header = ByteArray(8)
        header[0] = dfuType.code.toByte()
        header[1] = binFlag
        // Header example: 1000 bytes give the size 00 00 03 E8 at bytes 2..5, followed by the CRC
        // with its high byte at 6 and its low byte at 7.
        System.arraycopy(BytesUtil.int2Bytes(bytes.size, true), 0, header, 2, 4)
        val crc = FcProtocolQueue.crc16(bytes, 0, bytes.size)
        header[6] = (crc shr 8).toByte()
        header[7] = crc.toByte()
        // Ceiling division: 1000 bytes give (1000+179)/180 = 6 chunks, five of 180 bytes and a
        // last one of 100. An empty file gives 0 chunks, so no 0x12 packet is sent and the
        // progress division never runs.
        val chunks = (bytes.size + CHUNK_SIZE - 1) / CHUNK_SIZE
        return base.singleResponseOperation(FcProtocolPacket(1, 0x10, header), FcProtocolPacket(1, 0x11))
            .flatMapCompletable { checkResult(it, FcDfuException.ERROR_CODE_DFU_PROCESS_STARTUP_FAILED) }
            .andThen(Observable.range(0, chunks).concatMapCompletable { i ->
                val offset = i * CHUNK_SIZE
                val length = minOf(CHUNK_SIZE, bytes.size - offset)
                val data = ByteArray(4 + length)
                System.arraycopy(BytesUtil.int2Bytes(offset, true), 0, data, 0, 4)
                System.arraycopy(bytes, offset, data, 4, length)
                // concatMapCompletable sends the chunks strictly one after another. After chunk i,
                // progress is (i+1)*100/chunks, for example 16 after the first of 6 chunks and 100
                // after the last.
                base.noResponseOperation(FcProtocolPacket(1, 0x12, data))
                    .doOnComplete { stateProgress.onNext(StateProgress(DfuState.DFU_ING, (i + 1) * 100 / chunks)) }
            })
            .andThen(base.singleResponseOperation(FcProtocolPacket(1, 0x13), FcProtocolPacket(1, 0x14)))
            .flatMapCompletable { checkResult(it, FcDfuException.ERROR_CODE_DFU_PROCESS_ABORT) }
            .doOnSubscribe { stateProgress.onNext(StateProgress(DfuState.DFU_ING, 0)) }
    }

    /**
     * Empty or missing key data is a format error, and any non-zero first byte maps to the given
     * process error code.
     */
    private fun checkResult(packet: FcProtocolPacket, errorCode: Int): Completable {
        val v = packet.keyData
        if (v == null || v.isEmpty()) return Completable.error(FcFormatException(packet))
        return if (v[0].toInt() == 0) Completable.complete() else Completable.error(FcDfuException.process(errorCode))
    }

    fun release() {
        stateProgress.onComplete()
    }
}
