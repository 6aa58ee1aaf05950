package com.google.android.gms.fitness.result;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Fit's DataReadResult (play-services-fitness is not served): the data sets and
 * buckets read, with the status of the call. A large read arrives in batches that are merged into
 * the first one.
 */
public final class DataReadResult implements Result {
    final List dataSets;
    final List buckets;
    final Status status;
    final int batchCount;

    /** A result made here is whole: one batch. */
    public DataReadResult(List dataSets, List buckets, Status status) {
        this.dataSets = new ArrayList(dataSets);
        this.buckets = new ArrayList(buckets);
        this.status = status;
        this.batchCount = 1;
    }

    /** The number of batches the whole result comes in. */
    public int zza() {
        return batchCount;
    }

    /** Adds a later batch's data sets and buckets to this result. */
    public void zzb(DataReadResult batch) {
        dataSets.addAll(batch.dataSets);
        buckets.addAll(batch.buckets);
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
