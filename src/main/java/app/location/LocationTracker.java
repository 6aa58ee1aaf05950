/*
 * One shared instance, made on the first getInstance, runs both sources. Callers set their
 * listeners with setCallbacks, then call start; start restarts the step count in SensorTracker,
 * which reports each new total back through onValue, and registers the GNSS status callback on the
 * main looper. stop ends both, and the listeners stay set until replaced.
 */
package app.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.GnssStatus;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.dorlebex.hitfitpro.main.base.HitFitApplication;

import app.core.base.sport.gps.event.SignalEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Started when a phone-tracked sport counts down: the steps from the phone's sensors and the
 * number of GPS satellites used in the fix, each handed to the callbacks set last. A change of the
 * satellite count is also posted as the sport's GPS signal.
 */
public class LocationTracker implements SensorTracker.SensorCallback {

    public interface SatelliteCountListener {
        void onSatelliteCountChanged(int count);
    }

    public static LocationTracker instance;

    public static LocationTracker getInstance() {
        if (instance == null) {
            instance = new LocationTracker();
        }
        return instance;
    }

    /**
     * Built with this tracker as its callback, so every step total passes through onValue.
     */
    public SensorTracker sensorTracker = new SensorTracker(this);
    public SensorTracker.SensorCallback sensorCallback;
    public SatelliteCountListener satelliteListener;
    public LocationManager locationManager;
    /**
     * -1 is never a real count, so the first status after start is always reported, even with 0
     * satellites in the fix.
     */
    public int satelliteCount = -1;

    public GnssStatus.Callback gnssCallback = new GnssStatus.Callback() {
        @Override
        public void onSatelliteStatusChanged(GnssStatus status) {
            // Counts only satellites used in the fix, not all in view: 9 in view with 6 used gives
            // 6.
            int used = 0;
            for (int i = 0; i < status.getSatelliteCount(); i++) {
                if (status.usedInFix(i)) {
                    used++;
                }
            }
            // Reported only on a change, so repeated updates with the same count post nothing.
            if (used != satelliteCount) {
                satelliteCount = used;
                if (satelliteListener != null) {
                    satelliteListener.onSatelliteCountChanged(used);
                }
                EventBus.getDefault().post(new SignalEvent(used));
            }
        }
    };

    public void setCallbacks(SensorTracker.SensorCallback sensorCallback, SatelliteCountListener satelliteListener) {
        this.sensorCallback = sensorCallback;
        this.satelliteListener = satelliteListener;
    }

    public void start() {
        Context context = HitFitApplication.getInstance();
        sensorTracker.start(context);
        satelliteCount = -1;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Without fine-location permission only steps are tracked; satelliteCount stays -1 and no
        // signal is posted.
        if (locationManager != null && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationManager.registerGnssStatusCallback(gnssCallback, new Handler(Looper.getMainLooper()));
        }
    }

    public void stop() {
        sensorTracker.stop();
        if (locationManager != null) {
            locationManager.unregisterGnssStatusCallback(gnssCallback);
        }
    }

    @Override
    public void onValue(int value) {
        if (sensorCallback != null) {
            sensorCallback.onValue(value);
        }
    }
}
