/*
 * Top-level result of the main layout request: a list of LayoutEntity pages and one WatchFacePic.
 * GetMainDeviceLayout.getData2 produces it.
 */
package com.dorlebex.http.utils.layout.entity;

import java.io.Serializable;
import java.util.List;

public class LayoutEntityBase implements Serializable
{

    public List<LayoutEntity> layouts;
    /**
     * Parsed as a JSON object here, unlike the String field of the same name in LayoutEntity.
     */
    public WatchFacePic watchBasePic;

    public List<LayoutEntity> getLayouts()
    {
        return layouts;
    }

    public WatchFacePic getWatchBasePic()
    {
        return watchBasePic;
    }

    public void setLayouts(List<LayoutEntity> layouts)
    {
        this.layouts = layouts;
    }

    public void setWatchBasePic(WatchFacePic watchBasePic)
    {
        this.watchBasePic = watchBasePic;
    }


}
