/*
 * Describes one content entry of a layout module: ids, ordering, type codes and a resource string.
 * The resource string holds nested JSON, which getLayoutReSource parses on demand into a
 * LayoutHolder. ModuleEntity keeps a list of these entries.
 */
package com.dorlebex.http.utils.layout.entity;

import com.google.gson.Gson;

import app.layout.extra.LayoutHolder;

import java.io.Serializable;

public class ContentEntity implements Serializable
{
    public int dataType;
    public int id;
    public int layout2Id;
    public int moduleType;
    /**
     * Stored as raw JSON text. It is decoded only when getLayoutReSource is called, so a malformed
     * value shows up then and not when the entry itself is parsed.
     */
    public String resource;
    public int sequence;
    public int showType;

    public int getDataType()
    {
        return dataType;
    }

    public int getId()
    {
        return id;
    }

    public int getLayout2Id()
    {
        return layout2Id;
    }

    public int getModuleType()
    {
        return moduleType;
    }

    public String getResource()
    {
        return resource;
    }

    public int getSequence()
    {
        return sequence;
    }

    public int getShowType()
    {
        return showType;
    }

    public void setDataType(int dataType)
    {
        this.dataType = dataType;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setLayout2Id(int layout2Id)
    {
        this.layout2Id = layout2Id;
    }

    public void setModuleType(int moduleType)
    {
        this.moduleType = moduleType;
    }

    public void setResource(String resource)
    {
        this.resource = resource;
    }

    public void setSequence(int sequence)
    {
        this.sequence = sequence;
    }

    public void setShowType(int showType)
    {
        this.showType = showType;
    }

    /**
     * Parses the resource string again on every call, so each call returns a new LayoutHolder.
     * Both a null resource and any exception thrown during parsing give null. The exception case
     * also prints a stack trace, so callers have to check for null.
     */
    public LayoutHolder getLayoutReSource() {
        try {
            // Checked first so that an absent resource returns null without going through Gson.
            if (resource != null)
                return new Gson().fromJson(resource, LayoutHolder.class);
            else
                return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
