/*
 * Describes an icon or image as a mode number, an image string, a background color string, a list
 * of key strings and a list of color strings. The key and color lists are independent, and this
 * class does not keep their lengths equal.
 */
package com.dorlebex.hitfitpro.skin.layout;

import java.io.Serializable;
import java.util.List;

public class IconConfig implements Serializable {

    public String backgroundColor;
    public int mode;
    public List<String> key;
    public String image;
    public List<String> color;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public List<String> getColor() {
        return color;
    }

    public String getImage() {
        return image;
    }

    public List<String> getKey() {
        return key;
    }

    public int getMode() {
        return mode;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setColor(List<String> color) {
        this.color = color;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setKey(List<String> key) {
        this.key = key;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
