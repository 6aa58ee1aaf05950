// Stands in for the PHY OTA library's OTASDKUtils (com.phy.ota, not served). The app only holds
// a reference of this type (FirmWareManager.init returns it); it calls no member of it.
package com.phy.ota.sdk;

public class OTASDKUtils {
}
