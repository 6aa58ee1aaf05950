package com.google.android.gms.internal.fitness;

import java.util.AbstractList;

/**
 * Stand-in for Google Fit's internal immutable list, named zzfm by the shrunk library
 * (play-services-fitness is not served): a list that refuses changes.
 */
public abstract class zzfm extends AbstractList {
}
