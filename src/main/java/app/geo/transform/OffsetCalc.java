/*
 * Computes the latitude and longitude offsets that WgsPoint adds to turn WGS-84 coordinates into
 * GCJ-02. It also holds a region test built on RegionGeofence.
 */
package app.geo.transform;

import com.google.android.gms.maps.model.LatLng;

/**
 * 坐标偏移计算工具类
 */

public class OffsetCalc {
    /**
     * 计算偏移的经纬度
     *
     * @param wgLat 纬度
     * @param wgLon 经度
     * @return 返回偏移计算的经纬度
     */
    public static double[] transform(double wgLat, double wgLon) {
        // Index 0 holds the latitude offset and index 1 the longitude offset, both in degrees. The
        // input point itself is not added in.
        double[] resultLatLng = new double[2];
        // Both series take the offset from longitude 105 as x and from latitude 35 as y. At
        // exactly 35, 105 every sine and root term is zero, so transformLat gives -100 and
        // transformLon gives 300.
        double dLat = transformLat(wgLon - 105.0, wgLat - 35.0);
        double dLon = transformLon(wgLon - 105.0, wgLat - 35.0);
        double radLat = wgLat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - 0.006693421622965943 * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // The raw series values are scaled to degrees by factors that depend on the sine and
        // cosine of the latitude.
        dLat = (dLat * 180.0) / (6335445.439889961 / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0) / (6378137 / sqrtMagic * Math.cos(radLat) * Math.PI);
        resultLatLng[0] = dLat;
        resultLatLng[1] = dLon;
        return resultLatLng;
    }

    /**
     * 判断坐标是否不在区域内
     *
     * @param wgLat 纬度
     * @param wgLon 经度
     * @return true为不在区域内，false反之
     */
    public static boolean isOutOfChina(double wgLat, double wgLon) {
        LatLng gcjPoint = new LatLng(wgLat, wgLon);
        // True when RegionGeofence does not contain the point; the point is wrapped in a Maps
        // LatLng with latitude first.
        return !RegionGeofence.containsPoint(gcjPoint);
    }

    /**
     * 计算纬度偏移数值
     */
    public static double transformLat(double x, double y) {
        // x is the longitude offset and y the latitude offset; the base part is a polynomial plus
        // a square-root term in |x|.
        double ret = -100 + 2 * x + 3 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20 * Math.sin(6 * x * Math.PI) + 20 * Math.sin(2 * x * Math.PI)) * 2 / 3;
        ret += (20 * Math.sin(y * Math.PI) + 40 * Math.sin(y / 3 * Math.PI)) * 2 / 3;
        ret += (160 * Math.sin(y / 12 * Math.PI) + 320 * Math.sin(y * Math.PI / 30)) * 2 / 3;
        return ret;
    }

    /**
     * 计算经度偏移数值
     */
    public static double transformLon(double x, double y) {
        // Same layout as transformLat, but with different weights, and its periodic terms run on x
        // instead of y.
        double ret = 300 + x + 2 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20 * Math.sin(6 * x * Math.PI) + 20 * Math.sin(2 * x * Math.PI)) * 2 / 3;
        ret += (20 * Math.sin(x * Math.PI) + 40 * Math.sin(x / 3 * Math.PI)) * 2 / 3;
        ret += (150 * Math.sin(x / 12 * Math.PI) + 300 * Math.sin(x / 30 * Math.PI)) * 2 / 3;
        return ret;
    }
}
