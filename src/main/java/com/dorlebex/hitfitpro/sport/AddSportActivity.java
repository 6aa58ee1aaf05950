/*
 * Screen for adding a manually entered sport record, or for editing a stored one whose id arrives
 * as an intent extra. onCreate binds the views and fills them either from the stored Sport or with
 * today's date and the current time of day. It then attaches text watchers that clamp the numeric
 * fields, cap the description at 1000 characters and, until a start time is chosen, move the start
 * time back from now by the typed duration. The date string and startMinutes are shared state: the
 * pickers and watchers write them, while updateDateText, updateStartTimeText and save read them.
 * save validates the name and duration, converts the form values to the Sport's units, stores the
 * record through DataManager and finishes with result code 101.
 */
package com.dorlebex.hitfitpro.sport;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.constants.PreferenceKeys;
import app.data.DataManager;
import app.log.upload.LogHelper;
import app.util.DialogHelper;
import app.util.FormatUtils;
import app.util.TimeUtils;
import app.util.UnitUtils;

import com.dorlebex.hitfitpro.common.entity.Sport;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.util.RoundType;
import com.dorlebex.mobosmart.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class AddSportActivity extends BaseActivity implements View.OnClickListener {

    public ImageView backIcon;
    public TextView titleText;
    public TextView saveView;
    public EditText nameEdit;
    public EditText timeEdit;
    public EditText calorieEdit;
    // start time as minutes after midnight
    public int startMinutes = 0;
    public TextView startTimeText;
    public EditText desEdit;
    public TextView desCountText;
    public TextView distanceLabel;
    public EditText distanceEdit;
    public EditText stepsEdit;
    /**
     * Day of the record as year, two-digit month and two-digit day joined by dashes, the format
     * built by the duration watcher and the date picker and parsed back by
     * TimeUtils.parseDateToMillis.
     */
    public String date;
    /**
     * Record being edited, or a fresh Sport for a new entry; save writes every form value into it
     * before storing it.
     */
    public Sport sport;
    public TextView dateText;
    /**
     * Set once the user opens the start-time picker, or when an existing record is loaded. After
     * that, editing the duration no longer moves the start time back from now.
     */
    public boolean startTimePicked;
    /** Set once the user picks a date; after that, the duration no longer moves the date. */
    public boolean datePicked;
    public TextView hintText;

    /**
     * The id checks are independent ifs, so exactly one branch runs per view. startTimePicked is
     * set before the picker opens, so even a cancelled picker stops the duration field from moving
     * the start time.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
        if (v.getId() == R.id.tv_save) {
            save();
        }
        if (v.getId() == R.id.tv_start_time) {
            startTimePicked = true;
            showStartTimePicker();
        }
        if (v.getId() == R.id.tv_date) {
            showDatePicker();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_add_sport);

        backIcon = findViewByIds(R.id.iv_back);
        backIcon.setColorFilter(SkinCompatResources.getColor(this,R.color.theme_text_color));
        saveView = findViewByIds(R.id.tv_save);
        titleText = findViewByIds(R.id.tv_title);
        startTimeText = findViewByIds(R.id.tv_start_time);
        dateText = findViewByIds(R.id.tv_date);
        desCountText = findViewByIds(R.id.tv_des_num);
        stepsEdit = findViewByIds(R.id.et_step);
        nameEdit = findViewByIds(R.id.et_sport_name);
        calorieEdit = findViewByIds(R.id.et_cal);
        distanceEdit = findViewByIds(R.id.et_distance);
        timeEdit = findViewByIds(R.id.et_time);
        desEdit = findViewByIds(R.id.et_sport_des);
        distanceLabel = findViewByIds(R.id.tv_distance_text);
        hintText = findViewByIds(R.id.tv_hint_text);



        // The cursor drawable is tinted with the skin's theme color; setTextCursorDrawable exists
        // only from API 29 (Q), so older devices keep the default cursor.
        Drawable drawable = SkinCompatResources.getDrawable(this, R.drawable.bg_edittext_textcursor);
        drawable.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_color), PorterDuff.Mode.SRC_IN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            stepsEdit.setTextCursorDrawable(drawable);
            calorieEdit.setTextCursorDrawable(drawable);
            desEdit.setTextCursorDrawable(drawable);
            distanceEdit.setTextCursorDrawable(drawable);
            timeEdit.setTextCursorDrawable(drawable);
        }

        saveView.setText(getString(R.string.family_add_save));
        titleText.setText(R.string.sport_add_title);

        backIcon.setOnClickListener(this);
        saveView.setOnClickListener(this);
        dateText.setOnClickListener(this);
        startTimeText.setOnClickListener(this);

        // Default start is the current time of day in minutes, e.g. 14:35 gives 14*60+35 = 875.
        Calendar c = Calendar.getInstance();
        startMinutes = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);

        // -1 means no record id was passed, which selects the new-entry branch below.
        long sportId = getIntent().getLongExtra(PreferenceKeys.SPORT_ID, -1);

        if (sportId != -1) {
            sport = DataManager.getInstance().getSportById(sportId);
            // A loaded record already has a real start time, so the duration watcher must not
            // overwrite it.
            startTimePicked = true;
            date = sport.getDate();
            // Zero values are left empty rather than shown as "0", so the field hints stay
            // visible.
            if (sport.getTotalSteps() == 0) {
                stepsEdit.setText("");
            } else {
                stepsEdit.setText(String.valueOf(sport.getTotalSteps()));
            }
            if (sport.getTotalCalorie() == 0) {
                calorieEdit.setText("");
            } else {
                calorieEdit.setText(String.valueOf((int) sport.getTotalCalorie()));
            }
            // Distance is stored in meters; dividing by 1000 gives kilometers, and
            // UnitUtils.convertToImperial then applies the unit setting. The added 0.001 keeps
            // float error just below an exact hundredth from losing a digit under ROUND_DOWN, e.g.
            // 5000 m gives 5.001, shown as "5.00" in metric. The result is cut to at most six
            // characters.
            String result = FormatUtils.formatRounded(2,UnitUtils.convertToImperial((float) sport.getTotalDistance() / 1000f+0.001f, 7),RoundType.ROUND_DOWN,"##0.00");
            if (result.length() > 6) {
                result = result.substring(0, 6);
            }
            if (sport.getTotalDistance() == 0) {
                distanceEdit.setText("");
            } else {
                distanceEdit.setText(result);
            }
            // Duration is stored in seconds and shown in whole minutes, e.g. 150 s shows "2".
            timeEdit.setText(String.valueOf(sport.getSportTime() / 60));

            nameEdit.setText(sport.getSportName());
            if (!FormatUtils.isBlank(sport.getSportName())) {
                hintText.setText("");
            }
            // Start time is stored as epoch seconds; the time-zone offset is added back before
            // reading the hour and minute, mirroring removeTimeZoneOffset in save. Only the time
            // of day is taken from it, because the day comes from sport.getDate().
            Calendar c1 = Calendar.getInstance();
            c1.setTimeInMillis(TimeUtils.addTimeZoneOffset(sport.getStartTime() * 1000L));
            startMinutes = c1.get(Calendar.HOUR_OF_DAY) * 60 + c1.get(Calendar.MINUTE);

            if (!FormatUtils.isBlank(sport.getSportDes())) {
                desEdit.setText(sport.getSportDes());
                // A stored description longer than 1000 characters is shown whole and leaves the
                // counter unchanged; the description watcher trims it only on the next edit, since
                // it is attached after this text is set.
                if (desEdit.getText().toString().length() <= 1000) {
                    desCountText.setText(desEdit.getText().toString().length() + " " + "/1,000");
                }
            }
        } else {
            sport = new Sport();
            date = TimeUtils.todayDateString();
        }

        if (UnitUtils.isImperial()) {
            distanceLabel.setText(getString(R.string.sport_add_distance) + " (" + getString(R.string.unit_mi) + ")");
        } else {
            distanceLabel.setText(getString(R.string.sport_add_distance) + " (" + getString(R.string.unit_km) + ")");
        }

        updateDateText();
        updateStartTimeText();

        // All watchers are attached after the fields are filled, so loading a record triggers no
        // clamping and no back-dating of the start time.
        desEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Past 1000 characters the text is replaced by its first 1000, which re-enters
                // this method at exactly 1000 and updates the counter; the cursor is then moved to
                // the end.
                if (desEdit.getText().toString().length() <= 1000) {
                    desCountText.setText(desEdit.getText().toString().length() + " " + "/1,000");
                } else {
                    desEdit.setText(desEdit.getText().toString().substring(0, 1000));
                    desEdit.setSelection(desEdit.getText().toString().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        timeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogHelper.logLevel3(TAG, "beforeTextChanged: ");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogHelper.logLevel3(TAG, "onTextChanged: ");
            }

            // Until a start time is picked, the start is set to now minus the typed duration. For
            // example, at 10:20 a duration of 30 gives 09:50, so startMinutes becomes 590. If the
            // duration crosses midnight, e.g. 30 minutes typed at 00:10, the date also moves back
            // to the previous day, unless the user has picked a date.
            @Override
            public void afterTextChanged(Editable s) {
                if (!startTimePicked && !FormatUtils.isBlank(timeEdit.getText().toString().trim())) {
                    Calendar c2 = Calendar.getInstance();
                    int duriTime = Integer.parseInt(timeEdit.getText().toString().trim());
                    c2.setTimeInMillis(System.currentTimeMillis() - duriTime * 60 * 1000);
                    startMinutes = c2.get(Calendar.HOUR_OF_DAY) * 60 + c2.get(Calendar.MINUTE);
                    if (!datePicked) {
                        date = c2.get(Calendar.YEAR) + "-" + TimeUtils.padTwoDigitsLong(c2.get(Calendar.MONTH) + 1) + "-" + TimeUtils.padTwoDigitsLong(c2.get(Calendar.DAY_OF_MONTH));
                        updateDateText();
                    }
                    updateStartTimeText();
                }
            }
        });

        calorieEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Values above 999999 are replaced with "999999"; that setText re-enters the
                // watcher, which then finds the value within range.
                if (!FormatUtils.isBlank(calorieEdit.getText().toString())) {
                    if (!calorieEdit.getText().toString().equals("\\.")) {
                        if (Float.parseFloat(calorieEdit.getText().toString().trim()) > 999999f) {
                            calorieEdit.setText("999999");
                        }
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        distanceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone "." is turned into "0" first, because Float.parseFloat(".") would throw
                // in the clamp below.
                if (!FormatUtils.isBlank(distanceEdit.getText().toString())) {
                    if (distanceEdit.getText().toString().equals(".")) {
                        distanceEdit.setText("0");
                    }
                }

                // The distance cap is 1000 in whichever unit the label shows, kilometers or miles.
                if (!FormatUtils.isBlank(distanceEdit.getText().toString())) {
                    if (!distanceEdit.getText().toString().equals("\\.")) {
                        if (Float.parseFloat(distanceEdit.getText().toString().trim()) > 1000f) {
                            distanceEdit.setText("1000");
                        }
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        stepsEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Steps use the same clamp as calories, with a cap of 999999.
                if (!FormatUtils.isBlank(stepsEdit.getText().toString())) {
                    if (!stepsEdit.getText().toString().equals("\\.")) {
                        if (Float.parseFloat(stepsEdit.getText().toString().trim()) > 999999f) {
                            stepsEdit.setText("999999");
                        }
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The name hint appears whenever the name is empty or only whitespace, and clears
                // once text is typed.
                if (s == null || FormatUtils.isBlank(s.toString())) {
                    hintText.setText(getString(R.string.sport_add_sportNameHint));
                } else {
                    hintText.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        setEtCursor(stepsEdit);
        setEtCursor(distanceEdit);
        setEtCursor(timeEdit);
        setEtCursor(desEdit);
        setEtCursor(nameEdit);
        setEtCursor(calorieEdit);
    }

    /**
     * Parses the date string and shows the month name with a two-digit day; the year is not shown.
     * For example, month 3, day 7 shows the name for month 3 followed by "07".
     */
    public final void updateDateText() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(TimeUtils.parseDateToMillis(date));
        int month = c.get(Calendar.MONTH) + 1;
        String monthName = FormatUtils.getMonthName(this, month);
        dateText.setText(monthName + " " + TimeUtils.padTwoDigitsLong(c.get(Calendar.DAY_OF_MONTH)));
    }

    /**
     * Builds the label from the date's midnight plus startMinutes, the same sum save stores. For
     * example, 590 adds 35,400,000 ms, shown as "09:50".
     */
    public final void updateStartTimeText() {
        long time = TimeUtils.parseDateToMillis(date) + startMinutes * 60L * 1000;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        startTimeText.setText(TimeUtils.padTwoDigitsLong(c.get(Calendar.HOUR_OF_DAY)) + ":" + TimeUtils.padTwoDigitsLong(c.get(Calendar.MINUTE)));
    }

    /**
     * The picker always opens on today's date, not on the date currently in the form. The listener
     * is set on the DialogHelper singleton after the dialog is shown.
     */
    public final void showDatePicker() {
        Calendar c = Calendar.getInstance();
        DialogHelper.getInstance().showDateNoYearDialog(this, c.get(Calendar.YEAR),
                c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), 0, 1);
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                LogHelper.logLevel3(TAG, "onDate:  " + year + " " + month + " " + day);
                // The month from the callback is used as 1-based, matching the MONTH+1 passed when
                // the dialog is opened.
                date = year + "-" + TimeUtils.padTwoDigitsLong(month) + "-" + TimeUtils.padTwoDigitsLong(day);
                datePicked = true;
                updateDateText();
                // The start-time label is refreshed as well, because it is computed from the date.
                updateStartTimeText();
                DialogHelper.getInstance().dismissAll();
            }
        });
    }

    /**
     * Checks run in order: an empty name first, then a blank or zero duration. Either failure
     * shows a tip dialog and saves nothing.
     */
    public final void save() {
        String name = nameEdit.getText().toString().trim();
        String duration = timeEdit.getText().toString();
        if (FormatUtils.isBlank(name)) {
            DialogHelper.getInstance().showTipDialogAlt(this, getString(R.string.sport_add_inputSportTitleTip), getString(R.string.dialog_OK));
        } else if (FormatUtils.isBlank(duration) || Integer.parseInt(duration) == 0) {
            DialogHelper.getInstance().showTipDialogAlt(this, getString(R.string.sport_add_inputSportTimeTip), getString(R.string.dialog_OK));
        } else {
            // Local date midnight plus startMinutes gives the local start in milliseconds;
            // removing the time-zone offset and dividing by 1000 gives the epoch seconds stored on
            // the record.
            long timeMillis = TimeUtils.parseDateToMillis(date) + startMinutes * 60L * 1000;
            sport.setStartTime(TimeUtils.removeTimeZoneOffset(timeMillis) / 1000);
            sport.setSportName(nameEdit.getText().toString().trim());
            sport.setDate(date);

            String cal = calorieEdit.getText().toString();
            if (!FormatUtils.isBlank(cal)) {
                // Calories are stored as a float, and a blank field stores 0.
                sport.setTotalCalorie(Float.parseFloat(cal));
            } else {
                sport.setTotalCalorie(0);
            }

            // Grouping commas are stripped before parsing. Any parse failure stores a distance of
            // 0 instead of aborting the save.
            try {
                String distance = distanceEdit.getText().toString();
                if (!FormatUtils.isBlank(distance)) {
                    distance = distance.replace(",", "");
                    if (distance.equals(".")) {
                        distance = "0";
                    }
                    float distanceMeter;
                    if(UnitUtils.isImperial()){
                        // Miles are converted to meters through UnitUtils.kmPerMile and a factor
                        // of 1000; kilometers only need the factor of 1000, e.g. 2.5 km gives 2500
                        // m.
                        distanceMeter = Float.parseFloat(distance) * 1000 * UnitUtils.kmPerMile;
                    }else {
                        distanceMeter = Float.parseFloat(distance) * 1000;
                    }
                    sport.setTotalDistance(distanceMeter);
                } else {
                    sport.setTotalDistance(0);
                }
            } catch (Exception e) {
                sport.setTotalDistance(0);
            }
            // A blank duration was already rejected above, so this always runs; minutes become
            // seconds, e.g. 45 gives 2700.
            if (!FormatUtils.isBlank(duration)) {
                sport.setSportTime(Integer.parseInt(duration) * 60);
            }
            String step = stepsEdit.getText().toString();
            if (!FormatUtils.isBlank(step)) {
                sport.setTotalSteps(Integer.parseInt(step));
            } else {
                sport.setTotalSteps(0);
            }

            String des = desEdit.getText().toString();
            sport.setSportDes(des);
            // Sport type code 998 and device id "PHONE" are written on every record saved from
            // this screen.
            sport.setSportType(998);
            sport.setDeviceId("PHONE");
            sport.setUserId(DataManager.getInstance().getUserId());

            // A non-null id sends the record to updateSport; a Sport without an id goes to
            // insertSport.
            if (sport.getId() != null && (sport.getId() != 0 || sport.getId() != -1)) {
                DataManager.getInstance().updateSport(sport);
            } else {
                DataManager.getInstance().insertSport(sport);
            }
            Toast.makeText(this, getString(R.string.toast_success), Toast.LENGTH_SHORT).show();
            // Result code 101 tells the calling screen that a record was stored.
            setResult(101);
            finish();
        }
    }

    /**
     * The hour list holds "00" to "23" and the minute list "00" to "59", so list indexes equal the
     * values. The dialog preselects startMinutes / 60 and startMinutes % 60, e.g. 590 selects 9
     * and 50. Confirming writes first*60+second back to startMinutes; cancelling leaves it
     * unchanged.
     */
    public final void showStartTimePicker() {
        List<String> horList = new ArrayList<>();
        List<String> minList = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            horList.add(TimeUtils.padTwoDigitsLong(i));
        }
        for (int j = 0; j < 60; j++) {
            minList.add(TimeUtils.padTwoDigitsLong(j));
        }
        LogHelper.logLevel3(TAG, "showStartTimeDialog: " + startMinutes);
        DialogHelper.getInstance().showDoublePickerDialog(this, horList, minList,
                startMinutes / 60, startMinutes % 60);
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onDoubleConfirmed(int first, int second) {
                startMinutes = first * 60 + second;
                updateStartTimeText();
                DialogHelper.getInstance().dismissAll();
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
