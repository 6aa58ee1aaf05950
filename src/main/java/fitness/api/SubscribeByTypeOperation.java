/*
 * Sends one DataType in a zzbh request through zzf on the zzar client's service, with a zzes
 * callback built around this operation. StatusFailureSensorsMethod handles failures.
 */
package fitness.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.request.zzbh;
import com.google.android.gms.internal.fitness.zzar;
import com.google.android.gms.internal.fitness.zzcb;
import com.google.android.gms.internal.fitness.zzea;
import com.google.android.gms.internal.fitness.zzes;

public final class SubscribeByTypeOperation extends StatusFailureSensorsMethod {
    public final DataType dataType;

    public SubscribeByTypeOperation(zzea api, GoogleApiClient client, DataType type) {
        super(client);
        this.dataType = type;
    }

    @Override
    public final void doExecute(Api.AnyClient client) throws RemoteException {
        zzar recordingClient = (zzar) client;
        zzes callback = new zzes(this);
        // The DataSource slot is null here, the reverse of SubscribeBySourceOperation, which fills
        // in the source and leaves the type null.
        zzbh request = new zzbh(this.dataType, null, callback);
        ((zzcb) recordingClient.getService()).zzf(request);
    }
}
