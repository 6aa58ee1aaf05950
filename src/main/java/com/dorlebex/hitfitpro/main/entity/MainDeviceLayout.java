package com.dorlebex.hitfitpro.main.entity;

import com.dorlebex.http.utils.layout.entity.LayoutEntity;
import com.dorlebex.http.utils.layout.entity.WatchFacePic;

import java.util.List;

/**
 * The home layout of the bound watch's project as the server sent it (layout/get), kept as JSON
 * by ColorDialogHelper: the layouts and the watch face's base pictures.
 */
public class MainDeviceLayout {

    /**
     * Either field is null when the JSON lacks it. The field names are also the stored JSON keys,
     * so renaming one loses saved layouts.
     */
    private List<LayoutEntity> layouts;
    private WatchFacePic watchBasePic;

    public List<LayoutEntity> getLayouts() {
        return layouts;
    }

    public void setLayouts(List<LayoutEntity> layouts) {
        this.layouts = layouts;
    }

    public WatchFacePic getWatchBasePic() {
        return watchBasePic;
    }

    public void setWatchBasePic(WatchFacePic watchBasePic) {
        this.watchBasePic = watchBasePic;
    }
}
