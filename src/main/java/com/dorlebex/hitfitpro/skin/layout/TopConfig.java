/*
 * Describes a top section of a skin layout: a background, an id, an in-use number, a type number
 * and its per-function entries, all public with accessors. Like the middle and bottom sections it
 * extends LocalSkinPath, and SkinEntity holds a list of these.
 */
package com.dorlebex.hitfitpro.skin.layout;

import skin.theme.LocalSkinPath;

import java.io.Serializable;
import java.util.List;

public class TopConfig extends LocalSkinPath implements Serializable {


    public BackgroundConfig background;
    public int id;
    public int inUse;
    public List<FuncConfigEntity> list;
    public int type;

    public BackgroundConfig getBackground() {
        return background;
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

    public int getType() {
        return type;
    }

    public void setBackground(BackgroundConfig background) {
        this.background = background;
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

    public void setType(int type) {
        this.type = type;
    }
}
