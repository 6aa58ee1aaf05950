/*
 * Builds a boot/shutdown logo bin file and packages it with DfuFileHelper. execute parses one or
 * two images through PaletteParser into palette frames, and lays the boot frames before any
 * shutdown frames. The bin has a 0x20-byte header, a 12-byte index entry per frame, and then each
 * frame's row address table, RGB565 color table and RLE-compressed rows, each aligned to 4 bytes.
 * One 64 KiB scratch buffer is reused for every write, and the file is filled out of order with
 * seeks. The header is written last, because it holds the end address.
 */
package com.pritezo.fitcloud.sdk.v2.utils.logo

import android.content.Context
import android.net.Uri
import com.pritezo.fitcloud.sdk.util.BytesUtil
import com.pritezo.fitcloud.sdk.v2.model.settings.dial.FcShape
import com.pritezo.fitcloud.sdk.v2.utils.DfuFileHelper
import com.pritezo.fitcloud.sdk.v2.utils.Util
import com.pritezo.fitcloud.sdk.v2.utils.palette.ImageData
import com.pritezo.fitcloud.sdk.v2.utils.palette.PaletteData
import com.pritezo.fitcloud.sdk.v2.utils.palette.PaletteParser
import io.reactivex.rxjava3.disposables.Disposable
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.util.concurrent.CancellationException
import timber.log.Timber

/**
 * 写入 logo 的bin 数据
 */
class LogoWriter(
    val context: Context,
    /**
     * 圆形/方形屏
     */
    val shape: FcShape,
    bootLogoUri: Uri?,
    shutdownLogoUri: Uri?,
    private val destFile: File?,
) {

    init {
        // At least one URI is required; a missing boot URI is replaced by the shutdown one below.
        require(!(bootLogoUri == null && shutdownLogoUri == null)) { "bootLogoUri and shutdownLogoUri set at least one" }
    }

    private val bootLogoUri = bootLogoUri ?: shutdownLogoUri!!
    /**
     * When only a shutdown URI was given it has become the boot logo, so clearing it here stops
     * the same image from being encoded twice.
     */
    private val shutdownLogoUri: Uri? = if (this.bootLogoUri == shutdownLogoUri) {
        null
    } else {
        shutdownLogoUri
    }

    /**
     * MAX_RLE_RUN caps the length passed to the run splitter and the size of a merged literal
     * group in encodeRle, so every 12-bit length field fits.
     */
    companion object {
        private const val TAG = "Fc#LogoWriter"

        //接近极限
        private const val MAX_RLE_RUN = 0x0FFF
    }

    /**
     * RLE压缩
     *
     * 这里出来的数据有可能全是连续重复数据，长度超过 0xFFF 的，需要拆开，以拼的策略去做
     */
    private fun encodeRle(output: ByteArray, numPixels: IntArray): Int {
        // Reads numPixels as (length, pixel) pairs and returns the number of bytes written to
        // output; buffSize and buffIdx track the open literal group and the offset of its header.
        var outputIndex = 0

        var buffSize = 0
        var buffIdx = 0

        val runs = numPixels.size / 2

        for (i in 0 until runs) {
            val len = numPixels[i * 2]
            val pixel = numPixels[i * 2 + 1].toByte()
            // A run of 10 or more becomes a 3-byte repeat record; shorter runs are copied as
            // literal bytes.
            if (len >= 0xA) {
                buffSize = 0
                output[outputIndex++] = (0xF000 or len and 0xFF).toByte()
                // Infix operators apply left to right, so this yields 0xF0 or'd with bits 8-11 of
                // len. The header is 0xF000|len, low byte first: len 12 gives 0x0C, 0xF0.
                output[outputIndex++] = (0xF000 or len shr 8 and 0xFF).toByte()
                output[outputIndex++] = pixel
                // A repeat record closes any open literal group, so the next short run starts a
                // new header here.
                buffIdx = outputIndex
            } else {
                // Starts a new group when the merged length would pass 0xFFF, so the header's top
                // nibble stays 0, which keeps it apart from a repeat record.
                if (buffSize + len > MAX_RLE_RUN) {
                    buffSize = 0
                    buffIdx = outputIndex
                }

                // Reserves two header bytes at buffIdx when a group opens; the header is rewritten
                // after each merged run.
                if (buffSize == 0) {
                    outputIndex += 2
                }
                buffSize += len

                // Example: pairs (12,5),(3,7),(2,9) give 0C F0 05, then 05 00 07 07 07 09 09. The
                // literal header goes from 3 to 5 when the second short run merges.
                output[buffIdx] = (buffSize and 0xFF).toByte()
                output[buffIdx + 1] = (buffSize shr 8 and 0xFF).toByte()

                for (j in 0 until len) {
                    output[outputIndex++] = pixel
                }
            }
        }
        return outputIndex
    }


    /**
     * RLE压缩图片数据
     */
    private fun writeRleImage(
        file: RandomAccessFile,
        bytes: ByteArray,
        data: ByteArray,
        offset: Int,
        count: Int,
    ): Long {
        // The splitter's output is read by encodeRle as length/pixel pairs for one row of count
        // palette indexes starting at offset.
        val imageData = Util.INSTANCE.mRLECompressByteArray(data, offset, count, MAX_RLE_RUN)
        val size = encodeRle(bytes, imageData)
        file.write(bytes, 0, size)

        Timber.tag(TAG)
        Timber.d("图片数据压缩前->%s", imageData.contentToString())
        Timber.tag(TAG)
        Timber.d("写入图片数据->%s", BytesUtil.bytes2HexStr(bytes, 0, size))

        Timber.tag(TAG)
        Timber.d("图片数据，压缩前：%d，压缩后:%d", imageData.size, size)

        // The compressed size is returned so the caller can advance its file address.
        return size.toLong()
    }

    private fun writeColorTable(file: RandomAccessFile, tempBytes: ByteArray, data: IntArray): Long {
        val colorTableSize = data.size * 2
        // Header: entry count as 16-bit little-endian, then two zero bytes, followed by 2 bytes
        // per color.
        tempBytes[0] = ((colorTableSize / 2) and 0xFF).toByte()
        tempBytes[1] = ((colorTableSize / 2) shr 8 and 0xFF).toByte()
        tempBytes[2] = 0
        tempBytes[3] = 0

        for ((i, p) in data.withIndex()) {
            // The top byte, which may hold alpha, is dropped.
            val pc = p and 0xFFFFFF
            val r = pc shr 16 and 0xFF
            val g = pc shr 8 and 0xFF
            val b = pc and 0xFF
            // RGB565, high byte first. 0xFF8040 has r=0xFF, g=0x80, b=0x40, giving 0xFC 0x08.
            tempBytes[i * 2 + 4] = (r and 0xF8 or (g shr 5 and 0xFF)).toByte()
            tempBytes[i * 2 + 5] = (g shl 3 and 0xE0 or (b shr 3 and 0xFF)).toByte()
        }
        // Returns 4 + 2 per color, so 16 colors add 36 bytes.
        file.write(tempBytes, 0, colorTableSize + 4)

        Timber.tag(TAG)
        Timber.d("写入调色板数据->%s", BytesUtil.bytes2HexStr(tempBytes, 0, colorTableSize + 4))

        return (colorTableSize + 4).toLong()
    }

    @Throws(IOException::class, CancellationException::class)
    fun execute(disposable: Disposable?): File {
        // The scratch buffer holds index entries, the color table, row addresses and one
        // compressed row, each at offset 0.
        val bufSize = 1024 * 64
        val tempFile = Util.INSTANCE.generateCacheBinFile(context)
        // A leftover temp file must be deleted first, or the build fails.
        if (tempFile == null || (tempFile.exists() && !tempFile.delete())) {
            throw IOException("create temp file fail")
        }
        try {
            //region logo
            val bootLogoData: ImageData = PaletteParser.parse(context, bootLogoUri, shape)
            Timber.tag(TAG)
            Timber.d(
                "开机logo, width:%d height:%d frameCount:%d frameDelay:%d",
                bootLogoData.width,
                bootLogoData.height,
                bootLogoData.frameCount,
                bootLogoData.frameDelay
            )
            // Shutdown frames are parsed only when a distinct shutdown URI remains.
            val shutdownLogoData: ImageData? = shutdownLogoUri?.let { PaletteParser.parse(context, it, shape) }
            if (shutdownLogoData != null) {
                Timber.tag(TAG)
                Timber.d(
                    "关机logo, width:%d height:%d frameCount:%d frameDelay:%d",
                    shutdownLogoData.width,
                    shutdownLogoData.height,
                    shutdownLogoData.frameCount,
                    shutdownLogoData.frameDelay
                )
            }
            //endregion

            //region 生成Bin文件

            // 帧数
            val frameCount = if (shutdownLogoData == null) {
                bootLogoData.frameCount
            } else {
                bootLogoData.frameCount + shutdownLogoData.frameCount
            }

            // 计算默认帧延迟
            val defaultFrameDelay = if (shutdownLogoData != null) {
                // The file stores one delay for all frames. A still image (1 frame) defers to the
                // other logo's delay; two animations use the larger delay.
                when {
                    bootLogoData.frameCount == 1 -> {
                        shutdownLogoData.frameDelay
                    }
                    shutdownLogoData.frameCount == 1 -> {
                        bootLogoData.frameDelay
                    }
                    else -> {
                        bootLogoData.frameDelay.coerceAtLeast(shutdownLogoData.frameDelay)
                    }
                }
            } else {
                bootLogoData.frameDelay
            }

            RandomAccessFile(tempFile, "rw")
                .use { file ->
                    // 图片索引表之后，首帧数据的地址
                    val firstFrameAddr: Long = 0x20L + frameCount * 0xC
                    // Frame data starts after the header and index table: 3 frames give 0x20 + 36
                    // = 0x44.
                    var curSize: Long = firstFrameAddr
                    val tempBytes = ByteArray(bufSize)

                    for (i in 0 until frameCount) {

                        // Frames 0..bootCount-1 come from the boot logo, and later ones from the
                        // shutdown logo.
                        val imageData: ImageData = if (i < bootLogoData.frameCount) {
                            bootLogoData
                        } else {
                            shutdownLogoData!!
                        }
                        val width = imageData.width
                        val height = imageData.height
                        // The shutdown palette index is offset back by the boot frame count, so it
                        // starts at 0.
                        val palette: PaletteData =
                            imageData.palettes[i - if (i < bootLogoData.frameCount) 0 else bootLogoData.frameCount]

                        //写入图片索引信息
                        tempBytes[0x0] = (i and 0xFF).toByte() //index
                        // A 12-byte entry: index (u16 LE), bytes 8 and 3, width and height (u16
                        // LE), and the frame start address (u32 LE).
                        tempBytes[1] = (i shr 8 and 0xFF).toByte()
                        tempBytes[2] = 8
                        tempBytes[3] = 3 //3是rgb565a8，带透明
                        tempBytes[4] = (width and 0xFF).toByte()
                        tempBytes[5] = (width shr 8 and 0xFF).toByte()
                        tempBytes[6] = (height and 0xFF).toByte()
                        tempBytes[7] = (height shr 8 and 0xFF).toByte()
                        tempBytes[8] = (curSize and 0xFFL).toByte()
                        tempBytes[9] = (curSize shr 8 and 0xFFL).toByte()
                        tempBytes[10] = (curSize shr 16 and 0xFFL).toByte()
                        tempBytes[11] = (curSize shr 24 and 0xFFL).toByte()

                        // Index entries sit at fixed slots after the header, regardless of where
                        // the frame data lands.
                        file.seek((0x20 + 0xC * i).toLong())
                        file.write(tempBytes, 0, 0xC)
                        Timber.tag(TAG)
                        Timber.d(
                            "写入图片 %d 索引信息->%s",
                            i,
                            BytesUtil.bytes2HexStr(tempBytes, 0, 0xC)
                        )

                        // 本帧行地址表的起始地址
                        val frameStart = curSize

                        //写入颜色表
                        curSize += (height + 1) * 4
                        // Skips the (height + 1) four-byte row addresses, which are filled in
                        // during the row loop; the color table follows them.
                        file.seek(curSize)

                        curSize += writeColorTable(file, tempBytes, palette.palette)
                        // Pads to a 4-byte boundary, for example 0x75 + 3 = 0x78; skipped bytes
                        // are never written.
                        curSize += if (curSize % 4 == 0L) 0 else 4 - curSize % 4
                        // The extra entry (j == height) records the address just past the last
                        // row, which gives the last row's length.
                        for (j in 0..height) {
                            val addrOffset = curSize
                            tempBytes[0] = (addrOffset and 0xFFL).toByte()
                            tempBytes[1] = (addrOffset shr 8 and 0xFFL).toByte()
                            tempBytes[2] = (addrOffset shr 16 and 0xFFL).toByte()
                            tempBytes[3] = (addrOffset shr 24 and 0xFFL).toByte()
                            file.seek(frameStart + j * 4)
                            file.write(tempBytes, 0, 4)
                            Timber.tag(TAG)
                            Timber.d(
                                "写入图片数据第 %d 行 索引地址->%s",
                                j,
                                BytesUtil.bytes2HexStr(tempBytes, 0, 4)
                            )
                            // Row j spans palette indexes j*width until (j+1)*width, and each
                            // compressed row is padded to 4 bytes.
                            if (j != height) {
                                file.seek(curSize)
                                curSize += writeRleImage(
                                    file,
                                    tempBytes,
                                    palette.colorIndexes,
                                    j * width,
                                    width
                                )
                                curSize += if (curSize % 4 == 0L) 0 else 4 - curSize % 4
                            }
                        }
                    }

                    // The trailer marker is written at the end address; these four buffer bytes
                    // are left untouched and so also become the first four header bytes.
                    tempBytes[0] = 'T'.toByte()
                    tempBytes[1] = 'B'.toByte()
                    tempBytes[2] = 'U'.toByte()
                    tempBytes[3] = 'I'.toByte()
                    file.seek(curSize)
                    file.write(tempBytes, 0, 4)

                    Timber.tag(TAG)
                    Timber.d("写入文件尾->%s", BytesUtil.bytes2HexStr(tempBytes, 0, 4))


                    // write head
                    tempBytes[0x4] = 1 //version
                    // Header: version at 4, media type at 8, end address at 0xC, default image
                    // address 0x20 (the index table) at 0x10.
                    tempBytes[0x5] = 0
                    tempBytes[0x6] = 0
                    tempBytes[0x7] = 0
                    tempBytes[0x8] = 0 //media type
                    tempBytes[0x9] = 0
                    tempBytes[0xA] = 0
                    tempBytes[0xB] = 0
                    // The stored end address points at the marker, not past it.
                    tempBytes[0xC] = (curSize and 0xFFL).toByte() //文件尾地址
                    tempBytes[0xD] = (curSize shr 8 and 0xFFL).toByte()
                    tempBytes[0xE] = (curSize shr 16 and 0xFFL).toByte()
                    tempBytes[0xF] = (curSize shr 24 and 0xFFL).toByte()
                    //defaut image
                    tempBytes[0x10] = 0x20 //defaut image addr
                    tempBytes[0x11] = 0
                    tempBytes[0x12] = 0
                    tempBytes[0x13] = 0
                    // The boot and shutdown frame counts let the reader split the shared index
                    // table.
                    tempBytes[0x14] = bootLogoData.frameCount.toByte() //开机logo帧数
                    tempBytes[0x15] = shutdownLogoData?.frameCount?.toByte() ?: 0 //关机logo帧数
                    // The delay is stored divided by 20 with a minimum of 1: 100 gives 5, 10 gives
                    // 1.
                    tempBytes[0x16] = (defaultFrameDelay / 20).coerceAtLeast(1).toByte() //帧延迟
                    tempBytes[0x17] = 0
                    tempBytes[0x18] = (firstFrameAddr and 0xFFL).toByte() //首帧数据地址
                    tempBytes[0x19] = (firstFrameAddr shr 8 and 0xFFL).toByte()
                    tempBytes[0x1A] = (firstFrameAddr shr 16 and 0xFFL).toByte()
                    tempBytes[0x1B] = (firstFrameAddr shr 24 and 0xFFL).toByte()
                    tempBytes[0x1C] = 0
                    tempBytes[0x1D] = 0
                    tempBytes[0x1E] = 0
                    tempBytes[0x1F] = 0
                    // The header goes last because it needs the end address known only after all
                    // frames are written.
                    file.seek(0)
                    file.write(tempBytes, 0, 0x20)

                    Timber.tag(TAG)
                    Timber.d("写入文件头->%s", BytesUtil.bytes2HexStr(tempBytes, 0, 0x20))
                }
            //endregion

            //写成升级包
            return DfuFileHelper.createLogoDfuFile(context, tempFile, destFile, disposable)


        } catch (e: Exception) {
            // Errors are logged and rethrown unchanged to the caller.
            Timber.tag(TAG)
            Timber.w(e)
            throw e
        }
    }
}
