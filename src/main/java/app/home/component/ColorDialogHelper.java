/*
 * Finds the watch-face images for the current device and warms the image loader's cache for them.
 * It also maps image URLs to local files, builds home-screen theme configs and stores the chosen
 * base layout. loadWatchFace reads the cached dial list from preferences and turns each relative
 * picture and point path into a full URL. preloadWatchFace takes the last path segment of each URL
 * through getFileName and asks Glide to preload only the images whose local file is missing or
 * empty. One lazily created shared instance serves all callers, and the alias methods at the end
 * forward to the same few methods.
 */
package app.home.component;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.dorlebex.hitfitpro.ble.entity.DeviceWebInfo;
import com.dorlebex.hitfitpro.common.entity.Device;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.skin.ThemeConfig;
import com.dorlebex.http.utils.ble.entity.WatchFaceAllMessage;
import com.dorlebex.http.utils.ble.entity.WatchFaceDataMessage;
import com.dorlebex.http.utils.layout.entity.WatchFacePic;
import com.dorlebex.mobosmart.R;

import app.data.DataManager;
import app.device.info.BleInfoManager;
import app.util2.PrefsHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ColorDialogHelper {

    /**
     * Created on the first getInstance call and returned on every later one.
     */
    public static ColorDialogHelper instance;

    /**
     * Singleton implementation
     */

    public static ColorDialogHelper getInstance() {
        if (instance == null) {
            instance = new ColorDialogHelper();
            return instance;
        }
        return instance;
    }

    /** The helper again, under the name the layout callers use. */
    public static ColorDialogHelper getConfigManager() {
        return getInstance();
    }

    /**
     * 預加載表盤的資源
     * @param context
     */

    public void preloadWatchFace(Context context) throws Exception {
        // With no current device the method does nothing. Otherwise the device's web info is
        // looked up by device name, and any exception thrown before the try block reaches the
        // caller through the throws clause.
        Device device= DataManager.getInstance().getCurrentDevice();
        if(device!=null){
            DeviceWebInfo deviceWebInfo= BleInfoManager.getInstance().findDeviceWebInfo(HitFitApplication.getInstance(),device.getDeviceName());
            // The folder name joins the device id and the web info id with an underscore, e.g. ids
            // 12 and 7 give a folder named 12_7 under the app's private files directory.
            String imagePath= deviceWebInfo.getDevice_id()+"_"+deviceWebInfo.getId();
            File projectFile = new File(context.getFilesDir(), imagePath);
        // mkdirs creates the folder together with any missing parent folders.
        if(!projectFile.exists()){
            projectFile.mkdirs();
        }
            try{
                WatchFacePic pic= loadWatchFace(context);
                if(pic!=null){
                    List<String> picture= pic.getPicture();
                    List<String> point= pic.getPoint();
                    // Each entry is already a full URL from loadWatchFace. A zero-length file
                    // counts as missing, so an empty file is fetched again. preload only fills
                    // Glide's cache and writes nothing into projectFile.
                    for(int i=0;i<picture.size();i++){
                        String fileName=  getFileName(picture.get(i));
                        File dist=new File(projectFile,fileName);
                        if(!dist.exists()||dist.length()==0){
                            Glide.with(context).load(picture.get(i)).preload();
                        }
                    }

                    // Point images go through the same check against the same folder.
                    for(int i=0;i<point.size();i++){
                        String fileName=  getFileName(point.get(i));
                        File dist=new File(projectFile,fileName);
                        if(!dist.exists()||dist.length()==0){
                            Glide.with(context).load(point.get(i)).preload();
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }


    }

    /**
     * Returns the text after the last slash, or an empty string for null or slash-free paths.
     * Example: img/dial/bg.png gives bg.png, and a/b/ gives b because split drops trailing empty
     * parts. A lone / splits to an empty array, which the length check turns into an empty string.
     */
    public final String getFileName(String path) {
        String fileName = "";
        if (path != null && path.contains("/")) {
            String[] ps = path.split("/");
            if (ps.length > 0) {
                fileName = ps[ps.length - 1];
            }
        }
        return fileName;
    }

    /**
     * Maps a URL or path to where its file would sit under a folder named after the device's
     * project id. The file need not exist, and the result is null when there is no current device.
     */
    public File getProjectFile(Context context, String path){
        Device device= DataManager.getInstance().getCurrentDevice();
        if(device!=null){
            DeviceWebInfo deviceWebInfo= BleInfoManager.getInstance().findDeviceWebInfo(HitFitApplication.getInstance(),device.getDeviceName());
            String projectId=String.valueOf(deviceWebInfo.getProjectId());
            File projectFile = new File(context.getFilesDir(), projectId);
            String fileName = getFileName(path);
            File dist = new File(projectFile, fileName);
            return dist;
        }
        return null;
    }

    public WatchFacePic loadWatchFace(Context context) {
        // 加载背景图
        WatchFacePic watchFacePic= null;
        // The stored object must be a WatchFaceDataMessage or the cast throws. A missing entry
        // leaves watchFacePic null, and null is returned.
        WatchFaceDataMessage watchFaceDataMessage = (WatchFaceDataMessage) PrefsHelper.getObject(HitFitApplication.getInstance(), "DIAL_SHOP_LIST3");
        if (watchFaceDataMessage != null) {
            WatchFaceAllMessage data = watchFaceDataMessage.getData();
            if (data != null) {
                watchFacePic = data.getWatchBasePic();
                if(watchFacePic!=null){
                    List<String> list = new ArrayList<>();
                    List<String> pointList = new ArrayList<>();
                    // New lists are built and then swapped in, so the returned object holds full
                    // URLs. No separator is added: base URL host/ plus bg.png gives host/bg.png.
                    for(String p : watchFacePic.getPicture()){
                        list.add(data.getBaseUrl() +p);
                    }
                    for(String p : watchFacePic.getPoint()){
                        pointList.add(data.getBaseUrl() +p);
                    }
                    watchFacePic.setPicture(list);
                    watchFacePic.setPoint(pointList);
                }
            }
        }
        return watchFacePic;
    }

    /**
     * Every theme gets the same ten color entries: -1 at indexes 0, 1 and 6, and color resource
     * ids elsewhere. id only becomes the theme name, while the theme id is always 0.
     */
    static public ThemeConfig buildTheme(String id) {
        ThemeConfig themeConfig = new ThemeConfig();
        List<Integer> colors = new ArrayList<>();
        colors.add(-1);
        colors.add(-1);
        colors.add(R.color.component_bg_color1);
        colors.add(R.color.component_bg_color2);
        colors.add(R.color.component_bg_color3);
        colors.add(R.color.component_bg_color4);
        colors.add(-1);
        colors.add(R.color.component_bg_color1);
        colors.add(R.color.component_bg_color2);
        colors.add(R.color.component_bg_color3);
        themeConfig.setHomeComponentBgColor(colors);
        themeConfig.setHasBgColor(true);
        themeConfig.setHasBgDrawable(true);
        themeConfig.setOtherTheme(false);
        themeConfig.setThemeId(String.valueOf(0));
        themeConfig.setThemeName(id);
        return themeConfig;
    }


    /**
     * 1 selects man, 2 selects female, and any other number gives a theme with an empty name. The
     * colors are identical in all three.
     */
    static public ThemeConfig getThemeConfig(int num) {
        ThemeConfig themeConfig = null;
        switch (num){
            case 1:
                themeConfig = buildTheme("man");
                break;
            case 2:
                themeConfig = buildTheme("female");
                break;
            default:
                themeConfig = buildTheme("");
                break;
        }
        return themeConfig;
    }

    public void saveBaseLayout(Context context,String layoutId) {
        // Overwrites any earlier value stored under the same key.
        PrefsHelper.putString2(context, "SAVE_BASE_LAYOUT_MSG",layoutId);
    }

    // The names the other callers use for the methods above.

    public void init(Context context) throws Exception {
        preloadWatchFace(context);
    }

    public void applyLayout(Context context) throws Exception {
        preloadWatchFace(context);
    }

    public void saveLayoutJson(Context context, String layout) {
        saveBaseLayout(context, layout);
    }

    public void update(Context context, String layout) {
        saveBaseLayout(context, layout);
    }

    /**
     * Like update and saveLayoutJson, this writes the given string as the base layout and removes
     * nothing.
     */
    public void clear(Context context, String layout) {
        saveBaseLayout(context, layout);
    }

    public WatchFacePic loadWatchFacePic(Context context) {
        return loadWatchFace(context);
    }

    public File findPic(Context context, String path) {
        return getProjectFile(context, path);
    }

    public File findColorFile(Context context, String path) {
        return getProjectFile(context, path);
    }

    static public ThemeConfig createThemeConfig(int num) {
        return getThemeConfig(num);
    }


}
