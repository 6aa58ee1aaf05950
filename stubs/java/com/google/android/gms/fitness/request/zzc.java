package com.google.android.gms.fitness.request;

import com.google.android.gms.common.api.internal.ListenerHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Fit's internal BLE scan listener registry, named zzc by the shrunk library
 * (play-services-fitness is not served): one scan callback per app listener, until it is removed.
 */
public final class zzc {
    private static final zzc INSTANCE = new zzc();

    private final Map<ListenerHolder.ListenerKey, zze> listeners = new HashMap<>();

    public static zzc zza() {
        return INSTANCE;
    }

    /** The callback of the holder's listener, made on first use. */
    public zze zzb(ListenerHolder holder) {
        synchronized (listeners) {
            zze callback = listeners.get(holder.getListenerKey());
            if (callback == null) {
                callback = new zze(holder);
                listeners.put(holder.getListenerKey(), callback);
            }
            return callback;
        }
    }

    /** Removes and returns the callback of the holder's listener, or null if it has none. */
    public zze zzd(ListenerHolder holder) {
        synchronized (listeners) {
            return listeners.remove(holder.getListenerKey());
        }
    }
}
