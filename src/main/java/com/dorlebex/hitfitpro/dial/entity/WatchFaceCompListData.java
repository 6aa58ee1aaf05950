/*
 * Serializable record for one detail entry: int identifiers, a delete status, creation and update
 * times held as longs, a name and an sn number. It only stores and returns values.
 */
package com.dorlebex.hitfitpro.dial.entity;

import java.io.Serializable;

public class WatchFaceCompListData implements Serializable {

    private int id;
    private int delStatus;
    private long createTime;
    private long updateTime;
    /**
     * Kept as a plain int that defaults to 0 when never set. Nothing in this class checks it
     * against any module's id.
     */
    private int watchfaceStyleModuleId;
    private String name;
    private int sn;

    public long getCreateTime() {
        return createTime;
    }

    public int getDelStatus() {
        return delStatus;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSn() {
        return sn;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getWatchfaceStyleModuleId() {
        return watchfaceStyleModuleId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDelStatus(int delStatus) {
        this.delStatus = delStatus;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setWatchfaceStyleModuleId(int watchfaceStyleModuleId) {
        this.watchfaceStyleModuleId = watchfaceStyleModuleId;
    }

    @Override
    public String toString() {
        // Labelled DetailListInfo and prints every field. The name is wrapped in single quotes, so
        // leading or trailing spaces in it stay visible.
        return "DetailListInfo{" +
                "id=" + id +
                ", delStatus=" + delStatus +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", watchfaceStyleModuleId=" + watchfaceStyleModuleId +
                ", name='" + name + '\'' +
                ", sn=" + sn +
                '}';
    }
}
