/*
 * Holds three alarm feature flags, repeat, label and icon, as a serializable bean with public
 * fields and matching is/set accessors.
 */
package com.dorlebex.hitfitpro.ble.entity.devicesetting;

import java.io.Serializable;

/**
 * No constructor is declared, so the implicit one leaves every flag false until its setter runs.
 */
public class AlarmEntity implements Serializable {

    /**
     * 重复
     */
    public boolean repeat;
    /**
     * 标签
     */
    public boolean label;
    /**
     * 图标
     */
    public boolean icon;


    public boolean isIcon() {
        return icon;
    }

    public boolean isLabel() {
        return label;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public void setIcon(boolean icon) {
        this.icon = icon;
    }

    public void setLabel(boolean label) {
        this.label = label;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }
}
