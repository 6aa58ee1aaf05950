/*
 * Builds the zzar client for an API whose options carry a Google sign-in account. It differs from
 * RecordingClientBuilder only in the options type it accepts, and each call returns a fresh zzar
 * wired to the given context, looper, settings and listeners.
 */
package fitness.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.internal.fitness.zzan;
import com.google.android.gms.internal.fitness.zzar;

public final class RecordingSignInClientBuilder extends Api.AbstractClientBuilder {
    public RecordingSignInClientBuilder(zzan recordingHistoryClientBuilder) {}

    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object obj, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        // The cast throws ClassCastException unless the options implement
        // HasGoogleSignInAccountOptions.
        Api.ApiOptions.HasGoogleSignInAccountOptions hasGoogleSignInAccountOptions = (Api.ApiOptions.HasGoogleSignInAccountOptions) obj;
        return new zzar(context, looper, clientSettings, connectionCallbacks, onConnectionFailedListener, null);
    }
}
