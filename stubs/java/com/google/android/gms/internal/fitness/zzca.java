package com.google.android.gms.internal.fitness;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.fitness.request.DataDeleteRequest;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.request.DataUpdateListenerRegistrationRequest;
import com.google.android.gms.fitness.request.DataUpdateRequest;

/**
 * Stand-in for Google Fit's internal History service interface, named zzca by the shrunk library
 * (play-services-fitness is not served): the calls a History client sends, each with the
 * callback its reply goes to.
 */
public interface zzca extends IInterface {
    void zzd(DataDeleteRequest request) throws RemoteException;

    void zze(com.google.android.gms.fitness.request.zzk request) throws RemoteException;

    void zzf(com.google.android.gms.fitness.request.zzh request) throws RemoteException;

    void zzg(DataReadRequest request) throws RemoteException;

    void zzh(DataUpdateListenerRegistrationRequest request) throws RemoteException;

    void zzi(com.google.android.gms.fitness.request.zzs request) throws RemoteException;

    void zzj(DataUpdateRequest request) throws RemoteException;
}
