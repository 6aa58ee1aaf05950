/*
 * One GPS point: an int duration, longitude and latitude as doubles, a float altitude, a satellite
 * count and a restart flag, all final and set once in the constructor. FcGpsData gathers these
 * into a list under one sportId.
 */
package com.pritezo.fitcloud.sdk.v2.model.data;

/**
 * GPS 数据项
 */
@SuppressWarnings("ClassCanBeRecord")
public final class FcGpsItem {
    //duration
    public final int duration;
    //longitude
    public final double lng;
    //latitude
    public final double lat;
    //altitude
    public final float altitude;
    //satellites
    public final int satellites;
    //是否有跳变
    public final boolean restart;

    /**
     * Arguments go straight to fields with no validation, so out-of-range coordinates or a
     * negative satellite count are kept as is.
     */
    public FcGpsItem(int duration, double lng, double lat, float altitude, int satellites, boolean restart) {
        this.duration = duration;
        this.lng = lng;
        this.lat = lat;
        this.altitude = altitude;
        this.satellites = satellites;
        this.restart = restart;
    }

    public final int getDuration() {
        return duration;
    }

    public final double getLng() {
        return lng;
    }

    public final double getLat() {
        return lat;
    }

    public final float getAltitude() {
        return altitude;
    }

    public final int getSatellites() {
        return satellites;
    }

    /**
     * The boolean getter uses the is prefix, not get, so bean-style callers look for isRestart.
     */
    public final boolean isRestart() {
        return restart;
    }
}
