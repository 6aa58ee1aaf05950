/*
 * Gives the app's Robolectric tests a shared setup: a signed-in user, a watch connected with the
 * main service running, and helpers that drive the main looper, read texts, tap, turn pickers and
 * wait for server answers. A test calls signIn, may call connect, then drives screens, and close
 * must run after it because the static service and watch fields and the app's singletons outlive a
 * single test. Time passes in two ways: await moves the looper's clock along with wall time, while
 * settle runs only what is already due. Server calls go through ask, which stores a callback's
 * result in an array that await polls.
 */
package com.dorlebex.hitfitpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dorlebex.hitfitpro.common.entity.Device;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.main.service.MainService;
import com.dorlebex.http.utils.user.UserUtils;
import com.dorlebex.http.utils.user.entity.UserLoginData;
import com.dorlebex.http.utils.user.entity.UserLoginEntity;
import com.dorlebex.mobosmart.R;
import com.garmetor.wristband2.WristbandApplication;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.ZoneOffset;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import app.core.AppContext;
import app.core.SdkManager;
import app.data.DataManager;
import app.device.info.BleInfoManager;
import app.http.ApiClient;
import app.http2.ApiRequester;
import app.skin.AutoSkinManager;
import app.skin.ThemeManager;
import app.util.AppInfo2;
import app.util.DialogHelper;
import app.util.TimeUtils;
import app.util2.PrefsHelper;
import app.wristband.core.device.ht.client.SdkClient;
import ble.watch.controller.BleController;
import devicesettings.DeviceSettingsManager;
import skin.theme.SkinManager;
import standin.watch.StandInWatch;

/**
 * What the tests stand on: the signed-in user "u1" with the app's list of watches from the stand-in
 * server (a test's @BeforeClass starts it), the stand-in watch found, bound and connected as the scan
 * screen does it with the app's main service running, the main thread run with its clock keeping
 * pace with the real one, and the texts and taps of the screens.
 */
public final class Fixture {
    public static final String ADDRESS = "C0:11:22:33:44:88";
    public static final String NAME = "FitWatch S1";
    /**
     * The user id stored under CURRENT_USER_ID, on the saved User and on the DeviceHelper during
     * connect.
     */
    public static final String USER = "u1";

    /**
     * Static so that repeated calls within a test reuse the running service and close can stop it;
     * startMainService sets it and close clears it.
     */
    static MainService service;
    static StandInWatch watch;

    private Fixture() {
    }

    /** Runs the app's main thread, its clock keeping pace with the real one, until the condition holds. */
    public static void await(String what, BooleanSupplier condition) {
        long start = System.currentTimeMillis();
        // How many milliseconds of looper time have been run so far, compared with the wall time
        // that has passed since start.
        long ran = 0;
        while (!condition.getAsBoolean()) {
            long now = System.currentTimeMillis() - start;
            // The 30 s limit is checked before every step, so a condition that is never met fails
            // the test rather than hanging it.
            if (now > 30_000) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Advances the looper by the wall time not yet run, and always by at least 1 ms: with
            // ran 100 and now 130 it idles 30 ms; if now is still 130 on the next pass it idles 1
            // ms and ran becomes 131, so looper time never falls behind wall time.
            ShadowLooper.idleMainLooper(Math.max(now - ran, 1), TimeUnit.MILLISECONDS);
            ran = Math.max(now, ran + 1);
            try {
                // The sleep gives other threads real time in which to answer between looper steps.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits as a user would before a tap: until the app's tap guards (TimeUtils.isCheckDue, which a
     * screen's refresh resets as well as a tap, and isPollDue, which the tabs' screen launches take)
     * have been left alone for the given interval.
     */
    public static void pauseBeforeTap(long guardMillis) {
        // Both stamps must lie more than guardMillis away from the wall clock, and Math.abs
        // applies this to a stamp ahead of it too; await keeps the looper running, so a refresh
        // that resets a stamp happens during the wait.
        await("a pause before the tap", () -> Math.abs(System.currentTimeMillis() - TimeUtils.checkMillis) > guardMillis
                && Math.abs(System.currentTimeMillis() - TimeUtils.pollMillis) > guardMillis);
    }

    /** The phone in the zone where it is noon now: walks of the last hours are today's whenever a test runs. */
    public static void noonZone() {
        // The minute of the current UTC day, from 0 to 1439.
        int utcMinute = (int) (System.currentTimeMillis() / 60_000 % (24 * 60));
        // The offset in minutes is (-utcMinute mod 1440) - 720: at 10:00 UTC (minute 600) it is
        // 840 - 720 = +02:00, which is local noon, and at minute 0 it is -12:00; it always lies
        // between -12:00 and +11:59. The default zone changes for the whole JVM and is not
        // restored here.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds(60 * (Math.floorMod(-utcMinute, 24 * 60) - 12 * 60))));
    }

    /**
     * Runs the app's main thread until the condition holds, its clock left where it is: what the
     * app has put off (a connection's sync 5.5 s on) waits for a test's own await.
     */
    private static void settle(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // idleMainLooper without a duration runs only tasks that are already due and leaves
            // the looper clock where it is.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Throws ClassCastException if the id is not a TextView and NullPointerException if the screen
     * has no view with that id.
     */
    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lays a view out on a phone-sized area so that its rows exist. */
    public static <V extends View> V shown(V v) {
        // The width is exactly 1080 px and the height at most 4000 px; layout at the measured
        // height gives views real sizes, so that lists create their rows.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
        return v;
    }

    /** A tab of the main screen's bottom bar. */
    public static View tab(MainActivity main, int index) {
        // The index counts the children of the bottom layout from 0; getChildAt returns null for
        // an index out of range.
        return ((ViewGroup) main.bottomBar.getView().findViewById(R.id.layout_main_bottom)).getChildAt(index);
    }

    /** A tap as the finger gives it (the app's switches take touches, not clicks). */
    public static void tap(View view) {
        // Down and up share one timestamp and fall at (1, 1) in the view's coordinates; the idle
        // afterwards runs what the touch posted, such as the click that View posts on ACTION_UP.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    /** A scroll of a picker to the value, as the user's finger makes it (the listener hears it). */
    public static void pick(NumberPicker picker, int value) {
        try {
            // setValueInternal is NumberPicker's private setter, and its true argument notifies
            // the value-change listener, which the public setValue does not; if the method is
            // missing, the test fails with an AssertionError.
            Method set = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
            set.setAccessible(true);
            set.invoke(picker, value, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Picks start and end in the two-column picker of the open bottom dialog and confirms. */
    public static void pickRange(int startIndex, int endIndex) {
        // The bottom dialog the helper holds at present; its two pickers receive indexes, the left
        // one the start and the right one the end, and tv_action confirms. No looper idle follows.
        Dialog dialog = DialogHelper.getInstance().bottomDialog;
        pick(dialog.findViewById(R.id.picker_view_left), startIndex);
        pick(dialog.findViewById(R.id.picker_view_right), endIndex);
        dialog.findViewById(R.id.tv_action).performClick();
    }

    /** The message of the app's dialog on top (a tip or a question), or "" when none is showing. */
    public static String tip() {
        // The latest dialog may already be dismissed, hence the isShowing check; a dialog without
        // the tip view gives "" as well.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.tv_tipMessageMain);
        return message == null ? "" : message.getText().toString();
    }

    /** Runs one of the app's server calls and waits for its answer, a success's or an error's. */
    @SuppressWarnings("unchecked")
    public static <R> R answer(Consumer<ApiRequester.ResultCallback> request) {
        // Slot 0 holds the data of either callback; the cast is unchecked, so a wrong R type only
        // fails with ClassCastException where the caller assigns the result.
        return (R) ask(request)[0];
    }

    /** Runs one of the app's server calls and waits for its answer; an error answer fails. */
    @SuppressWarnings("unchecked")
    public static <R> R call(Consumer<ApiRequester.ResultCallback> request) {
        Object[] answer = ask(request);
        // Only onSuccess stores Boolean.TRUE, so the identity comparison is enough; an error
        // answer is put into the failure message.
        if (answer[1] != Boolean.TRUE) {
            throw new AssertionError("the server refused: " + answer[0]);
        }
        return (R) answer[0];
    }

    private static Object[] ask(Consumer<ApiRequester.ResultCallback> request) {
        // Slot 0 holds the answer's data and slot 1 whether it was a success; slot 1 stays null
        // until a callback runs, which is what the await below waits for, and if a second callback
        // comes it overwrites the first.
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
        return answer;
    }

    /**
     * The user "u1" signed in on the phone as the sign-in stores it, and the app's settings and list
     * of watches from the server, as the app loads them. A fresh app has a fresh database file: the
     * managers that hold an earlier test's go first.
     */
    public static User signIn() {
        // The earlier test's database is closed before its manager is dropped, so the getInstance
        // below opens the new app's database file.
        if (DataManager.instance != null) {
            DataManager.instance.daoSession.getDatabase().close();
            DataManager.instance = null;
        }
        DeviceSettingsManager.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        // asked again, as a new binding would ask, should an answer not come
        long[] next = {0};
        await("the app info", () -> {
            if (BleInfoManager.getInstance().getAppInfo(app) != null) {
                return true;
            }
            if (System.currentTimeMillis() > next[0]) {
                BleInfoManager.getInstance().loadAppInfo(app);
                next[0] = System.currentTimeMillis() + 5000;
            }
            return false;
        });
        // The current user id is stored before the User row is saved with its fixed height, weight
        // and unit settings.
        PrefsHelper.putString2(app, "CURRENT_USER_ID", USER);
        User user = new User();
        user.setUserId(USER);
        user.setHeight(170);
        user.setWeight(65);
        user.setMetricUnit(2);
        user.setTempUnit(2);
        DataManager.getInstance().saveUser(user);
        return user;
    }

    /** A guest account on the stand-in server, as the app asks for one, with the given name there. */
    public static UserLoginData account(String name) {
        Application app = RuntimeEnvironment.getApplication();
        // registerTourist's answer is cast to UserLoginEntity; call fails the test if the server
        // refuses either request, and the new account's id is what updateUserInfo is given.
        UserLoginData account = ((UserLoginEntity) call(cb -> new UserUtils().registerTourist(app, cb))).getData2();
        call(cb -> new UserUtils().updateUserInfo(name, account.getId(), 8, "DE", app, cb));
        return account;
    }

    /** The user "u1" signed in with a new guest account of that name, as the sign-in stores it. */
    public static User signIn(String name) {
        // The account comes first because signIn() resets DataManager; the web id, account and
        // name then go onto the user that signIn returns, that user is saved again, and ApiClient
        // gets the account id.
        UserLoginData account = account(name);
        User user = signIn();
        user.setWebId(String.valueOf(account.getId()));
        user.setAccount(account.getAccount());
        user.setLastName(name);
        DataManager.getInstance().saveUser(user);
        ApiClient.getInstance().setUserId(String.valueOf(account.getId()), AppInfo2.getVersionName());
        return user;
    }

    /** The main service, as the Application starts it (Robolectric records the start; it is run here). */
    public static MainService startMainService() {
        // Runs once per test, until close clears the field; getNextStartedService takes the
        // earliest recorded start, so this fails if the Application started a different service
        // first.
        if (service == null) {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (started == null || !MainService.class.getName().equals(started.getComponent().getClassName())) {
                throw new AssertionError("the app did not start its main service");
            }
            // Runs onCreate and then onStartCommand with flags 0 and start id 1.
            service = Robolectric.buildService(MainService.class, started).create().startCommand(0, 1).get();
        }
        return service;
    }

    /** The stand-in watch, switched on, found, bound and connected. */
    public static StandInWatch connect() {
        return connect(new StandInWatch(ADDRESS, NAME));
    }

    /**
     * Switches the watch on and lets the app (its main service running) find it, bind it and
     * connect it as the scan screen does, until the app has stored the bound watch with its project
     * and read the watch's settings; the app's clock stays where it was.
     */
    public static StandInWatch connect(StandInWatch standIn) {
        Application app = RuntimeEnvironment.getApplication();
        // The watch is stored in the field before scanning, so close can switch it off even if a
        // later wait times out.
        watch = standIn.switchOn();
        String address = standIn.getMacAddress();
        startMainService();
        List<BluetoothDevice> found = new CopyOnWriteArrayList<>();
        // A copy-on-write list can be iterated by the settle loop while the listener appends to
        // it.
        AppContext.getInstance().getBleScanner(app).setListener((rssi, device) -> found.add(device));
        AppContext.getInstance().getBleScanner(app).startScan(app);
        // settle, not await, so work the app schedules for later stays queued until a test moves
        // the clock itself.
        settle("the scan", () -> found.stream().anyMatch(d -> address.equals(d.getAddress())));
        AppContext.getInstance().getBleScanner(app).stopScan();
        // The DeviceHelper gets the address, name and user id before the connect attempt below.
        AppContext.getInstance().getDeviceHelper().setMac(address);
        AppContext.getInstance().getDeviceHelper().setDeviceName(standIn.getName());
        AppContext.getInstance().getDeviceHelper().setUserId(USER);
        // the app takes one chosen connect per 10 s: the choice is made again until it is taken
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        // next[0] starts at 0, so the first connect is asked for at once; after that a new attempt
        // is made each second of wall time while the watch reports no connection.
        long[] next = {0};
        settle("the bound watch", () -> {
            // The link alone is not enough: the controller must also hold the bound watch's web
            // info.
            if (BleController.getInstance().isConnected() && BleController.getInstance().getBoundWebInfo() != null) {
                return true;
            }
            if (!watch.isConnected() && System.currentTimeMillis() > next[0]) {
                BleController.getInstance().startConnect(device);
                next[0] = System.currentTimeMillis() + 1000;
            }
            return false;
        });
        settle("the watch's settings", () -> {
            Device bound = DataManager.getInstance().getCurrentDevice();
            // The stored current device must be this address with a non-empty project id, and the
            // wristband manager must already hold the config read from the watch.
            return bound != null && address.equals(bound.getDeviceId()) && bound.getProjectId() != null && !bound.getProjectId().isEmpty()
                    && WristbandApplication.getWristbandManager(AppContext.getInstance().getFcSdk()).getWristbandConfig() != null;
        });
        // what the scan screen does once the watch is connected: the battery's display rule from
        // the server, then the battery
        BleController.getInstance().initWatchManager();
        BleController.getInstance().refreshBatteryStatus();
        return watch;
    }

    /**
     * Closes the app's dialogs, stops its main service, takes the watch away and closes the link.
     * Robolectric starts the app afresh for each test, but the app's singletons live on in the test
     * JVM; the ones that hold the link, the watch's settings and the skin in use are dropped here, as
     * the end of the app's process would drop them.
     */
    public static void close() {
        // Dialogs are dismissed first, while the helper and service that may refer to them still
        // exist.
        DialogHelper.getInstance().dismissAll();
        if (service != null) {
            // a service of the next test takes over (the service leaves its timer and events on)
            service.timer.cancel();
            EventBus.getDefault().unregister(service);
            service = null;
        }
        // Flushed while AppContext's instance still exists, since forget below drops it.
        AppContext.getInstance().getSdkImpl().flush();
        if (watch != null) {
            watch.switchOff();
            watch = null;
        }
        // Static fields that the tests cannot reach directly are cleared through reflection, so
        // the next getInstance creates a new object; the three managers below are cleared by plain
        // assignment.
        forget(AppContext.class, "instance");
        forget(SdkManager.class, "instance");
        forget(SdkClient.class, "instance");
        forget(WristbandApplication.class, "INSTANCE");
        forget(BleController.class, "instance");
        forget(DeviceSettingsManager.class, "instance");
        forget(BleInfoManager.class, "instance");
        ThemeManager.instance = null;
        SkinManager.instance = null;
        AutoSkinManager.instance = null;
    }

    private static void forget(Class<?> type, String field) {
        try {
            // getDeclaredField finds only fields declared on that class itself, and set(null,
            // null) needs a static field; a renamed or missing field fails the test with an
            // AssertionError.
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
