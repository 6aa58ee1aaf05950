/*
 * Holds skin-wide values: a main color, a background color, a map of named colors, font settings,
 * a theme name and a space number. Colors are kept as strings and are not parsed or checked here.
 */
package com.dorlebex.hitfitpro.skin.layout;

import java.io.Serializable;
import java.util.HashMap;

public class CommonConfig implements Serializable {

    public String mainColor;
    public String backgroundColor;
    /**
     * Declared as HashMap rather than Map, so setColors accepts only a HashMap or a subclass of
     * it. A lookup on a missing key returns null.
     */
    public HashMap<String,String> colors;
    public FontConfig font;//字体颜色 字号
    public String name;//主题名称
    public int space;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public HashMap<String, String> getColors() {
        return colors;
    }

    public FontConfig getFont() {
        return font;
    }

    public String getMainColor() {
        return mainColor;
    }

    public String getName() {
        return name;
    }

    public int getSpace() {
        return space;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setColors(HashMap<String, String> colors) {
        this.colors = colors;
    }

    public void setFont(FontConfig font) {
        this.font = font;
    }

    public void setMainColor(String mainColor) {
        this.mainColor = mainColor;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSpace(int space) {
        this.space = space;
    }
}
