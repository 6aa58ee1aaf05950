package com.google.android.gms.fitness.result;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataSource;

import java.util.List;

/**
 * Stand-in for Google Fit's DataSourcesResult (play-services-fitness is not served): the data
 * sources found, with the status of the call.
 */
public final class DataSourcesResult implements Result {
    final List<DataSource> dataSources;
    final Status status;

    public DataSourcesResult(List<DataSource> dataSources, Status status) {
        this.dataSources = dataSources;
        this.status = status;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
