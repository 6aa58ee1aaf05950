/*
 * Reads two cached module tables from preferences, "APP_MODULE_2" and "DEVICE_MODULE_2", each
 * stored as DeviceModule JSON, and returns the map from getDataParse. Each call parses the stored
 * text anew. A blank value, a parse error or a null map gives a new empty HashMap instead.
 */
package app.device.info;

import com.google.gson.Gson;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.http.utils.layout.entity.DeviceModule;

import app.util.FormatUtils;
import app.util2.PrefsHelper;

import java.util.HashMap;
import java.util.Map;

public class DeviceModuleManager {
    /**
     * Created lazily by getInstance; the class keeps no other state.
     */
    public static DeviceModuleManager instance;

    public static DeviceModuleManager getInstance() {
        if (DeviceModuleManager.instance == null) {
            DeviceModuleManager.instance = new DeviceModuleManager();
        }
        return DeviceModuleManager.instance;
    }

    public Map getAppModuleMap() {
        Map map = new HashMap();
        // The catch covers Gson failures, so malformed stored JSON is printed and the empty map is
        // returned.
        try {
            String content = PrefsHelper.readData2String(HitFitApplication.getInstance(), "APP_MODULE_2", "");
            if (!FormatUtils.isBlank(content)) {
                DeviceModule deviceModule = new Gson().fromJson(content, DeviceModule.class);
                if (deviceModule != null && deviceModule.getDataParse() != null) {
                    map = deviceModule.getDataParse();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    public void release() {
    }

    public Map getDeviceModuleMap() {
        Map map = new HashMap();
        try {
            // Applies the same fallbacks as getAppModuleMap to the device table.
            String content = PrefsHelper.readData2String(HitFitApplication.getInstance(), "DEVICE_MODULE_2", "");
            if (!FormatUtils.isBlank(content)) {
                DeviceModule deviceModule = new Gson().fromJson(content, DeviceModule.class);
                if (null != deviceModule) {
                    Map tempMap = deviceModule.getDataParse();
                    if (null != tempMap) {
                        map = tempMap;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

}
