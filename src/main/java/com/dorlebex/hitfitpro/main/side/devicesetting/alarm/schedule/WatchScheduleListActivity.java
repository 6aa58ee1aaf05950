/*
 * Shows one type of watch alarm in a list and lets the user add, edit, toggle and delete entries,
 * keeping the local database and the watch in step. onCreate picks alarmType and the count cap
 * from the device config and builds the adapter over the shared alarmList. It then reads the
 * database and starts loadAlarms, which on a worker thread chooses between syncing to the watch,
 * syncing from it, or reading the database only, and posts list updates to the main thread.
 * Toggles and deletes write the database and then ask BleController to refresh the watch's alarms.
 * Adding and editing are handed to WatchScheduleSettingActivity, and onResume reloads from the
 * database when the user comes back.
 */
package com.dorlebex.hitfitpro.main.side.devicesetting.alarm.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.dorlebex.hitfitpro.common.entity.Alarm;
import com.dorlebex.hitfitpro.common.view.DeleteRecyclerView;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.side.devicesetting.alarm.schedule.message.AlarmDeleteMsg;
import com.dorlebex.hitfitpro.main.side.devicesetting.alarm.schedule.model.CheckAlarmBean;
import com.dorlebex.hitfitpro.main.side.devicesetting.manager.entity.DeviceSettingEntity;
import com.dorlebex.hitfitpro.main.view.common.CustomSwitchButton;
import com.dorlebex.mobosmart.R;

import app.util.DialogHelper;
import app.util.ImageLoader;
import app.util.TimeUtils;
import app.data.DataManager;
import app.log.upload.LogHelper;
import devicesettings.DeviceSettingsManager;
import app.schedule.adapter.AlarmAdapter;
import app.model2.Size2;
import ble.watch.controller.BleController;
import ble.watch.controller.ResultCallback;
import app.core.AppContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;

/**
 * Acts as the adapter's action listener (itemClick, delete) and as the click listener for the back
 * and add buttons.
 */
public class WatchScheduleListActivity extends BaseActivity implements AlarmAdapter.AlarmActionListener, View.OnClickListener {
    /**
     * The same instance is handed to the adapter in initView, so every update clears and refills
     * it in place instead of assigning a new list; a new list would leave the adapter showing
     * stale rows.
     */
    public ArrayList<Alarm> alarmList = new ArrayList<>();
    /**
     * Holds the most recent database read for this device and alarmType; loadAlarms copies it into
     * alarmList on the main thread.
     */
    public List<Alarm> dbAlarms = new ArrayList<>();
    public AlarmAdapter adapter;
    /**
     * Written by delete() before the confirm dialog opens and read later by deleteType(0) from the
     * dialog callback.
     */
    public int selectedPosition = -1;
    public DeleteRecyclerView recyclerView;
    public TextView titleView;
    public ImageView backButton, addButton;
    /**
     * Chooses which max-count tip string the cap dialogs show.
     */
    public boolean alarmTipMode;
    public int maxCount = 10;
    public RelativeLayout switchLayout;
    public CustomSwitchButton switchButton;
    public TextView scheduleTipView;
    /**
     * Either 0 or 1, set in onCreate. It filters the database query, is passed to the setting page
     * as ALARM_TYPE, and selects which alarms the watch refresh covers.
     */
    public int alarmType;
    public LinearLayout lockLayout;
    public ConstraintLayout emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_schedule);
        // The guard avoids registering twice. Registration is needed so deleteAlarm receives
        // AlarmDeleteMsg events.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        recyclerView = (DeleteRecyclerView) findViewByIds(R.id.srlv_schedule);
        titleView = findViewByIds(R.id.tv_title);
        backButton = findViewByIds(R.id.iv_back);
        backButton.setColorFilter(SkinCompatResources.getColor(WatchScheduleListActivity.this, R.color.theme_text_color));
        addButton = findViewByIds(com.lzf.easyfloat.R.id.iv_add);
        ImageLoader imageLoader = new ImageLoader();
        int icon = imageLoader.getDrawableIdForStyle("add_icon", WatchScheduleListActivity.this);
        addButton.setImageDrawable(getDrawable(icon));
        addButton.setColorFilter(SkinCompatResources.getColor(WatchScheduleListActivity.this, R.color.theme_text_color4));
        switchLayout = findViewByIds(R.id.rly_schedule_switch);
        scheduleTipView = findViewByIds(R.id.tv_scheduleTip);
        switchButton = findViewByIds(R.id.swbtn_closeSchdule);
        lockLayout = findViewByIds(R.id.layout_lock);
        emptyView = findViewByIds(R.id.layout_no_data);
        addButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // Config type 3 gives alarmType 0, a cap of 5, the alarm tip text and a hidden lock
        // layout. Any other value gives alarmType 1, a cap of 10, the schedule tip text and a
        // visible lock layout.
        if (DeviceSettingsManager.getInstance().getConfigTypeOfId6() == 3) {
            alarmType = 0;
        } else {
            alarmType = 1;
        }
        if (DeviceSettingsManager.getInstance().getConfigTypeOfId6() == 3) {
            maxCount = 5;
            alarmTipMode = true;
            lockLayout.setVisibility(View.GONE);
        } else {
            maxCount = 10;
            alarmTipMode = false;
            lockLayout.setVisibility(View.VISIBLE);
        }
        // initView must run first because it creates the adapter, and both refreshAlarmsFromDb and
        // the load path call adapter.notifyDataSetChanged.
        initView();
        refreshAlarmsFromDb();
        loadAlarms();
    }

    @Override
    public void onDestroy() {
        // Records time spent on the page before the base class tears down.
        sendFirebaseTime("alarm_page_stay");
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // After unregistering, Size2 events are posted to other subscribers.
        EventBus.getDefault().post(new Size2());
        EventBus.getDefault().post(new Size2());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the database so alarms saved on the setting page appear when the user
        // returns.
        refreshAlarmsFromDb();
    }

    /**
     * Shows the cap tip whenever the list has reached maxCount. For example, 5 alarms with
     * maxCount 5 shows it, while 4 does not.
     */
    public final void checkMaxAlarmCount() {
        if (alarmList != null && alarmList.size() >= maxCount) {
            String alertText = getString(alarmTipMode ? R.string.deviceFunc_alarm_alarmMaxTip : R.string.deviceFunc_alarm_scheduleMaxTip);
            DialogHelper.getInstance().showTipDialogWithCancel(WatchScheduleListActivity.this, alertText, getString(R.string.dialog_OK));
            DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
                public void onProceed() {
                }
            });
        }
    }

    public final void initView() {
        titleView.setText(getString(R.string.deviceFunc_alarm_title));
        // The adapter reports row actions back to itemClick and delete through this activity.
        adapter = new AlarmAdapter(WatchScheduleListActivity.this, alarmList, this);
        recyclerView.setAdapter(adapter);
        // Swiping is switched off, so deletion goes through the adapter's delete callback.
        recyclerView.setItemSwipe(false);
        recyclerView.setViewIndexWidth(1);
        recyclerView.setLayoutManager(new LinearLayoutManager(WatchScheduleListActivity.this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        addButton.setImageResource(R.drawable.add_icon);
        // The switch starts from the stored setting. Its listener persists every later change.
        boolean isOpen = DeviceSettingsManager.getInstance().getSettingEntity().isSwitchWatchAlarm();
        switchButton.setChecked(isOpen);
        switchButton.setOnCheckedChangeListener((view, isChecked) -> saveSwitchWatchAlarm(view, isChecked));
    }

    /**
     * Stores the new switch state in the settings entity, saves it, and asks BleController to sync
     * it to the watch. The success toast is shown without waiting for any result.
     */
    private void saveSwitchWatchAlarm(CustomSwitchButton view, boolean isChecked) {
        DeviceSettingEntity settingEntity = DeviceSettingsManager.getInstance().getSettingEntity();
        settingEntity.setSwitchWatchAlarm(isChecked);
        DeviceSettingsManager.getInstance().setSettingEntity(settingEntity);
        DeviceSettingsManager.getInstance().saveSettings();
        BleController.getInstance().syncWatchAlarm();
        Toast.makeText(WatchScheduleListActivity.this, getString(R.string.toast_success), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case com.lzf.easyfloat.R.id.iv_add:
                // Adding only proceeds when the SDK reports connection state 2; otherwise the busy
                // toast is shown.
                if (AppContext.getInstance().getSdkImpl().getConnectionState() == 2) {
                    // At the cap nothing opens. With maxCount 10 and 10 alarms listed, the tip
                    // dialog appears instead of the setting page.
                    if (alarmList.size() >= maxCount) {
                        String alertText = getString(alarmTipMode ? R.string.deviceFunc_alarm_alarmMaxTip : R.string.deviceFunc_alarm_scheduleMaxTip);
                        DialogHelper.getInstance().showTipDialogWithCancel(WatchScheduleListActivity.this, alertText, getString(R.string.dialog_OK));
                    } else {
                        Intent intent = new Intent(WatchScheduleListActivity.this, WatchScheduleSettingActivity.class);
                        // Passes the type so the setting page creates an alarm of the same type
                        // this list shows.
                        intent.putExtra("ALARM_TYPE", alarmType);
                        startActivity(intent);
                    }
                } else {
                    BleController.getInstance().showBusyToast(WatchScheduleListActivity.this);
                }
                break;
        }
    }

    /**
     * Keeps the first character, then appends the remaining characters in reverse order, and
     * parses the result as base 2. For example, "1100000" becomes "1000001", which is 65. The
     * input must contain only 0 and 1. A result above 127, such as 8 digits starting with 1, makes
     * Byte.parseByte throw NumberFormatException.
     */
    public byte getRepeat(String repeat) {
        char[] repeattemp = repeat.toCharArray();
        StringBuilder repeatstr = new StringBuilder();
        for (int i = 0; i < repeattemp.length; i++) {
            if (i != 0) {
                repeatstr.append(repeattemp[repeattemp.length - i]);
            } else {
                repeatstr.append(repeattemp[0]);
            }
        }
        byte allrepeat = Byte.parseByte(repeatstr.toString(), 2);
        return allrepeat;
    }

    @Override
    public void itemClick(int position, int type) {
        if (alarmList.size() > position) {
            Alarm alarm = alarmList.get(position);
            switch (type) {
                case 0:
                    if (AppContext.getInstance().getSdkImpl().getConnectionState() == 2) {
                        Intent alarmOperationIntent = new Intent(HitFitApplication.getInstance(), WatchScheduleSettingActivity.class);
                        // The whole Alarm goes into the intent, which requires Alarm to be
                        // Serializable or Parcelable for this putExtra call.
                        alarmOperationIntent.putExtra("ALARM_OPERATION_VALUE", alarm);
                        alarmOperationIntent.putExtra("ALARM_TYPE", alarmType);
                        startActivity(alarmOperationIntent);
                    } else {
                        BleController.getInstance().showBusyToast(WatchScheduleListActivity.this);
                    }
                    break;
                case 2:
                    // Flips the status and stamps the update time. Replacing the element at the
                    // same index keeps the row order. The alarm is saved to the database before
                    // the watch is refreshed.
                    alarm.setStatus(!alarm.getStatus());
                    alarm.setUpdateTime(System.currentTimeMillis());
                    alarmList.remove(position);
                    alarmList.add(position, alarm);
                    DataManager.getInstance().saveAlarm(alarm);
                    Log.v("YHF_TEST", "System currentTimeMillis = " + System.currentTimeMillis());
                    Toast.makeText(WatchScheduleListActivity.this, getString(R.string.toast_success), Toast.LENGTH_SHORT).show();
                    notifyWatchAlarmChanged(alarm);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void delete(int position) {
        // The dialog opens only when TimeUtils.isCheckDue(1000L) returns true. The position is
        // stored first because the dialog callback reads it later.
        if (TimeUtils.isCheckDue(1000L)) {
            selectedPosition = position;
            showDeleteDialog();
        }
    }

    /**
     * Runs on the main thread because it changes views. The id is deleted from the database even
     * when no listed alarm matches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteAlarm(AlarmDeleteMsg msg) {
        if (alarmList != null) {
            DataManager.getInstance().deleteAlarm(msg.getAlarmId());
            for (Alarm alarm : alarmList) {
                Log.v("YHF_TEST", "alarm.getAlarmId =" + alarm.getAlarmId() + " msg.getAlarmId =" + msg.getAlarmId());
                if (alarm.getAlarmId().equals(msg.getAlarmId())) {
                    // The break stops the for-each right after the removal; continuing to iterate
                    // after removing would throw ConcurrentModificationException.
                    alarmList.remove(alarm);
                    DataManager.getInstance().deleteAlarm(alarm.getAlarmId());
                    notifyWatchAlarmChanged(alarm);
                    break;
                }
            }
            adapter.notifyDataSetChanged();
            updateEmptyView();
            if (alarmList.size() > 0) {
                switchLayout.setVisibility(View.VISIBLE);
                scheduleTipView.setVisibility(View.VISIBLE);
            } else {
                switchLayout.setVisibility(View.VISIBLE);
                scheduleTipView.setVisibility(View.VISIBLE);
            }
        }
        checkMaxAlarmCount();
    }

    /**
     * The refresh call covers every alarm of the page's alarmType, not just the one passed in.
     */
    public final void notifyWatchAlarmChanged(Alarm alarm) {
        BleController.getInstance().refreshAlarms(alarmType);
    }

    /**
     * Reads this device's alarms of the current type, refills the shared list in place, sorts it
     * and redraws. If the query returns null, the list and views stay as they were.
     */
    public final void refreshAlarmsFromDb() {
        String deviceId = BleController.getInstance().getDeviceIdentifier();
        dbAlarms = DataManager.getInstance().listAlarmsByTypeSorted(deviceId, alarmType);
        if (dbAlarms != null) {
            alarmList.clear();
            alarmList.addAll(dbAlarms);
            sortByReminderTime();
            adapter.notifyDataSetChanged();
            updateEmptyView();
        }
    }

    /**
     * Only type 0 acts. It removes the row at selectedPosition, which delete() set before the
     * dialog opened.
     */
    public void deleteType(int type) {
        if (type == 0) {
            if (alarmList != null) {
                if (alarmList.size() != 0) {
                    Alarm alarm = alarmList.get(selectedPosition);
                    DataManager.getInstance().deleteAlarm(alarm.getAlarmId());
                    notifyWatchAlarmChanged(alarm);
                }
                alarmList.remove(selectedPosition);
                if (alarmList.size() > 0) {
                    switchLayout.setVisibility(View.VISIBLE);
                    scheduleTipView.setVisibility(View.VISIBLE);
                } else {
                    switchLayout.setVisibility(View.VISIBLE);
                    scheduleTipView.setVisibility(View.VISIBLE);
                }
            }
            adapter.notifyDataSetChanged();
            checkMaxAlarmCount();
            updateEmptyView();
        }
    }

    /**
     * Sorts ascending by reminder time using the difference cast to int. With times 500 and 300
     * the result is 200, so the first alarm is placed after the second.
     */
    public final void sortByReminderTime() {
        Collections.sort(alarmList, new Comparator<Alarm>() {
            @Override
            public int compare(Alarm o1, Alarm o2) {
                return (int) (o1.getReminderTime() - o2.getReminderTime());
            }
        });
    }

    /**
     * The empty placeholder is only used for alarmType 0. For type 1 it stays hidden even when the
     * list is empty.
     */
    public void updateEmptyView() {
        if (alarmType == 0) {
            if (alarmList != null && alarmList.size() > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the list and shows a loading dialog, then a worker thread picks one of three paths.
     * The dialog is dismissed in the sync callbacks only when the state is 1, and always in the
     * database-only path.
     */
    public final void loadAlarms() {
        alarmList.clear();
        showLoadingDialog();
        LogHelper.logLevel3("test_log", "getWatchConfig: " + "1" + "  ");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    LogHelper.logLevel3("test_log", "getWatchAlarm: " + "start" + " ");
                    // The first path is taken when the device is connected, the SDK type is 4 and
                    // a transfer is in progress. It syncs alarms to the watch and rereads the
                    // database on success.
                    if (BleController.getInstance().isConnected() && AppContext.getInstance().getSdkType() == 4 && BleController.getInstance().isTransferring()) {
                        BleController.getInstance().syncAlarmsToWatch(new ResultCallback() {
                            @Override
                            public void onResult(int state, Object var) {
                                if (state == 1) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The callback can arrive after the activity has gone,
                                            // so the update is skipped when activityRun is false.
                                            if (!activityRun) {
                                                return;
                                            }
                                            dismissLoadDialog();
                                            String deviceId = BleController.getInstance().getDeviceIdentifier();
                                            dbAlarms = DataManager.getInstance().listAlarmsByTypeSorted(deviceId, alarmType);
                                            // Compared before the list is replaced, so the adapter
                                            // is only redrawn when the rows actually differ.
                                            boolean changed = isAlarmListChanged(dbAlarms, alarmList);
                                            alarmList.clear();
                                            alarmList.addAll(dbAlarms);
                                            LogHelper.logLevel3("test_log", " " + changed);
                                            if (adapter != null) {
                                                if (changed) {
                                                    adapter.notifyDataSetChanged();
                                                }
                                                if (alarmList != null && alarmList.size() > 0) {
                                                    switchLayout.setVisibility(View.VISIBLE);
                                                    scheduleTipView.setVisibility(View.VISIBLE);
                                                }
                                                updateEmptyView();
                                            }
                                            LogHelper.logLevel3("test_log", "getWatchAlarm: " + "end" + " ");
                                        }
                                    });
                                }
                            }
                        });
                    } else if (AppContext.getInstance().getSdkImpl().getConnectionState() == 2 && AppContext.getInstance().getSdkType() == 4) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The second path starts the sync from the watch on the main
                                // thread. It only starts if the adapter and both lists exist.
                                if (adapter != null && alarmList != null && dbAlarms != null) {
                                    BleController.getInstance().syncAlarmsFromWatch(new ResultCallback() {
                                        @Override
                                        public void onResult(int state, Object var) {
                                            if (state == 1) {
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (!activityRun) {
                                                            return;
                                                        }
                                                        dismissLoadDialog();
                                                        String deviceId = BleController.getInstance().getDeviceIdentifier();
                                                        dbAlarms = DataManager.getInstance().listAlarmsByTypeSorted(deviceId, alarmType);
                                                        boolean changed = isAlarmListChanged(dbAlarms, alarmList);
                                                        alarmList.clear();
                                                        alarmList.addAll(dbAlarms);
                                                        LogHelper.logLevel3("test_log", " " + changed);
                                                        if (adapter != null) {
                                                            if (changed) {
                                                                adapter.notifyDataSetChanged();
                                                            }
                                                            if (alarmList != null && alarmList.size() > 0) {
                                                                switchLayout.setVisibility(View.VISIBLE);
                                                                scheduleTipView.setVisibility(View.VISIBLE);
                                                            }
                                                            updateEmptyView();
                                                        }
                                                        LogHelper.logLevel3("test_log", "getWatchAlarm: " + "end" + " ");
                                                    }
                                                });
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        // The third path reads the database on the worker thread and hands the
                        // result to the main thread.
                        String deviceId = BleController.getInstance().getDeviceIdentifier();
                        dbAlarms = DataManager.getInstance().listAlarmsByTypeSorted(deviceId, alarmType);
                        // the list and its views change on the main thread, as in the branches above
                        handler.post(() -> {
                        dismissLoadDialog();
                        alarmList.clear();
                        alarmList.addAll(dbAlarms);
                        sortByReminderTime();
                        adapter.notifyDataSetChanged();
                        if (alarmList != null && alarmList.size() > 0) {
                            switchLayout.setVisibility(View.VISIBLE);
                            scheduleTipView.setVisibility(View.VISIBLE);
                        }
                        updateEmptyView();
                        });
                    }
                } catch (Exception e) {
                    // Exceptions on the worker thread are printed and not rethrown, so the
                    // activity keeps running.
                    e.printStackTrace();
                }
            }
        }).start();
        // This runs right after the thread starts, without waiting for the load, and closes any
        // open swiped row.
        if (recyclerView != null) {
            recyclerView.closeCurrentItem();
        }
    }

    /**
     * Lists of different sizes count as changed. Otherwise each pair at the same index is turned
     * into JSON, read back as CheckAlarmBean and turned into JSON again, so only fields
     * CheckAlarmBean declares are compared. Order matters: database [A, B] against local [B, A]
     * counts as changed.
     */
    public final boolean isAlarmListChanged(List<Alarm> fromDb, ArrayList<Alarm> local) {
        if (fromDb.size() != local.size()) {
            return true;
        }
        Gson gsonHelper = new Gson();
        for (int i = 0; i < fromDb.size(); i++) {
            Alarm dbAlarm = fromDb.get(i);
            Alarm localAlarm = local.get(i);
            String dbStr = gsonHelper.toJson(gsonHelper.fromJson(gsonHelper.toJson(dbAlarm), CheckAlarmBean.class));
            String localStr = gsonHelper.toJson(gsonHelper.fromJson(gsonHelper.toJson(localAlarm), CheckAlarmBean.class));
            if (!dbStr.equals(localStr)) {
                return true;
            }
        }
        return false;
    }

    public void showDeleteDialog() {
        // The listener is attached right after the dialog is shown. OK closes the open row,
        // deletes via deleteType(0) and toasts. Cancel only closes the row.
        DialogHelper.getInstance().showCommonDialog(this, getString(R.string.dialog_deleteAlarm), getString(R.string.dialog_cancel), getString(R.string.dialog_OK));
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onProceed() {
                recyclerView.closeCurrentItem();
                deleteType(0);
                DialogHelper.getInstance().dismissAll();
                Toast.makeText(WatchScheduleListActivity.this, getText(R.string.toast_success), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                recyclerView.closeCurrentItem();
                DialogHelper.getInstance().dismissAll();
            }
        });
    }
}
