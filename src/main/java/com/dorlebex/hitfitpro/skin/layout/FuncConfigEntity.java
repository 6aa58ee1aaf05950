/*
 * Describes how one function entry is drawn, keyed by funcId. It holds lists of icons, images,
 * fonts and color strings, along with a background, a tint color, a local path and a disShaw flag.
 * Each list is stored and returned by reference, so a caller that edits a returned list changes
 * this entry.
 */
package com.dorlebex.hitfitpro.skin.layout;

import java.io.Serializable;
import java.util.List;

public class FuncConfigEntity implements Serializable {

    public List<IconConfig> icon;
    public List<String> color;
    public List<IconConfig> image;
    public List<FontConfig> font;
    public int funcId;
    public BackgroundConfig background;
    public String tintColor;
    /**
     * TopConfig, MiddleConfig and BottomConfig hold lists of this type and extend LocalSkinPath.
     * This class does not extend it and keeps its own localPath string.
     */
    public String localPath;
    public boolean disShaw;

    public BackgroundConfig getBackground() {
        return background;
    }

    public List<String> getColor() {
        return color;
    }

    public List<FontConfig> getFont() {
        return font;
    }

    public int getFuncId() {
        return funcId;
    }

    public List<IconConfig> getIcon() {
        return icon;
    }

    public List<IconConfig> getImage() {
        return image;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getTintColor() {
        return tintColor;
    }


    public boolean isDisShaw() {
        return disShaw;
    }

    public void setBackground(BackgroundConfig background) {
        this.background = background;
    }

    public void setColor(List<String> color) {
        this.color = color;
    }

    public void setDisShaw(boolean disShaw) {
        this.disShaw = disShaw;
    }

    public void setFont(List<FontConfig> font) {
        this.font = font;
    }

    public void setFuncId(int funcId) {
        this.funcId = funcId;
    }

    public void setIcon(List<IconConfig> icon) {
        this.icon = icon;
    }

    public void setImage(List<IconConfig> image) {
        this.image = image;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setTintColor(String tintColor) {
        this.tintColor = tintColor;
    }
}
