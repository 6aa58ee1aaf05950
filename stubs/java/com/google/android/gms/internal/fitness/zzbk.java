package com.google.android.gms.internal.fitness;

import android.os.RemoteException;

import com.google.android.gms.fitness.result.DailyTotalResult;

/**
 * Stand-in for Google Fit's internal daily total callback interface, named zzbk by the shrunk
 * library (play-services-fitness is not served): takes the reply to a request.
 */
public interface zzbk {
    void zzd(DailyTotalResult result) throws RemoteException;
}
