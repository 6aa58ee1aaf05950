/*
 * Keeps process-wide PK state behind a lazily created singleton, and mirrors most of it into
 * preferences through PrefsHelper. The start time is the central value. setStartTime writes it to
 * both the field and preferences, getStartTime reads preferences back when the field is zero, and
 * canBalance and isWithinPk measure the elapsed time from it against a two-hour window.
 * buildPkInfo and buildPkInfoFromWeb turn server PK data into a PKUserInfoEntity, with the current
 * user as blue and the opponent as red, and they update the start time as a side effect. A
 * per-user date map stored under PK_MAP records which users were marked today.
 */
package app.leader.ui;

import com.dorlebex.hitfitpro.common.entity.DailySteps;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.side.leaderboard.pk.entity.PKUserInfoEntity;
import com.dorlebex.http.utils.leader.entity.GetPKMain;
import com.dorlebex.http.utils.leader.entity.PK1By1Entity;
import com.dorlebex.http.utils.leader.entity.PkUser;

import app.data.DataManager;
import app.pk.state.PkTexts;
import app.log.upload.LogHelper;
import app.util.TimeUtils;
import app.util2.PrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PkManager {
    public static PkManager instance;
    /**
     * This flag is held only in memory: setInPk assigns it, and nothing here writes it to
     * preferences.
     */
    public boolean inPk = false;
    /**
     * Maps a user id to the todayDateString value of the day that user was marked. It is null
     * until first loaded, and every loadPkMap call replaces it with what preferences hold.
     */
    public HashMap<String, String> pkMap;
    /**
     * Zero means nothing is cached, which tells getStartTime to read PK_START_TIME.
     */
    public long startTime;

    public static PkManager getInstance() {
        if (instance == null) {
            instance = new PkManager();
        }
        return instance;
    }

    public void markUser(String userId) {
        // The map is loaded first so that marking one user keeps the entries already stored. The
        // whole map is then written back.
        if (pkMap == null) {
            pkMap = loadPkMap();
        }
        pkMap.put(userId, TimeUtils.todayDateString());
        PrefsHelper.putObject(HitFitApplication.getInstance(),"PK_MAP", pkMap);
    }

    public boolean canBalance() {

        LogHelper.logLevel3("jdoe","canBalance: "+getStartTime() +"  time: "+System.currentTimeMillis());
        // A start time of zero means no PK has started, so balancing is refused.
        if(getStartTime() == 0){
            return false;
        }
        // Returns true once the elapsed time passes 7,198,000 ms (two hours minus two seconds), or
        // while it is under 1,000 ms, which includes a start time in the future. For example, a
        // start 7,199,000 ms ago gives true, 3,600,000 ms ago gives false, and 500 ms ago gives
        // true.
        return System.currentTimeMillis() - getStartTime() > 2 * 3600 * 1000 - 2000 || System.currentTimeMillis() - getStartTime() < 1000;
    }

    public boolean canUpload() {
        // Defaults to true when setCanUpload has never been called.
        return PrefsHelper.getBoolean2(HitFitApplication.getInstance(),"PK_CAN_UPLOAD", true);
    }

    public boolean isMarkedToday(String userId) {
        // The map is reloaded from preferences on each call, which also replaces the cached pkMap.
        // A date from any earlier day does not match, so a mark lapses when the day changes.
        HashMap<String, String> map = loadPkMap();
        String markDate = null;
        if (map.get(userId) != null) {
            markDate = map.get(userId);
            if (markDate != null && markDate.equals(TimeUtils.todayDateString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Snapshots today's total step count together with the moment of the snapshot. When no record
     * exists for today, the previous snapshot stays as it was. buildPkInfo calls this method, so
     * FLAG_STEP holds the total seen when the PK data was built.
     */
    public final void syncSteps() {
        String today = TimeUtils.todayDateString();
        String userId = DataManager.getInstance().getCurrentUserId();
        DailySteps dailySteps = DataManager.getInstance().findDailySteps(userId, today);
        if (dailySteps != null) {
            PrefsHelper.putInt2(HitFitApplication.getInstance(),"FLAG_STEP", dailySteps.getTotalSteps());
            PrefsHelper.putLong2(HitFitApplication.getInstance(),"FLAG_STEP_TIME", System.currentTimeMillis());
        }
    }

    public float getFlagStep(){

        // Returns the stored int as a float, or 0 when syncSteps has never found a record.
        return PrefsHelper.getInt2(HitFitApplication.getInstance(),"FLAG_STEP", 0);

    }

    public long getFlagStepTime(){

        return PrefsHelper.getLong2(HitFitApplication.getInstance(),"FLAG_STEP_TIME", 0);

    }

    public HashMap<String, String> loadPkMap() {
         pkMap = (HashMap<String, String>) PrefsHelper.getObject(HitFitApplication.getInstance(),"PK_MAP");
        if (pkMap == null) {
            pkMap = new HashMap<>();
        }
        return pkMap;

    }

    public long getStartTime() {
        // Because zero also means "not cached", a stored zero makes every call read preferences
        // again.
        if (startTime == 0) {
            startTime = PrefsHelper.getLong2(HitFitApplication.getInstance(), "PK_START_TIME", 0);
        }
        return startTime;
    }

    /**
     * The start time is persisted, a step snapshot is taken and inPk is set before any user is
     * read, so all three happen even when the map is null or empty. Each user's id overwrites the
     * footer, so the footer ends as the id of whichever user the map iterates last. Data values
     * are cast to int, and the current user's name and icon come from the passed User rather than
     * from its PkUser.
     */
    public PKUserInfoEntity buildPkInfo(String currentUserId, User user, PK1By1Entity.ItemData dataPK) {
        PKUserInfoEntity pkUserInfoEntity = new PKUserInfoEntity();
        Map<String, PkUser> userMap = dataPK.getMapByPKData();
        pkUserInfoEntity.setStartTime(dataPK.getStartTime());
        PkManager.getInstance().setStartTime(pkUserInfoEntity.getStartTime());

        PkManager.getInstance().syncSteps();
        PkManager.getInstance().setInPk(true);

        PkTexts texts = new PkTexts();
        pkUserInfoEntity.setStartTime(dataPK.getStartTime());
        if (userMap != null && userMap.size() > 0) {
            for (String id : userMap.keySet()) {
                PkUser pkUser = userMap.get(id);
                if (pkUser != null ) {
                    texts.setFooter(pkUser.getUserId());
                    if (pkUser.getUserId().equals(currentUserId)) {
                        pkUserInfoEntity.setBlueValue((int) pkUser.getData());
                        texts.setSummary(user.getLastName());
                        texts.setLabel(user.getIconUrl());
                    } else {
                        pkUserInfoEntity.setRedValue((int) pkUser.getData());
                        // opponent's avatar and name
                        texts.setTitle(pkUser.getHeadUrl());
                        texts.setSubtitle(pkUser.getName());
                    }
                }
            }
        }
        List<PkTexts> list = new ArrayList<>();
        list.add(texts);
        pkUserInfoEntity.setList(list);
        return pkUserInfoEntity;
    }

    /**
     * Here the start time comes from each user: every non-zero start time is persisted, so the
     * last one wins. The first user with a zero start time makes the method return at once, with
     * the values set so far and no list. A null user list gives an entity holding only defaults.
     */
    public PKUserInfoEntity buildPkInfoFromWeb(String currentUserId, User user, GetPKMain.ItemData pkList) {
        PKUserInfoEntity pkUserInfoEntity = new PKUserInfoEntity();
        List<PkUser> userList = pkList.getPkWebUser();
        List<PkTexts> texts = new ArrayList<>();
        if (userList != null) {
            // both players go into a single entry
            PkTexts textTemp = new PkTexts();
            for (PkUser pkUser : userList) {
                textTemp.setFooter(pkUser.getUserId());
                if (pkUser.getUserId().equals(currentUserId)) {
                    textTemp.setSummary(user.getLastName());
                    textTemp.setLabel(user.getIconUrl());
                    pkUserInfoEntity.setBlueValue((int) pkUser.getData());
                } else {

                    textTemp.setSubtitle(pkUser.getName());
                    textTemp.setTitle(pkUser.getHeadUrl());
                    pkUserInfoEntity.setRedValue((int) pkUser.getData());
                }
                if (pkUser.getStartTime()!=0){
                    pkUserInfoEntity.setStartTime(pkUser.getStartTime());
                    PkManager.getInstance().setStartTime(pkUser.getStartTime());
                }else {
                    return pkUserInfoEntity;
                }
            }

            texts.add(textTemp);
            pkUserInfoEntity.setList(texts);
        }
        return pkUserInfoEntity;
    }


    public boolean hasMarkedToday(String uid) {
        HashMap<String, String> pkMap = loadPkMap();

        String todayDate = TimeUtils.todayDateString();

        if(pkMap.get(uid) == null){
            return false;
        }
        return pkMap.get(uid).equals(todayDate);
    }

    public boolean isWithinPk() {
       // Returns true only when the elapsed time is strictly between 0 and 7,200,000 ms. With no
       // start time, the elapsed time equals the current epoch time, which is far above two hours,
       // so the result is false.
       return System.currentTimeMillis() - getStartTime() < 2 * 3600 * 1000 && System.currentTimeMillis() - getStartTime() > 0;
    }


    public boolean isInPk() {
        return inPk;
    }

    public void setCanUpload(boolean canUpload) {
        PrefsHelper.putBoolean2(HitFitApplication.getInstance(),"PK_CAN_UPLOAD", canUpload);
    }

    public void setInPk(boolean inPk) {
        this.inPk = inPk;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
        PrefsHelper.putLong2(HitFitApplication.getInstance(), "PK_START_TIME", startTime);
        // Clearing the start time also zeroes PK_TIME_MIN2 in preferences.
        if (startTime == 0) {
            PrefsHelper.putInt2(HitFitApplication.getInstance(), "PK_TIME_MIN2", 0);
        }
    }
}
