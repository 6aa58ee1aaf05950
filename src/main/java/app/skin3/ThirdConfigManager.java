/*
 * Loads JSON configuration for themes, brand elements and BLE from three sources. These are
 * strings kept through PrefsHelper, text assets read whole, and ble.json copied from assets into
 * the files directory and decrypted. loadThirdConfig prefers the stored SKIN_CONFIG_JSON and falls
 * back to the asset config.json. mergeThemeConfig rebuilds the asset theme list, appends stored
 * themes whose ids it lacks, and writes the result back under that key. bleConfigJson stays null
 * until loadBleConfig fills it; initConfigs runs loadBleConfig after the asset copy. configJson is
 * shared and each loading method overwrites it.
 */
package app.skin3;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.dorlebex.hitfitpro.guide.config.ThirdConfig;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.skin.AutoSkinConfig;
import com.dorlebex.hitfitpro.skin.layout.BrandElement;

import com.google.gson.Gson;
import app.util.FormatUtils;
import app.util.FileCrypto;
import app.util2.PrefsHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用于获取简单的json配置文件
 */
public class ThirdConfigManager {
    public static ThirdConfigManager instance;

    public static ThirdConfigManager getInstance(){
        if (instance == null){
            instance = new ThirdConfigManager();
        }
        return instance;
    }

    /**
     * Reads SKIN_CONFIG_JSON2 as a map of JSON strings keyed by mac. The entry for mac wins.
     * Otherwise the entry under "0" is returned only when its ad is null. For example, a default
     * entry with an ad gives null, and a missing "0" also gives null.
     */
    public BrandElement getBrandElement(String mac) {
        String json = PrefsHelper.getString2(HitFitApplication.getInstance(), "SKIN_CONFIG_JSON2",null );
        if (!FormatUtils.isBlank(json)) {
            Log.d("TAG", "getAdConfig: "+json);
            HashMap<String, String> map = new HashMap<>() ;
            HashMap<String, String> adConfig = (HashMap<String, String>) new Gson().fromJson(
                    json, map.getClass());
            if (adConfig != null) {
                String brand0Json = adConfig.get(mac);

                // Gson returns null for a null string, so a mac with no entry falls through to the
                // default entry.
                BrandElement brandElement = new Gson().fromJson(brand0Json, BrandElement.class);
                if (brandElement != null) {
                    return brandElement;
                }

                String defaultJson = adConfig.get("0");
                brandElement = new Gson().fromJson(defaultJson, BrandElement.class);
                if (brandElement != null && null != brandElement.getAd()) {
                    return null ;
                }else {
                    return brandElement ;
                }
            }
        }
        return null;
    }

    public String configJson ;
    public String bleConfigJson ;

    public String getBleConfigJson() {
        return bleConfigJson;
    }

    public ThirdConfig loadThirdConfig(Context context) {
        // A stored config that parses is returned as is, without the theme 11 patch applied below.
        // A parse failure clears configJson so the asset is read instead.
        configJson = PrefsHelper.getString2(context, "SKIN_CONFIG_JSON" ,null  );
        if (!FormatUtils.isBlank(configJson)) {
            try {
                ThirdConfig thirdConfig = new Gson().fromJson(configJson, ThirdConfig.class);
                return thirdConfig;
            } catch (Exception e) {
                configJson = null ;
            }

        }
        try {
            if (FormatUtils.isBlank(configJson)) {
                configJson = readAssetText(context, "config.json");
            }
            ThirdConfig thirdConfig = new Gson().fromJson(configJson, ThirdConfig.class);


            // An empty or invalid asset causes an exception or a null dereference here; both end
            // in the catch, and the method returns null.
            List<AutoSkinConfig> list = thirdConfig.getThemeListConfig();
            if (list != null) {

                for (int i = 0; i < list.size(); i++) {
                    AutoSkinConfig item = list.get(i) ;
                    // Only the first built-in theme with id 11 gets the fixed checksum and asset
                    // zip path. Removing and re-adding the item at the same index keeps the list
                    // order unchanged.
                    if (item.isBuiltIn()) {
                        if (item.getThemeId() == 11) {
                            item.setZipMd5("0e046945b7321bf12c8198ec367a93f6");
                            item.setSkinZip("Theme/theme_xmas.zip");
                            list.remove(i) ;
                            list.add(i , item ) ;
                            break;
                        }
                    }
                }
            }

            return thirdConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Lines are joined without separators, so newlines are dropped. An IOException returns
     * whatever was read so far, or an empty string if the open failed.
     */
    public String readAssetText(Context context, String fileName) {
        StringBuilder text = new StringBuilder();
        BufferedReader br = null;
        String line;
        AssetManager assets = context.getAssets();
        try {
            InputStream stream = assets.open(fileName);
            br = new BufferedReader(new InputStreamReader(stream));
            while ((line = br.readLine()) != null) {

                text.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return text.toString();
    }

    /**
     * Always parses the asset and ignores the stored config.
     */
    public List<AutoSkinConfig> loadThemeList(){
        configJson = readAssetText(HitFitApplication.getInstance(), "config.json") ;
        ThirdConfig thirdConfig= new Gson().fromJson(configJson, ThirdConfig.class);
        return thirdConfig.getThemeListConfig() ;
    }


    /**
     * The copy must come first because loadBleConfig reads ble.json from the files directory. Any
     * exception from either step is printed and swallowed.
     */
    public void initConfigs(Context context) {
        try {
            copyAssetsToFiles(context);
            loadBleConfig(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs only while bleConfigJson is empty, so later calls reuse the first result. decryptFile
     * gets the tempData/ble.json path and the copied ble.json path; the file it returns is read
     * line by line, joined, then deleted.
     */
    public void loadBleConfig(Context context) throws Exception {
        if (TextUtils.isEmpty(bleConfigJson)) {
            StringBuilder stringJson = new StringBuilder();
            File file = new File(context.getFilesDir(), configFileNames[2]);
            File tempFile = new File(context.getFilesDir(), "tempData/" + configFileNames[2]);
            FileCrypto instance = FileCrypto.getInstance() ;
            File decryptfile = instance .decryptFile(context, tempFile.getAbsolutePath(), file.getAbsolutePath());

            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(decryptfile.getAbsolutePath())));
            String line = null;
            while ((line = reader.readLine()) != null) {
                stringJson.append(line);
            }
            bleConfigJson = stringJson.toString();
            reader.close();
            decryptfile.delete();
        }
    }
    /**
     * Order matters: loadBleConfig finds ble.json at index 2.
     */
    public String[] configFileNames = new String[]{
            "app.json",
            "BaseLayout.json",
            "ble.json"
    };
    // 复制Assets下的三个文件到files目录下
    public void copyAssetsToFiles(Context context) {
        AssetManager assetManager = context.getAssets();




        try {
            // An asset is copied only when its target is missing or empty, so an existing
            // non-empty file is kept even if the asset changes. An exception stops the remaining
            // copies.
            for (String fileName : configFileNames) {
                InputStream inputStream = assetManager.open(fileName);
                File outputFile = new File(context.getFilesDir(), fileName);
                if (outputFile.exists()&&outputFile.length()!=0){
                    continue ;
                }

                FileOutputStream outputStream = new FileOutputStream(outputFile);
                byte[] buffer = new byte[1024];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
                outputStream.flush();
                inputStream.close();
                outputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: asset theme ids {1, 2, 11} with stored ids {2, 5} give {1, 2, 11, 5}; the asset
     * copy wins for id 2. With no stored themes the result is just the patched asset list.
     */
    public void mergeThemeConfig(Context context) {
        List<AutoSkinConfig> resultList = new ArrayList<>();

        configJson = PrefsHelper.getString2(context, "SKIN_CONFIG_JSON", null);
        if (!FormatUtils.isBlank(configJson)) {
            try {
                ThirdConfig thirdConfig = new Gson().fromJson(configJson, ThirdConfig.class);
                if (thirdConfig != null) {
                    // A null stored theme list makes addAll throw, and the catch leaves resultList
                    // empty.
                    resultList .addAll(thirdConfig.getThemeListConfig()) ;
                }
            }catch (Exception e) {
                configJson = null ;
            }

        }


            configJson = readAssetText(context, "config.json");
            ThirdConfig thirdConfig = new Gson().fromJson(configJson, ThirdConfig.class);


            List<AutoSkinConfig> list = thirdConfig.getThemeListConfig();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    AutoSkinConfig item = list.get(i) ;
                    if (item.isBuiltIn()) {
                        if (item.getThemeId() == 11 ) {
                            item.setZipMd5("0e046945b7321bf12c8198ec367a93f6");
                            item.setSkinZip("Theme/theme_xmas.zip");
                            list.remove(i) ;
                            list.add(i , item ) ;
                            break;
                        }
                    }
                }
            }

            if (resultList .size()>0&&list !=null&&list .size()>0) {
                List<AutoSkinConfig> tmpList = new ArrayList<>() ;
                for (AutoSkinConfig config :resultList) {
                    // Every stored config has its sn reset, including ones later dropped as
                    // duplicates.
                    config.setSn(0); // 还原
                    boolean hasSame = false ; //判断是否有重复的主题
                    for (AutoSkinConfig item :list) {
                        // Duplicates are matched by themeId only.
                        if (item.getThemeId() == config.getThemeId() ) {
                            hasSame = true ;
                        }
                    }
                    //添加在本地下载的列表
                    if (!hasSame ) {
                        tmpList .add(config) ;
                    }

                }
                if (tmpList.size() > 0) {
                    list .addAll(tmpList) ;
                }
            }

            thirdConfig .setThemeListConfig(list );


        // Writing under SKIN_CONFIG_JSON means later loadThirdConfig calls return this merged
        // config directly.
        PrefsHelper.putString2(context, "SKIN_CONFIG_JSON" , new Gson().toJson(thirdConfig ) );
    }

    /**
     * getBrandElement reads this key; loadThirdConfig and mergeThemeConfig read SKIN_CONFIG_JSON
     * instead.
     */
    public void saveSkinConfigJson2(Context context ,String value ) {
        PrefsHelper.putString2( context, "SKIN_CONFIG_JSON2" , value  );

    }

    public void saveSkinConfigJson(Context context ,String value ) {
        PrefsHelper.putString2( context, "SKIN_CONFIG_JSON" , value  );

    }
}
