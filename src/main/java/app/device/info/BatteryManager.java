/*
 * Holds the bound watch's battery level: it reads the level from the device SDK on a worker
 * thread, saves the raw reading as JSON in preferences, and rebuilds the in-memory value through a
 * per-device display strategy fetched from the server. All strategies live in one preference map
 * keyed by device id and project id. fetchBatteryFromServer feeds saveConfig, and both saveConfig
 * and syncBattery end by calling updateBattery, which rereads the stored reading and rounds it by
 * strategy. getBattery starts a resync once the cached value is more than six minutes old, and
 * syncBattery allows at most one successful device read per minute.
 */
package app.device.info;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorlebex.hitfitpro.ble.entity.BatteryConfigBean;
import com.dorlebex.hitfitpro.ble.entity.BatteryEntity;
import com.dorlebex.hitfitpro.ble.entity.DeviceWebInfo;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.http.utils.dial.entity.DialBatteryEntity;

import app.constants.PreferenceKeys;
import app.http.ServerConfig;
import app.http.dial.DialApi;
import app.http2.ApiRequester;
import app.label.IndexHolder;
import app.util.FormatUtils;
import app.util2.PrefsHelper;
import ble.watch.controller.BleController;
import app.core.AppContext;
import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.HashMap;

public class BatteryManager {
    /**
     * Set to true by updateBattery whenever it finds a strategy of type 1, 2 or 3.
     */
    public boolean configured;
    /**
     * Time of the last device read that returned something other than -1; syncBattery skips
     * requests made within 60 seconds of it.
     */
    public long lastRequestTime = 0;
    /**
     * Last value built by updateBattery, already rounded by strategy; null until the first update
     * runs.
     */
    public BatteryEntity battery = null;
    public BatteryManager() {
        new Handler(Looper.getMainLooper());
    }

    /**
     * Clearing both fields lets the next syncBattery call go through at once, and makes getBattery
     * return a fresh default entity until an update runs.
     */
    public void reset() {
        lastRequestTime = 0;
        battery = null;
    }

    /**
     * Returns the raw stored reading, unrounded, without touching the battery field; a blank
     * preference or a JSON null gives a default BatteryEntity.
     */
    public BatteryEntity loadBattery() {
        String batteryContent = PrefsHelper.readData2String(HitFitApplication.getInstance(), PreferenceKeys.BATTERY_ENTITY, "");
        BatteryEntity localBattery;
        if(! FormatUtils.isBlank(batteryContent)) {
            localBattery = new Gson().fromJson(batteryContent, BatteryEntity.class);
            if(localBattery == null) {
                localBattery = new BatteryEntity();
            }
        } else {
            localBattery = new BatteryEntity();
        }

        return localBattery;
    }

    /**
     * Looks up the strategy under device id, underscore, project id; for example, device 12 and
     * project 34 give "12_34". Returns null when no device is bound or no entry exists.
     */
    public BatteryConfigBean getDeviceConfig() {
        HashMap<String, BatteryConfigBean> configMap = loadConfigMap();
        DeviceWebInfo deviceWebInfo = BleController.getInstance().getBoundWebInfo();
        if (deviceWebInfo != null) {
            BatteryConfigBean currentConf = configMap.get(deviceWebInfo.getDevice_id() + "_" + deviceWebInfo.getProjectId());
            return currentConf;
        } else {
            return null;
        }
    }

    public void fetchBatteryFromServer() {

        DeviceWebInfo deviceWebInfo = BleController.getInstance().getBoundWebInfo();
        if (deviceWebInfo != null) {
            // Nothing is requested when no device is bound; a non-null success result is stored
            // through saveConfig, while errors are only logged.
            new DialApi().getBatteryStrategy(deviceWebInfo.getDevice_id(), deviceWebInfo.getProjectId(), new ApiRequester.ResultCallback() {

                @Override
                public <T> void onSuccess(T t) {
                    Log.d("TAG", "onSuccess: ");
                    if (t != null) {
                        DialBatteryEntity batteryEntity = (DialBatteryEntity) t;
                        saveConfig(batteryEntity);
                    }
                }

                @Override
                public <T> void onError(T t) {
                    Log.d("TAG", "onFail: ");
                }
            });
        }
    }

    public BatteryEntity getBattery() {
        if(this.battery != null) {
            // 6 * 60 * 1000 is 360000 ms, so a value synced six minutes and one second ago
            // triggers a resync. The abs also treats a future sync time as stale. The resync runs
            // on its own thread, so this call still returns the old value.
            if(Math.abs(this.battery.getLastSync() - System.currentTimeMillis()) > 6 * 60*1000) {
                syncBattery();
            }
        }

        // When no update has built a value yet, a new default entity is returned and no sync is
        // started from here.
        if(this.battery == null) {
            return new BatteryEntity();
        }
        return this.battery;
    }

    public final HashMap<String, BatteryConfigBean> loadConfigMap() {
        // No bound device, a blank preference or a null parse result each yield a new empty map,
        // so callers can read from or put into the result without a null check.
        if (null != BleController.getInstance().getBoundWebInfo()) {
            String content = PrefsHelper.readData2String(HitFitApplication.getInstance(), PreferenceKeys.BATTERY_CONFIG, "");
            if (!FormatUtils.isBlank(content)) {
                HashMap<String, BatteryConfigBean> configMap;
                Type type = new TypeToken<HashMap<String, BatteryConfigBean>>() {
                }.getType();
                configMap = new Gson().fromJson(content, type);
                if (null != configMap) {
                    return configMap;
                } else {
                    return new HashMap<>();
                }
            }
        }
        return new HashMap<>();
    }

    public boolean isConfigured() {
        return configured;
    }

    public void updateBattery() {
        // Any exception is swallowed, leaving battery with whatever value it held when the failure
        // occurred.
        try {
            BatteryConfigBean batteryConfig = getDeviceConfig();
            // With no stored strategy, app id 10 falls back to type 1, which keeps the raw
            // reading; other apps end in the else branch below.
            if (null == batteryConfig && ServerConfig.getInstance().getAppId() == 10) {
                batteryConfig = new BatteryConfigBean();
                batteryConfig.setType(1);
                batteryConfig.setTime(System.currentTimeMillis());
            }
            // Only types 1, 2 and 3 are handled; any other type, or no strategy, replaces battery
            // with an entity built from -1 and the current time.
            if (null != batteryConfig && (batteryConfig.getType() == 1 || batteryConfig.getType() == 2 || batteryConfig.getType() == 3)) {
                configured = true;
                // The raw reading saved by syncBattery is reparsed each time, so rounding applies
                // to the original value and never to an already rounded one. If nothing is stored,
                // battery keeps its previous value.
                String content = PrefsHelper.readData2String(HitFitApplication.getInstance(), PreferenceKeys.BATTERY_ENTITY, "");
                if (!FormatUtils.isBlank(content)) {
                    this.battery = new Gson().fromJson(content, BatteryEntity.class);

                    // 电量取下一个10的倍数
                    if (batteryConfig.getType() == 2) {
                        // Negative readings are left as they are. For example, 47 becomes (4 + 1)
                        // * 10 = 50, 50 becomes 60, and 95 or 100 are capped at 100.
                        if (this.battery.getPower() >= 0) {
                            this.battery.setPower(Math.min((this.battery.getPower() / 10 + 1) * 10, 100));
                        }
                    // 电量向下取10的倍数
                    } else if (batteryConfig.getType() == 3 && this.battery.getPower() >= 0) {
                        // Integer division truncates, so 47 becomes 40 and 9 becomes 0.
                        this.battery.setPower(this.battery.getPower() / 10 * 10);
                    }
                }
            } else {
                this.battery = new BatteryEntity(-1, System.currentTimeMillis());
            }
        } catch (Exception e) {
        }
    }

    public void syncBattery() {
        // Because lastRequestTime moves only on success, a -1 reading lets the next call retry
        // without waiting the 60 seconds.
        if (Math.abs(lastRequestTime - System.currentTimeMillis()) < 60 * 1000) {
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int electicNum = AppContext.getInstance().getSdkImpl().getBatteryPower();
                    Log.d("mirel", "electicNum: " + electicNum);
                    BatteryEntity batteryEntity = new BatteryEntity();
                    batteryEntity.setPower(electicNum);
                    batteryEntity.setLastSync(System.currentTimeMillis());
                    // The raw reading, including -1, is stored before updateBattery runs, because
                    // updateBattery reads it back from preferences rather than taking it as an
                    // argument.
                    PrefsHelper.saveData2File(HitFitApplication.getInstance(), PreferenceKeys.BATTERY_ENTITY, new Gson().toJson(batteryEntity));
                    updateBattery();
                    if (electicNum != -1) {
                        lastRequestTime = System.currentTimeMillis();
                        // Subscribers are notified only after a reading other than -1, and only
                        // once battery has already been rebuilt.
                        EventBus.getDefault().post(new IndexHolder(4354));
                    }
                } catch (Exception e) {
                }
            }
        });
        thread.start();
    }

    public void release(){
    }

    public void saveConfig(DialBatteryEntity batteryEntity) {
        HashMap<String, BatteryConfigBean> configMap = loadConfigMap();
        DeviceWebInfo deviceWebInfo = BleController.getInstance().getBoundWebInfo();
        if (deviceWebInfo != null) {
            String confKey = deviceWebInfo.getDevice_id() + "_" + deviceWebInfo.getProjectId();
            // When the response has no item or no device is bound, the existing map is written
            // back unchanged; otherwise this device's entry replaces any earlier one.
            if (batteryEntity.getItem() != null) {
                BatteryConfigBean configBean = new BatteryConfigBean(batteryEntity.getItem().getConfig(), System.currentTimeMillis());
                configMap.put(confKey, configBean);
            }
        }
        PrefsHelper.saveData2File(HitFitApplication.getInstance(), PreferenceKeys.BATTERY_CONFIG, new Gson().toJson(configMap));
        // Recomputing right away applies the new strategy to the stored reading without waiting
        // for the next device read.
        updateBattery();
    }

    public void setLastRequestTime(long lastRequestTime) {
        // Setting 0 lets the next syncBattery call run immediately; a recent time delays it by up
        // to 60 seconds.
        this.lastRequestTime = lastRequestTime;
    }
}
