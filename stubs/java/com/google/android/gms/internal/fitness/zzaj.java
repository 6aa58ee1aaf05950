package com.google.android.gms.internal.fitness;

import android.content.Context;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

/**
 * Stand-in for Google Fit's internal History API client, named zzaj by the shrunk library
 * (play-services-fitness is not served; Fit is a sign-in service): a GmsClient whose service is
 * a zzca found as a local binder under its interface name. With no Fit service on the device, a
 * connection attempt fails and no call leaves the process.
 */
public final class zzaj extends GmsClient<zzca> {
    public static final Api.ClientKey<zzaj> zzf = new Api.ClientKey<>();

    /** The account argument is accepted for the signed-in variants; the settings carry the account used. */
    public zzaj(Context context, Looper looper, ClientSettings settings, GoogleApiClient.ConnectionCallbacks callbacks,
            GoogleApiClient.OnConnectionFailedListener listener, GoogleSignInAccount account) {
        super(context, looper, 1, settings, callbacks, listener);
    }

    @Override
    protected zzca createServiceInterface(IBinder binder) {
        // A remote binder gives null here; the library wraps it in a proxy.
        return (zzca) binder.queryLocalInterface(getServiceDescriptor());
    }

    @Override
    protected String getServiceDescriptor() {
        return zzca.class.getName();
    }

    @Override
    protected String getStartServiceAction() {
        return "com.google.android.gms.fitness.HistoryApi";
    }
}
