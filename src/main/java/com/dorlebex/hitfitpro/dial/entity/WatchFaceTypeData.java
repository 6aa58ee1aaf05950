/*
 * Plain serializable data holder for one category record: identifier, text, counter, status and
 * timestamp fields, plus a list of WatchStyleData entries. Every accessor only reads or assigns
 * its field, with no checks, defaults or copying, so a field stays null or zero until it is set.
 * Java serialization also writes the listHot list and its elements, so WatchStyleData and
 * everything it references must be serializable for that to succeed.
 */
package com.dorlebex.hitfitpro.dial.entity;

import java.io.Serializable;
import java.util.List;

public class WatchFaceTypeData implements Serializable {

    /**
     * Capitalised field name; getId and setId are its only accessors.
     */
    private String Id;
    private int sn;
    private String title;
    private String desc;
    private String bluetoothId;
    private int updateCount;
    private int styleType;
    private String typeId;
    private String createTime;
    private String updateTime;
    private String delStatus;

    public String getBluetoothId() {
        return bluetoothId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDelStatus() {
        return delStatus;
    }

    public String getDesc() {
        return desc;
    }

    public String getId() {
        return Id;
    }

    public List<WatchStyleData> getListHot() {
        return listHot;
    }

    private List<WatchStyleData> listHot;

    public int getSn() {
        return sn;
    }

    public int getStyleType() {
        return styleType;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeId() {
        return typeId;
    }

    public int getUpdateCount() {
        return updateCount;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setBluetoothId(String bluetoothId) {
        this.bluetoothId = bluetoothId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDelStatus(String delStatus) {
        this.delStatus = delStatus;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(String id) {
        Id = id;
    }

    /**
     * Keeps a reference to the caller's list, not a copy, so later changes to that list show
     * through getListHot.
     */
    public void setListHot(List<WatchStyleData> listHot) {
        this.listHot = listHot;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setUpdateCount(int updateCount) {
        this.updateCount = updateCount;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
