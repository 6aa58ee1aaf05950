/*
 * Declares the device configuration contract. Each config kind has an Observable for watching it
 * and a getter that returns a non-null value directly; every kind except device info also has a
 * setter that returns a Completable. Each kind has a byte tag, declared twice with equal values:
 * once as a hex interface constant and once in decimal in Companion. The raw bytes, a stream of
 * Byte changes and a refresh call sit beside the per-kind members, and their signatures do not tie
 * them to any one kind.
 */
package com.pritezo.fitcloud.sdk.v2.features;

import com.pritezo.fitcloud.sdk.v2.model.config.FcBloodPressureAlarmConfig;
import com.pritezo.fitcloud.sdk.v2.model.config.FcBloodPressureConfig;
import com.pritezo.fitcloud.sdk.v2.model.config.FcDNDConfig;
import com.pritezo.fitcloud.sdk.v2.model.config.FcDeviceInfo;
import com.pritezo.fitcloud.sdk.v2.model.config.FcDrinkWaterConfig;
import com.pritezo.fitcloud.sdk.v2.model.config.FcFunctionConfig;
import com.pritezo.fitcloud.sdk.v2.model.config.FcHandWashingReminderConfig;
import com.pritezo.fitcloud.sdk.v2.model.config.FcHealthMonitorConfig;
import com.pritezo.fitcloud.sdk.v2.model.config.FcHeartRateAlarmConfig;
import com.pritezo.fitcloud.sdk.v2.model.config.FcNotificationConfig;
import com.pritezo.fitcloud.sdk.v2.model.config.FcPageConfig;
import com.pritezo.fitcloud.sdk.v2.model.config.FcProtectionReminderConfig;
import com.pritezo.fitcloud.sdk.v2.model.config.FcScreenVibrateConfig;
import com.pritezo.fitcloud.sdk.v2.model.config.FcSedentaryConfig;
import com.pritezo.fitcloud.sdk.v2.model.config.FcTurnWristLightingConfig;
import com.pritezo.fitcloud.sdk.v2.model.config.FcWomenHealthConfig;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FcConfigFeature {

    /**
     * The stream type allows many emissions over time. getDeviceInfo, by contrast, hands back a
     * single value with no reactive wrapper.
     */
    @NotNull
    Observable<FcDeviceInfo> observerDeviceInfo();

    @NotNull
    FcDeviceInfo getDeviceInfo();
    /**
     * Interface fields are implicitly public static final, so this tag is a compile-time constant.
     * 0x11 is 17, the same value as Companion.TYPE_DEVICE_INFO.
     */
    static final byte TYPE_DEVICE_INFO = 0x11;

    @NotNull
    Observable<FcFunctionConfig> observerFunctionConfig();

    @NotNull
    FcFunctionConfig getFunctionConfig();

    /**
     * The Completable signals only completion or an error and carries no value. To see the config
     * afterwards, a caller reads getFunctionConfig or observerFunctionConfig.
     */
    @NotNull
    Completable setFunctionConfig(@NotNull FcFunctionConfig config);

    static final byte TYPE_FUNCTION_CONFIG = 0x1a;

    @NotNull
    Observable<FcPageConfig> observerPageConfig();

    @NotNull
    FcPageConfig getPageConfig();

    @NotNull
    Completable setPageConfig(@NotNull FcPageConfig config);

    static final byte TYPE_PAGE_CONFIG = 0x17;

    @NotNull
    Observable<FcNotificationConfig> observerNotificationConfig();

    @NotNull
    FcNotificationConfig getNotificationConfig();

    @NotNull
    Completable setNotificationConfig(@NotNull FcNotificationConfig config);

    static final byte TYPE_NOTIFICATION_CONFIG = 0x14;

    @NotNull
    Observable<FcDNDConfig> observerDNDConfig();

    @NotNull
    FcDNDConfig getDNDConfig();

    @NotNull
    Completable setDNDConfig(@NotNull FcDNDConfig config);

    /**
     * The cast does not change the value. 0x4E is 78, which is below the signed byte limit of 127,
     * so it fits without wrapping and equals Companion.TYPE_DND_CONFIG.
     */
    static final byte TYPE_DND_CONFIG = (byte) 0x4E;

    @NotNull
    Observable<FcScreenVibrateConfig> observerScreenVibrateConfig();

    @NotNull
    FcScreenVibrateConfig getScreenVibrateConfig();

    @NotNull
    Completable setScreenVibrateConfig(@NotNull FcScreenVibrateConfig config);

    /**
     * 0x7A is 122, the largest tag here and still under 128, so no tag in this interface becomes
     * negative as a byte.
     */
    static final byte TYPE_SCREEN_VIBRATE_CONFIG = (byte) 0x7A;

    @NotNull
    Observable<FcHeartRateAlarmConfig> observerHeartRateAlarmConfig();

    @NotNull
    FcHeartRateAlarmConfig getHeartRateAlarmConfig();

    @NotNull
    Completable setHeartRateAlarmConfig(@NotNull FcHeartRateAlarmConfig config);

    static final byte TYPE_HEART_RATE_ALARM_CONFIG = (byte) 0x48;

    @NotNull
    Observable<FcBloodPressureAlarmConfig> observerBloodPressureAlarmConfig();

    @NotNull
    FcBloodPressureAlarmConfig getBloodPressureAlarmConfig();

    @NotNull
    Completable setBloodPressureAlarmConfig(@NotNull FcBloodPressureAlarmConfig config);

    static final byte TYPE_BLOOD_PRESSURE_ALARM_CONFIG = (byte) 0x4B;

    @NotNull
    Observable<FcSedentaryConfig> observerSedentaryConfig();

    @NotNull
    FcSedentaryConfig getSedentaryConfig();

    @NotNull
    Completable setSedentaryConfig(@NotNull FcSedentaryConfig config);

    static final byte TYPE_SEDENTARY_CONFIG = 0x27;

    @NotNull
    Observable<FcDrinkWaterConfig> observerDrinkWaterConfig();

    @NotNull
    FcDrinkWaterConfig getDrinkWaterConfig();

    @NotNull
    Completable setDrinkWaterConfig(@NotNull FcDrinkWaterConfig config);

    static final byte TYPE_DRINK_WATER_CONFIG = 0x2A;

    @NotNull
    Observable<FcBloodPressureConfig> observerBloodPressureConfig();

    @NotNull
    FcBloodPressureConfig getBloodPressureConfig();

    @NotNull
    Completable setBloodPressureConfig(@NotNull FcBloodPressureConfig config);

    static final byte TYPE_BLOOD_PRESSURE_CONFIG = 0x30;

    @NotNull
    Observable<FcHealthMonitorConfig> observerHealthMonitorConfig();

    @NotNull
    FcHealthMonitorConfig getHealthMonitorConfig();

    @NotNull
    Completable setHealthMonitorConfig(@NotNull FcHealthMonitorConfig config);

    static final byte TYPE_HEALTH_MONITOR_CONFIG = 0x24;

    @NotNull
    Observable<FcProtectionReminderConfig> observerProtectionReminderConfig();

    @NotNull
    FcProtectionReminderConfig getProtectionReminderConfig();

    @NotNull
    Completable setProtectionReminderConfig(@NotNull FcProtectionReminderConfig config);

    static final byte TYPE_PROTECTION_REMINDER_CONFIG = (byte) 0x5C;

    @NotNull
    Observable<FcWomenHealthConfig> observerWomenHealthConfig();

    @NotNull
    FcWomenHealthConfig getWomenHealthConfig();

    @NotNull
    Completable setWomenHealthConfig(@NotNull FcWomenHealthConfig config);

    static final byte TYPE_WOMEN_HEALTH_CONFIG = (byte) 0x59;

    @NotNull
    Observable<FcTurnWristLightingConfig> observerTurnWristLightingConfig();

    @NotNull
    FcTurnWristLightingConfig getTurnWristLightingConfig();

    @NotNull
    Completable setTurnWristLightingConfig(@NotNull FcTurnWristLightingConfig config);

    static final byte TYPE_TURN_WRIST_LIGHTING_CONFIG = 0x2D;

    @NotNull
    Observable<FcHandWashingReminderConfig> observerHandWashingReminderConfig();

    @NotNull
    FcHandWashingReminderConfig getHandWashingReminderConfig();

    @NotNull
    Completable setHandWashingReminderConfig(@NotNull FcHandWashingReminderConfig config);

    /**
     * Unlike its neighbours, this tag is written in decimal. 100 is 0x64, and it needs no cast,
     * because a constant int within -128..127 narrows to byte implicitly.
     */
    static final byte TYPE_HAND_WASHING_REMINDER_CONFIG = 100;

    /**
     * May return null, so callers must check before reading the array.
     */
    @Nullable
    byte[] getBytes();

    /**
     * Emits boxed Byte values, the same primitive type as the TYPE_ tags, so a subscriber can
     * compare an emission against them after unboxing.
     */
    @NotNull
    Observable<Byte> observerAnyChanged();

    /**
     * Returns nothing, so there is no completion or error signal to wait on. Any new values can
     * only be seen through the observer streams or the getters.
     */
    void refresh();

    /**
     * Points at the single Companion instance, giving a second route to the same tag values.
     */
    @NotNull
    public static final Companion COMPANION = Companion.INSTANCE;

    static final class Companion {

        /**
         * Created once when Companion is initialised. Companion holds only static constants, so
         * any instance is interchangeable with this one.
         */
        public static final Companion INSTANCE = new Companion();

        /**
         * These are decimal copies of the hex tags above, pair by pair: 17 is 0x11, 26 is 0x1a, 23
         * is 0x17 and 20 is 0x14. Changing a tag therefore means changing both declarations.
         */
        public static final byte TYPE_DEVICE_INFO = 17;
        public static final byte TYPE_FUNCTION_CONFIG = 26;
        public static final byte TYPE_PAGE_CONFIG = 23;
        public static final byte TYPE_NOTIFICATION_CONFIG = 20;
        public static final byte TYPE_DND_CONFIG = 78;
        public static final byte TYPE_SCREEN_VIBRATE_CONFIG = 122;
        public static final byte TYPE_HEART_RATE_ALARM_CONFIG = 72;
        public static final byte TYPE_BLOOD_PRESSURE_ALARM_CONFIG = 75;
        public static final byte TYPE_SEDENTARY_CONFIG = 39;
        public static final byte TYPE_DRINK_WATER_CONFIG = 42;
        public static final byte TYPE_BLOOD_PRESSURE_CONFIG = 48;
        public static final byte TYPE_HEALTH_MONITOR_CONFIG = 36;
        public static final byte TYPE_PROTECTION_REMINDER_CONFIG = 92;
        public static final byte TYPE_WOMEN_HEALTH_CONFIG = 89;
        public static final byte TYPE_TURN_WRIST_LIGHTING_CONFIG = 45;
        public static final byte TYPE_HAND_WASHING_REMINDER_CONFIG = 100;
    }
}
