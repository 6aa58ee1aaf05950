package app.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import app.location.callback.LocationListener2;

/**
 * The phone's GPS for a sport without a step counter: asks Android's location manager for a GPS
 * fix every second and hands each fix to the tracker.
 */
public class GpsTracker {

    public Context context;
    public LocationListener2 callback;
    public LocationManager locationManager;

    /**
     * Fixes arrive on the main looper passed at the request. When callback is null they are
     * dropped.
     */
    public LocationListener gpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (callback != null) {
                callback.onLocation(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        // If the GPS is switched off after start, the callback is not told; fixes just stop
        // coming.
        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public GpsTracker(Context context, LocationListener2 callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * False when location permission is missing or the GPS is switched off; no fix arrives then.
     */
    public boolean start() {
        // Kept even when start returns false, so stop can be called after a failed start.
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return false;
        }
        // Asks for a fix every 1000 ms with no minimum distance, so fixes keep coming while the
        // user stands still.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, gpsListener, Looper.getMainLooper());
        return true;
    }

    /**
     * Before start, locationManager is null and this does nothing.
     */
    public void stop() {
        if (locationManager != null) {
            locationManager.removeUpdates(gpsListener);
        }
    }
}
