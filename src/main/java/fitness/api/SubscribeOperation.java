/*
 * Sends a whole Subscription in a zzbd request through zze on the zzar client's service, with a
 * zzes callback built around this operation. SubscribeByTypeOperation and
 * SubscribeBySourceOperation use zzf with a zzbh request instead.
 */
package fitness.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.fitness.data.Subscription;
import com.google.android.gms.fitness.request.zzbd;
import com.google.android.gms.internal.fitness.zzar;
import com.google.android.gms.internal.fitness.zzcb;
import com.google.android.gms.internal.fitness.zzcp;
import com.google.android.gms.internal.fitness.zzea;
import com.google.android.gms.internal.fitness.zzes;

public final class SubscribeOperation extends StatusFailureSensorsMethod {
    public final Subscription subscription;

    public SubscribeOperation(zzea api, GoogleApiClient client, Subscription subscription) {
        super(client);
        this.subscription = subscription;
    }

    @Override
    public final void doExecute(Api.AnyClient client) throws RemoteException {
        zzar recordingClient = (zzar) client;
        zzes callback = new zzes(this);
        // The boolean is always false from this class, and no constructor argument can change it.
        zzbd request = new zzbd(this.subscription, false, (zzcp) callback);
        ((zzcb) recordingClient.getService()).zze(request);
    }
}
