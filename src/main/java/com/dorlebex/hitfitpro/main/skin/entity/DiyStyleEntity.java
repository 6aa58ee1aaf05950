/*
 * Serializable data holder for one style choice: an integer style id, an image string, an integer
 * type code, and background colour and drawable-name strings. Each value can be reached through
 * its public field or through a plain getter and setter pair, and no method checks or converts any
 * value.
 */
package com.dorlebex.hitfitpro.main.skin.entity;

import java.io.Serializable;

public class DiyStyleEntity implements Serializable {
    public int styleId;
    public String img;
    public int type;
    public String bgColor;
    //图片名称
    public String bgDrawable;

    public String getBgColor() {
        return bgColor;
    }

    public String getBgDrawable() {
        return bgDrawable;
    }

    public String getImg() {
        return img;
    }

    public int getStyleId() {
        return styleId;
    }

    public int getType() {
        return type;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setBgDrawable(String bgDrawable) {
        this.bgDrawable = bgDrawable;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public DiyStyleEntity() {
    }

    /**
     * Sets only the id and image; type stays 0 and both background strings stay null until their
     * setters run.
     */
    public DiyStyleEntity(int styleId, String img) {
        this.styleId = styleId;
        this.img = img;
    }

}
