package com.google.android.gms.fitness.result;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.List;

/**
 * Stand-in for Google Fit's SessionReadResult (play-services-fitness is not served): the sessions
 * read and their data sets, with the status of the call.
 */
public final class SessionReadResult implements Result {
    final List sessions;
    final List sessionDataSets;
    final Status status;

    public SessionReadResult(List sessions, List sessionDataSets, Status status) {
        this.sessions = sessions;
        this.sessionDataSets = sessionDataSets;
        this.status = status;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
