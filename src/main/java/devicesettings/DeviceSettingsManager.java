/*
 * Keeps one process-wide settings entity for the current device and moves it between storage,
 * watch configs and callers. The entity is loaded lazily: from the device's stored health record
 * when one exists, else from the device's own setting JSON, else built from watch configs. A
 * record is migrated once per record id from an old short-key JSON layout. saveSettings writes the
 * entity back as the record's extra JSON, skipping writes that would repeat the last one. Callers
 * share the single instance from getInstance, and its settingEntity, device and lastSettingJson
 * fields persist across calls.
 */
package devicesettings;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.dorlebex.hitfitpro.common.entity.Device;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.entity.ComponentDataType;
import com.dorlebex.hitfitpro.main.side.devicesetting.entity.ModuleType;
import com.dorlebex.hitfitpro.main.side.devicesetting.manager.entity.DeviceSettingEntity;
import com.dorlebex.hitfitpro.main.side.devicesetting.manager.entity.DrinkEntity;
import com.dorlebex.hitfitpro.main.side.devicesetting.manager.entity.HandWashEntity;
import com.dorlebex.hitfitpro.main.side.devicesetting.manager.entity.NoDisturbEntity;
import com.dorlebex.hitfitpro.main.side.devicesetting.manager.entity.NotificationSwitchEntity;
import com.dorlebex.hitfitpro.main.side.devicesetting.manager.entity.SedentaryEntity;
import com.dorlebex.http.utils.ble.entity.AppInfo;
import com.dorlebex.http.utils.ble.entity.DeviceInfo;
import com.dorlebex.http.utils.ble.entity.GetAppInfo;
import com.dorlebex.http.utils.ble.entity.SideBarBean;
import com.dorlebex.http.utils.ble.entity.WatchConfig;

import com.google.gson.Gson;
import app.util.FormatUtils;
import ble.watch.controller.BleController;
import app.device.info.BleInfoManager;
import app.data.DataManager;
import app.device.config.HealthRecord;
import app.util2.PrefsHelper;
import app.skin3.ThirdConfigManager;
import app.catalog.Catalog;
import app.catalog.IceEntity;
import app.catalog.TimerState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 设备设置项 管理
 */
public class DeviceSettingsManager {
    /**
     * Created on the first getInstance call and reused for the rest of the process.
     */
    public static DeviceSettingsManager instance;
    /**
     * Null until getSettingEntity, initSettings or one of the create methods fills it.
     */
    public DeviceSettingEntity settingEntity;
    /**
     * The current device as seen at the last isDeviceChanged call.
     */
    public Device device;
    /**
     * Device id, user id and JSON of the last write; starting empty means the first save always
     * writes.
     */
    public String lastSettingJson = "";

    public static DeviceSettingsManager getInstance() {
        if (instance == null) {
            instance = new DeviceSettingsManager();
        }
        return instance;
    }

    /**
     * Returns true only when both the remembered and the current device are non-null and match in
     * device id and user id; any other case returns false. Either way the current device is
     * remembered, so a first call returns false and an immediate second call for the same device
     * returns true.
     */
    public boolean isDeviceChanged() {
        Device currentDevice = DataManager.getInstance().getCurrentDevice();
        if (device == null || currentDevice == null ||
                !currentDevice.getDeviceId().equals(device.getDeviceId())
                || !currentDevice.getUserId().equals(device.getUserId())) {
            device = currentDevice;
            return false;
        }

        device = currentDevice;
        return true;
    }

    /**
     * Returns the config type of the first entry from getConfigs with type 2, id 6 and a non-null
     * config; entries failing any test are skipped, and 1 is returned when none match or the list
     * is null or empty.
     */
    public int getConfigTypeOfId6() {
        List<WatchConfig> watchConfigs = BleInfoManager.getInstance().getConfigs();

        if (watchConfigs != null && watchConfigs.size() > 0) {
            for (WatchConfig watchConfig : watchConfigs) {
                if (watchConfig.getType() != 2 || watchConfig.getId() != 6 || watchConfig.getConfig() == null) {
                    continue;
                }

                return watchConfig.getConfig().getType();
            }
        }

        return 1;
    }

    /**
     * Loads on first use, so callers get a filled entity whenever a device record, setting JSON or
     * app config is available.
     */
    public DeviceSettingEntity getSettingEntity() {
        if (this.settingEntity == null) {
            initSettings();
        }

        return settingEntity;
    }

    /**
     * Same scan as getConfigTypeOfId6 but over getWatchConfigs, matching type 1 and id 4, with 0
     * as the fallback.
     */
    public int getConfigTypeOfId4() {
        List<WatchConfig> watchConfigs = BleInfoManager.getInstance().getWatchConfigs();

        if (watchConfigs != null && watchConfigs.size() > 0) {
            for (WatchConfig watchConfig : watchConfigs) {
                if (watchConfig.getType() != 1 || watchConfig.getId() != 4 || watchConfig.getConfig() == null) {
                    continue;
                }

                return watchConfig.getConfig().getType();
            }
        }

        return 0;

    }

    /**
     * Looks up the device entry keyed by the lowercased project id and returns its id, or 0 when
     * there is no entry; failures from the app info lookup reach the caller through the declared
     * Exception.
     */
    public int getDeviceId(Context context) throws Exception {
        AppInfo appInfo = BleInfoManager.getInstance().getAppInfo(context).getData();
        DeviceInfo deviceInfo  = appInfo.getDevices().get(BleController.getInstance().getProjectIdLower());
        if (deviceInfo != null){
            return deviceInfo.getId();
        }
        return 0;
    }

    /**
     * Returns null when the app info, its device map or the entry for the lowercased project id is
     * absent.
     */
    public SideBarBean getSideBar(Context context) throws Exception {
        GetAppInfo appInf = BleInfoManager.getInstance().getAppInfo(context);
        if (appInf != null && appInf.getData().getDevices() != null) {
            DeviceInfo deviceInfo = appInf.getData().getDevices().get(BleController.getInstance().getProjectIdLower());
            if (deviceInfo != null) {
                SideBarBean sideBarBean = deviceInfo.getSideBar();
                return sideBarBean;
            }
        }
        return null;
    }


    /**
     * Source order: the stored health record, else the device's setting JSON, else watch configs.
     * With no current device, defaults are built but not saved.
     */
    public final void initSettings() {
        Device device = DataManager.getInstance().getCurrentDevice();

        if (device != null) {
            HealthRecord healthRecord = DataManager.getInstance().getDeviceConfig(device.getDeviceId());

            if (healthRecord != null) {
                Log.d("TAG", "init: ** ----- " + new Gson().toJson(healthRecord));
                try {
                    settingEntity = new Gson().fromJson(healthRecord.getExtra(), DeviceSettingEntity.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    // Malformed extra JSON falls back to defaults built from the app info configs.
                    settingEntity = createDefaultSettings();
                }

                // 升级版本
                // Kept per stored record, so each device's old record is migrated when first loaded.
                String versionKey = "DEVICE_SETTING_VERSION" + healthRecord.getRecordId();
                // 0 means this record has not been migrated; the migration below runs only while
                // the stored value is below 1.
                int srcVersion = PrefsHelper.getInt2(HitFitApplication.getInstance(), versionKey, 0);
                if (srcVersion < 1) {
                    try {
                        // Bumped before the migration runs, so a record whose migration fails part
                        // way is not tried again.
                        PrefsHelper.putInt2(HitFitApplication.getInstance(), versionKey, srcVersion + 1);
                        // Re-read with org.json because the old layout used short keys such as "a"
                        // and "b" that the Gson parse above does not map.
                        JSONObject jsonObject = new JSONObject(healthRecord.getExtra());
                        if (jsonObject.has("contactEntity")) {

                            JSONObject contactEntityObject = jsonObject.getJSONObject("contactEntity");
                            // A failure here leaves the contact items as parsed and moves on to
                            // the ice block.
                            try {
                                if (contactEntityObject.has("a")) {
                                    JSONArray itemsArray = contactEntityObject.getJSONArray("a");

                                    List<Catalog.CatalogItem> contactItems = settingEntity.getContactEntity().getItems();

                                    // Old contacts are copied only when the parsed list is null or
                                    // empty; for example an old entry {"a":"Home","b":"123"}
                                    // becomes one item with key Home and value 123.
                                    if (contactItems == null || contactItems.size() == 0) {
                                        List<Catalog.CatalogItem> contactItems2 = new ArrayList<>();

                                        for (int i = 0; i < itemsArray.length(); i++) {
                                            JSONObject itemJSONObject = itemsArray.getJSONObject(i);
                                            Catalog.CatalogItem contactItem = new Catalog.CatalogItem();
                                            contactItem.setKey(itemJSONObject.getString("a"));
                                            contactItem.setValue(itemJSONObject.getString("b"));
                                            contactItems2.add(contactItem);
                                        }

                                        settingEntity.getContactEntity().setItems(contactItems2);
                                    }
                                }
                            } catch (Exception e) {

                            }


                        }

                        try {
                            if (jsonObject.has("iceEntity")) {
                                // The old entry is used when it has the short keys, which the parse
                                // above cannot read, or when the parsed entity has no ice entity;
                                // if "a" is absent an empty entity is still set.
                                if (settingEntity.getIceEntity() == null || jsonObject.getJSONObject("iceEntity").has("a")) {
                                    JSONObject iceEntityObject = jsonObject.getJSONObject("iceEntity");
                                    IceEntity iceEntity = new IceEntity();
                                    if (iceEntityObject.has("a")) {
                                        String a = iceEntityObject.getString("a");
                                        String b = iceEntityObject.getString("b");
                                        String c = iceEntityObject.getString("c");

                                        iceEntity.setFirst(a);
                                        iceEntity.setSecond(b);
                                        iceEntity.setThird(c);
                                    }

                                    settingEntity.setIceEntity(iceEntity);
                                }
                            }

                        } catch (Exception e) {

                        }

                        try {
                            // Like the ice block above, this replaces any parsed time display
                            // entity whenever the old short keys exist.
                            if (jsonObject.has("timeDisplayEntity")) {
                                JSONObject timeDisplayEntityObject = jsonObject.getJSONObject("timeDisplayEntity");
                                TimerState timerState = new TimerState();
                                if (timeDisplayEntityObject.has("a")) {
                                    // Old keys "a" to "d" map to active, locked, start time and
                                    // level; unlike the ice block, nothing is set when "a" is
                                    // absent.
                                    boolean isActive = timeDisplayEntityObject.getBoolean("a");
                                    boolean isLocked = timeDisplayEntityObject.getBoolean("b");
                                    int startTime = timeDisplayEntityObject.getInt("c");
                                    int level = timeDisplayEntityObject.getInt("d");

                                    timerState.setActive(isActive);
                                    timerState.setLocked(isLocked);
                                    timerState.setStartTime(startTime);
                                    timerState.setLevel(level);
                                    settingEntity.setTimeDisplayEntity(timerState);
                                }
                            }
                        } catch (Exception e) {
                        }
                        // Saves even when some blocks above failed, so the partly migrated entity
                        // is stored.
                        saveSettings();
                    } catch (Exception e) {
                    }
                }
            } else {
                // With no stored record, the device's own setting JSON is tried before configs.
                if (!FormatUtils.isBlank(device.getSettingJson())) {
                    try {
                        settingEntity = new Gson().fromJson(device.getSettingJson(), DeviceSettingEntity.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();

                        settingEntity = createSettingsFromDevice(device);
                    }
                } else {
                    settingEntity = createSettingsFromDevice(device);
                }

                // Stored so the next initSettings finds a health record and takes the first
                // branch.
                saveSettings();
            }
        } else {
            // Not saved; saveSettings would not write anyway without a current device.
            settingEntity = createDefaultSettings();
        }
    }

    /**
     * Assigns the new entity to the cached field before filling it, so the cached entity is
     * replaced even when no configs are found.
     */
    public final DeviceSettingEntity createDefaultSettings() {
        settingEntity = new DeviceSettingEntity();
        GetAppInfo appInfo = new BleInfoManager().getAppInfo(HitFitApplication.getInstance());

        if (appInfo != null) {
            AppInfo appData = appInfo.getData();
            if (appData != null) {
                List<WatchConfig> watchConfigs = appData.getConfig();
                if (watchConfigs != null) {
                    applyWatchConfigs(watchConfigs);
                }
            }
        }

        return settingEntity;
    }

    /**
     * Config source order: the shared BleInfoManager's watch configs when non-empty, else the app
     * data configs; when no app info exists at all, the third config list is used.
     */
    public final DeviceSettingEntity createSettingsFromDevice(Device device) {
        settingEntity = new DeviceSettingEntity();
        List<WatchConfig> watchConfigs = new ArrayList<>();

        GetAppInfo appInfo = new BleInfoManager().getAppInfo(HitFitApplication.getInstance());

        if (appInfo != null) {
            AppInfo appData = appInfo.getData();
            if (appData != null) {

                List<WatchConfig> appInfoConfigs = BleInfoManager.getInstance().getWatchConfigs();

                if (appInfoConfigs != null && appInfoConfigs.size() > 0) {
                    watchConfigs.addAll(appInfoConfigs);
                } else if (appData.getConfig() != null) {
                    watchConfigs.addAll(appData.getConfig());
                }
            }

        } else {
            watchConfigs = ThirdConfigManager.getInstance().loadThirdConfig(HitFitApplication.getInstance()).getConfig();
        }

        if (watchConfigs != null) {
            applyWatchConfigs(watchConfigs);
        }

        return settingEntity;
    }

    /**
     * Writes only when the serialized JSON differs from the last write in this process for the
     * same device and user, so repeated saves of unchanged settings cost no storage call.
     */
    public void saveSettings() {
        Device device = DataManager.getInstance().getCurrentDevice();
        // Goes through getSettingEntity so a null entity is loaded before it is serialized.
        String json = new Gson().toJson(getSettingEntity());

        if (device != null) {
            HealthRecord healthRecord = DataManager.getInstance().getDeviceConfig(device.getDeviceId());

            if (healthRecord == null) {
                // A new record carries the JSON as its extra, the current time and empty strings
                // for the other text fields.
                healthRecord = new HealthRecord(device.getDeviceId(), device.getUserId(), "", "", "", json, System.currentTimeMillis(), 0L, 0L);
            } else {
                healthRecord.setExtra(json);
            }


            // Keyed by device and user, so another device's record is written even when its
            // settings serialize the same as the last ones written.
            String deviceJson = device.getDeviceId() + device.getUserId() + json;
            // For example device d1, user u1 and JSON {"x":1} give the key d1u1{"x":1}; a save
            // with the same key is skipped.
            if (!lastSettingJson.equals(deviceJson)) {
                DataManager.getInstance().saveDeviceConfig(healthRecord);
                lastSettingJson = deviceJson;
            }
        }
    }

    public void setSettingEntity(DeviceSettingEntity settingEntity) {
        this.settingEntity = settingEntity;
    }

    /**
     * Type 1 entries fill module settings, while other types are read as component data, where
     * only the alarm switch is used. Entries without a config are skipped. Blank start, end and
     * interval strings count as 0, and a number that fails to parse drops only that entry, because
     * each entry has its own try.
     */
    public final void applyWatchConfigs(List<WatchConfig> watchConfigs) {
        for (WatchConfig config : watchConfigs) {
            if (config.getConfig() == null) {
                continue;
            }

            ModuleType type = ModuleType.valueOf(config.getId());
            if (config.getType() == 1) {
                try {
                    // For example a start of "480" gives 480, and an empty start gives 0.
                    int start = !FormatUtils.isBlank(config.getConfig().getStart()) ?
                            Integer.parseInt(config.getConfig().getStart()) : 0;
                    int end = !FormatUtils.isBlank(config.getConfig().getEnd()) ?
                            Integer.parseInt(config.getConfig().getEnd()) : 0;
                    int interval = !FormatUtils.isBlank(config.getConfig().getInterval()) ?
                            Integer.parseInt(config.getConfig().getInterval()) : 0;
                    boolean isOpen = config.getConfig().isOpen();
                    switch (type) {
                        case DRINK_WATER_REMINDER:
                            DrinkEntity drinkEntity = new DrinkEntity();
                            drinkEntity.setIntervals(interval);
                            drinkEntity.setOpen(isOpen);
                            drinkEntity.setStart(start);
                            drinkEntity.setEnd(end);
                            settingEntity.setDrinkEntity(drinkEntity);
                            break;
                        case HAND_WASHING_SETTING:
                            HandWashEntity handWashEntity = new HandWashEntity();
                            handWashEntity.setEnd(end);
                            handWashEntity.setStart(start);
                            handWashEntity.setOpen(isOpen);
                            handWashEntity.setIntervals(interval);
                            settingEntity.setHandWashEntity(handWashEntity);
                            break;
                        case DO_NOT_DISTURB:
                            NoDisturbEntity noDisturbEntity = new NoDisturbEntity();
                            noDisturbEntity.setEnd(end);
                            noDisturbEntity.setOpen(isOpen);
                            noDisturbEntity.setStart(start);
                            noDisturbEntity.setIntervals(interval);
                            settingEntity.setDisturbEntity(noDisturbEntity);
                            break;
                        case APP_ALERT:
                            NotificationSwitchEntity notificationSwitchEntity = new NotificationSwitchEntity();
                            // Close-all is the inverse of the open flag.
                            notificationSwitchEntity.setCloseAll(!isOpen);
                            settingEntity.setNotificationSwitchEntity(notificationSwitchEntity);
                            break;
                        case SEDENTARY_REMINDER:
                            SedentaryEntity sedentaryEntity = new SedentaryEntity();
                            sedentaryEntity.setOpen(isOpen);
                            sedentaryEntity.setEndTime(end);
                            sedentaryEntity.setStartTime(start);
                            sedentaryEntity.setInterval(interval);
                            // Configs do not carry a lunch break, so it is always set off here.
                            sedentaryEntity.setLunchBreak(false);
                            settingEntity.setSedentaryEntity(sedentaryEntity);
                            break;
                        case HEART_RATE_DETECTION:
                            settingEntity.setHeartRateOpen(isOpen);
                            break;
                        case LIFT_WRIST_OT_VIEW_INFO:
                            settingEntity.setLeftHand(isOpen);
                            break;
                        case BAND_LOCATION:
                            settingEntity.setGestureControl(isOpen);
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                try {
                    // Covers every entry whose type is not 1.
                    ComponentDataType type2 = ComponentDataType.valueOf(config.getId());
                    if (config.getConfig() != null) {
                        // parsed only to validate the values; a malformed number skips this config
                        int start2 = !FormatUtils.isBlank(config.getConfig().getStart()) ?
                                Integer.parseInt(config.getConfig().getStart()) : 0;
                        int end2 = !FormatUtils.isBlank(config.getConfig().getEnd()) ?
                                Integer.parseInt(config.getConfig().getEnd()) : 0;
                        int interval2 = !FormatUtils.isBlank(config.getConfig().getInterval()) ?
                                Integer.parseInt(config.getConfig().getInterval()) : 0;
                        boolean isOpen2 = config.getConfig().isOpen();

                        switch (type2) {
                            case ALARM:
                                // The alarm switch changes only when the config has a status;
                                // otherwise the entity keeps its earlier value.
                                if (config.getConfig().getStatus() != null) {
                                    settingEntity.setSwitchWatchAlarm(isOpen2);
                                }
                                break;
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Reloads whenever isDeviceChanged returns false, that is on the first call, when either
     * device is null, or when the device or user differs; when it returns true for the same device
     * and user, the cached entity is kept.
     */
    public void refreshSettings() {
        if (!isDeviceChanged()) {
            initSettings();
        }
    }
}
