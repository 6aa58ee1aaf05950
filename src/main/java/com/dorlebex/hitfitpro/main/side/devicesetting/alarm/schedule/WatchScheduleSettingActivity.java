/*
 * Edits one alarm or schedule entry, stores it through DataManager and then asks BleController to
 * resend the alarms of the current type. onCreate takes a serialized Alarm from the intent, or
 * builds a default one due one minute from now. It fills the hour and minute pickers, the
 * repeat-day grid and the label, then hides rows by alarm type and by a device module setting read
 * as JSON. Picker listeners, grid clicks, child-activity results and EventBus messages all write
 * into the shared alarm object and index fields, and saveAlarm reads them back when Save is
 * tapped. Deletion only posts an AlarmDeleteMsg on EventBus and leaves the removal to whoever
 * subscribes.
 */
package com.dorlebex.hitfitpro.main.side.devicesetting.alarm.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.dorlebex.hitfitpro.ble.entity.ModuleWatchType;
import com.dorlebex.hitfitpro.ble.entity.devicesetting.AlarmEntity;
import com.dorlebex.hitfitpro.common.entity.Alarm;
import com.dorlebex.hitfitpro.dialog.view.NumberPickerView;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.side.devicesetting.alarm.schedule.message.AlarmDeleteMsg;
import com.dorlebex.hitfitpro.main.side.devicesetting.alarm.schedule.message.AlarmLableMsg;
import com.dorlebex.hitfitpro.main.side.devicesetting.alarm.schedule.message.AlarmRepeatMsg;
import com.dorlebex.hitfitpro.main.view.common.CustomSwitchButton;
import com.dorlebex.mobosmart.R;

import app.util.DensityUtils;
import app.util.DialogHelper;
import app.util.DrawableUtils;
import app.util.FormatUtils;
import app.util.TimeUtils;
import app.util2.PrefsHelper;
import app.data.DataManager;
import app.device.info.DeviceModuleManager;
import app.dial.shop.DialShopManager;
import devicesettings.DeviceSettingsManager;
import app.devices.icons.IconList;
import app.log.upload.LogHelper;
import app.schedule.adapter.WeekRepeatAdapter;
import ble.watch.controller.BleController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

import skin.support.content.res.SkinCompatResources;

/**
 * Screen that edits a single alarm: time, repeat days, label, and icon.
 */
public class WatchScheduleSettingActivity extends BaseActivity
        implements View.OnClickListener {

    /**
     * The alarm being edited. After onCreate it is never null: it comes from the intent or is
     * built there, and later callbacks and saveAlarm change it in place.
     */
    public Alarm alarm;
    public NumberPickerView hourPicker;
    public NumberPickerView minutePicker;
    public TextView titleText;
    public TextView saveText;
    public RelativeLayout deleteLayout;
    public TextView labelText;
    public RecyclerView repeatRecyclerView;
    public ImageView backIcon;
    public CustomSwitchButton repeatSwitch;
    public RelativeLayout labelLayout;
    public RelativeLayout iconLayout;
    public ImageView iconImage;
    public TextView iconHint;
    public View dividerLine;
    public ConstraintLayout repeatLayout;
    public String minuteText = "00";
    public WeekRepeatAdapter repeatAdapter;
    /**
     * Position of the minute picker, which equals the minute value because the options run from
     * "00" upward; saveAlarm builds the reminder time from this and hourIndex.
     */
    public int minuteIndex;
    /**
     * Read from the ALARM_TYPE extra, default 0. Value 0 hides the label and icon rows, value 1
     * skips id reuse in saveAlarm, and the type selects which alarms BleController refreshes.
     */
    public int alarmType;
    public String hourText = "00";
    public int hourIndex;
    public int minuteValue;
    public int hourMinutes;
    public int moduleType = ModuleWatchType.WATCH_ALARM.value();
    /**
     * setupPickers appends to both option lists without clearing them, so it relies on being
     * called once per activity instance.
     */
    public List<String> minuteOptions = new ArrayList<>();
    public List<String> hourOptions = new ArrayList<>();
    /**
     * One "0" or "1" string per character of the repeat pattern, in grid order; grid clicks toggle
     * entries and joinRepeatDays joins them back into the pattern.
     */
    public List<String> repeatDays;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_add_schedule);
        // The guard matters because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        hourPicker = findViewByIds(R.id.num_picker_hour);
        minutePicker = findViewByIds(R.id.num_picker_minute);
        titleText = findViewByIds(R.id.tv_title);
        saveText = findViewByIds(R.id.tv_save);
        backIcon = findViewByIds(R.id.iv_back);
        backIcon.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        deleteLayout = findViewByIds(R.id.rlay_delete);
        labelText = findViewByIds(R.id.tv_label);
        repeatRecyclerView = findViewByIds(R.id.recycler_view_repeat);
        repeatLayout = findViewByIds(R.id.rlay_repeat);
        repeatSwitch = findViewByIds(R.id.btn_repeat_switch);
        labelLayout = findViewByIds(R.id.rlay_label);
        iconLayout = findViewByIds(R.id.rlay_icon);
        iconImage = findViewByIds(R.id.iv_icon);
        iconHint = findViewByIds(R.id.tv_select_icon_hint);
        dividerLine = findViewByIds(R.id.view_line1);
        saveText.setVisibility(View.VISIBLE);
        saveText.setText(getString(R.string.deviceFunc_alarm_save));
        // Falls back to 0 when the caller passed no type.
        alarmType = getIntent().getIntExtra("ALARM_TYPE", 0);
        repeatLayout.setOnClickListener(this);
        labelLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        saveText.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        iconLayout.setOnClickListener(this);
        saveText.setOnClickListener(this);
        deleteLayout.setBackground(DrawableUtils.createRoundBackground
                (0, DensityUtils.dp2px(this, 22.0F), 0, 0, SkinCompatResources.getColor(this, R.color.theme_color)));
        // Has to run before the null check below, since a null alarm afterwards is what selects
        // creation mode.
        readAlarmFromIntent();
        // Creation mode builds a fresh Alarm for the current user and connected device, using the
        // get-up or wake-up label depending on the device kind. Delete is hidden because there is
        // nothing stored yet to remove.
        if (alarm == null) {
            String message;
            if (DialShopManager.getInstance().isDiyDevice()) {
                message = HitFitApplication.getInstance().getString(R.string.deviceFunc_alarm_getUp);
            } else {
                message = HitFitApplication.getInstance().getString(R.string.deviceFunc_alarm_wakeUp);
            }
            alarm = new Alarm(
                    DataManager.getInstance().getCurrentUserId(),
                    BleController.getInstance().getDeviceIdentifier(),
                    "", 0L, alarmType,
                    true,
                    "0000000",
                    message,
                    "",
                    System.currentTimeMillis(),
                    System.currentTimeMillis(), 0L, 8);
            // Default is one minute after now in seconds of the day, e.g. 14:30 gives 52200 + 60 =
            // 52260.
            alarm.setReminderTime(defaultReminderTime());
            // Message type 1 means the stored text is shown as-is; any other type is turned into
            // its preset label by FormatUtils.
            if (alarm.getMessageType() == 1) {
                labelText.setText(alarm.getMessage());
            } else {
                labelText.setText(FormatUtils.getAlarmLabel(alarm.getMessageType()));
            }
            deleteLayout.setVisibility(View.GONE);
        } else {
            if (alarm.getMessageType() == 1) {
                labelText.setText(alarm.getMessage());
            } else {
                labelText.setText(FormatUtils.getAlarmLabel(alarm.getMessageType()));
            }
            deleteLayout.setVisibility(View.VISIBLE);
        }
        // "0000000" is the no-repeat pattern, so the switch, the grid and the divider are all
        // derived from whether the pattern has any day set.
        repeatSwitch.setChecked(!alarm.getRepeat().equals("0000000"));
        repeatRecyclerView.setVisibility(alarm.getRepeat().equals("0000000") ? View.GONE : View.VISIBLE);
        dividerLine.setVisibility(alarm.getRepeat().equals("0000000") ? View.GONE : View.VISIBLE);
        // The listener is attached after setChecked, so the initial state cannot fire it and reset
        // the stored pattern to all zeros.
        repeatSwitch.setOnCheckedChangeListener(this::onRepeatSwitchChanged);
        setupRepeatList(alarm.getRepeat());
        // The icon image appears only for a stored alarm with a nonzero type. iconType is used
        // directly as an index into IconList.icons, so it must be within that array.
        if (alarm.getAlarmId() == null || alarm.getAlarmType() == 0) {
            iconImage.setVisibility(View.GONE);
            iconHint.setVisibility(View.VISIBLE);
        } else {
            iconImage.setVisibility(View.VISIBLE);
            IconList iconList = new IconList();
            iconImage.setImageResource(iconList.icons[alarm.getIconType()]);
            iconHint.setVisibility(View.GONE);
        }
        // Must run after alarm is set, because it reads the alarm's reminder time to place the
        // pickers.
        setupPickers();
        hourPicker.setSelectedTextColor(SkinCompatResources.getColor(this, R.color.theme_text_color));
        minutePicker.setSelectedTextColor(SkinCompatResources.getColor(this, R.color.theme_text_color));
        // Type 0 hides both rows, other types show only the label. The icon row stays hidden here
        // unless the module setting below turns it on.
        if (alarmType == 0) {
            labelLayout.setVisibility(View.GONE);
            iconLayout.setVisibility(View.GONE);
        } else {
            labelLayout.setVisibility(View.VISIBLE);
            iconLayout.setVisibility(View.GONE);
        }
        // For config type 3 the module stays WATCH_ALARM and the rows keep the visibility set
        // above. Otherwise the SCHEDULE_SETTING entry of the module map is parsed as AlarmEntity,
        // and a missing entry (Gson returns null for a null string) leaves the visibility
        // unchanged.
        int typeOfId6 = DeviceSettingsManager.getInstance().getConfigTypeOfId6();
        if (typeOfId6 != 3) {
            moduleType = ModuleWatchType.SCHEDULE_SETTING.value();
            Map<String, String> deviceModuleMap = DeviceModuleManager.getInstance().getDeviceModuleMap();
            Gson gson = new Gson();
            String moduleSetting = deviceModuleMap.get(String.valueOf(moduleType));
            AlarmEntity alarmEntity = gson.fromJson(moduleSetting,
                    AlarmEntity.class);
            if (alarmEntity != null) {
                iconLayout.setVisibility(alarmEntity.isIcon() ? View.VISIBLE : View.GONE);
                labelLayout.setVisibility(alarmEntity.isLabel() ? View.VISIBLE : View.GONE);
                repeatLayout.setVisibility(alarmEntity.isRepeat() ? View.VISIBLE : View.GONE);
            }
        } else {
            moduleType = ModuleWatchType.WATCH_ALARM.value();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from holding and calling into a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLabel(AlarmLableMsg event) {

    }

    /**
     * Delivered on the main thread and writes the incoming pattern straight onto the alarm.
     * saveAlarm later sets the pattern again from the switch and the grid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveRepeat(AlarmRepeatMsg event) {
        alarm.setRepeat(event.getAlarmRepeat());
    }

    /**
     * Returns true only if msg exactly equals one element of the JSON array stored under
     * SAVE_DIY_SCHEDULE. A blank preference gives false, and malformed JSON is logged and also
     * gives false.
     */
    public final boolean isDiyMessage(String msg) {
        String msgStr = PrefsHelper.getString2(HitFitApplication.getInstance(), "SAVE_DIY_SCHEDULE", "");
        if (!FormatUtils.isBlank(msgStr)) {
            try {
                JSONArray jsonArray = new JSONArray(msgStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (msg.equals(jsonArray.get(i))) {
                        return true;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Turning the switch on resets the pattern to "0000000" and rebuilds the grid, so the user
     * starts with no days picked. Turning it off hides the grid, and saveAlarm then writes
     * "0000000" because the switch is unchecked. In both cases the grid is rebuilt from the
     * alarm's pattern, so earlier grid toggles are discarded.
     */
    private void onRepeatSwitchChanged(CustomSwitchButton buttonView, boolean isChecked) {
        if (isChecked) {
            alarm.setRepeat("0000000");
            repeatRecyclerView.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
            setupRepeatList(alarm.getRepeat());
        } else {
            repeatRecyclerView.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
            setupRepeatList(alarm.getRepeat());
        }
    }

    /**
     * Maps label text to a message type by substring match against the localized preset labels,
     * using a different label set for DIY devices. The first match in the order shown wins, and no
     * match returns 1 (custom text). For example, on a non-DIY device a text containing the
     * wake-up label gives 8.
     */
    public final int matchMessageType(String message) {
        int index = 1;
        if (DialShopManager.getInstance().isDiyDevice()) {
            if (message.contains(HitFitApplication.getInstance().getResources().getString(R.string.deviceFunc_alarm_getUp))) {
                index = 8;
            } else if (message.contains(HitFitApplication.getInstance().getResources().getString(R.string.deviceFunc_alarm_brushTeeth))) {
                index = 3;
            } else if (message.contains(HitFitApplication.getInstance().getResources().getString(R.string.deviceFunc_alarm_eatBreakfast))) {
                index = 4;
            } else if (message.contains(HitFitApplication.getInstance().getResources().getString(R.string.deviceFunc_alarm_eatLunch))) {
                index = 6;
            } else if (message.contains(HitFitApplication.getInstance().getResources().getString(R.string.deviceFunc_alarm_sports))) {
                index = 7;
            } else if (message.contains(HitFitApplication.getInstance().getResources().getString(R.string.deviceFunc_alarm_homework))) {
                index = 5;
            } else if (message.contains(HitFitApplication.getInstance().getResources().getString(R.string.deviceFunc_alarm_goToSchool))) {
                index = 10;
            } else if (message.contains(HitFitApplication.getInstance().getResources().getString(R.string.deviceFunc_alarm_goHome))) {
                index = 11;
            } else if (message.contains(HitFitApplication.getInstance().getResources().getString(R.string.deviceFunc_alarm_goToBed))) {
                index = 9;
            }
        } else {
            if (message.contains(HitFitApplication.getInstance().getResources().getString(R.string.deviceFunc_alarm_wakeUp))) {
                index = 8;
            } else if (message.contains(HitFitApplication.getInstance().getResources().getString(R.string.deviceFunc_alarm_breakfast))) {
                index = 4;
            } else if (message.contains(HitFitApplication.getInstance().getResources().getString(R.string.deviceFunc_alarm_goToWork))) {
                index = 3;
            } else if (message.contains(HitFitApplication.getInstance().getResources().getString(R.string.deviceFunc_alarm_lunch))) {
                index = 6;
            } else if (message.contains(HitFitApplication.getInstance().getResources().getString(R.string.deviceFunc_alarm_sports))) {
                index = 7;
            } else if (message.contains(HitFitApplication.getInstance().getResources().getString(R.string.deviceFunc_alarm_meeting))) {
                index = 5;
            } else if (message.contains(HitFitApplication.getInstance().getResources().getString(R.string.deviceFunc_alarm_goHome))) {
                index = 11;
            } else if (message.contains(HitFitApplication.getInstance().getResources().getString(R.string.deviceFunc_alarm_goToBed))) {
                index = 9;
            } else if (message.contains(HitFitApplication.getInstance().getResources().getString(R.string.deviceFunc_alarm_familyTime))) {
                index = 10;
            }
        }

        return index;
    }

    /**
     * Splits the pattern into one-character entries, e.g. "1000001" gives seven entries with the
     * first and last set. Each call replaces both the list and the adapter, so toggles made
     * earlier are lost.
     */
    public final void setupRepeatList(String repeatDayStr) {
        repeatDays = new ArrayList<>();
        char[] chArray = repeatDayStr.toCharArray();
        for (int i = 0; i < chArray.length; i++) {
            repeatDays.add(String.valueOf(chArray[i]));
        }
        repeatAdapter = new WeekRepeatAdapter(this, repeatDays, new WeekRepeatAdapter.OnWeekClickListener() {
            @Override
            public void itemClick(int index) {
                // The bounds check skips clicks past the list. The entry is removed and
                // re-inserted at the same index, which keeps the size at seven; "1" becomes "0"
                // and anything else becomes "1".
                if (repeatDays.size() > index) {
                    String digitAtIndex = repeatDays.get(index);
                    repeatDays.remove(index);
                    repeatAdapter.notifyDataSetChanged();
                    if (digitAtIndex.equals("1")) {
                        repeatDays.add(index, "0");
                    } else {
                        repeatDays.add(index, "1");
                    }
                    repeatAdapter.notifyDataSetChanged();
                }
            }
        });
        // Seven columns lay out one cell per day in a single row.
        int spanCount = 7;
        int orientation = StaggeredGridLayoutManager.VERTICAL;
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(spanCount, orientation);
        repeatRecyclerView.setLayoutManager(layoutManager);
        repeatRecyclerView.setItemAnimator(new DefaultItemAnimator());
        repeatRecyclerView.setAdapter(repeatAdapter);
    }

    public final void setupPickers() {
        titleText.setText(getString(R.string.deviceFunc_alarm_title));
        saveText.setText(getString(R.string.deviceFunc_alarm_save));
        // Reminder time is seconds since midnight. For example, 30600 gives hour 30600 / 3600 = 8
        // and minute (30600 % 3600) / 60 = 30.
        hourIndex = (int) (alarm.getReminderTime() / 3600L);
        minuteIndex = (int) (alarm.getReminderTime() % 3600L / 60L);
        String message = alarm.getMessage();
        int minute = 0;
        // Builds "00".."59" and "00".."23" with zero padding below 10, so each picker position
        // equals its numeric value.
        while (minute < 60) {
            if (minute <= 9) {
                minuteOptions.add("0" + minute);
            } else {
                minuteOptions.add(String.valueOf(minute));
            }
            ++minute;
        }
        for (minute = 0; minute < 24; ++minute) {
            if (minute <= 9) {
                hourOptions.add("0" + minute);
            } else {
                hourOptions.add(String.valueOf(minute));
            }
        }
        String[] hourArray = new String[hourOptions.size()];
        String[] minutesArray = new String[minuteOptions.size()];
        minutePicker.setDisplayedValues(minuteOptions.toArray(minutesArray));
        minutePicker.setMinValue(0);
        // The maximum is length - 1, i.e. 59 for minutes and 23 for hours, matching the zero-based
        // options.
        minutePicker.setMaxValue(minutesArray.length - 1);
        minutePicker.setValue(minuteIndex);
        hourPicker.setDisplayedValues(hourOptions.toArray(hourArray));
        hourPicker.setMaxValue(hourArray.length - 1);
        hourPicker.setMinValue(0);
        hourPicker.setValue(hourIndex);
        // minuteIndex is what saveAlarm uses; the other fields set here are not read when saving.
        minutePicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                String[] contentByCurrValue = minutePicker.getDisplayedValues();
                minuteText = contentByCurrValue[newVal];
                minuteIndex = newVal;
                if (!minuteText.startsWith("0")) {
                    minuteValue = Integer.parseInt(minuteText);
                } else {
                    minuteValue = Integer.parseInt(minuteText.substring(0,
                            minuteText.length() - 1));
                }
            }
        });
        // hourIndex, kept in step with the picker here, is the value saveAlarm uses for the hour.
        hourPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                String[] contentByCurrValue = hourPicker.getDisplayedValues();
                hourText = contentByCurrValue[newVal];
                hourIndex = newVal;
                if (!hourText.startsWith("0")) {
                    hourMinutes = Integer.parseInt(hourText) * 60;
                } else {
                    hourMinutes = Integer.parseInt(hourText.substring(0,
                            hourText.length() - 1)) * 60;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                // The alarm is stored and the device refresh requested before the screen closes.
                saveAlarm();
                finish();
                break;
            case R.id.rlay_delete:
                if (TimeUtils.isCheckDue(1000L)) {
                    showDeleteDialog();
                }
                break;
            case R.id.rlay_label:
                // The label screen gets the current type and displayed text, and its result comes
                // back under request code 103.
                Intent intent = new Intent(this, WatchScheduleLableActivity.class);
                intent.putExtra("MessageType", alarm.getMessageType());
                intent.putExtra("Message", labelText.getText().toString());
                startActivityForResult(intent, 103);
                break;
            case R.id.rlay_icon:
                // The icon screen starts at the current icon index, and its choice comes back
                // under request code 102.
                Intent iconIntent = new Intent(this, WatchScheduleIconActivity.class);
                iconIntent.putExtra("index", alarm.getIconType());
                startActivityForResult(iconIntent, 102);
                break;
            default:
                break;
        }
    }

    public final void saveAlarm() {
        // The grid's days are kept only while the switch is on; otherwise the no-repeat pattern is
        // written.
        if (repeatSwitch.isChecked()) {
            alarm.setRepeat(joinRepeatDays());
        } else {
            alarm.setRepeat("0000000");
        }
        alarm.setAlarmType(alarmType);
        alarm.setMessage(labelText.getText().toString());
        // Seconds of the day from the picker positions, e.g. hour 7 and minute 15 give 7 * 3600 +
        // 15 * 60 = 26100.
        alarm.setReminderTime(hourIndex * 60L * 60 + minuteIndex * 60L);
        alarm.setUpdateTime(System.currentTimeMillis());
        alarm.setStatus(true);

        // For types other than 1, a stored alarm of the same type with the same pattern and time
        // is looked up. When editing, the alarm's own stored row is deleted first. If a match
        // exists, the alarm takes the matched alarm's id; with no match, a new alarm keeps its
        // null id and an edited one keeps its old id.
        if (alarmType != 1) {
            // Reuse the id of a stored alarm with the same repeat days and time
            Alarm exsitAlarm = null;
            List<Alarm> alarms = DataManager.getInstance().listAlarmsByType(alarmType);
            for (int i = 0; i < alarms.size(); i++) {
                if (alarms.get(i).getRepeat().equals(alarm.getRepeat())
                        && alarms.get(i).getReminderTime().longValue() == alarm.getReminderTime().longValue()) {
                    exsitAlarm = alarms.get(i);
                    break;
                }
            }
            if (alarm.getAlarmId() == null) {
                if (exsitAlarm != null) {
                    alarm.setAlarmId(exsitAlarm.getAlarmId());
                }
            } else {
                DataManager.getInstance().deleteAlarm(alarm.getAlarmId());
                if (exsitAlarm != null) {
                    alarm.setAlarmId(exsitAlarm.getAlarmId());
                }
            }
        }
        // For type-1 alarms with custom text, text that is not among the saved DIY labels is
        // matched against the presets. For example, text containing the lunch label becomes type 6
        // on a non-DIY device, and unmatched text stays 1.
        if (alarm.getMessageType() == 1 && alarm.getAlarmType() == 1) {
            if (!isDiyMessage("" + alarm.getMessage())) {
                alarm.setMessageType(matchMessageType(alarm.getMessage()));
            }
        }
        // The alarm is stored before the refresh is requested, and the success toast is shown
        // regardless of what the refresh does.
        DataManager.getInstance().saveAlarm(alarm);
        refreshAlarmSchedule(alarm);
        LogHelper.logLevel3("appmaker1", "saveAlarm: " + alarm);
        String message = getResources().getString(R.string.toast_success);
        Toast.makeText(HitFitApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Joins the grid entries back into the pattern, e.g. ["0","1","1","0","0","0","0"] gives
     * "0110000".
     */
    public final String joinRepeatDays() {
        String repeatStr = "";
        for (String str : repeatDays) {
            repeatStr = repeatStr + str;
        }
        return repeatStr;
    }

    public final void refreshAlarmSchedule(Alarm alarm) {
        // The refresh is keyed by the activity's alarmType field.
        BleController.getInstance().refreshAlarms(alarmType);
    }

    public void deleteType(int dialogType) {
        // Only dialog type 0 leads to deletion; any other value does nothing.
        if (dialogType == 0) {
            sendDeleteMessage();
        }
    }

    /**
     * Posts the alarm's id, which is null for an alarm that was never stored, and closes the
     * screen. The actual removal is left to subscribers of AlarmDeleteMsg.
     */
    public final void sendDeleteMessage() {
        AlarmDeleteMsg deleteMsg = new AlarmDeleteMsg();
        deleteMsg.setAlarmId(alarm.getAlarmId());
        EventBus.getDefault().post(deleteMsg);
        finish();
    }

    public final void readAlarmFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            try {
                // A missing extra leaves alarm null, which onCreate treats as creation mode. A
                // failing cast is caught and logged, and alarm also stays null.
                alarm = (Alarm) intent.getSerializableExtra("ALARM_OPERATION_VALUE");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Seconds of the day one minute from now
    public final Long defaultReminderTime() {
        // Seconds are ignored and 60 is added, e.g. at 09:05 the result is 32400 + 300 + 60 =
        // 32760.
        Calendar calendar = Calendar.getInstance();
        return (long) (calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60
                + calendar.get(Calendar.MINUTE) * 60 + 60);
    }

    public void showDeleteDialog() {
        DialogHelper.getInstance().showCommonDialog(this,
                getString(R.string.dialog_deleteAlarm),
                getString(R.string.dialog_cancel),
                getString(R.string.dialog_OK));
        // Confirming posts the delete message, which also finishes the activity, and then closes
        // the dialogs; cancelling only closes them.
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onProceed() {
                sendDeleteMessage();
                DialogHelper.getInstance().dismissAll();
            }

            @Override
            public void onCancel() {
                DialogHelper.getInstance().dismissAll();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are applied whenever data is non-null, and resultCode is not checked.
        if (requestCode == 101) {
            if (data != null) {
                String repeat = data.getStringExtra("REPEAT");
                alarm.setRepeat(repeat);
            }
        }
        // A chosen icon is stored on the alarm and the image replaces the hint. The ICON value
        // indexes IconList.icons, with 0 used when the extra is missing.
        if (requestCode == 102) {
            if (data != null) {
                int iconType = data.getIntExtra("ICON", 0);
                alarm.setIconType(iconType);
                IconList iconList = new IconList();
                iconImage.setVisibility(View.VISIBLE);
                iconHint.setVisibility(View.GONE);
                iconImage.setImageResource(iconList.icons[alarm.getIconType()]);
            }
        } else if (requestCode == 103) {
            // The label text and the alarm fields are updated together. saveAlarm later takes the
            // message from the label text, so both stay in step.
            if (data != null) {
                int messageType = data.getIntExtra("MessageType", 0);
                String message = data.getStringExtra("Message");
                labelText.setText(message);
                alarm.setMessageType(messageType);
                alarm.setMessage(message);
            }
        }
    }
}
