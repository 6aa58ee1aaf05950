/*
 * Refreshes the stored survey notices from the survey API. On success it deletes the stored
 * notices of type 1, clears the SURVEY_LIST flag, then saves one type-1 notice for each returned
 * survey item. Each notice gets a URL built from the configured survey address, the question id
 * and the current user's web id. Items whose status is not 2 and whose end time is still ahead set
 * the flag back to true. When a callback was given and FIRST_NOTICE_SURVEY is true or unset, such
 * items also pass code 1 and the notice URL to it.
 */
package app.notice.survey;

import app.data.DataManager;
import app.http.ServerConfig;
import app.http2.ApiRequester.ResultCallback;
import app.log.upload.LogHelper;
import app.survey.SurveyApi;
import app.util2.PrefsHelper;

import com.dorlebex.hitfitpro.common.entity.Notice;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.http.utils.survey.entity.GetSurvey;
import com.dorlebex.mobosmart.R;

import java.util.List;

public class SurveyNoticeLoader {

    public void loadSurveys(
            final SurveyCallback callback
    ) {

        new SurveyApi().loadSurveyList(
                new ResultCallback() {

                    @Override
                    public <T> void onError(T o) {

                        // On failure this only logs: the callback is not called, and stored
                        // notices and the SURVEY_LIST flag keep their earlier values.
                        LogHelper.logLevel3(
                                "devlog",
                                "onFail: "
                        );
                    }

                    @Override
                    public <T> void onSuccess(T o) {

                        // Deleting first makes the result replace earlier survey notices rather
                        // than add to them; this happens before the null check, so a null result
                        // also empties them.
                        DataManager
                                .getInstance()
                                .deleteNotices(1);

                        // Reset before the loop; it becomes true again only if some item is still
                        // open.
                        PrefsHelper.putBoolean2(
                                com.dorlebex.hitfitpro.main.base.HitFitApplication
                                        .getInstance(),
                                "SURVEY_LIST",
                                false
                        );

                        // The cast assumes the survey API delivers a GetSurvey here; any other
                        // type throws ClassCastException inside this callback.
                        GetSurvey entity =
                                (GetSurvey) o;

                        if (entity != null) {

                            List<GetSurvey.DataItem> list =
                                    entity.getData2();

                            // An empty list saves nothing and leaves SURVEY_LIST false.
                            if (list.size() > 0) {

                                for (GetSurvey.DataItem data : list) {

                                    // Every item is saved, open or closed; only the flag and the
                                    // callback depend on status and end time.
                                    Notice notice =
                                            new Notice();

                                    notice.setCreateTime(
                                            System.currentTimeMillis()
                                    );

                                    notice.setUserId(
                                            DataManager
                                                    .getInstance()
                                                    .getCurrentUserId()
                                    );

                                    // The result has the shape
                                    // <surveyUrl>?id=<questionId>&userId=<webId>, with each value
                                    // appended as it is.
                                    notice.setUrl(
                                            ServerConfig
                                                    .getInstance()
                                                    .getConfig()
                                                    .getSurveyUrl()
                                                    + "?id="
                                                    + data.getQuestionId()
                                                    + "&userId="
                                                    + DataManager
                                                    .getInstance()
                                                    .getWebIdByUserId(
                                                            DataManager
                                                                    .getInstance()
                                                                    .getCurrentUserId()
                                                    )
                                    );

                                    notice.setContent(
                                            HitFitApplication
                                                    .getInstance()
                                                    .getResources()
                                                    .getString(
                                                            R.string.notice_survey_content
                                                    )
                                    );

                                    notice.setTitle(
                                            HitFitApplication
                                                    .getInstance()
                                                    .getResources()
                                                    .getString(
                                                            R.string.notice_survey_title
                                                    )
                                    );

                                    // Type 1 matches the type removed by deleteNotices(1) above,
                                    // so the next successful refresh replaces these.
                                    notice.setType(1);

                                    DataManager
                                            .getInstance()
                                            .saveNotice(notice);

                                    // The end time is compared with System.currentTimeMillis, so
                                    // it is read as epoch milliseconds.
                                    if (data.getStatus() != 2
                                            && System.currentTimeMillis()
                                            < data.getEndTime()) {

                                        PrefsHelper.putBoolean2(
                                                HitFitApplication
                                                        .getInstance(),
                                                "SURVEY_LIST",
                                                true
                                        );

                                        // FIRST_NOTICE_SURVEY counts as true when it was never
                                        // set, and nothing here writes it; so when several items
                                        // are open, the callback fires once for each of them.
                                        if (callback != null
                                                && PrefsHelper.getBoolean2(
                                                HitFitApplication
                                                        .getInstance(),
                                                "FIRST_NOTICE_SURVEY",
                                                true
                                        )) {

                                            callback.onResult(
                                                    1,
                                                    notice.getUrl()
                                            );
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
        );
    }
}
