/*
 * Lets the user edit the female-care settings: cycle length, menstruation length, the date of the
 * last menstruation and a reminder switch. loadCareSettings reads the stored FemaleCareEntity into
 * the period, dismenorrhea and year/month/day fields and shows them. The pickers change only those
 * fields and labels. Nothing is written until Save, when saveCareSettings stores the fields in
 * DeviceSettingsManager and sends them to the SDK as a MenstruationInfo. With flag 1, a successful
 * save opens FemaleCareDateActivity.
 */
package com.dorlebex.hitfitpro.female;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.side.devicesetting.manager.entity.DeviceSettingEntity;
import com.dorlebex.hitfitpro.main.side.devicesetting.manager.entity.FemaleCareEntity;
import com.dorlebex.hitfitpro.main.view.common.CustomSwitchButton;
import com.dorlebex.mobosmart.R;

import app.wristband.core.data.model.MenstruationInfo;
import app.core.AppContext;
import app.util.FormatUtils;
import app.util.DialogHelper;
import app.util.DrawableUtils;
import devicesettings.DeviceSettingsManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class FemaleCareActivity extends BaseActivity implements View.OnClickListener {
    public ImageView ivBack;
    public TextView tvTitle;
    public TextView tvPeriodLengthDay;
    public TextView tvMenstrualLengthDays;
    public TextView tvLastMenstruationDays;
    public TextView tvSave;
    public ConstraintLayout layoutMenstrualReminder;
    public ConstraintLayout layoutMenstrualLength;
    public ConstraintLayout layoutPeriodLength;
    public ConstraintLayout layoutLastMenstruation;
    public CustomSwitchButton swbtnMenstrualReminder;

    /**
     * Cycle length in days. It is stored with setPeriodLength and picked from periodData (20–50);
     * a stored 0 is shown as 20.
     */
    public int period = 0;

    /**
     * Menstruation length in days. It is stored with setMenstrualLength and picked from
     * menstruationLengthData (1–15); a stored 0 is shown as 1.
     */
    public int dismenorrhea = 0;

    /**
     * The day, month and year fields hold the last menstruation date, with month 1-based (1–12),
     * as needed by the yuefen lookup and the month - 1 in saveCareSettings.
     */
    public int day;//menstruation

    public int month;//menstruation

    public int year;//menstruation

    /**
     * Picker labels, filled once in loadCareSettings; a list index maps to a day count by a fixed
     * offset.
     */
    public List<String> menstruationLengthData = new ArrayList<>();

    public List<String> periodData = new ArrayList<>();

    /**
     * Read from the launching intent; only the value 1 changes behaviour, by opening the date
     * screen after a successful save.
     */
    public int flag;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        addContentView(R.layout.activity_female_care);

        ivBack = findViewByIds(R.id.iv_back);

        ivBack.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));

        tvTitle = findViewByIds(R.id.tv_title);

        tvPeriodLengthDay = findViewByIds(R.id.tv_periodLengthDaysValue);

        tvMenstrualLengthDays = findViewByIds(R.id.tv_menstrualLengthDaysValue);

        tvLastMenstruationDays = findViewByIds(R.id.tv_lastMenstruationDays);

        tvSave = findViewByIds(R.id.tv_save);

        layoutMenstrualReminder = findViewByIds(R.id.layout_menstrualReminder);

        layoutMenstrualLength = findViewByIds(R.id.layout_menstrualLength);

        layoutPeriodLength = findViewByIds(R.id.layout_periodLength);

        layoutLastMenstruation = findViewByIds(R.id.layout_lastMenstruation);

        swbtnMenstrualReminder = findViewByIds(R.id.swbtn_menstrualReminder);

        // Missing extra gives 0, so the follow-up screen is not opened.
        flag = getIntent().getIntExtra("flag", 0);

        layoutMenstrualReminder.setOnClickListener(this);

        layoutMenstrualLength.setOnClickListener(this);

        layoutPeriodLength.setOnClickListener(this);

        layoutLastMenstruation.setOnClickListener(this);

        ivBack.setOnClickListener(this);

        tvSave.setOnClickListener(this);

        // Must run after the findViewByIds calls above, since it writes straight into those views
        // and the switch.
        loadCareSettings();

        initView();
    }

    public final void initView() {
        // Applies the theme background colour from the skin resources to each of the four setting
        // rows.
        layoutMenstrualReminder.setBackground(DrawableUtils.createRoundedBackground(0, 0, 0, 0, SkinCompatResources.getColor(this, R.color.theme_bg_color)));

        layoutMenstrualLength.setBackground(DrawableUtils.createRoundedBackground(0, 0, 0, 0, SkinCompatResources.getColor(this, R.color.theme_bg_color)));

        layoutPeriodLength.setBackground(DrawableUtils.createRoundedBackground(0, 0, 0, 0, SkinCompatResources.getColor(this, R.color.theme_bg_color)));

        layoutLastMenstruation.setBackground(DrawableUtils.createRoundedBackground(0, 0, 0, 0, SkinCompatResources.getColor(this, R.color.theme_bg_color)));
    }

    /**
     * Checks whether the user has filled in their menstruation cycle and period length.
     * @return true if both cycle length and period length have been set (i.e., neither is zero);
     *         false if either or both are zero, indicating incomplete configuration.
     */
    public final boolean isCycleConfigured() {
        FemaleCareEntity entity = DeviceSettingsManager.getInstance().getSettingEntity().getFemaleCareEntity();
        int cycle = entity.getMenstrualLength();
        int period = entity.getPeriodLength();
        boolean isOpen = entity.isOpen();
        return (cycle != 0 && period != 0);
    }

    public final void loadCareSettings() {

        tvTitle.setText(getResources().getString(R.string.female_title));

        tvSave.setText(getResources().getString(R.string.female_save));

        // Yields "1" to "15", so index i stands for i + 1 days.
        for (int i = 0; i < 15; i++) {
            menstruationLengthData.add(String.valueOf(i + 1));
        }

        // Yields "20" to "50" (31 entries), so index i stands for i + 20 days.
        for (int i = 19; i < 50; i++) {
            periodData.add(String.valueOf(i + 1));
        }

        FemaleCareEntity entity = DeviceSettingsManager.getInstance().getSettingEntity().getFemaleCareEntity();
        this.dismenorrhea = entity.getMenstrualLength();
        this.period = entity.getPeriodLength();

        swbtnMenstrualReminder.setChecked(entity.isOpen());

        // Unset values fall back to the first picker entry, so the labels never show 0.
        period = period == 0 ? 20 : period;
        dismenorrhea = dismenorrhea == 0 ? 1 : dismenorrhea;

        tvPeriodLengthDay.setText(period + " " + getResources().getString(R.string.female_daysUnit));
        tvMenstrualLengthDays.setText(dismenorrhea + " " + getResources().getString(R.string.female_daysUnit));

        String[] yuefenValue = HitFitApplication.getInstance().getResources().getStringArray(R.array.yuefen);

        String lastMenstrual = entity.getMenstrualLast();
        // A blank value, or one without '-', cannot be split into year-month-day, so today's date
        // is used instead.
        if (FormatUtils.isBlank(lastMenstrual) || !lastMenstrual.contains("-")) {
            Calendar calendar = Calendar.getInstance();
            this.year = calendar.get(Calendar.YEAR);
            this.month = calendar.get(Calendar.MONTH) + 1;
            this.day = calendar.get(Calendar.DAY_OF_MONTH);
            // yuefen is indexed from 0, hence month - 1; for example, month 3 reads yuefen[2].
            tvLastMenstruationDays.setText(yuefenValue[this.month - 1] + " " + this.day + " " + this.year);
        } else {
            // Expects the "yyyy-MM-dd" form written by saveCareSettings; Integer.parseInt throws
            // if a part is not a number.
            String[] split = lastMenstrual.split("-");
            this.year = Integer.parseInt(split[0]);
            this.month = Integer.parseInt(split[1]);
            this.day = Integer.parseInt(split[2]);
            tvLastMenstruationDays.setText(yuefenValue[this.month - 1] + " " + this.day + " " + this.year);
        }
    }

    public final void saveCareSettings() {
        // Changes the entity held by the manager, then sets it back through setSettingEntity
        // before saveSettings persists it.
        FemaleCareEntity cacheEntity = DeviceSettingsManager.getInstance().getSettingEntity().getFemaleCareEntity();
        cacheEntity.setPeriodLength(period);
        cacheEntity.setMenstrualLength(dismenorrhea);
        cacheEntity.setOpen(swbtnMenstrualReminder.isChecked());

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        // Calendar months are 0-based while the field is 1-based.
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DAY_OF_MONTH, day);
        // Same pattern that loadCareSettings splits on '-', so saved dates reload unchanged.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String timeString = formatter.format(cal.getTime());

        cacheEntity.setMenstrualLast(timeString);

        DeviceSettingEntity settingEntity = DeviceSettingsManager.getInstance().getSettingEntity();
        settingEntity.setFemaleCareEntity(cacheEntity);

        DeviceSettingsManager.getInstance().setSettingEntity(settingEntity);

        DeviceSettingsManager.getInstance().saveSettings();

        // The same values are also sent to the SDK, after the local settings are saved.
        MenstruationInfo info = new MenstruationInfo();
        info.setMenstrualLength(dismenorrhea);
        info.setPeriodLength(period);
        info.setOpen(swbtnMenstrualReminder.isChecked());
        info.setMenstrualLast(timeString);

        AppContext.getInstance().getSdkImpl().saveMenstruationInfo(info);
    }

    /**
     * Opens a single-column picker: type 1 edits the cycle length (period), and any other type
     * edits the menstruation length (dismenorrhea). It starts at the current value's index, for
     * example period 28 gives 28 - 20 = index 8, which is "28" in periodData. Confirming maps the
     * index back: 8 + 20 = 28.
     */
    public final void showLengthPicker(final int type) {
        List<String> carModelNames = new ArrayList<>();

        int average = 0;
        if (type == 1) {
            if (this.period == 0) {
                average = 0;
            } else {
                average = this.period - 20;
            }
            carModelNames = periodData;
        } else {
            if (this.dismenorrhea == 0) {
                average = 0;
            } else {
                average = this.dismenorrhea - 1;
            }
            carModelNames = menstruationLengthData;
        }
        // A one-element array lets the anonymous listener update the choice. Starting it at the
        // current index means confirming without scrolling keeps the current value.
        final int[] selected = {average};
        DialogHelper.getInstance().showBottomSingle(this, carModelNames, average);
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onSingleChanged(int position) {
                // Records the scrolled position only; the field is updated on confirm.
                selected[0] = position;
            }

            @Override
            public void onProceed() {
                DialogHelper.getInstance().dismissAll();
                if (type == 1) {
                    // Inverse of the index offsets used above: 20 for periodData and 1 for
                    // menstruationLengthData.
                    period = selected[0] + 20;
                } else {
                    dismenorrhea = selected[0] + 1;
                }
                if (type == 1 && period == 0) {
                    period = 20;
                }
                if (type == 0 && dismenorrhea == 0) {
                    dismenorrhea = 1;
                }
                if (type == 1) {
                    tvPeriodLengthDay.setText(period + " " + getResources().getString(R.string.female_daysUnit));
                } else {
                    tvMenstrualLengthDays.setText(dismenorrhea + " " + getResources().getString(R.string.female_daysUnit));
                }
            }

            @Override
            public void onCancel() {
                DialogHelper.getInstance().dismissAll();
            }
        });
    }

    /**
     * Opens the date dialog at the current last-menstruation date. A choice updates the fields and
     * the label only; storing waits for Save.
     */
    public final void showDatePicker() {
        DialogHelper.getInstance().showDateDialog(this, this.year, this.month, this.day, 0, 1900, false);
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                // The callback's month is kept 1-based, like the field, and then used as
                // yuefen[month - 1].
                FemaleCareActivity.this.year = year;
                FemaleCareActivity.this.day = day;
                FemaleCareActivity.this.month = month;
                String[] yuefenValue = HitFitApplication.getInstance().getResources().getStringArray(R.array.yuefen);
                tvLastMenstruationDays.setText(yuefenValue[FemaleCareActivity.this.month - 1] + " " + FemaleCareActivity.this.day + " " + FemaleCareActivity.this.year);

            }
        });
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.layout_menstrualReminder) {

        } else if (v.getId() == R.id.layout_menstrualLength) {
            showLengthPicker(0);
        } else if (v.getId() == R.id.layout_periodLength) {
            showLengthPicker(1);
        } else if (v.getId() == R.id.layout_lastMenstruation) {
            // Skips opening the dialog while the activity is already finishing.
            if (!isFinishing()) {
                showDatePicker();
            }
        } else if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_save) {
            // Saves only when both lengths are non-zero; otherwise a tip dialog is shown and the
            // screen stays open.
            if (this.period != 0 && this.dismenorrhea != 0) {
                saveCareSettings();
                finish();
                // isCycleConfigured reads the manager's entity, which saveCareSettings has just
                // updated, so it checks the values that were saved.
                if (flag == 1 && isCycleConfigured()) {
                    startActivity(new Intent(this, com.dorlebex.hitfitpro.female.FemaleCareDateActivity.class));
                }
            } else {
                DialogHelper.getInstance().showTipDialogWithCancel(this, this.getString(R.string.female_tip), this.getString(R.string.dialog_OK));
            }
        }
    }

}
