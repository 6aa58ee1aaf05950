package com.google.android.gms.internal.fitness;

import com.google.android.gms.fitness.data.DataSource;

/**
 * Stand-in for Google Fit's internal "unregister" request to a sensor service, named zzez by the
 * shrunk library (play-services-fitness is not served): the data source to stop.
 */
public final class zzez {
    final DataSource dataSource;

    public zzez(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public DataSource zza() {
        return dataSource;
    }
}
