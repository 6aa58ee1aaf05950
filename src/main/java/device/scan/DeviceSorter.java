/*
 * Collects scanned devices as they arrive and, on a repeating timer, sorts them by signal strength
 * and hands the sorted list to a listener on the main thread. addDevice buffers into
 * pendingDevices and starts the timer on first use. sortTask then sorts on a single background
 * thread and reposts itself until scheduleSort(false) stops it. Both lists are guarded by one
 * shared lock, held while the lists change and during each sort.
 */
package device.scan;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DeviceSorter {

    public ExecutorService executor = Executors.newSingleThreadExecutor();
    public Handler handler = new Handler(Looper.getMainLooper());
    // 蓝牙设备列表
    public List<ScanDevice> devices = new ArrayList<>();
    /**
     * A device stays here until clearDevices; no duplicate check is made, so repeated reports of
     * one device appear repeatedly.
     */
    public List<ScanDevice> pendingDevices = new ArrayList<>(); // 缓存未加入的设备列表
    // 列表回调
    public DeviceListListener listener;

    /**
     * Set when the timer starts and reset only by scheduleSort(false), so addDevice starts the
     * timer once per run.
     */
    public boolean scanning;

    //定时排序设备列表并回调
    public Runnable sortTask = new Runnable() {
        @Override
        public void run() {
            sortAndNotify();
            // 下次延时操作
            scheduleSort(true);
        }
    };

    public void addDevice(ScanDevice device) {
        if (device != null) {
            synchronized ("ScanSortDeviceHelper_lock") {
                pendingDevices.add(device);
            }
            if (!scanning) {
                scanning = true;
                // The first sort comes 2 s after the first device; later rounds follow every 3 s.
                handler.postDelayed(sortTask, 2000);
            }
        }
    }


    public void clearDevices() {
        synchronized ("ScanSortDeviceHelper_lock") {
            pendingDevices.clear();
            devices.clear();
        }
    }

    public void setListener(DeviceListListener listener) {
        this.listener = listener;
    }

    public void scheduleSort(boolean isSchedule) {
        if (isSchedule) {

            handler.postDelayed(sortTask, 3000);

        } else {
            // Stopping clears the flag so the next addDevice restarts the timer, and removes any
            // queued run.
            scanning = false;
            handler.removeCallbacks(sortTask);
        }
    }

    public final void sortAndNotify() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized ("ScanSortDeviceHelper_lock") {
                    try {
                        // 排序操作（根据 rssi 降序排列）
                        Collections.sort(pendingDevices, new Comparator<ScanDevice>() {
                            @Override
                            public int compare(ScanDevice o1, ScanDevice o2) {
                                // o2 minus o1 sorts strongest first: for -40 and -70 the result is
                                // -70 - (-40) = -30, so -40 comes first.
                                return o2.getRssi() - o1.getRssi();
                            }
                        });
                        devices.clear();
                        // devices is refilled with the whole sorted buffer, not only new arrivals,
                        // and the same list object goes to the listener each round.
                        devices.addAll(pendingDevices);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // 在主线程中回调
                                listener.onCallBack(devices);
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        });
    }
}
