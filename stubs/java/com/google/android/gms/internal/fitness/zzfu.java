package com.google.android.gms.internal.fitness;

import java.util.ListIterator;

/**
 * Stand-in for Google Fit's internal read-only list iterator, named zzfu by the shrunk library
 * (play-services-fitness is not served): a list iterator whose add and set are refused.
 */
public abstract class zzfu extends zzft implements ListIterator {
    @Override
    public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }
}
