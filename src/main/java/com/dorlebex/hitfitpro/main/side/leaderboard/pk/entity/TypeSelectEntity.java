package com.dorlebex.hitfitpro.main.side.leaderboard.pk.entity;

import java.io.Serializable;

/**
 * One choice of the ranking's type (steps, distance, calories): its name and icon (a drawable for
 * type 0, an address for type 1), the data type it ranks, and whether it is the one shown.
 */
public class TypeSelectEntity implements Serializable {

    public String name;
    /**
     * Marks the row shown as chosen in the grid.
     */
    public boolean select;
    /**
     * Returned to the caller as the "position" extra.
     */
    public int dataType;
    /**
     * 0 takes the icon from drawable, 1 takes it from url.
     */
    public int type;
    public int drawable;
    /**
     * Set only through the field or from JSON, since there is no setter.
     */
    public String url;

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public int getDataType() {
        return dataType;
    }

    public int getType() {
        return type;
    }

    public int getDrawable() {
        return drawable;
    }

    public String getUrl() {
        return url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }
}
