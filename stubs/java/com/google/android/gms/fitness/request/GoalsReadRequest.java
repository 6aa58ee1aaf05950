package com.google.android.gms.fitness.request;

import com.google.android.gms.internal.fitness.zzbv;

/**
 * Stand-in for Google Fit's GoalsReadRequest (play-services-fitness is not served):
 * the request to read goals, carrying the callback that the reply goes to.
 */
public final class GoalsReadRequest {
    final zzbv callback;

    public GoalsReadRequest(GoalsReadRequest request, zzbv callback) {
        // The request argument is ignored and only the callback is kept; Google Fit copies the
        // request's fields.
        this.callback = callback;
    }
}
