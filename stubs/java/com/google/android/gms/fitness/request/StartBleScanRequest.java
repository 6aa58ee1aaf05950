package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.internal.fitness.zzcp;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Google Fit's StartBleScanRequest (play-services-fitness is not served): the data
 * types to scan for, how long, where found devices go and the callback for the status.
 */
public final class StartBleScanRequest {
    final List<DataType> dataTypes;
    final zzab scanCallback;
    final int timeoutSecs;
    final zzcp callback;

    public StartBleScanRequest(List<DataType> dataTypes, zzab scanCallback, int timeoutSecs, zzcp callback) {
        this.dataTypes = Collections.unmodifiableList(dataTypes);
        this.scanCallback = scanCallback;
        this.timeoutSecs = timeoutSecs;
        this.callback = callback;
    }

    public List<DataType> getDataTypes() {
        return dataTypes;
    }

    public int getTimeoutSecs() {
        return timeoutSecs;
    }
}
