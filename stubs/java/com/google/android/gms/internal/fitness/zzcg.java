package com.google.android.gms.internal.fitness;

import android.os.RemoteException;

import com.google.android.gms.fitness.result.ListSubscriptionsResult;

/**
 * Stand-in for Google Fit's internal subscription list callback interface, named zzcg by the shrunk
 * library (play-services-fitness is not served): takes the reply to a request.
 */
public interface zzcg {
    void zzd(ListSubscriptionsResult result) throws RemoteException;
}
