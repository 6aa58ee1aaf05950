/*
 * Builds the zzaj client for an API whose options carry a Google sign-in account. It differs from
 * FitnessClientBuilder only in the options type it accepts, and each call returns a fresh zzaj
 * wired to the given context, looper, settings and listeners.
 */
package fitness.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.internal.fitness.zzaf;
import com.google.android.gms.internal.fitness.zzaj;

public final class SignInFitnessClientBuilder extends Api.AbstractClientBuilder {
    public SignInFitnessClientBuilder(zzaf historyClientBuilder) {}

    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object obj, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        // The cast throws ClassCastException unless the options implement
        // HasGoogleSignInAccountOptions.
        Api.ApiOptions.HasGoogleSignInAccountOptions hasGoogleSignInAccountOptions = (Api.ApiOptions.HasGoogleSignInAccountOptions) obj;
        return new zzaj(context, looper, clientSettings, connectionCallbacks, onConnectionFailedListener, null);
    }
}
