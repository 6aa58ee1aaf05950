/*
 * Wraps an FcDeviceInfo and answers questions about it. getApp and getProject pass its version
 * strings through, and each boolean method asks isSupportFeature about one Feature constant.
 * Nothing is cached, so every call goes to the wrapped object. A null deviceInfo makes every
 * method throw NullPointerException.
 */
package com.garmetor.wristband2.bean;

import com.pritezo.fitcloud.sdk.v2.model.config.FcDeviceInfo;

/**
 * The watch's firmware identity and the features it reports, read from the device info block.
 */
public class WristbandVersion {
    /**
     * Set once in the constructor and never replaced. The constructor does not check it for null.
     */
    public final FcDeviceInfo deviceInfo;

    public WristbandVersion(FcDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * The firmware (application) version, as hex digits.
     */
    public String getApp() {
        return deviceInfo.getApp();
    }

    /**
     * The project number, as hex digits.
     */
    public String getProject() {
        return deviceInfo.getProject();
    }

    public boolean isWeatherEnabled() {
        // This covers current weather only. Forecast support is the separate WEATHER_FORECAST
        // check in isExtWeatherForecast, so test both before sending a forecast.
        return deviceInfo.isSupportFeature(FcDeviceInfo.Feature.WEATHER);
    }

    public boolean isWomenHealthyEnabled() {
        return deviceInfo.isSupportFeature(FcDeviceInfo.Feature.WOMEN_HEALTH);
    }

    public boolean isGameEnabled() {
        return deviceInfo.isSupportFeature(FcDeviceInfo.Feature.GAME);
    }

    public boolean isExtAncsEmail() {
        return deviceInfo.isSupportFeature(FcDeviceInfo.Feature.ANCS_EMAIL);
    }

    public boolean isExtAncsExtra1() {
        return deviceInfo.isSupportFeature(FcDeviceInfo.Feature.ANCS_EXTRA);
    }

    public boolean isExtNotDisturb() {
        return deviceInfo.isSupportFeature(FcDeviceInfo.Feature.DND);
    }

    public boolean isExtContacts() {
        return deviceInfo.isSupportFeature(FcDeviceInfo.Feature.CONTACTS);
    }

    public boolean isExtWeatherForecast() {
        return deviceInfo.isSupportFeature(FcDeviceInfo.Feature.WEATHER_FORECAST);
    }

    public boolean isExtLockScreen() {
        return deviceInfo.isSupportFeature(FcDeviceInfo.Feature.SCREEN_LOCK);
    }

    public boolean isExtCustomLabel() {
        return deviceInfo.isSupportFeature(FcDeviceInfo.Feature.CUSTOM_LABEL);
    }
}
