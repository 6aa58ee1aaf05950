/*
 * Holds the ranking object that DialRankEntity.getData2 builds. It has a baseUrl string and two
 * lists, vip and free, whose entries each pair a num with a DialStyleEntity. Gson fills every
 * field by its key name.
 */
package com.dorlebex.http.utils.dial.entity;

import java.io.Serializable;
import java.util.List;

public class DialRankItemEntity implements Serializable {

    public String baseUrl;
    public List<DataItem> vip;
    public List<DataItem> free;

    public String getBaseUrl() {
        return baseUrl;
    }

    public List<DataItem> getFree() {
        return free;
    }

    public List<DataItem> getVip() {
        return vip;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setFree(List<DataItem> free) {
        this.free = free;
    }

    public void setVip(List<DataItem> vip) {
        this.vip = vip;
    }

    /**
     * Non-static inner class, so Java serialization of an entry also writes the enclosing
     * DialRankItemEntity; both types are Serializable, so serialization succeeds.
     */
    public class DataItem implements Serializable {
        public int num;
        public DialStyleEntity style;

        public int getNum() {
            return num;
        }

        public DialStyleEntity getStyle() {
            return style;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setStyle(DialStyleEntity style) {
            this.style = style;
        }
    }
}
