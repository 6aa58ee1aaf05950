package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.internal.fitness.zzbm;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Fit's DataReadRequest (play-services-fitness is not served): the data types
 * and data sources to read, and the callback that the read batches go to.
 */
public final class DataReadRequest {
    final List<DataType> dataTypes;
    final List<DataSource> dataSources;
    final zzbm callback;

    public DataReadRequest(DataReadRequest request, zzbm callback) {
        this.dataTypes = new ArrayList<>(request.dataTypes);
        this.dataSources = new ArrayList<>(request.dataSources);
        this.callback = callback;
    }

    public List<DataType> getDataTypes() {
        return dataTypes;
    }

    public List<DataSource> getDataSources() {
        return dataSources;
    }
}
