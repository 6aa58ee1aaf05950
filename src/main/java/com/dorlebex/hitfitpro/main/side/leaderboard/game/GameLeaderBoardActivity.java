/*
 * Runs a game leaderboard screen: a horizontal picker of games built from a server config, and a
 * vertical ranked list for the chosen game, scope (global or area) and period. Startup reads the
 * cached config, then refreshes it on a background thread and rebuilds the picker through
 * initView, which ends in refreshData. Each rank load builds a cache key from the user's web id,
 * rankPeriod, rankType and gameId, shows any cached RankEntity through applyRankData, then
 * requests fresh data and re-applies it from the cache. sortRankList orders the entries, finds the
 * user's position, stores the trend and pushes global rank changes to the watch SDK. gameId,
 * rankType, rankPeriod, rankKey and status are shared, mutable state read by nearly every method,
 * so changing one means reloading.
 */
package com.dorlebex.hitfitpro.main.side.leaderboard.game;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dorlebex.ble.sdk.ht.entity.GameRankEntity;
import com.dorlebex.hitfitpro.ble.entity.DeviceWebInfo;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.side.leaderboard.PickerLayoutGameManager;
import com.dorlebex.hitfitpro.main.side.leaderboard.entity.SortEntity;
import com.dorlebex.http.utils.leader.entity.GetGameConfig;
import com.dorlebex.http.utils.leader.entity.RankEntity;
import com.dorlebex.http.utils.leader.entity.RankItemEntity;
import com.dorlebex.mobosmart.R;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.SnapHelper;

import app.util.AvatarHelper;
import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.FormatUtils;
import app.util.LanguageUtils;
import app.util2.DisplayUtils;
import app.leaderboard.LeaderListAdapter;
import app.leaderboard.SortManager;
import app.rank.cache.RankEntityCache;
import app.rank.model.LeaderRankItem;
import app.leader.game.GameSelectAdapter;
import app.leader.LeaderApi;
import app.http2.ApiRequester;
import app.track.TrackEvents;
import app.log.upload.LogHelper;
import app.data.DataManager;
import ble.watch.controller.BleController;
import app.core.AppContext;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class GameLeaderBoardActivity extends BaseActivity implements View.OnClickListener, GameSelectAdapter.OnItemClickListener {

    public RecyclerView rankRecyclerView;
    public ImageView backImage;
    public TextView dayTab;//当日榜
    public TextView weekTab;//周榜
    public TextView titleText;
    public TextView areaText;
    public TextView globalText;//全球
    public RecyclerView selectRecyclerView;
    public TextView saveText;
    public ImageView tipImage;
    public TextView sortText;
    public ImageView iconImage;
    public ImageView sortStateImage;
    public TextView valueText;
    public TextView nameText;
    public ConstraintLayout youLayout;

    public LeaderListAdapter rankAdapter;
    public List<GetGameConfig.DataItem> dataItems;
    /**
     * Game entries from the server config; replaced by the cached config first and then by each
     * successful network config load.
     */
    public List<GetGameConfig.DataItem> configItems = new ArrayList<>();
    public ConstraintLayout noDataLayout;
    public ImageView errorImage;
    public TextView noDataTip;
    public ConstraintLayout areaTypeLayout;
    public SnapHelper energySnapHelper;

    /**
     * Rows backing rankAdapter; applyRankData and sortRankList clear, refill and reorder it in
     * place and never reassign it after onCreate.
     */
    public List<LeaderRankItem> rankList;

    public User user;
    /**
     * Default game until initView takes one from the config or the picker reports a selection.
     */
    public int gameId = 1;
    /**
     * Picker position of the current game in dataItems, used as the centre for prefetching and as
     * the reference for the scroll direction in onItemClick.
     */
    public int currentIndex;
    // 0: global, 1: area
    public int rankType = 0;
    // 0: week, 1: day
    public int rankPeriod = 1;
    /**
     * Placeholder until updateArea replaces it with the device country code.
     */
    public String area = "CN";
    /**
     * Cache key for the current game, scope and period; the response callbacks reload from this
     * key, not from the key of the response.
     */
    public String rankKey;
    /**
     * 0 shows the list; 2 (no bound device, or no entries) and 1 both show the no-data view in
     * checkStatus.
     */
    public int status = 0;
    /**
     * 1-based position of the user after sorting; 101 means the user is not in the list.
     */
    public int myRank = 0;

    /**
     * Sorts the list, prepends a blank row, finds the user's rank, updates the rank badge and
     * trend arrow, stores the new rank and, for the global scope with rankPeriod 1, sends it to
     * the watch.
     */
    public final void sortRankList() {
        try {
            Collections.sort(rankList, new Comparator<LeaderRankItem>() {
                @Override
                public int compare(LeaderRankItem o1, LeaderRankItem o2) {
                    // Values hold thousand separators, so they are compared as strings: longer
                    // wins, and equal lengths compare lexically, descending. Example: "1,200" (5
                    // chars) sorts before "950" (3 chars), and "1,200" before "1,050" because '2'
                    // > '0'.
                    int value = 0;
                    if (o2.getValue().length() > o1.getValue().length()) {
                        value = 1;
                    } else if (o2.getValue().length() == o1.getValue().length()) {
                        value = o2.getValue().compareTo(o1.getValue());
                    } else {
                        value = -1;
                    }
                    return value;
                }
            });
            // Drops the entry at index 100 when there are more than 100 entries.
            if (rankList.size() > 100) {
                rankList.remove(100);
            }
            // The blank row at index 0 shifts the real entries so that each index equals its
            // 1-based rank in findMyRank.
            rankList.add(0, new LeaderRankItem());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // findMyRank runs even if the sort threw, since the catch only prints the exception.
        myRank = findMyRank();
        rankAdapter.notifyDataSetChanged();
        // 101 from findMyRank lands here, so an unranked user gets an empty, transparent badge.
        if (myRank == 0 || myRank > 100) {
            sortText.setText("");
            sortText.setBackgroundColor(getResources().getColor(R.color.translate));
        } else if (myRank == 1) {
            sortText.setText("");
            sortText.setBackgroundResource(R.drawable.leader_one);
        } else if (myRank == 2) {
            sortText.setText("");
            sortText.setBackgroundResource(R.drawable.leader_two);
        } else if (myRank == 3) {
            sortText.setText("");
            sortText.setBackgroundResource(R.drawable.leader_three);
        } else if (myRank < 11) {
            sortText.setText(String.valueOf(myRank));
            sortText.setTextColor(SkinCompatResources.getColor(this, R.color.theme_text_color6));
            sortText.setBackgroundResource(R.drawable.leader_bg);
        } else {
            sortText.setText(String.valueOf(myRank));
            sortText.setTextColor(SkinCompatResources.getColor(this, R.color.common_text_color_white));
            sortText.setBackgroundColor(getResources().getColor(R.color.translate));
        }

        // The stored SortEntity holds the user's previous rank and trend for this game and scope;
        // a stored sort of 0 means no previous rank.
        SortEntity entity = SortManager.getInstance().findSort(user.getUserId(), gameId, rankType);
        sortStateImage.setVisibility(View.GONE);
        // Starts as "up" and is overwritten below for "down" and "level".
        int trend = 2;// 0：下降，1：持平，2：提升
        // A larger rank number is a worse place. Example: stored 3, now 7, so the arrow points
        // down and trend is 0.
        if (entity.getSort() != 0 && entity.getSort() < myRank) {//排名下降
            sortStateImage.setImageResource(R.drawable.sort_down);
            sortStateImage.setVisibility(View.VISIBLE);
            trend = 0;
        } else if (entity.getSort() == 0 || entity.getSort() > myRank) {//排名提升
            sortStateImage.setImageResource(R.drawable.sort_up);
            sortStateImage.setVisibility(View.VISIBLE);
        } else {//持平
            // Same rank as before: the arrow repeats the previously stored direction rather than
            // hiding.
            trend = 1;
            if (entity.getTrend() == 2) {
                sortStateImage.setImageResource(R.drawable.sort_up);
                sortStateImage.setVisibility(View.VISIBLE);
            } else {
                sortStateImage.setImageResource(R.drawable.sort_down);
                sortStateImage.setVisibility(View.VISIBLE);
            }
        }
        // Persists only on a change of rank, or when both the new and stored ranks are 0, so an
        // unchanged rank keeps its older stored trend.
        if ((myRank == 0 && entity.getSort() == 0) || myRank != entity.getSort()) {
            SortManager.getInstance().saveSort(user.getUserId(), myRank, gameId, rankType
                    , trend);

            // Only the global scope with rankPeriod 1 is sent to the watch.
            if (rankType == 0 && rankPeriod == 1) {
                GameRankEntity rank = new GameRankEntity();
                rank.setGameType(gameId);
                // Ranks above 100 (including 101 for "not found") are sent as 0.
                rank.setRank(myRank > 100 ? 0 : myRank);
                rank.setTrend(trend);
                List<GameRankEntity> ranks = new ArrayList<>();
                ranks.add(rank);
                AppContext.getInstance().getSdkImpl().sendGameRanks(ranks);
            }
        }
        // The "you" row shows the local best score for the current period, not the server value.
        valueText.setText(FormatUtils.addThousandSeparators(getScore()));
        checkStatus();
    }

    /**
     * Highlights the tab matching rankPeriod (1 selects the day tab) with a generated background
     * from theme colours and clears the other to transparent.
     */
    public final void updateTabBackground() {
        if (rankPeriod == 1) {
            dayTab.setBackground(DrawableUtils.createBackground(DensityUtils.dpToPx(this, 1.0F), DensityUtils.dpToPx(this, 18.0F),
                    0, SkinCompatResources.getColor(this, R.color.theme_color), SkinCompatResources.getColor(this, R.color.theme_bg_color)));
            weekTab.setBackgroundColor(getResources().getColor(R.color.translate));
        } else {
            weekTab.setBackground(DrawableUtils.createBackground(DensityUtils.dpToPx(this, 1.0F), DensityUtils.dpToPx(this, 18.0F),
                    0, SkinCompatResources.getColor(this, R.color.theme_color), SkinCompatResources.getColor(this, R.color.theme_bg_color)));
            dayTab.setBackgroundColor(getResources().getColor(R.color.translate));

        }
    }

    /**
     * For the area scope the country code is re-read before it is shown as the title.
     */
    public final void updateTitle() {
        if (rankType == 0) {
            titleText.setText(getString(R.string.rank_global));
        } else if (rankType == 1) {
            updateArea();
            titleText.setText(area);
        }
    }

    /**
     * Refreshes header and tabs, then loads ranks only when a device web info is bound; without it
     * the no-data view is shown.
     */
    public final void reloadRank() {
        updateTitle();
        updateTabBackground();
        if (BleController.getInstance().getBoundWebInfo() != null) {
            getRankListByGlobal();
        } else {
            status = 2;
            checkStatus();
        }
    }

    /**
     * 没有布局管理器或吸附视图时返回true；否则平滑滚动到吸附位置并返回false
     */
    public final boolean scrollToSelf() {

        // Returns true when there is nothing to snap (no layout manager, no snap helper yet, or no
        // snap view) and false otherwise, whether or not a scroll was started.
        if (this.selectRecyclerView.getLayoutManager() == null || energySnapHelper == null) {
            return true;
        }
        View snapView = energySnapHelper.findSnapView(selectRecyclerView.getLayoutManager());
        if (snapView == null) {
            return true;
        }
        // The distance array holds x and y offsets to the snap target; a zero pair means the view
        // is already centred and no scroll is needed.
        int[] needs = energySnapHelper.calculateDistanceToFinalSnap(selectRecyclerView.getLayoutManager(), snapView);
        if (needs != null && (needs[0] != 0 || needs[1] != 0)) {
            selectRecyclerView.smoothScrollBy(needs[0], needs[1]);
            return false;
        }
        return false;
    }

    public void checkStatus() {
        // Statuses 1 and 2 produce the same no-data screen; any other value shows the list and the
        // "you" row.
        if (status == 1) {
            youLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            rankRecyclerView.setVisibility(View.INVISIBLE);
            errorImage.setImageResource(R.drawable.no_data);
            noDataTip.setVisibility(View.VISIBLE);
        } else if (status == 2) {
            youLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            rankRecyclerView.setVisibility(View.INVISIBLE);
            errorImage.setImageResource(R.drawable.no_data);
            noDataTip.setVisibility(View.VISIBLE);
        } else {
            youLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            rankRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    public void getConfig() {
        // A cached config lets the picker appear at once; without it a loading dialog covers the
        // screen until the network call finishes.
        GetGameConfig getConfig = RankEntityCache.getInstance().getGameConfig();
        if (getConfig != null) {
            configItems = getConfig.getParseData();
            initView();
        } else {
            showLoadingDialog();
        }
        // The network load always runs, even with a cached config, so the picker can be rebuilt
        // with fresh data.
        new Thread() {
            @Override
            public void run() {
                super.run();
                DeviceWebInfo webInfo = BleController.getInstance().getBoundWebInfo();
                if (webInfo != null) {

                    LogHelper.logLevel3("test_log", "getConfig:  start ");
                    // The request is keyed by the bound device's project id, the app language and
                    // the firmware version text.
                    new LeaderApi().loadGameRankList(String.valueOf(webInfo.getProjectId())
                            , LanguageUtils.getLanguageCode(), BleController.getInstance().getFirmwareVersionText(), new ApiRequester.ResultCallback() {
                                @Override
                                public <T> void onSuccess(T t) {
                                    LogHelper.logLevel3("test_log", "getConfig:  end ");
                                    dismissLoadDialog();
                                    if (t != null) {
                                        GetGameConfig config = (GetGameConfig) t;
                                        // Parsed data comes from getData2 and is stored back
                                        // before caching, so later reads of the cached config
                                        // return it through getParseData.
                                        config.setParseData(config.getData2());
                                        configItems = config.getParseData();
                                        RankEntityCache.getInstance().saveGameConfig(config);
                                        // Posted to the handler so initView runs on the main
                                        // thread, and skipped if the activity is no longer
                                        // running.
                                        GameLeaderBoardActivity.this.handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!activityRun) {
                                                    return;
                                                }
                                                getInitView(GameLeaderBoardActivity.this);
                                            }
                                        });
                                    }
                                }

                                @Override
                                public <T> void onError(T t) {
                                    // On failure only the dialog is dismissed; a picker built from
                                    // the cached config stays as it was.
                                    dismissLoadDialog();
                                    LogHelper.logLevel3(TAG, "onFail: ");
                                }
                            });
                } else {
                    // No bound device: the main thread shows the no-data state.
                    GameLeaderBoardActivity.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!activityRun) {
                                return;
                            }
                            dismissLoadDialog();
                            status = 2;
                            checkStatus();
                        }
                    });

                }
            }
        }.start();
    }

    /**
     * Builds the key for the current game, period and scope, shows cached data if present, then
     * always requests fresh data. Example key: web id 42, rankPeriod 1, rankType 0, game 3 gives
     * "42-game1-0-3".
     */
    public void getRankListByGlobal() {
        rankKey = user.getWebId() + "-game" + rankPeriod + "-" + rankType + "-" + getGameId();
        LogHelper.logLevel3("rank_debug", "getRankListByGlobal: " + rankKey);
        // The loading dialog is shown only when nothing cached could be displayed.
        boolean isHasCache = loadLocalRank();
        if (!isHasCache) {
            showLoadingDialog();
        }
        requestRank(rankKey, true);
    }

    /**
     * Rewrites every row's rank to its index and returns the last index whose account matches the
     * user, or 101 when none does; the blank row at index 0 takes rank 0.
     */
    public final int findMyRank() {
        int index = 101;
        for (int i = 0; i < rankList.size(); i++) {
            // Removing and re-inserting at the same index leaves the order unchanged.
            LeaderRankItem entity = rankList.remove(i);
            entity.setRank(i);
            rankList.add(i, entity);
            if (entity.getAccount().equals(user.getAccount())) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Applies the cached entity for rankKey and reports whether one existed.
     */
    public final boolean loadLocalRank() {
        RankEntity hasChache = RankEntityCache.getInstance().getRankEntityV2(rankKey);
        if (hasChache != null) {
            applyRankData(hasChache);
            return true;
        } else {
            return false;
        }
    }

    public final int getGameId() {
        return gameId;
    }

    /**
     * With isShowProgress false (prefetch) the response is only cached; with true it is also
     * re-applied from the cache and the dialog is closed.
     */
    public final void requestAreaRank(String key, boolean isShowProgress) {
        new LeaderApi().loadLocalRank(gameId, area, new ApiRequester.ResultCallback() {
            @Override
            public <T> void onSuccess(T t) {
                if (isShowProgress) {
                    dismissLoadDialog();
                }
                if (t != null) {
                    RankEntityCache.getInstance().saveRankEntityV2(key, (RankEntity) t);
                    if (isShowProgress) {
                        // hasLocalRank reads rankKey, so if the user changed selection meanwhile,
                        // the cache for the new selection is displayed.
                        hasLocalRank(GameLeaderBoardActivity.this);
                    }
                }
            }

            @Override
            public <T> void onError(T t) {
                if (isShowProgress) {
                    dismissLoadDialog();
                }
            }
        });

    }

    /**
     * Used when rankPeriod is 0 and rankType is 0; caches the response under key before
     * re-applying it.
     */
    public final void requestGlobalRank(String key, boolean isShowProgress) {
        new LeaderApi().loadGameRank(gameId, new ApiRequester.ResultCallback() {
            @Override
            public <T> void onSuccess(T t) {
                LogHelper.logLevel3("test_log", "getRankListByGlobal: end ");
                if (t != null) {
                    RankEntityCache.getInstance().saveRankEntityV2(key, (RankEntity) t);
                    if (isShowProgress) {
                        hasLocalRank(GameLeaderBoardActivity.this);
                    }
                }
                if (isShowProgress) {
                    dismissLoadDialog();
                }
            }

            @Override
            public <T> void onError(T t) {
                if (isShowProgress) {
                    dismissLoadDialog();
                }
            }
        });
    }

    /**
     * Used when rankPeriod is 1 and rankType is 1; the request carries the area code.
     */
    public final void requestAreaDayRank(String key, boolean isShowProgress) {
        new LeaderApi().loadLocalWeekRank(gameId, area, new ApiRequester.ResultCallback() {
            @Override
            public <T> void onSuccess(T t) {
                if (isShowProgress) {
                    dismissLoadDialog();
                }
                if (t != null) {
                    RankEntityCache.getInstance().saveRankEntityV2(key, (RankEntity) t);
                    if (isShowProgress) {
                        hasLocalRank(GameLeaderBoardActivity.this);
                    }
                }
            }

            @Override
            public <T> void onError(T t) {
                if (isShowProgress) {
                    dismissLoadDialog();
                }
            }
        });

    }

    /**
     * Used when rankPeriod is 1 and rankType is 0.
     */
    public final void requestWeekRank(String key, boolean isShowProgress) {
        new LeaderApi().loadWeekRank(gameId, new ApiRequester.ResultCallback() {
            @Override
            public <T> void onSuccess(T t) {
                if (t != null) {
                    RankEntityCache.getInstance().saveRankEntityV2(key, (RankEntity) t);
                    if (isShowProgress) {
                        hasLocalRank(GameLeaderBoardActivity.this);
                    }
                }
                LogHelper.logLevel3("test_log", "getGameRankWeekByType: end ");
                if (isShowProgress) {
                    dismissLoadDialog();
                }
            }

            @Override
            public <T> void onError(T t) {
                if (isShowProgress) {
                    dismissLoadDialog();
                }
            }
        });

    }

    /**
     * Prefetches ranks for the five picker positions from index-1 to index+3, skipping positions
     * outside the list. Example: index 134 covers 133 to 137.
     */
    public final void prefetchAround(List<GetGameConfig.DataItem> list, int index) {
        for (int i = index - 1; i < index + 4; i++) {
            if (i < 0 || i >= list.size()) {
                continue;
            }
            prefetchRank(list.get(i).getId());
        }
    }

    /**
     * Requests ranks for another game without showing them, so switching to it can be served from
     * the cache.
     */
    public final void prefetchRank(int gameId) {
        String cacheKey = user.getWebId() + "-game" + rankPeriod + "-" + rankType + "-" + gameId;
        RankEntity rankEntity = RankEntityCache.getInstance().getRankEntityV2(cacheKey);
        if (rankEntity != null) {
            // 本地有数据，不需要预加载
            return;
        }

        // 本地没有数据，进行预加载
        int currentGameId = this.gameId;
        // The request methods read this.gameId while building the call, so it is swapped in for
        // the call and restored right after; the callbacks use only the captured cache key.
        this.gameId = gameId;
        requestRank(cacheKey, false);
        this.gameId = currentGameId;
    }

    /**
     * Rebuilds the rows from a RankEntity: server entries for other accounts keep server order,
     * and the user's row is built from the local score.
     */
    public final void applyRankData(RankEntity rank) {
        status = 0;
        myRank = 0;
        rankList.clear();
        List<RankItemEntity> list = rank.getData2();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // Server entries for the user's own account are skipped so the user appears once,
                // with the locally computed score.
                if (!list.get(i).getAccount().equals(user.getAccount())) {
                    LeaderRankItem item = new LeaderRankItem();
                    item.setName(list.get(i).getLastName());
                    item.setRank(rankList.size());
                    item.setIconUrl(list.get(i).getHeadUrl());
                    // The server value is truncated to int before formatting, so fractional scores
                    // lose their decimals.
                    item.setValue(FormatUtils.addThousandSeparators((int) list.get(i).getValue()));
                    item.setAccount(list.get(i).getAccount());
                    item.setGender(list.get(i).getGender());
                    rankList.add(item);
                }
            }
        }
        LeaderRankItem you = getYou();
        // The user's row is added only when the formatted score is not "0", that is, when a score
        // exists for the current period.
        if (!you.getValue().equals("0")) {
            rankList.add(you);
        }

        // An empty list sets status 2; sortRankList then calls checkStatus, which shows the
        // no-data view.
        if (rankList.size() == 0) {
            status = 2;
        }
        sortRankList();
    }

    /**
     * Builds the user's row from the profile; the boolean gender maps to 1 or 0 to match server
     * entries, and the rank is a temporary value replaced by findMyRank.
     */
    public LeaderRankItem getYou() {
        LeaderRankItem item = new LeaderRankItem();
        item.setName(user.getLastName());
        item.setRank(rankList.size());
        item.setIconUrl(user.getIconUrl());
        item.setAccount(user.getAccount());
        item.setGender(user.getGender() ? 1 : 0);
        item.setValue(FormatUtils.addThousandSeparators(getScore()));
        return item;
    }

    /**
     * rankPeriod 0 uses the best score ever recorded for the game; any other value uses today's
     * best.
     */
    public final int getScore() {
        int score = rankPeriod == 0
                ? DataManager.getInstance().getMaxScoreOfType(getGameId())
                : DataManager.getInstance().getMaxScoreToday(getGameId());
        return score;
    }

    /**
     * Builds the picker from configItems, centres it, picks the initial game, loads the avatar and
     * name, then loads ranks; it can run twice (cached config, then network config).
     */
    public final void initView() {
        if (!activityRun) {
            return;
        }

        dataItems = new ArrayList<>();
        // The config is repeated so the picker seems endless: the outer loop runs size*30 times,
        // each adding the whole config. Example: 3 games give 90 passes of 3, so 270 entries.
        for (int i = 0; i < configItems.size() * 30; i++) {
            if (configItems != null) {
                for (GetGameConfig.DataItem ring : configItems) {
                    dataItems.add(ring);
                }
            }
        }

        GameSelectAdapter gameSelectAdapter = new GameSelectAdapter(this, dataItems, this);
        selectRecyclerView.setAdapter(gameSelectAdapter);
        // Starting in the middle leaves room to scroll both ways. With 270 entries the view
        // scrolls to position 134 and currentIndex becomes 134.
        selectRecyclerView.scrollToPosition(dataItems.size() / 2 - 1);
        currentIndex = dataItems.size() / 2 - 1;

        // gameId comes from position size/2 (135 in the example), one past currentIndex.
        if (dataItems.size() > 2) {
            gameId = dataItems.get(dataItems.size() / 2).getId();
        }

        // Delayed so the picker has laid out first; the first build attaches the snap helper, and
        // later builds snap the rebuilt list to centre.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!activityRun) {
                    return;
                }
                if (energySnapHelper == null) {
                    energySnapHelper = new LinearSnapHelper();
                    energySnapHelper.attachToRecyclerView(getSelectRecyclerView(GameLeaderBoardActivity.this));
                } else {
                    getScrollToSelf(GameLeaderBoardActivity.this);
                }
            }
        }, 400);



        // No avatar URL falls back to a gender-based default; otherwise a local copy is preferred
        // when its file exists, loaded with 35dp rounded corners.
        if (FormatUtils.isBlank(user.getIconUrl())){
            if (activityRun){
                AvatarHelper.loadAvatar(user.getGender(), this, iconImage);
            }
        } else {
            iconImage.setVisibility(View.VISIBLE);
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtils.dpToPx(35.0F, this)));
            String url = user.getIconUrl();
            if (user.getLocalIconUrl() != null && new File(user.getLocalIconUrl()).exists()) {
                url = user.getLocalIconUrl();
            }
            Glide.with(this).load(url).apply(options).into(iconImage);
        }

        nameText.setText(user.getLastName());

        // refreshData runs before updateArea, so the area scope may fetch with the previous area
        // value on this pass.
        refreshData();
        updateArea();
        areaText.setText(area);


        sendFirebase(TrackEvents.rankGamePage);
    }

    /**
     * Tells a connected watch which game is selected, reloads the ranks, then prefetches the
     * neighbouring games.
     */
    public final void refreshData() {
        if (BleController.getInstance().isConnected()) {
            AppContext.getInstance().getSdkImpl().setCurrentGame(gameId);
        }
        reloadRank();
        prefetchAround(dataItems, currentIndex);
    }

    /**
     * Static wrappers let the anonymous callbacks and runnables reach these instance methods.
     */
    public static boolean hasLocalRank(GameLeaderBoardActivity activity) {
        return activity.loadLocalRank();
    }

    public final void updateArea() {
        area = FormatUtils.getCountryCode(this);
    }

    public static boolean getScrollToSelf(GameLeaderBoardActivity activity) {
        return activity.scrollToSelf();
    }

    public static void getInitView(GameLeaderBoardActivity activity) {
        activity.initView();
    }

    public static void refreshRank(GameLeaderBoardActivity activity) {
        activity.refreshData();
    }

    /**
     * Picks the endpoint: rankPeriod 0 uses loadGameRank (global) or loadLocalRank (area);
     * rankPeriod 1 uses loadWeekRank (global) or loadLocalWeekRank (area).
     */
    public final void requestRank(String key, boolean isShowProgress) {
        if (rankPeriod == 0) {
            if (rankType == 0) {
                LogHelper.logLevel3("test_log", "getRankListByGlobal: start ");
                requestGlobalRank(key, isShowProgress);
            } else {
                requestAreaRank(key, isShowProgress);
            }
        } else {
            if (rankType == 0) {
                LogHelper.logLevel3("test_log", "getGameRankWeekByType: start ");
                requestWeekRank(key, isShowProgress);
            } else {
                requestAreaDayRank(key, isShowProgress);
            }
        }
    }

    public static RecyclerView getSelectRecyclerView(GameLeaderBoardActivity activity) {
        return activity.selectRecyclerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_game_leader_board);
        rankRecyclerView = findViewByIds(R.id.recycler_view);
        backImage = findViewByIds(R.id.iv_back);
        backImage.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        dayTab = findViewByIds(R.id.tv_leader_day);
        weekTab = findViewByIds(R.id.tv_leader_week);
        titleText = findViewByIds(R.id.tv_title);
        areaTypeLayout = findViewByIds(R.id.layout_area_type);
        areaText = findViewByIds(R.id.tv_area);
        globalText = findViewByIds(R.id.tv_global);
        selectRecyclerView = findViewByIds(R.id.select_layout);
        saveText = findViewByIds(R.id.tv_save);
        tipImage = findViewByIds(R.id.iv_tip);
        // Save and tip controls are hidden but still get click listeners and a tint below.
        saveText.setVisibility(View.GONE);
        tipImage.setVisibility(View.GONE);
        sortText = findViewByIds(R.id.tv_sort);
        iconImage = findViewByIds(R.id.iv_icon);
        sortStateImage = findViewByIds(R.id.iv_sort_state);
        TextView valueTag = findViewByIds(R.id.tv_icon);
        valueText = findViewByIds(R.id.tv_value);
        nameText = findViewByIds(R.id.tv_name);
        noDataLayout = findViewByIds(R.id.no_data_layout);
        youLayout = findViewByIds(R.id.layout_you);
        errorImage = findViewByIds(R.id.img_error);
        noDataTip = findViewByIds(R.id.tv_no_data_tip);
        youLayout.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(this, 10.0F),
                0, 0, SkinCompatResources.getColor(this, R.color.theme_color)));
        backImage.setOnClickListener(this);
        titleText.setOnClickListener(this);
        dayTab.setOnClickListener(this);
        weekTab.setOnClickListener(this);
        areaText.setOnClickListener(this);
        globalText.setOnClickListener(this);
        saveText.setOnClickListener(this);
        tipImage.setOnClickListener(this);
        globalText.setTextColor(SkinCompatResources.getColor(this, R.color.theme_text_color4));
        areaTypeLayout.setOnClickListener(this);
        // rankList must exist before the adapter is built, since the adapter is given this list.
        rankList = new ArrayList<>();
        titleText.setText(getString(R.string.rank_global));
        rankRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        rankAdapter = new LeaderListAdapter(this, rankList);
        rankRecyclerView.setAdapter(rankAdapter);

        // The picker layout fades and scales items away from the centre and reports the centred
        // game through the listener below.
        PickerLayoutGameManager layoutManager = new PickerLayoutGameManager(this, RecyclerView.HORIZONTAL, false);
        layoutManager.setAlphaEnabled(true);
        layoutManager.setScaleDecay(0.99f);
        layoutManager.setDistanceRatio(0.8f);
        selectRecyclerView.setLayoutManager(layoutManager);
        layoutManager.setListener(new PickerLayoutGameManager.PickerGameSelectionListener() {
            @Override
            public void onSelected(int gameId, int position) {
                currentIndex = position;
                // Reloads only on a real change of game; currentIndex is updated on every
                // selection.
                if (GameLeaderBoardActivity.this.gameId != gameId) {
                    GameLeaderBoardActivity.this.gameId = gameId;
                    refreshRank(GameLeaderBoardActivity.this);
                }
            }
        });

        // The user must be loaded before getConfig, because a cached config makes initView read
        // the user's avatar and name at once.
        user = DataManager.getInstance().getCurrentUser();

        getConfig();

        tipImage.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));

        updateTitle();
        updateTabBackground();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_title) {
            // Tapping the title opens the global/area chooser; picking either sets rankType,
            // recolours both options, reloads and closes it.
            areaTypeLayout.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.tv_global) {
            rankType = 0;
            globalText.setTextColor(SkinCompatResources.getColor(this, R.color.theme_text_color4));
            areaText.setTextColor(SkinCompatResources.getColor(this, R.color.theme_text_color));
            reloadRank();
            areaTypeLayout.setVisibility(View.GONE);
        } else if (v.getId() == R.id.tv_area) {
            rankType = 1;
            areaText.setTextColor(SkinCompatResources.getColor(this, R.color.theme_text_color4));
            globalText.setTextColor(SkinCompatResources.getColor(this, R.color.theme_text_color));
            reloadRank();
            areaTypeLayout.setVisibility(View.GONE);
        } else if (v.getId() == R.id.tv_leader_day) {
            // Period tabs reload only when the period actually changes.
            if (rankPeriod != 1) {
                rankPeriod = 1;
                reloadRank();
            }
        } else if (v.getId() == R.id.tv_leader_week) {
            if (rankPeriod != 0) {
                rankPeriod = 0;
                reloadRank();
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        GetGameConfig.DataItem current = dataItems.get(position);
        // Tapping the current game does nothing; a new game is stored first, so a later picker
        // onSelected for it does not reload again.
        if (gameId == current.getId()) {
            return;
        }
        gameId = current.getId();
        //判断水平滑动窗口方向
        if (position < currentIndex) {
            // Nudges the picker 70dp toward the tapped item, left when it lies before
            // currentIndex, then lets the snap helper centre the nearest view.
            selectRecyclerView.scrollBy(-DensityUtils.dpToPx(this, 70.0F), 0);
        } else {
            selectRecyclerView.scrollBy(DensityUtils.dpToPx(this, 70.0F), 0);
        }

        // A true result (no snap helper yet, or nothing to snap) returns here with gameId already
        // changed, but currentIndex and the list are not updated.
        boolean isScrolledToCenter = scrollToSelf();
        if (isScrolledToCenter) {
            return;
        }
        currentIndex = position;
        // Unlike refreshData, this path neither tells the watch the new game nor prefetches
        // neighbours.
        reloadRank();
    }
}
