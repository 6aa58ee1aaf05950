/*
 * Lets the user pick a label for a watch alarm and returns it to the calling screen, drawing from
 * three sources: a fixed list of preset alarm types, up to ten earlier typed labels kept in
 * preferences as a JSON array, and a free-text field limited by MaxLengthFilter. setupViews reads
 * the incoming "Message" and "MessageType" extras to restore the prior choice, then builds both
 * lists. Clicks on either list, typing, and taps in the field all update the shared inputMode and
 * selectedType, and each source clears the selection shown by the others. Saving reads inputMode
 * to decide which source supplies the label, then sends back the same two extras.
 */
package com.dorlebex.hitfitpro.main.side.devicesetting.alarm.schedule;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.side.devicesetting.alarm.schedule.message.AlarmLableMsg;
import com.dorlebex.mobosmart.R;

import app.dial.shop.DialShopManager;
import app.schedule.adapter.DiyScheduleAdapter;
import app.schedule.adapter.ScheduleAdapter;
import app.model.state.NamedCount;
import app.util2.PrefsHelper;
import app.util.DensityUtils;
import app.util.DialogHelper;
import app.util.DrawableUtils;
import app.util.FormatUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import skin.support.content.res.SkinCompatResources;

public class WatchScheduleLableActivity extends BaseActivity implements ScheduleAdapter.OnScheduleClickListener, DiyScheduleAdapter.OnItemClickListener, View.OnClickListener {
    public ImageView backButton;
    public TextView saveButton;
    public TextView titleView;

    public RecyclerView labelList, diyList;
    public EditText inputEdit;
    /**
     * Preset entries, each pairing a display name with an ALARM_TYPE code; setupViews rebuilds the
     * list with device-dependent names and order.
     */
    public List<NamedCount> items = new ArrayList<>();
    public ScheduleAdapter labelAdapter;
    /**
     * Holds the code returned as MessageType: a preset's ALARM_TYPE code, or 1 for typed and saved
     * custom labels.
     */
    public int selectedType = 1; // 1为输入
    public View editLayout;
    public DiyScheduleAdapter diyAdapter;
    /**
     * Saved custom labels, newest first; a save trims the list to at most 10.
     */
    public List<String> diyLabels = new ArrayList<>();
    /**
     * One of the INPUT_MODE constants; the save handler uses it to pick where the label comes
     * from.
     */
    public int inputMode = 2;
    /**
     * Set to false while the code itself clears the field, so beforeTextChanged does not mistake
     * that for user typing.
     */
    public boolean inputEnable = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_watchschedule_label);
        saveButton = (TextView) findViewByIds(R.id.tv_save);
        titleView = (TextView) findViewByIds(R.id.tv_title);
        backButton = (ImageView) findViewByIds(R.id.iv_back);
        backButton.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        diyList = (RecyclerView) findViewByIds(R.id.rly_diyLabel);
        editLayout = findViewByIds(R.id.layout_edit_text);
        labelList = (RecyclerView) findViewByIds(R.id.rly_label);
        inputEdit = (EditText) findViewByIds(R.id.et_input);
        saveButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        Drawable shapeDrawable = DrawableUtils.createRoundRect(
                DensityUtils.dpToPx(this, 1.0F),
                DensityUtils.dpToPx(this, 10.0F),
                0,
                SkinCompatResources.getColor(this, R.color.theme_text_color5),
                SkinCompatResources.getColor(this, R.color.theme_bg_color)
        );
        editLayout.setBackground(shapeDrawable);
        setupViews();
        setEtCursor(inputEdit);
    }

    @Override
    public void itemClick(int i) {
        // Tapping a preset stores its code, e.g. the sports entry sets 7, which save later sends
        // as MessageType.
        selectedType = items.get(i).getCount();
        labelAdapter.setSelectedValue(items.get(i).getCount());
        if (diyAdapter != null) {
            diyAdapter.setSelectedIndex(-1); // Reset custom selection
        }
        inputMode = INPUT_MODE_PRESET;
        // With the guard off, beforeTextChanged does not switch back to typed mode or clear the
        // preset just chosen; onTextChanged sees count 0 for the empty text, so selectedType keeps
        // the preset code.
        inputEnable = false;
        inputEdit.setText("");
        inputEdit.clearFocus();
        inputEnable = true;
    }

    public final static int INPUT_MODE_VIEW_OR_CUSTOM = 0;
    public final static int INPUT_MODE_CUSTOM = 1;
    public final static int INPUT_MODE_PRESET = 2;
    /**
     * These codes are sent back as MessageType; none of them is 1, so 1 stays free to mark typed
     * and saved labels.
     */
    private final static int ALARM_TYPE_WAKE_UP = 8;
    private final static int ALARM_TYPE_GO_TO_WORK = 3;
    private final static int ALARM_TYPE_LUNCH = 6;
    private final static int ALARM_TYPE_BREAKFAST = 4;
    private final static int ALARM_TYPE_MEETING = 5;
    private final static int ALARM_TYPE_GO_TO_SCHOOL = 10;
    private final static int ALARM_TYPE_SPORTS = 7;
    private final static int ALARM_TYPE_GO_TO_BED = 9;
    private final static int ALARM_TYPE_GO_HOME = 11;

    // Limits the text by a byte-like length: characters above 0x80 count as 3
    public class MaxLengthFilter implements InputFilter {
        public final int maxLength;

        public MaxLengthFilter(int maxLength) {
            this.maxLength = maxLength;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            int keep = 0;
            int length = 0;
            // The first pass weighs all of dest, including any range dstart..dend that is about to
            // be replaced.
            for (int i = 0; i < dest.length(); i++) {
                if (length > maxLength) {
                    break;
                }
                char c = dest.charAt(i);
                // The test is strictly greater than 0x80, so the char 0x80 itself counts as 1.
                length += (c > 0x80) ? 3 : 1;
                keep = i + 1;
            }
            // The loop stops at the first char that pushes the sum over the limit, so dropping one
            // char (keep - 1) removes that char.
            if (length > maxLength) {
                return dest.subSequence(0, keep - 1);
            }

            // The sum is not reset, so the source weight is added on top of dest's weight.
            keep = 0;
            for (int i = 0; i < source.length(); i++) {
                if (length > maxLength) {
                    break;
                }
                char c = source.charAt(i);
                length += (c > 0x80) ? 3 : 1;
                keep = i + 1;
            }
            if (length > maxLength) {
                return source.subSequence(0, keep - 1);
            } else {
                // Here the whole source fitted, so keep equals source.length() and the insertion
                // passes unchanged.
                return source.subSequence(0, keep);
            }
        }
    }

    /**
     * Maps a preset code to the same device-dependent display name that setupViews shows, so a
     * saved preset label matches its list entry; any other code, including 0 and 1, gives "".
     */
    public final String getAlarmLabel(int alarmType) {
        if (DialShopManager.getInstance().isDiyDevice()) {
            switch (alarmType) {
                case ALARM_TYPE_BREAKFAST:
                    return HitFitApplication.getInstance().getResources().getString(R.string.deviceFunc_alarm_eatBreakfast);
                case ALARM_TYPE_GO_TO_WORK:
                    return HitFitApplication.getInstance().getResources().getString(R.string.deviceFunc_alarm_brushTeeth);
                case ALARM_TYPE_SPORTS:
                    return HitFitApplication.getInstance().getResources().getString(R.string.deviceFunc_alarm_sports);
                case ALARM_TYPE_WAKE_UP:
                    return HitFitApplication.getInstance().getResources().getString(R.string.deviceFunc_alarm_getUp);
                case ALARM_TYPE_LUNCH:
                    return HitFitApplication.getInstance().getResources().getString(R.string.deviceFunc_alarm_eatLunch);
                case ALARM_TYPE_GO_TO_BED:
                    return HitFitApplication.getInstance().getResources().getString(R.string.deviceFunc_alarm_goToBed);
                case ALARM_TYPE_GO_TO_SCHOOL:
                    return HitFitApplication.getInstance().getResources().getString(R.string.deviceFunc_alarm_goToSchool);
                case ALARM_TYPE_MEETING:
                    return HitFitApplication.getInstance().getResources().getString(R.string.deviceFunc_alarm_homework);
                case ALARM_TYPE_GO_HOME:
                    return HitFitApplication.getInstance().getResources().getString(R.string.deviceFunc_alarm_goHome);
            }
        } else {
            switch (alarmType) {
                case ALARM_TYPE_BREAKFAST:
                    return HitFitApplication.getInstance().getResources().getString(R.string.deviceFunc_alarm_breakfast);
                case ALARM_TYPE_GO_TO_WORK:
                    return HitFitApplication.getInstance().getResources().getString(R.string.deviceFunc_alarm_goToWork);
                case ALARM_TYPE_SPORTS:
                    return HitFitApplication.getInstance().getResources().getString(R.string.deviceFunc_alarm_sports);
                case ALARM_TYPE_WAKE_UP:
                    return HitFitApplication.getInstance().getResources().getString(R.string.deviceFunc_alarm_wakeUp);
                case ALARM_TYPE_LUNCH:
                    return HitFitApplication.getInstance().getResources().getString(R.string.deviceFunc_alarm_lunch);
                case ALARM_TYPE_GO_TO_BED:
                    return HitFitApplication.getInstance().getResources().getString(R.string.deviceFunc_alarm_goToBed);
                case ALARM_TYPE_GO_TO_SCHOOL:
                    return HitFitApplication.getInstance().getResources().getString(R.string.deviceFunc_alarm_familyTime);
                case ALARM_TYPE_MEETING:
                    return HitFitApplication.getInstance().getResources().getString(R.string.deviceFunc_alarm_meeting);
                case ALARM_TYPE_GO_HOME:
                    return HitFitApplication.getInstance().getResources().getString(R.string.deviceFunc_alarm_goHome);
            }
        }
        return "";
    }

    public final void setupViews() {
        items = new ArrayList<>();
        // Both branches use the same nine codes, but diy devices get different names and a
        // different order.
        if (DialShopManager.getInstance().isDiyDevice()) {
            items.add(new NamedCount(HitFitApplication.getInstance().getString(R.string.deviceFunc_alarm_getUp), ALARM_TYPE_WAKE_UP));
            items.add(new NamedCount(HitFitApplication.getInstance().getString(R.string.deviceFunc_alarm_brushTeeth), ALARM_TYPE_GO_TO_WORK));
            items.add(new NamedCount(HitFitApplication.getInstance().getString(R.string.deviceFunc_alarm_eatBreakfast), ALARM_TYPE_BREAKFAST));
            items.add(new NamedCount(HitFitApplication.getInstance().getString(R.string.deviceFunc_alarm_goToSchool), ALARM_TYPE_GO_TO_SCHOOL));
            items.add(new NamedCount(HitFitApplication.getInstance().getString(R.string.deviceFunc_alarm_eatLunch), ALARM_TYPE_LUNCH));
            items.add(new NamedCount(HitFitApplication.getInstance().getString(R.string.deviceFunc_alarm_sports), ALARM_TYPE_SPORTS));
            items.add(new NamedCount(HitFitApplication.getInstance().getString(R.string.deviceFunc_alarm_goHome), ALARM_TYPE_GO_HOME));
            items.add(new NamedCount(HitFitApplication.getInstance().getString(R.string.deviceFunc_alarm_homework), ALARM_TYPE_MEETING));
            items.add(new NamedCount(HitFitApplication.getInstance().getString(R.string.deviceFunc_alarm_goToBed), ALARM_TYPE_GO_TO_BED));
        } else {
            items.add(new NamedCount(HitFitApplication.getInstance().getString(R.string.deviceFunc_alarm_wakeUp), ALARM_TYPE_WAKE_UP));
            items.add(new NamedCount(HitFitApplication.getInstance().getString(R.string.deviceFunc_alarm_breakfast), ALARM_TYPE_BREAKFAST));
            items.add(new NamedCount(HitFitApplication.getInstance().getString(R.string.deviceFunc_alarm_goToWork), ALARM_TYPE_GO_TO_WORK));
            items.add(new NamedCount(HitFitApplication.getInstance().getString(R.string.deviceFunc_alarm_meeting), ALARM_TYPE_MEETING));
            items.add(new NamedCount(HitFitApplication.getInstance().getString(R.string.deviceFunc_alarm_lunch), ALARM_TYPE_LUNCH));
            items.add(new NamedCount(HitFitApplication.getInstance().getString(R.string.deviceFunc_alarm_sports), ALARM_TYPE_SPORTS));
            items.add(new NamedCount(HitFitApplication.getInstance().getString(R.string.deviceFunc_alarm_goHome), ALARM_TYPE_GO_HOME));
            items.add(new NamedCount(HitFitApplication.getInstance().getString(R.string.deviceFunc_alarm_goToBed), ALARM_TYPE_GO_TO_BED));
            items.add(new NamedCount(HitFitApplication.getInstance().getString(R.string.deviceFunc_alarm_familyTime), ALARM_TYPE_GO_TO_SCHOOL));
        }
        int uiType = 1;
        Intent intent = getIntent();
        String type = HitFitApplication.getInstance().getString(R.string.deviceFunc_alarm_getUp);
        if (intent != null) {
            // The extras overwrite the defaults; getStringExtra gives null when "Message" is
            // absent.
            type = intent.getStringExtra("Message");
            uiType = intent.getIntExtra("MessageType", 1);
        }
        String finalType = type;
        // Code 1 means the previous label was custom, so the screen starts in saved-custom mode;
        // this drops to typed mode below if there are no saved labels.
        if (uiType == 1) {
            inputMode = 1;
        }
        selectedType = uiType;
        labelAdapter = new ScheduleAdapter(this, items, this, uiType);
        labelList.setAdapter(labelAdapter);
        labelList.setLayoutManager(new LinearLayoutManager(this));
        labelList.setItemAnimator(new DefaultItemAnimator());
        saveButton.setText(getString(R.string.deviceFunc_alarm_save));
        titleView.setText(getString(R.string.deviceFunc_alarm_label));

        // Allows 20 weighted units, e.g. 20 ASCII chars or 6 chars above 0x80 (6 × 3 = 18; a
        // seventh would make 21).
        inputEdit.setFilters(new InputFilter[]{new MaxLengthFilter(20)});
        // JSON array of strings, written by the save handler.
        String customLabels = PrefsHelper.getString2(HitFitApplication.getInstance(), "SAVE_DIY_SCHEDULE", "");
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any user edit switches to typed mode and clears both list selections; value 0
                // matches no preset code.
                if (inputEnable) {
                    inputMode = INPUT_MODE_VIEW_OR_CUSTOM;
                    if (diyAdapter != null) {
                        diyAdapter.setSelectedIndex(-1);
                    }
                    labelAdapter.setSelectedValue(0); // Reset preset
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of chars inserted, so deletions leave selectedType alone
                // while insertions mark the label as typed.
                if (count != 0) {
                    selectedType = 1;
                    inputMode = INPUT_MODE_VIEW_OR_CUSTOM;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        inputEdit.setOnTouchListener(new View.OnTouchListener() {
            public int inputClickCount = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Counts raw touch events, not taps; the reset runs on every second event, e.g.
                // the up event of a plain down/up tap.
                inputClickCount++;
                if (inputClickCount == 2) {
                    inputClickCount = 0;
                    if (labelAdapter != null) {
                        labelAdapter.setSelectedValue(0);
                    }
                    if (diyAdapter != null) {
                        diyAdapter.setSelectedIndex(-1);
                    }
                    inputMode = INPUT_MODE_VIEW_OR_CUSTOM;
                    inputEdit.clearFocus();
                    // Clearing and then requesting focus again makes the field take focus anew
                    // after the selections are reset.
                    inputEdit.requestFocus();

                }
                // Returning false leaves the event to the EditText, so cursor placement and the
                // keyboard still work.
                return false;
            }
        });

        try {
            // If the stored text is not a JSON array, the exception is printed and diyLabels keeps
            // only what was added before the failure.
            JSONArray array = new JSONArray(customLabels);
            for (int i = 0; i < array.length(); i++) {
                diyLabels.add(array.getString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (diyLabels == null || diyLabels.size() == 0) {
            diyList.setVisibility(View.GONE);
            // With no saved labels there is nothing to select in saved-custom mode, so a previous
            // custom label is handled as typed text.
            if (uiType == 1) {
                inputMode = INPUT_MODE_VIEW_OR_CUSTOM;
            }
        } else {
            diyList.setVisibility(View.VISIBLE);
            diyAdapter = new DiyScheduleAdapter(this, diyLabels, this);
            diyList.setAdapter(diyAdapter);
            diyList.setLayoutManager(new LinearLayoutManager(this));
            diyList.setItemAnimator(new DefaultItemAnimator());
            if (uiType == 1) {
                // Highlights the saved label equal to the incoming message, keeping saved-custom
                // mode chosen above.
                diyAdapter.selectItem(finalType);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_save) {
            AlarmLableMsg alarmLableMsg = new AlarmLableMsg();
            if (inputEdit == null) {
                return;
            }
            inputEdit.clearFocus();
            // In typed mode a blank entry (spaces only) is rejected with a tip and the screen
            // stays open.
            if (inputMode == INPUT_MODE_VIEW_OR_CUSTOM) {
                if (inputEdit.getText() == null || FormatUtils.isBlank(inputEdit.getText().toString().trim())) {
                    inputEdit.setText("");
                    DialogHelper.getInstance().showTipDialog(this, getString(R.string.deviceFunc_alarm_labelEmptyTip));
                    return;
                }
                alarmLableMsg.setMessageType(inputEdit.getText().toString().trim());
                if (diyLabels == null) {
                    diyLabels = new ArrayList<>();
                }
                // Walks backwards so removals do not shift indices still to be checked; this drops
                // every copy of the new label.
                for (int i = diyLabels.size() - 1; i >= 0; i--) {
                    if (inputEdit.getText().toString().trim().equals(diyLabels.get(i))) {
                        diyLabels.remove(i);
                    }
                }

                // Moves the label to the front: saving "b" over [a, b, c] gives [b, a, c], and an
                // 11th distinct label pushes out the oldest one at the end.
                diyLabels.add(0, inputEdit.getText().toString().trim());
                if (diyLabels.size() > 10) {
                    diyLabels.remove(diyLabels.size() - 1); // Limit to 10 custom items
                }
                // Gson writes the same JSON string array that setupViews parses with JSONArray.
                PrefsHelper.putString2(HitFitApplication.getInstance(), "SAVE_DIY_SCHEDULE", new Gson().toJson(diyLabels));

            } else if (inputMode == INPUT_MODE_CUSTOM) {
                // diyAdapter exists here, because saved-custom mode is kept at startup only when
                // the saved list is shown, and is otherwise set only by clicks from that adapter.
                alarmLableMsg.setMessageType(diyAdapter.getSelectedItem()); // Saved custom label

            } else {
                // The label text comes from the code currently selected in the preset adapter.
                alarmLableMsg.setMessageType(getAlarmLabel(labelAdapter.getSelectedValue())); // Preset selection
            }
            Log.v("LABEL_TEST", "msgType = " + selectedType);
            alarmLableMsg.setMessageInt(selectedType);
            Intent intent = new Intent();
            intent.putExtra("MessageType", alarmLableMsg.getMessageInt());
            intent.putExtra("Message", alarmLableMsg.getMessageType());
            // Result code 1 with the same extra keys that setupViews reads, so the caller can pass
            // the result back in to reopen the screen with it selected.
            setResult(1, intent);
            finish();
        }
    }

    @Override
    public void itemClick(int position, int clickType) {
        // clickType 1 selects a saved label; any other value only toggles the adapter's expanded
        // state and leaves the selection and mode unchanged.
        if (clickType == 1) {
            diyAdapter.setSelectedIndex(position);
            labelAdapter.setSelectedValue(0); // Reset preset
            // Saved labels are custom text, so they use code 1 like typed labels.
            selectedType = 1;
            inputMode = INPUT_MODE_CUSTOM;
            // Guards the field clearing so the text watcher does not switch to typed mode and undo
            // the saved-label selection.
            inputEnable = false;
            inputEdit.setText("");
            inputEnable = true;
            inputEdit.clearFocus();
        } else {
            diyAdapter.toggleExpanded();
        }
    }

}
