/*
 * Describes one layout page for a device: its id, its ordering, a list of ModuleEntity rows and
 * watch-face configuration kept as text. Gson fills it as an element of LayoutEntityBase.layouts.
 */
package com.dorlebex.http.utils.layout.entity;

import java.io.Serializable;
import java.util.List;

public class LayoutEntity implements Serializable
{
    //设备ID
    public int deviceId;
    //ID
    public int id;
    //布局内容，json对象数组
    public List<ModuleEntity> layout;
    //序号
    public int sequence;
    //表盘配置，json对象
    public String watchBasePic;


    public int getDeviceId()
    {
        return deviceId;
    }

    public int getId()
    {
        return id;
    }

    /**
     * Returns the list Gson built, or null when the JSON had no layout key. The getter does no
     * copying, so changes to the list are visible through this object.
     */
    public List<ModuleEntity> getLayout()
    {
        return layout;
    }

    public int getSequence()
    {
        return sequence;
    }

    /**
     * Returns the raw text form. LayoutEntityBase holds the parsed WatchFacePic form under the
     * same key name.
     */
    public String getWatchBasePic()
    {
        return watchBasePic;
    }

    public void setDeviceId(int deviceId)
    {
        this.deviceId = deviceId;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setLayout(List<ModuleEntity> layout)
    {
        this.layout = layout;
    }

    public void setSequence(int sequence)
    {
        this.sequence = sequence;
    }

    public void setWatchBasePic(String watchBasePic)
    {
        this.watchBasePic = watchBasePic;
    }


}
