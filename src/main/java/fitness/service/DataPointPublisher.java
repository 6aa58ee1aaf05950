/*
 * Forwards data points to a zzv, calling zzd on each point just before handing it to the
 * publisher's zzd.
 */
package fitness.service;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.zzv;
import com.google.android.gms.fitness.service.SensorEventDispatcher;

import java.util.List;

/**
 * Publishes data points through the underlying {@link zzv}.
 */
public final class DataPointPublisher implements SensorEventDispatcher {
  public final zzv publisher;

  public DataPointPublisher(zzv sensorEventPublisher) {
    // checkNotNull throws NullPointerException on a null publisher, so later publish calls never
    // see a null field.
    this.publisher = Preconditions.checkNotNull(sensorEventPublisher);
  }

  @Override
  public void publish(DataPoint dataPoint) throws RemoteException {
    dataPoint.zzd();
    publisher.zzd(dataPoint);
  }

  @Override
  public void publish(List<DataPoint> dataPoints) throws RemoteException {
    // Points are sent one at a time in list order. If one throws RemoteException, the earlier
    // points are already sent and the later ones are not; an empty list sends nothing.
    for (DataPoint dataPoint : dataPoints) {
      dataPoint.zzd();
      publisher.zzd(dataPoint);
    }
  }
}
