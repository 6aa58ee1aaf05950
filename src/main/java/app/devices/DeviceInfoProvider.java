/*
 * Finds the web info for the current device by its name, and reads the current user's gender; both
 * read shared state from the DataManager singleton.
 */
package app.devices;

import com.dorlebex.hitfitpro.ble.entity.DeviceWebInfo;
import com.dorlebex.hitfitpro.common.entity.Device;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;

import app.data.DataManager;
import app.device.info.BleInfoManager;

public class DeviceInfoProvider {

    public DeviceWebInfo getDeviceWebInfo() {

        Device device = DataManager.getInstance().getCurrentDevice();
        // With no current device there is no name to look up, so null is returned.
        if(device != null){
            String deviceName = device.getDeviceName();
            return BleInfoManager.getInstance().findDeviceWebInfo(HitFitApplication.getInstance() , deviceName);
        }
        return null ;
    }

    public boolean isMale() {
        User user = DataManager.getInstance().getCurrentUser();
        // Having no current user counts as male, so callers never get a null gender.
        if (user == null)
            return true;
        return user.getGender();
    }
}
