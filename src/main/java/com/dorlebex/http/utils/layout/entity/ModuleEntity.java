/*
 * Describes one module inside a layout page: ids, a layout type, ordering and the ContentEntity
 * entries it contains. Gson fills it as an element of LayoutEntity.layout.
 */
package com.dorlebex.http.utils.layout.entity;

import java.io.Serializable;
import java.util.List;

public class ModuleEntity implements Serializable
{
    public int id;
    /**
     * Parsed from the JSON key layout1Id. Renaming this field changes the key Gson looks for.
     */
    public int layout1Id;
    public int layoutType;
    /**
     * Null when the JSON omits the module key. An empty JSON array gives an empty list.
     */
    public List<ContentEntity> module;
    public int sequence;

    public int getId()
    {
        return id;
    }

    public int getLayout1Id()
    {
        return layout1Id;
    }

    public int getLayoutType()
    {
        return layoutType;
    }

    public List<ContentEntity> getModule()
    {
        return module;
    }

    public int getSequence()
    {
        return sequence;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setLayout1Id(int layout1Id)
    {
        this.layout1Id = layout1Id;
    }

    public void setLayoutType(int layoutType)
    {
        this.layoutType = layoutType;
    }

    public void setModule(List<ContentEntity> module)
    {
        this.module = module;
    }

    public void setSequence(int sequence)
    {
        this.sequence = sequence;
    }


}
