/*
 * Handles the game-record response for a RankLoadTask. On success it copies getData2 into the
 * parsed-data slot and stores the whole object as JSON under USER_RANK_INFO2 for
 * RankLoader.getRankCount, then tells the task's listener. On error it only logs.
 */
package app.pk.rank;

import app.http2.ApiRequester.ResultCallback;
import app.log.upload.LogHelper;
import app.util2.PrefsHelper;

import com.dorlebex.http.utils.leader.entity.GetPKMain;

import com.google.gson.Gson;

public class RankCallback implements ResultCallback {
    public final RankLoadTask task;

    public RankCallback(final RankLoadTask task){
        this.task = task;
    }

          @Override
          public <T> void onError(T e) {
              LogHelper.logLevel3("TAG", "onFail: ");
          }

          @Override
          public <T> void onSuccess(T o) {

              LogHelper.logLevel3("TAG", "onSuccess: ");

              GetPKMain pkMain =
                      (GetPKMain) o;

              if (pkMain != null) {

                  // This must run before serialization, because getRankCount reads getParseData
                  // from the stored JSON.
                  pkMain.setParseData(pkMain.getData2());

                  PrefsHelper.putString2(
                          task.context,
                          "USER_RANK_INFO2",
                          new Gson().toJson(pkMain)
                  );

                  if (task.listener != null) {
                      task.listener.onReady();
                  }
              }
          }

      }
