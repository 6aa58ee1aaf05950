/*
 * Carries one DataPoint to a listener. On delivery through ListenerHolder, notifyListener casts
 * the listener to OnDataPointListener and passes the stored point to onDataPoint; nothing happens
 * if delivery fails.
 */
package fitness.listener;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.request.OnDataPointListener;
import com.google.android.gms.fitness.request.zzaj;

public final class DataPointNotifier implements ListenerHolder.Notifier {
  public final DataPoint point;

  public DataPointNotifier(zzaj performMoreSmarterCast, DataPoint dataPoint) {
    point = dataPoint;
  }

  @Override
  public void notifyListener(Object listener) {
    ((OnDataPointListener) listener).onDataPoint(point);
  }

  @Override
  public void onNotifyListenerFailed() {

  }
}
