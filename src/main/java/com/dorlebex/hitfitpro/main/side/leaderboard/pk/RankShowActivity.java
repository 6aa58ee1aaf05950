/*
 * Shows the signed-in user's daily leaderboard for steps, distance or calories, their PK stats,
 * and the entry points for matches, gifts and watch sync. Main PK data is stored as JSON in
 * preferences under "USER_RANK_INFO2" and refreshed through RankLoader; applyMainData parses it,
 * decides through the PkManager singleton whether a match is running or due for settlement, and
 * then updateStats and refreshPkPanel show either the user's rank row or the live match panel with
 * its two-hour countdown. Rank lists are cached per rankKey, shown from cache at once and replaced
 * when the network answers, then sorted in refreshRankList. rankList is the adapter's backing
 * list. gameType and rankMode choose which list is loaded, and most methods assume loadUserInfo
 * found a user.
 */
package com.dorlebex.hitfitpro.main.side.leaderboard.pk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dorlebex.ble.log.LogDataType;
import com.dorlebex.hitfitpro.common.entity.DailySteps;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.side.leaderboard.pk.entity.PKUserInfoEntity;
import com.dorlebex.hitfitpro.main.side.leaderboard.pk.entity.TypeSelectEntity;
import com.dorlebex.hitfitpro.main.side.leaderboard.pk.view.PKCircularProgressView;
import com.dorlebex.hitfitpro.main.side.leaderboard.pk.view.PKProgressView;
import com.dorlebex.hitfitpro.main.side.leaderboard.pk.view.RankProgressView;
import com.dorlebex.hitfitpro.util.RoundType;
import com.dorlebex.http.utils.leader.entity.BalanceEntity;
import com.dorlebex.http.utils.leader.entity.GetPKMain;
import com.dorlebex.http.utils.leader.entity.GiftEntity;
import com.dorlebex.http.utils.leader.entity.PK1By1Entity;
import com.dorlebex.http.utils.leader.entity.PKEntity;
import com.dorlebex.http.utils.leader.entity.RankEntity;
import com.dorlebex.http.utils.leader.entity.RankItemEntity;
import com.dorlebex.mobosmart.R;

import app.util.FormatUtils;
import app.util.TimeUtils;
import app.util.UnitUtils;
import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.dialog.CustomDialog;
import app.leader.ui.LeaderRankAdapter;
import app.leader.ui.PkManager;
import app.rank.model.LeaderRankItem;
import app.rank.cache.RankEntityCache;
import app.http2.ApiRequester.ResultCallback;
import app.leader.LeaderApi;
import app.pk.rank.RankLoader;
import app.pk.rank.RankListener;
import app.pk.state.PkTexts;
import app.pk.extra.PkReserved;
import app.data.DataManager;
import app.util2.PrefsHelper;
import app.log.LogHelper;
import ble.watch.controller.BleController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;

import skin.support.content.res.SkinCompatResources;

/**
 * Activity that also serves as the click listener for its own views and as the adapter's like
 * callback, so each row tap and like lands in this class.
 */
public class RankShowActivity extends BaseActivity implements View.OnClickListener, LeaderRankAdapter.LikeListener {
    public ConstraintLayout layoutOneByOne;
    public ConstraintLayout layoutThreeByThree;

    public ConstraintLayout layoutPk;
    public ConstraintLayout layoutGift;
    public RecyclerView recyclerView;
    public TextView tvSort;
    public TextView tvWinValue;
    public TextView tvLikeValue;
    public TextView tvScoreTotal;
    public TextView tvGiftCount;
    public RankProgressView winProgress;
    public ImageView ivIcon;
    public TextView tvName;

    public TextView tvIcon;
    public TextView tvIconTop;
    public ImageView ivIconBottom;
    public TextView tvNameBottom;

    public ImageView ivBack;
    public View layoutTop;
    public ConstraintLayout layoutYou;
    public TextView tvType;
    public TextView tvValue;
    public ImageView pk1EnterIcon;
    /**
     * Default country code, replaced in onCreate by loadCountry. It is only used when rankMode is
     * 1.
     */
    public String country = "CN";
    public ImageView syncIcon;
    public TextView tvRedIcon;
    public TextView tvBlueIcon;
    public ImageView redIcon;
    public ImageView blueIcon;
    public TextView tvBlueValue;
    public TextView tvRedValue;
    public TextView tvCountDown;
    public ImageView countryIcon;
    public ImageView imgOne;
    public User user;
    /**
     * Parsed PK main data. It is null until applyMainData runs, so the gift and solo-match clicks
     * return early until then.
     */
    public GetPKMain.ItemData itemData;
    /**
     * Current match snapshot. It is built from the main data or from a successful solo match, and
     * it is read by showPkInfo and passed as JSON to the 1v1 screen.
     */
    public PKUserInfoEntity pkInfo;
    public CustomDialog countDownDialog;
    public String webId;
    public PKProgressView pkProgress;
    /**
     * Match kind sent with a solo entry request: 1 for the 1v1 path, 2 when the 3v3 list is
     * opened.
     */
    public int pkType = 1;
    /**
     * Seconds left in the matching dialog. Values above zero keep the tick chain going, and
     * dismissCountDownDialog sets it to -1 so any pending tick ends the chain.
     */
    public int countDownSeconds = 30;
    /**
     * Used both as the matching dialog length in seconds and as the first argument of the PK entry
     * upload.
     */
    public static final int PK_TIME = 30;
    public LeaderRankAdapter adapter;
    public int selectedIndex;
    public int gameType;
    /**
     * 0 loads the global list and 1 loads the country list. It is also part of rankKey, so each
     * mode has its own cache entry.
     */
    public int rankMode = 0;
    /**
     * Backing list shared with the adapter. Index 0 holds a placeholder row that stays on top
     * through sorting, and the real entries start at index 1.
     */
    public List<LeaderRankItem> rankList = new ArrayList<>();
    /**
     * Index of the user's own row in rankList. Because the placeholder sits at 0, the index equals
     * the displayed rank, and 0 means the user was not found.
     */
    public int selfRank = 0;
    public ImageView sortBg;
    /**
     * Guards the sync button against repeat taps. It is cleared by resetSyncIcon, and also by
     * updateEnterVisibility whenever the button is not visible.
     */
    public boolean syncing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views are looked up and styled before loadUserInfo, because loadUserInfo writes the name
        // and avatar views directly.
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_rank_show);
        layoutOneByOne = findViewByIds(R.id.layout_one_by_one);
        layoutThreeByThree = findViewByIds(R.id.layout_three_by_three);
        layoutGift = findViewByIds(R.id.layout_gift);
        layoutPk = findViewByIds(R.id.layout_pk);
        recyclerView = findViewByIds(R.id.recycler_view);
        tvSort = findViewByIds(R.id.tv_sort);
        tvWinValue = findViewByIds(R.id.tv_win_value);
        tvLikeValue = findViewByIds(R.id.tv_like_value);
        tvScoreTotal = findViewByIds(R.id.tv_score_total);
        tvGiftCount = findViewByIds(R.id.tv_gift_count);
        winProgress = findViewByIds(R.id.win_progress);

        ivIcon = findViewByIds(R.id.iv_icon);
        tvName = findViewByIds(R.id.tv_name);

        tvIconTop = findViewByIds(R.id.tv_icon_top);
        ivIconBottom = findViewByIds(R.id.iv_icon_bottom);
        tvNameBottom = findViewByIds(R.id.tv_name_bottom);

        tvIcon = findViewByIds(R.id.tv_icon);
        ivBack = findViewByIds(R.id.iv_back);
        layoutTop = findViewByIds(R.id.layout_top);
        layoutYou = findViewByIds(R.id.layout_you);
        tvType = findViewByIds(R.id.tv_type);
        tvValue = findViewByIds(R.id.tv_value);
        pk1EnterIcon = findViewByIds(R.id.iv_pk_1_enter);
        syncIcon = findViewByIds(R.id.iv_sync);
        // Background colours come from the skin resources at runtime, so the theme colour is
        // painted in code rather than fixed in the layout.
        syncIcon.setBackground(DrawableUtils.createRoundDrawable(0, DensityUtils.dpToPx(this, 30f), 0, 0,
                SkinCompatResources.getColor(this, R.color.theme_color)));

        tvRedIcon = findViewByIds(R.id.tv_red_icon);
        tvBlueIcon = findViewByIds(R.id.tv_blue_icon);

        redIcon = findViewByIds(R.id.red_icon);
        blueIcon = findViewByIds(R.id.blue_icon);
        tvBlueValue = findViewByIds(R.id.tv_blue_value);
        tvRedValue = findViewByIds(R.id.tv_red_value);
        tvCountDown = findViewByIds(R.id.tv_count_down);

        countryIcon = findViewByIds(R.id.iv_country);
        imgOne = findViewByIds(R.id.img_1);
        sortBg = findViewByIds(R.id.iv_sort_bg);

        layoutOneByOne.setBackground(DrawableUtils.createRoundDrawable(0, DensityUtils.dpToPx(this, 20f), 0, 0,
                SkinCompatResources.getColor(this, R.color.theme_color)));
        layoutThreeByThree.setBackground(DrawableUtils.createRoundDrawable(0, DensityUtils.dpToPx(this, 20f), 0, 0,
                SkinCompatResources.getColor(this, R.color.theme_color)));

        ivBack.setOnClickListener(this);
        tvType.setOnClickListener(this);
        layoutOneByOne.setOnClickListener(this);
        layoutThreeByThree.setOnClickListener(this);
        layoutGift.setOnClickListener(this);
        layoutPk.setOnClickListener(this);
        pk1EnterIcon.setOnClickListener(this);
        countryIcon.setOnClickListener(this);
        syncIcon.setOnClickListener(this);
        ivIcon.setOnClickListener(this);
        imgOne.setOnClickListener(this);
        // The layout's own GradientDrawable is recoloured in place, which keeps its shape and
        // corners while swapping in the theme colour.
        GradientDrawable layoutTopDrawable = (GradientDrawable) layoutTop.getBackground();
        layoutTopDrawable.setColor(SkinCompatResources.getColor(this, R.color.theme_text_color5));
        layoutTop.setBackground(layoutTopDrawable);
        GradientDrawable layoutYouDrawable = (GradientDrawable) layoutYou.getBackground();
        layoutYouDrawable.setColor(SkinCompatResources.getColor(this, R.color.theme_color));
        layoutYou.setBackground(layoutYouDrawable);

        tvIcon.setBackground(DrawableUtils.createRoundDrawable(0, DensityUtils.dpToPx(this, 30f), 0, 0,
                SkinCompatResources.getColor(this, R.color.theme_color_click)));

        tvIconTop.setBackground(DrawableUtils.createRoundDrawable(0, DensityUtils.dpToPx(this, 40f), 0, 0,
                SkinCompatResources.getColor(this, R.color.theme_color)));

        // The rest of setup needs a user: the adapter, the rank key and every like comparison read
        // it. With no user, the screen closes before the adapter is created.
        loadUserInfo();
        if (user == null) {
            finish();
            return;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LeaderRankAdapter(this, rankList, this);
        recyclerView.setAdapter(adapter);
        // Underlines the type label to show that it opens the type picker.
        tvType.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvType.getPaint().setAntiAlias(true);

        GradientDrawable layoutPKDrawable = (GradientDrawable) layoutPk.getBackground();
        layoutPKDrawable.setColor(SkinCompatResources.getColor(this, R.color.theme_color));
        layoutPk.setBackground(layoutPKDrawable);

        // getConfig sets gameType to 1 and loads the first list. loadCountry runs after it, which
        // is enough because the country only matters once rankMode is switched to 1.
        getConfig();
        loadCountry();
        // Observes the BLE controller's integer values for as long as this activity's lifecycle
        // allows and forwards each one to onElegant.
        BleController.getInstance().getDataManager().getIntValues().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                onElegant(integer, "");
            }
        });
    }

    @Override
    public void onResume() {
        // The main PK data is reread on every resume, so returning from the match, gift or balance
        // screens shows fresh numbers.
        super.onResume();
        app.log.upload.LogHelper.logLevel3(TAG, "onResume: ");
        getMainData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the match countdown and the pending sync reset so neither touches views after
        // destruction.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        handler.removeCallbacks(syncRunnable);
    }

    /**
     * Fallback that restores the sync icon 20 seconds after a sync starts, in case no completion
     * event arrives.
     */
    public Runnable syncRunnable = new Runnable() {
        @Override
        public void run() {
            resetSyncIcon();
        }
    };
    public CountDownTimer countDownTimer;
    /**
     * Seconds left in the current match. showPkInfo sets it from the start time, and each tick
     * decrements it.
     */
    public long remainSeconds = 0;

    /**
     * Handles values from the BLE observer. Only 32 is acted on; it re-evaluates the entry and
     * sync buttons on the main thread, and nothing happens once the activity is no longer running.
     */
    public void onElegant(int type, Object obj) {
        if (!activityRun) {
            return;
        }
        if (type == 32) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    updateEnterVisibility();
                }
            });
        }
    }

    /**
     * Reads the current user and fills both name labels and both avatars. When there is no icon
     * URL, or a load fails, the avatar images are hidden and the first letter of the name is shown
     * in upper case instead.
     */
    public void loadUserInfo() {
        user = DataManager.getInstance().getCurrentUser();

        // Without a current user, webId stays null.
        webId = user != null ? user.getWebId() : null;
        if (user != null) {
            // The display name falls back to the account when the last name is blank. The same
            // value feeds the labels and the initial letter.
            String name = FormatUtils.isBlank(user.getLastName()) ? user.getAccount() : user.getLastName();
            tvName.setText(name);
            tvNameBottom.setText(name);
            if (TextUtils.isEmpty(user.getIconUrl())) {
                ivIcon.setVisibility(View.INVISIBLE);
                ivIconBottom.setVisibility(View.INVISIBLE);
                tvIcon.setVisibility(View.VISIBLE);
                tvIconTop.setVisibility(View.VISIBLE);
                String g_name = name;
                // A name of length 0 leaves the initial labels with whatever text they had, since
                // substring(0, 1) needs at least one character.
                if (g_name != null && g_name.length() > 0) {
                    tvIcon.setText(g_name.substring(0, 1).toUpperCase());
                    tvIconTop.setText(g_name.substring(0, 1).toUpperCase());
                }
            } else {
                tvIcon.setVisibility(View.GONE);
                tvIconTop.setVisibility(View.GONE);
                // Both avatars are circle-cropped. Each has its own listener so that a failed load
                // can swap in the letter badge.
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop());
                Glide.with(this)
                        .load(user.getIconUrl()).listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                ivIcon.setVisibility(View.INVISIBLE);
                                ivIconBottom.setVisibility(View.INVISIBLE);
                                tvIcon.setVisibility(View.VISIBLE);
                                tvIconTop.setVisibility(View.VISIBLE);
                                String g_name = name;
                                if (g_name != null && g_name.length() > 0) {
                                    tvIcon.setText(g_name.substring(0, 1).toUpperCase());
                                    tvIconTop.setText(g_name.substring(0, 1).toUpperCase());
                                }
                                // Returning false lets Glide go on with its normal failure
                                // handling after the views are switched.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        }).apply(requestOptions).into(ivIcon);

                Glide.with(this)
                        .load(user.getIconUrl()).listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // This listener hides only the bottom image and shows only tvIcon.
                                // tvIconTop is left as the top load's listener set it.
                                ivIconBottom.setVisibility(View.INVISIBLE);
                                tvIcon.setVisibility(View.VISIBLE);
                                String g_name = name;
                                if (g_name != null && g_name.length() > 0) {
                                    tvIcon.setText(g_name.substring(0, 1).toUpperCase());
                                }
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        }).apply(requestOptions).into(ivIconBottom);
            }
        }
    }


    /**
     * Applies the cached main data when present and also starts a background cache refresh with no
     * listener, so its result is seen on the next read. With no cache, it waits for the remote
     * fetch instead.
     */
    public void getMainData() {
        String mainData = PrefsHelper.getString2(this, "USER_RANK_INFO2", "");
        if (FormatUtils.isBlank(mainData)) {
            fetchMainDataRemote();
        } else {
            try {
                GetPKMain getPKMain = new Gson().fromJson(mainData, GetPKMain.class);
                applyMainData(getPKMain);
                new RankLoader().loadRankAsync(this, null);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests the settlement data for a finished match and opens the balance screen with it as
     * JSON. It then refetches main data and resets the stored match start time. webId must be
     * numeric text, or Integer.parseInt throws before any request is made.
     */
    public void openBalance() {
        new LeaderApi().loadGameSettings(Integer.parseInt(webId), new ResultCallback() {
            @Override
            public <T> void onSuccess(T data) {
                BalanceEntity balanceEntity = (BalanceEntity) data;
                // A null payload means there is nothing to settle, so no screen is opened and no
                // refresh happens.
                if (balanceEntity == null) {
                    return;
                }
                Intent intent = new Intent(RankShowActivity.this, PKBalanceActivity.class);
                intent.putExtra("data", new Gson().toJson(balanceEntity));
                startActivity(intent);
                fetchMainDataRemote();
                PkManager.getInstance().setStartTime(0);
            }

            @Override
            public <T> void onError(T error) {
                app.log.upload.LogHelper.logLevel3("", "onFail: ");
            }
        });
    }

    /**
     * Turns the parsed main data into screen state. A non-zero webId in the item means a match
     * record exists: the match info is rebuilt from it, and the match is either settled now
     * through openBalance or marked as running. Otherwise the user is marked as not in a match.
     */
    public <T> void applyMainData(GetPKMain getPKMain) {
        if (getPKMain == null) {
            return;
        }
        itemData = getPKMain.getParseData();
        if (itemData == null) {
            // An empty ItemData stands in when parsing gives none, so updateStats and the click
            // handlers always have an object to read.
            itemData = new GetPKMain.ItemData();
        }
        if (itemData.getWebId() != 0) {
            pkInfo = PkManager.getInstance().buildPkInfoFromWeb(webId, user, itemData);
            // When settlement is possible, the in-PK flag is cleared first, so the refreshPkPanel
            // call in updateStats shows the rank row rather than the match panel.
            if (PkManager.getInstance().canBalance()) {
                PkManager.getInstance().setInPk(false);
                openBalance();
            } else {
                PkManager.getInstance().setInPk(true);
            }
        } else {
            PkManager.getInstance().setInPk(false);
        }
        updateStats(itemData);
    }

    /**
     * Asks RankLoader to refresh the stored main data and, once it is ready, rereads it from
     * preferences and applies it. The apply step is posted to the handler so view updates run
     * through this screen's handler.
     */
    public void fetchMainDataRemote() {
        new RankLoader().loadRankAsync(this, new RankListener() {
            @Override
            public void onReady() {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The application context is used for the read because the callback
                            // can run after this activity is gone.
                            String mainData = PrefsHelper.getString2(HitFitApplication.getInstance(), "USER_RANK_INFO2", "");
                            GetPKMain getPKMain = new Gson().fromJson(mainData, GetPKMain.class);
                            applyMainData(getPKMain);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                };
                handler.post(runnable);
            }
        });
    }

    /**
     * Rebuilds rankList from a server rank entity: a placeholder at 0, the user's own row next,
     * then every other entry, with the user's own server entry skipped by account match. Scores
     * are formatted per type, and the list is then sorted and ranked through refreshRankList.
     */
    public void fillRankList(RankEntity rankEntity, int type) {
        selfRank = 0;
        rankList.clear();
        List<RankItemEntity> items = rankEntity.getData2();
        // Placeholder row that refreshRankList keeps at the top while the rest is sorted.
        rankList.add(new LeaderRankItem());
        if (items != null) {
            boolean isAdd = false;
            for (int i = 0; i < items.size(); i++) {
                // The self row is added once, on the first pass, so it comes right after the
                // placeholder. An empty server list therefore adds no self row.
                if (!isAdd) {
                    selfRank = i + 1;
                    LeaderRankItem item = getYou();
                    rankList.add(item);
                    isAdd = true;
                }
                if (items.get(i).getAccount().equals(user.getAccount())) {
                    continue;
                }
                LeaderRankItem item = new LeaderRankItem();
                item.setNickname(items.get(i).getLastName());
                // The rank set here is only provisional. updateSelfRankIndex renumbers every row
                // after sorting.
                item.setRank(rankList.size());
                item.setAvatarUrl(items.get(i).getHeadUrl());
                item.setUserId(items.get(i).getUserId() + "");
                // Likes are tracked locally per day. A row the user has marked today shows as
                // liked and gets one extra like over the server count, so a server count of 4
                // shows as 5.
                item.setLiked(PkManager.getInstance().hasMarkedToday(item.getUserId()));
                if (item.isLiked()) {
                    item.setLikeCount(items.get(i).getLikes() + (item.isLiked() ? 1 : 0));
                } else {
                    item.setLikeCount(items.get(i).getLikes());
                }
                if (type == 2) {
                    // Distance values are divided by 1000 before unit conversion. The tiny
                    // addition guards against a quotient stored just below a two-decimal boundary
                    // losing a whole hundredth under ROUND_DOWN.
                    float distance = items.get(i).getValue() / 1000f + 0.00001f;
                    distance = UnitUtils.convertToImperial(distance, 7);
                    item.setScore(FormatUtils.formatRounded(2, distance, RoundType.ROUND_DOWN, "#,##0.00"));
                } else {
                    // Steps and calories are cast to int and shown with thousands separators, for
                    // example 12345 becomes "12,345".
                    item.setScore(FormatUtils.addThousandSeparators((int) items.get(i).getValue()));
                }
                item.setAccount(items.get(i).getAccount());
                rankList.add(item);
            }
        }
        int size = rankList.size();
        refreshRankList();
    }

    /**
     * Fetches today's global list for the current gameType and stores it under localKey. When
     * showLoading is true, it dismisses the spinner and redraws from the cache after a non-null
     * result.
     */
    public void loadRankDefault(String localKey, boolean showLoading) {
        new LeaderApi().loadRankList(gameType, TimeUtils.todayDateString(), new ResultCallback() {
            @Override
            public <T> void onSuccess(T data) {
                if (showLoading) {
                    dismissLoadDialog();
                }
                if (data != null) {
                    // The screen always reads lists back from the cache, so saving first keeps the
                    // cached copy and the displayed list the same.
                    RankEntityCache.getInstance().saveRankEntityV3(localKey, (RankEntity) data);
                    if (showLoading) {
                        loadCachedRank();
                    }
                }
            }

            @Override
            public <T> void onError(T error) {
                // On error only the spinner is closed, and any list already shown stays.
                if (showLoading) {
                    dismissLoadDialog();
                }
            }
        });
    }

    /**
     * Same flow as loadRankDefault, but limited to the country in the country field.
     */
    public void loadRankWithPk(String localKey, boolean showLoading) {
        new LeaderApi().loadLocalRankByTag(gameType, country, TimeUtils.todayDateString(), new ResultCallback() {
            @Override
            public <T> void onSuccess(T data) {
                if (showLoading) {
                    dismissLoadDialog();
                }
                if (data != null) {
                    RankEntityCache.getInstance().saveRankEntityV3(localKey, (RankEntity) data);
                    if (showLoading) {
                        loadCachedRank();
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

    /**
     * Picks the global or country request from rankMode. Both store under the same key format, so
     * the cache read path does not change.
     */
    public void loadRank(String localKey, boolean showLoading) {
        if (rankMode == 0) {
            loadRankDefault(localKey, showLoading);
        } else {
            loadRankWithPk(localKey, showLoading);
        }
    }

    /**
     * Fills the list from the cache entry for the current rankKey. It returns false when nothing
     * is cached, which getRankListByGlobal uses to decide whether to show a spinner.
     */
    public boolean loadCachedRank() {
        RankEntity rankEntity = RankEntityCache.getInstance().getRankEntityV3(rankKey);
        if (rankEntity != null) {
            fillRankList(rankEntity, gameType);
            return true;
        }
        return false;
    }

    /**
     * Builds the user's own score text from today's local daily record, using the same formatting
     * as the server rows so that string sorting compares them consistently. A missing record
     * counts as zero.
     */
    public String getSelfStepsText() {
        DailySteps dailySteps = DataManager.getInstance().findDailySteps(user.getUserId(), TimeUtils.todayDateString());
        if (dailySteps == null) {
            dailySteps = new DailySteps();
            dailySteps.setTotalSteps(0);
            dailySteps.setTotalDistance(0);
            dailySteps.setTotalCalorie(0f);
        }
        if (gameType == 1) {
            return FormatUtils.addThousandSeparators(dailySteps.getTotalSteps());
        } else if (gameType == 2) {
            // Same divide, nudge, convert and round-down chain as fillRankList, so the self row
            // and the other rows agree digit for digit.
            float distance = dailySteps.getTotalDistance() / 1000f + 0.00001f;
            distance = UnitUtils.convertToImperial(distance, 7);
            return FormatUtils.formatRounded(2, distance, RoundType.ROUND_DOWN, "#,##0.00");
        } else {
            return FormatUtils.addThousandSeparators((int) dailySteps.getTotalCalorie());
        }
    }

    /**
     * Sets the type label from gameType, where any value other than 1 or 2 means calories, and
     * then reloads the list for the new type.
     */
    public void refreshRankTitle() {
        if (gameType == 1) {
            tvType.setText(getString(R.string.rank_steps));
        } else if (gameType == 2) {
            tvType.setText(getString(R.string.rank_distance));
        } else {
            tvType.setText(getString(R.string.rank_calories));
        }
        getRankListByGlobal();
    }

    /**
     * Writes the win, like and score counters. A box count of 0 shows "?".
     */
    public void updateStats(GetPKMain.ItemData itemData) {
        tvWinValue.setText(String.valueOf(itemData.getWinNums()));
        tvLikeValue.setText(String.valueOf(itemData.getLikeNums()));
        tvScoreTotal.setText(String.valueOf(itemData.getScore()));
        if (itemData.getBoxNums() == 0) {
            tvGiftCount.setText("?");
        } else {
            tvGiftCount.setText(String.valueOf(itemData.getBoxNums()));
        }
        // Five points fill the bar: a score of 3 gives 3 * 100 / 5 = 60. The integer division
        // truncates, so a score of 4 gives 80.
        winProgress.setProgress(itemData.getScore() * 100 / 5);
        refreshPkPanel();
    }

    /**
     * Chooses between the user's rank row and the live match panel from PkManager's in-PK flag,
     * after updating the entry buttons.
     */
    public void refreshPkPanel() {
        updateEnterVisibility();
        if (!PkManager.getInstance().isInPk()) {
            refreshRankList();
            layoutPk.setVisibility(View.GONE);
            layoutYou.setVisibility(View.VISIBLE);
        } else {
            layoutYou.setVisibility(View.GONE);
            layoutPk.setVisibility(View.VISIBLE);
            showPkInfo();
        }
    }

    public void dismissCountDownDialog() {
        // -1 rather than 0 makes any tick still queued take the dismiss branch and stop
        // rescheduling.
        countDownSeconds = -1;
        if (countDownDialog != null) {
            countDownDialog.dismiss();
            countDownDialog = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the type picker's request code. Its "position" extra becomes gameType and its
        // "index" extra is kept so the picker can preselect it next time.
        if (requestCode == 1001 && data != null) {
            int position = data.getIntExtra("position", 0);
            int index = data.getIntExtra("index", 0);
            gameType = position;
            selectedIndex = index;
            refreshRankTitle();
            refreshPkPanel();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.tv_type) {       //切换类型
            // The current type list goes to the picker as JSON, with the current selection
            // flagged.
            Intent intent = new Intent(this, RankSelectActivity.class);
            intent.putExtra("data", new Gson().toJson(buildTypeList()));
            intent.putExtra("index", selectedIndex);
            startActivityForResult(intent, 1001);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else if (view.getId() == R.id.layout_one_by_one || view.getId() == R.id.iv_pk_1_enter) {  // 1v1配对
            // Solo matching needs a connected watch and no running match. With no main data yet,
            // the tap is ignored before the dialog opens.
            if (BleController.getInstance().isConnected()) {
                if (!PkManager.getInstance().isInPk()) {
                    pkType = 1;
                    if (itemData == null)
                        return;
                    // The dialog is shown before the request so the 30-second countdown starts at
                    // once. A matched response dismisses it early.
                    showCountDownDialog(this, getString(R.string.pkLeader_waitMatching));
                    startSoloMatch();   //开始匹配
                }
            } else {
                BleController.getInstance().showBusyToast(this);
            }
        } else if (view.getId() == R.id.layout_three_by_three) {
            pkType = 2;
            start3v3Match();
        } else if (view.getId() == R.id.layout_gift) {
            // With unopened boxes, one is opened. Otherwise the gift list opens, with the key and
            // point totals passed as extras.
            if (itemData == null)
                return;
            if (itemData.getBoxNums() > 0) {
                openGift();
            } else {
                Intent intent = new Intent(this, MyGiftListActivity.class);
                intent.putExtra("data", itemData.getTotalKeys());
                intent.putExtra("point", itemData.getTotalScore());
                startActivity(intent);
            }
        } else if (view.getId() == R.id.layout_pk) {
            startPk1By1();
        } else if (view.getId() == R.id.iv_country) {
            // Toggles between the global list and the country list, then redraws the flag and
            // reloads the list.
            if (rankMode == 1) {
                rankMode = 0;
            } else {
                rankMode = 1;
            }
            updateCountryFlag();
        } else if (view.getId() == R.id.iv_sync) {
            if (BleController.getInstance().isConnected()) {
                // A tap is ignored while a sync is running, or when the watch is not connected.
                if (!syncing) {
                    syncing = true;
                    startSync();
                }
            }
        } else if (view.getId() == R.id.iv_icon) {

        }
    }

    /**
     * Starts a background refresh of the main data and opens the 1v1 match screen with the current
     * match info as JSON, plus the user's icon and last name.
     */
    public void startPk1By1() {
        new RankLoader().loadRankAsync(this, null);
        Intent intent = new Intent(this, PK1By1Activity.class);
        intent.putExtra("data", new Gson().toJson(pkInfo));
        intent.putExtra("icon", user.getIconUrl());
        intent.putExtra("name", user.getLastName());
        startActivity(intent);
    }

    /**
     * Opens one gift box on the server, then mirrors the change locally by taking off one box and
     * five points, so the counters update before fresh data arrives. It then shows the gift screen
     * and reapplies the main data once the cache refresh finishes.
     */
    public void openGift() {
        showLoadingDialog();
        new LeaderApi().loadGameStats(1, Integer.parseInt(webId), new ResultCallback() {
            @Override
            public <T> void onSuccess(T data) {
                dismissLoadDialog();
                GiftEntity giftEntity = (GiftEntity) data;
                // If the main data is gone, the spinner is still closed but neither the counters
                // nor the gift screen are updated.
                if (itemData == null)
                    return;
                itemData.setBoxNums(itemData.getBoxNums() - 1);
                itemData.setScore(itemData.getScore() - 5);
                updateStats(itemData);
                Intent intent = new Intent(RankShowActivity.this, GiftOpenActivity.class);
                intent.putExtra("data", new Gson().toJson(giftEntity));
                startActivity(intent);
                new RankLoader().loadRankAsync(RankShowActivity.this, new RankListener() {
                    @Override
                    public void onReady() {
                        uploadData();
                    }
                });
            }

            @Override
            public <T> void onError(T error) {
                dismissLoadDialog();
                app.log.upload.LogHelper.logLevel3(TAG, "onFail: ");
            }
        });

    }

    public void start3v3Match() {
        Intent intent = new Intent(this, PK3By3ListActivity.class);
        startActivity(intent);
    }

    /**
     * Reapplies the main data from preferences without starting any fetch. Blank or malformed data
     * leaves the screen unchanged.
     */
    public void uploadData() {
        String mainData = PrefsHelper.getString2(this, "USER_RANK_INFO2", "");
        if (!FormatUtils.isBlank(mainData)) {
            try {
                GetPKMain getPKMain = new Gson().fromJson(mainData, GetPKMain.class);
                applyMainData(getPKMain);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Puts the static sync image back and allows a new sync. It is called by the timeout runnable
     * and by the completion event.
     */
    public void resetSyncIcon() {
        syncing = false;
        syncIcon.setImageResource(R.drawable.tb);
    }

    /**
     * Any earlier timeout is removed first, so the 20-second reset counts from this tap. The
     * animated GIF is loaded with the memory cache skipped so it plays fresh each time.
     */
    public void startSync() {
        handler.removeCallbacks(syncRunnable);
        handler.postDelayed(syncRunnable, 20 * 1000L);
        BleController.getInstance().startSync(false);
        RequestOptions requestOptions = new RequestOptions()
                .skipMemoryCache(true);
        Glide.with(this).asGif().apply(requestOptions).listener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).load(R.drawable.tb).into(syncIcon);
    }

    /**
     * Creates and starts the match timer only when none exists. showPkInfo clears the old timer
     * whenever the remaining time changes, which is what lets a new one be created.
     */
    public void startCountDown(){
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(remainSeconds * 1000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    app.log.upload.LogHelper.logLevel3(TAG, "onTick: " + millisUntilFinished);
                    // remainSeconds is decremented in step with the timer, so the next showPkInfo
                    // usually computes the same value and keeps this timer running.
                    remainSeconds--;
                    tvCountDown.setText(getTimeString(remainSeconds));
                }

                @Override
                public void onFinish() {
                    // With remainSeconds at 0 the timer is created with 0 ms, and Android's
                    // CountDownTimer then calls onFinish as soon as it starts, so an expired match
                    // goes straight to the settlement check.
                    if (PkManager.getInstance().canBalance()) {
                        PkManager.getInstance().setInPk(false);
                        openBalance();
                    }
                }
            };
            countDownTimer.start();
        }

    }

    /**
     * The PK data can come after the screen has closed; its views are then bound no more.
     */
    public boolean checkView() {
        return activityRun && !isFinishing() && !isDestroyed();
    }

    /**
     * Fills the match panel: both avatars with letter fallbacks, the progress split, both values
     * and the remaining time. It returns early when there is no match info or the views are no
     * longer usable.
     */
    public void showPkInfo() {
        if (pkInfo == null)
            return;
        if (!checkView()) return;
        List<PkTexts> pkTextLs = pkInfo.getList();
        if (pkTextLs != null && pkTextLs.size() > 0) {
            PkTexts pkText = pkTextLs.get(0);
            // The views are looked up again here even though onCreate already stored them.
            tvRedIcon = findViewByIds(R.id.tv_red_icon);
            tvBlueIcon = findViewByIds(R.id.tv_blue_icon);
            redIcon = findViewByIds(R.id.red_icon);
            blueIcon = findViewByIds(R.id.blue_icon);
            pkProgress = findViewByIds(R.id.view_pk_progress);
            // Blue is passed first, so progress above 50 means blue is ahead.
            pkProgress.setProgress(calcPkProgress(pkInfo.getBlueValue(), pkInfo.getRedValue()));
            tvRedIcon.setBackground(DrawableUtils.createRoundDrawable(0, DensityUtils.dpToPx(this, 30f), 0, 0,
                    SkinCompatResources.getColor(this, R.color.theme_color_click)));

            tvBlueIcon.setBackground(DrawableUtils.createRoundDrawable(0, DensityUtils.dpToPx(this, 40f), 0, 0,
                    SkinCompatResources.getColor(this, R.color.theme_color_click)));
            RequestOptions requestOptions1 = RequestOptions.bitmapTransform(new CircleCrop());
            tvRedIcon.setVisibility(View.GONE);
            tvBlueIcon.setVisibility(View.GONE);
            // The blue avatar loads from the label. On failure, the first letter of the summary is
            // shown instead.
            Glide.with(this)
                    .load(pkText.getLabel())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            blueIcon.setVisibility(View.INVISIBLE);
                            tvBlueIcon.setVisibility(View.VISIBLE);
                            if (pkText.getSummary() != null && pkText.getSummary().length() > 0) {
                                tvBlueIcon.setText(pkText.getSummary().substring(0, 1).toUpperCase());
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .apply(requestOptions1)
                    .into(blueIcon);

            // The red avatar loads from the title. On failure, the first letter of the subtitle is
            // shown instead.
            Glide.with(this)
                    .load(pkText.getTitle())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            redIcon.setVisibility(View.INVISIBLE);
                            tvRedIcon.setVisibility(View.VISIBLE);
                            if (pkText.getSubtitle() != null && pkText.getSubtitle().length() > 0) {
                                tvRedIcon.setText(pkText.getSubtitle().substring(0, 1).toUpperCase());
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .apply(requestOptions1)
                    .into(redIcon);
        }

        tvBlueValue.setText(String.valueOf(pkInfo.getBlueValue()));
        tvRedValue.setText(String.valueOf(pkInfo.getRedValue()));

        tvCountDown = findViewByIds(R.id.tv_count_down);
        // A match lasts two hours from its start time. For example, started 90 minutes ago,
        // tempRemain is 30 * 60 = 1800 seconds.
        long endTime = pkInfo.getStartTime() + 2 * 60 * 60 * 1000L;
        long curTime = System.currentTimeMillis();
        long tempRemain = (endTime - curTime) / 1000L;
        // The old timer is only replaced when the computed time differs from the tracked one, so
        // repeated refreshes do not restart the countdown needlessly.
        if (remainSeconds != tempRemain) {
            remainSeconds = tempRemain;
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        }
        // Time past the end is clamped to zero, which makes the next timer finish at once.
        if (remainSeconds <= 0) {
            remainSeconds = 0;
        }
        startCountDown();
    }

    /**
     * Sorts every row below the placeholder by score, highest first, renumbers them, trims the
     * list to 100 rows, and draws the user's rank badge and own score. An empty list makes
     * remove(0) throw, and the catch then skips sorting.
     */
    public void refreshRankList() {
        try {
            LeaderRankItem you = rankList.remove(0);
            Collections.sort(rankList, new Comparator<LeaderRankItem>() {
                @Override
                public int compare(LeaderRankItem o1, LeaderRankItem o2) {
                    // Scores are compared as strings: the longer string comes first, and equal
                    // lengths compare by character. This works for the formatted numbers here, for
                    // example "1,200" (5 characters) ranks above "980" (3 characters), and "9,500"
                    // ranks above "1,200" at equal length.
                    if (o2.getScore().length() > o1.getScore().length()) {
                        return 1;
                    }
                    if (o2.getScore().length() == o1.getScore().length()) {
                        return o2.getScore().compareTo(o1.getScore());
                    }
                    return -1;
                }
            });
            rankList.add(0, you);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Renumbering happens after sorting, so each row's rank matches its position.
        selfRank = updateSelfRankIndex();
        // Drops the last row once the list holds more than 100 entries.
        if (rankList.size() > 100) {
            rankList.remove(rankList.size() - 1);
        }
        adapter.notifyDataSetChanged();
        tvSort.setText(selfRank + "");
        sortBg.setVisibility(View.INVISIBLE);
        tvSort.setTextColor(SkinCompatResources.getColor(this, R.color.pk_main_top_text_color));
        // Ranks 1 to 3 get their own badge backgrounds. Ranks 4 to 100 get a tinted generic badge
        // behind the number, and 0 or anything above 100 shows no number.
        if (selfRank != 0 && selfRank <= 100) {
            if (selfRank == 1) {
                tvSort.setBackgroundResource(R.drawable.leader_one1);
            } else if (selfRank == 2) {
                tvSort.setBackgroundResource(R.drawable.leader_two2);
            } else if (selfRank == 3) {
                tvSort.setBackgroundResource(R.drawable.leader_three3);
            } else {
                sortBg.setVisibility(View.VISIBLE);
                sortBg.setImageResource(R.drawable.leader_other);
                tvSort.setBackgroundColor(getResources().getColor(R.color.translate));
                sortBg.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_color_click));
            }
        } else {
            tvSort.setText("");
            tvSort.setBackgroundColor(getResources().getColor(R.color.translate));
        }
        tvValue.setText(getSelfStepsText());
    }

    /**
     * Writes each row's list index as its rank and returns the index of the row whose account
     * matches the user's, or 0 when none does.
     */
    public int updateSelfRankIndex() {
        int sIndex = 0;
        for (int i = 0; i < rankList.size(); i++) {
            LeaderRankItem item = rankList.remove(i);
            item.setRank(i);
            rankList.add(i, item);
            if (item.getAccount().equals(user.getAccount())) {
                sIndex = i;
            }
        }
        return sIndex;
    }

    // Maps the score gap onto 0..100, centred at 50
    public int calcPkProgress(float blueValue, float redValue) {
        // A gap of 8000 or more in either direction fills the bar completely.
        float distance = (blueValue - redValue) / 8000f;
        if (distance < -1f) {
            distance = -1f;
        } else if (distance > 1f) {
            distance = 1f;
        }
        int progress = 50 + (int) (distance * 50);
        return progress;
    }


    public void loadCountry() {
        country = FormatUtils.getCountryCode(this);
    }

    /**
     * Shows the world icon for the global list, or this country's flag for the local list. If the
     * flag fails to load, it falls back to global mode and reloads. In every case it clears the
     * adapter's selection and reloads the list.
     */
    public void updateCountryFlag() {
        if (rankMode == 0) {
            Glide.with(this).load(getResources().getDrawable(R.drawable.image_world)).into(countryIcon);
        } else {
            String flagUrl = String.format("https://assets.example/flag/%s.png", country);
            Glide.with(this).load(flagUrl).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // A failed flag load switches back to global mode and reloads, so the list
                    // never stays on a country with no flag.
                    rankMode = 0;
                    refreshRankTitle();
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).into(countryIcon);
        }
        adapter.setSelectedPosition(-1);
        refreshRankTitle();
    }

    /**
     * Starts on the steps list and loads it.
     */
    public void getConfig() {
        gameType = 1;
        refreshRankTitle();
    }

    /**
     * Builds the three picker entries: steps, distance and calories, with data types 1, 2 and 3.
     * The entry whose data type equals gameType is flagged as selected.
     */
    public List<TypeSelectEntity> buildTypeList() {
        List<TypeSelectEntity> typeSelectEntityList = new ArrayList<>();
        TypeSelectEntity typeSelectEntity = new TypeSelectEntity();
        typeSelectEntity.setName(getString(R.string.rank_steps));
        typeSelectEntity.setSelect(gameType == 1);
        typeSelectEntity.setDataType(1);
        typeSelectEntity.setType(0);
        typeSelectEntity.setDrawable(R.drawable.rank_step);
        TypeSelectEntity typeSelectEntity2 = new TypeSelectEntity();
        typeSelectEntity2.setName(getString(R.string.rank_distance));
        typeSelectEntity2.setSelect(gameType == 2);
        typeSelectEntity2.setDataType(2);
        typeSelectEntity2.setType(0);
        typeSelectEntity2.setDrawable(R.drawable.rank_distance);
        TypeSelectEntity typeSelectEntity3 = new TypeSelectEntity();
        typeSelectEntity3.setName(getString(R.string.rank_calories));
        typeSelectEntity3.setSelect(gameType == 3);
        typeSelectEntity3.setDataType(3);
        typeSelectEntity3.setType(0);
        typeSelectEntity3.setDrawable(R.drawable.rank_cal);
        typeSelectEntityList.add(typeSelectEntity);
        typeSelectEntityList.add(typeSelectEntity2);
        typeSelectEntityList.add(typeSelectEntity3);
        return typeSelectEntityList;
    }

    /**
     * The match entry and sync buttons only apply to the steps type. Outside a match the entry
     * button is shown. Inside a match, sync is shown only while the watch is connected.
     */
    public void updateEnterVisibility() {
        if (gameType != 1) {
            pk1EnterIcon.setVisibility(View.INVISIBLE);
            syncIcon.setVisibility(View.INVISIBLE);
        } else {
            if (!PkManager.getInstance().isInPk()) {
                pk1EnterIcon.setVisibility(View.VISIBLE);
                syncIcon.setVisibility(View.GONE);
            } else {
                pk1EnterIcon.setVisibility(View.GONE);
                if (BleController.getInstance().isConnected()) {
                    syncIcon.setVisibility(View.VISIBLE);
                } else {
                    syncIcon.setVisibility(View.GONE);
                }
            }
        }
        // Hiding the sync button also clears the syncing guard, so the next time it appears a tap
        // starts a new sync.
        if (syncIcon.getVisibility() != View.VISIBLE) {
            syncing = false;
        }
    }

    /**
     * Sends a request for the user's game status and closes the matching dialog on success. On
     * error, or when webId is blank, the dialog stays and counts down on its own.
     */
    public void cancelMatch() {
        if (!FormatUtils.isBlank(webId)) {
            new LeaderApi().loadGameStatus(Integer.parseInt(webId), new ResultCallback() {
                @Override
                public <T> void onSuccess(T data) {
                    dismissCountDownDialog();
                }

                @Override
                public <T> void onError(T error) {

                }
            });
        }
    }

    /**
     * Builds and shows the matching dialog, which cannot be cancelled by back or by touching
     * outside. Its cancel button calls cancelMatch. The countdown starts at PK_TIME only if the
     * dialog shows without throwing.
     */
    public CustomDialog showCountDownDialog(Context context, String message) {
        final CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setThemeResId(R.style.Dialog);
        builder.setHeightDimen(R.dimen.common_dialog_height4);
        builder.setWidthDimen(R.dimen.common_dialog_width);
        builder.setCancelable(false);
        builder.setLayout(R.layout.common_dialog_count_down);
        builder.setText2(R.id.tv_tipMessageMain, message);
        builder.setClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelMatch();
            }
        });
        builder.setCancelable(false);
        countDownDialog = builder.create();
        try {
            countDownDialog.show();
            countDownDialog.setCanceledOnTouchOutside(false);
            countDownSeconds = PK_TIME;
            updateCountDownDialog(builder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return countDownDialog;
    }

    /**
     * Runs once per second through the handler. Each run takes one second off and redraws the ring
     * and the number, and the dialog closes when the count has reached 0 or been set to -1.
     * Example: the first run goes from 30 to 29 and draws (1 - 29 / 30) * 100, about 3.33, which
     * truncates to 3.
     */
    public void updateCountDownDialog(CustomDialog.Builder builder) {
        if (countDownSeconds > 0) {
            TextView numText = builder.findTextView(R.id.tv_num);
            PKCircularProgressView pkCircularProgressView = (PKCircularProgressView) builder.findView(R.id.view_progress);
            countDownSeconds--;
            pkCircularProgressView.setProgress((int) ((1 - countDownSeconds * 1f / PK_TIME) * 100));
            numText.setText(String.valueOf(countDownSeconds));
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    updateCountDownDialog(builder);
                }
            };
            // Each tick schedules the next through the handler, and the chain ends only through
            // the count test above.
            handler.postDelayed(runnable, 1000);
        } else if (countDownSeconds == 0) {
            dismissCountDownDialog();
        } else {
            dismissCountDownDialog();
        }
    }

    /**
     * Sends a solo match entry request with the current type, the PK id from the main data and the
     * user's numeric webId. When the response reports status 1, it builds the match info, closes
     * the dialog, shows the match panel and opens the 1v1 screen.
     */
    public void startSoloMatch() {
        PKEntity pkEntityReq = new PKEntity();
        pkEntityReq.setGameType(gameType);
        pkEntityReq.setPkId(itemData.getId());
        pkEntityReq.setPkType(pkType);
        pkEntityReq.setUserId(Integer.parseInt(webId));
        new LeaderApi().uploadPkEntry(PK_TIME, pkEntityReq, new ResultCallback() {
            @Override
            public <T> void onSuccess(T data) {
                LogHelper.getInstance().logAsync(LogDataType.SYNC_DATA, "START_SOLO", "--------");
                PK1By1Entity pkMatchingEntity = (PK1By1Entity) data;
                if (pkMatchingEntity == null)
                    return;
                LogHelper.getInstance().logAsync(LogDataType.SYNC_DATA, "START_SOLO", new Gson().toJson(data));
                // This local itemData is the match response item and shadows the main-data field
                // of the same name.
                PK1By1Entity.ItemData itemData = pkMatchingEntity.getData2();
                if (itemData == null)
                    return;
                if (itemData.getPkStatus() == 1) {
                    pkInfo = PkManager.getInstance().buildPkInfo(webId, user, itemData);
                    dismissCountDownDialog();
                    refreshPkPanel();
                    startPk1By1();
                }

                // Upload is enabled after any response that has a payload and an item, whether or
                // not the status was 1.
                PkManager.getInstance().setCanUpload(true);
            }

            @Override
            public <T> void onError(T error) {
                if (error != null) {
                    LogHelper.getInstance().logAsync(LogDataType.SYNC_DATA, "START_SOLO_FAIL", new Gson().toJson(error));
                } else {
                    LogHelper.getInstance().logAsync(LogDataType.SYNC_DATA, "START_SOLO_FAIL", " data null");
                }

            }
        });
    }

    /**
     * Splits seconds into hours, minutes and seconds, each passed through padTwoDigitsLong and
     * joined with colons. Example: 3725 gives hour 1, remainder 125, minute 2 and second 5.
     */
    public String getTimeString(long seconds) {
        long hour = seconds / 3600;
        long last = seconds % 3600;
        long min = last / 60;
        long sec = last % 60;
        return TimeUtils.padTwoDigitsLong(hour) + ":" + TimeUtils.padTwoDigitsLong(min) + ":" + TimeUtils.padTwoDigitsLong(sec);
    }

    /**
     * Builds the user's own row from local data. Its score comes from getSelfStepsText, so it
     * reflects the phone's count rather than the server's.
     */
    public LeaderRankItem getYou() {
        LeaderRankItem you = new LeaderRankItem();
        you.setNickname(user.getLastName());
        you.setRank(rankList.size());
        you.setAvatarUrl(user.getIconUrl());
        you.setAccount(user.getAccount());
        you.setScore(getSelfStepsText());
        return you;
    }

    /**
     * Cache key for the current list, built from webId, a fixed 0, rankMode and gameType.
     */
    public String rankKey;

    public void getRankListByGlobal() {
        // Example: webId 1234, country mode and distance type give "1234-0-1-2".
        rankKey = user.getWebId() + "-0-" + rankMode + "-" + gameType;
        // A cached list is shown at once, and the spinner only appears when there is nothing to
        // show. The network refresh always runs and redraws from the cache when it returns.
        if (!loadCachedRank()) {
            showLoadingDialog();
        }
        loadRank(rankKey, true);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventMessage(PkReserved entity) {
        if (activityRun) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handler.removeCallbacks(syncRunnable);
                    resetSyncIcon();
                    fetchMainDataRemote();
                }
            });
        }
    }

    public void clickCallback(int index) {
    }


    @Override
    public void likeCallback(String userId) {
        new LeaderApi().loadGameDetail(Integer.parseInt(userId), new ResultCallback() {
            @Override
            public <T> void onSuccess(T data) {
                Toast.makeText(RankShowActivity.this, getString(R.string.pkLeader_likeSuccess), Toast.LENGTH_SHORT).show();
            }

            @Override
            public <T> void onError(T error) {

            }
        });
        PkManager.getInstance().markUser(userId);
    }
}
