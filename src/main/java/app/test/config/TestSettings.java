/*
 * Keeps test overrides for a BLE device (address, firmware, project id, device and an on/off
 * switch) in preferences through PrefsHelper, using the application instance as context.
 * resolveBleAddress swaps in the stored test address only when the switch is on and an address is
 * saved. The instance is created lazily without synchronisation.
 */
package app.test.config;

import com.dorlebex.hitfitpro.main.base.HitFitApplication;

import app.util2.PrefsHelper;

public class TestSettings {
    public static TestSettings instance = null;

    public static TestSettings getInstance() {
        if (instance == null) instance = new TestSettings();
        return instance;
    }

    // 测试开关打开且设置了测试地址时返回测试地址
    public String resolveBleAddress(String src) {
        // Example: with the switch on and "" stored, src is returned; with "AA" stored, "AA" is
        // returned.
        if (!isTestSwitchOn()) return src;
        String testAddr = getTestBleAddress();
        return (null == testAddr || testAddr.equals("")) ? src : testAddr;
    }

    public String getTestBleAddress() {
        // Defaults to an empty string, which resolveBleAddress treats as unset.
        return PrefsHelper.getString2(HitFitApplication.getInstance(), "TEST_BLE", "");
    }
    public String getTestBleFirmware(){
        return PrefsHelper.getString2(HitFitApplication.getInstance(), "TEST_BLE_Firm", "");
    }
    public String getTestProjectId(){
        return PrefsHelper.getString2(HitFitApplication.getInstance(), "TEST_BLE_PROJECT_ID", "");
    }
    public boolean isTestSwitchOn(){
        // Defaults to off until setTestSwitch stores a value.
        return PrefsHelper.getBoolean2(HitFitApplication.getInstance(), "TEST_SWITCH", false);
    }
    public void setTestBleAddress(String bleAddress){
        PrefsHelper.putString2(HitFitApplication.getInstance(), "TEST_BLE", bleAddress);
    }
    public void setTestDevice(String testDevice){
        PrefsHelper.putString2(HitFitApplication.getInstance(), "TEST_DEVICE", testDevice);
    }
    public void setTestBleFirmware(String firmwareVersion){
        PrefsHelper.putString2(HitFitApplication.getInstance(), "TEST_BLE_Firm", firmwareVersion);
    }
    public void setTestProjectId(String projectId){
        PrefsHelper.putString2(HitFitApplication.getInstance(), "TEST_BLE_PROJECT_ID", projectId);
    }
    public void setTestSwitch(boolean testSwitch){
        PrefsHelper.putBoolean2(HitFitApplication.getInstance(), "TEST_SWITCH", testSwitch);

    }
}
