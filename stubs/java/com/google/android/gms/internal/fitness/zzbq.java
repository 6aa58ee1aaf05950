package com.google.android.gms.internal.fitness;

import android.os.RemoteException;

import com.google.android.gms.fitness.result.DataSourcesResult;

/**
 * Stand-in for Google Fit's internal data sources callback interface, named zzbq by the shrunk
 * library (play-services-fitness is not served): takes the data sources found.
 */
public interface zzbq {
    void zzb(DataSourcesResult result) throws RemoteException;
}
