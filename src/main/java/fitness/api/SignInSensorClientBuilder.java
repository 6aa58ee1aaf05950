/*
 * Creates the zzu client for an API whose options carry a Google sign-in account. It builds the
 * same class as PlainClientBuilder, and only the options cast differs between them.
 */
package fitness.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.internal.fitness.zzq;
import com.google.android.gms.internal.fitness.zzu;

public final class SignInSensorClientBuilder extends Api.AbstractClientBuilder {
    public SignInSensorClientBuilder(zzq api) {
    }

    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object options,
            GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
        // The cast requires HasGoogleSignInAccountOptions and throws ClassCastException for any
        // other options type.
        Api.ApiOptions.HasGoogleSignInAccountOptions signInOptions = (Api.ApiOptions.HasGoogleSignInAccountOptions) options;
        return new zzu(context, looper, settings, callbacks, listener, null);
    }
}
