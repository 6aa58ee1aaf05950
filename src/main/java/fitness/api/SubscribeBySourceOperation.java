/*
 * Sends one DataSource in a zzbh request through zzf on the zzar client's service, with a zzes
 * callback built around this operation. StatusFailureSensorsMethod handles failures.
 */
package fitness.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.request.zzbh;
import com.google.android.gms.internal.fitness.zzar;
import com.google.android.gms.internal.fitness.zzcb;
import com.google.android.gms.internal.fitness.zzea;
import com.google.android.gms.internal.fitness.zzes;

public final class SubscribeBySourceOperation extends StatusFailureSensorsMethod {
    public final DataSource dataSource;

    public SubscribeBySourceOperation(zzea api, GoogleApiClient client, DataSource source) {
        super(client);
        this.dataSource = source;
    }

    @Override
    public final void doExecute(Api.AnyClient client) throws RemoteException {
        zzar recordingClient = (zzar) client;
        zzes callback = new zzes(this);
        // The DataType slot is null here, the reverse of SubscribeByTypeOperation, which fills in
        // the type and leaves the source null.
        zzbh request = new zzbh(null, this.dataSource, callback);
        ((zzcb) recordingClient.getService()).zzf(request);
    }
}
