package com.google.android.gms.fitness.request;

import com.google.android.gms.common.api.internal.ListenerHolder;

/**
 * Stand-in for Google Fit's internal BLE scan listener, named zze by the shrunk library
 * (play-services-fitness is not served): the scan callback made for one app listener.
 */
public final class zze implements zzab {
    final ListenerHolder holder;

    zze(ListenerHolder holder) {
        this.holder = holder;
    }
}
