package com.pritezo.fitcloud.sdk.v2.protocol.data.decode;

import androidx.annotation.NonNull;

import com.pritezo.fitcloud.sdk.util.BytesUtil;
import com.pritezo.fitcloud.sdk.v2.model.data.FcStepData;
import com.pritezo.fitcloud.sdk.v2.protocol.data.DataDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * Steps per interval: [steps 2], with distance and calories [steps 2][distance, m, 2]
 * [calories, 0.1 kcal, 2]. Intervals without steps are left out. Each item's interval, its record's
 * (ms), is kept in intervals, in the order of the items.
 */
public final class StepDecoder extends DataItemDecoder<FcStepData> {

    public final boolean hasDistanceCalories;
    public final List<Long> intervals = new ArrayList<>();
    private long interval;

    public StepDecoder(boolean hasDistanceCalories) {
        this.hasDistanceCalories = hasDistanceCalories;
    }

    @Override
    public int getPacketSize() {
        return hasDistanceCalories ? 6 : 2;
    }

    @Override
    public void onStart(@NonNull DataDecoder.Header header) {
        interval = header.interval;
    }

    @Override
    public void decodeItem(long timestamp, @NonNull byte[] itemPacket) {
        if (timestamp > getMaxTime()) return;
        int steps = BytesUtil.bytes2Int(itemPacket, 0, 2, true);
        // Intervals without steps are skipped before distance and calories are read.
        if (steps <= 0) return;
        float distanceKm = 0;
        float calories = 0;
        if (hasDistanceCalories) {
            // Metres become km: 1500 gives 1.5. Calories come in 0.1 kcal: 253 gives 25.3.
            distanceKm = BytesUtil.bytes2Int(itemPacket, 2, 2, true) / 1000f;
            calories = BytesUtil.bytes2Int(itemPacket, 4, 2, true) / 10f;
        }
        getItems().add(new FcStepData(timestamp, steps, distanceKm, calories));
        // An interval is added only with a kept item, so intervals.get(i) belongs to
        // getItems().get(i).
        intervals.add(interval);
    }
}
