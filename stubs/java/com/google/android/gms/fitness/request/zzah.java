package com.google.android.gms.fitness.request;

import com.google.android.gms.common.api.internal.ListenerHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Fit's internal data point listener registry, named zzah by the shrunk library
 * (play-services-fitness is not served): one sensor listener per app listener, until it is removed.
 */
public final class zzah {
    private static final zzah INSTANCE = new zzah();

    private final Map<ListenerHolder.ListenerKey, zzaj> listeners = new HashMap<>();

    public static zzah zza() {
        return INSTANCE;
    }

    /** The sensor listener of the holder's listener, made on first use. */
    public zzaj zzb(ListenerHolder holder) {
        synchronized (listeners) {
            zzaj listener = listeners.get(holder.getListenerKey());
            if (listener == null) {
                listener = new zzaj(holder);
                listeners.put(holder.getListenerKey(), listener);
            }
            return listener;
        }
    }

    /** Removes and returns the sensor listener of the holder's listener, or null if it has none. */
    public zzaj zzd(ListenerHolder holder) {
        synchronized (listeners) {
            return listeners.remove(holder.getListenerKey());
        }
    }
}
