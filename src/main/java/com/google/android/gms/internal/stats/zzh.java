/*
 * Builds a c instance when the class loads and returns it from zza through a volatile field.
 */
package com.google.android.gms.internal.stats;

import g.f.a.c.i.m.c;

public final class zzh
{
    private static final zze zza = new c(null);
    private static volatile zze zzb;

    static {
        zzh.zzb = zza;
    }

    public static zze zza() {
        return zzh.zzb;
    }
}
