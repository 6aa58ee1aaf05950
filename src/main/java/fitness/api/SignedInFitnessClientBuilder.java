/*
 * Creates the zzm client for an API whose options carry a Google sign-in account.
 * FitnessResultMethod calls are tied to zzm.zzf, and StartBleScanOperation and
 * UnsubscribeOperation cast their client to zzm.
 */
package fitness.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.internal.fitness.zzi;
import com.google.android.gms.internal.fitness.zzm;

public final class SignedInFitnessClientBuilder extends Api.AbstractClientBuilder {
    public SignedInFitnessClientBuilder(zzi api) {
    }

    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object options,
            GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
        // The cast requires HasGoogleSignInAccountOptions and throws ClassCastException for any
        // other options type.
        Api.ApiOptions.HasGoogleSignInAccountOptions signInOptions = (Api.ApiOptions.HasGoogleSignInAccountOptions) options;
        return new zzm(context, looper, settings, callbacks, listener, null);
    }
}
