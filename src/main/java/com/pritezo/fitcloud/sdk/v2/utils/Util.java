/*
 * Holds image and device helpers in one stateless singleton. createScaleMatrix maps an ImageView
 * scale type onto a Matrix. scaleBitmap applies that matrix to a Bitmap, and getScaledBitmapSize
 * reads the scale back to predict the output size. generateCacheBinFile joins the external cache
 * directory with a timestamp to name a new file. The rest are standalone checks and a run-length
 * encoder.
 */
package com.pritezo.fitcloud.sdk.v2.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Stack;

import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Pair;


import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Util {

    @NotNull
    public static final Util INSTANCE = new Util();

    /**
     * Builds the transform a source of srcWidth by srcHeight would get inside dstWidth by
     * dstHeight. For example, CENTER_CROP of 200x100 into 100x100 takes scale max(0.5, 1) = 1 and
     * dx = (100 - 200) / 2 = -50, which centres the overflow.
     */
    public final Matrix createScaleMatrix(
            int srcWidth,
            int srcHeight,
            ImageView.ScaleType scaleType,
            int dstWidth,
            int dstHeight) {
        Matrix matrix = new Matrix();
        float scaleX = (float) dstWidth / srcWidth;
        float scaleY = (float) dstHeight / srcHeight;
        float scale;
        float dx;
        float dy;
        switch (scaleType) {
            case CENTER:
                dx = (float) (dstWidth - srcWidth) * 0.5f;
                dy = (float) (dstHeight - srcHeight) * 0.5f;
                matrix.setTranslate(dx, dy);
                break;
            case CENTER_CROP:
                scale = RangesKt.coerceAtLeast(scaleX, scaleY);
                matrix.setScale(scale, scale);
                dx = ((float) dstWidth - (float) srcWidth * scale) * 0.5f;
                dy = ((float) dstHeight - (float) srcHeight * scale) * 0.5f;
                matrix.postTranslate(dx, dy);
                break;
            case CENTER_INSIDE:
                // Never scales up: a 50x50 source in 100x100 keeps scale 1 and is centred with dx
                // = dy = 25.
                scale = RangesKt.coerceAtMost(RangesKt.coerceAtMost(scaleX, scaleY), 1.0f);
                matrix.setScale(scale, scale);
                dx = ((float) dstWidth - (float) srcWidth * scale) * 0.5f;
                dy = ((float) dstHeight - (float) srcHeight * scale) * 0.5f;
                matrix.postTranslate(dx, dy);
                break;
            case FIT_CENTER:
                scale = RangesKt.coerceAtMost(scaleX, scaleY);
                matrix.setScale(scale, scale);
                dx = ((float) dstWidth - (float) srcWidth * scale) * 0.5f;
                dy = ((float) dstHeight - (float) srcHeight * scale) * 0.5f;
                matrix.postTranslate(dx, dy);
                break;
            case MATRIX:
            case FIT_XY:
                matrix.setScale(scaleX, scaleY);
                break;
            case FIT_START:
            case FIT_END:
                // Scale only, with no translation, so FIT_START and FIT_END both end up anchored
                // at the top-left.
                scale = RangesKt.coerceAtMost(scaleX, scaleY);
                matrix.setScale(scale, scale);
                break;
            default:
                break;
        }
        return matrix;
    }

    /**
     * Returns the first external cache directory, creating it if needed. Returns null when there
     * is none or mkdirs fails.
     */
    public final File getExternalCacheDirectory(Context context) {
        File file = ArraysKt.firstOrNull(ContextCompat.getExternalCacheDirs(context));
        if (file == null) {
            return null;
        }
        if (!file.exists()) {
            if (!file.mkdirs()) {
                return null;
            }
        }
        return file;
    }

    public final String createTimestamp() {
        long time = System.currentTimeMillis();
        // Gives an underscore, the date, and the time to milliseconds. Locale.US keeps the digits
        // ASCII for use in file names.
        return new SimpleDateFormat("_yyyyMMdd_HHmmssSSS", Locale.US).format(new Date(time));
    }

    /**
     * Returns null when no cache directory is available. It only builds the path and does not
     * create the file.
     */
    @Nullable
    public final File generateCacheBinFile(@NotNull Context context) {
        File directory = getExternalCacheDirectory(context);
        if (directory == null) {
            return null;
        }
        return new File(directory, createTimestamp() + ".bin");
    }

    /**
     * Reads MSCALE_X and MSCALE_Y from the matrix and applies them to the source size, ignoring
     * translation. FIT_CENTER of 200x100 into 100x100 gives scale 0.5 and a result of 100x50.
     */
    @NotNull
    public final Pair<Integer, Integer> getScaledBitmapSize(
            int srcWidth, int srcHeight, @NotNull ImageView.ScaleType scaleType, int dstWidth, int dstHeight) {
        Matrix matrix = createScaleMatrix(srcWidth, srcHeight, scaleType, dstWidth, dstHeight);
        float[] values = new float[9];
        matrix.getValues(values);
        int x = (int) ((float) srcWidth * values[0]);
        matrix.getValues(values);
        int y = (int) ((float) srcHeight * values[4]);
        return new Pair<>(x, y);
    }

    public final boolean isGif(@NotNull Context context, @NotNull Uri uri) {
        String type = context.getContentResolver().getType(uri);
        // Relies on the ContentResolver MIME type, so a uri with no reported type is treated as
        // not a GIF.
        return type != null && StringsKt.startsWith(type, "image/gif", false);
    }

    /**
     * True for Chinese locales that are Simplified. A Hans script wins first, then Hant rules it
     * out. With no script, an empty country counts as true (plain zh), otherwise only CN does, so
     * zh_TW is false.
     */
    public final boolean isZhrCN(@NotNull Locale locale) {
        if (Intrinsics.areEqual(locale.getLanguage(), Locale.CHINESE.getLanguage())) {
            String l = locale.toString();
            Intrinsics.checkNotNullExpressionValue(l, "locale.toString()");
            if (StringsKt.contains(l, "Hans", true)) {
                return true;
            }
            if (StringsKt.contains(l, "Hant", true)) {
                return false;
            }
            String country = locale.getCountry();
            if (country == null || country.length() == 0) {
                return true;
            }
            Intrinsics.checkNotNullExpressionValue(country, "country");
            Locale locale2 = Locale.US;
            Intrinsics.checkNotNullExpressionValue(locale2, "US");
            String upperCase = country.toUpperCase(locale2);
            Intrinsics.checkNotNullExpressionValue(upperCase, "this as java.lang.String).toUpperCase(locale)");
            return Intrinsics.areEqual(upperCase, "CN");
        }
        return false;
    }

    /**
     * Encodes input[offset, offset+length) as count/value pairs, with each byte taken unsigned and
     * each run capped at maxRun. For example, [5,5,5,7] with maxRun 255 gives [3,5,1,7], and
     * [5,5,5] with maxRun 2 gives [2,5,1,5]. It reads input[end-1], so length must be at least
     * one.
     */
    @NotNull
    public final int[] mRLECompressByteArray(@NotNull byte[] input, int offset, int length, int maxRun) {
        Stack stack = new Stack();
        int repeat = 1;
        int end = offset + length;

        for (int index = offset + 1; index < end; ++index) {
            if ((input[index] != input[index - 1]) || repeat >= maxRun) {
                stack.push(Integer.valueOf(repeat));
                stack.push(Integer.valueOf((0xFF) & input[index - 1]));
                repeat = 1;
            } else {
                ++repeat;
            }
        }

        // Flushes the last run, which the loop never emits because it only closes a run when the
        // next byte differs.
        stack.push(repeat);
        stack.push(Integer.valueOf(0xFF & input[end - 1]));
        int[] resultArray = new int[stack.size()];
        // Pops from the top into the array from its end, so the array keeps the push order.
        int arrayIndex = stack.size() - 1;
        if (arrayIndex >= 0) {
            do {
                int nextIndex = arrayIndex - 1;
                Object value = stack.pop();
                Intrinsics.checkNotNullExpressionValue(value, "stack.pop()");
                resultArray[arrayIndex] = ((Number) value).intValue();
                if (nextIndex < 0) {
                    break;
                }

                arrayIndex = nextIndex;
            } while (true);
        }

        return resultArray;
    }

    @NotNull
    public final Bitmap scaleBitmap(
            @NotNull Bitmap bitmap,
            @NotNull ImageView.ScaleType scaleType,
            int dstWidth,
            int dstHeight) {
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        Matrix matrix = createScaleMatrix(srcWidth, srcHeight, scaleType, dstWidth, dstHeight);
        // The filter flag smooths the pixels when the matrix scales.
        Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, srcWidth, srcHeight, matrix, true);
        Intrinsics.checkNotNullExpressionValue(scaled, "createBitmap(bitmap, 0, \u2026 srcHeight, matrix, true)");
        return scaled;
    }

}
