/*
 * Builds the zzaj client for an API that takes no options. The builder keeps no state, so each
 * call returns a fresh zzaj wired to the given context, looper, settings and connection listeners.
 */
package fitness.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.internal.fitness.zzac;
import com.google.android.gms.internal.fitness.zzaj;

public final class FitnessClientBuilder extends Api.AbstractClientBuilder {
    public FitnessClientBuilder(zzac fitnessClientBuilder) {}

    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object obj, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        // The cast throws ClassCastException for any options object that is not NoOptions.
        Api.ApiOptions.NoOptions noOptions = (Api.ApiOptions.NoOptions) obj;
        return new zzaj(context, looper, clientSettings, connectionCallbacks, onConnectionFailedListener, null);
    }
}
