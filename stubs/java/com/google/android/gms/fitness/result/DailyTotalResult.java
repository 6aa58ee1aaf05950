package com.google.android.gms.fitness.result;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataSet;

/**
 * Stand-in for Google Fit's DailyTotalResult (play-services-fitness is not served): the daily total
 * of a data type, as a data set, with the status of the call.
 */
public final class DailyTotalResult implements Result {
    final Status status;
    final DataSet total;

    public DailyTotalResult(Status status, DataSet total) {
        this.status = status;
        this.total = total;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
