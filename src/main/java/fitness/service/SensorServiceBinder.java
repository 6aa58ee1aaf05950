/*
 * Serves three binder requests by delegating to a FitnessSensorService: finding data sources,
 * registering and unregistering. Each handler first calls service.zza(), then asks the service and
 * reports back through the given callback. Finds return a DataSourcesResult with success status.
 * The other two return a success Status when the service returns true, or Status 13 when it
 * returns false.
 */
package fitness.service;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.result.DataSourcesResult;
import com.google.android.gms.fitness.service.FitnessSensorService;
import com.google.android.gms.fitness.service.FitnessSensorServiceRequest;
import com.google.android.gms.fitness.service.zza;
import com.google.android.gms.internal.fitness.zzbq;
import com.google.android.gms.internal.fitness.zzcp;
import com.google.android.gms.internal.fitness.zzex;
import com.google.android.gms.internal.fitness.zzez;
import com.google.android.gms.internal.fitness.zzfb;

import java.util.List;

/**
 * Processes incoming action requests from the Fitness API client.
 */
public final class SensorServiceBinder extends zzfb {
  public final FitnessSensorService service;

  public SensorServiceBinder(FitnessSensorService fitnessSensorService, zza handler) {
    service = fitnessSensorService;
  }

  @Override
  public void zzb(zzex request, zzbq callback) throws RemoteException {
    service.zza();
    List<DataSource> dataSources = service.onFindDataSources(request.zza());
    // The status is fixed at success, so an empty list from onFindDataSources is still reported as
    // success.
    callback.zzb(new DataSourcesResult(dataSources, Status.RESULT_SUCCESS));
  }

  @Override
  public void zzc(FitnessSensorServiceRequest straccess, zzcp callback)
      throws RemoteException {
    service.zza();

    if (service.onRegister(straccess)) {
      callback.zzd(Status.RESULT_SUCCESS);
    } else {
      // status code 13: generic error
      callback.zzd(new Status(13));
    }
  }

  @Override
  public void zzd(zzez dataSourceRegistration, zzcp statusCallback)
      throws RemoteException {
    service.zza();

    // The service is given the value from zza() on the registration, not the zzez itself.
    if (service.onUnregister(dataSourceRegistration.zza())) {
      statusCallback.zzd(Status.RESULT_SUCCESS);
    } else {
      // Same failure code as in zzc.
      statusCallback.zzd(new Status(13));
    }
  }
}
