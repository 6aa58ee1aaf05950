/*
 * Groups the settings read from the watch: the firmware identity in WristbandVersion and one
 * object per config section, each reachable by public field and by getter. Getters return the held
 * reference, so editing an object through a getter edits the copy held here. Only the matching
 * WristbandManager setter sends that change to the watch.
 */
package com.garmetor.wristband2.bean;

import com.garmetor.wristband2.bean.config.DrinkWaterConfig;
import com.garmetor.wristband2.bean.config.FunctionConfig;
import com.garmetor.wristband2.bean.config.HandWashingReminderConfig;
import com.garmetor.wristband2.bean.config.HealthyConfig;
import com.garmetor.wristband2.bean.config.NotDisturbConfig;
import com.garmetor.wristband2.bean.config.NotificationConfig;
import com.garmetor.wristband2.bean.config.SedentaryConfig;
import com.garmetor.wristband2.bean.config.TurnWristLightingConfig;

/**
 * A copy of the watch's settings as last read from it. The config objects may be changed and sent
 * back through the WristbandManager setters.
 */
public class WristbandConfig {
    /**
     * Its feature methods tell which sections and commands this watch supports. Check them before
     * sending a section the watch may lack.
     */
    public WristbandVersion wristbandVersion;
    /**
     * Fields are public and not final and start as null, so any of them may be null until filled.
     * Guard before dereferencing.
     */
    public FunctionConfig functionConfig;
    public NotificationConfig notificationConfig;
    public HealthyConfig healthyConfig;
    public SedentaryConfig sedentaryConfig;
    public DrinkWaterConfig drinkWaterConfig;
    public TurnWristLightingConfig turnWristLightingConfig;
    public NotDisturbConfig notDisturbConfig;
    public HandWashingReminderConfig handWashingReminderConfig;

    public WristbandVersion getWristbandVersion() {
        return wristbandVersion;
    }

    public FunctionConfig getFunctionConfig() {
        return functionConfig;
    }

    public NotificationConfig getNotificationConfig() {
        return notificationConfig;
    }

    public HealthyConfig getHealthyConfig() {
        return healthyConfig;
    }

    public SedentaryConfig getSedentaryConfig() {
        return sedentaryConfig;
    }

    public DrinkWaterConfig getDrinkWaterConfig() {
        return drinkWaterConfig;
    }

    public TurnWristLightingConfig getTurnWristLightingConfig() {
        return turnWristLightingConfig;
    }

    public NotDisturbConfig getNotDisturbConfig() {
        return notDisturbConfig;
    }

    public HandWashingReminderConfig getHandWashingReminderConfig() {
        return handWashingReminderConfig;
    }
}
