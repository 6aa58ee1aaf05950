package com.dorlebex.hitfitpro.main.side.leaderboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dorlebex.hitfitpro.common.entity.DailySteps;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.main.service.MainService;
import com.dorlebex.http.utils.daily.entity.UploadDayEntity;
import com.dorlebex.http.utils.daily.entity.UploadGameItem;
import com.dorlebex.http.utils.user.UserUtils;
import com.dorlebex.http.utils.user.entity.UserLoginData;
import com.dorlebex.http.utils.user.entity.UserLoginEntity;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import app.core.AppContext;
import app.data.DataManager;
import app.http.ApiClient;
import app.http.daily.DailyApi;
import app.http2.ApiRequester;
import app.util.AppInfo2;
import app.util.TimeUtils;
import app.util2.PrefsHelper;
import ble.watch.controller.BleController;
import standin.StandInServer;
import standin.watch.StandInWatch;

/**
 * What the leaderboard, game and camera screens stand on: the stand-in server with players (guest
 * accounts there) and their uploaded days and games, the signed-in player, and the stand-in watch
 * (project 4431, device 8 in the app's list of watches) found, bound and connected as the scan screen does
 * it, with the app's main service running.
 */
public final class LeaderFixture {
    public static final String ADDRESS = "C0:11:22:33:44:66";
    public static final String NAME = "FitWatch S1";
    public static final String USER = "u1";
    static MainService service;

    private LeaderFixture() {
    }

    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A tap as the finger gives it (the app's switches take touches, not clicks). */
    public static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Runs one of the app's server calls and waits for its answer; an error answer fails. */
    public static Object call(Consumer<ApiRequester.ResultCallback> request) {
        Object[] answer = new Object[2];
        request.accept(new ApiRequester.ResultCallback() {
            @Override
            public <T> void onSuccess(T data) {
                answer[0] = data;
                answer[1] = Boolean.TRUE;
            }

            @Override
            public <T> void onError(T data) {
                answer[0] = data;
                answer[1] = Boolean.FALSE;
            }
        });
        await("the server's answer", () -> answer[1] != null);
        if (answer[1] != Boolean.TRUE) {
            throw new AssertionError("the server refused: " + answer[0]);
        }
        return answer[0];
    }

    /** A guest account on the server with the given name. */
    public static UserLoginData player(String name) {
        try {
            StandInServer.ensureStarted();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        Application app = RuntimeEnvironment.getApplication();
        UserLoginData data = ((UserLoginEntity) call(cb -> new UserUtils().j(app, cb))).getData2();
        call(cb -> new UserUtils().updateUserInfo(name, data.getId(), 8, "DE", app, cb));
        return data;
    }

    /** The player signed in on the phone, as the sign-in screen stores them, with today's steps. */
    public static User signIn(String name, int stepsToday) {
        UserLoginData me = player(name);
        Application app = RuntimeEnvironment.getApplication();
        PrefsHelper.putString2(app, "CURRENT_USER_ID", USER);
        PrefsHelper.putString2(app, "SKIN_CONFIG_JSON", "{}");
        User user = new User();
        user.setUserId(USER);
        user.setWebId(String.valueOf(me.getId()));
        user.setAccount(me.getAccount());
        user.setLastName(name);
        DataManager.getInstance().saveUser(user);
        ApiClient.getInstance().setUserId(String.valueOf(me.getId()), AppInfo2.getVersionName());
        if (stepsToday > 0) {
            DailySteps steps = new DailySteps();
            steps.setUserId(USER);
            steps.setDate(TimeUtils.todayDateString());
            steps.setTotalSteps(stepsToday);
            steps.setTotalDistance(stepsToday * 7 / 10);
            steps.setTotalCalorie(stepsToday * 4 / 100f);
            DataManager.getInstance().saveDailySteps(steps);
        }
        PrefsHelper.saveData2File(app, "SAVE_BLE_MSG1", "{\"data\":{\"bles\":[{\"name\":\"FitWatch\",\"sdkId\":4}],"
                + "\"devices\":{\"4431\":{\"id\":8,\"scn\":{\"width\":240,\"height\":280},\"scnId\":4,\"sdkId\":4,\"uiId\":1,\"pjAddl\":[]}}}}");
        return user;
    }

    /** Another player's day, uploaded as the app uploads one. */
    public static void uploadDay(UserLoginData player, int steps) {
        UploadDayEntity day = new UploadDayEntity();
        day.setUserId(player.getId());
        day.setDate(TimeUtils.todayDateString());
        day.setSteps(steps);
        day.setDistance(steps * 7 / 10);
        day.setCalorie(steps * 4 / 100f);
        List<UploadDayEntity> days = Collections.singletonList(day);
        call(cb -> new DailyApi().uploadDays(days, cb));
    }

    /** Another player's game score of today, uploaded as the app uploads one. */
    public static void uploadGame(UserLoginData player, int type, int score) {
        UploadGameItem item = new UploadGameItem();
        item.setUserId(String.valueOf(player.getId()));
        item.setType(type);
        item.setVal(score);
        item.setDate(TimeUtils.todayDateString());
        call(cb -> new DailyApi().uploadGame(item, cb));
    }

    /** The main service, as the Application starts it (Robolectric records the start; it is run here). */
    public static MainService startMainService() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (started == null || !MainService.class.getName().equals(started.getComponent().getClassName())) {
            throw new AssertionError("the app did not start its main service");
        }
        service = Robolectric.buildService(MainService.class, started).create().startCommand(0, 1).get();
        return service;
    }

    /** Switches the stand-in watch on and lets the app (its main service running) bind and connect it. */
    public static StandInWatch connect(StandInWatch watch) {
        Application app = RuntimeEnvironment.getApplication();
        watch.switchOn();
        startMainService();
        List<BluetoothDevice> found = new CopyOnWriteArrayList<>();
        AppContext.getInstance().getBleScanner(app).setListener((rssi, device) -> found.add(device));
        AppContext.getInstance().getBleScanner(app).startScan(app);
        await("the scan", () -> found.stream().anyMatch(d -> ADDRESS.equals(d.getAddress())));
        AppContext.getInstance().getBleScanner(app).stopScan();
        AppContext.getInstance().getDeviceHelper().setMac(ADDRESS);
        AppContext.getInstance().getDeviceHelper().setDeviceName(NAME);
        AppContext.getInstance().getDeviceHelper().setUserId(USER);
        // the app takes one chosen connect per 10 s: the choice is made again until it is taken
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        long[] next = {0};
        await("the bound watch", () -> {
            if (BleController.getInstance().isConnected() && BleController.getInstance().getBoundWebInfo() != null) {
                return true;
            }
            if (!watch.isConnected() && System.currentTimeMillis() > next[0]) {
                BleController.getInstance().startConnect(device);
                next[0] = System.currentTimeMillis() + 1000;
            }
            return false;
        });
        // what the scan screen does once the watch is connected: the battery's display rule from
        // the server (device 8 shows the watch's own reading), then the battery
        BleController.getInstance().initWatchManager();
        BleController.getInstance().refreshBatteryStatus();
        return watch;
    }

    public static void disconnect(StandInWatch watch) {
        if (service != null) {
            // a service of the next test takes over (the service leaves its timer and events on)
            service.timer.cancel();
            EventBus.getDefault().unregister(service);
            service = null;
        }
        AppContext.getInstance().getSdkImpl().flush();
        watch.switchOff();
    }
}
