/*
 * Carries a tag record as mutable state with getters and setters and no logic; three of its four
 * fields are also public.
 */
package com.dorlebex.http.utils.ble.entity;

import java.io.Serializable;
import java.util.List;

public class WatchTagMessage implements Serializable {
    public int tagLibId;
    private String tagName;
    public int tagType;
    /**
     * Stays null until set; the getter and setter pass the list reference itself, so a caller that
     * edits the returned list edits this object's list.
     */
    public List<Integer> classifyId;

    public List<Integer> getClassifyId() {
        return classifyId;
    }

    public int getTagLibId() {
        return tagLibId;
    }

    public String getTagName() {
        return tagName;
    }

    public int getTagType() {
        return tagType;
    }

    public void setClassifyId(List<Integer> classifyId) {
        this.classifyId = classifyId;
    }

    public void setTagLibId(int tagLibId) {
        this.tagLibId = tagLibId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }
}
