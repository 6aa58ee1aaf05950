/*
 * Builds the zzaz client for an API that takes no options. The builder keeps no state, so each
 * call returns a fresh zzaz wired to the given context, looper, settings and connection listeners.
 */
package fitness.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.internal.fitness.zzas;
import com.google.android.gms.internal.fitness.zzaz;

public final class SensorsClientBuilder extends Api.AbstractClientBuilder {
    public SensorsClientBuilder(zzas sensorsClientBuilder) {}

    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object obj, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        // The cast throws ClassCastException for any options object that is not NoOptions.
        Api.ApiOptions.NoOptions noOptions = (Api.ApiOptions.NoOptions) obj;
        return new zzaz(context, looper, clientSettings, connectionCallbacks, onConnectionFailedListener, null);
    }
}
