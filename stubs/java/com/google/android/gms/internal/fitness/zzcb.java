package com.google.android.gms.internal.fitness;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.fitness.request.zzae;

/**
 * Stand-in for Google Fit's internal Recording service interface, named zzcb by the shrunk library
 * (play-services-fitness is not served): the calls a Recording client sends, each with the
 * callback its reply goes to.
 */
public interface zzcb extends IInterface {
    void zzd(zzae request) throws RemoteException;

    void zze(com.google.android.gms.fitness.request.zzbd request) throws RemoteException;

    void zzf(com.google.android.gms.fitness.request.zzbh request) throws RemoteException;
}
