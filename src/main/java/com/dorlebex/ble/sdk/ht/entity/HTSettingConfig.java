/*
 * Serializable aggregate that gathers the device setting groups into one object: health, function,
 * notification, drink, sedentary, women's health, hand-washing and do-not-disturb, plus a
 * wrist-raise screen flag. It has no constructor, so every group reference starts null and
 * turnWristLighting starts false. Callers must set a group before reading through it. For example,
 * getDrinkConfig().start on a new instance throws a NullPointerException.
 */
package com.dorlebex.ble.sdk.ht.entity;

import model.ToggleState;

import java.io.Serializable;

public class HTSettingConfig implements Serializable {

    /**
     * Null until set; this class never creates any of its parts.
     */
    public HTHealthConfig healthConfig;

    public HTFunConfig functionConfig;

    public HTNotificationConfig notificationConfig;

    public HTDrinkConfig drinkConfig;

    public HTSedentaryConfig sedentaryConfig;

    /**
     * Named htWomenHealth, unlike the other fields ending in Config, so its accessors are
     * getHtWomenHealth and setHtWomenHealth.
     */
    public HTWomenHealth htWomenHealth;

    public HTHandWashingConfig handWashingConfig;

    /**
     * Do-not-disturb uses ToggleState from the model package rather than one of the HT config
     * types in this package.
     */
    public ToggleState notDisturbConfig;

    // 翻腕亮屏设置 true 开 false 关
    public boolean turnWristLighting;

    public HTHealthConfig getHealthConfig() {
        return healthConfig;
    }

    /**
     * Setters store the passed reference, not a copy, so later changes to that object show through
     * this config, and passing null clears the group.
     */
    public void setHealthConfig(HTHealthConfig healthConfig) {
        this.healthConfig = healthConfig;
    }

    public HTFunConfig getFunctionConfig() {
        return functionConfig;
    }

    public void setFunctionConfig(HTFunConfig functionConfig) {
        this.functionConfig = functionConfig;
    }

    public HTNotificationConfig getNotificationConfig() {
        return notificationConfig;
    }

    public void setNotificationConfig(HTNotificationConfig notificationConfig) {
        this.notificationConfig = notificationConfig;
    }

    public HTDrinkConfig getDrinkConfig() {
        return drinkConfig;
    }

    public void setDrinkConfig(HTDrinkConfig drinkConfig) {
        this.drinkConfig = drinkConfig;
    }

    public HTSedentaryConfig getSedentaryConfig() {
        return sedentaryConfig;
    }

    public void setSedentaryConfig(HTSedentaryConfig sedentaryConfig) {
        this.sedentaryConfig = sedentaryConfig;
    }

    public HTWomenHealth getHtWomenHealth() {
        return htWomenHealth;
    }

    public void setHtWomenHealth(HTWomenHealth htWomenHealth) {
        this.htWomenHealth = htWomenHealth;
    }

    public HTHandWashingConfig getHandWashingConfig() {
        return handWashingConfig;
    }

    public void setHandWashingConfig(HTHandWashingConfig handWashingConfig) {
        this.handWashingConfig = handWashingConfig;
    }

    public ToggleState getNotDisturbConfig() {
        return notDisturbConfig;
    }

    public void setNotDisturbConfig(ToggleState notDisturbConfig) {
        this.notDisturbConfig = notDisturbConfig;
    }

    /**
     * The flag sits directly on the aggregate rather than in the function config, so it is read
     * and written here.
     */
    public boolean isTurnWristLighting() {
        return turnWristLighting;
    }

    public void setTurnWristLighting(boolean turnWristLighting) {
        this.turnWristLighting = turnWristLighting;
    }
}
