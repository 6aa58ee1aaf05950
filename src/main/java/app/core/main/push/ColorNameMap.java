package app.core.main.push;

import com.dorlebex.ble.sdk.ht.entity.HTGameSpace;
import com.dorlebex.hitfitpro.ble.entity.DeviceWebInfo;
import com.dorlebex.hitfitpro.game.entity.GameEntity;
import com.dorlebex.hitfitpro.game.entity.GameSpaceEntity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.http.utils.leader.entity.GetGameTotal;

import app.core.AppContext;
import app.http2.ApiRequester;
import app.leader.LeaderApi;
import app.util.LanguageUtils;
import app.util2.PrefsHelper;
import ble.watch.controller.BleController;
import ble.watch.controller.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The games of the watch's project and the game spaces on the watch. loadGames asks the server
 * for the games, then the watch for its spaces, and hands both to the callback; the spaces are
 * kept in "GAME_SPACE_LIST" so a game page can show them before the watch answers again.
 */
public class ColorNameMap {
    /**
     * While this is null, results are dropped.
     */
    public DataCallback callback;

    public interface DataCallback {
        void getWebData(List<GameEntity> allGames);

        void getWebError();

        void getDeviceInfo(int[] type, List<GameSpaceEntity> spaces);

        void getDeviceInfoError();

        void onDataCallback(List<GameEntity> myGames, List<GameEntity> allGames);
    }

    public void setCallback(DataCallback callback) {
        this.callback = callback;
    }

    /**
     * The watch is asked only after the server answers. With no bound info or a server error, only
     * getWebError is called and no spaces are requested.
     */
    public void loadGames() {
        DeviceWebInfo webInfo = BleController.getInstance().getBoundWebInfo();
        if (webInfo == null) {
            if (callback != null) callback.getWebError();
            return;
        }
        new LeaderApi().loadGameTotal(webInfo.getProjectId(), LanguageUtils.getLanguageCode(), BleController.getInstance().getFirmwareVersionText(), new ApiRequester.ResultCallback() {
            @Override
            public <T> void onSuccess(T result) {
                List<GameEntity> games = new ArrayList<>();
                // A null result or null data still delivers an empty game list and goes on to ask
                // the watch.
                List<GetGameTotal.DataItem> items = result == null ? null : ((GetGameTotal) result).getData2();
                if (items != null) {
                    for (GetGameTotal.DataItem item : items) {
                        GameEntity game = new GameEntity();
                        // A game's type is its id, the number the watch keeps in a game space.
                        game.setType(item.getGameId());
                        game.setGameName(item.getGameName());
                        game.setDescription(item.getDescription());
                        game.setDownloadData(item.getDownloadData());
                        game.setPicUrl(item.getGamePic());
                        // Null skins become an empty list, so users of the game can iterate
                        // without a check.
                        game.setGameSkins(item.getGameSkins() == null ? new ArrayList<>() : item.getGameSkins());
                        games.add(game);
                    }
                }
                if (callback != null) callback.getWebData(games);
                loadDeviceSpaces();
            }

            @Override
            public <T> void onError(T error) {
                if (callback != null) callback.getWebError();
            }
        });
    }

    /**
     * The watch answers code 1 with its spaces; anything else, or no connected watch, is an error.
     */
    public final void loadDeviceSpaces() {
        // Without a connection, the saved spaces stay as they were.
        if (!BleController.getInstance().isConnected()) {
            if (callback != null) callback.getDeviceInfoError();
            return;
        }
        AppContext.getInstance().getSdkImpl().requestGameSpaces(new ResultCallback() {
            @Override
            public void onResult(int code, Object data) {
                if (code != 1 || data == null) {
                    if (callback != null) callback.getDeviceInfoError();
                    return;
                }
                List<GameSpaceEntity> spaces = new ArrayList<>();
                // The SDK's data must be a List<HTGameSpace> for this cast to hold.
                for (HTGameSpace space : (List<HTGameSpace>) data) {
                    spaces.add(new GameSpaceEntity(space.getGameType(), space.getSkinNum(), space.getBinFlag(), space.getSpaceSize()));
                }
                // The spaces are saved before the callback, so a callback that reads
                // loadGameSpaces sees the new list.
                saveGameSpaces(spaces);
                // types[i] is the game type of spaces.get(i).
                int[] types = new int[spaces.size()];
                for (int i = 0; i < spaces.size(); i++) {
                    types[i] = spaces.get(i).getGameType();
                }
                if (callback != null) callback.getDeviceInfo(types, spaces);
            }
        });
    }

    public List<GameSpaceEntity> loadGameSpaces() {
        // With nothing saved, this gives a new empty list.
        Object saved = PrefsHelper.getObject(HitFitApplication.getInstance(), "GAME_SPACE_LIST");
        return saved == null ? new ArrayList<>() : (List<GameSpaceEntity>) saved;
    }

    public final void saveGameSpaces(List<GameSpaceEntity> spaces) {
        // A copy is saved, not the caller's list.
        PrefsHelper.putObject(HitFitApplication.getInstance(), "GAME_SPACE_LIST", new ArrayList<>(spaces));
    }

    /**
     * After a skin push: the space at spaceIndex now holds game gameType with skin skinNum. An
     * index outside the kept spaces changes nothing.
     */
    public void saveSyncRecord(int spaceIndex, int gameType, int skinNum) {
        // The whole list is read, one space is changed, and the whole list is written back.
        List<GameSpaceEntity> spaces = loadGameSpaces();
        if (spaceIndex < 0 || spaceIndex >= spaces.size()) {
            return;
        }
        spaces.get(spaceIndex).setGameType(gameType);
        spaces.get(spaceIndex).setSkinNum(skinNum);
        saveGameSpaces(spaces);
    }
}
