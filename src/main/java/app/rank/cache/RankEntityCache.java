/*
 * Keeps rank data and the game config in app preferences as Gson JSON strings. Rank entities live
 * in two separate maps keyed by user id, under the V2 and V3 keys; each save reads the whole map,
 * puts one entry and writes the whole map back, and each lookup reparses it and drops entries
 * whose stored time is more than a day from now. The game config is one JSON object under its own
 * key.
 */
package app.rank.cache;

import app.util.FormatUtils;
import app.util2.PrefsHelper;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.http.utils.leader.entity.GetGameConfig;
import com.dorlebex.http.utils.leader.entity.RankEntity;

import java.lang.reflect.Type;
import java.util.HashMap;

public class RankEntityCache {

    /**
     * Created lazily on the first getInstance call.
     */
    public static RankEntityCache instance;

    public static RankEntityCache getInstance() {

        if (instance == null)
            instance = new RankEntityCache();

        return instance;
    }

    /**
     * Blanks the V2 map and the game config; the V3 map key is left as it is.
     */
    public void clearCache() {
        PrefsHelper.putString2(HitFitApplication.getInstance(), "RANK_ENTITY_MAP2", "");
        PrefsHelper.putString2(HitFitApplication.getInstance(),  "saveGameType", "");
    }

    public RankEntity getRankEntityV3(String userId) {
        HashMap<String, RankEntity> map = loadRankMapV3();
        if (map == null)
            return null;
        RankEntity entity = map.get(userId);
        if (entity == null)
            return null;
        // Cached entries expire after one day
        if (Math.abs(entity.getTime() - System.currentTimeMillis()) > (1000 * 60 * 60 * 24))
            return null;
        // The limit 1000*60*60*24 is 86,400,000 ms and is compared with the absolute gap, so a
        // stored time more than a day ahead of the clock also counts as expired.
        return entity;
    }

    /**
     * Returns null both when nothing is stored and when the JSON fails to parse; callers treat
     * null as an empty map.
     */
    public final HashMap<String, RankEntity> loadRankMapV3() {
        HashMap<String, RankEntity> map = null;
        // The anonymous TypeToken subclass captures the generic map type that Gson needs to build
        // RankEntity values.
        Type listType = new TypeToken<HashMap<String, RankEntity>>() {
        }.getType();
        String str = PrefsHelper.getString2(HitFitApplication.getInstance(), "RANK_ENTITY_MAP3",  "");
        if (FormatUtils.isBlank(str))
            return map;
        try {
             map = new Gson().fromJson(str,listType);
        }catch (Exception e){
            map=null;
        }
        return map;
    }

    /**
     * Same lookup and expiry as the V3 version, against the V2 map.
     */
    public RankEntity getRankEntityV2(String userId) {
        HashMap<String, RankEntity> map = loadRankMapV2();
        if (map == null)
            return null;
        RankEntity entity = map.get(userId);
        if (entity == null)
            return null;
        // Cached entries expire after one day
        if (Math.abs(entity.getTime() - System.currentTimeMillis()) > (1000 * 60 * 60 * 24))
            return null;
        return entity;
    }

    public final HashMap<String, RankEntity> loadRankMapV2() {
        HashMap<String, RankEntity> map = null;
        Type listType = new TypeToken<HashMap<String, RankEntity>>() {
        }.getType();
        String str = PrefsHelper.getString2(HitFitApplication.getInstance(), "RANK_ENTITY_MAP2",  "");
        if (FormatUtils.isBlank(str))
            return map;
        try {
             map = new Gson().fromJson(str,listType);
        }catch (Exception e){
            map=null;
        }
        return map;
    }

    /**
     * Null when nothing is stored or the JSON is malformed; the syntax error is printed, not
     * thrown.
     */
    public GetGameConfig getGameConfig() {

        String str = PrefsHelper.getString2(HitFitApplication.getInstance(),  "saveGameType",  "");
        if (FormatUtils.isBlank(str))
            return null;
        GetGameConfig deviceWebInfo = null;
        try {
            deviceWebInfo = new Gson().fromJson(str, GetGameConfig.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return deviceWebInfo;
    }

    public void saveRankEntityV3(String userId, RankEntity entity) {
        HashMap<String, RankEntity> map = loadRankMapV3();
        if (map == null)
            map = new HashMap<>();
        map.put(userId, entity);
        // The time is set after the put, which still works because the map holds the same object
        // that is serialized next.
        entity.setTime(System.currentTimeMillis());
        PrefsHelper.putString2(HitFitApplication.getInstance(), "RANK_ENTITY_MAP3",  new Gson().toJson(map));
    }

    public void saveRankEntityV2(String userId, RankEntity entity) {
        HashMap<String, RankEntity> map = loadRankMapV2();
        if (map == null)
            map = new HashMap<>();
        map.put(userId, entity);
        entity.setTime(System.currentTimeMillis());
        PrefsHelper.putString2(HitFitApplication.getInstance(), "RANK_ENTITY_MAP2",  new Gson().toJson(map));
    }

    public void saveGameConfig (GetGameConfig getGameConfig) {
        PrefsHelper.putString2(HitFitApplication.getInstance(), "saveGameType",   new Gson().toJson(getGameConfig));
    }
}
