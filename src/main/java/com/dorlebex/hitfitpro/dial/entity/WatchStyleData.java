/*
 * Serializable data holder for one style entry: name, description, picture URL string, numeric ids
 * and an update count, plus two nested lists, module of WatchFaceCompData and list of
 * WatchFaceData. Accessors only read or assign, with no checks or copying.
 */
package com.dorlebex.hitfitpro.dial.entity;

import java.io.Serializable;
import java.util.List;

public class WatchStyleData implements Serializable {

    private String desc;
    private int id;
    private String name;
    private String pic_url;
    private int style_id;
    private int updateCount;
    private List<WatchFaceCompData> module;
    /**
     * Public, unlike the other fields, so callers can read or replace it directly as well as
     * through getList and setList.
     */
    public List<WatchFaceData> list;

    public String getDesc() {
        return desc;
    }

    public int getId() {
        return id;
    }

    public List<WatchFaceData> getList() {
        return list;
    }

    public List<WatchFaceCompData> getModule() {
        return module;
    }

    public String getName() {
        return name;
    }

    public String getPic_url() {
        return pic_url;
    }

    public int getStyle_id() {
        return style_id;
    }

    public int getUpdateCount() {
        return updateCount;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setList(List<WatchFaceData> list) {
        this.list = list;
    }

    /**
     * Stores the caller's list reference itself, so later edits to that list are visible through
     * getModule.
     */
    public void setModule(List<WatchFaceCompData> module) {
        this.module = module;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public void setStyle_id(int style_id) {
        this.style_id = style_id;
    }

    public void setUpdateCount(int updateCount) {
        this.updateCount = updateCount;
    }
}
