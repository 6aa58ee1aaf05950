/*
 * Turns a parsed skin description into runtime colour and drawable overrides registered with
 * SkinCompatUserThemeManager. apply runs three passes in order: buildGlobalColorJson merges
 * colours into a name-to-value JSON that applyColors maps through colorNames to colour resources;
 * buildSideBarIconJson lists side-bar image paths that applyDrawables registers against drawables;
 * buildBrandIconJson lists animation images that applyUserDrawables registers and records in
 * userDrawables. The lookup tables and the fallback context are static and are filled by the first
 * getInstance call, which must come before any other method. Drawable lookups try a skin-suffixed
 * resource name before the plain one.
 */
package app.skin;

import android.content.Context;

import com.google.gson.Gson;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.entity.StyleType;
import com.dorlebex.hitfitpro.skin.layout.IconConfig;
import com.dorlebex.hitfitpro.skin.layout.SkinEntity;
import com.dorlebex.hitfitpro.skin.layout.SkinSideEntity;

import app.util.FormatUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import skin.support.content.res.SkinCompatUserThemeManager;

public class SkinApplier {

    public static SkinApplier instance;
    /**
     * Used by resolveDrawableId and resolveUserDrawableId instead of the caller's context;
     * getInstance sets it to the application instance when still null.
     */
    public static Context context;
    /**
     * Resolved drawable resource id to absolute image path, for the skin passed to the last
     * applyUserDrawables call.
     */
    public HashMap userDrawables=new HashMap();

    /**
     * Set from the first skin passed to apply and kept afterwards, since apply assigns it only
     * while it is null.
     */
    public  String localPath;

    public static HashMap<String,String> drawableNames;

    public static HashMap<String,String> colorNames;

    public static HashMap<String,String> userDrawableNames;

    /**
     * The three static maps are built only on the first call, so every other method relies on
     * getInstance having run once.
     */
    public static SkinApplier getInstance()
    {
        if(instance==null)
        {
            instance = new SkinApplier();
            ColorKeyMap colorKeyMap =new ColorKeyMap();
            colorNames=colorKeyMap.buildColorMap();
            drawableNames= new DrawableNameMap().buildDrawableNameMap();
            userDrawableNames=new AnimationNameMap().buildAnimationNameMap();
            if(context==null)
            {
                context= HitFitApplication.getInstance();
            }
        }

        return instance;
    }




    /**
     * Each entry is a skin colour name and its value; names absent from colorNames are skipped,
     * and invalid JSON throws before any colour is registered.
     */
    public final void applyColors(Context context, String colorJson) throws Exception
    {
        JSONObject colorPairs =new JSONObject(colorJson);

        Iterator<String> keys = colorPairs.keys();
        while (keys.hasNext())
        {
            String colorName =  keys.next();
            String colorValue= colorPairs.getString(colorName);
            if( colorNames.get(colorName)==null ) continue;

            String compatKey=colorNames.get(colorName);
            if(compatKey==null  )continue;
            // One skin name can feed several colour resources: a mapping of a|b registers the same
            // value for both a and b. The pipe is escaped because split takes a regular
            // expression, where a bare | matches the empty string and would split every character.
            if(compatKey.contains("|"))
            {
               String[] arrayKey=compatKey.split("\\|");
                for (String itemKey:arrayKey)
                {
                    // Caught per item so the remaining names in the list are still registered.
                    try {
                        int colorId=context.getResources().getIdentifier(itemKey,"color",context.getPackageName());
                        SkinCompatUserThemeManager.get().addColorState(colorId,colorValue);
                    }
                    catch (Exception ex)
                    {

                    }
                }
            }
            else
            {
                try {
                    int colorId=context.getResources().getIdentifier(colorNames.get(colorName),"color",context.getPackageName());
                    SkinCompatUserThemeManager.get().addColorState(colorId,colorValue);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }

            }
        }
    }

    public final void applyDrawables(Context context ,String  drawableMapString,int skinId) throws Exception
    {
        // buildSideBarIconJson can return an empty string; returning here keeps it from reaching
        // the JSONObject constructor.
        if(FormatUtils.isBlank(drawableMapString)) return;
        JSONObject drawablePairs=new JSONObject(drawableMapString);
        Iterator<String> keys = drawablePairs.keys();
        String skinName= StyleType.getNameByValue(StyleType.valueOf(ThemeManager.getInstance().getStyleId()));
        while (keys.hasNext())
        {

            String drawableName= keys.next();

            // Only keys known to drawableNames go further, and only when their value is a
            // non-empty path to a file that exists.
            if(drawableNames.get(drawableName)==null) continue;
            if(drawablePairs.getString(drawableName)==null) continue;
            if(drawablePairs.getString(drawableName).equals("")) continue;

            File image_url_file=new File(drawablePairs.getString(drawableName));
            if(!image_url_file.exists())continue;
            try {
                // Registers the image against the plain drawable name; getIdentifier gives 0 for a
                // missing resource, and that case is skipped.
                int drawableId = context.getResources().getIdentifier(drawableNames.get(drawableName) + "", "drawable", context.getPackageName());
                if(drawableId!=0) {
                    SkinCompatUserThemeManager.get().addDrawablePath(drawableId, image_url_file.getAbsolutePath());
                }
                // a numeric name resolves to that resource id
                int resolvedDrawableId=context.getResources().getIdentifier("" + resolveDrawableId(skinName,drawableName), "drawable", context.getPackageName());
                // When resolveDrawableId fell back to the plain name, this id equals the one above
                // and the same path is registered for it again.
                if(resolvedDrawableId!=0) {
                    SkinCompatUserThemeManager.get().addDrawablePath(resolvedDrawableId, image_url_file.getAbsolutePath());
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();

            }
        }

    }



    /**
     * Expects a JSON object of animation key to file path; a parse exception propagates to apply.
     */
    public final void applyUserDrawables(Context context ,String  drawableMapString,int skinId) throws Exception
    {
        userDrawables.clear();
        String skinName= StyleType.getNameByValue(StyleType.valueOf(ThemeManager.getInstance().getStyleId()));
        JSONObject jsonObject=new JSONObject(drawableMapString);
        Iterator<String> keys = jsonObject.keys();
        while(keys.hasNext())
        {
            String key= keys.next();
            File file=new File(jsonObject.getString(key));
            if(userDrawableNames.get(key)==null)continue;
            if(file.exists())
            {
                // Stored under the resource id: SyncAnimation maps to syncing, so syncing_<skin>
                // is tried first and then syncing. If neither exists the id is 0 and is still
                // stored and registered.
                userDrawables.put(resolveUserDrawableId(skinName,key),file.getAbsolutePath());

                SkinCompatUserThemeManager.get().addDrawablePath(resolveUserDrawableId(skinName,key),file.getAbsolutePath());
            }
        }
    }

    /**
     * Returns the field itself, which the next applyUserDrawables clears and refills.
     */
    public HashMap getUserDrawables() {
        return userDrawables;
    }


    /**
     * Later puts win, so precedence runs: global colour map, then BackGroundColor and MainColor,
     * then keys from other, then the light or dark defaults, and last the font colour. Without a
     * global section the result is an empty JSON object.
     */
    public final String buildGlobalColorJson(SkinEntity skinEntity)
    {
        HashMap<String ,String> globalColorMap=new HashMap<>();
        if(skinEntity.getGlobal()==null) return  new Gson().toJson(globalColorMap);
        if(skinEntity.getGlobal().getColors()!=null&&skinEntity.getGlobal().getColors().size()>0)
        {
            for(String key:skinEntity.getGlobal().getColors().keySet())
            {
                globalColorMap.put(key,skinEntity.getGlobal().getColors().get(key));
            }
        }

        globalColorMap.put("BackGroundColor", skinEntity.getGlobal().getBackgroundColor());
        globalColorMap.put("MainColor", skinEntity.getGlobal().getMainColor());

        try {

            // other is read as a flat JSON object of names to values; a parse error is swallowed
            // and keeps the keys copied before it.
            if(!FormatUtils.isBlank(skinEntity.getOther()))
            {
                JSONObject otherObject=new JSONObject(skinEntity.getOther());
                Iterator<String> mapKeys=otherObject.keys();
                while(mapKeys.hasNext())
                {
                    String key=mapKeys.next();
                    globalColorMap.put(key,otherObject.getString(key));
                }
            }
        }
        catch (Exception ex)
        {

        }

        // Only an exact match on "#FAFAFA" selects the light defaults, and any other value gets
        // the dark set. A null background colour also gets the dark set.
        if ("#FAFAFA".equals(skinEntity.getGlobal().getBackgroundColor())) {
            globalColorMap.put("DefaultFontColor", "#000000");
            globalColorMap.put("DefaultWhiteFontColor", "#FFFFFF");
            globalColorMap.put("MainNavTextColor", "#000000");
            globalColorMap.put("ListBackColor", "#FAFAFA");
            globalColorMap.put("MainNavBackColor", "#eeFAFAFA");
            globalColorMap.put("DialHistoryBg", "#FAFAFA");
        } else {
            globalColorMap.put("DefaultFontColor", "#FFFFFF");
            globalColorMap.put("DefaultWhiteFontColor", "#000000");
            globalColorMap.put("MainNavTextColor", "#FFFFFF");
            globalColorMap.put("ListBackColor", "#222222");
            globalColorMap.put("MainNavBackColor", "#00222222");
            globalColorMap.put("DialHistoryBg", "#000000");

        }
        try
        {
            // Runs after the light/dark branch so a skin font colour replaces the default
            // DefaultFontColor.
            if(skinEntity.getGlobal().getFont()!=null&&
                    !FormatUtils.isBlank(skinEntity.getGlobal().getFont().getColor()))
            {
                globalColorMap.put("DefaultFontColor", skinEntity.getGlobal().getFont().getColor());
            }
        }
        catch (Exception ex)
        {

        }
        return new Gson().toJson(globalColorMap);
    }

    /**
     * Gives an empty string rather than an empty object when there is no user preference or side
     * bar, and applyDrawables treats that as nothing to do.
     */
    public String buildSideBarIconJson(SkinEntity entity)
    {
        if(entity.getUserPreference()==null) return "";
        List<SkinSideEntity> sideBar=entity.getUserPreference().getSideBar();
        HashMap<String,String> sideBarIcon=new HashMap<>();
        if(sideBar==null) return "";
        for(SkinSideEntity skinSideEntity:sideBar)
        {
            if(skinSideEntity.getIcon()==null) continue;
            IconConfig iconConfig=skinSideEntity.getIcon();
            if(FormatUtils.isBlank(iconConfig.getImage())) continue;
            // Key from sideIdToName, value the local path joined with the image: path P and image
            // a.png give P/a.png. A repeated id overwrites the earlier entry.
            sideBarIcon.put(sideIdToName(skinSideEntity.getId()),entity.getLocalPath()+"/"+iconConfig.getImage());
        }
        return new Gson().toJson(sideBarIcon);
    }

    public final String buildBrandIconJson(SkinEntity entity)
    {
        HashMap<String,String> brandIcon=new HashMap<>();
        // Returns null here rather than an empty object, so applyUserDrawables fails to parse it
        // and apply ends at that last step.
        if(entity==null||entity.getBrandElement()==null) return null;
        //同步动画
        IconConfig syncAnimationConfig=entity.getBrandElement().getSyncAnimation();
        if(syncAnimationConfig!=null){
            String syncAnimationImage=syncAnimationConfig.getImage();
            // The key must match an AnimationNameMap key or applyUserDrawables skips it; a null
            // image yields a path ending in /null.
            brandIcon.put("SyncAnimation",entity.getLocalPath()+"/"+syncAnimationImage);
        }
        //加载动画
        if(entity.getBrandElement()!=null)
        {
             IconConfig loadAnimationConfig=entity.getBrandElement().getLoadingGif();
            if(loadAnimationConfig!=null){
                String loadingGifImage=loadAnimationConfig.getImage();
                brandIcon.put("LoadingAnimation",entity.getLocalPath()+"/"+loadingGifImage);
            }

        }

        return new Gson().toJson(brandIcon);

    }

    /**
     * Tries the drawable named base_skinName, then the plain base name; both missing gives 0.
     */
    public final int resolveDrawableId(String skinName, String drawableNameKey) {
        int drawableId=context.getResources().getIdentifier(drawableNames.get(drawableNameKey)+"_"+skinName, "drawable", context.getPackageName());

        if(drawableId==0||drawableId==-1)
        {
            drawableId=context.getResources().getIdentifier(drawableNames.get(drawableNameKey), "drawable",context.getPackageName());
        }
        return drawableId;
    }

    public final int resolveUserDrawableId(String skinName, String drawableNameKey) {
        int drawableId=context.getResources().getIdentifier(userDrawableNames.get(drawableNameKey)+"_"+skinName, "drawable", context.getPackageName());

        if(drawableId==0||drawableId==-1)
        {
            drawableId=context.getResources().getIdentifier(userDrawableNames.get(drawableNameKey), "drawable",context.getPackageName());
        }
        return drawableId;
    }

    /**
     * All three steps share one try block, so a failure in the colour pass skips both drawable
     * passes, and a side-bar failure skips the brand pass.
     */
    public void apply(Context context ,SkinEntity skinEntity)
    {
        if(skinEntity==null) return;
        try
        {
            if(localPath==null)
            {
                localPath=skinEntity.getLocalPath();

            }
            applyColors( context ,buildGlobalColorJson(skinEntity)  );
            applyDrawables( context ,buildSideBarIconJson(skinEntity),skinEntity.getId());

            applyUserDrawables(context,buildBrandIconJson(skinEntity),skinEntity.getId());
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }


    /**
     * Side-bar ids 1 to 24 map to drawableNames keys; any other id gives null.
     */
    public final String sideIdToName(int navId)
    {
        switch (navId)
        {

            case 1:return "DeviceInfoIcon";
            case 2:return "HeartRateDetection";
            case 3:return "BandLocation";
            case 4:return "ChildrenLock";
            case 5:return "MenuMetric";
            case 6:return "MenuTemp";
            case 7:return "FindWatch";
            case 8:return "DoNotDisturb";
            case 9:return "Camera";
            case 10:return "DrinkReminder";
            case 11:return "SedentaryReminder";
            case 12:return "AppAlert";
            case 13:return "HandWashing";
            case 14:return "LiftWrist";
            case 15:return "FavContact";
            case 16:return "ICE";
            case 17:return "MenuRankLeader";
            case 18:return "MenuGameLeader";
            case 19:return "MenuWeekReport";
            case 20:return "MenuFeedback";
            case 21:return "MenuPermission";
            case 22:return "MenuFamliy";
            case 23:return "MenuAbout";
            case 24:return "TimeDisplay";
            default:return null;
        }
    }
}
