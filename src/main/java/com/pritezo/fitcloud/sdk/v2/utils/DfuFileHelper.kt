/*
 * Builds a DFU file by copying the bundled header.bin asset into an output file and appending the
 * source content after it. It then patches length fields and type bytes at fixed offsets and
 * recomputes a CRC16. The two create functions differ only in their sources and type bytes. Each
 * one picks the output file, clears any old copy, merges, checks for cancellation and then patches
 * the header, in that order. Cancellation comes from an optional Disposable, which is polled
 * between sources and once more after the merge.
 */
package com.pritezo.fitcloud.sdk.v2.utils

import android.content.Context
import android.net.Uri
import com.pritezo.fitcloud.sdk.util.BytesUtil
import com.pritezo.fitcloud.sdk.v2.utils.dial.DialWriter
import io.reactivex.rxjava3.disposables.Disposable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.util.concurrent.CancellationException
import timber.log.Timber

object DfuFileHelper {
    @Throws(IOException::class, CancellationException::class)
    fun createEpoDfuFile(
        context: Context,
        epoUris: List<Uri>,
        file: File? = null,
        disposable: Disposable? = null
    ): File {
        var outputFile = file
        if (outputFile == null) {
            outputFile = Util.INSTANCE.generateCacheBinFile(context)
        }
        // When no file is given, a cache file is generated. An existing output file that cannot be
        // deleted ends the call with IOException.
        if (outputFile == null || outputFile.exists() && !outputFile.delete()) {
            throw IOException("create result file fail")
        }
        // The returned length counts only the appended source bytes, not the header.bin bytes.
        val dataLength = mergeHeaderFile(context, epoUris, outputFile, disposable)
        // If the merge stopped early because of disposal, the file is partial, so the function
        // throws before any header field is patched.
        if (disposable != null && disposable.isDisposed) {
            throw CancellationException()
        }
        writeHeaderFields(outputFile, dataLength, byteArrayOf(-23, 39.toByte()))
        return outputFile
    }

    @Throws(IOException::class, CancellationException::class)
    fun createLogoDfuFile(
        context: Context,
        logoFile: File,
        file: File? = null,
        disposable: Disposable? = null
    ): File {
        var outputFile = file
        if (outputFile == null) {
            outputFile = Util.INSTANCE.generateCacheBinFile(context)
        }
        if (outputFile == null || outputFile.exists() && !outputFile.delete()) {
            throw IOException("create result file fail")
        }
        // The logo is passed as a file Uri, so it is read through the content resolver like the
        // other sources.
        val dataLength = mergeHeaderFile(context, listOf(Uri.fromFile(logoFile)), outputFile, disposable)
        if (disposable != null && disposable.isDisposed) {
            throw CancellationException()
        }
        writeHeaderFields(outputFile, dataLength, byteArrayOf(-65, 39.toByte()))
        return outputFile
    }

    fun writeHeaderFields(file: File, dataLength: Long, type: ByteArray) {
        // The file must already hold the merged header, because every write here overwrites bytes
        // at a fixed offset.
        RandomAccessFile(file, "rw").use { raf ->
            // OTA header length, written at offsets 50 and 66
            raf.seek(50)
            // The same 4-byte value is written at both offsets. For example, a dataLength of 3000
            // writes 4024.
            val headerLengthArr = BytesUtil.int2Bytes((dataLength + 1024).toInt(), false)
            raf.write(headerLengthArr)
            raf.seek(66)
            raf.write(headerLengthArr)
            Timber.d("Write OTA header length:%s", BytesUtil.bytes2HexStr(headerLengthArr))

            // Type bytes, written at offsets 61 and 516
            raf.seek(61)
            raf.write(type)

            raf.seek(516)
            raf.write(type)
            // MP header length
            val epoHeaderLengthArr = BytesUtil.int2Bytes(dataLength.toInt(), false)
            // Unlike the OTA field, this field holds the raw source length with no 1024 added.
            raf.seek(520)
            raf.write(epoHeaderLengthArr)
            Timber.d("Write MP header length:%s", BytesUtil.bytes2HexStr(epoHeaderLengthArr))

            // Update the CRC16 checksum
            DialWriter.check_crc16(raf)
        }
    }

    @Throws(IOException::class)
    fun mergeHeaderFile(
        context: Context,
        sourceUris: List<Uri>,
        outputFile: File,
        disposable: Disposable? = null
    ): Long {
        // One 4096-byte buffer is reused for the header and for every source.
        val buffer = ByteArray(4096)
        var headerLength: Long = 0
        var dataLength: Long = 0
        // FileOutputStream creates the file or truncates it, so each merge starts from empty.
        FileOutputStream(outputFile).use { fos ->
            // header
            context.assets.open("header.bin").use { inputStream ->
                var length: Int
                while (inputStream.read(buffer).also { length = it } != -1) {
                    headerLength += length.toLong()
                    fos.write(buffer, 0, length)
                }
            }
            Timber.d("merge header.bin length:%d", headerLength)
            // data
            for (uri in sourceUris) {
                // Cancellation is checked only between sources; a copy that has started runs to
                // its end.
                if (disposable != null && disposable.isDisposed) {
                    Timber.d("merge canceled")
                    break
                }
                // A null stream from openInputStream becomes an IOException, and use closes each
                // stream that does open.
                context.contentResolver.openInputStream(uri)?.use { inputStream ->
                    var length: Int
                    while (inputStream.read(buffer).also { length = it } != -1) {
                        dataLength += length.toLong()
                        fos.write(buffer, 0, length)
                    }
                } ?: throw IOException()
            }
            fos.flush()
        }

        Timber.d("merge files length:%d", dataLength)
        return dataLength
    }
}
