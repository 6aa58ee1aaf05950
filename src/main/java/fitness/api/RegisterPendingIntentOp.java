/*
 * Sends a PendingIntent to the zzca service as a pending call. On execution the intent is wrapped
 * in a zzs with a zzes callback bound to this operation, and a failure surfaces as a bare Status
 * through StatusFailureApiMethod.
 */
package fitness.api;

import android.app.PendingIntent;
import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.fitness.request.zzs;
import com.google.android.gms.internal.fitness.zzaj;
import com.google.android.gms.internal.fitness.zzca;
import com.google.android.gms.internal.fitness.zzds;
import com.google.android.gms.internal.fitness.zzes;

public final class RegisterPendingIntentOp extends StatusFailureApiMethod {
    public final PendingIntent pendingIntent;

    public RegisterPendingIntentOp(zzds insertDataCallback, GoogleApiClient googleApiClient, PendingIntent pendingIntent) {
        super(googleApiClient);
        this.pendingIntent = pendingIntent;
    }

    @Override
    public final void doExecute(Api.AnyClient client) throws RemoteException {
        // The client must be a zzaj, or this cast throws ClassCastException before anything is
        // sent.
        zzca service = (zzca) ((zzaj) client).getService();
        service.zzi(new zzs(this.pendingIntent, new zzes(this)));
    }
}
