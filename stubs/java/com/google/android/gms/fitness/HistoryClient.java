package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.request.DataUpdateRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Google Fit's HistoryClient (play-services-fitness is not served; Fit is a sign-in
 * service): keeps the history that the app writes in memory, per data stream, for this process.
 * A write needs the write scope of its data type among the account's granted scopes.
 */
public class HistoryClient {
    static final Map<String, List<DataPoint>> HISTORY = new HashMap<>();

    final Context context;
    final GoogleSignInAccount account;

    HistoryClient(Context context, GoogleSignInAccount account) {
        this.context = context;
        this.account = account;
    }

    /** Replaces the stream's points that lie inside the request's interval with the request's points. */
    public Task<Void> updateData(DataUpdateRequest request) {
        DataSet dataSet = request.getDataSet();
        Scope needed = new Scope(dataSet.getDataSource().getDataType().scopeUri(true));
        if (account == null || !account.getGrantedScopes().contains(needed)) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
        long start = request.getStartTime(TimeUnit.NANOSECONDS);
        long end = request.getEndTime(TimeUnit.NANOSECONDS);
        synchronized (HISTORY) {
            String stream = dataSet.getDataSource().getStreamIdentifier();
            List<DataPoint> points = HISTORY.get(stream);
            if (points == null) {
                points = new ArrayList<>();
                HISTORY.put(stream, points);
            }
            for (int i = points.size() - 1; i >= 0; i--) {
                DataPoint old = points.get(i);
                if (old.getStartTime(TimeUnit.NANOSECONDS) >= start && old.getEndTime(TimeUnit.NANOSECONDS) <= end) {
                    points.remove(i);
                }
            }
            points.addAll(dataSet.getDataPoints());
        }
        return Tasks.forResult(null);
    }
}
