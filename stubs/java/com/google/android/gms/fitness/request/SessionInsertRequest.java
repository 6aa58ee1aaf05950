package com.google.android.gms.fitness.request;

import com.google.android.gms.internal.fitness.zzcp;

/**
 * Stand-in for Google Fit's SessionInsertRequest (play-services-fitness is not served):
 * the request to insert a finished session, carrying the callback that the reply goes to.
 */
public final class SessionInsertRequest {
    final zzcp callback;

    public SessionInsertRequest(SessionInsertRequest request, zzcp callback) {
        // The request argument is ignored and only the callback is kept; Google Fit copies the
        // request's fields.
        this.callback = callback;
    }
}
