/*
 * Static helpers that turn a config that may be null into a builder of the matching type for
 * editing. A null argument gives a builder from the no-argument constructor; otherwise the builder
 * starts from the config's copyBytes() result. A typical edit is toBuilder(current), then the
 * builder's setters, then its create(), which yields a new config object.
 */
package com.pritezo.fitcloud.sdk.v2.model.config;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The argument's static type picks the overload, so a bare null literal matches all fifteen
 * overloads and fails to compile; pass a typed variable or a cast null instead.
 */
public final class ConfigExtensionsKt {
    @NotNull
    public static final FcFunctionConfig.Builder toBuilder(@Nullable FcFunctionConfig config) {
        // The null check must come first because the other branch calls config.copyBytes(); every
        // overload below repeats this pattern.
        return config == null ? new FcFunctionConfig.Builder() : new FcFunctionConfig.Builder(config.copyBytes());
    }

    @NotNull
    public static final FcPageConfig.Builder toBuilder(@Nullable FcPageConfig config) {
        return config == null ? new FcPageConfig.Builder() : new FcPageConfig.Builder(config.copyBytes());
    }

    @NotNull
    public static final FcSedentaryConfig.Builder toBuilder(@Nullable FcSedentaryConfig config) {
        return config == null ? new FcSedentaryConfig.Builder() : new FcSedentaryConfig.Builder(config.copyBytes());
    }

    @NotNull
    public static final FcDrinkWaterConfig.Builder toBuilder(@Nullable FcDrinkWaterConfig config) {
        return config == null ? new FcDrinkWaterConfig.Builder() : new FcDrinkWaterConfig.Builder(config.copyBytes());
    }

    @NotNull
    public static final FcDNDConfig.Builder toBuilder(@Nullable FcDNDConfig config) {
        // Starting from an existing DND config, setStart rewrites only bytes 2 and 3 and setEnd
        // only bytes 4 and 5, so the all-day and period flags keep the values the builder started
        // with.
        return config == null ? new FcDNDConfig.Builder() : new FcDNDConfig.Builder(config.copyBytes());
    }

    @NotNull
    public static final FcNotificationConfig.Builder toBuilder(@Nullable FcNotificationConfig config) {
        return config == null ? new FcNotificationConfig.Builder() : new FcNotificationConfig.Builder(config.copyBytes());
    }

    @NotNull
    public static final FcTurnWristLightingConfig.Builder toBuilder(@Nullable FcTurnWristLightingConfig config) {
        return config == null ? new FcTurnWristLightingConfig.Builder()
                : new FcTurnWristLightingConfig.Builder(config.copyBytes());
    }

    @NotNull
    public static final FcHeartRateAlarmConfig.Builder toBuilder(@Nullable FcHeartRateAlarmConfig config) {
        return config == null ? new FcHeartRateAlarmConfig.Builder()
                : new FcHeartRateAlarmConfig.Builder(config.copyBytes());
    }

    @NotNull
    public static final FcHandWashingReminderConfig.Builder toBuilder(@Nullable FcHandWashingReminderConfig config) {
        return config == null ? new FcHandWashingReminderConfig.Builder()
                : new FcHandWashingReminderConfig.Builder(config.copyBytes());
    }

    @NotNull
    public static final FcHealthMonitorConfig.Builder toBuilder(@Nullable FcHealthMonitorConfig config) {
        return config == null ? new FcHealthMonitorConfig.Builder()
                : new FcHealthMonitorConfig.Builder(config.copyBytes());
    }

    @NotNull
    public static final FcProtectionReminderConfig.Builder toBuilder(@Nullable FcProtectionReminderConfig config) {
        return config == null ? new FcProtectionReminderConfig.Builder()
                : new FcProtectionReminderConfig.Builder(config.copyBytes());
    }

    @NotNull
    public static final FcBloodPressureConfig.Builder toBuilder(@Nullable FcBloodPressureConfig config) {
        // For example, toBuilder(existing).setSbp(130).create() writes 130 at index 1 only; dbp at
        // index 0 and the enabled byte at index 2 stay as the builder received them.
        return config == null ? new FcBloodPressureConfig.Builder()
                : new FcBloodPressureConfig.Builder(config.copyBytes());
    }

    @NotNull
    public static final FcBloodPressureAlarmConfig.Builder toBuilder(@Nullable FcBloodPressureAlarmConfig config) {
        return config == null ? new FcBloodPressureAlarmConfig.Builder()
                : new FcBloodPressureAlarmConfig.Builder(config.copyBytes());
    }

    @NotNull
    public static final FcScreenVibrateConfig.Builder toBuilder(@Nullable FcScreenVibrateConfig config) {
        return config == null ? new FcScreenVibrateConfig.Builder()
                : new FcScreenVibrateConfig.Builder(config.copyBytes());
    }

    @NotNull
    public static final FcWomenHealthConfig.Builder toBuilder(@Nullable FcWomenHealthConfig config) {
        return config == null ? new FcWomenHealthConfig.Builder()
                : new FcWomenHealthConfig.Builder(config.copyBytes());
    }
}
