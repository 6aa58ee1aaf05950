/*
 * Maps a function id to an image string and a mode number. BrandElement keeps a list of these, and
 * nothing here stops two entries from sharing one funcId.
 */
package com.dorlebex.hitfitpro.skin.layout;

import java.io.Serializable;

public class FuncEmptyImageEntity implements Serializable {


    public int funcId;
    public String image;
    public int mode;

    public int getFuncId() {
        return funcId;
    }

    public String getImage() {
        return image;
    }

    public int getMode() {
        return mode;
    }

    public void setFuncId(int funcId) {
        this.funcId = funcId;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
