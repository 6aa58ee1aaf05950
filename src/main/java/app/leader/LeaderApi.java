package app.leader;

import android.text.TextUtils;

import com.dorlebex.http.utils.leader.entity.GetGameConfig;
import com.dorlebex.http.utils.leader.entity.GetGameTotal;
import com.dorlebex.http.utils.leader.entity.PKEntity;
import com.dorlebex.http.utils.leader.entity.PKUploadEntity;
import com.dorlebex.http.utils.leader.entity.RankEntity;

import app.http.ApiClient;
import app.http2.ApiRequester;
import app.network.model.ApiResponse;

public class LeaderApi extends ApiRequester {
    /**
     * 加载游戏次数
     *
     * @param callback 结果回调
     */
    public void loadGameCount(int gameKey, ResultCallback callback) {
        // The game count is parsed as the generic response type rather than a dedicated entity.
        request(callback, ApiResponse.class,
                ApiClient.getInstance().getApiService().getGameCount(gameKey, ApiClient.getInstance().buildHeaders("/game/count")));
    }

    /**
     * 加载排行榜
     *
     * @param callback 结果回调
     */
    public void loadGameRank(int gameKey, ResultCallback callback) {
        request(callback, RankEntity.class,
                ApiClient.getInstance().getApiService().getGameRank(gameKey, ApiClient.getInstance().buildHeaders("/GameRank/get")));
    }

    /**
     * 加载排行榜
     *
     * @param callback 结果回调
     */
    public void loadLocalRank(int gameKey, String mac, ResultCallback callback) {
        // The local variants add the mac value as an extra parameter; the ranking types otherwise
        // share RankEntity.
        request(callback, RankEntity.class,
                ApiClient.getInstance().getApiService().getLocalGameRank(gameKey, mac, ApiClient.getInstance().buildHeaders("/GameRank/getLocal")));
    }

    /**
     * 加载排行榜
     *
     * @param callback 结果回调
     */
    public void loadWeekRank(int gameKey, ResultCallback callback) {
        request(callback, RankEntity.class,
                ApiClient.getInstance().getApiService().getWeekGameRank(gameKey, ApiClient.getInstance().buildHeaders("/GameRank/getWeek")));
    }

    /**
     * 加载排行榜
     *
     * @param callback 结果回调
     */
    public void loadLocalWeekRank(int gameKey, String mac, ResultCallback callback) {
        request(callback, RankEntity.class,
                ApiClient.getInstance().getApiService().getWeekLocalGameRank(gameKey, mac, ApiClient.getInstance().buildHeaders("/GameRank/getWeekLocal")));
    }

    /**
     * 获取游戏统计数据
     */
    public void loadGameTotal(int gameKey, int type, String strgameKey, ResultCallback callback) {
        // A zero game key reports an error with a null argument instead of sending a request, so
        // onError must accept null.
        if (gameKey == 0) {
            callback.onError(null);
            return;
        }
        // With no string key the plain total endpoint is used; otherwise the key-specific call is
        // made, both under the same header path.
        if (TextUtils.isEmpty(strgameKey)) {
            request(callback, GetGameTotal.class,
                    ApiClient.getInstance().getApiService().getGameTotal(gameKey, type, ApiClient.getInstance().buildHeaders("/game/getGameTotal")));
        } else {
            request(callback, GetGameTotal.class,
                    ApiClient.getInstance().getApiService().getGameTotalByKey(gameKey, type, strgameKey, ApiClient.getInstance().buildHeaders("/game/getGameTotal")));
        }
    }

    /**
     * 加载数据
     *
     * @param callback 结果回调
     */
    public void loadLocalRankByTag(int gameKey, String type, String mac, ResultCallback callback) {
        request(callback, RankEntity.class,
                ApiClient.getInstance().getApiService().getLocalRank(gameKey, type, mac, ApiClient.getInstance().buildHeaders("/rank/getLocal")));
    }

    /**
     * 加载数据
     *
     * @param callback 结果回调
     */
    public void loadRankList(int gameKey, String type, ResultCallback callback) {
        request(callback, RankEntity.class,
                ApiClient.getInstance().getApiService().getRank(gameKey, type, ApiClient.getInstance().buildHeaders("/rank/get")));
    }

    /**
     * 加载游戏排行榜
     *
     * @param callback 结果回调
     */
    public void loadGameRankList(String gameType, int gameKey, String mac, ResultCallback callback) {
        // This ranking list is parsed as a game configuration entity, not a RankEntity.
        request(callback, GetGameConfig.class,
                ApiClient.getInstance().getApiService().getGameRankList(gameType, gameKey, mac, ApiClient.getInstance().buildHeaders("/game/getRankList")));
    }

    /**
     * These methods have empty bodies and never invoke the callback.
     */
    public void loadGameDetail(int gameId, ResultCallback callback) {
    }

    public void loadGameStatus(int gameId, ResultCallback callback) {
    }

    public void loadGameSettings(int gameId, ResultCallback callback) {
    }

    public void loadGameRecord(int gameId, ResultCallback callback) {
    }

    public void loadGameStats(int gameId, int type, ResultCallback callback) {
    }

    public void uploadPkResult(PKUploadEntity pkData, ResultCallback callback) {
    }

    public void uploadPkEntry(int pkId, PKEntity pkData, ResultCallback callback) {
    }
}
