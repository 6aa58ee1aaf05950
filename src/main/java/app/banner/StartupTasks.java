/*
 * Starts four startup jobs, one after another, on a single new background thread. They fetch the
 * ad config, initialise third-party configs, check the base URL and push the user's country.
 * Results are stored in preferences: the ad config as JSON under "ad_config", and a "checkCountry"
 * flag so the country is sent only until it succeeds. Each call to startBackgroundTasks starts a
 * new thread.
 */
package app.banner;

import com.dorlebex.hitfitpro.ble.entity.DeviceWebInfo;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.http.utils.ad.entity.GetADEntity;
import com.dorlebex.http.utils.user.UserUtils;

import app.data.DataManager;
import app.format.SettingsStore;
import app.http2.HttpPrefs;
import app.http.ad.AdApi;
import app.http.ble.BleApi;
import app.http2.ApiRequester.ResultCallback;
import app.log.upload.LogHelper;
import app.network.diagnose.NetworkDiagnoser;
import app.util.FormatUtils;
import app.skin3.ThirdConfigManager;
import app.util2.PrefsHelper;
import ble.watch.controller.BleController;
import com.google.gson.Gson;

import java.util.List;

public class StartupTasks {

    public void startBackgroundTasks() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Order of the calls on this thread; each method returns once it has issued its
                // request.
                runFetchAdConfig(StartupTasks.this);
                runInitCore(StartupTasks.this);
                runCheckBaseUrl(StartupTasks.this);
                runCheckUserCountry(StartupTasks.this);
            }
        }).start();
    }

    public final void initCore() {
        ThirdConfigManager.getInstance().initConfigs(HitFitApplication.getInstance());
    }

    public final void checkBaseUrl() {
        // Runs only when "IS_BASE_URL_1" is stored as false. With no stored value, the default
        // true skips the check.
        if (!HttpPrefs.getBoolean3(HitFitApplication.getInstance(), "IS_BASE_URL_1", true)) {
            try {
                new BleApi().getAppInfo2Alt(new ResultCallback() {
                    @Override
                    public <T> void onError(T error) {
                        LogHelper.logLevel3("jdoe", "onFail: ");
                    }

                    @Override
                    public <T> void onSuccess(T result) {
                        LogHelper.logLevel3("jdoe", "onSuccess: ");
                        // A successful reply switches the network diagnoser to its backup.
                        NetworkDiagnoser.getInstance().switchToBackup();
                    }
                });
            } catch (Exception e) {
                // An exception while issuing the request is printed and dropped, so the remaining
                // startup jobs still run.
                e.printStackTrace();
            }
        }
    }

    public final void fetchAdConfig() {
        DeviceWebInfo bindDeviceWebInfo = BleController.getInstance().getBoundWebInfo();
        // -1 marks "no bound device", and in that case the stored "ad_config" is left as it was.
        int projectId = -1;
        if (bindDeviceWebInfo != null) {
            projectId = bindDeviceWebInfo.getProjectId();
        }
        if (projectId == -1) {
            return;
        }
        new AdApi().getAdList(projectId, new ResultCallback() {
            @Override
            public <T> void onSuccess(T result) {
                GetADEntity adEntity = (GetADEntity) result;
                if (adEntity != null) {
                    List<GetADEntity.DataItem> list = adEntity.getData2();
                    if (list != null && list.size() > 0) {
                        // Only the first item of the list is kept, stored as Gson JSON.
                        GetADEntity.DataItem dataItem = list.get(0);
                        PrefsHelper.putString2(HitFitApplication.getInstance(), "ad_config",
                                new Gson().toJson(dataItem));
                        return;
                    }
                }
                // A null entity or an empty list clears the stored config to an empty string. An
                // error, by contrast, leaves it unchanged.
                PrefsHelper.putString2(HitFitApplication.getInstance(), "ad_config", "");
            }

            @Override
            public <T> void onError(T error) {
                LogHelper.logLevel3("TAG", "onFail: ");
            }
        });
    }

    public final void checkUserCountry(){
        // Defaults to false, so the update is tried on every start until a success stores true.
        boolean isSetCountry = SettingsStore.getBoolean(HitFitApplication.getInstance(), "checkCountry",false);
        if (!isSetCountry) {
            User user = DataManager.getInstance().getCurrentUser();
            if (user != null) {
                String id = user.getWebId();
                // The web id must be non-blank and must parse as an int for the request to be
                // sent.
                if (!FormatUtils.isBlank(id)) {
                    UserUtils userUtils = new UserUtils();
                    userUtils.updateCountry(Integer.parseInt(id), FormatUtils.getCountryCode(HitFitApplication.getInstance()), HitFitApplication.getInstance(), new ResultCallback() {
                        @Override
                        public <T> void onSuccess(T result) {
                            // Once the server has the country, later starts skip the update.
                            SettingsStore.putBoolean(HitFitApplication.getInstance(),"checkCountry",true);
                        }
                        // On failure the flag stays false, so the next start tries again.
                        @Override
                        public <T> void onError(T error) {
                        }
                    });

                }
            }
        }
    }

    /**
     * Each static run* helper only calls the matching instance method on the given host.
     */
    public static void runFetchAdConfig(StartupTasks host) {
        host.fetchAdConfig();
    }

    public static void runInitCore(StartupTasks host) {
        host.initCore();
    }

    public static void runCheckBaseUrl(StartupTasks host) {
        host.checkBaseUrl();
    }

    public static void runCheckUserCountry(StartupTasks host) {
        host.checkUserCountry();
    }
}
