/*
 * Rebuilds GPS tracks or sport sessions from the byte packets of one sync, using a small step
 * machine. Bytes are copied one at a time into a 256-byte buffer until copySize bytes are
 * gathered. The current step then reads those bytes and sets the next step and copySize. A record
 * goes header (8 bytes), then an optional length byte, an optional time block of that length, and
 * then items until the header's count is reached. After that the machine returns to the header
 * step. A record may span packets, and several records may follow one another in the same list.
 */
package com.pritezo.fitcloud.sdk.v2.protocol.data;

import timber.log.Timber;
import com.pritezo.fitcloud.sdk.util.BytesUtil;
import com.pritezo.fitcloud.sdk.v2.model.data.FcGpsData;
import com.pritezo.fitcloud.sdk.v2.model.data.FcGpsItem;
import com.pritezo.fitcloud.sdk.v2.model.data.FcSportData;
import com.pritezo.fitcloud.sdk.v2.model.data.FcSportItem;
import com.pritezo.fitcloud.sdk.v2.model.data.FcSyncData;
import com.pritezo.fitcloud.sdk.v2.protocol.ProtocolCodec;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class SyncDataParser {

    /**
     * Step codes for the state machine; they only choose which branch runs once the buffer holds
     * copySize bytes.
     */
    public static final int STEP_HEADER = 0;
    public static final int STEP_SIZE = 1;
    public static final int STEP_TIME = 2;
    public static final int STEP_ITEM = 3;

    /**
     * Returns null when the sync holds no packets. Otherwise it returns a list, possibly empty,
     * with one FcGpsData per finished record whose time block parsed. Items of a record without a
     * usable time block are dropped when the state resets.
     */
    public static List<FcGpsData> parseGpsData(FcSyncData syncData) {
        List<byte[]> dataList = syncData.getData();
        if (dataList.size() <= 0) {
            return null;
        }
        List<FcGpsData> data = new ArrayList<>(5);

        // Shared by every step and overwritten from index 0 each time. 256 bytes is enough because
        // the length byte limits a time block to 255.
        byte[] bytes = new byte[256];
        List<FcGpsItem> items = new ArrayList<>();
        int pos = 0;
        // Number of bytes to collect before the current step is processed
        int copySize = 8;
        int step = STEP_HEADER;
        DataDecoder.Header header = null;
        SyncHeader syncHeader = null;
        for (byte[] packet : dataList) {
            if (packet == null || packet.length == 0) {
                continue;
            }
            for (int i = 0, len = packet.length; i < len; i++) {
                // pos counts the bytes gathered for the current step, so a step can straddle two
                // packets and still be processed as one.
                bytes[pos++] = packet[i];
                if (pos == copySize) {

                    if (step == STEP_HEADER) {
                        //Parse header
                        header = DataDecoder.parseHeader(bytes, syncData.getType(), null);
                        // With a zero count, the step stays STEP_HEADER and copySize stays 8, so
                        // the next eight bytes are read as another header.
                        if (header.count == 0) {
                            //Invalid
                            Timber.tag("Fc#SyncDataParser").i("Data invalid(empty):type=%d", syncData.getType());
                        } else {
                            copySize = 1;
                            step = STEP_SIZE;
                        }
                    } else if (step == STEP_SIZE) {
                        // The length byte gives the size of the time block that follows. Zero
                        // means there is no time block and items start at once, with syncHeader
                        // null.
                        copySize = bytes[0] & 0xff;
                        if (copySize == 0) {
                            syncHeader = null;
                            copySize = 14;
                            step = STEP_ITEM;
                        } else {
                            step = STEP_TIME;
                        }
                    } else if (step == STEP_TIME) {
                        // SyncHeader.parse returns null for a block shorter than 6 bytes, and a
                        // null syncHeader later keeps the record from being emitted.
                        syncHeader = SyncHeader.parse(bytes, copySize);
                        copySize = 14;
                        step = STEP_ITEM;
                    } else {
                        //Parse Item
                        final int timeOfDay = BytesUtil.bytes2Int(bytes, 0, 2, true);
                        final int longitude = BytesUtil.bytes2Int(bytes, 2, 4, true);
                        final int latitude = BytesUtil.bytes2Int(bytes, 6, 4, true);
                        final int altitude = BytesUtil.bytes2Int(bytes, 10, 2, true);
                        final int numberOfSatellites = bytes[12] & 0xff;
                        final boolean restart = (bytes[13] & 0xff) > 0;
                        // Coordinates are stored as degrees times 100000, so raw 11355000 becomes
                        // 113.55. A point with either coordinate zero is skipped, but it still
                        // counts toward header.count.
                        if (longitude != 0 && latitude != 0) {
                            items.add(new FcGpsItem(timeOfDay, longitude / 100000.0f, latitude / 100000.0f, altitude, numberOfSatellites, restart));
                        }
                        //Do not forget this
                        header.index++;

                        //Item finish
                        if (header.index == header.count) {
                            //finish
                            if (syncHeader != null) {
                                // A GPS record is emitted only with a time block, which supplies
                                // both the timestamp and the yyyyMMddHHmmss-plus-seq string.
                                data.add(new FcGpsData(SyncHeader.getTimestamp(syncHeader), syncHeader.toString(), items));
                            }
                            //Reset
                            items = new ArrayList<>();
                            // Back to an 8-byte header, so the next record in the same stream is
                            // parsed from scratch.
                            copySize = 8;
                            step = STEP_HEADER;
                            syncHeader = null;
                        }
                    }
                    // Cleared after every processed step, whether or not the step changed.
                    pos = 0;
                }
            }
        }
        return data;
    }

    /**
     * Uses the same step machine as parseGpsData, but the length and time steps only run when the
     * device reports feature 24. Returns null when there are no packets.
     */
    public static List<FcSportData> parseSportData(FcSyncData syncData) {
        List<byte[]> dataList = syncData.getData();
        if (dataList.size() <= 0) {
            return null;
        }
        final boolean hasHeartRate = syncData.getDeviceInfo().isSupportFeature(9);
        final boolean hasSeq = syncData.getDeviceInfo().isSupportFeature(24);

        List<FcSportData> data = new ArrayList<>(5);

        // Feature 9 adds a heart-rate byte at index 12, so each item is 13 bytes instead of 12.
        final int itemSize = hasHeartRate ? 13 : 12;

        byte[] bytes = new byte[256];

        List<FcSportItem> items = new ArrayList<>();

        int pos = 0;
        // Number of bytes to collect before the current step is processed
        int copySize = 8;
        int step = STEP_HEADER;
        DataDecoder.Header header = null;
        SyncHeader syncHeader = null;

        // Per-record totals, summed over the items that match and cleared when a record finishes.
        int type = 0;
        int duration = 0;
        float distance = 0;
        float calories = 0;
        int steps = 0;


        for (byte[] packet : dataList) {
            if (packet == null || packet.length == 0) {
                continue;
            }
            for (int i = 0, len = packet.length; i < len; i++) {
                bytes[pos++] = packet[i];
                if (pos == copySize) {

                    if (step == STEP_HEADER) {
                        //Parse header
                        header = DataDecoder.parseHeader(bytes, syncData.getType(), null);
                        // Without feature 24 there is no length byte or time block, so items
                        // follow the header directly and the record time falls back to
                        // header.startTime.
                        if (header.count == 0) {
                            //Invalid
                            Timber.tag("Fc#SyncDataParser").i("Data invalid(empty):type=%d", syncData.getType());
                        } else if (hasSeq) {
                            copySize = 1;
                            step = STEP_SIZE;
                        } else {
                            copySize = itemSize;
                            step = STEP_ITEM;
                        }
                    } else if (step == STEP_SIZE) {
                        copySize = bytes[0] & 0xff;
                        if (copySize == 0) {
                            syncHeader = null;
                            copySize = itemSize;
                            step = STEP_ITEM;
                        } else {
                            step = STEP_TIME;
                        }
                    } else if (step == STEP_TIME) {
                        syncHeader = SyncHeader.parse(bytes, copySize);
                        copySize = itemSize;
                        step = STEP_ITEM;
                    } else {
                        //Parse Item
                        final int itemType = BytesUtil.bytes2Int(bytes, 0, 2, true);
                        // The first item fixes the record's type. Items with any other type code
                        // are skipped but still counted toward header.count.
                        if (type == 0) {
                            type = itemType;
                        }
                        if (type == itemType) {
                            // duration is overwritten rather than summed, so the record keeps the
                            // value of the last matching item.
                            duration = BytesUtil.bytes2Int(bytes, 2, 2, true);
                            int stepCount = BytesUtil.bytes2Int(bytes, 4, 2, true);
                            // Distance and calories are divided by 1000, so raw 1500 becomes 1.5.
                            // Steps, distance and calories are added across matching items, while
                            // each item keeps its own values.
                            float distance_ = BytesUtil.bytes2Int(bytes, 6, 2, true) / 1000.0f;
                            float calories_ = BytesUtil.bytes2Int(bytes, 8, 2, true) / 1000.0f;
                            steps += stepCount;
                            distance += distance_;
                            calories += calories_;

                            final int heartRate = hasHeartRate ? (bytes[12] & 0xff) : 0;
                            //Add item
                            items.add(new FcSportItem(duration, distance_, calories_, stepCount, heartRate));
                        }

                        //Do not forget this
                        header.index++;

                        //Item finish
                        if (header.index == header.count) {
                            //finish
                            if (type != 0) {
                                long timestamp;
                                String seq;
                                // Without a time block, the header's start time is used and seq
                                // stays null.
                                if (syncHeader == null) {
                                    timestamp = header.startTime;
                                    seq = null;
                                } else {
                                    timestamp = SyncHeader.getTimestamp(syncHeader);
                                    seq = syncHeader.toString();
                                }
                                data.add(new FcSportData(timestamp, type, duration, distance, calories, steps, items, seq));
                            }
                            //Reset
                            items = new ArrayList<>();
                            copySize = 8;
                            step = STEP_HEADER;
                            syncHeader = null;

                            // The totals start from zero again, and the next record takes its type
                            // from its own first item.
                            type = 0;
                            duration = 0;
                            distance = 0;
                            calories = 0;
                            steps = 0;
                        }
                    }
                    pos = 0;
                }
            }
        }
        return data;
    }

    /**
     * Time block of a record: a timestamp that ProtocolCodec reads from the start of the block,
     * and a sequence string made from bytes 4 and 5.
     */
    public static class SyncHeader {

        public final long timestamp;
        public final String seq;

        public SyncHeader(long timestamp, String seq) {
            this.timestamp = timestamp;
            this.seq = seq;
        }

        public static long getTimestamp(SyncHeader header) {
            return header.timestamp;
        }

        public static SyncHeader parse(byte[] bytes, int len) {
            // The caller passes the 256-byte buffer, so in practice only len decides. Blocks under
            // 6 bytes give null, and bytes past index 5 are ignored.
            if (bytes.length < 6 || len < 6) {
                return null;
            }
            long timestamp = ProtocolCodec.readTimestamp(bytes, 0, new GregorianCalendar());
            String seq = BytesUtil.internalBytes2HexStr(new byte[]{bytes[4], bytes[5]});
            return new SyncHeader(timestamp, seq);
        }

        @Override
        public String toString() {
            // Builds the record's seq string: the timestamp formatted as yyyyMMddHHmmss in the
            // default time zone, followed by the hex seq.
            return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(timestamp)) + seq;
        }
    }

}
