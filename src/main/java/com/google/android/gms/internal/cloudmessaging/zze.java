/*
 * Builds one zzb instance from a when the class loads and returns that shared instance from zza.
 */
package com.google.android.gms.internal.cloudmessaging;

import g.f.a.c.i.f.a;

public final class zze
{
    private static final zzb zza = new a(null);
    private static volatile zzb zzb;

    static {
        zze.zzb = zze.zza;
    }

    public static zzb zza() {
        return zze.zzb;
    }
}
