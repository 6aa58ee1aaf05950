package com.pritezo.fitcloud.sdk.v2.protocol.data.decode;

import androidx.annotation.NonNull;

import com.pritezo.fitcloud.sdk.v2.model.data.FcSleepData;
import com.pritezo.fitcloud.sdk.v2.model.data.FcSleepItem;
import com.pritezo.fitcloud.sdk.v2.protocol.data.DataDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * One night per record. Sampled items are one status byte per interval (1 deep, 2 light, 3
 * awake, 0 no data); with segments (feature 268) an item is [status][minutes] and segments follow
 * each other from the record's start. Runs of one status become one FcSleepItem. Awake periods
 * before the first and after the last sleep are dropped unless keepOuterAwake.
 */
public final class SleepDecoder extends DataItemDecoder<FcSleepData> {

    public final boolean segmented;
    public final boolean keepOuterAwake;
    /**
     * Holds the items of the record in progress, merged in order.
     */
    private final List<FcSleepItem> night = new ArrayList<>();
    /**
     * End of the last segment; the next segment starts there.
     */
    private long segmentTime;
    private long interval;

    public SleepDecoder(boolean segmented, boolean keepOuterAwake) {
        this.segmented = segmented;
        this.keepOuterAwake = keepOuterAwake;
    }

    @Override
    public int getPacketSize() {
        return segmented ? 2 : 1;
    }

    @Override
    public void onStart(@NonNull DataDecoder.Header header) {
        night.clear();
        // Segments of each record start again from that record's own start time.
        segmentTime = header.startTime;
        interval = header.interval;
    }

    @Override
    public void decodeItem(long timestamp, @NonNull byte[] itemPacket) {
        int status = itemPacket[0] & 0xFF;
        long start;
        long end;
        if (segmented) {
            start = segmentTime;
            // Minutes are one unsigned byte, so a segment lasts at most 255 minutes.
            end = start + (itemPacket[1] & 0xFF) * 60_000L;
            // Time advances before the status check, so a skipped segment leaves a gap and the
            // items on either side are not merged.
            segmentTime = end;
        } else {
            start = timestamp;
            end = timestamp + interval;
        }
        // Statuses outside STATUS_DEEP..STATUS_SOBER are dropped, as are items ending after
        // getMaxTime().
        if (status < FcSleepItem.STATUS_DEEP || status > FcSleepItem.STATUS_SOBER || end > getMaxTime()) return;
        FcSleepItem last = night.isEmpty() ? null : night.get(night.size() - 1);
        // Runs merge only when they touch: the same status, with the last end equal to this start.
        if (last != null && last.getStatus() == status && last.getEndTime() == start) {
            last.setEndTime(end);
        } else {
            night.add(new FcSleepItem(status, start, end));
        }
    }

    @Override
    public void onFinish(@NonNull DataDecoder.Header header) {
        // Trimming works on a copy.
        List<FcSleepItem> items = new ArrayList<>(night);
        if (!keepOuterAwake) {
            while (!items.isEmpty() && items.get(0).getStatus() == FcSleepItem.STATUS_SOBER) items.remove(0);
            while (!items.isEmpty() && items.get(items.size() - 1).getStatus() == FcSleepItem.STATUS_SOBER) {
                items.remove(items.size() - 1);
            }
        }
        // A night that is empty, or holds only awake periods before trimming, is not added.
        if (!items.isEmpty()) {
            // The night is dated by the record's start, not by its first kept item.
            getItems().add(new FcSleepData(header.startTime, items));
        }
        night.clear();
    }
}
