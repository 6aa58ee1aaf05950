package com.google.android.gms.internal.fitness;

/**
 * Stand-in for Google Fit's internal signed-in Goals API client builder key, named zzy by the
 * shrunk library (play-services-fitness is not served). The project only passes it along, as an
 * argument that the receiver ignores.
 */
public final class zzy {
}
