/*
 * Asks the fitness service to create a data type. doExecute does not send the stored request as it
 * is. It sends a new DataTypeCreateRequest built from it, which also carries a
 * DataTypeResultCallback tied to this operation.
 */
package fitness.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.request.DataTypeCreateRequest;
import com.google.android.gms.fitness.result.DataTypeResult;
import com.google.android.gms.internal.fitness.zzby;
import com.google.android.gms.internal.fitness.zzde;
import com.google.android.gms.internal.fitness.zzu;

public final class CreateDataTypeOp extends SensorMethodImpl {
    public final DataTypeCreateRequest request;

    public CreateDataTypeOp(zzde apiImpl, GoogleApiClient googleApiClient, DataTypeCreateRequest dataTypeCreateRequest) {
        super(googleApiClient);
        this.request = dataTypeCreateRequest;
    }

    @Override
    public final Result createFailedResult(Status status) {
        // On failure the result keeps the status and holds no data type, the same shape
        // ReadDataTypeOp uses.
        return new DataTypeResult(status, null);
    }

    /**
     * The client must be a zzu whose service is a zzby; any other type throws ClassCastException
     * here.
     */
    @Override
    public final void doExecute(Api.AnyClient client) throws RemoteException {
        ((zzby) ((zzu) client).getService()).zzd(new DataTypeCreateRequest(this.request, new DataTypeResultCallback(this, null)));
    }
}
