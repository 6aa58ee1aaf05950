/*
 * Describes one side bar entry as an id, a type number and an IconConfig. UserPreference keeps
 * these in its sideBar list, and icon stays null until set.
 */
package com.dorlebex.hitfitpro.skin.layout;

import java.io.Serializable;

public class SkinSideEntity implements Serializable {

    public IconConfig icon;
    public int id;
    public int type;

    public IconConfig getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setIcon(IconConfig icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }
}
