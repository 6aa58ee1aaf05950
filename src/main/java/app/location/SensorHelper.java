/*
 * Shared holder that fetches the system SensorManager on the first request and returns the cached
 * one afterwards. The Context passed on later calls is not used.
 */
package app.location;

import android.content.Context;
import android.hardware.SensorManager;

import java.util.Stack;

public class SensorHelper {

    public SensorManager sensorManager;

    public static final SensorHelper INSTANCE = new SensorHelper();

    public SensorHelper(){

        new Stack<>();
    }

    public static SensorHelper getInstance() {
        return INSTANCE;
    }


    public SensorManager getSensorManager(Context context){
        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }
        return sensorManager;
    }

}
