/*
 * Holds the current style id and theme config in memory and in preferences under KEY_STYLE and
 * KEY_STYLE_CONFIG_3, plus a stored list of DIY styles. initStyle reloads both values from
 * preferences, clears user colors and drawables in the skin library, applies a skin entity from
 * the config's local path when present, and then loads the default skin. getStyleId re-runs
 * initStyle whenever the in-memory id and the stored id differ. isDefaultThemeConfig checks
 * whether the saved config points at a template skin and wipes it when it does not.
 */
package app.skin;

import android.content.Context;
import android.util.Log;

import com.dorlebex.hitfitpro.guide.config.ThirdConfig;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.entity.StyleType;
import com.dorlebex.hitfitpro.main.skin.entity.DiyStyleEntity;
import com.dorlebex.hitfitpro.skin.AutoSkinConfig;
import com.dorlebex.hitfitpro.skin.ThemeConfig;
import com.dorlebex.hitfitpro.skin.layout.SkinEntity;

import app.util.FormatUtils;
import app.home.component.ColorDialogHelper;
import app.log.upload.LogHelper;
import app.util2.PrefsHelper;
import app.skin3.ThirdConfigManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import skin.support.SkinCompatManager;
import skin.support.content.res.SkinCompatUserThemeManager;

public class ThemeManager {
    public static ThemeManager instance;
    public int styleId = StyleType.DEFAULT.value();
    public ThemeConfig themeConfig;
    /**
     * Set to the application object in getInstance; every preference call uses it.
     */
    public static Context appContext;
    public SkinEntity skinEntity;

    public static ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
            appContext = HitFitApplication.getInstance();
        }
        return instance;
    }

    /**
     * Reads the stored JSON only while nothing is cached, and falls back to the preset for the
     * current styleId on missing or bad JSON. Later calls return the cached object until
     * saveThemeConfig or initStyle replaces it.
     */
    public ThemeConfig loadThemeConfig() {
        if (themeConfig == null) {
            String json = null;
            json = PrefsHelper.getString2(appContext, "KEY_STYLE_CONFIG_3", json);
            if (!FormatUtils.isBlank(json)) {
                try {
                    themeConfig = new Gson().fromJson(json, ThemeConfig.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (themeConfig == null) {
                themeConfig = ColorDialogHelper.getThemeConfig(styleId);
            }
            return themeConfig;
        }
        return themeConfig;
    }

    public SkinEntity getSkinEntity() {
        return skinEntity;
    }

    public void saveThemeConfig(ThemeConfig theme) {
        // Passing null, as isDefaultThemeConfig does, clears the cache and stores Gson's text for
        // null. The next load then parses to null and falls back to the preset.
        this.themeConfig = theme;
        PrefsHelper.putString2(appContext, "KEY_STYLE_CONFIG_3", new Gson().toJson(theme));
    }

    public List<DiyStyleEntity> getDiyStyles() {
        List<DiyStyleEntity> diyStyles = (List<DiyStyleEntity>) PrefsHelper.getObject(appContext, "KEY_STYLE_CONFIG_LIST");
        if (diyStyles == null) {
            diyStyles = new ArrayList<>();
        }
        return diyStyles;
    }

    /**
     * Records the current background colour and drawable with styleId and type 1, taking them from
     * the preset when nothing is saved.
     */
    public void saveDiyStyle(String imgPath) {
        if (themeConfig == null) {
            themeConfig = loadThemeConfig();
        }
        List<DiyStyleEntity> diyStyles = (List<DiyStyleEntity>) PrefsHelper.getObject(appContext, "KEY_STYLE_CONFIG_LIST");
        if (diyStyles == null) {
            diyStyles = new ArrayList<>();
        }
        DiyStyleEntity diyStyle = new DiyStyleEntity();
        diyStyle.setImg(imgPath);
        diyStyle.setBgColor(themeConfig.getThemeBgColor());
        diyStyle.setBgDrawable(themeConfig.getThemeBgPath());
        diyStyle.setType(1);
        diyStyle.setStyleId(styleId);
        diyStyles.add(0, diyStyle);// 从头添加
        PrefsHelper.putObject(appContext, "KEY_STYLE_CONFIG_LIST", diyStyles);
    }

    public void removeDiyStyle(DiyStyleEntity diyStyleEntity) {
        if (themeConfig == null) {
            themeConfig = loadThemeConfig();
        }
        List<DiyStyleEntity> styles = (List<DiyStyleEntity>) PrefsHelper.getObject(appContext, "KEY_STYLE_CONFIG_LIST");
        if (styles == null) {
            styles = new ArrayList<DiyStyleEntity>();
        }
        // Only the first match is removed. The break right after remove stops the for-each
        // iterator before it can throw ConcurrentModificationException.
        for (DiyStyleEntity style : styles) {
            try {
                // Two entries match by background colour, background drawable and type; two null
                // fields count as equal.
                if (Objects.equals(style.getBgColor(), diyStyleEntity.getBgColor()) && Objects.equals(style.getBgDrawable(), diyStyleEntity.getBgDrawable()) && style.getType() == diyStyleEntity.getType()) {
                    styles.remove(style);
                    break;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        PrefsHelper.putObject(appContext, "KEY_STYLE_CONFIG_LIST", styles);
    }

    /**
     * Example: in memory 2, stored 5, so initStyle runs and 5 is returned. A missing stored value
     * reads as 0.
     */
    public int getStyleId() {
        // 与已保存的值不一致时重新初始化
        if (styleId != PrefsHelper.getInt2(appContext, "KEY_STYLE", 0)) {
            initStyle(HitFitApplication.getInstance());
        }
        return styleId;
    }

    /**
     * Memory and preference are written together so the next getStyleId finds them equal and skips
     * the reload.
     */
    public void setStyleId(int styleId) {
        LogHelper.logLevel3("TAG", "setStyle: " + styleId);
        this.styleId = styleId;
        PrefsHelper.putInt2(appContext, "KEY_STYLE", styleId);

    }

    /**
     * Both color and drawable overrides are cleared first, so nothing from an earlier skin remains
     * when the saved entity is applied. The default skin is loaded at the end in every case, even
     * when no config is saved.
     */
    public void initStyle(Context context) {
        Log.d("TAG", "init UI Control: ");
        SkinCompatUserThemeManager.get().clearColors();
        SkinCompatUserThemeManager.get().clearDrawables();
        styleId = PrefsHelper.getInt2(context, "KEY_STYLE", 0);
        ThemeConfig config = null;
        String json = PrefsHelper.getString2(context, "KEY_STYLE_CONFIG_3", null);
        if (json != null) {
            try {
                config = new Gson().fromJson(json, ThemeConfig.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (config != null) {
                themeConfig = config;
                if (config.getLocalPath() != null) {
                    SkinStyleManager manager = new SkinStyleManager();
                    skinEntity = manager.loadSkinEntity(config.getLocalPath());
                    if (skinEntity != null) {
                        skinEntity.setId(-1);
                        SkinApplier.getInstance().apply(context, skinEntity);
                    }
                }
            }
        }

        SkinCompatManager.getInstance().loadSkin(StyleType.getNameByValue(StyleType.DEFAULT), 1);
    }

    /**
     * Returns false only when the saved local path contains the MD5 of some template theme; for
     * example, a path holding "abc123" with a template MD5 of abc123 gives false. No match wipes
     * the saved config and returns true. Blank or unparseable JSON, or an exception during the
     * lookup, return true without wiping.
     */
    public boolean isDefaultThemeConfig() {
        String json = PrefsHelper.getString2(appContext, "KEY_STYLE_CONFIG_3", null);
        if (FormatUtils.isBlank(json)) {
            return true;
        }
        ThemeConfig config = null;
        try {
            config = new Gson().fromJson(json, ThemeConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (config == null) {
                return true;
            }
            ThirdConfig thirdConfig = ThirdConfigManager.getInstance().loadThirdConfig(appContext);
            boolean skinInvalid = false;
            if (thirdConfig != null) {
                List<AutoSkinConfig> configs = thirdConfig.getThemeListConfig();
                if (configs != null) {
                    for (AutoSkinConfig themeConfig : configs) {
                        if (config.getLocalPath() != null && config.getLocalPath().contains(themeConfig.getZipMd5())) {
                            skinInvalid = true;
                        }
                    }
                }
            }
            if (skinInvalid) {
                return false;
            } else {
                saveThemeConfig(null);
                return true;
            }
        } catch (Exception exception) {

        }
        return true;
    }
}
