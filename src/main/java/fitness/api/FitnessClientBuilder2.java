/*
 * Builds the zzab client object for a fitness API from the connection parameters the
 * GoogleApiClient supplies when it sets up this API.
 */
package fitness.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.internal.fitness.zzab;
import com.google.android.gms.internal.fitness.zzy;

public final class FitnessClientBuilder2 extends Api.AbstractClientBuilder {
    public FitnessClientBuilder2(zzy apiImpl) {
    }

    /**
     * The context, looper, client settings and both connection listeners are forwarded, and the
     * final zzab argument is always null.
     */
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object obj,
            GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        // The options must have the expected type but are not passed to the client.
        Api.ApiOptions.HasGoogleSignInAccountOptions options = (Api.ApiOptions.HasGoogleSignInAccountOptions) obj;
        // A null options object passes the cast above, but a non-null object of another type
        // throws ClassCastException before any client is built.
        return new zzab(context, looper, clientSettings, connectionCallbacks, onConnectionFailedListener, null);
    }
}
