/*
 * Pairs a function id with two icon strings, selectIcon and defaultIcon, one for each selection
 * state. The class keeps no selection state of its own.
 */
package com.dorlebex.hitfitpro.skin.layout;

import java.io.Serializable;

public class FuncBottomEntity implements Serializable {

    public int id;
    public String selectIcon;
    public String defaultIcon;

    public String getDefaultIcon() {
        return defaultIcon;
    }

    public int getId() {
        return id;
    }

    public String getSelectIcon() {
        return selectIcon;
    }

    public void setDefaultIcon(String defaultIcon) {
        this.defaultIcon = defaultIcon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSelectIcon(String selectIcon) {
        this.selectIcon = selectIcon;
    }
}
