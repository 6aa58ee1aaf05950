/*
 * Serializable record for one module: an id, a delete status, creation and update times as longs,
 * a name, an sn number and a watchfaceStyleId. It only stores and returns values, and
 * WatchFaceCompData holds one as its moduleInfo.
 */
package com.dorlebex.hitfitpro.dial.entity;

import java.io.Serializable;

public class WatchFaceItemData implements Serializable {

    private int id;
    private int delStatus;
    private long createTime;
    private long updateTime;
    /**
     * Plain int that defaults to 0 until it is set; nothing here links it to another record.
     */
    private int watchfaceStyleId;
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

    public int getWatchfaceStyleId() {
        return watchfaceStyleId;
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

    public void setWatchfaceStyleId(int watchfaceStyleId) {
        this.watchfaceStyleId = watchfaceStyleId;
    }

    @Override
    public String toString() {
        // Labelled ModuleInfo, and this is the text WatchFaceCompData's toString embeds for
        // moduleInfo. Numbers print bare and the name appears in single quotes.
        return "ModuleInfo{" +
                "id=" + id +
                ", delStatus=" + delStatus +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", watchfaceStyleId=" + watchfaceStyleId +
                ", name='" + name + '\'' +
                ", sn=" + sn +
                '}';
    }
}
