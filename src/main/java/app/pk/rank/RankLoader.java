/*
 * Starts rank loading on a new thread and reads the cached result back. getRankCount parses the
 * JSON stored under USER_RANK_INFO2, then parses the totalKeys string in its parsed data as a JSON
 * object. It returns the integer under key "1", or 0 when no cached result, parsed data or key "1"
 * is present.
 */
package app.pk.rank;

import android.content.Context;

import app.util.FormatUtils;
import app.util2.PrefsHelper;

import com.dorlebex.http.utils.leader.entity.GetPKMain;

import com.google.gson.Gson;

public class RankLoader {

    public void loadRankAsync(final Context context,
                              final RankListener listener) {

        new Thread(new RankLoadTask(this,context, listener)).start();
    }

    public int getRankCount(Context context) throws Exception {

        String rankInfo = PrefsHelper.getString2(context, "USER_RANK_INFO2", "");

        if (!FormatUtils.isBlank(rankInfo)) {

            Gson gson = new Gson();

            GetPKMain pkMain =
                    gson.fromJson(rankInfo, GetPKMain.class);

            if (pkMain != null) {

                GetPKMain.ItemData data =
                        pkMain.getParseData();

                if (data != null) {

                    String json =
                            data.getTotalKeys();

                    // A totalKeys value that is not valid JSON throws JSONException, which
                    // getRankCount passes on to its caller.
                    org.json.JSONObject object =
                            new org.json.JSONObject(json);

                    if (object.has("1")) {

                        return object.getInt("1");
                    }
                }
            }
        }

        return 0;
    }
}
