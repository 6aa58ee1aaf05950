/*
 * A GeoPoint with GCJ-02 coordinates, taking latitude before longitude.
 */
package app.geo.transform;

/**
 * gcj-02坐标点
 */

public class GcjPoint extends GeoPoint {

    public GcjPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
