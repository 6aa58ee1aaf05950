package com.pritezo.fitcloud.sdk.v2.utils.dial;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;


import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.CancellationException;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Makes a custom dial file: the dial template file, followed by a block with the custom pictures:
 * <pre>
 *   "CDIA" [position][background width 2][height 2][RGB565 pixels...]
 *          [preview width 2][height 2][RGB565 pixels...]
 * </pre>
 * then the header checksum is brought up to date (check_crc16). execute() writes the copy file
 * (or a file next to the template) and returns it.
 */
public final class DialWriter {

    /** Where the update header keeps the CRC-16 of what follows it. */
    public static final int CRC_OFFSET = 48;
    /** Length of the update header the CRC does not cover. */
    public static final int HEADER_LENGTH = 1024;

    @NonNull
    private final File templateFile;
    @NonNull
    private final Bitmap background;
    @NonNull
    private final Bitmap preview;
    @NonNull
    private final DialDrawer.Position position;
    private final boolean connected;
    @Nullable
    private File copyFile;
    /**
     * Both default to false: pictures are written at their own size unless asked.
     */
    private boolean autoScalePreview;
    private boolean autoScaleBackground;

    public DialWriter(@NonNull File templateFile, @NonNull Bitmap background, @NonNull Bitmap preview,
                      @NonNull DialDrawer.Position position, boolean connected) {
        this.templateFile = templateFile;
        this.background = background;
        this.preview = preview;
        this.position = position;
        this.connected = connected;
    }

    public void setCopyFile(@Nullable File copyFile) {
        this.copyFile = copyFile;
    }

    public void setAutoScalePreview(boolean autoScalePreview) {
        this.autoScalePreview = autoScalePreview;
    }

    public void setAutoScaleBackground(boolean autoScaleBackground) {
        this.autoScaleBackground = autoScaleBackground;
    }

    @NonNull
    public File execute(@Nullable Disposable disposable) throws IOException {
        // By default the output sits next to the template as "custom_<name>"; an existing file
        // there is overwritten.
        File out = copyFile != null ? copyFile : new File(templateFile.getParentFile(), "custom_" + templateFile.getName());
        // The template is copied byte for byte first; the custom block is appended after it.
        try (InputStream in = new FileInputStream(templateFile); OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                // Checked once per 8 KiB chunk; a cancelled run throws and leaves the partly
                // written file in place.
                checkCancelled(disposable);
                os.write(buffer, 0, n);
            }
            // Position is stored as its ordinal, so reordering the Position enum changes what the
            // watch reads.
            os.write(new byte[]{'C', 'D', 'I', 'A', (byte) position.ordinal()});
            writeImage(os, autoScaleBackground ? scaleEven(background) : background);
            checkCancelled(disposable);
            writeImage(os, autoScalePreview ? scaleEven(preview) : preview);
        }
        // The CRC is written only after the streams are closed, because it covers the file up to
        // its final length.
        try (RandomAccessFile raf = new RandomAccessFile(out, "rw")) {
            check_crc16(raf);
        }
        return out;
    }

    private static void checkCancelled(@Nullable Disposable disposable) {
        if (disposable != null && disposable.isDisposed()) throw new CancellationException();
    }

    /** Even width and height, as the watch's picture decoder needs. */
    private static Bitmap scaleEven(Bitmap b) {
        // Clearing the low bit rounds down to even: 241x281 becomes 240x280.
        int w = b.getWidth() & ~1;
        int h = b.getHeight() & ~1;
        // Left as it is when already even, or when a side would become 0, as with a width of 1.
        return (w == b.getWidth() && h == b.getHeight()) || w == 0 || h == 0 ? b : Bitmap.createScaledBitmap(b, w, h, true);
    }

    private static void writeImage(OutputStream os, Bitmap b) throws IOException {
        int w = b.getWidth();
        int h = b.getHeight();
        // Width and height are two bytes each, high byte first, so sizes above 65535 do not fit.
        os.write(new byte[]{(byte) (w >> 8), (byte) w, (byte) (h >> 8), (byte) h});
        int[] pixels = new int[w * h];
        b.getPixels(pixels, 0, w, 0, 0, w, h);
        // One row buffer is reused, with one write per row.
        byte[] row = new byte[w * 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = pixels[y * w + x];
                // ARGB_8888 to RGB565 keeps the top 5, 6 and 5 bits of red, green and blue and
                // drops alpha: 0xFFFF8000 becomes 0xFC00.
                int rgb565 = ((p >> 8) & 0xF800) | ((p >> 5) & 0x07E0) | ((p >> 3) & 0x001F);
                row[x * 2] = (byte) (rgb565 >> 8);
                row[x * 2 + 1] = (byte) rgb565;
            }
            os.write(row);
        }
    }

    /**
     * Writes, at CRC_OFFSET, the CRC-16 (CCITT) of everything after the first HEADER_LENGTH
     * bytes, big-endian. Files not longer than the header get the CRC of nothing (0xFFFF).
     */
    public static void check_crc16(@NonNull RandomAccessFile raf) throws IOException {
        long length = raf.length();
        int crc = 0xFFFF;
        // Only bytes past the header are summed; the CRC slot at 48 lies inside the header, so
        // writing it does not change the sum.
        if (length > HEADER_LENGTH) {
            raf.seek(HEADER_LENGTH);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = raf.read(buffer)) != -1) {
                crc = crc16Continue(crc, buffer, n);
            }
        }
        // A file too short to hold the two CRC bytes is left untouched.
        if (length >= CRC_OFFSET + 2) {
            raf.seek(CRC_OFFSET);
            raf.write(new byte[]{(byte) (crc >> 8), (byte) crc});
        }
    }

    private static int crc16Continue(int crc, byte[] data, int length) {
        for (int i = 0; i < length; i++) {
            // MSB first, polynomial 0x1021, start 0xFFFF, no reflection and no final XOR;
            // "123456789" gives 0x29B1.
            crc ^= (data[i] & 0xFF) << 8;
            for (int b = 0; b < 8; b++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        // Shifts can carry bits past 16, so the result is masked before it goes on to the next
        // chunk.
        return crc & 0xFFFF;
    }
}
