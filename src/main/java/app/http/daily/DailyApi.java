/*
 * Uploads daily records and single game records by building Retrofit calls with path-specific
 * headers and passing them to the inherited request method. Before sending, the day upload logs
 * the whole list as JSON through ServerConfig. Three nested HashMap subclasses each store a list
 * under one fixed key and also keep a DailyApi reference and the same list as fields.
 */
package app.http.daily;

import com.dorlebex.http.utils.daily.entity.UploadDayEntity;
import com.dorlebex.http.utils.daily.entity.UploadDayReturn;
import com.dorlebex.http.utils.daily.entity.UploadGame;
import com.dorlebex.http.utils.daily.entity.UploadGameItem;

import app.http.ApiClient;
import app.http.ServerConfig;
import app.http2.ApiRequester;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

/**
 * 用户每日数据和游戏数据网络操作类，封装了上传日数据与游戏数据的方法。
 */
public class DailyApi extends ApiRequester {

    /**
     * 上传多个日数据。
     *
     * @param dayEntityList 日数据列表
     * @param callback      回调对象
     */
    public void uploadDays(List<UploadDayEntity> dayEntityList, ResultCallback callback) {
        // Serialises the whole list with a new Gson before the call is built, so the logging cost
        // grows with the size of the list.
        ServerConfig.getInstance().log("网络", "postSetDay: " + new Gson().toJson(dayEntityList));
        Call<UploadDayReturn> call = ApiClient.getInstance().getApiService().setDayData(
                dayEntityList,
                ApiClient.getInstance().buildHeaders("/data/day/set"));
        request(callback, UploadDayReturn.class, call);
    }

    /**
     * 上传一次游戏数据。
     *
     * @param item     游戏数据实体
     * @param callback 回调对象
     */
    public void uploadGame(UploadGameItem item, ResultCallback callback) {
        // There is no input check here: the item goes to setGameData exactly as given, with
        // headers for /data/game/set.
        Call<UploadGame> call = ApiClient.getInstance().getApiService().setGameData(item, ApiClient.getInstance().buildHeaders("/data/game/set"));
        request(callback, UploadGame.class, call);
    }

    /**
     * The list is held twice, as a field and as the single map entry under HeartRateDay; the Sleep
     * and Sport maps follow the same pattern with their own keys.
     */
    public static class HeartRateDayMap extends HashMap<String, Object> {
        public final DailyApi dailyApi;
        public final List list;

        public HeartRateDayMap(DailyApi dailyApi, List list) {
            this.dailyApi = dailyApi;
            this.list = list;
            put("HeartRateDay", list);
        }
    }

    public static class SleepDayMap extends HashMap<String, Object> {
        public final DailyApi dailyApi;
        public final List list;

        public SleepDayMap(DailyApi dailyApi, List list) {
            this.dailyApi = dailyApi;
            this.list = list;
            put("SleepDay", list);
        }
    }

    public static class SportDayMap extends HashMap<String, Object> {
        public final DailyApi dailyApi;
        public final List list;

        public SportDayMap(DailyApi dailyApi, List list) {
            this.dailyApi = dailyApi;
            this.list = list;
            put("SportDay", list);
        }
    }
}
