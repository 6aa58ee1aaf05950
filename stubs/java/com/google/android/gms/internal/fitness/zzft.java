package com.google.android.gms.internal.fitness;

import java.util.Iterator;

/**
 * Stand-in for Google Fit's internal read-only iterator, named zzft by the shrunk library
 * (play-services-fitness is not served): an iterator whose remove is refused.
 */
public abstract class zzft implements Iterator {
    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
