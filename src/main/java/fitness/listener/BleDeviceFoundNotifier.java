/*
 * Carries one BleDevice to a listener. When ListenerHolder delivers it, notifyListener casts the
 * listener to BleScanCallback and calls onDeviceFound with the stored device; a failed delivery
 * does nothing.
 */
package fitness.listener;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.fitness.data.BleDevice;
import com.google.android.gms.fitness.request.BleScanCallback;
import com.google.android.gms.fitness.request.zze;

public final class BleDeviceFoundNotifier implements ListenerHolder.Notifier {
  public final BleDevice device;

  public BleDeviceFoundNotifier(zze ble, BleDevice bleDevice) {
    device = bleDevice;
  }

  @Override
  public void notifyListener(Object listener) {
    ((BleScanCallback) listener).onDeviceFound(device);
  }

  @Override
  public void onNotifyListenerFailed() {

  }
}
