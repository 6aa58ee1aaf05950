/*
 * Lazily created singleton that holds app-wide state: the Application, the log listener, the
 * call-state monitor, the BLE scanner, the call notification texts and the active DeviceCallback.
 * init stores the Application and initializes SdkManager. start registers the call-state listener,
 * and it needs init to have run first because it reads the stored Application. setSdkType selects
 * an implementation through resolveSdk. isConnected, isBusy, getErrorCodes and getDeviceManager
 * all call resolveSdk again, so each one acts on whichever implementation matches the current
 * sdkType.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.dorlebex.ble.entity.cmd.NotificationSwitch;
import com.dorlebex.ble.log.LogDataType;
import com.pritezo.fitcloud.sdk.v2.FcSDK;

import app.format.SettingsStore;
import app.notification.PhoneStateMonitor;
import app.scan.ScanManager;
import app.wristband.device.ht.HtWatchIo;

import app.config.AppConfig;
import app.common.device.DeviceHelper;
import app.log.LogHelper;
import app.log.LogListener;
import app.core.sdk.DeviceCallback;
import app.core.sdk.SdkImpl;
import app.wristband.core.device.ht.client.HtDevice;
import app.wristband.core.device.ht.client.SdkClient;

public class AppContext
{
    private LogListener       logListener;
    private Application application;
    private PhoneStateMonitor phoneStateMonitor;
    private ScanManager       bleScanner;
    private String callText;
    private    String     sessionId;
    /**
     * Created by the first getInstance call and then reused by every later caller.
     */
    private static AppContext instance;

    public static AppContext getInstance()
    {
        if (instance == null)
        {
            instance = new AppContext();
        }
        return instance;
    }

    /**
     * Persists the switch under "KEY_NOTIFICATION" with the stored Application as context, so init
     * must already have supplied it.
     */
    public void    saveNotificationSwitch( NotificationSwitch outObj){
        SettingsStore.putObject(AppContext.getInstance().getApplication(), "KEY_NOTIFICATION", outObj);
    }


    /**
     * 超时时长
     *
     * @param mTimeout
     */
    public void setTimeout(long mTimeout) {
    }


    /**
     * Holds the last result of resolveSdk; the previous value is passed back into createSdk, so an
     * implementation receives what it replaces.
     */
    public DeviceCallback currentSdk;

    /**
     * Types 1 to 3 pick a reflectively loaded SdkImpl; 4 and every other value pick HtWatchIo.
     */
    int sdkType;

    /**
     * Filled lazily by the loadSdkImpl methods; each stays null if its load fails.
     */
    private SdkImpl sdkImplA;
    private SdkImpl sdkImplB;
    private SdkImpl sdkImplC;

    private AppConfig appConfig;

    public void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    private DeviceHelper deviceHelper;

    private String missedCallText;

    /**
     * Parsing is done by the implementation resolved for the current sdkType.
     */
    public int[] getErrorCodes(Throwable throwable)
    {
        return this.getSdkImpl().parseErrorCodes(throwable);

    }

    public int getSdkType() {
        return sdkType;
    }

    /**
     * Every Timber record is forwarded both to the LogListener through log() and to LogHelper as
     * SDK_DATA, combining priority, tag and message into one line.
     */
    public void initLogging()
    {
        timber.log.Timber.plant(new timber.log.Timber.Tree()
        {
            @Override
            public void log(final int priority, String tag, String message, Throwable t)
            {
                AppContext.getInstance().log("TAG_log", "log: " + priority + "  " + tag + "  " + message);
                LogHelper.getInstance().logAsync(LogDataType.SDK_DATA, "log", " log: " + priority + " " + tag + " " + message);
            }
        });
    }

    /**
     * Resolving right away makes currentSdk match the new type before any other call.
     */
    public void setSdkType(int type) {
        sdkType = type;
        resolveSdk();
    }

    public FcSDK getFcSdk()
    {
        return SdkManager.getInstance().getFcSdk();
    }

    /**
     * Messages are dropped when no listener is set.
     */
    public void log(String tag, String msg)
    {
        if (logListener != null)
        {
            logListener.onLog(tag,msg);
        }
    }

    /**
     * The monitor is created once; if it reports itself unavailable it is discarded, so a later
     * call builds and checks a fresh one. Exceptions are printed and swallowed.
     */
    public void registerPhoneListener() {
        try {
            if (phoneStateMonitor == null) {
                phoneStateMonitor = new PhoneStateMonitor(application);
            }

            if (phoneStateMonitor.isAvailable() == false) {
                phoneStateMonitor = null;
                return;
            }

            TelephonyManager telephonyManager = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                telephonyManager.listen(phoneStateMonitor, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only type 4 needs this, and only while SdkClient has no device and a config has been set.
     */
    public void connectIfNeeded() {
        if(getSdkType() == 4
                && SdkClient.getInstance().getDevice() == null && appConfig != null) {
            SdkClient.getInstance().init(appConfig);
        }
    }

    /**
     * Does nothing until SdkClient holds a device.
     */
    public void sendTestCommand()
    {
        if (SdkClient.getInstance().getDevice()!=null){
            SdkClient.getInstance().getDevice().sendCommand(HtDevice.CMD_TEST,"");
        }

    }


    /**
     * A default helper is created on first use; the setter ignores null, so a helper always
     * remains available.
     */
    public DeviceHelper getDeviceHelper() {
        if (deviceHelper == null) {
            deviceHelper = new DeviceHelper();
        }
        return deviceHelper;
    }
    public void setDeviceHelper(DeviceHelper helper) {
        if (helper != null) {
            deviceHelper = helper;
        }
    }
    public void    setSessionId(String id){
        sessionId=id;
    }



    /**
     * A null or empty text is replaced by "Call", and that default is stored in the field.
     */
    public String getCallText() {
        if(callText == null || callText.equals("")) {
            callText = "Call";
        }
        return callText;
    }
    public void setCallText(String text) {
        callText = text;
    }

    public void setLogListener(LogListener listener)
    {
        logListener = listener;
    }



    /**
     * Unlike getCallText, the "Missed call" default is returned without being stored.
     */
    public String getMissedCallText() {

        if(missedCallText != null && !missedCallText.equals("")) {
            return missedCallText;
        }
        return "Missed call";
    }
    public void setMissedCallText(String text) {
        missedCallText = text;
    }


    /**
     * Every call re-checks sdkType, so callers always get the implementation for the latest type.
     * For types 1 to 3, a missing SdkImpl is loaded on first use, and createSdk rebuilds
     * currentSdk from the old value and appConfig. If loading fails, currentSdk is left unchanged.
     * For example, type 3 with a failed load returns whatever callback was active before.
     */
    public DeviceCallback resolveSdk(){
        // 按 SDK 类型选择当前实现
        switch (sdkType) {
            case 1:


                if (sdkImplB == null) {
                    loadSdkImplA();
                }

                if (sdkImplB != null) {
                    currentSdk = sdkImplB.createSdk(currentSdk, appConfig);
                }

                break;
            case 2:

                if (sdkImplA == null) {
                    loadSdkImplB();
                }
                if (sdkImplA != null) {
                    currentSdk = sdkImplA.createSdk(currentSdk, appConfig);
                }
                break;
            case 3:
                if (sdkImplC == null) {
                    loadSdkImplC();
                }
                if (sdkImplC != null) {
                    currentSdk = sdkImplC.createSdk(currentSdk, appConfig);
                }
                break;
            case 4:
            default:

                // An existing HtWatchIo is kept, so repeated resolves do not recreate it.
                if (currentSdk == null || !(currentSdk instanceof HtWatchIo)) {
                    currentSdk = new HtWatchIo();

                }

                // SdkClient is initialized only while it has no device; later calls skip this
                // step.
                if (SdkClient.getInstance().getDevice() == null) {
                    SdkClient.getInstance().init(appConfig);
                }
                break;

        }

        return currentSdk;
    }

    public DeviceCallback getSdkImpl() {
        return resolveSdk();
    }

    public DeviceCallback getDeviceManager() {
        return getSdkImpl();
    }

    /**
     * Exceptions from loading, instantiating or casting are printed, and the field stays null, so
     * the next resolveSdk tries again.
     */
    private void loadSdkImplA() {
        try {
            Class cls = Class.forName("");
            Object object = cls.newInstance();
            sdkImplB = (SdkImpl) object;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadSdkImplB() {
        try {
            // The named class must implement SdkImpl and have an accessible no-argument
            // constructor.
            Class cls = Class.forName("com.dorlebex.ble.sdk.lo.LOSDKManager");
            Object object = cls.newInstance();
            sdkImplA = (SdkImpl) object;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadSdkImplC() {
        try {
            Class cls = Class.forName("");
            Object object = cls.newInstance();
            sdkImplC = (SdkImpl) object;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A single scanner instance is created on first call and shared by all callers.
     */
    public ScanManager getBleScanner(Context context) {
        if (bleScanner == null) {
            bleScanner = new ScanManager();
        }
        return bleScanner;
    }

    public boolean isConnected() {
        return getSdkImpl().isConnected();
    }

    public boolean isBusy() {
        return getSdkImpl().isBusy();
    }

    /**
     * The Application is stored before SdkManager.init. LogHelper skips directory setup and
     * loading when getApplication returns null.
     */
    public void init(Application application)
    {
        this.application = application;
        SdkManager.getInstance().init(application);
    }

    public void start() {
        registerPhoneListener();
    }


    /**
     * Does nothing while SdkManager has not yet built the SDK.
     */
    public void setForeground2(boolean foreground)
    {
        if (getFcSdk() != null)
        {
            getFcSdk().setForeground(foreground);
        }

    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

}
