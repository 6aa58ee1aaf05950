package com.google.android.gms.fitness.request;

import com.google.android.gms.internal.fitness.zzci;

/**
 * Stand-in for Google Fit's SessionReadRequest (play-services-fitness is not served):
 * the request to read sessions, carrying the callback that the reply goes to.
 */
public final class SessionReadRequest {
    final zzci callback;

    public SessionReadRequest(SessionReadRequest request, zzci callback) {
        // The request argument is ignored and only the callback is kept; Google Fit copies the
        // request's fields.
        this.callback = callback;
    }
}
