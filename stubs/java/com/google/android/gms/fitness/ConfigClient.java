package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Google Fit's ConfigClient (play-services-fitness is not served; Fit is a sign-in
 * service): disabling Fit drops the history that HistoryClient keeps for this app.
 */
public class ConfigClient {
    final Context context;
    final GoogleSignInAccount account;

    ConfigClient(Context context, GoogleSignInAccount account) {
        this.context = context;
        this.account = account;
    }

    public Task<Void> disableFit() {
        // Unlike Google Fit, which revokes the app's Fit access and drops its subscriptions and
        // listeners, this stub only clears the kept history and always succeeds.
        synchronized (HistoryClient.HISTORY) {
            HistoryClient.HISTORY.clear();
        }
        return Tasks.forResult(null);
    }
}
