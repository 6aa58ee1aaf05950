/*
 * One classify group in the catalogue: ids, a sort number, display texts, an update time and the
 * item briefs it lists. WatchFaceAllMessage.classifies holds these, and each one carries its own
 * WatchFaceItemMessage list in styleBriefs.
 */
package com.dorlebex.http.utils.ble.entity;

import java.io.Serializable;
import java.util.List;

public class WatchFaceClassMessage implements Serializable {
    private int classifyId;
    private int classifyType;
    private String content;
    private String description;
    /**
     * sn is stored as given; nothing here sorts groups by it or checks that it is unique.
     */
    private int sn;
    /**
     * Null until set, not an empty list, so code that loops over getStyleBriefs needs a null
     * check; setStyleBriefs stores the caller's list itself, so later edits to that list show
     * through.
     */
    private List<WatchFaceItemMessage> styleBriefs;
    private String tag;
    private String title;
    /**
     * updateTime is kept as text, not parsed into a time, so comparing two values compares them as
     * strings.
     */
    private String updateTime;

    public int getClassifyId() {
        return classifyId;
    }

    public int getClassifyType() {
        return classifyType;
    }

    public String getContent() {
        return content;
    }

    public String getDescription() {
        return description;
    }

    public int getSn() {
        return sn;
    }

    public List<WatchFaceItemMessage> getStyleBriefs() {
        return styleBriefs;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    public void setClassifyType(int classifyType) {
        this.classifyType = classifyType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public void setStyleBriefs(List<WatchFaceItemMessage> styleBriefs) {
        this.styleBriefs = styleBriefs;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
