/*
 * Keeps, for each signed-in user, the MAC of the most recently connected device in a map from user
 * id to MAC, saved as one object under a single settings key. A save reads the whole map, changes
 * one entry and writes it back; lookups read the map and compare against the current user's entry.
 */
package device.scan;

import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;

import app.data.DataManager;
import app.format.SettingsStore;
import app.util.FormatUtils;

import java.util.HashMap;
import java.util.Map;

//按用户id保存最后一次连接的设备mac地址
public class LastDeviceStore {
    public LastDeviceStore() {
    }


    public void saveLastDevice(String devicemac) {
        // 实现保存设备到本地存储的逻辑
        //保存设备的连接信息，根据mac地址和用户的id来保存最后的mac地址
        User user = DataManager.getInstance().getCurrentUser();
        // Nothing is saved without a current user or with a blank MAC.
        if (user == null || FormatUtils.isBlank(devicemac)) {
            return;
        }
        Map<String, String> stringStringMap = (Map<String, String>) SettingsStore.getObject(HitFitApplication.getInstance(), "last_device");
        if (stringStringMap == null) {
            stringStringMap = new HashMap<>();
        }
        // put replaces any earlier MAC for this user, so only the latest one is kept.
        stringStringMap.put(user.getUserId(), devicemac);
        SettingsStore.putObject(HitFitApplication.getInstance(), "last_device", stringStringMap);

    }

    // 获取上一次连接的设备
    public String getLastDevice(String userid) {
        // 实现从本地存储获取设备的逻辑
        //最后一次连接设备，没有记录时返回null
        Map<String, String> stringStringMap = (Map<String, String>) SettingsStore.getObject(HitFitApplication.getInstance(), "last_device");
        if (stringStringMap == null) {
            stringStringMap = new HashMap<>();
        }
        if (stringStringMap.get(userid) == null) {
            return null;
        }
        return stringStringMap.get(userid);

    }

    /**
     * 判断当前连接设备是否最后一次连接设备
     */
    public boolean isLastDevice(String devicemac) {
        User user = DataManager.getInstance().getCurrentUser();
        if (user == null || FormatUtils.isBlank(devicemac)) {
            // With no current user or with a blank MAC, the device counts as the last one.
            return true;
        }
        String lastDevice = getLastDevice(user.getUserId());
        // With no record, lastDevice is null and the concatenation turns it into the text null, so
        // the comparison does not throw.
        return devicemac.equals("" + lastDevice);
    }


}
