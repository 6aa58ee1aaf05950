/*
 * Base type for a coordinate pair; the WGS-84 and GCJ-02 subclasses share it.
 */
package app.geo.transform;

import java.text.DecimalFormat;

public class GeoPoint {
    /**
     * Rounds to six decimal places; equals uses it for both coordinates.
     */
    public static DecimalFormat formatter = new DecimalFormat("0.000000");

    public double longitude; // 经度
    public double latitude;  // 纬度

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Compares the coordinates as six-decimal strings, so 30.1234564 and 30.1234561 both become
     * "30.123456" and count as equal. The subclass is ignored, so a WgsPoint equals a GcjPoint
     * with the same numbers.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof GeoPoint) {
            GeoPoint p = (GeoPoint) obj;
            if (!formatter.format(this.latitude).equals(formatter.format(p.latitude))
                    || !formatter.format(this.longitude).equals(formatter.format(p.longitude))) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return new StringBuilder("latitude:" + latitude).append(" longitude:" + longitude).toString();
    }
}
