package com.google.android.gms.fitness.result;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.List;

/**
 * Stand-in for Google Fit's SessionStopResult (play-services-fitness is not served): the sessions
 * stopped, with the status of the call.
 */
public final class SessionStopResult implements Result {
    final Status status;
    final List sessions;

    public SessionStopResult(Status status, List sessions) {
        this.status = status;
        this.sessions = sessions;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
