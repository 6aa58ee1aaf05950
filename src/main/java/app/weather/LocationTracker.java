/*
 * Gets one location fix through Android's LocationManager. It registers GPS and network listeners
 * and stops both on the first fix. The fix is stored in static coordinates and sent as a
 * "longitude,latitude" string in a WHAT_LOCATED message to the handler given to getInstance.
 * startLocating also posts a 15-second timeout that sends WHAT_TIMEOUT unless a fix cancels it
 * first. getInstance(handler) must therefore run before startLocating, because the handler is a
 * static field shared by all callers.
 */
package app.weather;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.core.content.ContextCompat;

import app.log.upload.LogHelper;

import com.dorlebex.hitfitpro.main.base.HitFitApplication;

import java.util.List;

public class LocationTracker {
    private LocationManager locationManager;
    private static LocationTracker instance = null;

    /**
     * Creates the single instance lazily. Every call replaces the static handler, so only the
     * latest caller receives later messages.
     */
    public static LocationTracker getInstance(Handler handler2) {
        if (instance == null) {
            instance = new LocationTracker();
        }
        handler = handler2;
        return instance;
    }



    /**
     * Static and shared. They start at fixed defaults and are overwritten by each accepted fix
     * before it is sent.
     */
    private static double latitude = 22.6325;
    private static double longitude = 113.86138888888888;

    private static Handler handler;

    /**
     * Posted by startLocating and removed by updateLocation when a non-null fix arrives.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(WHAT_TIMEOUT);
        }
    };

    private LocationListener gpsListener = new LocationListener() {
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onLocationChanged(Location location) {
            // Forwards the fix when the manager is null or either fine or coarse location
            // permission is granted.
            if (locationManager == null || ContextCompat.checkSelfPermission(HitFitApplication.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(HitFitApplication.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                updateLocation(location);
        }
    };

    private LocationListener networkListener = new LocationListener() {
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onLocationChanged(Location location) {
            if (locationManager == null || ContextCompat.checkSelfPermission(HitFitApplication.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION)== PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(HitFitApplication.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                updateLocation(location);
        }
    };

    /**
     * Longitude comes first, e.g. latitude 10.5 and longitude 20.25 give "20.25,10.5".
     * WeatherUpdater.queryWeather relies on this order when it splits the string.
     */
    private String toCoordinateString(double latitude, double longitude) {
        return longitude + "," + latitude;
    }

    /**
     * True when either the GPS or the network provider is enabled.
     */
    public final static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Message codes delivered to the handler: a fix, or the timeout.
     */
    public static final int WHAT_LOCATED = 3;
    public static final int WHAT_TIMEOUT = -101;

    /**
     * Returns without any message, and without posting the timeout, when location services are
     * off, no enabled provider matches the criteria, or neither permission is granted.
     */
    public void startLocating() {
        if (locationManager == null)
            locationManager = (LocationManager) HitFitApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);

        if (!isLocationEnabled(HitFitApplication.getInstance())) {//定位服务未开启
            return;
        }

        Criteria criteria = new Criteria();
        //设置精度
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        //设置是否要求海拔
        criteria.setAltitudeRequired(false);
        //设置是否要求方向
        criteria.setBearingRequired(false);
        //设置是否允许付费服务
        criteria.setCostAllowed(true);
        //设置电量要求
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        //返回最合适的符合条件的provider，第2个参数为true表示只返回已启用的provider
        String provider = locationManager.getBestProvider(criteria, true);
        LogHelper.logLevel2("fitapp", "bestProvider="+provider);

        // getBestProvider with enabledOnly true returns null when no enabled provider fits, and
        // then nothing is requested.
        if(provider != null){
            if (ContextCompat.checkSelfPermission(HitFitApplication.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(HitFitApplication.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return ;
            }

            locationManager.getLastKnownLocation(provider);
            try{
                // GPS and network listeners are chosen by a substring match on all provider names,
                // independently of the best provider. Both may be registered, each with a 1000 ms
                // minimum interval and a 2 m minimum distance.
                List<String> providerList = locationManager.getAllProviders();
                boolean enableNetwork = false;
                boolean enableGPS= false;
                if(providerList!=null && providerList.size()>0){
                    for(String item : providerList){
                        if(item.toLowerCase().contains("network")){
                            enableNetwork = true;
                        }
                        if(item.toLowerCase().contains("gps")){
                            enableGPS = true;
                        }
                    }
                }
                if(enableGPS) {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 2, gpsListener);
                }
                if(enableNetwork) {
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 2, networkListener);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // Uses the static handler, so getInstance must have set it before this call.
            handler.postDelayed(timeoutRunnable, 15000);
        }
    }

    /**
     * The first fix from either listener removes both listeners, which makes each startLocating
     * call a one-shot request.
     */
    private void updateLocation(Location location) {
        if (locationManager != null && networkListener != null) {
            locationManager.removeUpdates(networkListener);
            locationManager.removeUpdates(gpsListener);
        }
        if (location != null) {
            //在这里获取到经纬度
            handler.removeCallbacks(timeoutRunnable);

            // A (0, 0) fix counts as failure. The listeners and the timeout were already removed,
            // so after this return the caller gets neither WHAT_LOCATED nor WHAT_TIMEOUT.
            if (location.getLatitude() ==0 && location.getLongitude() == 0) {
                // 获取坐标失败
                return;
            } else {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
            LogHelper.logLevel2("fitapp", "updateWithNewLocation: " + latitude +
                    "  " + longitude + " Altitude:" + location.getAltitude());
            System.out.print("fitapp updateWithNewLocation: " + latitude +
                    "  " + longitude + " Altitude:" + location.getAltitude());

            // 开启子线程 发送坐标
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String address = toCoordinateString(latitude, longitude);
                        Message msg = Message.obtain();
                        msg.what = WHAT_LOCATED;
                        msg.obj = address;
                        handler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        }

    }

}
