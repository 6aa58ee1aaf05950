/*
 * Streams an HTTP(S) response into a .part file next to the target, then renames it to the target
 * name only after the whole body has been read. A file under the target name is therefore either
 * complete or left over from an earlier run. Progress during the copy is scaled to 0..99. The 100
 * report is sent once, either on the resume shortcut or after the rename, so a caller can filter
 * on 100 to get the single finished file. The work runs on the io scheduler, and the finally block
 * closes the connection on every exit.
 */
package com.pritezo.fitcloud.sdk.util.download

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Downloads a URL into a folder, reporting progress 0..100; the last report (100) carries the
 * file. A file already complete in the folder is reused when resume is true.
 */
class FileDownloader private constructor(private val dir: File, private val timeoutMillis: Long) {

    data class Progress(val progress: Int, val result: File?)

    /** The file name: the last path part of the URL, without its query. */
    fun getFileName(url: String): String {
        val path = url.substringBefore('?').substringBefore('#')
        return path.substringAfterLast('/').ifEmpty { "download.bin" }
    }

    fun download(url: String, fileName: String?, resume: Boolean): Observable<Progress> = Observable.create<Progress> { emitter ->
        val target = File(dir, fileName ?: getFileName(url))
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = timeoutMillis.toInt()
            connection.readTimeout = timeoutMillis.toInt()
            if (connection.responseCode !in 200..299) throw IOException("HTTP ${connection.responseCode} for $url")
            val total = connection.contentLengthLong
            // Resume only compares the old file's length with the announced length, so an unknown
            // length (-1) never takes this path.
            if (resume && total > 0 && target.length() == total) {
                emitter.onNext(Progress(100, target))
                emitter.onComplete()
                return@create
            }
            dir.mkdirs()
            val part = File(dir, target.name + ".part")
            connection.inputStream.use { input ->
                FileOutputStream(part).use { output ->
                    val buffer = ByteArray(8192)
                    var done = 0L
                    var last = -1
                    while (!emitter.isDisposed) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        done += n
                        // The value is scaled by 99 so in-progress reports stop at 99: total 1000
                        // and done 500 gives 49, and done 1000 gives 99. With no length every
                        // report is 0, and a report goes out only when the value changes.
                        val percent = if (total > 0) (done * 99 / total).toInt() else 0
                        if (percent != last) {
                            last = percent
                            emitter.onNext(Progress(percent, null))
                        }
                    }
                }
            }
            // A disposed subscriber gets nothing more, the .part file stays on disk and the target
            // is not touched.
            if (emitter.isDisposed) return@create
            if (target.exists()) target.delete()
            if (!part.renameTo(target)) throw IOException("cannot write $target")
            emitter.onNext(Progress(100, target))
            emitter.onComplete()
        } finally {
            connection.disconnect()
        }
    }.subscribeOn(Schedulers.io())

    companion object {
        @JvmStatic
        fun newInstance(dir: File, timeoutMillis: Long): FileDownloader = FileDownloader(dir, timeoutMillis)
    }
}
