package com.google.android.gms.internal.fitness;

import android.os.RemoteException;

import com.google.android.gms.fitness.service.FitnessSensorServiceRequest;

/**
 * Stand-in for Google Fit's internal sensor service interface base, named zzfb by the shrunk
 * library (play-services-fitness is not served): the calls a sensor service answers.
 */
public abstract class zzfb {
    public abstract void zzb(zzex request, zzbq callback) throws RemoteException;

    public abstract void zzc(FitnessSensorServiceRequest request, zzcp callback) throws RemoteException;

    public abstract void zzd(zzez request, zzcp callback) throws RemoteException;
}
