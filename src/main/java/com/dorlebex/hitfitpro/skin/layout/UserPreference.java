/*
 * Gathers a user's layout choices: a background with a backgroundFlag string, a list of color
 * strings, font settings, iconStyle and layoutStyle numbers, an id and side bar entries. Ints
 * default to 0 and references to null, so an instance that is never filled has no background, font
 * or side bar.
 */
package com.dorlebex.hitfitpro.skin.layout;

import java.io.Serializable;
import java.util.List;

public class UserPreference implements Serializable {

    public BackgroundConfig background;
    /**
     * backgroundFlag sits beside background, but nothing here keeps the two in step, so setting
     * one leaves the other unchanged.
     */
    public String backgroundFlag;
    public List<String> color;
    public FontConfig font;
    public int iconStyle;
    public int id;
    public int layoutStyle;
    public List<SkinSideEntity> sideBar;

    public BackgroundConfig getBackground() {
        return background;
    }

    public String getBackgroundFlag() {
        return backgroundFlag;
    }

    public List<String> getColor() {
        return color;
    }

    public FontConfig getFont() {
        return font;
    }

    public int getIconStyle() {
        return iconStyle;
    }

    public int getId() {
        return id;
    }

    public int getLayoutStyle() {
        return layoutStyle;
    }

    public List<SkinSideEntity> getSideBar() {
        return sideBar;
    }

    public void setBackground(BackgroundConfig background) {
        this.background = background;
    }

    public void setBackgroundFlag(String backgroundFlag) {
        this.backgroundFlag = backgroundFlag;
    }

    public void setColor(List<String> color) {
        this.color = color;
    }

    public void setFont(FontConfig font) {
        this.font = font;
    }

    public void setIconStyle(int iconStyle) {
        this.iconStyle = iconStyle;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLayoutStyle(int layoutStyle) {
        this.layoutStyle = layoutStyle;
    }

    public void setSideBar(List<SkinSideEntity> sideBar) {
        this.sideBar = sideBar;
    }
}
