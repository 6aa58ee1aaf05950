/*
 * Finds nearby Bluetooth devices through three sources and reports each one to a single
 * ScanListener via onDeviceFound. startScan runs a BLE scan through RxAndroidBle and starts
 * classic discovery, whose results arrive at a registered broadcast receiver. It also requests
 * A2DP and headset profile proxies, so audio devices that are already connected are reported from
 * onServiceConnected. registerFoundReceiver stores the context, which requestProfileProxies and
 * unregisterFoundReceiver later reuse, so it must run first. stopScan disposes the BLE
 * subscription and cancels discovery but leaves the receiver registered; unregisterFoundReceiver
 * removes it.
 */
package app.scan;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.dorlebex.ble.log.LogDataType;
import com.polidea.rxandroidble3.RxBleClient;
import com.polidea.rxandroidble3.scan.ScanSettings;

import app.lib.ble.listener.ScanListener;
import com.polidea.rxandroidble3.scan.ScanResult;

import app.log.LogHelper;
import app.core.AppContext;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

public class ScanManager implements BluetoothProfile.ServiceListener {

    /**
     * Non-null and not disposed while a BLE scan runs. startBleScan checks it to avoid a second
     * subscription, and stopScan disposes it.
     */
    public Disposable scanSubscription;
    /**
     * If this is null when a device is found, the device is dropped without being reported.
     */
    public ScanListener listener;
    /**
     * Filled lazily by startClassicDiscovery and checked by stopScan, so cancelDiscovery is
     * skipped when discovery was never started.
     */
    public BluetoothAdapter bluetoothAdapter;
    /**
     * Set by registerFoundReceiver and needed later by requestProfileProxies and
     * unregisterFoundReceiver.
     */
    public Context appContext;
    /**
     * Handles classic discovery results: it skips audio/video class devices, reads the RSSI and
     * forwards the device to the listener.
     */
    public final BroadcastReceiver foundReceiver = new BroadcastReceiver() {
        @SuppressLint("MissingPermission")
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogHelper.getInstance().logAsync(LogDataType.CONNECT, "tovan_scan", "enter the onReceive!!!");
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // 从Intent中获取设备对象
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null) {
                    AppContext.getInstance().log("LogDataType.CONNECT", "tovan_scan" + "onReceive " + device.getName() + "  " + device.getAddress());
                    // 过滤音频/视频类设备：getBluetoothClass().getMajorDeviceClass() = 512 (0x200) 表明这是一个音频/视频设备类别。
                    try {
                        // If reading the class fails, for example when getBluetoothClass returns
                        // null, the exception is printed and the device is still reported.
                        if(device.getBluetoothClass().getMajorDeviceClass() == 0x200) {
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LogHelper.getInstance().logAsync(LogDataType.CONNECT, "tovan_scan", "onReceive " + device.getName() + "  " + device.getAddress());
                    AppContext.getInstance().log("test11", "tovan_scan" + "onReceive " + device.getName() + "  " + device.getAddress());
                    Bundle extras = intent.getExtras();
                    // -100 is used when the intent carries no extras. If extras exist but hold no
                    // RSSI entry, Bundle.getShort returns 0 instead.
                    short rssi = -100;
                    if (extras != null) {
                        rssi = extras.getShort(BluetoothDevice.EXTRA_RSSI);
                    }
                    if (listener != null) {
                        listener.onDeviceFound(rssi, device);
                    }
                }
            }
        }
    };
    public final void startBleScan(Context context) {
        // A new client is created on every call, but it is subscribed only when no active scan
        // exists.
        RxBleClient rxBleClient = RxBleClient.create(context);

        // 设置扫描参数
        ScanSettings.Builder scanSettingsBuilder = new ScanSettings.Builder();
        scanSettingsBuilder.setScanMode(1);
        scanSettingsBuilder.setCallbackType(2);
        ScanSettings scanSettings = scanSettingsBuilder.build();
        // 开始扫描
        if (scanSubscription     == null || scanSubscription.isDisposed()) {
            scanSubscription = rxBleClient.scanBleDevices(scanSettings)
                    .subscribe(
                            new Consumer<ScanResult>() {
                                @Override
                                public void accept(ScanResult result) throws Exception {
                                    if (result != null && result.getBleDevice() != null) {
                                        // Only named BLE devices reach the listener, though every
                                        // non-null result is logged.
                                        if (result.getBleDevice().getName() != null) {
                                            if (listener != null) {
                                                listener.onDeviceFound(result.getRssi(), result.getBleDevice().getBluetoothDevice());
                                            }
                                        }
                                        LogHelper.getInstance().logAsync(LogDataType.CONNECT, "ScanManager", "accept: Address= " + result.getBleDevice().getMacAddress() + "      name= " + result.getBleDevice().getName());
                                    }
                                }
                            },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // Scan errors are only logged. The subscription ends in a
                                    // disposed state, so the next startBleScan subscribes again.
                                    throwable.printStackTrace();
                                    LogHelper.getInstance().logAsync(LogDataType.CONNECT, "ScanManager", "scan  false " + throwable.getMessage());
                                }
                            });
        }
    }
    @SuppressLint("MissingPermission")
    public final void startClassicDiscovery(Context appcontext) {
        // Registering the receiver first also stores appContext, which requestProfileProxies
        // relies on.
        registerFoundReceiver(appcontext);

        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        // The try also absorbs failures such as the device having no default adapter.
        try {
            bluetoothAdapter.startDiscovery();
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestProfileProxies();
    }
    @SuppressLint({"MissingPermission", "WrongConstant"})
    public void requestProfileProxies() {
        // Uses the default adapter directly rather than the field, and returns when the device has
        // no Bluetooth.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if(mBluetoothAdapter == null) return;
        // A proxy is requested only for a profile that is connected or connecting. The result
        // arrives asynchronously in onServiceConnected.
        if (mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP) ==  BluetoothProfile.STATE_CONNECTED
                || mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP) ==  BluetoothProfile.STATE_CONNECTING) {
            mBluetoothAdapter.getProfileProxy(appContext, this, BluetoothProfile.A2DP);
        }
        if (mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) ==  BluetoothProfile.STATE_CONNECTED
                || mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) ==  BluetoothProfile.STATE_CONNECTING) {
            mBluetoothAdapter.getProfileProxy(appContext, this, BluetoothProfile.HEADSET);
        }
    }

    public void registerFoundReceiver(Context appContext) {
        this.appContext = appContext;
        try {
            IntentFilter filter = new IntentFilter("android.bluetooth.device.action.FOUND");
            // The filter uses the literal action string for ACTION_FOUND. If registration fails,
            // the error is printed and discovery still starts but nothing reaches the listener.
            appContext.registerReceiver(foundReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the single listener; all three sources read this field at the moment they report.
     */
    public void setListener(ScanListener listener) {
        this.listener = listener;
    }


    public void startScan(Context activity) {
        try {
            LogHelper.getInstance().logAsync(LogDataType.CONNECT, "ScanManager", "startScan ");
                // BLE scanning and classic discovery start together, and an exception in the first
                // skips the second.
                startBleScan(activity);
            startClassicDiscovery(activity);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("MissingPermission")
    public void stopScan() {
        // 取消扫描
        LogHelper.getInstance().logAsync(LogDataType.CONNECT, "ScanManager", "stopScan ");

        if (scanSubscription != null && !scanSubscription.isDisposed()) {
            scanSubscription.dispose();
        }
        try {
            // isDiscovering is checked so that cancelDiscovery runs only while discovery is
            // active.
            if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unregisterFoundReceiver() {
        if (appContext != null) {
            try {
                // Exceptions, such as unregistering a receiver that is not registered, are
                // ignored.
                appContext.unregisterReceiver(foundReceiver);
            } catch (Exception e) {
            }
        }
    }


    @SuppressLint("MissingPermission")
    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        if (proxy != null) {
            try {
                // 获取该协议下已连接的设备
                List<BluetoothDevice> devices = proxy.getConnectedDevices();
                // Connected profile devices are reported with a fixed RSSI of 1 because the proxy
                // supplies no signal value. A device connected on both profiles is reported once
                // per profile.
                if (devices != null && devices.size() > 0) {
                    for (BluetoothDevice device : devices) {
                        if(listener != null) {
                            listener.onDeviceFound(1, device);
                            LogHelper.getInstance().logAsync(LogDataType.CONNECT, "ScanManager", "scan3.0 name " +  device.getName());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onServiceDisconnected(int profile) {

    }
}
