/*
 * Root wrapper around the list of skin layouts. data is null until it is set, so a caller must
 * check it before iterating.
 */
package com.dorlebex.hitfitpro.skin.layout;

import java.io.Serializable;
import java.util.List;

public class AppSkinLayoutEntity implements Serializable {

    public List<SkinEntity> data;

    public List<SkinEntity> getData() {
        return data;
    }

    public void setData(List<SkinEntity> data) {
        this.data = data;
    }
}
