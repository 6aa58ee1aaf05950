/*
 * Tests single bits of the module flag values reported by BleController, counting positions from
 * 1. For example, flags 5 (binary 101) give true for positions 1 and 3 and false for position 2.
 */
package app.device.info;

import app.log.upload.LogHelper;
import ble.watch.controller.BleController;

public class FunctionFlags {
    public static boolean isFuncSupported(int position) {
        return (BleController.getInstance().getAppModuleFlags() >> (position - 1)) % 2 == 1L;
    }

    public static boolean isOtherFuncSupported(int position) {
        long flags = BleController.getInstance().getOtherModuleFlags();
        LogHelper.logLevel3("TAG", "hasOtherFunc: " + flags);
        return (flags >> (position - 1)) % 2 == 1L;
    }

    public static boolean isExtraFuncSupported(int position) {
        return (BleController.getInstance().getModuleFlags() >> (position - 1)) % 2 == 1L;
    }
}
