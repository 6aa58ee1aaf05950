/*
 * Wraps game and PK endpoints: each method builds one call on the shared ApiClient service and
 * pairs it with headers from buildHeaders for that endpoint's path. It then hands the call, the
 * class to parse the response into and the caller's callback to the inherited request method. Rank
 * lookups come in global, local and weekly forms, and the local ones also send a MAC string. Only
 * loadGameTotal checks its input or chooses between service calls; every other method passes its
 * arguments through unchanged.
 */
package app.leader;

import android.text.TextUtils;

import com.dorlebex.http.utils.leader.entity.BalanceEntity;
import com.dorlebex.http.utils.leader.entity.GetGameConfig;
import com.dorlebex.http.utils.leader.entity.GetGameTotal;
import com.dorlebex.http.utils.leader.entity.GetPKMain;
import com.dorlebex.http.utils.leader.entity.GiftEntity;
import com.dorlebex.http.utils.leader.entity.PK1By1Entity;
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
        // The count response is parsed only as the generic ApiResponse, not as a dedicated entity.
        request(callback, ApiResponse.class,
                ApiClient.getInstance().getApiService().getGameCount(gameKey, ApiClient.getInstance().buildHeaders("/game/count")));
    }

    /**
     * 加载排行榜
     *
     * @param callback 结果回调
     */
    public void loadGameRank(int gameKey, ResultCallback callback) {
        // This is the global rank with no MAC; the local and weekly variants below return the same
        // RankEntity type.
        request(callback, RankEntity.class,
                ApiClient.getInstance().getApiService().getGameRank(gameKey, ApiClient.getInstance().buildHeaders("/GameRank/get")));
    }

    /**
     * 加载排行榜
     *
     * @param callback 结果回调
     */
    public void loadLocalRank(int gameKey, String mac, ResultCallback callback) {
        // Sends the mac argument along with the game key, and passes it on without a null or empty
        // check.
        request(callback, RankEntity.class,
                ApiClient.getInstance().getApiService().getLocalGameRank(gameKey, mac, ApiClient.getInstance().buildHeaders("/GameRank/getLocal")));
    }

    /**
     * 加载排行榜
     *
     * @param callback 结果回调
     */
    public void loadWeekRank(int gameKey, ResultCallback callback) {
        // Weekly counterpart of loadGameRank, with its own service method and header path.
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
        // A game key of 0 fails at once through onError with a null argument and sends no request,
        // so error handlers must accept null.
        if (gameKey == 0) {
            callback.onError(null);
            return;
        }
        // A null or empty strgameKey selects getGameTotal; otherwise getGameTotalByKey also sends
        // the string key. Both build headers for the same path.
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
        // Unlike loadLocalRank, this takes a type string and builds headers for a /rank path
        // rather than a /GameRank one.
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
        // The reply is parsed as GetGameConfig rather than RankEntity, and the string game type
        // comes first in the argument list.
        request(callback, GetGameConfig.class,
                ApiClient.getInstance().getApiService().getGameRankList(gameType, gameKey, mac, ApiClient.getInstance().buildHeaders("/game/getRankList")));
    }

    /**
     * PK calls: a like for a player, cancelling a match, the settlement, the user's PK page, opening
     * a gift box, the day's steps and joining a PK.
     */
    public void loadGameDetail(int gameId, ResultCallback callback) {
        // Detail and status responses are parsed only as the generic ApiResponse.
        request(callback, ApiResponse.class,
                ApiClient.getInstance().getApiService().getPkDetail(gameId, ApiClient.getInstance().buildHeaders("/pk/getDetail")));
    }

    public void loadGameStatus(int gameId, ResultCallback callback) {
        request(callback, ApiResponse.class,
                ApiClient.getInstance().getApiService().getPkStatus(gameId, ApiClient.getInstance().buildHeaders("/pk/getStatus")));
    }

    /**
     * The settings response is parsed as BalanceEntity.
     */
    public void loadGameSettings(int gameId, ResultCallback callback) {
        request(callback, BalanceEntity.class,
                ApiClient.getInstance().getApiService().getPkSettings(gameId, ApiClient.getInstance().buildHeaders("/pk/getSettings")));
    }

    /**
     * The record response is parsed as GetPKMain.
     */
    public void loadGameRecord(int gameId, ResultCallback callback) {
        request(callback, GetPKMain.class,
                ApiClient.getInstance().getApiService().getPkRecord(gameId, ApiClient.getInstance().buildHeaders("/pk/getRecord")));
    }

    public void loadGameStats(int gameId, int type, ResultCallback callback) {
        // Sends the type along with the game ID and parses the result as GiftEntity.
        request(callback, GiftEntity.class,
                ApiClient.getInstance().getApiService().getPkStats(gameId, type, ApiClient.getInstance().buildHeaders("/pk/getStats")));
    }

    public void uploadPkResult(PKUploadEntity pkData, ResultCallback callback) {
        // Sends the PKUploadEntity as given, with no null check, and parses the reply as the
        // generic ApiResponse.
        request(callback, ApiResponse.class,
                ApiClient.getInstance().getApiService().uploadPkResult(pkData, ApiClient.getInstance().buildHeaders("/pk/uploadResult")));
    }

    public void uploadPkEntry(int pkId, PKEntity pkData, ResultCallback callback) {
        // Sends the PK ID together with the PKEntity and parses the reply as PK1By1Entity.
        request(callback, PK1By1Entity.class,
                ApiClient.getInstance().getApiService().uploadPkEntry(pkId, pkData, ApiClient.getInstance().buildHeaders("/pk/uploadEntry")));
    }
}
