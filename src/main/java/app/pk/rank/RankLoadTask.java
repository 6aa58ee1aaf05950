/*
 * Runs as a background job started by RankLoader: it looks up the current user's web id and
 * requests that user's game record. It passes itself to RankCallback, so the callback can reach
 * this task's context and listener.
 */
package app.pk.rank;

import android.content.Context;

import app.data.DataManager;
import app.leader.LeaderApi;
import app.util.FormatUtils;

public class RankLoadTask
        implements Runnable{

    public final Context context;
    public final RankListener listener;

    public RankLoadTask(RankLoader rankLoader,
                        Context context,
                        RankListener listener) {

        this.context = context;
        this.listener = listener;
    }

    @Override
    public void run() {

        String webId =
                DataManager.getInstance()
                        .getWebIdByUserId(DataManager.getInstance().getCurrentUserId());

        // A blank web id ends the task with no request and no listener call.
        if(FormatUtils.isBlank(webId))return;

        new LeaderApi().loadGameRecord(
                        Integer.parseInt(
                                webId),
                        new RankCallback(this)
                );
    }
}
