/*
 * Reports Bluetooth and permission state as small integer codes and runs a one-second watchdog
 * that restarts the main service unless cancelTimeout removes it first. The watchdog is started by
 * scheduleRestartIfNeeded, which sends an SDK test command. checkConnectState combines
 * getPermissionState and getBluetoothState into a pass/fail callback and calls
 * scheduleRestartIfNeeded on every call. onAppResume calls it only while BleController reports a
 * connection. restartApp relaunches the launcher activity and then ends the process.
 */
package app.bluetooth;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.dorlebex.ble.log.LogDataType;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;

import app.core.AppContext;
import app.format.SettingsStore;
import app.log.LogHelper;
import ble.watch.controller.BleController;

/**
 * 用于监听服务启动状态和重启时间点
 */
public class BleConnectChecker {


    public static BleConnectChecker instance;

    public static BleConnectChecker getInstance() {
        if (instance == null) {
            synchronized (BleConnectChecker.class.getName()) {
                if (instance == null) {
                    instance = new BleConnectChecker();
                }
            }
        }
        return instance;
    }

    /**
     * Bound to the main looper, so connectTimeoutTask runs on the main thread and cancelTimeout
     * removes it from the same queue.
     */
    public Handler handler = new Handler(Looper.getMainLooper());


    /**
     * 判断蓝牙状态
     * 0:开启
     * 4:关闭或不支持
     */
    public int getBluetoothState() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (bluetoothAdapter == null) {
            // No adapter and a disabled adapter both give 4, so callers can't tell them apart.
            return 4;
        }
        return bluetoothAdapter.isEnabled() ? 0 : 4;
    }

    /**
     * 检测当前权限
     * 0:成功
     * 1:权限问题
     * 2:定位未开启
     * 3:定位权限未授予（可与2相加）
     */
    public int getPermissionState(Application application) {
        int ret = 0;


        // From Android 12 (API 31) only the two Bluetooth runtime permissions are checked and
        // location is ignored, so the result is 0 or 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {  //s以上处理

            if (ContextCompat.checkSelfPermission(application, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(application, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED
            ) {

                ret = 1;
            }
        } else {
            //原生检测方法
            LocationManager lm = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
            // Below API 31 the codes add up: GPS off adds 2 and fine location not granted adds 3,
            // giving 0, 2, 3 or 5; with both missing the result is 5.
            boolean gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

            if (!gps) {
                //手机没有开启GPS功能
                ret += 2;
            }

            if (ContextCompat.checkSelfPermission(application, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
            ) {

                ret += 3;
            }

        }
        return ret;

    }


    // 主动检测服务是否异常
    public void scheduleRestartIfNeeded() {
        String impl = AppContext.getInstance().getSdkImpl().getName() ;
        if (impl != null && impl.contains("ht")) {
            AppContext.getInstance().sendTestCommand();
            // Each call posts another copy of the task, and the removeCallbacks call in
            // cancelTimeout drops every pending copy of this Runnable.
            handler.postDelayed(connectTimeoutTask, 1 * 1000);
        }

    }


    // 超时后重启主服务
    public Runnable connectTimeoutTask = () -> {
        LogHelper.getInstance().logAsync(LogDataType.SYNC_DATA, "connect check manager", "run service time out" ) ;

        HitFitApplication.getInstance().reStartMainService() ;

    };


    /**
     * 检测手机的蓝牙开启状态和权限状态以及服务启动状态
     */
    public void checkConnectState(Application application , ConnectCallback callback ) {


        int permission = getPermissionState(application);//权限
        int bluetoothState = getBluetoothState();//系统检测
        //处理服务状态
        scheduleRestartIfNeeded() ;

        if (callback != null) {
            // Any nonzero code maps to 0 and only the all-clear case maps to 1. The message is
            // always empty, and a null callback still runs the checks and the watchdog.
            if (permission > 0 || bluetoothState > 0) {
                callback.onCheckResult(0, "");
            } else {
                callback.onCheckResult(1, "");
            }
        }
    }

    // 取消主动检测
    public void cancelTimeout() {
        handler .removeCallbacks(connectTimeoutTask);

    }

    public void restartApp(Application application) {
        // Records the restart moment as a millisecond timestamp string under RESTART_APP before
        // the process is ended.
        SettingsStore.putString(HitFitApplication.getInstance(), "RESTART_APP", System.currentTimeMillis() + "");

        Intent intent = application.getPackageManager()
                .getLaunchIntentForPackage(application.getPackageName());
        // NEW_TASK is required to start an activity from an Application context; CLEAR_TASK with
        // CLEAR_TOP starts the launcher activity in a fresh task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        application.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    // 已连接时检测服务状态
    public void onAppResume() {
        boolean connect = BleController.getInstance().isConnected() ;
        if (connect) {
            scheduleRestartIfNeeded();
        }
    }
}
