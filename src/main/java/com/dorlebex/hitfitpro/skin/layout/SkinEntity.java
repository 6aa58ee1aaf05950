/*
 * Holds one complete skin: lists of top, middle and bottom sections, brand assets, global
 * settings, user preferences, the strings other and stylePreview, a local path and an id.
 * AppSkinLayoutEntity holds a list of these. The tree runs from that list through each section to
 * its FuncConfigEntity items and their icon, font and background configs, and the nested types
 * shown here also implement Serializable.
 */
package com.dorlebex.hitfitpro.skin.layout;

import java.io.Serializable;
import java.util.List;

public class SkinEntity implements Serializable {

    public int id;
    public String localPath;
    public List<BottomConfig> bottom;
    public BrandElement brandElement;
    public CommonConfig global;
    public List<MiddleConfig> middle;
    /**
     * other is a single String rather than a structured object, so whatever it holds is not parsed
     * in this class.
     */
    public String other;
    public UserPreference userPreference;
    public List<TopConfig> top;
    public String stylePreview;

    public List<BottomConfig> getBottom() {
        return bottom;
    }

    public BrandElement getBrandElement() {
        return brandElement;
    }

    public CommonConfig getGlobal() {
        return global;
    }

    public int getId() {
        return id;
    }

    public String getLocalPath() {
        return localPath;
    }

    public List<MiddleConfig> getMiddle() {
        return middle;
    }

    public String getOther() {
        return other;
    }

    public String getStylePreview() {
        return stylePreview;
    }

    public List<TopConfig> getTop() {
        return top;
    }

    public UserPreference getUserPreference() {
        return userPreference;
    }

    public void setBottom(List<BottomConfig> bottom) {
        this.bottom = bottom;
    }

    public void setBrandElement(BrandElement brandElement) {
        this.brandElement = brandElement;
    }

    public void setGlobal(CommonConfig global) {
        this.global = global;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setMiddle(List<MiddleConfig> middle) {
        this.middle = middle;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public void setStylePreview(String stylePreview) {
        this.stylePreview = stylePreview;
    }

    public void setTop(List<TopConfig> top) {
        this.top = top;
    }

    public void setUserPreference(UserPreference userPreference) {
        this.userPreference = userPreference;
    }
}
