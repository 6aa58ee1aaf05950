/*
 * Sends a PendingIntent to the zzcd service as a pending call. On execution the intent is wrapped
 * in a zzax with a zzes callback bound to this operation, and failure handling comes from
 * BleFailureMethod.
 */
package fitness.api;

import android.app.PendingIntent;
import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.fitness.request.zzax;
import com.google.android.gms.internal.fitness.zzbh;
import com.google.android.gms.internal.fitness.zzcd;
import com.google.android.gms.internal.fitness.zzcp;
import com.google.android.gms.internal.fitness.zzep;
import com.google.android.gms.internal.fitness.zzes;

public final class RemoveSensorUpdatesOp extends BleFailureMethod {
    public final PendingIntent pendingIntent;

    public RemoveSensorUpdatesOp(zzep removeBleDeviceCallback, GoogleApiClient googleApiClient, PendingIntent pendingIntent) {
        super(googleApiClient);
        this.pendingIntent = pendingIntent;
    }

    @Override
    public final void doExecute(Api.AnyClient client) throws RemoteException {
        // The client must be a zzbh, or this cast throws ClassCastException before the request is
        // built.
        zzcd service = (zzcd) ((zzbh) client).getService();
        service.zzi(new zzax(this.pendingIntent, (zzcp) new zzes(this)));
    }
}
