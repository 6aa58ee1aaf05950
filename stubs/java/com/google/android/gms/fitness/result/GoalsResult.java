package com.google.android.gms.fitness.result;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.List;

/**
 * Stand-in for Google Fit's GoalsResult (play-services-fitness is not served): the goals read, with
 * the status of the call.
 */
public final class GoalsResult implements Result {
    final Status status;
    final List goals;

    public GoalsResult(Status status, List goals) {
        this.status = status;
        this.goals = goals;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
