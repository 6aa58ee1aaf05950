package com.pritezo.fitcloud.sdk.v2.protocol.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pritezo.fitcloud.sdk.util.BytesUtil;
import com.pritezo.fitcloud.sdk.v2.model.data.FcSyncData;
import com.pritezo.fitcloud.sdk.v2.protocol.ProtocolCodec;
import com.pritezo.fitcloud.sdk.v2.protocol.data.decode.DataItemDecoder;

import java.util.GregorianCalendar;
import java.util.List;

/**
 * Walks the bytes of a sync (which may be split anywhere across its chunks) as records: an 8 byte
 * header, then the header's count of fixed-size items.
 * <pre>
 *   header: [start date-time 4][interval 2][item count 2]
 * </pre>
 * The interval is in seconds, except for ECG data (type 7), where it is in milliseconds. Item i of
 * a record is dated start + i * interval.
 */
public final class DataDecoder {

    public static final int HEADER_SIZE = 8;
    public static final int TYPE_ECG = 7;

    private DataDecoder() {
    }

    /**
     * Timing of one record, which the item decoder sees in onStart and onFinish.
     */
    public static final class Header {
        public final long startTime;
        /** Same as startTime. */
        public final long timestamp;
        /** Milliseconds between items. */
        public final long interval;
        public final int count;
        /** Items decoded so far. */
        public int index;

        public Header(long startTime, long interval, int count) {
            this.startTime = startTime;
            this.timestamp = startTime;
            this.interval = interval;
            this.count = count;
        }

        @NonNull
        @Override
        public String toString() {
            return "Header(startTime=" + startTime + ", interval=" + interval + ", count=" + count + ")";
        }
    }

    @NonNull
    public static Header parseHeader(@NonNull byte[] bytes, int type, @Nullable GregorianCalendar calendar) {
        // A null calendar gets a fresh one in the default time zone.
        long start = ProtocolCodec.readTimestamp(bytes, 0, calendar != null ? calendar : new GregorianCalendar());
        int interval = BytesUtil.bytes2Int(bytes, 4, 2, true);
        int count = BytesUtil.bytes2Int(bytes, 6, 2, true);
        // The interval is stored in milliseconds: 300 s becomes 300000, while an ECG interval of 4
        // stays 4.
        return new Header(start, type == TYPE_ECG ? interval : interval * 1000L, count);
    }

    /** The decoder's items after all records, or null when the sync holds no bytes. */
    @Nullable
    public static <T> List<T> decode(@NonNull FcSyncData syncData, @NonNull DataItemDecoder<T> decoder) {
        List<byte[]> chunks = syncData.getData();
        int total = 0;
        // Chunks are joined first because a header or an item may be split across chunk ends. Null
        // chunks are skipped.
        for (byte[] chunk : chunks) {
            if (chunk != null) total += chunk.length;
        }
        if (total == 0) return null;
        byte[] all = new byte[total];
        int pos = 0;
        for (byte[] chunk : chunks) {
            if (chunk == null) continue;
            System.arraycopy(chunk, 0, all, pos, chunk.length);
            pos += chunk.length;
        }
        // One calendar serves all headers, since readTimestamp clears it each time.
        GregorianCalendar calendar = new GregorianCalendar();
        int itemSize = decoder.getPacketSize();
        int p = 0;
        // parseHeader reads from offset 0, so each header is copied to the front of its own
        // buffer.
        byte[] headerBytes = new byte[HEADER_SIZE];
        // Fewer than 8 trailing bytes are ignored.
        while (p + HEADER_SIZE <= all.length) {
            System.arraycopy(all, p, headerBytes, 0, HEADER_SIZE);
            p += HEADER_SIZE;
            Header header = parseHeader(headerBytes, syncData.getType(), calendar);
            decoder.onStart(header);
            // A record cut short stops at the end of the data, and onFinish still gets a header
            // whose index is below its count.
            while (header.index < header.count && p + itemSize <= all.length) {
                byte[] item = new byte[itemSize];
                System.arraycopy(all, p, item, 0, itemSize);
                p += itemSize;
                // Computed in long: with a start of 10:00 and an interval of 300000, item 3 is
                // dated 10:15.
                decoder.decodeItem(header.startTime + header.index * header.interval, item);
                // This counts every item handed over, including those the decoder drops.
                header.index++;
            }
            decoder.onFinish(header);
        }
        return decoder.getItems();
    }
}
