/*
 * Plain mutable holder for one Bluetooth device seen in a scan: its MAC, name, model type, a time
 * value and signal strength. Each value has a public field plus a matching getter and setter.
 */
package device.model;

public class DeviceInfo2 {
    public String mac;
    public String name;
    //手环型号
    public int type;
    public long time;
    /**
     * Because the fields are public, values can be set directly as well as through the setters.
     */
    public int rssi;

    //获取蓝牙设备名称：
    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }

    //获取蓝牙设备的RSSI值
    public int getRssi() {
        return rssi;
    }

    //获取蓝牙设备的MAC地址
    public String getMac() {
        return mac;
    }

    //获取蓝牙型号类型
    public int getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setType(int type) {
        this.type = type;
    }
}
