/*
 * Serializable holder of one scan result: the watch's MAC address, advertised name and signal
 * strength, kept in public fields with matching getters and setters.
 */
package device.scan;

import java.io.Serializable;

/**
 * A watch found by the scan: its address, advertised name and signal strength.
 */
public class ScanDevice implements Serializable {
    public String mac;
    public String name;
    public int rssi;

    /**
     * The empty constructor leaves mac and name null and rssi 0.
     */
    public ScanDevice() {
    }

    public ScanDevice(String mac, String name, int rssi) {
        this.mac = mac;
        this.name = name;
        this.rssi = rssi;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }
}
