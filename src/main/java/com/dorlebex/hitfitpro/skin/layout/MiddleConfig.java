/*
 * Describes a middle section of a skin layout: a background, an id, an iconType number, an
 * upperCase number and its per-function entries, all public with accessors. Unlike TopConfig and
 * BottomConfig, it has no inUse value.
 */
package com.dorlebex.hitfitpro.skin.layout;

import skin.theme.LocalSkinPath;

import java.io.Serializable;
import java.util.List;

public class MiddleConfig extends LocalSkinPath implements Serializable {


    public BackgroundConfig background;
    public int id;
    public int iconType;
    public List<FuncConfigEntity> list;
    /**
     * upperCase is stored as an int rather than a boolean, and it reads 0 when never set.
     */
    public int upperCase;

    public BackgroundConfig getBackground() {
        return background;
    }

    public int getIconType() {
        return iconType;
    }

    public int getId() {
        return id;
    }

    public List<FuncConfigEntity> getList() {
        return list;
    }

    public int getUpperCase() {
        return upperCase;
    }

    public void setBackground(BackgroundConfig background) {
        this.background = background;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setList(List<FuncConfigEntity> list) {
        this.list = list;
    }

    public void setUpperCase(int upperCase) {
        this.upperCase = upperCase;
    }

}
