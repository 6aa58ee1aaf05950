package com.google.android.gms.internal.fitness;

import android.os.RemoteException;

import com.google.android.gms.fitness.result.SessionStopResult;

/**
 * Stand-in for Google Fit's internal session stop callback interface, named zzcm by the shrunk
 * library (play-services-fitness is not served): takes the reply to a request.
 */
public interface zzcm {
    void zzd(SessionStopResult result) throws RemoteException;
}
