/*
 * Holds one theme record: a built-in flag, a list of integer project ids, a skin zip string with
 * its MD5 string, an sn number, and theme id and type numbers. Values are only stored and
 * returned, and nothing is checked or derived. Unset ints read 0, the boolean reads false and
 * references read null.
 */
package com.dorlebex.hitfitpro.skin;

import java.io.Serializable;
import java.util.List;

//接口请求返回的主题数据
public class AutoSkinConfig implements Serializable {

    private boolean builtIn;//是否内置
    private List<Integer> projectList;//内置机型
    private String skinZip;//皮肤包zip
    private String zipMd5;//皮肤包zip md5
    /**
     * sn is public while the other fields are private, so it can be written directly or through
     * setSn, and both change the same value.
     */
    public int sn;
    private int themeId;//自定义主题id
    private int themeType;//自定义主题类型

    public List<Integer> getProjectList() {
        return projectList;
    }


    public String getSkinZip() {
        return skinZip;
    }

    public int getSn() {
        return sn;
    }

    public int getThemeId() {
        return themeId;
    }

    public int getThemeType() {
        return themeType;
    }

    public String getZipMd5() {
        return zipMd5;
    }

    public boolean isBuiltIn() {
        return builtIn;
    }

    public void setBuiltIn(boolean builtIn) {
        this.builtIn = builtIn;
    }

    /**
     * Stores the caller's list reference without copying, so later edits to that list show through
     * getProjectList.
     */
    public void setProjectList(List<Integer> projectList) {
        this.projectList = projectList;
    }

    public void setSkinZip(String skinZip) {
        this.skinZip = skinZip;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public void setThemeType(int themeType) {
        this.themeType = themeType;
    }

    public void setZipMd5(String zipMd5) {
        this.zipMd5 = zipMd5;
    }
}
