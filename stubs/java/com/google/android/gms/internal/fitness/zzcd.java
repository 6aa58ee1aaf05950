package com.google.android.gms.internal.fitness;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.fitness.request.SessionInsertRequest;
import com.google.android.gms.fitness.request.SessionReadRequest;
import com.google.android.gms.fitness.request.zzat;
import com.google.android.gms.fitness.request.zzax;

/**
 * Stand-in for Google Fit's internal Sessions service interface, named zzcd by the shrunk library
 * (play-services-fitness is not served): the calls a Sessions client sends, each with the
 * callback its reply goes to.
 */
public interface zzcd extends IInterface {
    void zzd(SessionInsertRequest request) throws RemoteException;

    void zze(SessionReadRequest request) throws RemoteException;

    void zzf(com.google.android.gms.fitness.request.zzar request) throws RemoteException;

    void zzg(zzat request) throws RemoteException;

    void zzh(com.google.android.gms.fitness.request.zzav request) throws RemoteException;

    void zzi(zzax request) throws RemoteException;
}
