/*
 * Extends a and overrides finalize with an empty body, so finalization does nothing.
 */
package com.google.android.gms.internal.stats;

import g.f.a.c.i.m.a;

public final class zzd extends a
{
    @Override
    public final void close() {
        throw null;
    }

    @Override
    public final void finalize() {
    }
}
