package com.google.android.gms.internal.fitness;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.fitness.request.DataTypeCreateRequest;

/**
 * Stand-in for Google Fit's internal Config service interface, named zzby by the shrunk library
 * (play-services-fitness is not served): the calls a Config client sends, each with the
 * callback its reply goes to.
 */
public interface zzby extends IInterface {
    void zzd(DataTypeCreateRequest request) throws RemoteException;

    void zze(com.google.android.gms.fitness.request.zzv request) throws RemoteException;

    void zzf(com.google.android.gms.fitness.request.zzp request) throws RemoteException;
}
