/*
 * Screen for editing the watch's child lock and game lock. It loads both settings from
 * DeviceSettingsManager, lets the user toggle them, set six-character passwords in dialogs and
 * pick a game time window, then persists the result and sends it over BLE. onCreate binds the
 * views, initView copies the stored entities into fields and records a JSON snapshot, and
 * updateModeVisibility and updateLayoutVisibility choose which rows show from the intent's mode
 * and the toggle state. Dialog and picker callbacks write back into those same fields.
 * saveSettings validates them, rebuilds the entities and, on a background thread, writes and syncs
 * them only when the snapshot differs.
 */
package com.dorlebex.hitfitpro.main.side.devicesetting.child;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.side.devicesetting.manager.entity.ChildLockEntity;
import com.dorlebex.hitfitpro.main.side.devicesetting.manager.entity.DeviceSettingEntity;
import com.dorlebex.hitfitpro.main.side.devicesetting.manager.entity.GameLockEntity;
import com.dorlebex.hitfitpro.main.view.common.CustomSwitchButton;
import com.dorlebex.mobosmart.R;

import ble.watch.controller.BleController;
import devicesettings.DeviceSettingsManager;
import app.constants.PreferenceKeys;
import app.dialog.CustomDialog;
import app.util.DensityUtils;
import app.util.DialogHelper;
import app.util.DrawableUtils;
import app.util.FormatUtils;
import app.util.SilentCallbacks;
import app.util.TimeUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * The activity is its own View.OnClickListener, so a single onClick switch handles the back icon,
 * the three setting rows and the save text.
 */
public class ChildLockActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Committed child-lock password. childLockPwdDraft holds the text being typed in its dialog
     * until confirm copies it here.
     */
    public String childLockPwd;
    public String childLockPwdDraft;
    /**
     * Working flag changed by the switch; it reaches storage only through saveSettings.
     */
    public boolean childLockOpen;
    /**
     * Shows gamePwd, set in initView and again when the game password dialog is confirmed.
     */
    public TextView drinkingWaterText;
    public CustomSwitchButton gameLockSwitch;
    /**
     * Committed game-lock password, with gamePwdDraft as its in-dialog copy.
     */
    public String gamePwd;
    public String gamePwdDraft;
    public boolean gameLockOpen;
    /**
     * Set by updateModeVisibility, true only for modes 2 and 3. It gates both the start-after-end
     * check in saveSettings and the visibility of the game password and time rows.
     */
    public boolean timeLimitEnabled;
    /**
     * Picker positions for the game window: startIndex is start/30 and endIndex is end/30 - 1,
     * because the end list begins at 30 minutes.
     */
    public int startIndex;
    public int endIndex;
    /**
     * The most recently created password dialog. The confirm and cancel handlers dismiss it
     * through this field.
     */
    public CustomDialog dialog;
    public TextView gameTimeText;
    /**
     * Clicking this row opens the game-lock password dialog; it is shown only when gameLockOpen
     * and timeLimitEnabled are both true.
     */
    public RelativeLayout childLockPwdLayout;
    public RelativeLayout screenPwdLayout;
    /**
     * Shows childLockPwd.
     */
    public TextView screenPwdText;
    public RelativeLayout gameLockLayout;
    public RelativeLayout drinkingWaterLayout;
    public CustomSwitchButton childLockSwitch;
    /**
     * Game window bounds in minutes from midnight. From the picker, start runs 0 to 1410 and end
     * 30 to 1440, while the all-day choice stores 0 and 0.
     */
    public int startTime3;
    public int endTime2;
    public TextView saveText;
    public TextView titleText;
    public ImageView backIcon;
    public RelativeLayout gameTimeLayout;

    // JSON snapshots of the lock settings, compared to detect whether anything changed
    public String initialSnapshot = "";
    /**
     * Written on the background save thread, not the UI thread.
     */
    public String currentSnapshot = "";

    /**
     * Copies the stored child and game lock entities into the working fields and widgets, and
     * records initialSnapshot before any edit so saveSettings can tell whether anything changed.
     * The listeners are attached last, so the setChecked calls here run before the toggle handlers
     * exist.
     */
    public final void initView() {
        titleText.setText(getString(R.string.deviceFunc_childLock_title));
        saveText.setText(getString(R.string.deviceFunc_childLock_save));
        ChildLockEntity child = DeviceSettingsManager.getInstance().getSettingEntity().getChildLockEntity();
        GameLockEntity game = DeviceSettingsManager.getInstance().getSettingEntity().getGameLockEntity();
        initialSnapshot = new Gson().toJson(child) + "-" + new Gson().toJson(game);
        gameLockSwitch.setChecked(game.isOpen());
        startTime3 = game.getStart();
        endTime2 = game.getEnd();
        // Example: a stored start of 90 and end of 180 give startIndex 3 and endIndex 5. An end of
        // 0 gives -1, which is clamped to 0 below.
        startIndex = startTime3 / 30;
        endIndex = endTime2 / 30 - 1;
        if (endIndex < 0) {
            endIndex = 0;
        }
        updateGameTimeText();
        gameLockOpen = game.isOpen();
        childLockPwd = child.getPwd();
        gamePwd = game.getPwd();
        drinkingWaterText.setText(gamePwd);
        screenPwdText.setText(childLockPwd);
        childLockOpen = child.isOpen();
        childLockSwitch.setChecked(child.isOpen());

        childLockSwitch.setOnCheckedChangeListener((button, checked) -> onChildLockToggled(button, checked));
        gameLockSwitch.setOnCheckedChangeListener((button, checked) -> onGameLockToggled(button, checked));
    }

    /**
     * Static accessors over the host's fields, called by the anonymous dialog and picker listeners
     * with ChildLockActivity.this. The setters return the value they stored.
     */
    public static void refreshGameTimeLabel(ChildLockActivity host) {
        host.updateGameTimeText();
    }

    public static String getChildLockPwd(ChildLockActivity host) {
        return host.childLockPwd;
    }

    public static String setChildLockPwd(ChildLockActivity host, String value) {
        host.childLockPwd = value;
        return value;
    }

    public static String getGamePwd(ChildLockActivity host) {
        return host.gamePwd;
    }

    public static String setGamePwd(ChildLockActivity host, String value) {
        host.gamePwd = value;
        return value;
    }

    public static CustomDialog getDialog(ChildLockActivity host) {
        return host.dialog;
    }

    public static TextView getDrinkingWaterText(ChildLockActivity host) {
        return host.drinkingWaterText;
    }

    public static TextView getScreenPwdText(ChildLockActivity host) {
        return host.screenPwdText;
    }

    // Child lock and game lock exclude each other
    private void onChildLockToggled(CustomSwitchButton button, boolean checked) {
        childLockOpen = checked;
        // Only turning one lock on clears the other. Turning one off leaves the other as it is, so
        // both can be off.
        if (checked) {
            gameLockSwitch.setChecked(false);
            gameLockOpen = false;
        }
        // Recomputes row visibility, since the password and time rows depend on these flags.
        updateLayoutVisibility();
    }

    /**
     * Mirror of onChildLockToggled with the two locks' roles swapped.
     */
    private void onGameLockToggled(CustomSwitchButton button, boolean checked) {
        gameLockOpen = checked;
        if (checked) {
            childLockSwitch.setChecked(false);
            childLockOpen = false;
        }
        updateLayoutVisibility();
    }

    /**
     * The empty body swallows the system back action, so the screen is left only through the back
     * icon, which runs the save path, or through finish in saveSettings.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back icon replays a click on the hidden save text, so leaving goes through the
            // same validation and save as tv_save. If saveText is null, nothing happens.
            case R.id.iv_back:
                if (saveText != null) {
                    saveText.performClick();
                    break;
                }
                break;
            // This row opens the game-lock password dialog, while rlay_scredn_pwd below opens the
            // child-lock one.
            case R.id.rlay_childLock_pwd:
                showGamePwdDialog();
                break;
            case R.id.rlay_game_time_lock:
                showGameTimePicker();
                break;
            case R.id.rlay_scredn_pwd:
                showChildLockPwdDialog();
                break;
            // Each open lock needs a non-blank six-character password. A blank one shows the tip
            // and returns at once; a wrong length shows the tip and skips that branch's save.
            // Example: child lock on with 1234 shows the tip, and with 123456 it saves. With both
            // locks off, saveSettings runs without any password check.
            case R.id.tv_save:
                if (childLockOpen) {
                    if (!FormatUtils.isBlank(childLockPwd)) {
                        if (childLockPwd.length() != 6) {
                            DialogHelper.getInstance().showTipDialog(this, getString(R.string.dialog_childLockLimit));
                        } else {
                            saveSettings();
                        }
                    } else {
                        DialogHelper.getInstance().showTipDialog(this, getString(R.string.dialog_childLockLimit));
                        return;
                    }
                }
                if (gameLockOpen) {
                    if (!FormatUtils.isBlank(gamePwd)) {
                        if (gamePwd.length() != 6) {
                            DialogHelper.getInstance().showTipDialog(this, getString(R.string.dialog_childLockLimit));
                        } else {
                            saveSettings();
                        }
                    } else {
                        DialogHelper.getInstance().showTipDialog(this, getString(R.string.dialog_childLockLimit));
                        return;
                    }
                }
                if (!gameLockOpen && !childLockOpen) {
                    saveSettings();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        addContentView(R.layout.activity_child_lock);
        saveText = (TextView) findViewByIds(R.id.tv_save);
        titleText = (TextView) findViewByIds(R.id.tv_title);
        backIcon = (ImageView) findViewByIds(R.id.iv_back);
        backIcon.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        childLockPwdLayout = (RelativeLayout) findViewByIds(R.id.rlay_childLock_pwd);
        gameTimeLayout = (RelativeLayout) findViewByIds(R.id.rlay_game_time_lock);
        drinkingWaterLayout = (RelativeLayout) findViewByIds(R.id.rlay_turnDrinkingWater);
        gameLockLayout = (RelativeLayout) findViewByIds(R.id.rlay_game_lock);
        screenPwdLayout = (RelativeLayout) findViewByIds(R.id.rlay_scredn_pwd);
        childLockSwitch = (CustomSwitchButton) findViewByIds(R.id.swbtn_turnChildLock);
        gameLockSwitch = (CustomSwitchButton) findViewByIds(R.id.swbtn_turnGameLock);
        drinkingWaterText = (TextView) findViewByIds(R.id.tv_drinking_water_setting);
        gameTimeText = (TextView) findViewByIds(R.id.tv_game_time);
        screenPwdText = (TextView) findViewByIds(R.id.tv_screen_setting);
        childLockPwdLayout.setOnClickListener(this);
        gameTimeLayout.setOnClickListener(this);
        screenPwdLayout.setOnClickListener(this);
        saveText.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        // The save text is hidden, but the back icon still triggers its listener through
        // performClick.
        saveText.setVisibility(View.INVISIBLE);
        // Order matters here. initView fills the flags and updateModeVisibility sets
        // timeLimitEnabled from the intent; only then can updateLayoutVisibility combine them.
        // Otherwise it would read timeLimitEnabled as its default false.
        initView();
        updateModeVisibility();
        updateLayoutVisibility();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Rejects a game window whose start is after its end when the time limit applies (e.g. start
     * 600 and end 300). Otherwise it starts a worker thread, shows a success toast and finishes
     * the activity without waiting for that thread.
     */
    public final void saveSettings() {
        if (timeLimitEnabled && startTime3 > endTime2) {
            DialogHelper.getInstance().showTipDialog(this, getString(R.string.deviceFunc_childLock_timeError));
        } else {
            new Thread(() -> {
                DeviceSettingEntity setting = DeviceSettingsManager.getInstance().getSettingEntity();
                ChildLockEntity child = new ChildLockEntity();
                child.setOpen(childLockOpen);
                child.setPwd(childLockPwd);
                GameLockEntity game = new GameLockEntity();
                game.setOpen(gameLockOpen);
                game.setPwd(gamePwd);
                game.setStart(startTime3);
                game.setEnd(endTime2);
                // The fresh entities are built from the working fields and serialized the same way
                // as initialSnapshot. If the two strings match, nothing is written or sent.
                currentSnapshot = new Gson().toJson(child) + "-" + new Gson().toJson(game);
                if (!initialSnapshot.equals(currentSnapshot)) {
                    // On a change, the in-memory settings entity is updated and saved through
                    // DeviceSettingsManager, and both locks are sent to the watch through
                    // BleController. The success toast is then posted through handler, because a
                    // Toast needs a looper thread.
                    setting.setChildLockEntity(child);
                    setting.setGameLockEntity(game);
                    DeviceSettingsManager.getInstance().setSettingEntity(setting);
                    DeviceSettingsManager.getInstance().saveSettings();
                    BleController.getInstance().syncChildLock(child);
                    BleController.getInstance().syncGameLock(game);
                    handler.post(() -> Toast.makeText(HitFitApplication.getInstance(),
                            HitFitApplication.getInstance().getResources().getString(R.string.toast_success), Toast.LENGTH_SHORT).show());
                }
            }).start();
            // This runs on the UI thread right after start(), so the user sees success and the
            // screen closes even when nothing changed or the background save is still running.
            Toast.makeText(HitFitApplication.getInstance(),
                    HitFitApplication.getInstance().getResources().getString(R.string.toast_success), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Start 0 with end 0, 1440 or 1439 means the whole day and shows the all-day label. Any other
     * pair, e.g. 60 and 180, is shown as two TimeUtils.formatMinutesClock strings joined by " - ".
     */
    public final void updateGameTimeText() {
        if ((startTime3 == 0 && endTime2 == 0) || (startTime3 == 0 && endTime2 == 1440) || (startTime3 == 0 && endTime2 == 1439)) {
            gameTimeText.setText(getString(R.string.deviceFunc_allDay));
        } else {
            gameTimeText.setText(TimeUtils.formatMinutesClock(startTime3) + " - " + TimeUtils.formatMinutesClock(endTime2));
        }
    }

    /**
     * Reads the COMMON_TYPE extra, defaulting to 1 when absent. Mode 1 shows only
     * drinkingWaterLayout; mode 2 shows the game lock and time rows and turns timeLimitEnabled on;
     * mode 3 shows all three. Any other value hides all three and leaves timeLimitEnabled false.
     */
    public final void updateModeVisibility() {
        int mode = getIntent().getIntExtra(PreferenceKeys.COMMON_TYPE, 1);
        if (mode == 1 || mode == 3) {
            drinkingWaterLayout.setVisibility(View.VISIBLE);
        } else {
            drinkingWaterLayout.setVisibility(View.GONE);
        }
        if (mode == 2 || mode == 3) {
            gameLockLayout.setVisibility(View.VISIBLE);
            // updateLayoutVisibility overwrites this, showing the time row only while the game
            // lock is also on.
            gameTimeLayout.setVisibility(View.VISIBLE);
            timeLimitEnabled = true;
        } else {
            gameLockLayout.setVisibility(View.GONE);
            gameTimeLayout.setVisibility(View.GONE);
            timeLimitEnabled = false;
        }
    }

    /**
     * Builds a non-cancelable password dialog prefilled with gamePwd. Typing only updates
     * gamePwdDraft. Confirm commits the draft to gamePwd and drinkingWaterText only if it is
     * non-blank and exactly six characters; otherwise it shows the tip and keeps the dialog open.
     */
    public final void showGamePwdDialog() {
        // The draft starts from the committed value, so confirming without typing keeps the
        // current password when that is six characters. Cancel drops the draft, because the next
        // open resets it.
        gamePwdDraft = gamePwd;
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setThemeResId(R.style.Dialog);
        builder.setHeightDimen(R.dimen.common_dialog_height);
        builder.setWidthDimen(R.dimen.common_dialog_width);
        builder.setCancelable(false);
        builder.setLayout(R.layout.common_dialog_child_lock);
        builder.setEditText(R.id.et_tipMessageMain, gamePwd);
        builder.setText2(R.id.tv_sub_title, getString(R.string.deviceFunc_childLock_set6Password));
        builder.setText2(R.id.tv_action, getResources().getString(R.string.dialog_action));
        // Rounded backgrounds for the cancel, input and action views, sized in dp converted to
        // pixels and colored from the current skin.
        builder.setBackgroundUnused(R.id.tv_cancel, DrawableUtils.createRoundDrawable(DensityUtils.dpToPx(this, 1.0F), DensityUtils.dpToPx(this, 22.0F), 0, SkinCompatResources.getColor(this, R.color.theme_text_color5), SkinCompatResources.getColor(this, R.color.theme_text_color6)));
        builder.setEditBackground(R.id.et_tipMessageMain, DrawableUtils.createRoundDrawable(DensityUtils.dpToPx(this, 1.0F), DensityUtils.dpToPx(this, 6.0F), 0, SkinCompatResources.getColor(this, R.color.theme_text_color5), Color.parseColor("#FAFAFA")));
        builder.setBackgroundUnused(R.id.tv_action, DrawableUtils.createRoundDrawable(0, DensityUtils.dpToPx(this, 22.0F), 0, 0, SkinCompatResources.getColor(this, R.color.theme_text_color4)));
        builder.setText2(R.id.tv_cancel, getResources().getString(R.string.dialog_cancel));
        builder.setClickListener(R.id.tv_action, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FormatUtils.isBlank(gamePwdDraft) && gamePwdDraft.length() == 6) {
                    setGamePwd(ChildLockActivity.this, gamePwdDraft);
                    getDialog(ChildLockActivity.this).dismiss();
                    getDrinkingWaterText(ChildLockActivity.this).setText(getGamePwd(ChildLockActivity.this));
                } else {
                    DialogHelper.getInstance().showTipDialog(ChildLockActivity.this, getString(R.string.dialog_childLockLimit));
                }
            }
        });
        builder.setClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog(ChildLockActivity.this).dismiss();
            }
        });
        builder.addTextWatcher(R.id.et_tipMessageMain, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                gamePwdDraft = editable.toString();
            }
        });
        // Stored in the shared dialog field so the click handlers above can dismiss it.
        dialog = builder.create();
        dialog.show();
    }

    /**
     * The same dialog as showGamePwdDialog, but bound to childLockPwd, childLockPwdDraft and
     * screenPwdText, with the same six-character rule before the value is committed.
     */
    public final void showChildLockPwdDialog() {
        childLockPwdDraft = childLockPwd;
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setThemeResId(R.style.Dialog);
        builder.setHeightDimen(R.dimen.common_dialog_height);
        builder.setWidthDimen(R.dimen.common_dialog_width);
        builder.setCancelable(false);
        builder.setLayout(R.layout.common_dialog_child_lock);
        builder.setEditText(R.id.et_tipMessageMain, childLockPwd);
        builder.setText2(R.id.tv_sub_title, getString(R.string.deviceFunc_childLock_set6Password));
        builder.setText2(R.id.tv_action, getResources().getString(R.string.dialog_action));
        builder.setBackgroundUnused(R.id.tv_cancel, DrawableUtils.createRoundDrawable(DensityUtils.dpToPx(this, 1.0F), DensityUtils.dpToPx(this, 22.0F), 0, SkinCompatResources.getColor(this, R.color.theme_text_color5), SkinCompatResources.getColor(this, R.color.theme_text_color6)));
        builder.setEditBackground(R.id.et_tipMessageMain, DrawableUtils.createRoundDrawable(DensityUtils.dpToPx(this, 1.0F), DensityUtils.dpToPx(this, 6.0F), 0, SkinCompatResources.getColor(this, R.color.theme_text_color5), Color.parseColor("#FAFAFA")));
        builder.setBackgroundUnused(R.id.tv_action, DrawableUtils.createRoundDrawable(0, DensityUtils.dpToPx(this, 22.0F), 0, 0, SkinCompatResources.getColor(this, R.color.theme_text_color4)));
        builder.setText2(R.id.tv_cancel, getResources().getString(R.string.dialog_cancel));
        builder.setClickListener(R.id.tv_action, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FormatUtils.isBlank(childLockPwdDraft) && childLockPwdDraft.length() == 6) {
                    setChildLockPwd(ChildLockActivity.this, childLockPwdDraft);
                    getDialog(ChildLockActivity.this).dismiss();
                    getScreenPwdText(ChildLockActivity.this).setText(getChildLockPwd(ChildLockActivity.this));
                } else {
                    DialogHelper.getInstance().showTipDialog(ChildLockActivity.this, getString(R.string.dialog_childLockLimit));
                }
            }
        });
        builder.setClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog(ChildLockActivity.this).dismiss();
            }
        });
        builder.addTextWatcher(R.id.et_tipMessageMain, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                childLockPwdDraft = editable.toString();
            }
        });
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Builds start labels for minutes 0 to 1410 and end labels for 30 to 1440, opens the
     * two-column picker at startIndex and endIndex, then registers the Callback2 listener.
     */
    public final void showGameTimePicker() {
        // The day is split into 48 half-hour slots
        List<String> startTimes = new ArrayList<>();
        int i = 0;
        while (i < 48) {
            startTimes.add(TimeUtils.formatMinutesClock(i * 30));
            i++;
        }
        List<String> endTimes = new ArrayList<>();
        // End options are shifted one slot later than start options, so end index j stands for (j
        // + 1) * 30 minutes. Picking the same index in both columns gives a 30-minute window.
        for (i = 1; i <= 48; i++) {
            endTimes.add(TimeUtils.formatMinutesClock(i * 30));
        }
        DialogHelper.getInstance().showDoublePickerAllDayDialog(this, startTimes, endTimes, startIndex, endIndex);
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onDoubleConfirmed(int startPos, int endPos) {
                // Maps picker positions back to minutes: startPos 2 and endPos 5 give 60 and 180.
                startTime3 = startPos * 30;
                endTime2 = (endPos + 1) * 30;
                startIndex = startPos;
                endIndex = endPos;
                refreshGameTimeLabel(ChildLockActivity.this);
                DialogHelper.getInstance().dismissAll();
            }

            @Override
            public void onConfirm(boolean allDay) {
                // The all-day choice stores 0 and 0, which updateGameTimeText shows as all day.
                startTime3 = 0;
                endTime2 = 0;
                startIndex = 0;
                endIndex = 0;
                refreshGameTimeLabel(ChildLockActivity.this);
                DialogHelper.getInstance().dismissAll();
            }

            // The remaining Callback2 methods only forward this listener and their arguments to
            // SilentCallbacks; this screen keeps nothing from them.
            @Override
            public void onCancel() {
                SilentCallbacks.onStop(this);
            }

            @Override
            public void onPickerChanged(int first, int second) {
                SilentCallbacks.setBounds(this, first, second);
            }

            @Override
            public void onDateSelected(int first, int second, int third) {
                SilentCallbacks.setColor(this, first, second, third);
            }

            @Override
            public void onRestart(int value) {
                SilentCallbacks.setMode(this, value);
            }

            @Override
            public void onProceed() {
                SilentCallbacks.onReset(this);
            }

            @Override
            public void onSingleChanged(int value) {
                SilentCallbacks.setIndex(this, value);
            }

            @Override
            public void onSatisfactionChosen(int value) {
                SilentCallbacks.setProgress(this, value);
            }

            @Override
            public void onSelectNegative(boolean flag) {
                SilentCallbacks.setVisible(this, flag);
            }

            @Override
            public void onSelectCancelled(boolean flag) {
                SilentCallbacks.setEnabled(this, flag);
            }

            @Override
            public void onInputConfirmed(String text) {
                SilentCallbacks.setText(this, text);
            }

            @Override
            public void dismiss() {
                SilentCallbacks.onStart(this);
            }
        });
    }

    /**
     * The child password row follows childLockOpen alone. The game password and time rows need
     * both gameLockOpen and timeLimitEnabled, so in mode 1 they stay hidden even with the game
     * lock on.
     */
    public final void updateLayoutVisibility() {
        if (childLockOpen) {
            screenPwdLayout.setVisibility(View.VISIBLE);
        } else {
            screenPwdLayout.setVisibility(View.GONE);
        }
        if (gameLockOpen && timeLimitEnabled) {
            gameTimeLayout.setVisibility(View.VISIBLE);
            childLockPwdLayout.setVisibility(View.VISIBLE);
        } else {
            gameTimeLayout.setVisibility(View.GONE);
            childLockPwdLayout.setVisibility(View.GONE);
        }
    }
}
