package com.google.android.gms.internal.fitness;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.fitness.request.StartBleScanRequest;
import com.google.android.gms.fitness.request.zzbb;
import com.google.android.gms.fitness.request.zzbf;

/**
 * Stand-in for Google Fit's internal Ble service interface, named zzbx by the shrunk library
 * (play-services-fitness is not served): the calls a Ble client sends, each with the
 * callback its reply goes to.
 */
public interface zzbx extends IInterface {
    void zzd(com.google.android.gms.fitness.request.zzf request) throws RemoteException;

    void zze(com.google.android.gms.fitness.request.zzac request) throws RemoteException;

    void zzf(StartBleScanRequest request) throws RemoteException;

    void zzg(zzbb request) throws RemoteException;

    void zzh(zzbf request) throws RemoteException;
}
