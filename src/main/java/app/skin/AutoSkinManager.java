/*
 * Installs and tracks skin packages that live under a skin root folder, with one folder per zip
 * MD5 that holds theme/skin.json. checkSkinByConfig walks the template theme list and, for each
 * theme, decrypts and unzips a bundled zip (copied from assets into the cache), records MD5 to zip
 * path in skinZips and caches a style entry built from skin.json. After that it deletes, on a
 * background thread, every root entry whose name is not in skinZips. Separately, requestSkinList
 * stores the server skin list in settings, checkSkinsDownloaded compares it with the bound
 * device's skin ids and queues missing skins in pendingSkins, and downloadPendingSkins hands that
 * queue to the download manager. setContext must run before any method that builds a path from the
 * context field.
 */
package app.skin;

import android.content.Context;
import android.util.Log;

import com.dorlebex.hitfitpro.guide.config.ThirdConfig;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.skin.entity.SetStyleEntity;
import com.dorlebex.hitfitpro.skin.AutoSkinConfig;
import com.dorlebex.hitfitpro.skin.layout.ADConfig;
import com.dorlebex.hitfitpro.skin.layout.BrandElement;
import com.dorlebex.http.utils.skin.entity.SkinListEntity;
import com.dorlebex.http.utils.skin.entity.SkinListItemEntity;

import app.util.FormatUtils;
import app.util.ZipUtils;
import app.util.AssetCopier;
import app.util.FileCrypto;
import app.skin3.ThirdConfigManager;
import app.format.SettingsStore;
import app.device.info.BleInfoManager;
import ble.watch.controller.BleController;
import app.http.ServerConfig;
import app.http2.ApiRequester.ResultCallback;
import app.http2.CallbackUtil;
import app.skin2.SkinApi;
import app.network.model.ApiResponse;
import app.log.upload.LogHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AutoSkinManager {
    public static AutoSkinManager instance;
    /**
     * Set by setContext and read by every path-building call, so it must be set before
     * checkSkinByConfig, isSkinDownloaded, downloadSkin or cacheStyleEntity run.
     */
    public Context context;
    /**
     * Keys are zip MD5s, which are also the folder names under the skin root; values are the zip
     * paths from the config. clearUnusedSkins deletes every root entry whose name is not a key
     * here.
     */
    public HashMap<String, String> skinZips = new HashMap<>();
    /**
     * Style entries keyed by zip MD5, filled by checkSkinByConfig and cacheStyleEntity.
     */
    public HashMap<String, SetStyleEntity> styleEntities = new HashMap<>();
    /**
     * Becomes true only after a successful skin list request and false after an error; a null
     * success result leaves it unchanged.
     */
    public boolean listLoaded = false;
    /**
     * Server skin entries that checkSkinsDownloaded found missing on disk. Each check appends to
     * this list, and nothing in this class removes entries.
     */
    public List<SkinListItemEntity> pendingSkins = new ArrayList<>();

    public static AutoSkinManager getInstance() {
        if (instance == null) {
            instance = new AutoSkinManager();
        }
        return instance;
    }

    /**
     * Compares top-level entries of the skin root by name with the keys of skinZips, so folder
     * "abc" survives only if "abc" is a key. A stray plain file in the root is deleted the same
     * way.
     */
    private void clearUnusedSkins() {
        File skinDir = new File(getSkinRootDir(context));
        if (skinDir.exists()) {
            File[] files = skinDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (skinZips != null && skinZips.get(file.getName()) == null) {
                        deleteFile(file);
                    }
                }
            }
        }
    }

    /**
     * Directories have their children removed first, because File.delete fails on a non-empty
     * directory; the directory itself goes at the end.
     */
    public final void deleteFile(File file) {
        LogHelper.logLevel2("TAG", "delete file path=" + file.getAbsolutePath());
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        deleteFile(files[i]);
                    }
                }
            }
            // For a plain file this second call just returns false; for a directory it removes the
            // folder that is now empty.
            file.delete();
        } else {
            Log.e("TAG", "delete file no exists " + file.getAbsolutePath());
        }
    }

    // 解析后缓存 styleEntity
    public void cacheStyleEntity(AutoSkinConfig config) {
        // If skin.json is missing or cannot be parsed, the builder returns null and any earlier
        // entry for this MD5 stays in the cache.
        SetStyleEntity entity = buildStyleEntity(context, config);
        if (entity != null) {
            styleEntities.put(config.getZipMd5(), entity);
        }
    }

    public HashMap<String, SetStyleEntity> getStyleEntities() {
        return styleEntities;
    }

    /**
     * Only the presence of skin.json counts, not the folder, because downloadSkin creates the MD5
     * folder before it decrypts anything.
     */
    public boolean isSkinDownloaded(String md5) {
        String skinDir = getSkinRootDir(context) + "/" + md5;
        File file = new File(skinDir);
        if (file.exists()) {
            String configPath = "theme/skin.json";
            File configFile = new File(file, configPath);
            if (configFile.exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns early when skin.json already exists. Otherwise it creates the MD5 folder and fetches
     * the zip from the cache (copying assets in if absent). The zip is unpacked only when
     * decryptVerified succeeds against the MD5; on failure the empty folder remains and
     * isSkinDownloaded keeps returning false. Exceptions from copying or unzipping propagate to
     * the caller.
     */
    public void downloadSkin(AutoSkinConfig config) throws Exception {
        if (config == null) {
            return;
        }
        String zip = config.getSkinZip();
        String md5 = config.getZipMd5();
        String skinDir = getSkinRootDir(context) + "/" + md5;
        File file = new File(skinDir);
        String configPath = "theme/skin.json";
        File configFile = new File(file, configPath);
        if (!configFile.exists()) {
            file.mkdirs();
            File macFile = getSkinZipFile(context, zip);
            if (!configFile.exists() || !configFile.exists()) {
                // Every call uses the same fixed temp name in the cache dir, so two installs must
                // not run at once.
                File temp = new File(context.getCacheDir(), "temp.zip");
                LogHelper.logLevel3("dev_test", "checkSkin: 0 --- ");

                if (FileCrypto.getInstance().decryptVerified(temp.getAbsolutePath(), macFile.getAbsolutePath(), md5)) {
                    LogHelper.logLevel3("dev_test", "checkSkin: 1 --- ");
                    ZipUtils.unzip(temp.getAbsolutePath(), file.getAbsolutePath());
                    temp.delete();
                    LogHelper.logLevel3("dev_test", "checkSkin: 2 --- ");

                }
            }
        }
    }

    /**
     * Returns true when nothing needs downloading. That covers any app id other than 14 or 286, no
     * bound device, an empty device skin list, or no stored server list. Example: device list
     * [3,5], server entries 3 and 5, and template theme 3. Only entry 5 is checked; if its folder
     * lacks skin.json, entry 5 goes to pendingSkins and the method returns false.
     */
    public boolean checkSkinsDownloaded() {
        if (ServerConfig.getInstance().getAppId() != 14 && ServerConfig.getInstance().getAppId() != 286) {
            return true;
        }
        if (BleController.getInstance().hasBoundDevice()) {
            List<Integer> skinDeviceList = BleInfoManager.getInstance().getSkinList(BleController.getInstance().getProjectIdLower(), HitFitApplication.getInstance());
            if (skinDeviceList == null || skinDeviceList.size() == 0) {
                return true;
            }
            List<AutoSkinConfig> themeConfigs = ThirdConfigManager.getInstance().loadThemeList();
            // This JSON is written by requestSkinList, so without a prior successful request the
            // method returns true.
            String jsonStr = SettingsStore.getString(HitFitApplication.getInstance(), "GET_SKIN_DEVICE", "");
            if (!FormatUtils.isBlank(jsonStr)) {
                Type type = new TypeToken<List<SkinListItemEntity>>() {
                }.getType();
                List<SkinListItemEntity> skinListItemEntityList = new Gson().fromJson(jsonStr, type);
                boolean skinInvalidReload = false;
                for (SkinListItemEntity skinListItemEntity : skinListItemEntityList) {
                    for (Integer item : skinDeviceList) {
                        if (skinListItemEntity != null && item != null && skinListItemEntity.getId() == item) {
                            boolean isVisible = false;
                            if (themeConfigs != null && themeConfigs.size() > 0) {
                                for (AutoSkinConfig themeConfig : themeConfigs) {
                                    if (themeConfig.getThemeId() == item) {
                                        isVisible = true; // 模板配置中的皮肤不需要再判断
                                    }
                                }
                            }
                            if (!isVisible) {
                                if (!isSkinDownloaded(skinListItemEntity.getMd5())) {
                                    skinInvalidReload = true;
                                    pendingSkins.add(skinListItemEntity);
                                }
                            }
                        }
                    }
                }
                Log.d("TAG", "checkSkinAndDownload: " + new Gson().toJson(pendingSkins));
                return !skinInvalidReload;
            }
            return true;
        } else {
            return true;
        }

    }

    /**
     * Order matters: each template skin is installed, its MD5 is recorded in skinZips and its
     * entry is cached. Cleanup starts only after the loop, so every current MD5 is already a key.
     * A failed install is logged and the loop goes on; an entry can still be built from a skin
     * unpacked earlier. The first style id is refreshed even when no config exists.
     */
    public void checkSkinByConfig() {
        LogHelper.logLevel3("dev_test", "checkSkinByConfig: 1");
        ThirdConfig config = ThirdConfigManager.getInstance().loadThirdConfig(context);
        if (config != null) {
            List<AutoSkinConfig> themeConfigs = config.getThemeListConfig();
            if (themeConfigs != null && themeConfigs.size() > 0) {
                for (AutoSkinConfig themeConfig : themeConfigs) {
                    try {
                        downloadSkin(themeConfig);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    skinZips.put(themeConfig.getZipMd5(), themeConfig.getSkinZip());
                    // 解析完成后缓存 styleEntity
                    SetStyleEntity entity = buildStyleEntity(context, themeConfig);
                    if (entity != null) {
                        styleEntities.put(themeConfig.getZipMd5(), entity);
                    }
                }
                // Runs only when template themes exist, so an empty or missing theme list deletes
                // nothing.
                clearUnusedSkinsAsync();
            }
        }
        LogHelper.logLevel3("dev_test", "checkSkinByConfig: 2");

        new SkinStyleManager().refreshFirstStyleId();
    }

    /**
     * Saves a map keyed by projectId text whose values are BrandElement JSON, each holding that
     * project's ad list with inUse set to 0. Example: two entries with projectId 7 give one key
     * "7" whose ad list has two items. Blank data saves an empty map; a parse error aborts without
     * saving.
     */
    public void fetchBrandConfig() {
        SkinApi api = new SkinApi();
        api.loadAdList(new ResultCallback() {
            @Override
            public <T> void onError(T error) {
                CallbackUtil.dispatch(this, error);
            }

            @Override
            public <T> void onSuccess(T result) {
                try {
                    ApiResponse response = (ApiResponse) result;
                    String data = response.parseStringByData(response.getData());
                    HashMap<String, String> brandElements = new HashMap<>();
                    if (FormatUtils.isBlank(data)) {
                        ThirdConfigManager.getInstance().saveSkinConfigJson2(HitFitApplication.getInstance(), new Gson().toJson(brandElements));
                        return;
                    }
                    JSONArray adArray = new JSONArray(data);
                    for (int pos = 0; pos < adArray.length(); pos++) {
                        JSONObject obj = adArray.getJSONObject(pos);
                        int index = obj.getInt("projectId");
                        BrandElement brandElement;
                        // Re-reads the element serialized on an earlier pass, so entries that
                        // share a projectId build up in a single list.
                        if (brandElements.get(String.valueOf(index)) != null) {
                            brandElement = new Gson().fromJson(brandElements.get(String.valueOf(index)), BrandElement.class);
                        } else {
                            brandElement = new BrandElement();
                        }
                        List<ADConfig> adList;
                        if (brandElement.getAd() == null) {
                            adList = new ArrayList<>();
                        } else {
                            adList = brandElement.getAd();
                        }
                        ADConfig adConfig = new ADConfig();
                        adConfig.setFuncId(obj.getInt("funcId"));
                        adConfig.setImage(obj.getString("image"));
                        adConfig.setLink(obj.getString("link"));
                        adConfig.setInUse(0);
                        adList.add(adConfig);
                        brandElement.setAd(adList);
                        brandElements.put(String.valueOf(index), new Gson().toJson(brandElement));
                    }
                    ThirdConfigManager.getInstance().saveSkinConfigJson2(HitFitApplication.getInstance(), new Gson().toJson(brandElements));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public final void downloadSkins(List<SkinListItemEntity> skincfg) {
        Log.d("TAG", "download: " + skincfg);
        SkinDownloadManager.getInstance().enqueue(skincfg);
    }

    public final void clearUnusedSkinsAsync() {
        // Runs on a new thread, so checkSkinByConfig returns before any folder is gone.
        new Thread(() -> {
            clearUnusedSkins();
        }).start();
    }

    /**
     * Creates the root on first use; skin paths are built as root + "/" + md5.
     */
    public final String getSkinRootDir(Context context) {
        String root = context.getFilesDir().getAbsolutePath() + "/dorlebex_skin";
        File file = new File(root);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * parseSkinInfo always fills pic after a successful parse and sets name whenever skin.json
     * exists. So null here means skin.json was missing or failed to parse.
     */
    public SetStyleEntity buildStyleEntity(Context context, AutoSkinConfig config) {
        HashMap<String, String> hashMap = parseSkinInfo(context, config.getSkinZip(), config.getZipMd5());
        if (hashMap.get("name") != null && hashMap.get("pic") != null) {
            SetStyleEntity item = new SetStyleEntity();
            item.setIndex(config.getThemeType());
            item.setCustom(true);
            item.setAuto(true);
            item.setCustomId(config.getThemeId());
            item.setImg(hashMap.get("pic"));
            item.setName(hashMap.get("name"));
            item.setLocalPath(hashMap.get("path"));
            return item;
        }
        return null;
    }

    /**
     * Returns an empty string for a missing file. Each chunk of up to 1024 bytes is decoded on its
     * own with the default charset.
     */
    public final String readFile(File file) throws Exception {
        StringBuilder sb = new StringBuilder("");
        if (file.exists()) {
            FileInputStream in = new FileInputStream(file.getAbsolutePath());
            int size = 1024;
            byte[] buf = new byte[size];
            int len = in.read(buf);
            while (len > 0) {
                sb.append(new String(buf, 0, len));
                len = in.read(buf);
            }
            in.close();
        }
        return sb.toString();
    }

    /**
     * 读取皮肤目录下 skin.json 的名称与预览图
     */
    public final HashMap<String, String> parseSkinInfo(Context context, String mac, String zipMd5) {
        // After a successful parse the map always holds "path" (<root>/<md5>/theme) and "pic"
        // (empty when there is no preview), and it holds "name" once skin.json exists. Any
        // exception returns an empty map instead.
        try {
            HashMap<String, String> data = new HashMap<>();
            String skinDir = getSkinRootDir(context) + "/" + zipMd5 + "/theme";
            data.put("path", skinDir);
            String configPath = "skin.json";
            File configFile = new File(skinDir, configPath);
            if (configFile.exists()) {
                String json = readFile(configFile);
                LogHelper.logLevel3("dev_test", "verifySkin: " + json);
                JSONObject jsonObject = new JSONObject(json);
                String name = null;
                if (jsonObject.has("global")) {
                    JSONObject globalJson = jsonObject.getJSONObject("global");
                    if (globalJson != null && globalJson.has("name")) {
                        name = globalJson.getString("name");
                    }
                }
                if (FormatUtils.isBlank(name)) {
                    // Blank or missing names are replaced so that a parsed skin always gets a
                    // non-null name and passes buildStyleEntity's check.
                    name = "  ";
                }
                if (jsonObject.has("stylePreview")) {
                    String pic = jsonObject.getString("stylePreview");
                    // The preview is resolved against the theme folder, so stylePreview
                    // "img/p.png" gives <root>/<md5>/theme/img/p.png.
                    File picFile = new File(skinDir, pic);
                    data.put("pic", picFile.getAbsolutePath());
                }
                data.put("name", name);
            }
            if (data.get("pic") == null) {
                data.put("pic", "");
            }
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new HashMap<>();
    }

    /**
     * Looks up bundled zips by file name in cache/skin. If the file is absent, the whole "zip"
     * asset folder is copied there. The same path is returned whether or not the copy produced
     * that file.
     */
    public File getSkinZipFile(Context context, String skinZip) throws IOException {
        File skinCacheDir = new File(context.getCacheDir(), "skin");
        if (!skinCacheDir.exists()) {
            skinCacheDir.mkdirs();
        }
        File outFile = new File(skinCacheDir, new File(skinZip).getName());
        if (!outFile.exists()) {
            AssetCopier copier = new AssetCopier(context);
            copier.copyAssets("zip", skinCacheDir.getAbsolutePath());
        }
        return outFile;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public boolean isListLoaded() {
        return listLoaded;
    }

    /**
     * On success it stores the list (empty when the response has none) under GET_SKIN_DEVICE for
     * checkSkinsDownloaded and reports 0 to the listener. On error it reports 1.
     */
    public void requestSkinList(StyleChangeListener listener) {
        SkinApi api = new SkinApi();
        api.loadSkinList(new ResultCallback() {
            @Override
            public <T> void onError(T error) {
                Log.d("", "onFail: request skin error ");
                listLoaded = false;
                if (listener != null) {
                    listener.onStyleSelected(1);
                }
            }

            @Override
            public <T> void onSuccess(T result) {
                if (result != null) {
                    SkinListEntity res = (SkinListEntity) result;
                    List<SkinListItemEntity> list = res.getList();
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    SettingsStore.putString(HitFitApplication.getInstance(), "GET_SKIN_DEVICE", new Gson().toJson(list));
                    listLoaded = true;
                    if (listener != null) {
                        listener.onStyleSelected(0);
                    }
                }
            }
        });
    }

    public void saveDownloadFailed(boolean status) {
        // Nothing in this class reads this flag back.
        SettingsStore.putBoolean(HitFitApplication.getInstance(), "DownloadSkinFail", status);
    }

    public void downloadPendingSkins() {
        // pendingSkins is filled by checkSkinsDownloaded, so that check has to run first for this
        // to queue anything.
        if (pendingSkins.size() > 0) {
            downloadSkins(pendingSkins);
        }
    }

}
