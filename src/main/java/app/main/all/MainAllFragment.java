/*
 * Builds the home screen list from the skin configuration chosen for the bound device's project,
 * and drives the pull-to-refresh sync with the watch. initViews wires the RecyclerView, the
 * adapter and the refresh header, then initMidView refills the shared items list and notifies the
 * adapter. Pulling the header down to 85dp calls startConnect, which arms a 20-second timeout and
 * then either syncs or reconnects. Sync results arrive through two LiveData observers at
 * onSyncDataDone or onSyncError, and refreshDoneTask closes the header 1.5 s later unless an error
 * layout is showing. The date field is shared by the header, the adapter and the detail screens,
 * and initMidView runs again when the date changes, on Size2 events and when binding or connection
 * state changes.
 */
package app.main.all;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.dorlebex.ble.log.LogDataType;
import com.dorlebex.hitfitpro.bloodoxygen.BloodOxygenActivity;
import com.dorlebex.hitfitpro.bloodpressure.BloodPressureActivity;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.common.scan.ScanActivity;
import com.dorlebex.hitfitpro.female.FemaleCareActivity;
import com.dorlebex.hitfitpro.female.FemaleCareDateActivity;
import com.dorlebex.hitfitpro.heartrate.HeartRateActivity;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.main.adapter.holder.viewholder.HomeHeadType;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.calendar.CalendarActivity;
import com.dorlebex.hitfitpro.main.entity.ComponentDataType;
import com.dorlebex.hitfitpro.main.side.SideActivity;
import com.dorlebex.hitfitpro.main.side.devicesetting.alarm.schedule.WatchScheduleListActivity;
import com.dorlebex.hitfitpro.main.side.devicesetting.ice.WatchICEActivity;
import com.dorlebex.hitfitpro.main.side.devicesetting.manager.entity.FemaleCareEntity;
import com.dorlebex.hitfitpro.main.side.personal.PersonalInfoActivity;
import com.dorlebex.hitfitpro.main.skin.entity.HeadDataType;
import com.dorlebex.hitfitpro.main.view.MainRefreshHeaderViewOne;
import com.dorlebex.hitfitpro.skin.layout.ADConfig;
import com.dorlebex.hitfitpro.skin.layout.BottomConfig;
import com.dorlebex.hitfitpro.skin.layout.BrandElement;
import com.dorlebex.hitfitpro.skin.layout.FuncConfigEntity;
import com.dorlebex.hitfitpro.skin.layout.MiddleConfig;
import com.dorlebex.hitfitpro.skin.layout.SkinEntity;
import com.dorlebex.hitfitpro.skin.layout.TopConfig;
import com.dorlebex.hitfitpro.sleep.SleepActivity;
import com.dorlebex.hitfitpro.sport.SportListActivity;
import com.dorlebex.hitfitpro.stress.StressActivity;
import com.dorlebex.hitfitpro.temperature.TemperatureActivity;
import com.dorlebex.mobosmart.R;

import app.skin3.ThirdConfigManager;
import app.util.DensityUtils;
import app.util.FormatUtils;
import app.util.TimeUtils;
import app.main.adapter.DailyData;
import app.main.adapter.listener.HeaderActionListener;
import app.ui.base.BaseSimpleFragment;
import app.share.ShareFlags;
import app.skin.AutoSkinManager;
import app.skin.ThemeManager;
import skin.theme.LocalSkinPath;
import skin.theme.SkinManager;
import app.model2.Size2;
import app.leader.ui.PkManager;
import devicesettings.DeviceSettingsManager;
import app.home.component.HomeComponentBuilder;
import app.log.upload.LogFileUploader;
import app.log.upload.LogHelper;
import app.device.info.FunctionFlags;
import app.data.DataManager;
import app.util2.PrefsHelper;
import g.g.b.fitsync.StepSyncManager;
import ble.watch.controller.BleController;
import app.state2.SportGoalManager.ConnectionEvent;

import skin.support.content.res.SkinCompatResources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainAllFragment extends BaseSimpleFragment implements HeaderActionListener {
    /**
     * Set by initMidView when the skin has a middle block with id 20, even if that block is
     * skipped; while set, connection commands 32 and 25 rebuild the list.
     */
    public boolean hasSkinBlock;
    /**
     * True when the id-20 block was left out because a device is bound; updateConnectState
     * rebuilds the list and clears this once no device is bound.
     */
    public boolean bandPending = false;

    /**
     * Selected day as a string, starting at today; it is passed to the adapter, to the detail
     * screens as "DATE" and to the calendar as "DAILY_DATE".
     */
    public String date = TimeUtils.todayDateString();
    public DailyData adapter;
    /**
     * The same list object is handed to the adapter in initViews, so initMidView clears and
     * refills it in place rather than replacing it; entries are ADConfig, TopConfig and
     * MiddleConfig rows.
     */
    public List<LocalSkinPath> items = new ArrayList<>();
    /**
     * Row gap in dp, 10 by default and replaced by the skin's global space; getGapPixels converts
     * it for the item decoration.
     */
    public int space = 10;
    /**
     * True from startSync until the done or timeout path clears it; it stops a second startSync
     * and makes onHeaderMove ignore moves.
     */
    public boolean syncing;

    public RecyclerView recyclerView;
    public View barView;
    public ImageView showerView;
    public View syncBgView;
    public SkinEntity skinEntity;
    public XRefreshView refreshView;
    public MainRefreshHeaderViewOne headerView;
    /**
     * Set once the header has been pulled to at least 85dp and cleared when the sync is started at
     * exactly 85dp.
     */
    public boolean pullArmed = false;

    /**
     * Set by showErrorLayout and cleared by the header's reconnect or dismiss callbacks;
     * refreshDoneTask reads it to keep the header open over a visible error.
     */
    public boolean errorShown = false;

    /**
     * Runs 20 s after armConnectTimeout or 30 s after onSyncError unless onSyncDataDone or an
     * unbound startConnect removes it first. If the watch is still disconnected it shows error
     * layout 0; if connected, the sync itself stalled, so it shows error layout 1 and uploads logs
     * with arguments 3 and 0. Both branches end the refresh through scheduleRefreshDone.
     */
    public Runnable connectTimeoutTask = new Runnable() {
        @Override
        public void run() {
            app.log.LogHelper.getInstance().logAsync(LogDataType.CONNECT, "MainActivity", " showGifRunTimeOut " + BleController.getInstance().isConnected());
            if (!BleController.getInstance().isConnected()) {
                if (headerView != null) {
                    headerView.setSyncState(2);
                }
                showErrorLayout(0);
                scheduleRefreshDone();
            } else {
                showErrorLayout(1);
                if (headerView != null) {
                    headerView.setSyncState(3);
                }
                scheduleRefreshDone();
                new LogFileUploader().uploadLogs(getContextOrApp(), 3, 0);
            }
        }
    };

    /**
     * Final step of every refresh: clears syncing, sets header state 9 and refreshes the header
     * icon through updateConnectState, which may also rebuild the list.
     */
    public Runnable refreshDoneTask = new Runnable() {
        @Override
        public void run() {
            syncing = false;
            if (headerView != null) {
                headerView.setSyncState(9);
            }
            updateConnectState();
            // The header closes when no error was recorded or the error layout is already hidden;
            // with errorShown true and the layout visible it stays open until onReconnect or
            // onDismiss.
            if ((!errorShown || headerView.getError_layout().getVisibility() == View.GONE) && refreshView != null) {
                refreshView.stopRefresh();
            }
        }
    };

    /**
     * Posts to the fragment's handler without removing an earlier copy, so two calls within 1.5 s
     * run refreshDoneTask twice.
     */
    public final void scheduleRefreshDone() {
        handler.postDelayed(refreshDoneTask, 1500);
    }


    public final int getGapPixels() {
        return DensityUtils.dpToPx(getContextOrApp(), space);
    }


    /**
     * Female care counts as set up only when both lengths are non-zero: 28 and 5 gives true, 28
     * and 0 gives false. onComponentClick uses this to pick the date screen or the setup screen.
     */
    public final boolean hasFemaleCareData() {
        FemaleCareEntity femaleCareEntity = DeviceSettingsManager.getInstance().getSettingEntity().getFemaleCareEntity();
        int menstrualLength = femaleCareEntity.getMenstrualLength();
        int periodLength = femaleCareEntity.getPeriodLength();
        return menstrualLength == 0 || periodLength == 0 ? false : true;
    }


    /**
     * Rows are added in a fixed order: an optional ad, the top header, the 1226 block when skins
     * are missing, the filtered middle blocks and a blank trailing block. With no skin for the
     * project it returns before touching items, so the previous rows stay on screen.
     */
    public final void initMidView() {
        int projectId = BleController.getInstance().loadProjectId(BleController.getInstance().getDeviceName());
        skinEntity = SkinManager.getInstance().getEntityByProjectId(projectId);
        LogHelper.logLevel3("ruken", "initMidView: " + (skinEntity == null));
        if (null == skinEntity) return;


        // The skin's global space replaces the row gap used by the item decoration.
        if (skinEntity.getGlobal() != null) {
            space = skinEntity.getGlobal().getSpace();
        }


        List<TopConfig> top = skinEntity.getTop();
        TopConfig topConfig = null;

        // Only the first top config is used; any others are ignored.
        if (top != null && skinEntity.getTop().size() > 0) {
            topConfig = skinEntity.getTop().get(0);
        }


        List<MiddleConfig> middle = skinEntity.getMiddle();
        items.clear();
        int k = 0;
        BrandElement brandElement = null;
        // A brand element from ThirdConfigManager, keyed by the project id as a string, takes
        // precedence over the skin's own one.
        BrandElement ad = ThirdConfigManager.getInstance().getBrandElement(String.valueOf(projectId));
        if (ad != null) {
            brandElement = ad;
        } else {
            brandElement = skinEntity.getBrandElement();
            Log.d("TAG", "getAdConfig ** : " + skinEntity.getLocalPath() + " " + new Gson().toJson(brandElement != null ? brandElement.getAd() : null) + " ");
        }
        // Ads are considered only when ShareFlags is ready. The loop keeps the last entry with
        // funcId 2 and inUse 0, so with two such entries the second one is shown.
        if (brandElement != null && brandElement.getAd() != null && ShareFlags.getInstance().isReady()) {
            ADConfig ad_ = null;
            for (ADConfig adConfig : brandElement.getAd()) {
                if (adConfig.getFuncId() == 2 && adConfig.getInUse() == 0) {
                    ad_ = adConfig;
                }
            }
            if (ad_ != null) {
                // k records that an ad row was added; the HEAD_4 branch below uses it to decide
                // whether the bar is visible.
                k = 1;
                ad_.setLocalPath(skinEntity.getLocalPath());
                if (topConfig != null) {
                    HomeHeadType valueOf = HomeHeadType.valueOf(topConfig.getId());
                    if (valueOf == HomeHeadType.HEAD_3 || valueOf == HomeHeadType.HEAD_4) {
                        ad_.setShowTop(true);
                    }
                }
                items.add(ad_);
            }
        }
        // The sync background is reset to transparent first so a tint from an earlier skin does
        // not remain when the new top is not HEAD_3.
        syncBgView.setBackgroundColor(Color.parseColor("#00000000"));
        if (topConfig != null) {
            HomeHeadType valueOf = HomeHeadType.valueOf(topConfig.getId());
            // HEAD_4 shows the bar only when an ad row exists. HEAD_3 tints the sync background
            // with the first list entry's tint color, which must be a string Color.parseColor
            // accepts such as "#RRGGBB". Every other type shows the bar.
            if (valueOf == HomeHeadType.HEAD_4) {
                if (k != 0) {
                    barView.setVisibility(View.VISIBLE);
                } else {
                    barView.setVisibility(View.GONE);
                }
            } else {
                if (valueOf == HomeHeadType.HEAD_3) {
                    if (topConfig.getList() != null && topConfig.getList().size() > 0) {
                        if (topConfig.getList().get(0) != null) {
                            if (!FormatUtils.isBlank(topConfig.getList().get(0).getTintColor())) {
                                String tintColor = topConfig.getList().get(0).getTintColor();
                                syncBgView.setBackgroundColor(Color.parseColor(tintColor));
                            } else {
                                syncBgView.setBackgroundColor(Color.parseColor("#00000000"));
                            }
                        }
                    }
                }
                barView.setVisibility(View.VISIBLE);
            }
            topConfig.setLocalPath(skinEntity.getLocalPath());
            items.add(topConfig);
        } else {
            // Without a top config the bar is shown and no header row is added.
            barView.setVisibility(View.VISIBLE);
        }


        // When AutoSkinManager reports that skins are not downloaded, a block with id 1226 is
        // placed before the middle blocks.
        if (!AutoSkinManager.getInstance().checkSkinsDownloaded()) {
            MiddleConfig middleConfig = new MiddleConfig();
            middleConfig.setId(1226);
            items.add(middleConfig);
        }

        // Id of the previous block that was kept; skipped blocks reach continue before this is
        // updated, so the sequence 15, hidden block, 15 still merges.
        int lastId = 0;
        // middle is iterated directly, so the skin must supply a middle list here.
        for (MiddleConfig entity : middle) {
            // Filtering works on this copy, so a block hidden now comes back on a later rebuild
            // once its function is supported.
            MiddleConfig entity1 = new MiddleConfig();
            entity1.setBackground(entity.getBackground());
            entity1.setId(entity.getId());
            entity1.setIconType(entity.getIconType());
            // The list is copied too: the merge at id 15 adds to it, and the skin entity is kept
            // for the next rebuild.
            entity1.setList(entity.getList() == null ? null : new ArrayList<>(entity.getList()));
            entity1.setLocalPath(entity.getLocalPath());
            entity1.setUpperCase(entity.getUpperCase());


            if (entity1.getList() != null) {
                LogHelper.logLevel3("ruken", "initMidView: " + entity1.getList().size());
                // A one-item block is dropped when its function is hidden; funcId 0 is never
                // checked.
                if (entity1.getList().size() == 1) {
                    if (entity1.getList().get(0) != null) {
                        int funcId = entity1.getList().get(0).getFuncId();
                        if (funcId != 0 && isFuncHidden(funcId)) {
                            continue;
                        }
                    }
                } else if (entity1.getList().size() == 2) {
                    if (entity1.getList().get(0) != null && entity1.getList().get(1) != null) {
                        int left = entity1.getList().get(0).getFuncId();
                        int right = entity1.getList().get(1).getFuncId();
                        List<FuncConfigEntity> funcConfigEntities = new ArrayList<>();
                        funcConfigEntities.addAll(entity1.getList());
                        if (right != 0 && isFuncHidden(right)) {
                            funcConfigEntities.remove(1);
                        }
                        if (left != 0 && isFuncHidden(left)) {
                            funcConfigEntities.remove(0);
                        }
                        if (funcConfigEntities.size() == 0) {
                            continue;
                        }
                        entity1.setList(funcConfigEntities);
                    }
                } else if (entity1.getList().size() == 4) {
                    if (entity1.getList().size() > 0) {
                        List<FuncConfigEntity> funcConfigEntities = new ArrayList<>();
                        int count = 0;
                        for (FuncConfigEntity left : entity1.getList()) {
                            if (isFuncHidden(left.getFuncId())) {
                                count++;
                            } else {
                                funcConfigEntities.add(left);
                            }
                        }
                        if (count == 4) {
                            continue;
                        }
                        entity1.setList(funcConfigEntities);
                    }
                }
            }


            //已绑定设备时先不显示皮肤块
            if (entity1.getId() == 20) {
                // hasSkinBlock is set before the bound check so connection changes rebuild the
                // list even while the block is held back.
                hasSkinBlock = true;
                if (BleController.getInstance().hasBoundDevice()) {
                    bandPending = true;
                    continue;
                }
            }


            // Consecutive id-15 blocks become one row: 15 with [A] then 15 with [B, C] gives a
            // single row with [A, B, C] that keeps the first block's other settings. The previous
            // row's list is a copy, so the skin entity is unchanged.
            if (lastId == 15 && entity1.getId() == 15) {
                MiddleConfig entity_ = (MiddleConfig) items.get(items.size() - 1);
                entity_.getList().addAll(entity1.getList());
                items.remove(items.size() - 1);
                items.add(entity_);
            } else {
                // Non-merged blocks take the skin's local path in place of their own.
                entity1.setLocalPath(skinEntity.getLocalPath());
                items.add(entity1);
            }
            lastId = entity1.getId();
        }

        // A blank MiddleConfig always ends the list.
        items.add(new MiddleConfig());

        // The adapter gets the current date before notifyDataSetChanged so the rebound rows use
        // it.
        adapter.setDate(date);


        LogHelper.logLevel3("MainAllFragment", "initMidView: " + items.size());
        LogHelper.logLevel3("MainAllFragment", "initMidView: date " + date);

        adapter.notifyDataSetChanged();
    }

    /**
     * Must run after refreshView is found in initViews. The header's reconnect callback restarts
     * the connection, and dismiss clears the error flag and closes the header.
     */
    public final void initRefreshView() throws Exception {
        headerView = new MainRefreshHeaderViewOne(getContext());
        headerView.setListener(new MainRefreshHeaderViewOne.ErrorListener() {
            @Override
            public void onReconnect() {
                startConnect();
                errorShown = false;
            }

            @Override
            public void onDismiss() {
                errorShown = false;
                refreshView.stopRefresh();
            }
        });

        refreshView.setCustomHeaderView(headerView);
        refreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
                if (!syncing) {
                    if (offsetY >= DensityUtils.dpToPx(getContextOrApp(), 85)) {
                        if (headerView != null) {
                            headerView.setSyncState(0);
                        }
                        pullArmed = true;
                    }

                    if (offsetY < DensityUtils.dpToPx(getContextOrApp(), 85)) {
                        if (headerView != null) {
                            headerView.setSyncState(1);
                        }
                    }
                    if (offsetY == DensityUtils.dpToPx(getContextOrApp(), 85)) {
                        if (pullArmed) {
                            startConnect();
                            pullArmed = false;
                            // When PkManager reports a balance is possible, the pending balance is
                            // opened alongside the sync.
                            if (PkManager.getInstance().canBalance()) {
                                new HomeComponentBuilder().openPendingPkBalance(getContextOrApp());
                            }
                            app.log.LogHelper.getInstance().logAsync(LogDataType.CONNECT, "MainActivity", " pull down startConnect ");
                            refreshView.startRefresh();
                            // Hands the error check to the hosting MainActivity; see
                            // checkErrorBySync2.
                            checkErrorBySync2();
                        } else {
                            refreshView.stopRefresh();
                        }
                    }
                }
                LogHelper.logLevel3("MainAllFragment", "onHeaderMove: " + offsetY + " " + syncing + "  " + pullArmed);
            }

            @Override
            public void onRefresh() {
                LogHelper.logLevel3("MainAllFragment", "onRefresh: ");
            }

            @Override
            public void onRefresh(boolean isPullDown) {
                LogHelper.logLevel3("MainAllFragment", "onRefresh: " + isPullDown);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
            }

            @Override
            public void onRelease(float direction) {
                LogHelper.logLevel3("MainAllFragment", "onRelease: " + direction);
            }
        });
    }

    /**
     * initMidView touches barView and syncBgView, so it is skipped while the view is not ready.
     */
    public final void refreshMidViewIfAttached() {
        if (isViewReady())
            initMidView();
    }


    /**
     * The registration check avoids registering twice, which EventBus rejects. The adapter is
     * created on the empty items list before initMidView fills it, and initMidView needs barView,
     * syncBgView and the adapter to be set first.
     */
    public final void initViews(View view) {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayout topLayout = view.findViewById(R.id.layout_top);
        refreshView = view.findViewById(R.id.view_refresh);
        barView = view.findViewById(R.id.view_bar);
        showerView = view.findViewById(R.id.iv_image_shower);
        syncBgView = view.findViewById(R.id.view_bg_sync);

        recyclerView.setBackgroundColor(SkinCompatResources.getColor(getContextOrApp(), R.color.theme_bg_color));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContextOrApp()));

        // The adapter gets the live items list, the date, onComponentClick for component taps and
        // this fragment for header actions.
        adapter = new DailyData(getLifecycle(), getContextOrApp(), items, date, this::onComponentClick, this);

        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);


                // Views tagged with the Integer 4 get a bottom offset of minus 45dp, so the next
                // row overlaps them; every other view gets the skin gap.
                if (view.getTag() != null && view.getTag() instanceof Integer) {
                    if ((int) view.getTag() == 4) {
                        outRect.bottom = -DensityUtils.dpToPx(getContextOrApp(), 45);
                    } else {
                        outRect.bottom = getGapPixels();
                    }
                } else {
                    outRect.bottom = getGapPixels();
                }

            }
        });

        adapter.setRefreshView(refreshView);


        initMidView();
        try {
            initRefreshView();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Theme id 11 adds the shower GIF overlay and makes the list background transparent so the
        // overlay shows through.
        if (ThemeManager.getInstance().loadThemeConfig().getOtherThemeId() == 11) {
            showerView.setVisibility(View.VISIBLE);
            loadShowerGif();
            recyclerView.setBackgroundColor(getContextOrApp().getResources().getColor(R.color.translate));
        }

    }

    /**
     * A function is hidden when its id is -1, or when the device reports module flags above 0 and
     * does not support it. With flags at 0, blood oxygen, female care, blood pressure and
     * temperature are always hidden while other ids stay visible. Female care is also hidden when
     * the current user's isGender is true.
     */
    public final boolean isFuncHidden(int functionId) {
        boolean b = (functionId == -1 || (!FunctionFlags.isFuncSupported(functionId) && BleController.getInstance().getAppModuleFlags() > 0));

        if (BleController.getInstance().getAppModuleFlags() == 0 && (functionId == ComponentDataType.SAO2.value() ||
                functionId == ComponentDataType.FEMALE_CARE.value() || functionId == ComponentDataType.MMHG.value() ||
                functionId == ComponentDataType.TEMPERATURE.value())) {
            return true;
        }

        User currentUser = DataManager.getInstance().getCurrentUser();
        if (currentUser != null && currentUser.isGender()) {
            if (functionId == ComponentDataType.FEMALE_CARE.value()) {
                return true;
            }
        }
        return b;
    }


    /**
     * Taps within 800 ms of the last one are dropped, and flags of 50 or more are ignored.
     * Day-based screens receive the selected date as "DATE"; the sports list does not.
     */
    public void onComponentClick(int flag) {

        if (!TimeUtils.isCheckDue(800))
            return;

        LogHelper.logLevel3("MainActivity", "onCallBack: " + flag);
        if (flag < 50) {
            ComponentDataType of = ComponentDataType.valueOf(flag);
            switch (of) {
                case HEART_RATE:
                    Intent intent1 = new Intent(getContextOrApp(), HeartRateActivity.class);
                    intent1.putExtra("DATE", date);
                    startActivity(intent1);
                    break;

                case SLEEP:
                    Intent intent2 = new Intent(getContextOrApp(), SleepActivity.class);
                    intent2.putExtra("DATE", date);
                    startActivity(intent2);
                    break;

                case SPORTS:
                    startActivity(new Intent(getContextOrApp(), SportListActivity.class));
                    break;

                case STRESS:
                    Intent intent3 = new Intent(getContextOrApp(), StressActivity.class);
                    intent3.putExtra("DATE", date);
                    startActivity(intent3);
                    break;
                case FEMALE_CARE:
                    if (hasFemaleCareData()) {
                        startActivity(new Intent(getContextOrApp(), FemaleCareDateActivity.class));
                    } else {
                        //开启
                        Intent intent12 = new Intent(getContextOrApp(), FemaleCareActivity.class);
                        // The setup screen receives flag 1 when female care has no cycle data yet.
                        intent12.putExtra("flag", 1);
                        startActivity(intent12);
                    }
                    break;
                case SAO2:
                    Intent intent4 = new Intent(getContextOrApp(), BloodOxygenActivity.class);
                    intent4.putExtra("DATE", date);
                    startActivity(intent4);
                    break;
                case ALARM:
                    // Alarm and ICE screens need a live connection; otherwise the busy toast is
                    // shown.
                    if (BleController.getInstance().isConnected()) {
                        Intent intent5 = new Intent(getContextOrApp(), WatchScheduleListActivity.class);
                        intent5.putExtra("ALARM_TYPE", DeviceSettingsManager.getInstance().getConfigTypeOfId6());
                        startActivity(intent5);
                    } else {
                        BleController.getInstance().showBusyToast(getContextOrApp());
                    }
                    break;
                case TEMPERATURE:
                    Intent intent6 = new Intent(getContextOrApp(), TemperatureActivity.class);
                    intent6.putExtra("DATE", date);
                    startActivity(intent6);
                    break;
                case MMHG:
                    Intent intent7 = new Intent(getContextOrApp(), BloodPressureActivity.class);
                    intent7.putExtra("DATE", date);
                    startActivity(intent7);
                    break;

                case ICE:
                    if (BleController.getInstance().isConnected()) {
                        startActivity(new Intent(getContextOrApp(), WatchICEActivity.class));
                    } else {
                        BleController.getInstance().showBusyToast(getContextOrApp());
                    }
                    break;

            }
        }


    }


    /**
     * Only commands 32 and 25 are handled: syncing is cleared and the header update is posted to
     * the fragment's handler. The header shows 0 when connected and 2 otherwise, and the list is
     * rebuilt when the skin has an id-20 block so its bound-device check runs again.
     */
    public void onConnectionChanged(int CMD, Object object) {
        if (!isViewReady())
            return;
        if (CMD == 32 || CMD == 25) {
            syncing = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    updateHeaderState(BleController.getInstance().isConnected() ? 0 : 2);
                    if (hasSkinBlock) {
                        initMidView();
                    }
                }
            });
        }
    }


    /**
     * Updates the icon in the adapter's header row, which is separate from the pull-down
     * headerView; it does nothing before that row exists.
     */
    public void updateHeaderState(int state) {
        if (null != adapter && null != adapter.getHeaderHolder()) {
            adapter.getHeaderHolder().updateSyncState(state);
        }
    }

    /**
     * The bottom margin is the screen height minus 160dp, which keeps the image in the top 160dp:
     * on a 2400 px screen where 160dp comes to 480 px, the margin is 1920 px. The cast requires
     * the image's parent to be a ConstraintLayout. skipMemoryCache keeps Glide from holding the
     * decoded GIF in its memory cache.
     */
    public final void loadShowerGif() {
        if (getActivity() != null) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            int screenHeight = dm.heightPixels;
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) showerView.getLayoutParams();
            layoutParams.bottomMargin = screenHeight - DensityUtils.dpToPx(getActivity(), 160);
            showerView.setLayoutParams(layoutParams);
        }
        RequestOptions requestOptions = new RequestOptions().skipMemoryCache(true);
        Glide.with(getContextOrApp()).asGif().load(R.drawable.xmas_home_shower).apply(requestOptions).into(showerView);
    }

    /**
     * Removing the pending task first means only one countdown runs, and each call restarts the
     * full 20 s.
     */
    public final void armConnectTimeout() {
        handler.removeCallbacks(connectTimeoutTask);
        handler.postDelayed(connectTimeoutTask, 20000);
        if (headerView != null) {
            headerView.setSyncState(4);
        }
    }

    /**
     * The timeout is always armed first. With a bound device the app syncs when connected and
     * idle; in every other case, including connected while syncing, it shows state 5 and
     * reconnects. Without a bound device it cancels the timeout, shows error layout 2 and closes
     * the header.
     */
    public final void startConnect() {
        armConnectTimeout();
        if (BleController.getInstance().hasBoundDevice()) {
            app.log.LogHelper.getInstance().logAsync(LogDataType.CONNECT, "MainAllFragment", " startConnect  has bandDevice ");
            updateHeaderState(3);
            if (BleController.getInstance().isConnected() && !syncing) {
                BleController.getInstance().resetSyncTime();
                BleController.getInstance().startSync(false);
                syncing = true;
            } else {
                if (headerView != null) {
                    headerView.setSyncState(5);
                }
                BleController.getInstance().reconnectDevice();
            }
        } else {
            updateHeaderState(2);
            handler.removeCallbacks(connectTimeoutTask);
            if (headerView != null) {
                headerView.setSyncState(6);
            }
            refreshMidViewIfAttached();
            showErrorLayout(2);
            scheduleRefreshDone();
            syncing = false;
        }
    }

    /**
     * errorShown is set at once, but the layout appears 100 ms later, so a refreshDoneTask running
     * in between already keeps the header open.
     */
    public final void showErrorLayout(final int state) {
        errorShown = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (headerView != null) {
                    headerView.setErrorLayout(state);
                }
            }
        }, 100);
    }


    /**
     * A separate main-looper handler runs the 2 s delayed finish, which then cancels the timeout
     * on the fragment's own handler; the local name shadows that field. The finish resets the date
     * to today and rebuilds the list.
     */
    public void onSyncDataDone() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            public void run() {
                MainAllFragment.this.handler.removeCallbacks(connectTimeoutTask);
                if (headerView != null) {
                    headerView.setSyncState(8);
                }
                scheduleRefreshDone();
                syncing = false;
                LogHelper.logLevel3("MainAllFragment", "run:  over 0");
                date = TimeUtils.todayDateString();
                refreshMidViewIfAttached();
            }
        }, 2000);
        // Today's hourly totals go to Google Fit only when the GOOGLE_FIT preference is enabled.
        if (PrefsHelper.getBoolean2(HitFitApplication.getInstance(), "GOOGLE_FIT",
                false)) {
            StepSyncManager.getInstance().syncAsync();
        }
    }

    /**
     * A sync error does not end the refresh directly; it restarts the timeout at 30 s, and
     * connectTimeoutTask then picks error layout 0 or 1 from the connection state.
     */
    public void onSyncError(int CMD) {
        handler.removeCallbacks(connectTimeoutTask);
        handler.postDelayed(connectTimeoutTask, 30 * 1000l);
    }


    /**
     * Called by the header when a date is picked; the list is rebuilt for that day.
     */
    @Override
    public void onDateSelected(String date) {
        this.date = date;
        refreshMidViewIfAttached();
    }

    /**
     * The personal icon is debounced and opens personal info when the skin's bottom bar has a
     * personal button, otherwise the side screen. The sync icon syncs when connected and not
     * already syncing; when disconnected it opens scanning only if no device is bound, and does
     * nothing for a bound device. The date text opens the calendar with request code 1001.
     */
    @Override
    public void onTypeSelected(int type) {
        if (type == HeadDataType.PERSONAL_ICON.value()) {
            if (TimeUtils.isCheckDue(800)) {
                if (hasPersonalButton()) {
                    startActivity(new Intent(getContext(), PersonalInfoActivity.class));
                } else {
                    startActivity(new Intent(getContextOrApp(), SideActivity.class));
                }
            }
        } else if (type == HeadDataType.SYNC_ICON.value()) {
            if (BleController.getInstance().isConnected()) {
                updateHeaderState(1);
                if (!syncing) {
                    BleController.getInstance().startSync(false);
                    syncing = true;
                }
            } else {
                if (!BleController.getInstance().hasBoundDevice()) {
                    startActivity(new Intent(getContextOrApp(), ScanActivity.class));
                }
            }
        } else if (type == HeadDataType.DATE_TEXT.value()) {
            Intent intent = new Intent(getContextOrApp(), CalendarActivity.class);
            intent.putExtra("DAILY_DATE", date);
            startActivityForResult(intent, 1001);
        }
    }

    /**
     * The observers are added after initViews because onConnectionChanged and the sync callbacks
     * use the adapter and the header views it sets up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_main_all, container, false);
        initViews(view);

        // Both observers are bound to the view's lifecycle, so they are removed with the view.
        // onConnectionChanged still checks isViewReady.
        BleController.getInstance().getDataManager().getIntValues().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer cmd) {
                onConnectionChanged(cmd, "");
            }
        });


        BleController.getInstance().getDataManager().getPairValues().observe(getViewLifecycleOwner(), new Observer<ConnectionEvent>() {
            @Override
            public void onChanged(ConnectionEvent event) {
                // A first value of 1 means the sync finished; any other value goes to the error
                // path with the second value.
                if (event.getFirst() == 1) {
                    onSyncDataDone();
                } else {
                    onSyncError(event.getSecond());
                }
            }
        });


        return view;
    }

    /**
     * Handles the calendar result: the returned "date" extra replaces the current date, is pushed
     * to the header row under the key "date", and the list is rebuilt. Without result data the
     * date stays as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            if (data != null) {
                date = data.getStringExtra("date");
                HashMap<String, Object> cargo = new HashMap<>();
                cargo.put("date", date);
                if (null != adapter && null != adapter.getHeaderHolder()) {
                    adapter.getHeaderHolder().updateDate(cargo);
                }
                refreshMidViewIfAttached();
            }
        }

    }


    /**
     * Matches the registration in initViews so events stop once the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * Delivered on the main thread; any Size2 event rebuilds the list, and its size is only
     * logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(Size2 Size2) {
        LogHelper.logLevel3("hinteent_test", "onEventMessage:  ** " + Size2.getSize());
        initMidView();
    }

    /**
     * Brings the header icon up to date after returning from other screens, and may rebuild the
     * list if the device was unbound meanwhile.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateConnectState();
    }

    @Override
    public void onStart() {
        super.onStart();


    }


    /**
     * Does nothing unless the fragment is hosted by MainActivity.
     */
    public final void checkErrorBySync2() {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).checkErrorBySync();
        }
    }

    /**
     * Returns false when there is no skin or its bottom list is empty.
     */
    public final boolean hasPersonalButton() {
        if (skinEntity != null && skinEntity.getBottom() != null && !skinEntity.getBottom().isEmpty()) {
            // Only the first bottom config is checked. funcId 5 marks a personal button, which
            // decides between the personal info screen and the side menu.
            BottomConfig bottomConfig = skinEntity.getBottom().get(0);
            if (bottomConfig != null) {
                List<FuncConfigEntity> list = bottomConfig.getList();
                if (list != null) {
                    for (FuncConfigEntity entity : list) {
                        if (entity.getFuncId() == 5) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Disconnected gives header state 2, and connected and idle gives 0; while a sync runs the
     * state is left alone. When the id-20 block was held back and no device is bound any more, the
     * list is rebuilt so the block appears.
     */
    public final void updateConnectState() {
        if (!BleController.getInstance().isConnected()) {
            updateHeaderState(2);
        } else {
            if (!syncing)
                updateHeaderState(0);
        }
        if (bandPending && !BleController.getInstance().hasBoundDevice()) {
            bandPending = false;
            initMidView();
        }
    }

}
