/*
 * Runs as a sticky Android service that keeps a foreground notification showing the BLE connection
 * state and today's step and calorie totals. Every 15 seconds a timer task sends pending notices,
 * asks the app context to connect if needed, and reconnects the stored watch when the BLE
 * controller reports that it needs it. onCreate, onBind and onStartCommand each call initManagers
 * and then resetTimer. initManagers creates the sport tracker, dial push controller and DFU
 * manager only while they are null, so repeated starts reuse them. Main-thread EventBus events
 * route timer restarts, notification refreshes, dial sync status, sport commands and dial push
 * packets to these objects. onDestroy releases the timer, the EventBus registration and the SMS
 * observer.
 */
package com.dorlebex.hitfitpro.main.service;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import ble.watch.controller.BleController;
import app.data.DataManager;
import app.dial.dfu.DialDfuManager;
import app.notice.NotificationHelper;
import app.log.upload.LogHelper;
import lib.core.app.push.DialPushController;
import app.sync.packet.PacketInfo;
import app.sport.event.IntEvent;
import app.location.SportTracker;
import app.util.FormatUtils;
import app.util.TimeUtils;
import watchface.callback.SyncStatus;
import app.common.device.DeviceHelper;
import app.notification.SmsObserver;
import lib.core.ble.notify.TimerEvent;
import app.core.AppContext;
import app.config.AppConfig;
import app.dial.dfu.SleepDataSyncManager;

import com.dorlebex.ble.log.LogDataType;
import com.dorlebex.ble.message.NotificationUpdate;
import com.dorlebex.hitfitpro.common.entity.DailySteps;
import com.dorlebex.hitfitpro.common.entity.Device;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.dial.common.SyncStatusType;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.sport.entity.SportType;
import com.dorlebex.hitfitpro.start.StartPageAct;
import com.dorlebex.mobosmart.R;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainService extends Service {
    public ExecutorService executor;
    public SportTracker sportManager;
    public DialPushController dialPushController;
    public DialDfuManager syncManager;
    /**
     * The timer and its task are shared with onEventMessage(TimerEvent), which schedules a new
     * task only while either field is null.
     */
    public Timer timer;
    public TimerTask timerTask;
    /**
     * A non-null value marks the observer as already registered, so registerSmsObserver does
     * nothing after the first call.
     */
    public SmsObserver smsObserver;

    /**
     * Builds the ongoing notification from the current BLE connection state and today's step and
     * calorie totals, creating the "dorlebex_noti" channel on API 26 and above.
     */
    public final Notification buildNotification() {
        String connectState = "";
        if (BleController.getInstance().isConnected()) {
            connectState = getString(R.string.notification_connected);
        } else {
            connectState = getString(R.string.notification_disconnected);
        }
        // Looks up today's record for the current user. When there is none, a new DailySteps
        // supplies its default totals instead of failing on null.
        DailySteps dailySteps = DataManager.getInstance().findDailySteps(DataManager.getInstance().getCurrentUserId(), TimeUtils.todayDateString());
        if (dailySteps == null) {
            dailySteps = new DailySteps();
        }
        // The calorie total is cast to int, so the fraction is dropped. For example, 5000 steps
        // and 210.7 kcal give "5000 <steps> , 210 <kcal>".
        String steps = dailySteps.getTotalSteps() + " " + getString(R.string.unit_steps) + " , " +
                (int) dailySteps.getTotalCalorie() + " " + getString(R.string.unit_kcal);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Android lets a channel with the same id be created again, so this runs on every rebuild
        // and refreshes the channel description with the latest step text.
        if (Build.VERSION.SDK_INT >= 26) {
            int importance = NotificationManager.IMPORTANCE_MIN;
            NotificationChannel mChannel = new NotificationChannel("dorlebex_noti",
                    getString(skin.support.R.string.app_name),
                    importance);
            mChannel.setLightColor(Color.parseColor("#ffffff"));
            mChannel.setDescription(steps);
            notificationManager.createNotificationChannel(mChannel);
        }
        Intent intent = createStartPageIntent();
        PendingIntent pendingIntent = null;
        // FLAG_IMMUTABLE exists only from API 23, so older versions pass no flags.
        if (Build.VERSION.SDK_INT >= 23) {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        }
        Bitmap largeBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.logo_icon);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "dorlebex_noti").setTicker(getString(skin.support.R.string.app_name))
                .setContentTitle(connectState)
                .setContentText(steps)
                .setSmallIcon(R.mipmap.ic_icon)
                .setLargeIcon(largeBitmap)
                .setAutoCancel(true)
                .setChannelId("dorlebex_noti")
                .setContentIntent(pendingIntent);
        Notification notification = builder.build();
        return notification;
    }

    public final Intent createStartPageIntent() {
        Intent intent = new Intent(this, StartPageAct.class);
        return intent;
    }

    /**
     * Creates the single Timer lazily and cancels any earlier task before scheduling a new one, so
     * repeated calls never stack periodic tasks. The new task runs at once and then every 15000 ms
     * on the Timer's own thread.
     */
    public final void resetTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        LogHelper.logLevel2("dorlebex1", "resetState  ***");
        if (timerTask != null) {
            timerTask.cancel();
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                LogHelper.logLevel2("dorlebex1", " 15s run");
                // Everything is caught here because an exception escaping a TimerTask would end
                // the Timer thread and stop all later ticks.
                try {
                    NotificationHelper.getInstance().sendNotices(HitFitApplication.getInstance());
                    AppContext.getInstance().connectIfNeeded();
                    LogHelper.logLevel3("dorlebex1", "run: " + BleController.getInstance().needsReconnect());
                    if (BleController.getInstance().needsReconnect()) {
                        // sdk type 4 (HT) only reconnects on its first connection
                        if (AppContext.getInstance().getSdkType() != 4 || HitFitApplication.getInstance().firstHTConnect()) {
                            //恢复连接
                            LogHelper.logLevel3("dorlebex_test", "is HT: connect ");
                            // reconnect runs on the timer thread, including its 3.5 s pause, and
                            // later ticks wait until it returns.
                            reconnect();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        timer.schedule(timerTask, 0, 15000);
    }

    /**
     * The three manager fields are created only once. The AppConfig, the device info upload, the
     * SMS observer check and the log listener registration run on every call.
     */
    public final void initManagers() {
        if (sportManager == null) {
            sportManager = new SportTracker();
        }
        if (dialPushController == null) {
            dialPushController = new DialPushController();
        }
        if (syncManager == null) {
            syncManager = DialDfuManager.getInstance();
        }
        // The watch's events (link, synced data, requests) go to the sync data sink.
        AppContext.getInstance().setAppConfig(new AppConfig((code, json) -> SleepDataSyncManager.getInstance().parseServiceData(code, json)));
        BleController.getInstance().uploadDeviceInfo();
        LogHelper.logLevel3("MainService", "registerBle: * ");
        registerSmsObserver();
        BleController.getInstance().registerLogListener();
    }


    public final void registerSmsObserver() {
        if (smsObserver == null) {
            try {
                // The main-looper Handler delivers the observer's change callbacks on the main
                // thread. The true flag also reports changes under descendant SMS URIs.
                smsObserver = new SmsObserver(this, new Handler(Looper.getMainLooper()));
                getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void startForegroundNotification() {
        Notification notification = buildNotification();
        // Uses the same id, 0x123, as updateNotification, so later updates replace this foreground
        // notification instead of adding a second one.
        startForeground(0x123, notification);
    }

    public final void updateNotification() {
        Notification notification = buildNotification();
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(0x123, notification);
    }


    public MainService() {
        new Handler(Looper.getMainLooper());
    }

    @Override
    public IBinder onBind(Intent intent) {
        try {
            initManagers();
            resetTimer();
        } catch (Exception e) {
            Log.e("MainService", "onBind: error  ");
        }
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            initManagers();
            resetTimer();
        } catch (Exception e) {
            Log.e("MainService", "onCreate: error");
        }

        // EventBus rejects a second registration of the same subscriber, so registration is
        // checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        LogHelper.logLevel3("dorlebex_live", "onCreate:  ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer and the EventBus registration are released here.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
            timerTask = null;
        }
        // The executor is shut down only if one was assigned and is still running.
        if (executor != null && !executor.isShutdown())
            executor.shutdown();

        if (smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(final TimerEvent event) {
        // resetTimer always sets both fields, so a non-null pair means a task is already scheduled
        // and is left alone.
        if (timer == null || timerTask == null) {
            resetTimer();
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogHelper.logLevel3("dorlebex_live", "onStartCommand:  ");
        // The notification is posted first. An exception in any of the three steps skips the
        // remaining ones and is only logged.
        try {
            startForegroundNotification();
            initManagers();
            resetTimer();
        } catch (Exception e) {
            Log.e("MainService", "onStartCommand:  reconnect error ");
        }
        // START_STICKY asks the system to restart the service after its process is killed. The
        // intent may then be null, which this method never reads.
        return START_STICKY;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(final NotificationUpdate data) {
        // Rebuilds the notification with the current connection and step state and reposts it
        // under the foreground id.
        updateNotification();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(final SyncStatus status) {
        // A START status goes to onDialogClick, and every other status goes to onSyncStateChanged.
        if (status.getStatus() == SyncStatusType.START) {
            DialDfuManager.getInstance().onDialogClick();
        } else {
            DialDfuManager.getInstance().onSyncStateChanged(status);
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(final IntEvent event) {
        // Maps command values to the sport tracker: 5 starts the step sensors, 1 starts a RUN
        // session, 4 sets mode 1, 2 stops, and 3 sets mode 3. Any other value is ignored. The
        // handler relies on initManagers having created sportManager.
        if (event.getValue() == 5) {
            sportManager.startStepSensors();
        } else if (event.getValue() == 1) {
            sportManager.start(HitFitApplication.getInstance(), SportType.RUN.value());
        } else if (event.getValue() == 4) {
            sportManager.setMode(1);
        } else if (event.getValue() == 2) {
            sportManager.stop(HitFitApplication.getInstance());
        } else if (event.getValue() == 3) {
            sportManager.setMode(3);
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(final PacketInfo packet) {
        // Only packets with code 1 and a kind other than -1 are pushed, and the busy flag is
        // cleared before push is called. All other packets are dropped.
        if (packet.getCode() == 1 && packet.getKind() != -1) {
            dialPushController.busy = false;
            dialPushController.push(packet.getName(), packet.getValue(), packet.getKind(), true);
        }
    }


    /**
     * Builds the SDK's device helper from the stored device and, when needed, from the current
     * user, then initializes the SDK and connects. It returns early when there is no stored device
     * id, or when the user is needed and missing.
     */
    public final void reconnect() {
        LogHelper.logLevel3("ruken", "reconnect: ******* ");
        app.log.LogHelper.getInstance().logAsync(LogDataType.CONNECT, "MainService", "reconnect: ++++  ");
        Device device = DataManager.getInstance().getCurrentDevice();
        if (device == null || device.getDeviceId() == null) {
            return;
        }
        BluetoothAdapter defBluetooth = BluetoothAdapter.getDefaultAdapter();
        // Android's getRemoteDevice accepts only upper-case hex addresses, hence the upper-casing
        // of the stored id.
        BluetoothDevice bluetoothDevice = defBluetooth.getRemoteDevice(device.getDeviceId().toUpperCase());
        if (bluetoothDevice == null) {
            return;
        } else {
            logReconnect(bluetoothDevice);
        }
        DeviceHelper helper = AppContext.getInstance().getDeviceHelper();
        LogHelper.logLevel3("ruken", "reconnect: " + helper);
        // When the helper is missing or the SDK type is 0, uploadDeviceInfo runs first and the
        // helper is read again.
        if (helper == null || AppContext.getInstance().getSdkType() == 0) {
            BleController.getInstance().uploadDeviceInfo();
            helper = AppContext.getInstance().getDeviceHelper();
        }
        helper.setDeviceId(device.getDeviceId());
        helper.setUserId(device.getUserId());
        helper.setDeviceName(device.getDeviceName());
        // Body data is copied from the user only when height or weight is still 0. Otherwise the
        // helper's existing values are kept.
        if (helper.getHeight() == 0 || helper.getWeight() == 0) {
            User user = DataManager.getInstance().getCurrentUser();
            if (user == null) {
                return;
            }
            helper.setHeight(user.getHeight());
            helper.setWeight(user.getWeight());
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(user.getBirthday().getTime());
            helper.setBirthDay(c.get(Calendar.DAY_OF_MONTH));
            // Calendar months start at 0. A birthday of 15 March 1990 gives day 15, month 2 + 1 =
            // 3 and year 1990.
            helper.setBirthMonth(c.get(Calendar.MONTH) + 1);
            helper.setBirthYear(c.get(Calendar.YEAR));
        }
        AppContext.getInstance().setDeviceHelper(helper);
        AppContext.getInstance().getSdkImpl().initSdk();
        try {
            // A 3500 ms pause separates initSdk from connectDevice and blocks the calling thread.
            Thread.sleep(3500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        HitFitApplication.getInstance().setFirstConnect(false);
        String address = bluetoothDevice.getAddress();
        if (!FormatUtils.isBlank(address)) {
            address.equals("00:00:00:00:00:00");
        }
        AppContext.getInstance().getSdkImpl().connectDevice(bluetoothDevice.getAddress());
        app.log.LogHelper.getInstance().logAsync(LogDataType.CONNECT, "ruken", "reconnect: " + AppContext.getInstance().getSdkType());
    }

    public final void logReconnect(BluetoothDevice bluetoothDevice) {
        // From API 31 on, reading a device name needs BLUETOOTH_CONNECT, so the name and address
        // are logged only when it is granted. On older versions nothing is logged.
        if (Build.VERSION.SDK_INT >= 31) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT)
                    != PackageManager.PERMISSION_GRANTED) {

                app.log.LogHelper.getInstance().logAsync(LogDataType.CONNECT, "MainService", "BLUETOOTH_CONNECT is false");
            } else {
                app.log.LogHelper.getInstance().logAsync(LogDataType.CONNECT, "MainService", "reconnect: ++++ " + bluetoothDevice.getName() + " " + bluetoothDevice.getAddress());
            }
        }
    }
}
