/*
 * Shows the current user's standing on the daily leaderboard for steps, distance or calories.
 * onCreate binds the views and the list adapter, initView loads the user and today's step record,
 * and reloadRankList builds a cache key, shows any cached ranking at once and then requests a
 * fresh one. On success the response is stored in RankEntityCache and the list is rebuilt from
 * that cache. buildRankList turns the server entries into rankItems and slots in the user's own
 * row; refreshViews then renumbers the rows, finds the user's rank and updates the badge, value
 * text and empty state. rankItems is the list handed to the adapter, so it is cleared and refilled
 * in place.
 */
package com.dorlebex.hitfitpro.main.side.leaderboard.daily;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dorlebex.hitfitpro.common.entity.DailySteps;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.util.RoundType;
import com.dorlebex.http.utils.leader.entity.RankEntity;
import com.dorlebex.http.utils.leader.entity.RankItemEntity;
import com.dorlebex.mobosmart.R;

import app.format.SettingsStore;
import app.data.DataManager;
import app.track.TrackEvents;
import app.util.AvatarHelper;
import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.FormatUtils;
import app.util.TimeUtils;
import app.util.UnitUtils;
import app.stats.StatsCalculator;
import app.leaderboard.LeaderListAdapter;
import app.rank.cache.RankEntityCache;
import app.rank.model.LeaderRankItem;
import app.http2.ApiRequester.ResultCallback;
import app.leader.LeaderApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class DailyLeaderBoardActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 1 selects steps, 2 distance and any other value calories; the value is part of rankKey and
     * of the server request.
     */
    public int metricType = 1;
    /**
     * 0 is the day view; any other value uses weekly totals from valueFormatter and requests
     * nothing from the server.
     */
    public int periodType = 0;
    public RecyclerView recyclerView;
    public StatsCalculator valueFormatter;
    /**
     * Date string for the weekly totals; it is set to today's date the first time it is needed
     * while still null.
     */
    public String periodKey;
    /**
     * 0 shows the list and the user's row, while 1 and 2 both show the empty layout; buildRankList
     * resets it to 0 and sets 2 when only the placeholder row remains.
     */
    public int viewState = 0;
    public TextView valueText;
    public TextView nameText;
    public ImageView settingsIcon;
    /**
     * Holds the "daily_rank_setting" preference as read in onResume; when false, the user's own
     * row is left out and the badge shows --.
     */
    public boolean rankSettingEnabled = false;
    /**
     * Index of the user's row in rankItems, or 0 when the row is absent, since index 0 holds a
     * placeholder.
     */
    public int myRank = 0;
    public LeaderListAdapter rankAdapter;
    public ConstraintLayout noDataLayout;
    public ImageView errorImage;
    public TextView noDataTipText;
    public ImageView contentImage;
    public ImageView backIcon;
    public TextView titleText;
    public TextView sortText;
    public ImageView avatarImage;
    public ImageView sortStateIcon;
    public ConstraintLayout youLayout;
    public DailySteps dailySteps;
    public RankEntity rankEntity;
    public List<LeaderRankItem> rankItems;
    public User user;
    /**
     * Built in getRankListByGlobal; loadCachedRankList reads the cache with it.
     */
    public String rankKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_dialy_leader_board);
        valueFormatter = new StatsCalculator();
        recyclerView = (RecyclerView) findViewByIds(R.id.recycler_view);
        backIcon = (ImageView) findViewByIds(R.id.iv_back);
        backIcon.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        titleText = (TextView) findViewByIds(R.id.tv_title);
        sortText = (TextView) findViewByIds(R.id.tv_sort);
        avatarImage = (ImageView) findViewByIds(R.id.iv_icon);
        sortStateIcon = (ImageView) findViewByIds(R.id.iv_sort_state);
        TextView tvIcon = (TextView) findViewByIds(R.id.tv_icon);
        valueText = (TextView) findViewByIds(R.id.tv_value);
        nameText = (TextView) findViewByIds(R.id.tv_name);
        settingsIcon = (ImageView) findViewByIds(R.id.iv_right);
        settingsIcon.setImageResource(R.drawable.rank_setting);
        settingsIcon.setVisibility(View.VISIBLE);
        settingsIcon.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color4));
        noDataLayout = (ConstraintLayout) findViewByIds(R.id.no_data_layout);
        youLayout = (ConstraintLayout) findViewByIds(R.id.layout_you);
        errorImage = (ImageView) findViewByIds(R.id.img_error);
        noDataTipText = (TextView) findViewByIds(R.id.tv_no_data_tip);
        contentImage = (ImageView) findViewByIds(R.id.iv_iamge);
        int nickBgColor = SkinCompatResources.getColor(this, R.color.theme_color);
        Drawable nickBackground = DrawableUtils.createRoundedBackground(0, DensityUtils.dpToPx(this, 10.0f), 0, 0, nickBgColor);
        youLayout.setBackground(nickBackground);
        sortStateIcon.setVisibility(View.GONE);

        backIcon.setOnClickListener(this);
        titleText.setOnClickListener(this);

        settingsIcon.setOnClickListener(this::openRankSetting);


        // buildRankList clears and refills this same list and then refreshViews calls
        // notifyDataSetChanged.
        rankItems = new ArrayList<>();
        titleText.setText(getString(R.string.rank_setting_title));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        rankAdapter = new LeaderListAdapter(this, rankItems);
        recyclerView.setAdapter(rankAdapter);
        // initView must run before reloadRankList, because that call reads user to build rankKey
        // and, through buildRankList, reads dailySteps.
        initView();
        // rankSettingEnabled is still false here, since it is first read in onResume; onResume
        // runs after this and rebuilds from the cache with the stored value.
        reloadRankList();
        refreshViews();
        sendFirebase(TrackEvents.rankDailyPage);
    }

    @Override
    public void onDestroy() {
        sendFirebaseTime("rank_page_stay");
        super.onDestroy();
    }

@Override
public void onResume() {
    super.onResume();
    // Read again on every return, so a change made in DailyRanKSettingActivity takes effect
    // through the cache rebuild that follows.
    rankSettingEnabled = SettingsStore.getBoolean(HitFitApplication.getInstance(), "daily_rank_setting", true);
    loadCachedRankList();
}

    public final void refreshViews() {
        // Renumbering comes first because the badge and the adapter both show the ranks it sets.
        myRank = findSelfIndex();
        rankAdapter.notifyDataSetChanged();
        updateSortBadge();
        updateValueText();
        updateViewState();
    }

    public final void updateSortBadge() {
        // Example: myRank 2 shows leader_two with no text, 7 shows "7" on leader_bg, 15 shows "15"
        // in white on a transparent background, and 0 shows blank text in white.
        if (myRank == 0) {
            sortText.setText("");
        } else {
            sortText.setText(myRank + "");
        }

        if (myRank == 1) {
            sortText.setText("");
            sortText.setBackgroundResource(R.drawable.leader_one);
        } else if (myRank == 2) {
            sortText.setText("");
            sortText.setBackgroundResource(R.drawable.leader_two);
        } else if (myRank == 3) {
            sortText.setText("");
            sortText.setBackgroundResource(R.drawable.leader_three);
        } else if (myRank > 0 && myRank < 11) {
            sortText.setTextColor(SkinCompatResources.getColor(this, R.color.theme_text_color6));
            sortText.setBackgroundResource(R.drawable.leader_bg);
        } else {
            sortText.setTextColor(SkinCompatResources.getColor(this, R.color.common_text_color_white));
            sortText.setBackgroundColor(getResources().getColor(R.color.translate));
        }
        // Applied last so that it overrides whatever badge the rank chose.
        if (!rankSettingEnabled) {
            sortText.setText("--");
            sortText.setTextColor(SkinCompatResources.getColor(this, R.color.common_text_color_white));
            sortText.setBackgroundColor(getResources().getColor(R.color.translate));
        }
    }

    public final void updateValueText() {
        if (periodType == 0) {
            if (metricType == 1) {
                valueText.setText(FormatUtils.addThousandSeparators(dailySteps.getTotalSteps()));
            } else if (metricType == 2) {
                // The distance is divided by 1000 and raised by 0.00001 before the two-decimal
                // round-down, so a float just under a hundredth is not cut one step lower.
                valueText.setText(FormatUtils.formatRounded(2, UnitUtils.convertToImperial(dailySteps.getTotalDistance() / 1000f + 0.00001f, 7), RoundType.ROUND_DOWN, "#,##0.00"));
            } else {
                valueText.setText(FormatUtils.addThousandSeparators((int) dailySteps.getTotalCalorie()));
            }
        } else {
            if (periodKey == null) {
                this.periodKey = TimeUtils.todayDateString();
            }
            // The second argument to getWeeklyTotalText picks the metric: 0 for steps, 2 for
            // distance and 1 for calories.
            if (metricType == 1) {
                valueText.setText(valueFormatter.getWeeklyTotalText(periodKey, 0));
            } else if (metricType == 2) {
                valueText.setText(valueFormatter.getWeeklyTotalText(periodKey, 2));
            } else {
                valueText.setText(valueFormatter.getWeeklyTotalText(periodKey, 1));
            }
        }
    }

    public final void updateViewState() {
        Log.d("TAG", "setUIByState: " + viewState);
        // States 1 and 2 produce the same empty screen; the list is made INVISIBLE rather than
        // GONE.
        if (viewState == 1) {
            youLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            contentImage.setVisibility(View.GONE);
            recyclerView.setVisibility(View.INVISIBLE);
            errorImage.setImageResource(R.drawable.no_data);
            noDataTipText.setVisibility(View.VISIBLE);
        } else if (viewState == 2) {
            youLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            contentImage.setVisibility(View.GONE);
            recyclerView.setVisibility(View.INVISIBLE);
            errorImage.setImageResource(R.drawable.no_data);
            noDataTipText.setVisibility(View.VISIBLE);
        } else {
            contentImage.setVisibility(View.VISIBLE);
            youLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void openRankSetting(View view) {
        Intent intent = new Intent(this, DailyRanKSettingActivity.class);
        startActivity(intent);
    }

    public final void reloadRankList() {
        getRankListByGlobal();
    }

    public void getRankListByGlobal() {
        // Example: web id abc in the day view with steps gives "abc-0-1-1", so day and week
        // rankings are kept under separate cache entries.
        rankKey = user.getWebId() + "-" + periodType + "-" + 1 + "-" + metricType;
        boolean hasCache = loadCachedRankList();
        // The loading dialog appears only when there is nothing cached to show; the request is
        // made either way.
        if (!hasCache) {
            showLoadingDialog();
        }
        // showLoading is true even on a cache hit, so every successful response rebuilds the list.
        fetchRankList(rankKey, true);
    }

    public final void initView() {
        // When the activity is not running this returns before user and dailySteps are set.
        if (!activityRun) {
            return;
        }
        user = DataManager.getInstance().getCurrentUser();
        if (FormatUtils.isBlank(user.getIconUrl())) {
            if (activityRun) {
                AvatarHelper.loadAvatar(user.getGender(), this, avatarImage);
            }
        } else {
            avatarImage.setVisibility(View.VISIBLE);
            RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
            final String url0 = user.getIconUrl();
            String url1 = null;
            // A local copy of the avatar is used when its file still exists; otherwise the remote
            // URL is loaded, circle-cropped by Glide.
            if (user.getLocalIconUrl() != null) {
                File file = new File(user.getLocalIconUrl());
                if (file.exists()) {
                    url1 = user.getLocalIconUrl();
                }
            }
            String iconUrl = url0;
            if (url1 != null) {
                iconUrl = url1;
            }
            Glide.with(this).load(iconUrl).apply(options).into(avatarImage);
        }
        nameText.setText(user.getLastName());
        dailySteps = DataManager.getInstance().findDailySteps(user.getUserId(), TimeUtils.todayDateString());
        // When there is no record for today, a zeroed record is used so later reads of steps,
        // distance and calories get 0.
        if (dailySteps == null) {
            dailySteps = new DailySteps();
            dailySteps.setTotalSteps(0);
            dailySteps.setTotalDistance(0);
            dailySteps.setTotalCalorie(0);
        }
    }

    public final boolean loadCachedRankList() {
        rankEntity = RankEntityCache.getInstance().getRankEntityV3(rankKey);
        // A hit rebuilds rankItems and the views; a miss switches to the empty state and returns
        // false so that the caller shows the loading dialog.
        if (rankEntity != null) {
            buildRankList(rankEntity, metricType);
            return true;
        } else {
            viewState = 2;
            updateViewState();
            return false;
        }
    }

    public final void fetchRankList(String key, boolean showLoading) {
        // Only the day period is requested from the server; weekly views show only what is cached
        // under their key.
        if (periodType == 0) {
            requestRankList(key, showLoading);
        }
    }

    public final void requestRankList(String key, boolean showLoading) {
        String today = TimeUtils.todayDateString();
        LeaderApi leaderApi = new LeaderApi();
        // Asks for today's ranking of the current metricType; the response is stored under the key
        // passed in, not under whatever rankKey holds later.
        leaderApi.loadRankList(metricType, today, new ResultCallback() {
            @Override
            public <T> void onSuccess(T data) {
                if (showLoading) {
                    dismissLoadDialog();
                }
                // A null result leaves the cache and the list unchanged, and an error only closes
                // the dialog when showLoading is set.
                if (data != null) {
                    RankEntityCache.getInstance().saveRankEntityV3(key, (RankEntity) data);
                    if (showLoading) {
                        // Rebuilds through the cache rather than from data directly, reading it
                        // back with the current rankKey.
                        loadCachedRankList();
                    }
                }
            }

            @Override
            public <T> void onError(T error) {
                if (showLoading) {
                    dismissLoadDialog();
                }
            }
        });
    }

    public final void buildRankList(RankEntity rankEntity, int metricType) {
        boolean inPosition = false;
        viewState = 0;
        rankItems.clear();
        List<RankItemEntity> dataList = rankEntity.getData2();
        // Placeholder at index 0, so each real row's index equals its rank, starting at 1.
        rankItems.add(new LeaderRankItem());
        if (dataList != null) {
            // Example: server values 9000, 5000 and 3000 with 6000 of the user's own steps give A
            // at 1, the user at 2, B at 3 and C at 4; inPosition makes sure the user is inserted
            // at most once.
            for (int i = 0; i < dataList.size(); i++) {
                // insert the current user before the first entry whose value they reach
                if (periodType == 0) {
                    if (metricType == 1) {
                        if (dailySteps.getTotalSteps() >= dataList.get(i).getValue()) {
                            if (!inPosition) {
                                LeaderRankItem you = getYou();
                                // When the setting is off, inPosition still becomes true, so the
                                // user is neither inserted here nor appended after the loop.
                                if (rankSettingEnabled) {
                                    rankItems.add(you);
                                }
                                inPosition = true;
                            }
                        }
                    } else if (metricType == 2) {
                        if (dailySteps.getTotalDistance() >= dataList.get(i).getValue()) {
                            if (!inPosition) {
                                LeaderRankItem you = getYou();
                                if (rankSettingEnabled) {
                                    rankItems.add(you);
                                }
                                inPosition = true;
                            }
                        }
                    } else {
                        if (dailySteps.getTotalCalorie() >= dataList.get(i).getValue()) {
                            if (!inPosition) {
                                LeaderRankItem you = getYou();
                                if (rankSettingEnabled) {
                                    rankItems.add(you);
                                }
                                inPosition = true;
                            }
                        }
                    }
                } else {
                    if (periodKey == null) {
                        this.periodKey = TimeUtils.todayDateString();
                    }
                    if (metricType == 1) {
                        // The weekly total arrives as text and is parsed here; for steps and
                        // distance it must be an integer string, or parseInt throws
                        // NumberFormatException.
                        if (Integer.parseInt(valueFormatter.getWeeklyTotalValue(periodKey, 0)) >= dataList.get(i).getValue()) {
                            if (!inPosition) {
                                LeaderRankItem you = getYou();
                                if (rankSettingEnabled) {
                                    rankItems.add(you);
                                }
                                inPosition = true;
                            }
                        }
                    } else if (metricType == 2) {
                        if (Integer.parseInt(valueFormatter.getWeeklyTotalValue(periodKey, 2)) >= dataList.get(i).getValue()) {
                            if (!inPosition) {
                                LeaderRankItem you = getYou();
                                if (rankSettingEnabled) {
                                    rankItems.add(you);
                                }
                                inPosition = true;
                            }
                        }
                    } else {
                        if (Float.parseFloat(valueFormatter.getWeeklyTotalValue(periodKey, 1)) >= dataList.get(i).getValue()) {
                            if (!inPosition) {
                                LeaderRankItem you = getYou();
                                if (rankSettingEnabled) {
                                    rankItems.add(you);
                                }
                                inPosition = true;
                            }
                        }
                    }
                }
                // The server's entry for this account is skipped, so the user appears only as the
                // locally computed row.
                if (!dataList.get(i).getAccount().equals(user.getAccount())) {
                    LeaderRankItem item = new LeaderRankItem();
                    item.setNickname(dataList.get(i).getLastName());
                    // The rank is the index this row takes, counting the placeholder and any
                    // inserted user row.
                    item.setRank(rankItems.size());
                    item.setAvatarUrl(dataList.get(i).getHeadUrl());
                    item.setLevel(dataList.get(i).getGender());
                    if (metricType == 2) {
                        item.setScore(FormatUtils.formatRounded(2, UnitUtils.convertToImperial(dataList.get(i).getValue() / 1000f + 0.00001f, 7), RoundType.ROUND_DOWN, "#,##0.00"));
                    } else {
                        item.setScore(FormatUtils.addThousandSeparators((int) dataList.get(i).getValue()));
                    }
                    item.setAccount(dataList.get(i).getAccount());
                    rankItems.add(item);
                }
            }
        }
        if (!inPosition) {
            // A user below every entry is appended only when there are fewer than 99 rows and at
            // least one of today's totals is above zero; this check reads dailySteps even in the
            // week view.
            if (rankItems.size() < 99 && rankSettingEnabled) {
                LeaderRankItem you = getYou();
                if (dailySteps != null && (dailySteps.getTotalCalorie() > 0 || dailySteps.getTotalSteps() > 0 || dailySteps.getTotalDistance() > 0)) {
                    rankItems.add(you);
                }
            }
        }
        // Only the placeholder is left, so the empty layout is shown.
        if (rankItems.size() == 1) {
            viewState = 2;
        }
        refreshViews();
    }

    public LeaderRankItem getYou() {
        LeaderRankItem you = new LeaderRankItem();
        you.setNickname(user.getLastName());
        // The list size at this moment is the index the row takes when it is added next.
        you.setRank(rankItems.size());
        you.setAvatarUrl(user.getIconUrl());
        you.setAccount(user.getAccount());
        you.setLevel(user.getGender() ? 1 : 0);
        // Here 3 selects calories and any other value selects distance, whereas updateValueText
        // tests 2 for distance; both give the same result for the values 1, 2 and 3.
        if (periodType == 0) {
            if (metricType == 1) {
                you.setScore(FormatUtils.addThousandSeparators(dailySteps.getTotalSteps()));
            } else if (metricType == 3) {
                you.setScore(FormatUtils.addThousandSeparators((int) dailySteps.getTotalCalorie()));
            } else {
                you.setScore(FormatUtils.formatRounded(2, UnitUtils.convertToImperial(dailySteps.getTotalDistance() / 1000f + 0.00001f, 7), RoundType.ROUND_DOWN, "#,##0.00"));
            }
        } else {
            if (periodKey == null) {
                this.periodKey = TimeUtils.todayDateString();
            }
            if (metricType == 1) {
                you.setScore(valueFormatter.getWeeklyTotalText(periodKey, 0));
            } else if (metricType == 3) {
                you.setScore(valueFormatter.getWeeklyTotalText(periodKey, 1));
            } else {
                you.setScore(valueFormatter.getWeeklyTotalText(periodKey, 2));
            }
        }
        return you;
    }

    public final int findSelfIndex() {
        int myRank = 0;
        // Drops the single entry at index 101 when the list is longer than that.
        if (rankItems.size() > 101) {
            rankItems.remove(101);
        }
        // Each row up to the user's is renumbered to its index, and the remove and re-insert leave
        // it in the same slot; rows after the user's keep the rank buildRankList gave them.
        for (int i = 0; i < rankItems.size(); i++) {
            LeaderRankItem item = rankItems.remove(i);
            item.setRank(i);
            rankItems.add(i, item);
            if (item.getAccount().equals(user.getAccount())) {
                myRank = i;
                break;
            }
        }
        // 0 means the user's row was not found, because index 0 is the placeholder.
        return myRank;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_leader_day) {
            // Reloads only on an actual change of period; the new periodType changes rankKey, and
            // the week view makes no server request.
            if (periodType != 0) {
                periodType = 0;
                reloadRankList();

            }
        } else if (v.getId() == R.id.tv_leader_week) {
            if (periodType != 1) {
                periodType = 1;
                reloadRankList();
            }
        }
    }

    public void onItemClick(int position) {
    }
}
