package app.wristband.core.device.ht.client;

import android.os.Handler;
import android.os.Looper;

import com.dorlebex.hitfitpro.common.entity.Device;
import com.google.gson.Gson;
import com.pritezo.fitcloud.sdk.connector.FcConnectorError;
import com.pritezo.fitcloud.sdk.connector.FcConnectorState;
import com.pritezo.fitcloud.sdk.v2.FcConnector;
import com.pritezo.fitcloud.sdk.v2.FcSDK;
import com.pritezo.fitcloud.sdk.v2.model.data.FcSyncData;
import com.pritezo.fitcloud.sdk.v2.model.data.FcSyncDataType;
import com.pritezo.fitcloud.sdk.v2.model.message.FcMessageInfo;
import com.pritezo.fitcloud.sdk.v2.model.message.FcMessageType;
import com.pritezo.fitcloud.sdk.v2.protocol.data.DataDecoder;
import com.pritezo.fitcloud.sdk.v2.protocol.data.decode.StepDecoder;

import app.config.AppConfig;
import app.core.AppContext;
import app.core.sdk.DeviceCallback;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * The HT watch client: it follows the connector's link, runs the data syncs and hands every event
 * to the app's listener as a code and a JSON text.
 */
public class SdkClient {

    public static final int EVENT_SYNC_OVER = 1;
    public static final int EVENT_SYNC_FAIL = 2;
    /** The watch's camera keys: "1" take a photo, "3" leave the camera, "4" the camera woke up. */
    public static final int EVENT_CAMERA = 16;
    public static final int EVENT_DISCONNECTED = 25;
    public static final int EVENT_CONNECTED = 32;
    public static final int EVENT_FLAGS = 34;
    public static final int EVENT_STEPS = 4097;
    public static final int EVENT_HEART_RATE = 4098;
    public static final int EVENT_SLEEP = 4100;
    /** A Device that carries the watch's firmware version. */
    public static final int EVENT_DEVICE_INFO = 4101;
    /** One blood oxygen reading (a Blood) each: the watch's periodic ones, its single measurements. */
    public static final int EVENT_OXYGEN = 4102;
    public static final int EVENT_OXYGEN_MEASURE = 4103;
    /** A list of the watch's sports (SportEntity), each with its segments. */
    public static final int EVENT_SPORT = 4104;
    /** A list of blood pressures (Blood). */
    public static final int EVENT_BLOOD_PRESSURE = 4105;
    /** Lists of temperatures (Blood): the watch's periodic ones, its single measurements. */
    public static final int EVENT_TEMPERATURE = 4112;
    public static final int EVENT_TEMPERATURE_MEASURE = 4113;
    /** A list of stress readings (Stress). */
    public static final int EVENT_STRESS = 4128;
    /** The sports' routes: SportEntity whose segments are the points of the sport its watch id names. */
    public static final int EVENT_GPS = 4129;
    public static final int EVENT_CONNECT_TIMEOUT = 8193;

    /** The synced record types, as FcSyncData carries them. */
    public static final int SYNC_TYPE_STEP = 1;
    public static final int SYNC_TYPE_SLEEP = 2;
    public static final int SYNC_TYPE_HEART_RATE = 3;

    private static SdkClient instance;

    /**
     * Created on first use; synchronized so only one client ever follows the connector.
     */
    public static synchronized SdkClient getInstance() {
        if (instance == null) {
            instance = new SdkClient();
        }
        return instance;
    }

    private final Gson gson = new Gson();
    private final CompositeDisposable linkDisposables = new CompositeDisposable();
    private Disposable syncDisposable;
    private AppConfig appConfig;
    private HtDevice device;
    /**
     * Written by prepareConnection() and the connector's state callback, and read without the
     * lock, so it is volatile.
     */
    private volatile boolean bindMode;
    /**
     * DISCONNECTED until init(), so a first CONNECTED counts as a change. init() replaces it with
     * the connector's current state, so a link that is already up is not reported again.
     */
    private FcConnectorState lastState = FcConnectorState.DISCONNECTED;

    /**
     * Starts following the watch for this config. Without a config there is nobody to report to,
     * so nothing starts and getDevice() stays null.
     */
    public synchronized void init(AppConfig config) {
        // Without the SDK there is no connector to follow. Nothing is subscribed, and fields from
        // an earlier init stay as they were.
        if (config == null || AppContext.getInstance().getFcSdk() == null) {
            return;
        }
        // Drops the subscriptions of an earlier init(). Without this, a second call would report
        // every event twice.
        linkDisposables.clear();
        appConfig = config;
        device = new HtDevice(this);
        FcConnector connector = AppContext.getInstance().getFcSdk().getConnector();
        // Read before subscribing, so onStateChanged compares against the state the link is in
        // now.
        lastState = connector.getConnectorState();
        // An error in any of these streams is only printed. That stream then ends, and its events
        // stop until init() runs again.
        linkDisposables.add(connector.observerConnectorState().subscribe(this::onStateChanged, Throwable::printStackTrace));
        linkDisposables.add(connector.observerConnectorError().subscribe(this::onConnectorError, Throwable::printStackTrace));
        linkDisposables.add(connector.configFeature().observerDeviceInfo().subscribe(info -> {
            DeviceCallback callback = AppContext.getInstance().getSdkImpl();
            // Every device info the watch sends posts both flags again.
            callback.notifyFlagsChanged(info.isSupportFeature(281), info.isSupportFeature(269));
        }, Throwable::printStackTrace));
        linkDisposables.add(connector.messageFeature().observerMessage().subscribe(this::onMessage, Throwable::printStackTrace));
    }

    /** Messages the watch sends on its own; its camera keys go to the app. */
    private void onMessage(FcMessageInfo message) {
        switch (message.getType()) {
            case FcMessageType.CAMERA_TAKE_PHOTO:
                post(EVENT_CAMERA, "1");
                break;
            case FcMessageType.CAMERA_EXIT:
                post(EVENT_CAMERA, "3");
                break;
            case FcMessageType.CAMERA_WAKE_UP:
                post(EVENT_CAMERA, "4");
                break;
            default:
                break;
        }
    }

    public HtDevice getDevice() {
        return device;
    }

    public AppConfig.Listener getListener() {
        // Null before init(), so post() drops events until then.
        return appConfig == null ? null : appConfig.getListener();
    }

    /**
     * Sends an event to the app's listener, if there is one.
     */
    public void post(int code, String json) {
        AppConfig.Listener listener = getListener();
        if (listener != null) {
            // A null payload goes out as an empty text, so the listener never receives null.
            listener.onEvent(code, json == null ? "" : json);
        }
    }

    /**
     * A connect chosen by the user binds the watch; once bound, later connects log in.
     */
    public void prepareConnection() {
        // Only onStateChanged clears this, when a link comes up.
        bindMode = true;
    }

    public boolean isBindMode() {
        return bindMode;
    }

    public boolean isConnecting() {
        FcSDK sdk = AppContext.getInstance().getFcSdk();
        if (sdk == null) {
            return false;
        }
        FcConnectorState state = sdk.getConnector().getConnectorState();
        // Any state other than fully down or fully up counts as connecting.
        return state != FcConnectorState.DISCONNECTED && state != FcConnectorState.CONNECTED;
    }

    public void startSyncService() {
        sync();
    }

    public void syncHistoryData() {
        sync();
    }

    /**
     * Reads everything the watch has stored and reports it type by type, as the watch's features
     * have the SDK ask for them (steps, sleep, heart rates, blood oxygen, blood pressure, sports,
     * their routes, temperature, stress), and finally the end of the sync. A sync already running is
     * left to finish.
     */
    public synchronized void sync() {
        FcSDK sdk = AppContext.getInstance().getFcSdk();
        // Needs a live link. Without one nothing is reported, not even EVENT_SYNC_FAIL.
        if (sdk == null || sdk.getConnector().getConnectorState() != FcConnectorState.CONNECTED) {
            return;
        }
        // A running sync keeps its subscription, so a second call cannot report the same records
        // twice.
        if (syncDisposable != null && !syncDisposable.isDisposed()) {
            return;
        }
        String userId = AppContext.getInstance().getDeviceHelper().getUserId();
        String deviceId = AppContext.getInstance().getDeviceHelper().getDeviceId();
        // One converter per sync. The user and device ids are read once, when the sync starts.
        SyncDataConverter converter = new SyncDataConverter(userId, deviceId);
        syncDisposable = sdk.getConnector().dataFeature().syncData()
                .subscribe(data -> report(converter, data),
                        throwable -> post(EVENT_SYNC_FAIL, throwable.getMessage()),
                        () -> post(EVENT_SYNC_OVER, ""));
    }

    public final void report(SyncDataConverter converter, FcSyncData data) {
        // The SYNC_TYPE values share this switch with FcSyncDataType constants. If any two are
        // equal, the switch does not compile.
        switch (data.getType()) {
            case SYNC_TYPE_STEP: {
                // decoded as toStep() decodes them, with the interval of each item's record
                StepDecoder steps = new StepDecoder(data.getDeviceInfo().isSupportFeature(259));
                DataDecoder.decode(data, steps);
                // toStepEntities reads intervals by index, so the list must be at least as long as
                // the items and in the same order.
                for (Object day : converter.toStepEntities(steps.getItems(), steps.intervals)) {
                    post(EVENT_STEPS, gson.toJson(day));
                }
                break;
            }
            case SYNC_TYPE_HEART_RATE:
                // Heart rates, blood pressure, temperature, stress, sports and routes each go as
                // one list per post. Steps, sleep and oxygen go as one entity per post.
                post(EVENT_HEART_RATE, gson.toJson(converter.toHeartRates(data.toHeartRate())));
                break;
            case SYNC_TYPE_SLEEP:
                for (Object night : converter.toSleepEntities(data.toSleep())) {
                    post(EVENT_SLEEP, gson.toJson(night));
                }
                break;
            case FcSyncDataType.OXYGEN:
                for (Object reading : converter.toOxygens(data.toOxygen())) {
                    post(EVENT_OXYGEN, gson.toJson(reading));
                }
                break;
            case FcSyncDataType.OXYGEN_MEASURE:
                for (Object reading : converter.toOxygens(data.toOxygenMeasure())) {
                    post(EVENT_OXYGEN_MEASURE, gson.toJson(reading));
                }
                break;
            case FcSyncDataType.BLOOD_PRESSURE:
                post(EVENT_BLOOD_PRESSURE, gson.toJson(converter.toBloodPressures(data.toBloodPressure())));
                break;
            case FcSyncDataType.BLOOD_PRESSURE_MEASURE:
                // Measured and periodic pressures share one code, so the app cannot tell them
                // apart by code. The stress cases below work the same way.
                post(EVENT_BLOOD_PRESSURE, gson.toJson(converter.toMeasuredBloodPressures(data.toBloodPressureMeasure())));
                break;
            case FcSyncDataType.TEMPERATURE:
                post(EVENT_TEMPERATURE, gson.toJson(converter.toTemperatures(data.toTemperature())));
                break;
            case FcSyncDataType.TEMPERATURE_MEASURE:
                post(EVENT_TEMPERATURE_MEASURE, gson.toJson(converter.toTemperatures(data.toTemperatureMeasure())));
                break;
            case FcSyncDataType.PRESSURE:
                post(EVENT_STRESS, gson.toJson(converter.toStresses(data.toPressure())));
                break;
            case FcSyncDataType.PRESSURE_MEASURE:
                post(EVENT_STRESS, gson.toJson(converter.toStresses(data.toPressureMeasure())));
                break;
            case FcSyncDataType.SPORT:
                post(EVENT_SPORT, gson.toJson(converter.toSports(data.toSport())));
                break;
            case FcSyncDataType.GPS:
                post(EVENT_GPS, gson.toJson(converter.toRoutes(data.toGps())));
                break;
            default:
                break;
        }
    }

    public final void onStateChanged(FcConnectorState state) {
        // Only transitions are reported. A repeated state, or a move between two states that are
        // not CONNECTED, posts nothing.
        FcConnectorState previous = lastState;
        lastState = state;
        DeviceCallback callback = AppContext.getInstance().getSdkImpl();
        if (state == FcConnectorState.CONNECTED && previous != FcConnectorState.CONNECTED) {
            // With bind mode off, a later failed attempt counts as a reconnect, and
            // ConnectionHelper then posts no timeout.
            bindMode = false;
            callback.notifyConnectionChange(true);
            // the watch's firmware version for its device record, on the main thread after the
            // connection's event, whose handler stores the record (a new watch's first) there
            Device device = new Device();
            device.setFirmwareVersion(callback.getFirmwareVersion());
            new Handler(Looper.getMainLooper()).post(() -> post(EVENT_DEVICE_INFO, gson.toJson(device)));
        } else if (state != FcConnectorState.CONNECTED && previous == FcConnectorState.CONNECTED) {
            // Any state reached from CONNECTED, such as disconnecting or connecting again, counts
            // as the link going down.
            callback.notifyConnectionChange(false);
        }
    }

    /**
     * A connect that the connector gives up on ends the attempt.
     */
    public final void onConnectorError(FcConnectorError error) {
        // Nothing is reported while the connector keeps retrying.
        if (!error.getRetryContinue()) {
            AppContext.getInstance().getSdkImpl().notifyStateChanged(false);
        }
    }
}
