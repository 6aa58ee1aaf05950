/*
 * Creates the zzu client for an API that takes no options. SensorMethodImpl calls are tied to
 * zzu.zzf, and SignInSensorClientBuilder builds the same class for sign-in options.
 */
package fitness.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.internal.fitness.zzn;
import com.google.android.gms.internal.fitness.zzu;

public final class PlainClientBuilder extends Api.AbstractClientBuilder {
    public PlainClientBuilder(zzn api) {
    }

    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object options,
            GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
        // The cast requires options to be a NoOptions instance and throws ClassCastException
        // otherwise.
        Api.ApiOptions.NoOptions noOptions = (Api.ApiOptions.NoOptions) options;
        return new zzu(context, looper, settings, callbacks, listener, null);
    }
}
