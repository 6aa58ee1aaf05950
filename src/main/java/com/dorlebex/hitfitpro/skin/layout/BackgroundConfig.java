/*
 * Describes a background as a mode number plus an image string and a color string. The class
 * stores all three without choosing between them.
 */
package com.dorlebex.hitfitpro.skin.layout;

import java.io.Serializable;

public class BackgroundConfig implements Serializable {

    public int mode;
    public String image;
    public String color;

    public String getColor() {
        return color;
    }

    public String getImage() {
        return image;
    }

    public int getMode() {
        return mode;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public BackgroundConfig(){

    }

    /**
     * Sets all three fields in one call, while the no-argument form leaves mode at 0 and both
     * strings null.
     */
    public BackgroundConfig(int mode, String image, String color) {
        this.mode = mode;
        this.image = image;
        this.color = color;
    }
}
