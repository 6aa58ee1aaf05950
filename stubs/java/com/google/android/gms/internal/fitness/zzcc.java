package com.google.android.gms.internal.fitness;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.fitness.request.DataSourcesRequest;

/**
 * Stand-in for Google Fit's internal Sensors service interface, named zzcc by the shrunk library
 * (play-services-fitness is not served): the calls a Sensors client sends, each with the
 * callback its reply goes to.
 */
public interface zzcc extends IInterface {
    void zzd(DataSourcesRequest request) throws RemoteException;

    void zze(com.google.android.gms.fitness.request.zzak request) throws RemoteException;

    void zzf(com.google.android.gms.fitness.request.zzan request) throws RemoteException;
}
