package com.google.android.gms.internal.fitness;

/**
 * Stand-in for Google Fit's internal argument checks, named zzff by the shrunk library
 * (play-services-fitness is not served).
 */
public final class zzff {
    /** Checks that index is a position in a list of the given size: 0 to size, both included. */
    public static int zzb(int index, int size, String desc) {
        if (size < 0) {
            throw new IllegalArgumentException("negative size: " + size);
        }
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(desc + " (" + index + ") must be in 0.." + size);
        }
        return index;
    }
}
