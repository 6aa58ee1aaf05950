/*
 * Serializable description of one selectable style: image and name strings, index and sort
 * numbers, a custom flag with its id, an auto flag and a local path. The fields are public and
 * also exposed by getters and setters. The constructors fill progressively longer leading runs of
 * the same field order, so a caller picks the shortest overload that covers what it knows. Nothing
 * validates or links the values.
 */
package com.dorlebex.hitfitpro.main.skin.entity;

import java.io.Serializable;

public class SetStyleEntity implements Serializable {
    public String img;
    public String name;
    public int index;
    public int sort;
    public boolean isCustom;
    public int customId;
    public boolean isAuto;
    public String localPath;

    public int getCustomId() {
        return customId;
    }

    public String getImg() {
        return img;
    }

    public int getIndex() {
        return index;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getName() {
        return name;
    }

    public int getSort() {
        return sort;
    }

    /**
     * The setters drop the "is" prefix, so setAuto and setCustom write isAuto and isCustom.
     */
    public boolean isAuto() {
        return isAuto;
    }

    public boolean isCustom() {
        return isCustom;
    }

    public void setAuto(boolean auto) {
        isAuto = auto;
    }

    public void setCustom(boolean custom) {
        isCustom = custom;
    }

    public void setCustomId(int customId) {
        this.customId = customId;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * Leaves every field at its Java default: null strings, zero numbers and false flags.
     */
    public SetStyleEntity() {
    }



    public SetStyleEntity(String img, String name) {
        this.img = img;
        this.name = name;
    }

    public SetStyleEntity(String img, String name, int index) {
        this.img = img;
        this.name = name;
        this.index = index;
    }

    public SetStyleEntity(String img, String name, int index, int sort) {
        this.img = img;
        this.name = name;
        this.index = index;
        this.sort = sort;
    }

    public SetStyleEntity(String img, String name, int index, int sort, boolean isCustom) {
        this.img = img;
        this.name = name;
        this.index = index;
        this.sort = sort;
        this.isCustom = isCustom;
    }

    /**
     * Even the longest overload leaves isAuto false and localPath null; those two are set only
     * through their setters or directly.
     */
    public SetStyleEntity(String img, String name, int index, int sort, boolean isCustom, int customId) {
        this.img = img;
        this.name = name;
        this.index = index;
        this.sort = sort;
        this.isCustom = isCustom;
        this.customId = customId;
    }
}
