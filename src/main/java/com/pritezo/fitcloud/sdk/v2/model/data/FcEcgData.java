package com.pritezo.fitcloud.sdk.v2.model.data;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class FcEcgData extends FcTimestampData {

    /**
     * Default sampling rate
     */
    public final static int DEFAULT_SAMPLING_RATE = 100;

    /**
     * Points per second; a duration in seconds is the item count divided by this, e.g. 500 items
     * at 100 give 5 s.
     */
    public final int samplingRate;
    /**
     * The list is held by reference, not copied, so changes by the caller show through here.
     */
    public final @NotNull List<Integer> items;

    public FcEcgData(long timestamp, int samplingRate, @NotNull List<Integer> items) {
        super(timestamp);
        this.samplingRate = samplingRate;
        this.items = items;
    }

    /**
     * @return Sampling rate, indicating how many points are sampled per second.
     */
    public final int getSamplingRate() {
        return samplingRate;
    }

    /**
     * Get the actual data values of the waveform.
     *
     * @return Data values
     */
    public final @NotNull List<Integer> getItems() {
        return items;
    }

    /**
     * Empty holder, kept only so callers can reach the static Companion field.
     */
    public static final class Companion {
        public Companion() {
        }
    }

    @NotNull
    public static final Companion Companion = new Companion();
}
