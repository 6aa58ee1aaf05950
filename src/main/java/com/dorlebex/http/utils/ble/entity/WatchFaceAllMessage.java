/*
 * Groups a watch-face catalogue payload: a base URL, a list of classify groups that each carry
 * their item briefs, a list of tag briefs, a diy type and a base picture.
 * WatchFaceDataWebMessage.getData2 parses text into this type, and WatchFaceDataMessage wraps one.
 */
package com.dorlebex.http.utils.ble.entity;

import com.dorlebex.http.utils.layout.entity.WatchFacePic;

import java.io.Serializable;
import java.util.List;

public class WatchFaceAllMessage implements Serializable {
    /**
     * Gson fills private fields by reflection, not through the setters, so getData2 in
     * WatchFaceDataWebMessage still sets these.
     */
    private String baseUrl;
    private List<WatchFaceClassMessage> classifies;

    public int diyType;
    private List<WatchTagMessage> tagBriefs;
    public WatchFacePic watchBasePic;

    public String getBaseUrl() {
        return baseUrl;
    }

    public List<WatchFaceClassMessage> getClassifies() {
        return classifies;
    }

    public int getDiyType() {
        return diyType;
    }

    public List<WatchTagMessage> getTagBriefs() {
        return tagBriefs;
    }

    public WatchFacePic getWatchBasePic() {
        return watchBasePic;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setClassifies(List<WatchFaceClassMessage> classifies) {
        this.classifies = classifies;
    }

    public void setDiyType(int diyType) {
        this.diyType = diyType;
    }

    public void setTagBriefs(List<WatchTagMessage> tagBriefs) {
        this.tagBriefs = tagBriefs;
    }

    public void setWatchBasePic(WatchFacePic watchBasePic) {
        this.watchBasePic = watchBasePic;
    }
}
