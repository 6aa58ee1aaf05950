/*
 * Chooses and applies the app's UI style from downloaded theme packages. loadStyleList builds the
 * ordered list of available style entities from the third-party theme config, following the bound
 * watch's skin list when there is one. getFirstStyleId and refreshFirstStyleId store that list
 * under the style_list preference and return the first entry's custom id, and refreshFirstStyleId
 * also posts applyUiStyle to the main thread. applyUiStyle repairs or replaces the saved
 * ThemeConfig, while applyCustomStyle and applyStyleEntity write the chosen entity into it and
 * re-initialise the style through ThemeManager.
 */
package app.skin;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dorlebex.hitfitpro.guide.config.ThirdConfig;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.skin.entity.SetStyleEntity;
import com.dorlebex.hitfitpro.skin.AutoSkinConfig;
import com.dorlebex.hitfitpro.skin.ThemeConfig;
import com.dorlebex.hitfitpro.skin.layout.SkinEntity;

import app.util.FormatUtils;
import app.util.TimeUtils;
import app.log.upload.LogHelper;
import app.util2.PrefsHelper;
import app.device.info.BleInfoManager;
import ble.watch.controller.BleController;
import devicesettings.DeviceSettingsManager;
import app.skin3.ThirdConfigManager;
import skin.theme.SkinManager;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class SkinStyleManager {

    /**
     * Reconciles the saved theme with the given style list, then applies a style. When posted by
     * postApplyStyle it runs on the main thread. The list must be non-empty whenever
     * applyCustomStyle is reached, since that method reads element 0.
     */
    private void applyUiStyle(List<SetStyleEntity> mStyleList) {
        // The flag defaults to true, so until it is stored as false the repair step below is
        // skipped and only the selection steps run.
        boolean isFirstChangeTheme = PrefsHelper.getBoolean2(HitFitApplication.getInstance(), "FIRST_CHANGE_THEME", true);
        if (!isFirstChangeTheme) {
            ThemeConfig config = ThemeManager.getInstance().loadThemeConfig();
            if (config != null) {
                LogHelper.logLevel("test", "setUIStyle: * " + config.getOtherThemeId());
                ThirdConfig thirdConfig = ThirdConfigManager.getInstance().loadThirdConfig(HitFitApplication.getInstance());
                if (thirdConfig != null) {
                    List<AutoSkinConfig> themeList = thirdConfig.getThemeListConfig();
                    if (themeList != null) {
                        for (final AutoSkinConfig themeConfig : themeList) {
                            if (config.getOtherThemeId() == themeConfig.getThemeId()) {
                                // When the saved path does not contain this theme's current
                                // zipMd5, the entity with the same id supplies the new path, image
                                // and index, which are saved. If no entity matches the id, the
                                // saved config is left as it is.
                                if (!config.getLocalPath().contains(themeConfig.getZipMd5())) {
                                    for (final SetStyleEntity styleEntity : mStyleList) {
                                        if (config.getOtherThemeId() == styleEntity.getCustomId()) {
                                            config.setHasBgDrawable(false);
                                            config.setHasBgColor(false);
                                            config.setOtherTheme(true);
                                            config.setAuto(true);
                                            config.setOtherThemeId(styleEntity.getCustomId());
                                            config.setThemeImage(styleEntity.getImg());
                                            config.setLocalPath(styleEntity.getLocalPath());
                                            ThemeManager.getInstance().setStyleId(styleEntity.getIndex());
                                            ThemeManager.getInstance().saveThemeConfig(config);
                                            Log.d("jumpNext1 23", "setUIStyle: ");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                LogHelper.logLevel("test", "setUIStyle: 0 0");
            }
        } else {
            LogHelper.logLevel("test", "setUIStyle: 0 ");
        }
        LogHelper.logLevel("test", "setUIStyle: 1 ");
        // With the default config in place, applyCustomStyle picks the entity with id 11, or else
        // the first entry, and applies it.
        if (ThemeManager.getInstance().isDefaultThemeConfig()) {
            applyCustomStyle(mStyleList);
            LogHelper.logLevel("test", "setUIStyle: 2 ");
        } else {
            boolean isValid = false;
            ThemeConfig config = ThemeManager.getInstance().loadThemeConfig();
            // The saved otherThemeId is looked up in the list only when the saved package
            // directory is blank or missing. If the directory still exists, isValid stays false
            // and initStyle runs on the saved config unchanged.
            if (FormatUtils.isBlank(config.getLocalPath())
                    || !new File(config.getLocalPath()).exists()) {
                int otherThemeId = config.getOtherThemeId();
                if (mStyleList != null) {
                    for (final SetStyleEntity styleEntity : mStyleList) {
                        if (otherThemeId == styleEntity.getCustomId()) {
                            styleEntity.setCustom(true);
                            // Every entity with a matching id is applied in turn, so with
                            // duplicates the last one applied is what remains saved.
                            applyStyleEntity(styleEntity);
                            isValid = true;
                        }
                    }
                }
            }
            // Also reached when no list entry matches the saved id, in which case initStyle runs
            // on the untouched saved config.
            if (!isValid) {
                ThemeManager.getInstance().initStyle(HitFitApplication.getInstance());
            }
            LogHelper.logLevel("test", "setUIStyle: 3 ");
        }

        // If the connected device's project id has no skin entity, the saved theme config is
        // cleared by saving null. The preferred entity is then applied again, overriding whatever
        // the branches above chose.
        int localProjectId = BleController.getInstance().loadProjectId(BleController.getInstance().getDeviceName());
        if (SkinManager.getInstance().getEntityByProjectId(localProjectId) == null) {
            LogHelper.logLevel("test", "setUIStyle: 4 ");
            ThemeManager.getInstance().saveThemeConfig(null);
            applyCustomStyle(mStyleList);

        }

    }


    /**
     * Reads skin.json inside the directory localPath, parses it with Gson and records localPath on
     * the result. Returns null when the file is missing or when reading or parsing throws. An
     * empty file makes Gson return null, so setLocalPath throws and the catch also yields null.
     */
    public SkinEntity loadSkinEntity(String localPath) {
        String skinJsonFileName = "skin.json";
        File skinJsonPath = new File(localPath);

        File skinJsonFile = new File(skinJsonPath, skinJsonFileName);
        if (skinJsonFile.exists()) {
            try {
                String fileContent = readFile(skinJsonFile);
                SkinEntity skinEntity = new com.google.gson.Gson().fromJson(fileContent, SkinEntity.class);
                skinEntity.setLocalPath(localPath);
                return skinEntity;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Reads the whole file in 1024-byte chunks, decoding each chunk with the platform default
     * charset and appending it. The loop ends when read returns -1 at end of file, and a missing
     * file gives an empty string.
     */
    public final String readFile(File file) throws Exception {
        StringBuilder stringBuilder = new StringBuilder("");
        if (file.exists()) {
            FileInputStream fis = new FileInputStream(file.getAbsolutePath());

            byte[] buf = new byte[1024];
            int len = fis.read(buf);
            while (len > 0) {
                stringBuilder.append(new String(buf, 0, len));
                len = fis.read(buf);
            }
            fis.close();
        }

        return stringBuilder.toString();
    }


    /**
     * Returns the custom id of the first available style, or 0 when the list is empty or loading
     * throws. The preference is emptied first, so a failed load leaves an empty style_list rather
     * than the previous one.
     */
    public int getFirstStyleId() {
        PrefsHelper.putObject(HitFitApplication.getInstance(),
                "style_list", new ArrayList<>());
        List<SetStyleEntity> mStyleList = new ArrayList<>();
        int currentStyleId = 0;
        try {
            mStyleList = loadStyleList();
            PrefsHelper.putObject(HitFitApplication.getInstance(),
                    "style_list", mStyleList);
            if (mStyleList.size() > 0) {
                currentStyleId = mStyleList.get(0).getCustomId();
            }
            LogHelper.logLevel("test_1", "run: 2");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentStyleId;
    }

    /**
     * Builds the ordered, duplicate-free list of style entities that have a downloaded package. A
     * theme is kept only if AutoSkinManager's map holds an entity under its zipMd5. With no
     * ThirdConfig the list is empty.
     */
    public List<SetStyleEntity> loadStyleList() {
        HitFitApplication context = HitFitApplication.getInstance();

        ThirdConfig thirdConfig = ThirdConfigManager.getInstance().loadThirdConfig(HitFitApplication.getInstance());

        List<SetStyleEntity> list = new ArrayList<>();
        try {
            DeviceSettingsManager deviceSettingsManager = DeviceSettingsManager.getInstance();
            deviceSettingsManager.getDeviceId(context);
        } catch (Exception e) {

        }
        // Maps each added theme id to its position in the list. Only the key's presence is
        // checked, which stops a theme id from being added twice.
        HashMap<Integer, Integer> arrayListHashMap = new HashMap<>();
        if (thirdConfig != null) {
            boolean hasBoundDevice = BleController.getInstance().hasBoundDevice();
            if (hasBoundDevice) {
                // For a bound device, the order follows the device's skin id list. Example: ids
                // [5, 2] with both packages present give [entity of theme 5, entity of theme 2],
                // whatever their sn values.
                List<Integer> list1 = BleInfoManager.getInstance().getSkinList(BleController.getInstance().getProjectIdLower(), HitFitApplication.getInstance());
                List<AutoSkinConfig> themeList = thirdConfig.getThemeListConfig();
                if (list1 != null) {
                    for (int i = 0; i < list1.size(); i++) {
                        Integer integer = list1.get(i);
                        if (themeList != null) {
                            for (AutoSkinConfig config : themeList) {
                                if (integer.intValue() == config.getThemeId()) {
                                    SetStyleEntity entity = AutoSkinManager.getInstance().getStyleEntities().get(config.getZipMd5());
                                    if (entity != null && arrayListHashMap.get(config.getThemeId()) == null) {
                                        arrayListHashMap.put(config.getThemeId(), list.size());
                                        list.add(entity);
                                    }
                                }
                            }
                        }

                    }
                }
                // If none of the device's ids produced an entity, fall back to all themes with a
                // non-zero sn, in ascending sn order.
                if (list.size() == 0 && themeList != null && themeList.size() > 0) {
                    // Sorts the list returned by getThemeListConfig in place, in ascending sn
                    // order.
                    Collections.sort(themeList, new Comparator<AutoSkinConfig>() {
                        @Override
                        public int compare(AutoSkinConfig themeBean, AutoSkinConfig t1) {
                            return themeBean.getSn() - t1.getSn();
                        }
                    });
                    for (int i = 0; i < themeList.size(); i++) {
                        AutoSkinConfig config = themeList.get(i);
                        // A theme with sn 0 is left out of this fallback.
                        if (config.getSn() != 0) {
                            SetStyleEntity entity = AutoSkinManager.getInstance().getStyleEntities().get(config.getZipMd5());
                            if (entity != null && arrayListHashMap.get(config.getThemeId()) == null) {
                                arrayListHashMap.put(config.getThemeId(), list.size());
                                list.add(entity);
                            }

                        }
                    }
                }

            } else {
                // Without a bound device, every theme with a non-zero sn is offered in ascending
                // sn order. For example, sn values 3, 0, 1 give the order 1, 3 and skip the 0.
                List<AutoSkinConfig> themeList = thirdConfig.getThemeListConfig();
                if (themeList != null) {
                    Collections.sort(themeList, new Comparator<AutoSkinConfig>() {
                        @Override
                        public int compare(AutoSkinConfig themeBean, AutoSkinConfig t1) {
                            return themeBean.getSn() - t1.getSn();
                        }
                    });

                    for (int i = 0; i < themeList.size(); i++) {
                        AutoSkinConfig config = themeList.get(i);
                        if (config.getSn() != 0) {
                            SetStyleEntity entity = AutoSkinManager.getInstance().getStyleEntities().get(config.getZipMd5());
                            if (entity != null && arrayListHashMap.get(config.getThemeId()) == null) {
                                arrayListHashMap.put(config.getThemeId(), list.size());
                                list.add(entity);
                            }
                        }
                    }
                    // If that left nothing, the first theme after sorting (lowest sn, which may be
                    // 0) is tried alone, so an unbound user can still get one style when its
                    // package is present.
                    if (list.size() == 0 && themeList.size() > 0) {
                        AutoSkinConfig config = themeList.get(0);
                        SetStyleEntity entity = AutoSkinManager.getInstance().getStyleEntities().get(config.getZipMd5());
                        if (entity != null && arrayListHashMap.get(config.getThemeId()) == null) {
                            arrayListHashMap.put(config.getThemeId(), list.size());
                            list.add(entity);
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Picks the entity with custom id 11 if the list has one (the last such entry if there are
     * several), otherwise element 0, then marks it custom and applies it. An empty list throws
     * from get(0). Example: ids [3, 11, 7] apply 11, and ids [3, 7] apply 3.
     */
    public final void applyCustomStyle(List<SetStyleEntity> mStyleList) {
        boolean hasStyle11 = false;
        SetStyleEntity selectedStyle = mStyleList.get(0);
        for (SetStyleEntity setStyleEntity : mStyleList) {
            if (setStyleEntity.getCustomId() == 11) {
                selectedStyle = setStyleEntity;
                hasStyle11 = true;
            }
        }

        if (!hasStyle11 || System.currentTimeMillis() >= TimeUtils.parseDateToMillis("2023-01-30")) {
            selectedStyle.setCustom(true);
            applyStyleEntity(selectedStyle);
        } else {
            selectedStyle.setCustom(true);
            applyStyleEntity(selectedStyle);
        }
    }

    /**
     * Works like getFirstStyleId, but also logs the list and, when it is non-empty, posts
     * applyUiStyle to the main thread. The id is returned before that style change has run.
     */
    public int refreshFirstStyleId() {
        PrefsHelper.putObject(HitFitApplication.getInstance(),
                "style_list", new ArrayList<>());
        List<SetStyleEntity> mStyleList = new ArrayList<>();
        int currentStyleId = 0;
        try {
            mStyleList = loadStyleList();
            LogHelper.logLevel("test_1", "run: 2 " + mStyleList.size());
            PrefsHelper.putObject(HitFitApplication.getInstance(),
                    "style_list", mStyleList);
            if (mStyleList.size() > 0) {
                LogHelper.logLevel("test_1", "run: 2 " + new com.google.gson.Gson().toJson(mStyleList));
                currentStyleId = mStyleList.get(0).getCustomId();
                postApplyStyle(mStyleList);
            }
            LogHelper.logLevel("test_1", "run: 2");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentStyleId;
    }

    /**
     * Writes the entity into the saved ThemeConfig and re-initialises the style. loadThemeConfig
     * must return a config here, because the result is used without a null check.
     */
    public final void applyStyleEntity(final SetStyleEntity styleEntity) {
        // A custom entity points the config at its package: the id, image and local path are
        // stored, and the theme is marked as other and auto.
        if (styleEntity.isCustom()) {
            ThemeConfig config = ThemeManager.getInstance().loadThemeConfig();
            config.setHasBgDrawable(false);
            config.setHasBgColor(false);
            config.setOtherTheme(true);
            config.setAuto(true);
            config.setOtherThemeId(styleEntity.getCustomId());
            config.setThemeImage(styleEntity.getImg());
            config.setLocalPath(styleEntity.getLocalPath());
            ThemeManager.getInstance().setStyleId(styleEntity.getIndex());
            ThemeManager.getInstance().saveThemeConfig(config);
            ThemeManager.getInstance().initStyle(HitFitApplication.getInstance());

        } else {
            // A non-custom entity clears the package path and the other-theme flag but keeps the
            // stored otherThemeId and auto flag. Only the style index is taken from the entity.
            ThemeConfig config = ThemeManager.getInstance().loadThemeConfig();
            config.setHasBgDrawable(false);
            config.setHasBgColor(false);
            config.setOtherTheme(false);
            config.setLocalPath("");
            ThemeManager.getInstance().setStyleId(styleEntity.getIndex());
            ThemeManager.getInstance().saveThemeConfig(config);
            ThemeManager.getInstance().initStyle(HitFitApplication.getInstance());
        }
    }

    /**
     * Queues applyUiStyle on the main looper and returns at once. The list is read when the task
     * runs, so any changes made to it before then are seen.
     */
    public final void postApplyStyle(List<SetStyleEntity> mStyleList) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            applyUiStyle(mStyleList);
        });
    }
}
