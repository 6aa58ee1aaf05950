/*
 * Describes a bottom section of a skin layout: a background, an id, an in-use number, a list of
 * color strings and a list of per-function entries, all public with accessors. It has the same
 * outline as TopConfig and MiddleConfig, which also extend LocalSkinPath, but only this section
 * carries a color list.
 */
package com.dorlebex.hitfitpro.skin.layout;

import skin.theme.LocalSkinPath;

import java.io.Serializable;
import java.util.List;

public class BottomConfig extends LocalSkinPath implements Serializable {


    public BackgroundConfig background;
    public int id;
    public int inUse;
    public List<FuncConfigEntity> list;
    public List<String> color;

    public BackgroundConfig getBackground() {
        return background;
    }

    public List<String> getColor() {
        return color;
    }

    public int getId() {
        return id;
    }

    public int getInUse() {
        return inUse;
    }

    public List<FuncConfigEntity> getList() {
        return list;
    }

    public void setBackground(BackgroundConfig background) {
        this.background = background;
    }

    public void setColor(List<String> color) {
        this.color = color;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInUse(int inUse) {
        this.inUse = inUse;
    }

    public void setList(List<FuncConfigEntity> list) {
        this.list = list;
    }
}
