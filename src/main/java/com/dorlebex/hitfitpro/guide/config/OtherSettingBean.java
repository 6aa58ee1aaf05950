/*
 * Holds serializable setup defaults behind getter and setter pairs. Three getters substitute
 * fallbacks when their field is unset: a height of 0 gives 170, a weight of 0 gives 70, and a
 * birth of 0 gives a fixed constant. The other getters return fields exactly as stored, so null
 * strings or a null list pass straight through to callers.
 */
package com.dorlebex.hitfitpro.guide.config;

import java.io.Serializable;
import java.util.List;

public class OtherSettingBean implements Serializable {

    //watchFace source
    private int watchfaceSrc;

    //default height
    public float height;

    //default weight
    public float weight;

    //默认公英制
    public int metric;

    //默认语言
    public int defaultLang;
    /**
     * Starts at 0, which getBirth treats as unset, so a caller can never read back a stored 0 and
     * gets the constant instead.
     */
    public long birth = 0;
    private String resource;
    private String privacy;
    private String faq;
    /**
     * Public, and getSupportLangs returns this same list reference, so changes made through either
     * route are seen by both.
     */
    public List<Integer> supportLangs;

    public long getBirth() {
        return birth == 0 ? 946656000000L : birth;
    }

    public int getDefaultLang() {
        return defaultLang;
    }

    public String getFaq() {
        return faq;
    }

    public float getHeight() {
        // Only an exact 0 falls back: 0f gives 170, while a negative or tiny nonzero value is
        // returned unchanged.
        return height == 0 ? 170 : height;
    }

    public int getMetric() {
        return metric;
    }

    public String getPrivacy() {
        return privacy;
    }

    public String getResource() {
        return resource;
    }

    public List<Integer> getSupportLangs() {
        return supportLangs;
    }

    public int getWatchfaceSrc() {
        return watchfaceSrc;
    }

    public float getWeight() {
        // Same zero test as getHeight: setWeight(0) later still reads back as 70.
        return weight == 0 ? 70 : weight;
    }

    public void setBirth(long birth) {
        this.birth = birth;
    }

    public void setDefaultLang(int defaultLang) {
        this.defaultLang = defaultLang;
    }

    public void setFaq(String faq) {
        this.faq = faq;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setMetric(int metric) {
        this.metric = metric;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setSupportLangs(List<Integer> supportLangs) {
        this.supportLangs = supportLangs;
    }

    public void setWatchfaceSrc(int watchfaceSrc) {
        this.watchfaceSrc = watchfaceSrc;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }
}
