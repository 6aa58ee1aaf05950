/*
 * Serializable container grouping an OtherSettingBean, a contact email, Google and Facebook
 * sign-in flags, watch and theme lists, a side bar entry and a start-page gif flag. The
 * no-argument constructor leaves every field at its default of null or false. The two-argument
 * constructor sets only the two sign-in flags. hasThird reads just those two flags, so its result
 * does not depend on any other field.
 */
package com.dorlebex.hitfitpro.guide.config;

import com.dorlebex.hitfitpro.skin.AutoSkinConfig;
import com.dorlebex.http.utils.ble.entity.SideBarBean;
import com.dorlebex.http.utils.ble.entity.WatchConfig;

import java.io.Serializable;
import java.util.List;

public class ThirdConfig implements Serializable {

    /**
     * Null until setOther is called, so callers of getOther must handle null.
     */
    private OtherSettingBean other;
    private String email;

    private boolean hasGoogle;

    private boolean hasFacebook;

    /**
     * This list and themeListConfig are public and also reachable through getters and setters.
     * Both getters return the stored list itself, not a copy.
     */
    public List<WatchConfig> config;

    public List<AutoSkinConfig> themeListConfig;

    private SideBarBean sideBar;


    /**
     * 是否是gif
     */
    private boolean startPageIsGif;

    public ThirdConfig() {

    }

    public List<WatchConfig> getConfig() {
        return config;
    }

    public String getEmail() {
        return email;
    }

    public OtherSettingBean getOther() {
        return other;
    }


    public SideBarBean getSideBar() {
        return sideBar;
    }


    public List<AutoSkinConfig> getThemeListConfig() {
        return themeListConfig;
    }

    /**
     * True when Google or Facebook is enabled. Either one alone gives true, and the separate
     * isHas getters tell which.
     */
    public boolean hasThird() {
        return hasFacebook || hasGoogle;
    }

    public boolean isHasFacebook() {
        return hasFacebook;
    }

    public boolean isHasGoogle() {
        return hasGoogle;
    }

    /**
     * False unless setStartPageIsGif is called, because neither constructor assigns it.
     */
    public boolean isStartPageIsGif() {
        return startPageIsGif;
    }

    public void setConfig(List<WatchConfig> config) {
        this.config = config;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setHasFacebook(boolean hasFacebook) {
        this.hasFacebook = hasFacebook;
    }

    public void setHasGoogle(boolean hasGoogle) {
        this.hasGoogle = hasGoogle;
    }


    public void setOther(OtherSettingBean other) {
        this.other = other;
    }

    public void setSideBar(SideBarBean sideBar) {
        this.sideBar = sideBar;
    }

    public void setStartPageIsGif(boolean startPageIsGif) {
        this.startPageIsGif = startPageIsGif;
    }

    public void setThemeListConfig(List<AutoSkinConfig> themeListConfig) {
        this.themeListConfig = themeListConfig;
    }


    /**
     * Leaves other, email, the lists and sideBar null.
     */
    public ThirdConfig(boolean hasGoogle, boolean hasFacebook) {
        this.hasGoogle = hasGoogle;
        this.hasFacebook = hasFacebook;
    }

}
