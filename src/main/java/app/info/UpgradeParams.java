/*
 * Carries the identifiers for an upgrade status report: the device's mid and token, plus a delta
 * id and status text.
 */
package app.info;

public class UpgradeParams {


    public String updateStatus;
    public String deltaId;
    public String token;
    public String mid;

    public int upgradeFlag;

    public UpgradeParams(String mid, String token, String deltaId, String updateStatus) {
        this.mid = mid;
        this.token = token;
        this.deltaId = deltaId;
        this.updateStatus = updateStatus;
    }

    /**
     * Takes mid and token from the DeviceInfo2 singleton and creates it if needed. deltaId and
     * updateStatus stay null, and upgradeFlag stays 0, until they are set.
     */
    public UpgradeParams(){
        this.mid = DeviceInfo2.getInstance().mid;
        this.token = DeviceInfo2.getInstance().token;
    }

    @Override
    public String toString() {
        return "UpgradeParamInfo{" +
                "updateStatus='" + updateStatus + '\'' +
                ", deltaID='" + deltaId + '\'' +
                ", token='" + token + '\'' +
                ", mid='" + mid + '\'' +
                '}';
    }

}
