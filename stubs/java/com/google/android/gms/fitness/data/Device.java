package com.google.android.gms.fitness.data;

/**
 * Stand-in for Google Fit's Device (play-services-fitness is not served): the hardware that
 * recorded some data.
 */
public final class Device {
    public static final int TYPE_WATCH = 3;

    final String manufacturer;
    final String model;
    final String uid;
    final int type;

    public Device(String manufacturer, String model, String uid, int type) {
        this.manufacturer = manufacturer;
        this.model = model;
        this.uid = uid;
        this.type = type;
    }
}
