/*
 * Keeps the server's app configuration as JSON in preferences under "SAVE_BLE_MSG1" and answers
 * lookups from it. It matches a watch's Bluetooth name and project id to a DeviceWebInfo, reads
 * the FAQ text and the googleFit flag from the app config's "other" JSON, and returns per-project
 * config and skin lists. loadAppInfo fetches the configuration over the network and passes it to
 * saveAppInfo. getAppInfo, used by every reader, falls back to saveBleMessage, which stores the
 * JSON supplied by ThirdConfigManager, when the stored value is empty or unparsable.
 * findDeviceWebInfo remembers its last successful result in cacheKey and deviceInfo, and
 * saveAppInfo changes cacheKey so fresh data is not hidden behind that result.
 */
package app.device.info;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dorlebex.hitfitpro.ble.entity.DeviceWebInfo;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.http.utils.ble.entity.AppInfo;
import com.dorlebex.http.utils.ble.entity.AppInfoAppConfig;
import com.dorlebex.http.utils.ble.entity.BLEFirmInfo;
import com.dorlebex.http.utils.ble.entity.BleEntity;
import com.dorlebex.http.utils.ble.entity.DeviceInfo;
import com.dorlebex.http.utils.ble.entity.GetAppInfo;
import com.dorlebex.http.utils.ble.entity.GetAppWebInfo;
import com.dorlebex.http.utils.ble.entity.WatchConfig;

import app.http.ble.BleApi;
import app.http2.ApiRequester;
import app.log.upload.LogHelper;
import app.util.FormatUtils;
import app.skin3.ConnectStateManager;
import app.skin3.ThirdConfigManager;
import app.util2.PrefsHelper;
import ble.watch.controller.BleController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BleInfoManager {
    /**
     * Created lazily by getInstance without synchronization; the loadAppInfo callbacks also go
     * through it to save results.
     */
    public static BleInfoManager instance;
    /**
     * Key of the last successful findDeviceWebInfo result, built from the firmware version text,
     * the lowercase project id and the Bluetooth name.
     */
    public String cacheKey = "**";
    public DeviceWebInfo deviceInfo;
    /**
     * Counts consecutive request failures across loadAppInfo calls; any success resets it to 0.
     */
    public int failCount;

    public BleInfoManager() {
    }

    public static BleInfoManager getInstance() {
        if (instance == null) {
            instance = new BleInfoManager();
        }
        return instance;
    }

    public void loadAppInfo(final Context context) {
        try {
            // Config versions 6 and 7 use getAppInfo3 and all others use getAppInfo2; apart from
            // that, the two callbacks are the same.
            if (ConnectStateManager.getInstance().getConfigVersion() == 6 || ConnectStateManager.getInstance().getConfigVersion() == 7) {
                new BleApi().getAppInfo3(new ApiRequester.ResultCallback() {
                    @Override
                    public <T> void onSuccess(T t) {
                        LogHelper.logLevel3("mirel", "onSuccess: ");
                        failCount = 0;
                        if (t != null) {
                            // Only the getData2 payload is kept, wrapped in a new GetAppInfo, and
                            // it is saved only when non-null, so an empty response leaves the
                            // stored configuration as it was.
                            GetAppWebInfo info = (GetAppWebInfo) t;
                            GetAppInfo appInfo = new GetAppInfo();
                            appInfo.setData(info.getData2());
                            if (appInfo.getData() != null) {
                                BleInfoManager.getInstance().saveAppInfo(context, appInfo);
                            }
                        }
                    }

                    @Override
                    public <T> void onError(T t) {
                        LogHelper.logLevel3("mirel", "onFail: ");
                        failCount++;
                        // Each error raises failCount before the check, so the first and second
                        // failures retry and the third stops. That allows at most three requests
                        // in a row, counting the first.
                        if (failCount < 3) {
                            loadAppInfo(context);
                        }
                    }
                });
            } else {
                new BleApi().getAppInfo2(new ApiRequester.ResultCallback() {
                    @Override
                    public <T> void onSuccess(T t) {
                        LogHelper.logLevel3("mirel", "onSuccess: ");
                        failCount = 0;
                        if (t != null) {
                            GetAppWebInfo info = (GetAppWebInfo) t;
                            GetAppInfo appInfo = new GetAppInfo();
                            appInfo.setData(info.getData2());
                            if (appInfo.getData() != null) {
                                BleInfoManager.getInstance().saveAppInfo(context, appInfo);
                            }
                        }
                    }

                    @Override
                    public <T> void onError(T t) {
                        LogHelper.logLevel3("mirel", "onFail: ");
                        failCount++;
                        if (failCount < 3) {
                            loadAppInfo(context);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String saveBleMessage(Context context){
        ThirdConfigManager configCenter = ThirdConfigManager.getInstance();
        try {
            // A failed load is only printed; whatever JSON ThirdConfigManager then returns is
            // still written and returned.
            configCenter.loadBleConfig(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String value = configCenter.getBleConfigJson();
        PrefsHelper.saveData2File(context, "SAVE_BLE_MSG1", value);
        return value;
    }

    public DeviceWebInfo findDeviceWebInfo(Context context, String bluetoothName) {
        String verName = BleController.getInstance().getFirmwareVersionText();
        String pjId = BleController.getInstance().getProjectIdLower();
        // The key is built before a null pjId is replaced by an empty string. A hit also needs a
        // non-null cached result, so lookups that returned null are recomputed every time.
        String cacheKey = verName + pjId + bluetoothName;
        if (cacheKey.equals(this.cacheKey) && deviceInfo != null) {
            return deviceInfo;
        }
        GetAppInfo appInfo = getAppInfo(context);

        String imgUrl = "";
        if (pjId == null) {
            pjId = "";
        }
        DeviceWebInfo deviceWebInfo = new DeviceWebInfo();
        // Starts at 4, is overwritten by the matched Bluetooth entry, and is overwritten again by
        // the project's device info when one is found.
        deviceWebInfo.setSdkId(4);
        boolean deviceBindable = false;
        int bluetoothNameMaxLength = 0;
        try {
            if (appInfo != null) {
                AppInfo data = appInfo.getData();
                if (data != null) {
                    for (BleEntity bleEntity : data.getBles()) {
                        // Picks the longest entry name contained in the device name; ties go to
                        // the later entry because of <=. For example, entries "W" and "W10" both
                        // match "W10-A1B2": "W" first sets length 1, then "W10" replaces it with
                        // length 3.
                        if (bluetoothName != null && bluetoothName.contains(bleEntity.getName())) {
                            if (bluetoothNameMaxLength <= bleEntity.getName().length()) {
                                deviceBindable = true;
                                imgUrl = bleEntity.getName();
                                bluetoothNameMaxLength = bleEntity.getName().length();
                                deviceWebInfo.setSdkId(bleEntity.getSdkId());
                            }
                        }
                    }
                    Map<String, DeviceInfo> devices = data.getDevices();
                    if (devices != null) {
                        // pjId is the lowercase project id from BleController, so the devices map
                        // keys must be in that form to match.
                        DeviceInfo info = devices.get(pjId);
                        if (info != null) {
                            List<BLEFirmInfo> firmInfos = info.getPjAddl();
                            if (firmInfos != null) {
                                // The device-level modules are defaults, set only when a pjAddl
                                // list exists. Each firmware entry whose version equals verName,
                                // ignoring case, and whose bid equals the device id then overrides
                                // them, and the last such entry wins.
                                deviceWebInfo.setModule(info.getFs());
                                deviceWebInfo.setAppModule(info.getFs2());
                                deviceWebInfo.setOtherModule(info.getFs3());
                                for (BLEFirmInfo firmInfo : firmInfos) {
                                    if (firmInfo.getFver().toLowerCase().equals(verName.toLowerCase()) && firmInfo.getBid() == info.getId()) {
                                        deviceWebInfo.setModule(firmInfo.getFs());
                                        deviceWebInfo.setAppModule(firmInfo.getFs2());
                                        deviceWebInfo.setOtherModule(firmInfo.getFs3());
                                    }
                                }
                            }
                            // These fields are filled only when the project is found; the matched
                            // entry name goes into the bluetooth field.
                            deviceWebInfo.setInfo(info.getScn());
                            deviceWebInfo.setId(String.valueOf(info.getId()));
                            deviceWebInfo.setBluetooth(imgUrl);
                            deviceWebInfo.setSdkId(info.getSdkId());
                            deviceWebInfo.setScreenId(info.getScnId());
                            deviceWebInfo.setProjectId(info.getId());
                            deviceWebInfo.setChipId(info.getUiId());
                            deviceWebInfo.setDevice_id(info.getId());
                        }
                    }
                }
                // Only a Bluetooth name match makes the result usable and cacheable; a project
                // match without a name match still returns null. Any exception during matching
                // also yields null.
                if (deviceBindable) {
                    this.cacheKey = cacheKey;
                    this.deviceInfo = deviceWebInfo;
                    return deviceWebInfo;
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getFaq(Context context) {
        try {
            GetAppInfo info = getAppInfo(context);
            if (info != null) {
                AppInfo appInfo = info.getData();
                if (appInfo != null) {
                    AppInfoAppConfig appCfg = appInfo.getAppCfg();
                    if (appCfg != null) {
                        String other = appCfg.getOther();
                        if (!FormatUtils.isBlank(other)) {
                            JSONObject jsonObject = new JSONObject(other);
                            // org.json's getString throws when "faq" is missing. That exception,
                            // like a malformed "other" string, ends in the empty-string return.
                            String faq = jsonObject.getString("faq");
                            if (faq != null) {
                                return faq;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    public GetAppInfo getAppInfo(Context context) {
        // Tries the stored JSON first and regenerates it if empty. If parsing then fails or gives
        // null, it regenerates and parses once more, so saveBleMessage can run twice in one call
        // and the result can still be null.
        String data = PrefsHelper.readData2String(context, "SAVE_BLE_MSG1", "");
        if (TextUtils.isEmpty(data)) {
            data = saveBleMessage(context);
        }
        GetAppInfo info = null;
        try {
            info = new Gson().fromJson(data, GetAppInfo.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (info == null) {
            data = saveBleMessage(context);
            try {
                info = new Gson().fromJson(data, GetAppInfo.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    public List<WatchConfig> getConfigs() {
        GetAppInfo appInfo = getAppInfo(HitFitApplication.getInstance());
        if (appInfo == null) {
            return new ArrayList<>();
        }
        AppInfo data = appInfo.getData();
        // A project entry takes precedence; the app-wide config list is returned when the project
        // is unknown or there is no devices map.
        String pjId = BleController.getInstance().getProjectIdLower();
        if (data != null) {
            Map<String, DeviceInfo> devices = data.getDevices();
            if (devices != null) {
                DeviceInfo info = devices.get(pjId);
                if (info != null) {
                    return info.getConfig();
                }
            }
            return data.getConfig();
        }

        return new ArrayList<>();
    }

    public List<Integer> getSkinList(String pjId, Context context) {
        // Unlike the other lookups, this one uses the project id exactly as the caller passes it;
        // any missing level returns an empty list.
        GetAppInfo appInfo = getAppInfo(context);
        if (appInfo != null) {
            AppInfo data = appInfo.getData();
            if (data != null) {
                Map<String, DeviceInfo> devices = data.getDevices();
                if (devices != null) {
                    DeviceInfo info = devices.get(pjId);
                    if (info != null) {
                        return info.getSkinList();
                    }
                }
            }
        }
        return new ArrayList<>();
    }

    public List<WatchConfig> getWatchConfigs() {
        // Same lookup as getConfigs: project list first, then the app-wide list, then an empty
        // list.
        GetAppInfo appInfo = getAppInfo(HitFitApplication.getInstance());
        if (appInfo == null) {
            return new ArrayList<>();
        }
        AppInfo data = appInfo.getData();
        String pjId = BleController.getInstance().getProjectIdLower();
        if (data != null) {
            Map<String, DeviceInfo> devices = data.getDevices();
            if (devices != null) {
                DeviceInfo info = devices.get(pjId);
                if (info != null) {
                    return info.getConfig();
                }
            }
            return data.getConfig();
        }
        return new ArrayList<>();
    }

    // 应用配置中googleFit是否为1
    public boolean isGoogleFitEnabled(Context context) {
        // A missing key, a blank "other" string or any JSON failure returns false; only a value
        // read as 1 returns true.
        try {
            GetAppInfo info = getAppInfo(context);
            if (info != null) {
                AppInfo appInfo = info.getData();
                if (appInfo != null) {
                    AppInfoAppConfig appCfg = appInfo.getAppCfg();
                    if (appCfg != null) {
                        String other = appCfg.getOther();
                        if (!FormatUtils.isBlank(other)) {
                            JSONObject jsonObject = new JSONObject(other);
                            if (jsonObject.has("googleFit")) {
                                int temp = jsonObject.getInt("googleFit");
                                return temp == 1;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    public void saveAppInfo(Context context, GetAppInfo appInfo) {
        // Overwrites the stored configuration that getAppInfo reads. Changing cacheKey makes the
        // next findDeviceWebInfo call for the previously cached key rebuild from this data instead
        // of returning the earlier result.
        String value = new Gson().toJson(appInfo);
        PrefsHelper.saveData2File(context, "SAVE_BLE_MSG1", value);
        this.cacheKey = "***";
    }
}
