/*
 * A process-wide singleton that resolves the active skin entity and maps font indexes to asset
 * files in both directions. An entity held by the theme manager is preferred. Otherwise the theme
 * config's local path is loaded, and if that fails, the first style is refreshed and loading is
 * retried once. The result is cached in skinEntity, which the font-config and preference getters
 * read without reloading, so they give null or 0 until a lookup has run.
 */
package skin.theme;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;

import com.dorlebex.ble.log.LogDataType;
import com.dorlebex.hitfitpro.skin.ThemeConfig;
import com.dorlebex.hitfitpro.skin.layout.FontConfig;
import com.dorlebex.hitfitpro.skin.layout.SkinEntity;

import app.log.upload.LogHelper;
import app.skin.SkinStyleManager;
import app.skin.ThemeManager;
import app.util.FormatUtils;
import ble.watch.controller.BleController;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 皮肤管理类
 */
public class SkinManager {
    /**
     * Created lazily by getInstance under the class lock. The second null check stops two threads
     * that both saw null from each building a manager.
     */
    public static SkinManager instance;



    /**
     * Last entity resolved by getEntityByProjectId; it is null when no skin could be loaded.
     */
    public SkinEntity skinEntity;//皮肤实体

    public static SkinManager getInstance() {
        if (instance == null) {
            synchronized (SkinManager.class) {
                if (instance == null) {
                    instance = new SkinManager();
                }
            }
        }
        return instance;
    }


    /**
     * Any index outside 2 to 13, including 0 and 1, falls back to the regular SF Pro Text file.
     * The table matches getFontFileName, so 4 loads fonts/TURNPIKE.TTF.
     */
    public static Typeface loadTypeface(Context context, int fontIndex) {

        String file = "fonts/SF-PRO-TEXT-REGULAR.OTF";
        if (fontIndex == 2) {
            file = "fonts/AQUATICO-REGULAR.OTF";
        } else if (fontIndex == 3) {
            file = "fonts/Rubik-SemiBold.ttf";
        } else if (fontIndex == 4) {
            file = "fonts/TURNPIKE.TTF";
        } else if (fontIndex == 5) {
            file = "fonts/OSCAN-EXPANDED.TTF";
        } else if (fontIndex == 6) {
            file = "fonts/SF-PRO-TEXT-LIGHT.OTF";
        } else if (fontIndex == 7) {
            file = "fonts/SF-PRO-TEXT-SEMIBOLD.OTF";
        } else if (fontIndex == 8) {
            file = "fonts/SF-PRO-TEXT-HEAVY.OTF";
        } else if (fontIndex == 9) {
            file = "fonts/SF-PRO-TEXT-BOLD.OTF";
        }else  if (fontIndex == 10){
            file = "fonts/NEUEMACHINA-ULTRABOLD.TTF";
        }else  if (fontIndex == 11){
            file = "fonts/OutfitBold.ttf";
        }else  if (fontIndex == 12){
            file = "fonts/OutfitMedium.ttf";
        }else  if (fontIndex == 13){
            file = "fonts/RUBIK-REGULAR.TTF";
        }
        return Typeface.createFromAsset(context.getAssets(), file);
    }

    /**
     * Inverse of getFontFileName: empty or null input gives 1, and an unrecognised path gives 0.
     * Matching is case-sensitive, so fonts/turnpike.ttf gives 0 while fonts/TURNPIKE.TTF gives 4.
     * Index 0 maps to the regular file, which maps back to 1, so 0 does not round-trip.
     */
    public static int getFontIndex(String fontPath) {

        int fontIndex = 0;

        if(TextUtils.isEmpty(fontPath)){
            return 1;
        }

        if (fontPath.equals("fonts/SF-PRO-TEXT-REGULAR.OTF")) {
            fontIndex=1;
        }else if (fontPath.equals("fonts/AQUATICO-REGULAR.OTF")) {
            fontIndex=2;
        }else if (fontPath.equals("fonts/Rubik-SemiBold.ttf")) {
            fontIndex=3;
        }else if (fontPath.equals("fonts/TURNPIKE.TTF")) {
            fontIndex=4;
        }else if (fontPath.equals("fonts/OSCAN-EXPANDED.TTF")) {
            fontIndex=5;
        }else if (fontPath.equals("fonts/SF-PRO-TEXT-LIGHT.OTF")) {
            fontIndex=6;
        }else if (fontPath.equals("fonts/SF-PRO-TEXT-SEMIBOLD.OTF")) {
            fontIndex=7;
        }else if (fontPath.equals("fonts/SF-PRO-TEXT-HEAVY.OTF")) {
            fontIndex=8;
        }else if (fontPath.equals("fonts/SF-PRO-TEXT-BOLD.OTF")) {
            fontIndex=9;
        }else if (fontPath.equals("fonts/NEUEMACHINA-ULTRABOLD.TTF")) {
            fontIndex=10;
        }else if (fontPath.equals("fonts/OutfitBold.ttf")) {
            fontIndex=11;
        }else if (fontPath.equals("fonts/OutfitMedium.ttf")) {
            fontIndex=12;
        }else if (fontPath.equals("fonts/RUBIK-REGULAR.TTF")) {
            fontIndex=13;
        }
        return fontIndex;
    }



    /**
     * projectId is not used; a skin entity held by ThemeManager wins, otherwise it is parsed from
     * the local skin. Either way the result replaces the cached skinEntity, even when null.
     */
    public SkinEntity getEntityByProjectId(int projectId){
        // Checked first, so an entity the theme manager already holds is reused without reading
        // the local skin.
        SkinEntity data = ThemeManager.getInstance().getSkinEntity();
        if(data!=null){
            LogHelper.logLevel3("jdoe","getDataByProjectId: uic has ");
            skinEntity=data;
            return skinEntity;
        }
        LogHelper.logLevel3("jdoe","getDataByProjectId: uic not has ");
        // May store null, which the getters below treat as no skin.
        skinEntity=loadEntityFromSkin();
        return skinEntity;
    }

    public SkinEntity loadEntityFromSkin(){
        SkinEntity skin = parseSkinEntity();
        LogHelper.logLevel3("jdoe","getDataBySkin: "+(skin==null));
        return skin;
    }

    /**
     * 获取字体配置文件
     * @return
     */
    public FontConfig getFontConfig(){
        FontConfig config=null;
        // Reads only the cached entity, so it returns null until getEntityByProjectId has run.
        if(skinEntity!=null && skinEntity.getGlobal()!=null){
            config=skinEntity.getGlobal().getFont();
        }
        return config;
    }
    /**
     * 获取用户偏好ID
     * @return
     */
    public int getUserPreferenceId(){
        // Gives 0 when no entity is cached or the entity has no user preference.
        int id=0;
        if(skinEntity!=null && skinEntity.getUserPreference()!=null){
            id= skinEntity.getUserPreference().getId();
        }
        return id;
    }







    /**
     * 解析其他参数
     * @return
     */
    public HashMap<String, String> getOtherParams(){
        HashMap<String, String> params=new HashMap<>();
        // Resolving the entity here also replaces the cached skinEntity, so the getters see the
        // latest skin after this call.
        SkinEntity data = getEntityByProjectId(BleController.getInstance().loadProjectId(BleController.getInstance().getDeviceName()));
        if(data!=null){
            // A parse failure ends the loop and returns the pairs added before it, or an empty
            // map.
            try {
                String  jsonStr=data.getOther();
                // The other field is read as a flat JSON object whose keys each become a string
                // entry, so {"a":"1"} yields a=1.
                if(!FormatUtils.isBlank(jsonStr)){
                    JSONObject oldJsonObject = new JSONObject(jsonStr);
                    Iterator<String> keys = oldJsonObject.keys();
                    while(keys.hasNext()) {
                        String key = keys.next();
                        params.put(key, oldJsonObject.getString(key));
                    }

                }

            } catch (Exception e) {

            }
        }
        return params;
    }


    /**
     * 解析皮肤
     * @return
     */
    public SkinEntity parseSkinEntity() {
        SkinEntity skin = null;
        ThemeConfig themeConfig = ThemeManager.getInstance().loadThemeConfig();
        // loadThemeConfig must return non-null here, because isAuto is called on the result before
        // any check.
        LogHelper.logLevel3("jdoe","parseJson: "+themeConfig.isAuto());

        // A null path, or a path that loads nothing, falls through to the reset below.
        if(themeConfig.getLocalPath()!=null){
            skin = new SkinStyleManager().loadSkinEntity(themeConfig.getLocalPath());
            if(skin!=null){
                return skin;
            }
        }

        Log.d("TAG", "parseJson:   reset skin 1");
        app.log.LogHelper.getInstance().logAsync(LogDataType.SYNC_DATA, " skinEntity", " reset skin "+themeConfig.getLocalPath());
        // The config is read again after the refresh, so the retry uses whatever path it holds
        // after the refresh rather than the path that just failed.
        new SkinStyleManager().refreshFirstStyleId();
        ThemeConfig config = ThemeManager.getInstance().loadThemeConfig();
        if(config.getLocalPath()!=null){
            skin = new SkinStyleManager().loadSkinEntity(config.getLocalPath());
            if(skin!=null){
                Log.d("TAG", "parseJson:   reset skin 2");
                app.log.LogHelper.getInstance().logAsync(LogDataType.SYNC_DATA, " skinEntity", " reset skin success "+config.getLocalPath());
            }
        }
        // Null when the retry also fails; there is no further attempt.
        return skin;
    }




    /**
     * Same table as loadTypeface, but it returns the path instead of loading it. Unknown indexes
     * give the regular SF Pro Text path.
     */
    public static String getFontFileName(int fontIndex){
        String file = "fonts/SF-PRO-TEXT-REGULAR.OTF";
        if(fontIndex==2){
            file ="fonts/AQUATICO-REGULAR.OTF";
        }else if(fontIndex==3){
            file ="fonts/Rubik-SemiBold.ttf";
        }else if(fontIndex==4){
            file ="fonts/TURNPIKE.TTF";
        }else if(fontIndex==5){
            file ="fonts/OSCAN-EXPANDED.TTF";
        }else if(fontIndex==6){
            file ="fonts/SF-PRO-TEXT-LIGHT.OTF";
        }else if(fontIndex==7){
            file ="fonts/SF-PRO-TEXT-SEMIBOLD.OTF";
        }else if(fontIndex==8){
            file ="fonts/SF-PRO-TEXT-HEAVY.OTF";
        }else if(fontIndex==9){
            file ="fonts/SF-PRO-TEXT-BOLD.OTF";
        }
        else if(fontIndex==10){
            file ="fonts/NEUEMACHINA-ULTRABOLD.TTF";
        }
        else if(fontIndex==11){
            file ="fonts/OutfitBold.ttf";
        }
        else if(fontIndex==12){
            file ="fonts/OutfitMedium.ttf";
        }
        else if(fontIndex==13){
            file ="fonts/RUBIK-REGULAR.TTF";
        }
        return file;
    }

}
