/*
 * Converts an image or GIF at a content Uri into palette-indexed frames sized to fit a shape.
 * parse scales the shape first (by default to half size), then picks the static-image or GIF path.
 * Both paths read the image bounds to choose a power-of-two sample size. They then decode a
 * downsampled bitmap and fit it into the shape with Util's CENTER_INSIDE scaling. Each frame then
 * goes through paletteDataFromBitmap, and intermediate bitmaps are recycled as soon as their data
 * is taken. The Uri is opened twice, once for bounds and once for decoding, so it must be readable
 * more than once.
 */
package com.pritezo.fitcloud.sdk.v2.utils.palette

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.widget.ImageView

import androidx.palette.graphics.Palette

import com.pritezo.fitcloud.sdk.v2.model.settings.dial.FcShape
import com.pritezo.fitcloud.sdk.v2.utils.Util

import java.io.BufferedInputStream
import java.io.IOException

import kotlin.math.min

import pl.droidsonroids.gif.GifDecoder
import pl.droidsonroids.gif.GifOptions
import pl.droidsonroids.gif.InputSource

object PaletteParser {

    /**
     * 计算颜色相似度
     */
    fun colorDistance(c1: Int, c2: Int): Int {
        // Alpha is ignored, and the result is a squared distance with no square root. For example,
        // pure red against black gives 255² = 65025, and the maximum of 3·255² = 195075 fits
        // easily in an Int.
        val red1 = Color.red(c1)
        val green1 = Color.green(c1)
        val blue1 = Color.blue(c1)
        val red2 = Color.red(c2)
        val green2 = Color.green(c2)
        val blue2 = Color.blue(c2)

        val redDiff = red1 - red2
        val greenDiff = green1 - green2
        val blueDiff = blue1 - blue2

        return (redDiff * redDiff) + (greenDiff * greenDiff) + (blueDiff * blueDiff)
    }

    fun computeInSampleSize(
        width: Int,
        height: Int,
        reqWidth: Int,
        reqHeight: Int
    ): Int {
        // Keeps doubling while both halved dimensions divided by the sample are still at least the
        // request, so the decoded size never falls below the request. For example, 1000x800 with a
        // 200x200 request gives 4, which decodes to 250x200; an image already within the bounds
        // gives 1.
        var inSampleSize = 1
        if (width > reqWidth || height > reqHeight) {
            val halfWidth = width / 2
            val halfHeight = height / 2
            // 计算最大的inSampleSize值，该值为2的幂次方
            while ((halfWidth / inSampleSize) >= reqWidth && (halfHeight / inSampleSize) >= reqHeight) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    fun getSampleSize(context: Context, uri: Uri, shape: FcShape): Int {
        val ops = BitmapFactory.Options()
        // With inJustDecodeBounds, only the header is read to fill outWidth and outHeight, so no
        // pixels are allocated; -1 in either means the size could not be read.
        ops.inJustDecodeBounds = true
        context.contentResolver.openInputStream(uri).use {
            BitmapFactory.decodeStream(it, null, ops)
        }
        if (ops.outWidth == -1 || ops.outHeight == -1) {
            throw IllegalArgumentException("bitmap size error")
        }
        // The shape here is the one already scaled by parse, so sampling targets the final size.
        return computeInSampleSize(ops.outWidth, ops.outHeight, shape.width, shape.height)
    }

    /**
     * Each dimension and the corner radius are truncated by toInt, so a width of 465 scaled by 0.5
     * gives 232.
     */
    fun scaleShape(shape: FcShape, scale: Float): FcShape {
        return FcShape(
            shape = shape.shape,
            width = (shape.width * scale).toInt(),
            height = (shape.height * scale).toInt(),
            corners = (shape.corners * scale).toInt()
        )
    }

    fun decodeBitmap(context: Context, uri: Uri, shape: FcShape): Bitmap {
        val sampleSize = getSampleSize(context, uri, shape)
        val ops = BitmapFactory.Options()
        ops.inJustDecodeBounds = false
        // Sampling only cuts memory roughly; the exact fit to the shape is done by scaleBitmap
        // below.
        ops.inSampleSize = sampleSize
        val bitmap: Bitmap?
        context.contentResolver.openInputStream(uri).use {
            bitmap = BitmapFactory.decodeStream(it, null, ops)
        }
        if (bitmap == null) throw IOException("decodeBitmap result null")
        val result = Util.INSTANCE.scaleBitmap(bitmap, ImageView.ScaleType.CENTER_INSIDE, shape.width, shape.height)
        // scaleBitmap may hand back the same instance, and recycling it in that case would destroy
        // the returned bitmap.
        if (result != bitmap) {
            bitmap.recycle()
        }
        return result
    }

    fun parseStaticImage(
        context: Context,
        uri: Uri,
        shape: FcShape,
    ): ImageData {
        val bitmap = decodeBitmap(context, uri, shape)
        val imageData = ImageData(
            width = bitmap.width,
            height = bitmap.height,
            paletteDataList = listOf(paletteDataFromBitmap(bitmap))
        )
        // ImageData keeps only the sizes and palette data, so the bitmap can be freed once that
        // data is built.
        bitmap.recycle()
        return imageData
    }

    fun parseGif(
        context: Context,
        uri: Uri,
        shape: FcShape,
    ): ImageData {
        val sampleSize = getSampleSize(context, uri, shape)
        val options = GifOptions()
        options.setInSampleSize(sampleSize)

        // A null stream skips the block and reaches the elvis branch, which throws IOException.
        context.contentResolver.openInputStream(uri)?.use { inputStream ->
            val decoder = GifDecoder(
                InputSource.InputStreamSource(
                    if (inputStream.markSupported()) {
                        inputStream
                    } else {
                        BufferedInputStream(inputStream)
                    }
                ), options
            )

            val totalFrames = decoder.numberOfFrames
            // A GIF reporting zero frames is rejected here, which also keeps the duration division
            // below from dividing by zero.
            if (totalFrames <= 0) {
                throw IllegalArgumentException("gif frame error")
            }

            val data = mutableListOf<PaletteData>()
            val width = decoder.width
            val height = decoder.height
            repeat(totalFrames) { frame ->
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                decoder.seekToFrame(frame, bitmap)
                val result = Util.INSTANCE.scaleBitmap(
                    bitmap,
                    ImageView.ScaleType.CENTER_INSIDE,
                    shape.width,
                    shape.height
                )
                if (result != bitmap) {
                    bitmap.recycle()
                }
                data.add(paletteDataFromBitmap(result))
                // When scaleBitmap returned the same instance, this call is what frees the frame
                // bitmap.
                result.recycle()

            }
            // This is an integer average per frame, so a total of 1000 over 3 frames gives 333.
            val duration = decoder.duration / totalFrames
            decoder.recycle()

            // The reported size is computed from the decoder's dimensions because every frame
            // bitmap has already been recycled.
            val wh = Util.INSTANCE.getScaledBitmapSize(
                width,
                height,
                ImageView.ScaleType.CENTER_INSIDE,
                shape.width,
                shape.height
            )
            return ImageData(wh.first, wh.second, data, duration)

        } ?: throw IOException("decodeGif result null")
    }

    fun paletteDataFromBitmap(bitmap: Bitmap): PaletteData {
        // Raising the colour count to 256 and clearing filters stops Palette from dropping
        // swatches. Only the first 16 are kept, so every pixel index fits in a byte.
        val palette = Palette.from(bitmap).maximumColorCount(256).clearFilters().generate()

        val colors = IntArray(min(palette.swatches.size, 16))
        colors.indices.forEach { index ->
            colors[index] = palette.swatches.getOrNull(index)?.rgb ?: 0
        }

        // Pixels are read row-major with a stride of the bitmap width, so pixel i lines up with
        // indexedImg[i].
        val bitmapPixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(bitmapPixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)

        val indexedImg = ByteArray(bitmap.width * bitmap.height)
        for (i in indexedImg.indices) {
            // 找到与当前像素颜色相似度最高的调色板颜色
            var minIndex = 0
            // Because the comparison is strict, a tie keeps the lower palette index. If the
            // palette is empty, every pixel stays at index 0.
            var minDistance = Int.MAX_VALUE
            for (j in colors.indices) {
                val distance = colorDistance(bitmapPixels[i], colors[j])
                if (distance < minDistance) {
                    minDistance = distance
                    minIndex = j
                }
            }
            indexedImg[i] = minIndex.toByte()
        }
        return PaletteData(colors, indexedImg)
    }

    /**
     * 解析sdk图片数据
     */
    @Throws(IOException::class, IllegalArgumentException::class)
    fun parse(
        context: Context,
        uri: Uri,
        shape: FcShape,
        scale: Float = 0.5f,
    ): ImageData {
        // The GIF check comes first, and the scaled shape is shared by both paths; for example,
        // 466x466 at the default 0.5 becomes 233x233.
        val isGif = Util.INSTANCE.isGif(context, uri)
        val finalShape = scaleShape(shape, scale)
        return if (isGif) {
            parseGif(context, uri, finalShape)
        } else {
            parseStaticImage(context, uri, finalShape)
        }
    }
}
