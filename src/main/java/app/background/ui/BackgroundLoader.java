/*
 * Fetches the background list from the server through LayoutApi and caches it as JSON under the
 * settings key BACK_GROUND_LIST; nothing is returned to the caller.
 */
package app.background.ui;

import com.google.gson.Gson;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.http.utils.layout.entity.BackGroundEntityWeb;

import app.format.SettingsStore;
import app.http2.ApiRequester;
import app.layout.LayoutApi;

import java.util.List;

public class BackgroundLoader {

    public void loadBackgroundList() {
        new LayoutApi().loadBackProtect(new ApiRequester.ResultCallback() {
            @Override
            public <T> void onSuccess(T result) {
                if (result != null) {
                    try {
                        List<BackGroundEntityWeb.Item> list = ((BackGroundEntityWeb)result).getList();
                        // Only a non-empty list replaces the cached JSON; a null or empty list, a
                        // failed cast or an error callback leaves the previously stored value as
                        // it was.
                        if (list != null && list.size() > 0){
                            // save
                            SettingsStore.putString(HitFitApplication.getInstance(),"BACK_GROUND_LIST",new Gson().toJson(list));
                        }
                    }catch (Exception ignored){
                    }
                }
            }

            @Override
            public <T> void onError(T error) {

            }
        });
    }

}
