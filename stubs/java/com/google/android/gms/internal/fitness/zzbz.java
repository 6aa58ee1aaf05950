package com.google.android.gms.internal.fitness;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.fitness.request.GoalsReadRequest;

/**
 * Stand-in for Google Fit's internal Goals service interface, named zzbz by the shrunk library
 * (play-services-fitness is not served): the calls a Goals client sends, each with the
 * callback its reply goes to.
 */
public interface zzbz extends IInterface {
    void zzd(GoalsReadRequest request) throws RemoteException;
}
