package app.core.main.ble.error;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import ble.watch.controller.BleController;

/**
 * Finds why the watch is not connected, so that the main screen can show the matching dialog:
 * the phone's location permission or GPS (checkErrorCode), its Bluetooth (getLastError), or else
 * the watch itself (checkError).
 */
public class ErrorChecker {
    /** checkErrorCode: no location permission. */
    private static final int ERROR_LOCATION_PERMISSION = 1;
    /** checkErrorCode: the GPS provider is off. */
    private static final int ERROR_GPS_OFF = 2;
    /** getLastError: the phone's Bluetooth is off or missing. */
    private static final int ERROR_BLUETOOTH_OFF = 1;
    /** checkError: the phone is ready but the watch does not answer. */
    private static final int ERROR_WATCH_UNREACHABLE = 1;

    /**
     * The constants share the value 1 across different methods, so compare a result only with its
     * own method's constants.
     */
    private static ErrorChecker instance;

    /** The Bluetooth state found by the last check, 0 or ERROR_BLUETOOTH_OFF. */
    private int lastError;

    /**
     * Not synchronized; meant for a single thread.
     */
    public static ErrorChecker getInstance() {
        if (instance == null) {
            instance = new ErrorChecker();
        }
        return instance;
    }

    /** 0 when scanning for the watch is allowed, else ERROR_LOCATION_PERMISSION or ERROR_GPS_OFF. */
    public int checkErrorCode(Context context) {
        // Either location permission is enough. Permission is checked first, so GPS-off is
        // reported only once it is granted.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return ERROR_LOCATION_PERMISSION;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Without a LocationManager, GPS counts as on.
        if (manager != null && !manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return ERROR_GPS_OFF;
        }
        return 0;
    }

    /** Checks the phone's Bluetooth again: ERROR_BLUETOOTH_OFF when it is off, else 0. */
    public int getLastError() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // No adapter at all (no Bluetooth on the phone) counts as off. lastError is refreshed on
        // every call.
        lastError = (adapter == null || !adapter.isEnabled()) ? ERROR_BLUETOOTH_OFF : 0;
        return lastError;
    }

    /**
     * Reports 0 when the phone's own settings explain the lost connection (the caller then shows
     * their dialogs), otherwise ERROR_WATCH_UNREACHABLE.
     */
    public void checkError(Context context, ErrorCallback callback) {
        // Bluetooth is checked first. When it is off, location is not checked at all.
        if (getLastError() != 0 || checkErrorCode(context) != 0) {
            callback.onResult(0, "");
        } else {
            callback.onResult(ERROR_WATCH_UNREACHABLE, "watch unreachable");
        }
    }

    /** Asks the watch link to connect again to the bound watch. */
    public void retryConnect(Context context) {
        BleController.getInstance().reconnectDevice();
    }
}
