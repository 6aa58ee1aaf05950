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
 * Stand-in for Google Fit's internal Recording API client, named zzar by the shrunk library
 * (play-services-fitness is not served; Fit is a sign-in service): a GmsClient whose service is
 * a zzcb found as a local binder under its interface name. With no Fit service on the device, a
 * connection attempt fails and no call leaves the process.
 */
public final class zzar extends GmsClient<zzcb> {
    public static final Api.ClientKey<zzar> zzf = new Api.ClientKey<>();

    /** The account argument is accepted for the signed-in variants; the settings carry the account used. */
    public zzar(Context context, Looper looper, ClientSettings settings, GoogleApiClient.ConnectionCallbacks callbacks,
            GoogleApiClient.OnConnectionFailedListener listener, GoogleSignInAccount account) {
        super(context, looper, 6, settings, callbacks, listener);
    }

    @Override
    protected zzcb createServiceInterface(IBinder binder) {
        // A remote binder gives null here; the library wraps it in a proxy.
        return (zzcb) binder.queryLocalInterface(getServiceDescriptor());
    }

    @Override
    protected String getServiceDescriptor() {
        return zzcb.class.getName();
    }

    @Override
    protected String getStartServiceAction() {
        return "com.google.android.gms.fitness.RecordingApi";
    }
}
