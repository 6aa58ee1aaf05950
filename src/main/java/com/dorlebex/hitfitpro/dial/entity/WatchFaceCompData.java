/*
 * Groups one module record (WatchFaceItemData) with its list of detail entries
 * (WatchFaceCompListData), serializable, with plain accessors.
 */
package com.dorlebex.hitfitpro.dial.entity;

import java.io.Serializable;
import java.util.List;

public class WatchFaceCompData implements Serializable {

    private WatchFaceItemData moduleInfo;
    private List<WatchFaceCompListData> detailList;

    public List<WatchFaceCompListData> getDetailList() {
        return detailList;
    }

    public WatchFaceItemData getModuleInfo() {
        return moduleInfo;
    }

    public void setDetailList(List<WatchFaceCompListData> detailList) {
        this.detailList = detailList;
    }

    public void setModuleInfo(WatchFaceItemData moduleInfo) {
        this.moduleInfo = moduleInfo;
    }

    @Override
    public String toString() {
        // Labelled WatchModule. A list never set prints as null, and each entry prints through its
        // own toString.
        return "WatchModule{" +
                "moduleInfo=" + moduleInfo +
                ", detailList=" + detailList +
                '}';
    }
}
