/*
 * Asks the leader API for the game rank config of the bound device, passing its project id, the
 * phone's language code and the firmware version text. A successful response has its second data
 * field copied into its parsed data, is saved to RankEntityCache and then fires the listener's
 * onReady. A failed request fires onReady only when a cached config already exists, so callers get
 * one ready signal or none at all.
 */
package app.leader.game;

import app.http2.ApiRequester;
import app.leader.LeaderApi;
import app.log.upload.LogHelper;
import app.pk.rank.RankListener;
import app.rank.cache.RankEntityCache;
import app.util.LanguageUtils;

import ble.watch.controller.BleController;

import com.dorlebex.hitfitpro.ble.entity.DeviceWebInfo;
import com.dorlebex.http.utils.leader.entity.GetGameConfig;

public class GameConfigLoader {
    public GameConfigLoader() {
    }

    public void loadGameConfig(RankListener listener) {
        // With no bound device info nothing is requested and the listener never hears back.
        DeviceWebInfo deviceWebInfo = BleController.getInstance().getBoundWebInfo();
        if (null != deviceWebInfo) {
            new LeaderApi().loadGameRankList(String.valueOf(deviceWebInfo.getProjectId()), LanguageUtils.getLanguageCode(),
                    BleController.getInstance().getFirmwareVersionText(), new ApiRequester.ResultCallback() {
                        @Override
                        public <T> void onError(T errorMsg) {
                            LogHelper.logLevel3("mira_test", "onFail *: bean " + errorMsg);
                            // Fall back to the cached config when the request fails
                            if (RankEntityCache.getInstance().getGameConfig() != null) {
                                if (listener != null)
                                    listener.onReady();
                            }
                        }

                        @Override
                        public <T> void onSuccess(T res) {

                            // A null result ends the call with no save and no listener call.
                            if (res != null) {
                                GetGameConfig deviceWebInfo = (GetGameConfig) res;
                                // Copying getData2 into the parse data before saving means the
                                // JSON stored in the cache carries it.
                                deviceWebInfo.setParseData(deviceWebInfo.getData2());
                                RankEntityCache.getInstance().saveGameConfig(deviceWebInfo);
                                if (listener != null)
                                    listener.onReady();
                            }
                        }
                    });
        }
    }
}
