/*
 * Groups the brand assets of a skin. These are femaleHead and maleHead icons, a sync animation, a
 * loading gif with a separate flag string, a list of ad entries, a list of per-function
 * empty-state images and a headStyle number. Each asset is an IconConfig, ADConfig or
 * FuncEmptyImageEntity reference and stays null until set.
 */
package com.dorlebex.hitfitpro.skin.layout;

import java.io.Serializable;
import java.util.List;

public class BrandElement implements Serializable {

    public IconConfig femaleHead;
    public IconConfig maleHead;
    public IconConfig syncAnimation;
    /**
     * The field is spelled Ad while its accessors are getAd and setAd. setAd assigns without this
     * because its parameter ad differs from the field only in case, and Java treats the two as
     * different names.
     */
    public List<ADConfig> Ad;
    /**
     * Each entry carries its own funcId, and nothing here stops two entries from sharing one.
     */
    public List<FuncEmptyImageEntity> emptyImage;
    public int headStyle;
    public IconConfig loadingGif;
    public String loadingGifFlag;

    public List<ADConfig> getAd() {
        return Ad;
    }

    public List<FuncEmptyImageEntity> getEmptyImage() {
        return emptyImage;
    }

    public IconConfig getFemaleHead() {
        return femaleHead;
    }

    public int getHeadStyle() {
        return headStyle;
    }

    public IconConfig getLoadingGif() {
        return loadingGif;
    }

    public String getLoadingGifFlag() {
        return loadingGifFlag;
    }

    public IconConfig getMaleHead() {
        return maleHead;
    }

    public IconConfig getSyncAnimation() {
        return syncAnimation;
    }

    public void setAd(List<ADConfig> ad) {
        Ad = ad;
    }

    public void setEmptyImage(List<FuncEmptyImageEntity> emptyImage) {
        this.emptyImage = emptyImage;
    }

    public void setFemaleHead(IconConfig femaleHead) {
        this.femaleHead = femaleHead;
    }

    public void setHeadStyle(int headStyle) {
        this.headStyle = headStyle;
    }

    public void setLoadingGif(IconConfig loadingGif) {
        this.loadingGif = loadingGif;
    }

    public void setLoadingGifFlag(String loadingGifFlag) {
        this.loadingGifFlag = loadingGifFlag;
    }

    public void setMaleHead(IconConfig maleHead) {
        this.maleHead = maleHead;
    }

    public void setSyncAnimation(IconConfig syncAnimation) {
        this.syncAnimation = syncAnimation;
    }
}
