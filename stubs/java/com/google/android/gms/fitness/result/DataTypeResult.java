package com.google.android.gms.fitness.result;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataType;

/**
 * Stand-in for Google Fit's DataTypeResult (play-services-fitness is not served): a data type, null
 * on failure, with the status of the call.
 */
public final class DataTypeResult implements Result {
    final Status status;
    final DataType dataType;

    public DataTypeResult(Status status, DataType dataType) {
        this.status = status;
        this.dataType = dataType;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
