/*
 * Stores one leaderboard sort record per user id, game type and area type, all in a single list
 * saved in preferences under one key. Each call reads that whole list and saveSort writes it back
 * whole. saveSort replaces the matching record with a new one stamped with the current time, and
 * findSort returns the match or an empty SortEntity, never null.
 */
package app.leaderboard;

import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.side.leaderboard.entity.SortEntity;

import app.util2.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class SortManager {
    public static SortManager instance;

    public static SortManager getInstance() {
        if (instance == null) {
            instance = new SortManager();
        }
        return instance;
    }

    public void saveSort(String userId, int sort, int gameType, int areaType, int trend) {
        SortEntity sortEntity = new SortEntity();
        sortEntity.setUserId(userId);
        sortEntity.setGameType(gameType);
        sortEntity.setTime(System.currentTimeMillis());
        sortEntity.setSort(sort);
        sortEntity.setAreaType(areaType);
        sortEntity.setTrend(trend);
        List<SortEntity> sortEntities = (List<SortEntity>) PrefsHelper.getObject(HitFitApplication.getInstance(), "SORT_MANAGER");
        if (null == sortEntities) {
            sortEntities = new ArrayList<SortEntity>();
        }
        // Removes any stored record with the same user id, game type and area type before the new
        // one is appended, keeping one record per key and moving its record to the end.
        for (int i = 0; i < sortEntities.size(); i++) {
            SortEntity temp = sortEntities.get(i);
            if (temp.getGameType() == sortEntity.getGameType() && temp.getUserId().equals(sortEntity.getUserId())&& temp.getAreaType()==sortEntity.getAreaType()) {
                sortEntities.remove(i);
            }
        }
        sortEntities.add(sortEntity);
        PrefsHelper.putObject(HitFitApplication.getInstance(), "SORT_MANAGER", sortEntities);
    }

    /**
     * The gameId parameter is matched against each record's stored game type.
     */
    public SortEntity findSort(String userId, int gameId,int areaType) {
        List<SortEntity> sortEntities = (List<SortEntity>) PrefsHelper.getObject(HitFitApplication.getInstance(), "SORT_MANAGER");
        if (null == sortEntities) {
            sortEntities = new ArrayList<>();
        }
        for (int i = 0; i < sortEntities.size(); i++) {
            SortEntity temp = sortEntities.get(i);
            if (temp.getGameType() == gameId && temp.getUserId().equals(userId)&& temp.getAreaType()==areaType) {
                return temp;
            }
        }
        // With no match a fresh SortEntity is returned, so callers must recognise an empty result
        // by its default field values.
        return new SortEntity();
    }
}
