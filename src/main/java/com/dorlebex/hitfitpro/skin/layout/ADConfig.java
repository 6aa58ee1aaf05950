/*
 * Describes one ad entry within a skin: an image string, a link string, a function id, a mode, an
 * in-use number and a showTop flag. It extends LocalSkinPath. The fields are public, so the
 * accessors and direct field access read and write the same state.
 */
package com.dorlebex.hitfitpro.skin.layout;

import skin.theme.LocalSkinPath;

import java.io.Serializable;

public class ADConfig extends LocalSkinPath implements Serializable {


    public int funcId;
    public String image;
    /**
     * inUse is an int, not a boolean, and this class does not say which values count as in use.
     */
    public int inUse;
    public String link;
    public int mode;
    public boolean showTop;

    public int getFuncId() {
        return funcId;
    }

    public String getImage() {
        return image;
    }

    public int getInUse() {
        return inUse;
    }

    public String getLink() {
        return link;
    }

    public int getMode() {
        return mode;
    }

    public boolean isShowTop() {
        return showTop;
    }

    public void setFuncId(int funcId) {
        this.funcId = funcId;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setInUse(int inUse) {
        this.inUse = inUse;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setShowTop(boolean showTop) {
        this.showTop = showTop;
    }
}
