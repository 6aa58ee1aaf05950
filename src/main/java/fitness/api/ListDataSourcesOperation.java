/*
 * Lists the data sources that match a stored DataSourcesRequest. doExecute wraps this operation in
 * a zzf callback and builds a new DataSourcesRequest from the stored one plus that callback. It
 * sends the request with zzd on the service of the zzaz client, which SignedInClientBuilder
 * creates.
 */
package fitness.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.request.DataSourcesRequest;
import com.google.android.gms.fitness.result.DataSourcesResult;
import com.google.android.gms.internal.fitness.zzaz;
import com.google.android.gms.internal.fitness.zzcc;
import com.google.android.gms.internal.fitness.zzee;
import com.google.android.gms.internal.fitness.zzf;

import java.util.Collections;
import java.util.List;

public final class ListDataSourcesOperation extends SessionApiMethod {
    public final DataSourcesRequest request;

    public ListDataSourcesOperation(zzee api, GoogleApiClient client, DataSourcesRequest request) {
        super(client);
        this.request = request;
    }

    @Override
    public final Result createFailedResult(Status status) {
        // A failure still yields a DataSourcesResult with an empty list, so callers can iterate it
        // without a null check. The list is immutable, so adding to it throws.
        List dataSources = Collections.emptyList();
        return new DataSourcesResult(dataSources, status);
    }

    @Override
    public final void doExecute(Api.AnyClient client) throws RemoteException {
        zzaz sensorsClient = (zzaz) client;
        zzf callback = new zzf(this);
        zzcc service = (zzcc) sensorsClient.getService();
        DataSourcesRequest sourcesRequest = new DataSourcesRequest(this.request, callback);
        service.zzd(sourcesRequest);
    }
}
