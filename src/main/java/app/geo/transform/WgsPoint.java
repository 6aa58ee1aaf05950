/*
 * A GeoPoint with WGS-84 coordinates that can convert itself to a GcjPoint.
 */
package app.geo.transform;

/**
 * WGS-84坐标点
 */
public class WgsPoint extends GeoPoint {

    public WgsPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public GcjPoint toGcj() {
        // The offsets are always computed and added; no region check is made.
        double[] latLon = OffsetCalc.transform(latitude, longitude);
        return new GcjPoint(latitude + latLon[0], longitude + latLon[1]);
    }
}
