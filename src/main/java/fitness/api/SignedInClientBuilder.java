/*
 * Creates the zzaz client for an API whose options carry a Google sign-in account.
 * ListDataSourcesOperation casts its client to zzaz, so it depends on this builder's output.
 */
package fitness.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.internal.fitness.zzav;
import com.google.android.gms.internal.fitness.zzaz;

public final class SignedInClientBuilder extends Api.AbstractClientBuilder {
    public SignedInClientBuilder(zzav api) {
    }

    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object options,
            GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
        // The cast requires HasGoogleSignInAccountOptions and throws ClassCastException for any
        // other options type.
        Api.ApiOptions.HasGoogleSignInAccountOptions signInOptions = (Api.ApiOptions.HasGoogleSignInAccountOptions) options;
        return new zzaz(context, looper, settings, callbacks, listener, null);
    }
}
