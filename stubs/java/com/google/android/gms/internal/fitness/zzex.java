package com.google.android.gms.internal.fitness;

import com.google.android.gms.fitness.data.DataType;

import java.util.List;

/**
 * Stand-in for Google Fit's internal "find data sources" request to a sensor service, named zzex
 * by the shrunk library (play-services-fitness is not served): the data types asked for.
 */
public final class zzex {
    final List<DataType> dataTypes;

    public zzex(List<DataType> dataTypes) {
        this.dataTypes = dataTypes;
    }

    public List<DataType> zza() {
        return dataTypes;
    }
}
