/*
 * Tells a BleScanCallback that a scan ended: on delivery the listener is cast and onScanStopped is
 * called. It holds no state and ignores failed deliveries.
 */
package fitness.listener;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.fitness.request.BleScanCallback;
import com.google.android.gms.fitness.request.zze;

public final class ScanStoppedNotifier implements ListenerHolder.Notifier {
  public ScanStoppedNotifier(zze ble) {
  }

  @Override
  public void notifyListener(Object listener) {
    ((BleScanCallback) listener).onScanStopped();
  }

  @Override
  public void onNotifyListenerFailed() {

  }
}
