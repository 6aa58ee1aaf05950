// Stands in for the sensor-game SDK (com.tenmeter.smlibrary, not served): the game client.
// It keeps the user and language, reads the game lists from the game server (see
// HttpClientUtils: GET /v2/game/banners and /v2/game/categories, JSON), opens a game's page in a
// browser, and passes motion to the game listener's owner.
package com.tenmeter.smlibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tenmeter.smlibrary.entity.SMGameInfo;
import com.tenmeter.smlibrary.entity.SMGameListBannerParent;
import com.tenmeter.smlibrary.entity.SMGameListParent;
import com.tenmeter.smlibrary.listener.IGameGSensor;
import com.tenmeter.smlibrary.listener.IGameListBannerCallback;
import com.tenmeter.smlibrary.listener.IGameListForTypeCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class SMGameClient {

    private static SMGameClient instance;

    private final Context context;
    private final String appKey;
    private final String appName;
    private IGameGSensor gSensorListener;
    private String userId;
    private String nickname;
    private String headUrl;
    private String language = "en";
    private final int[] lastMove = new int[4];

    private SMGameClient(Context context, String appKey, String appName) {
        this.context = context.getApplicationContext();
        this.appKey = appKey;
        this.appName = appName;
    }

    public static synchronized void init(Context context, String appKey, String appName) {
        instance = new SMGameClient(context, appKey, appName);
    }

    public static synchronized SMGameClient getInstance() {
        if (instance == null) throw new IllegalStateException("SMGameClient.init not called");
        return instance;
    }

    public void setGameGSensorListener(IGameGSensor listener) {
        this.gSensorListener = listener;
    }

    public void setUserInfo(String userId, String nickname, String headUrl) {
        this.userId = userId;
        this.nickname = nickname;
        this.headUrl = headUrl;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /** Opens the game's page for the user; the game then asks for motion data through the listener. */
    public void startGame(SMGameInfo info, Activity activity) {
        Uri page = Uri.parse(info.getResourceUrl()).buildUpon()
                .appendQueryParameter("uid", userId == null ? "" : userId)
                .appendQueryParameter("lang", language)
                .build();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, page));
        if (gSensorListener != null) gSensorListener.openGSensor(info.getGameType());
    }

    /** The last motion passed to the running game: type, x, y, z. */
    public void movePlayer(int type, int x, int y, int z) {
        synchronized (lastMove) {
            lastMove[0] = type;
            lastMove[1] = x;
            lastMove[2] = y;
            lastMove[3] = z;
        }
    }

    public void getGameBannerList(IGameListBannerCallback callback) {
        new Thread(() -> {
            try {
                JSONArray array = new JSONArray(HttpClientUtils.request("http://game/v2/game/banners?lang=" + language, null));
                List<SMGameListBannerParent> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    list.add(new SMGameListBannerParent(o.optString("image"), o.optString("name"), o.optString("title"),
                            o.optInt("type"), o.optInt("weight"), game(o.getJSONObject("game"))));
                }
                callback.onSuccessFul(list);
            } catch (Exception e) {
                callback.onError(String.valueOf(e.getMessage()));
            }
        }, "smlibrary-banners").start();
    }

    public void getTypeGameList(IGameListForTypeCallback callback) {
        new Thread(() -> {
            try {
                JSONArray array = new JSONArray(HttpClientUtils.request("http://game/v2/game/categories?lang=" + language, null));
                List<SMGameListParent> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    JSONArray games = o.optJSONArray("games");
                    List<SMGameInfo> infos = new ArrayList<>();
                    for (int j = 0; games != null && j < games.length(); j++) infos.add(game(games.getJSONObject(j)));
                    list.add(new SMGameListParent(o.optInt("id"), o.optString("name"), infos));
                }
                callback.onSuccessFul(list);
            } catch (Exception e) {
                callback.onError(String.valueOf(e.getMessage()));
            }
        }, "smlibrary-categories").start();
    }

    private static SMGameInfo game(JSONObject o) {
        SMGameInfo info = new SMGameInfo(o.optInt("gid"), o.optString("gname"));
        info.setTitle(o.optString("title"));
        info.setDetails(o.optString("details"));
        info.setLabel(o.optString("label", null));
        info.setGameType(o.optInt("gameType"));
        info.setResourceUrl(o.optString("resourceUrl"));
        info.setBackground(o.optString("background"));
        info.setUrls(o.optString("urls"));
        info.setGameVersion(o.optInt("gameVersion"));
        info.setVertical(o.optInt("vertical"));
        info.setKeyboard(o.optInt("keyboard"));
        return info;
    }
}
