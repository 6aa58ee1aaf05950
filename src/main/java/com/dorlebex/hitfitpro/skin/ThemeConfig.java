/*
 * Describes an app-side theme with strings for id, paths, name, colors and image, plus an integer
 * list of home component background colors. Flags cover auto mode, the background drawable, the
 * background color and another theme. Values are only stored and returned; nothing here parses the
 * color strings or checks that the paths exist.
 */
package com.dorlebex.hitfitpro.skin;

import java.io.Serializable;
import java.util.List;

//app自定义主题数据
public class ThemeConfig implements Serializable
{

    private String themeId;
    private String themePath;
    private String themeName;
    private String themeBgColor;
    private String themeBgPath;
    private String themeTextColor;
    private String themeImage;
    /**
     * The public field shares its name with the isAuto() getter, and setAuto(boolean) writes this
     * same field, so direct writes and setter writes are the same thing.
     */
    public boolean isAuto;
    public String localPath;
    public boolean noBgDrawable;//是否不需要设置背景selector
    private List<Integer> homeComponentBgColor;
    /**
     * otherThemeId is an int while themeId is a String, and otherThemeId stays 0 when never set;
     * setting otherTheme to false does not clear it.
     */
    private int  otherThemeId;
    private boolean otherTheme;
    /**
     * hasBgDrawable and noBgDrawable are separate fields with nothing in this class linking them,
     * so both can be true or both false at the same time.
     */
    private boolean hasBgDrawable;
    private boolean hasBgColor;

    public List<Integer> getHomeComponentBgColor() {
        return homeComponentBgColor;
    }

    public String getLocalPath() {
        return localPath;
    }

    public int getOtherThemeId() {
        return otherThemeId;
    }

    public String getThemeBgColor()
    {
        return themeBgColor;
    }
    public String getThemeBgPath()
    {
        return themeBgPath;
    }
    public String getThemeId()
    {
        return themeId;
    }
    public String getThemeImage()
    {
        return themeImage;
    }
    public String getThemeName()
    {
        return themeName;
    }
    public String getThemePath()
    {
        return themePath;
    }
    public String getThemeTextColor()
    {
        return themeTextColor;
    }
    public void setAuto(boolean isAuto) {
        this.isAuto = isAuto;
    }

    public boolean isAuto() {
        return isAuto;
    }

    public boolean isHasBgColor() {
        return hasBgColor;
    }

    public boolean isHasBgDrawable() {
        return hasBgDrawable;
    }

    public boolean isNoBgDrawable() {
        return noBgDrawable;
    }

    public boolean isOtherTheme() {
        return otherTheme;
    }

    public void setHasBgColor(boolean hasBgColor) {
        this.hasBgColor = hasBgColor;
    }

    public void setHasBgDrawable(boolean hasBgDrawable) {
        this.hasBgDrawable = hasBgDrawable;
    }

    /**
     * Keeps the given list reference itself, so a caller that edits that list later changes this
     * theme's colors too.
     */
    public void setHomeComponentBgColor(List<Integer> homeComponentBgColor) {
        this.homeComponentBgColor = homeComponentBgColor;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setNoBgDrawable(boolean noBgDrawable) {
        this.noBgDrawable = noBgDrawable;
    }

    public void setOtherTheme(boolean otherTheme) {
        this.otherTheme = otherTheme;
    }

    public void setOtherThemeId(int otherThemeId) {
        this.otherThemeId = otherThemeId;
    }

    public void setThemeBgColor(String themeBgColor)
    {
        this.themeBgColor = themeBgColor;
    }
    public void setThemeBgPath(String themeBgPath)
    {
        this.themeBgPath = themeBgPath;
    }
    public void setThemeId(String themeId)
    {
        this.themeId = themeId;
    }
    public void setThemeImage(String themeImage)
    {
        this.themeImage = themeImage;
    }
    public void setThemeName(String themeName)
    {
        this.themeName = themeName;
    }
    public void setThemePath(String themePath)
    {
        this.themePath = themePath;
    }
    public void setThemeTextColor(String themeTextColor)
    {
        this.themeTextColor = themeTextColor;
    }

    /**
     * Leaves every reference null, every flag false and otherThemeId 0, giving an empty instance
     * to fill through setters.
     */
    public ThemeConfig(){

    }


    /**
     * Fills only six core fields; themeBgPath, themeImage and localPath stay null, every flag
     * stays false and otherThemeId stays 0 until their setters run.
     */
    public ThemeConfig(String themeId, String themePath, String themeName, String themeBgColor, String themeTextColor, List<Integer> homeComponentBgColor) {
        this.themeId = themeId;
        this.themePath = themePath;
        this.themeName = themeName;
        this.themeBgColor = themeBgColor;
        this.themeTextColor = themeTextColor;
        this.homeComponentBgColor = homeComponentBgColor;
    }
}
