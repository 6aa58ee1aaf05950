// Stands in for the PHY OTA library's update callback type (com.phy.ota, not served). The app
// only passes a value of this type along (FirmWareManager.init); it calls no member of it.
package com.phy.ota.sdk.firware;

public interface UpdateFirewareCallBack {
}
