package app.main.all;

import android.app.Application;

import com.dorlebex.http.utils.skin.entity.SkinListEntity;
import com.dorlebex.http.utils.skin.entity.SkinListItemEntity;
import com.dorlebex.hitfitpro.daily.StoredDay;
import com.dorlebex.hitfitpro.main.skin.entity.SetStyleEntity;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.http2.ApiRequester.ResultCallback;
import app.skin.AutoSkinManager;
import app.skin.SkinDownloadManager;
import app.skin.SkinStyleManager;
import app.skin2.SkinApi;

/**
 * The stand-in server's skin (its home list: a header and blocks of cards), downloaded and
 * installed by the app's skin downloader and chosen as the style, as the user picks it.
 */
final class HomeSkin {

    static void install() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SkinListItemEntity[] item = new SkinListItemEntity[1];
        new SkinApi().loadSkinList(new ResultCallback() {
            @Override
            public <T> void onSuccess(T data) {
                item[0] = ((SkinListEntity) data).getList().get(0);
            }

            @Override
            public <T> void onError(T err) {
            }
        });
        for (int i = 0; i < 100 && item[0] == null; i++) {
            StoredDay.settle();
        }
        // downloaded and unpacked as the app does it, then chosen as the style
        AutoSkinManager.getInstance().setContext(app);
        boolean[] done = new boolean[1];
        SkinDownloadManager.getInstance().setProgressListener(new SkinDownloadManager.ProgressListener() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(int errorCode) {
            }

            @Override
            public void onSuccess() {
                done[0] = true;
            }
        });
        SkinDownloadManager.getInstance().enqueue(List.of(item[0]));
        for (int i = 0; i < 100 && !done[0]; i++) {
            StoredDay.settle();
        }
        SetStyleEntity style = AutoSkinManager.getInstance().getStyleEntities().get(item[0].getMd5());
        new SkinStyleManager().applyStyleEntity(style);
    }

    private HomeSkin() {
    }
}
