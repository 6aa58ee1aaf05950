/*
 * Wraps one batch of raw sync payloads from a device: an int type code, a list of byte arrays and
 * the FcDeviceInfo of the device. Each toXxx converter first calls requireType so it only runs on
 * the batch kind it expects, then passes this whole object to DataDecoder with a matching decoder,
 * or to SyncDataParser for GPS and sport, and returns that result. Some decoders take flags from
 * deviceInfo.isSupportFeature, so the same bytes can decode differently per device. toTodayTotal
 * parses its two arrays inline instead of through a decoder.
 */
package com.pritezo.fitcloud.sdk.v2.model.data;

import com.pritezo.fitcloud.sdk.util.BytesUtil;
import com.pritezo.fitcloud.sdk.v2.model.config.FcDeviceInfo;
import com.pritezo.fitcloud.sdk.v2.protocol.data.DataDecoder;
import com.pritezo.fitcloud.sdk.v2.protocol.data.SyncDataParser;
import com.pritezo.fitcloud.sdk.v2.protocol.data.decode.BloodPressureDecoder;
import com.pritezo.fitcloud.sdk.v2.protocol.data.decode.BloodPressureMeasureDecoder;
import com.pritezo.fitcloud.sdk.v2.protocol.data.decode.EcgDecoder;
import com.pritezo.fitcloud.sdk.v2.protocol.data.decode.GameDecoder;
import com.pritezo.fitcloud.sdk.v2.protocol.data.decode.HeartRateDecoder;
import com.pritezo.fitcloud.sdk.v2.protocol.data.decode.HeartRateTimedDecoder;
import com.pritezo.fitcloud.sdk.v2.protocol.data.decode.OxygenDecoder;
import com.pritezo.fitcloud.sdk.v2.protocol.data.decode.OxygenTimedDecoder;
import com.pritezo.fitcloud.sdk.v2.protocol.data.decode.PressureDecoder;
import com.pritezo.fitcloud.sdk.v2.protocol.data.decode.PressureTimedDecoder;
import com.pritezo.fitcloud.sdk.v2.protocol.data.decode.RespiratoryRateDecoder;
import com.pritezo.fitcloud.sdk.v2.protocol.data.decode.RespiratoryRateTimedDecoder;
import com.pritezo.fitcloud.sdk.v2.protocol.data.decode.SleepDecoder;
import com.pritezo.fitcloud.sdk.v2.protocol.data.decode.StepDecoder;
import com.pritezo.fitcloud.sdk.v2.protocol.data.decode.TemperatureDecoder;
import com.pritezo.fitcloud.sdk.v2.protocol.data.decode.TemperatureMeasureDecoder;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FcSyncData {

    /**
     * Compared by requireType; each converter accepts exactly one value, for example 1 for toStep
     * and 255 for toTodayTotal.
     */
    public final int type;
    /**
     * Raw payload chunks, stored by reference and not copied.
     */
    public final @NotNull List<byte[]> data;
    public final @NotNull FcDeviceInfo deviceInfo;

    public FcSyncData(@FcSyncDataType int type, @NotNull List<byte[]> data, @NotNull FcDeviceInfo deviceInfo) {
        this.type = type;
        this.data = data;
        this.deviceInfo = deviceInfo;
    }

    public final int getType() {
        return type;
    }

    /**
     * A converter called on the wrong type throws IllegalArgumentException instead of returning
     * null; any null result comes from DataDecoder.decode.
     */
    public final @Nullable List<FcStepData> toStep() {
        requireType(1);
        // Whether the device supports feature 259 sets the flag passed to StepDecoder.
        return DataDecoder.decode(this, new StepDecoder(deviceInfo.isSupportFeature(259)));
    }

    public final @Nullable List<FcHeartRateData> toHeartRate() {
        requireType(3);
        return DataDecoder.decode(this, new HeartRateDecoder());
    }

    /**
     * In each periodic/measured pair here the measured code is the periodic one plus 128, for
     * example 3 and 131, 17 and 145.
     */
    public final @Nullable List<FcHeartRateData> toHeartRateMeasure() {
        requireType(131);
        return DataDecoder.decode(this, new HeartRateTimedDecoder());
    }

    public final @Nullable List<FcSleepData> toSleep() {
        requireType(2);
        // The second SleepDecoder argument is fixed at false, while the first follows feature 268.
        return DataDecoder.decode(this, new SleepDecoder(deviceInfo.isSupportFeature(268),
                false));
    }

    public final @Nullable List<FcBloodPressureData> toBloodPressure() {
        requireType(5);
        return DataDecoder.decode(this, new BloodPressureDecoder());
    }

    public final @Nullable List<FcBloodPressureMeasureData> toBloodPressureMeasure() {
        requireType(133);
        // Feature 21 on the device sets the only BloodPressureMeasureDecoder argument.
        return DataDecoder.decode(this, new BloodPressureMeasureDecoder(
                deviceInfo.isSupportFeature(21)));
    }

    public final @Nullable List<FcOxygenData> toOxygen() {
        requireType(4);
        return DataDecoder.decode(this, new OxygenDecoder());
    }

    public final @Nullable List<FcOxygenData> toOxygenMeasure() {
        requireType(132);
        return DataDecoder.decode(this, new OxygenTimedDecoder());
    }

    public final @Nullable List<FcRespiratoryRateData> toRespiratoryRate() {
        requireType(6);
        return DataDecoder.decode(this, new RespiratoryRateDecoder());
    }

    public final @Nullable List<FcRespiratoryRateData> toRespiratoryRateMeasure() {
        requireType(134);
        return DataDecoder.decode(this, new RespiratoryRateTimedDecoder());
    }

    public final @Nullable List<FcTemperatureData> toTemperature() {
        requireType(17);
        return DataDecoder.decode(this, new TemperatureDecoder());
    }

    public final @Nullable List<FcTemperatureData> toTemperatureMeasure() {
        requireType(145);
        return DataDecoder.decode(this, new TemperatureMeasureDecoder());
    }

    public final @Nullable List<FcPressureData> toPressure() {
        requireType(18);
        return DataDecoder.decode(this, new PressureDecoder());
    }

    public final @Nullable List<FcPressureData> toPressureMeasure() {
        requireType(146);
        return DataDecoder.decode(this, new PressureTimedDecoder());
    }

    public final @Nullable List<FcGpsData> toGps() {
        requireType(10);
        // GPS and sport data go through SyncDataParser instead of DataDecoder.
        return SyncDataParser.parseGpsData(this);
    }

    public final @Nullable List<FcEcgData> toEcg() {
        requireType(7);
        return DataDecoder.decode(this, new EcgDecoder());
    }

    public final @Nullable List<FcSportData> toSport() {
        requireType(16);
        return SyncDataParser.parseSportData(this);
    }

    public final @Nullable List<FcGameData> toGame() {
        requireType(19);
        return DataDecoder.decode(this, new GameDecoder());
    }

    /**
     * Needs at least two arrays: data.get(0) holds the counters and data.get(1) the current time;
     * with fewer it returns null.
     */
    public final @Nullable FcTodayTotalData toTodayTotal() {
        requireType(255);
        if (data.size() < 2) {
            return null;
        }
        FcTodayTotalData todayTotal = null;
        byte[] byteArray = data.get(0);
        // A null or shorter first array leaves todayTotal null. At least 30 bytes are required:
        // six 4-byte ints at offsets 0, 4, 8, 12, 16 and 20, then three 2-byte ints at 24, 26 and
        // 28, ending at byte 30.
        if (byteArray != null && byteArray.length >= 30) {
            // requireNonNull throws NullPointerException if the second array is null, whereas a
            // null first array only yields null.
            long currentTime = BytesUtil.bytes2Long(Objects.requireNonNull(data.get(1)), true);
            int steps = BytesUtil.bytes2Int(byteArray, 0, 4, true);
            int calories = BytesUtil.bytes2Int(byteArray, 4, 4, true);
            int distance = BytesUtil.bytes2Int(byteArray, 8, 4, true);
            int totalSteps = BytesUtil.bytes2Int(byteArray, 12, 4, true);
            int totalCalories = BytesUtil.bytes2Int(byteArray, 16, 4, true);
            int totalDistance = BytesUtil.bytes2Int(byteArray, 20, 4, true);

            int totalWalkTime = BytesUtil.bytes2Int(byteArray, 24, 2, true);
            int totalSportTime = BytesUtil.bytes2Int(byteArray, 26, 2, true);
            int totalSedentaryTime = BytesUtil.bytes2Int(byteArray, 28, 2, true);
            // Values go to the constructor in the order they were read, with currentTime first.
            todayTotal = new FcTodayTotalData(currentTime, steps, calories, distance, totalSteps,
                    totalCalories, totalDistance, totalWalkTime, totalSportTime, totalSedentaryTime);
        }
        return todayTotal;
    }

    /**
     * Returns the stored list itself, so a caller changing it changes what later converters
     * decode.
     */
    public final @NotNull List<byte[]> getData() {
        return data;
    }

    public final @NotNull FcDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * The exception message is fixed and names neither the expected nor the actual type, so
     * callers must log type themselves when debugging.
     */
    private void requireType(@FcSyncDataType int expect) {
        if (this.type != expect) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
    }
}
