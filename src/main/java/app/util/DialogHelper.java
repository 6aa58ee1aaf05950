/*
 * Builds and shows the app's centered prompts and bottom sheets (confirm prompts,
 * connection-failure prompts, tips, text input, satisfaction and survey prompts, date pickers,
 * one- and two-column pickers) from one lazily created shared instance. Each show method builds
 * its dialog with CustomDialog.Builder or a BottomSheetDialog and stores it in one of a few shared
 * slots: commonDialog, pendingDialog, bottomDialog, satisfactionDialog or permissionDialog. It
 * wires the dialog's views to the single Callback2 held in listener. Handlers read that field at
 * tap time, so one listener serves whichever dialog is up, and a new dialog of the same kind
 * replaces the reference to the previous one. The tip methods clear the listener on entry, so for
 * them setListener must come after the show call. Picker positions, the top/bottom choice and the
 * edit text live in instance fields so handlers report the latest value; dismissAll closes and
 * clears the showing dialogs in four of the slots.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import app.dialog.CustomDialog;

import com.dorlebex.hitfitpro.common.view.CustomSelectView;
import com.dorlebex.hitfitpro.common.view.DateNoYearSelectView;
import com.dorlebex.hitfitpro.common.view.DateSelectView;
import com.dorlebex.hitfitpro.dialog.view.NumberPickerView;
import com.dorlebex.mobosmart.R;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class DialogHelper {

    /**
     * Assigned only from outside this class; dismissAll closes it if it is showing and then drops
     * the reference.
     */
    public Dialog connectDialog;
    /**
     * Shared slot for the centered prompts: showCommonDialog, showCommonDialogWithHeight,
     * showEditDialog and the four tip methods all store their dialog here, so only the most recent
     * one is reachable through this field and through dismissAll.
     */
    public Dialog commonDialog;// 通用dialog
    /**
     * Shared slot for every bottom sheet (push tip, top/bottom choice, single and double pickers,
     * date pickers); each of those methods dismisses a sheet showing here before creating its own.
     */
    public BottomSheetDialog bottomDialog;// 底部dialog
    /**
     * Holds whichever of the satisfaction or survey dialogs was created last; the buttons of both
     * dismiss through this field when tapped.
     */
    public CustomDialog satisfactionDialog;// 满意度/调查dialog
    /**
     * The one receiver for every dialog's events. Each handler reads it when tapped, not when
     * built, so a listener set after a dialog is shown still gets that dialog's events, and
     * replacing it redirects events of dialogs already on screen.
     */
    public Callback2 listener;// 监听器
    /**
     * Current edit-box text for showEditDialog. It is seeded with the initial text and overwritten
     * after each edit, so confirming without typing reports the initial text.
     */
    public String inputText = "";// 输入框输入文字
    /**
     * Which row of showTopBottomSelect is chosen (true means the top row); this is the value the
     * confirm button passes to onConfirm.
     */
    public boolean topSelected;// 选中上方
    /**
     * Left-column position for the two-column pickers. It is seeded from the show call and updated
     * on each wheel change, so confirm reports the current position.
     */
    public int leftIndex;// 选中左侧
    /**
     * Right-column position for the two-column pickers, kept the same way as leftIndex.
     */
    public int rightIndex;// 选中右侧
    /**
     * Lazily created by getInstance; public, so it can also be read or replaced directly.
     */
    public static DialogHelper instance;
    /**
     * Connection-failure dialog shared by both showConnectFailDialog variants. While it is
     * non-null neither variant builds a new one, so texts passed on later calls are not applied
     * until the close icon or dismissAll clears it.
     */
    public Dialog pendingDialog;// 连接失败dialog
    /**
     * Location-permission prompt from showLocalPermissionDialog. dismissAll does not touch it;
     * only that method and its own buttons close it.
     */
    public Dialog permissionDialog;// 权限申请dialog

    /**
     * Creates the shared instance on the first call, without locking, and returns that same
     * instance afterwards, so every caller shares the listener and the dialog slots.
     */
    public static DialogHelper getInstance() {
        if (instance == null) {
            instance = new DialogHelper();
        }
        return instance;
    }

    /**
     * 监听事件; a listener overrides the events it handles, the others fall to SilentCallbacks.
     */
    public interface Callback2 {
        // 监听取消
        default void onCancel() {
            // Fired by the cancel views of the common, height and edit dialogs, by the permission
            // dialog's cancel, by showBottomSingle's cancel, and by the tv_proceed view of
            // showBottomSingleUnit.
            SilentCallbacks.onStop(this);
        }

        // 监听确定
        default void onProceed() {
            // Fired by the main button of the common and height dialogs, the permission dialog's
            // tv_remind, the push tip, the single-column pickers, every tip dialog and the
            // survey's tv_ok.
            SilentCallbacks.onReset(this);
        }

        /**
         * The flag is the view_select check state from the connection-failure dialogs, topSelected
         * from showTopBottomSelect, or a fixed true from the all-day button.
         */
        default void onConfirm(boolean needJump) {
            SilentCallbacks.setChecked(this, needJump);
        }

        /**
         * Fired by the close icon of either connection-failure dialog, carrying the view_select
         * check state, just before that dialog is dismissed and its slot cleared.
         */
        default void onSelectCancelled(boolean needJump) {
            SilentCallbacks.setEnabled(this, needJump);
        }

        /**
         * Fired by the cancel view of either connection-failure dialog, carrying the view_select
         * check state; dismissAll runs right after.
         */
        default void onSelectNegative(boolean needJump) {
            SilentCallbacks.setVisible(this, needJump);
        }

        /**
         * Fired by tv_action of the three two-column pickers with the stored leftIndex and
         * rightIndex, whether or not the wheels were moved.
         */
        default void onDoubleConfirmed(int left, int right) {
            SilentCallbacks.setRange(this, left, right);
        }

        /**
         * Receives 1 to 4 from showSatisfactionDialog, one value per option view from tv_type1 to
         * tv_type4.
         */
        default void onSatisfactionChosen(int result) {
            SilentCallbacks.setProgress(this, result);
        }

        /**
         * Fired by both date pickers on confirm, with the values their select view reports at that
         * moment; the no-year variant also passes a year read from its view.
         */
        default void onDateSelected(int year, int month, int day) {
            SilentCallbacks.setColor(this, year, month, day);
        }

        /**
         * Fired on every wheel move in the two-column pickers, with the moved column's new index
         * and the other column's last stored index.
         */
        default void onPickerChanged(int left, int right) {
            SilentCallbacks.setBounds(this, left, right);
        }

        /**
         * Fired on every wheel move in the single-column pickers with the new index into the list
         * the caller passed in.
         */
        default void onSingleChanged(int index) {
            SilentCallbacks.setIndex(this, index);
        }

        /**
         * Fired by the edit dialog's confirm with the current inputText; the dialog stays open.
         */
        default void onInputConfirmed(String text) {
            SilentCallbacks.setText(this, text);
        }

        /**
         * showConnectFailDialog2 passes 1 from tv_restart_app and 0 from tv_restart_ble.
         */
        default void onRestart(int type) {
            SilentCallbacks.setMode(this, type);
        }

        /**
         * Called from the dismiss listeners of the permission dialog and showCommonDialog. It
         * follows any button event there and also fires when that dialog is closed any other way.
         */
        default void dismiss() {
            SilentCallbacks.onStart(this);
        }
    }

    /**
     * @param cancelText        取消文字
     * @param actionText        确定文字
     * @param message           dialog消息
     * @param heightDimensionId 高度id
     */
    public void showCommonDialogWithHeight(Context context, String message, String cancelText, String actionText, int heightDimensionId) {

        // Closes a prompt already showing in commonDialog before building the new one, so this
        // method leaves only one prompt from that slot on screen.
        if (null != commonDialog && commonDialog.isShowing()) {
            commonDialog.dismiss();
        }
        // The caller's heightDimensionId sets the height; width, theme and layout match
        // showCommonDialog.
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setThemeResId(R.style.Dialog);
        builder.setHeightDimen(heightDimensionId);
        builder.setWidthDimen(R.dimen.common_dialog_width);
        builder.setCancelable(false);
        builder.setLayout(R.layout.common_dialog);
        builder.setText2(R.id.tv_tipMessageMain, message);
        builder.setText2(R.id.tv_action, actionText);
        builder.setText2(R.id.tv_cancel, cancelText);
        // Confirm notifies the listener first and then calls dismissAll. That also closes any
        // showing bottom sheet or connection-failure dialog and clears their slots.
        builder.setClickListener(R.id.tv_action, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onProceed();
                }
                dismissAll();
            }
        });
        // Cancel follows the same order: onCancel, then dismissAll.
        builder.setClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onCancel();
                }
                dismissAll();
            }
        });
        // The close icon only dismisses this prompt. It sends no listener event and leaves the
        // commonDialog reference in place.
        builder.setClickListener(R.id.iv_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != commonDialog) {
                    commonDialog.dismiss();
                }
            }
        });
        // create() builds the dialog with the handlers above. They read commonDialog and listener
        // only when tapped, so they see whatever those fields hold at that time.
        commonDialog = builder.create();
        commonDialog.show();
    }

    /**
     * 公共链接设备弹窗
     */
    public void showConnectFailDialog(Context context, String message, String message2,
                                      String cancelText, String actionText, int heightDimensionId) {

        // The dialog is built only when the slot is empty; an existing one keeps its first texts
        // and height and is just shown again if hidden. Example: a second call with a new message
        // while the first dialog is hidden brings back the old message.
        if (null == pendingDialog) {
            CustomDialog.Builder builder = new CustomDialog.Builder(context);
            builder.setThemeResId(R.style.Dialog);
            builder.setHeightDimen(heightDimensionId);
            builder.setWidthDimen(R.dimen.common_dialog_width);
            builder.setCancelable(false);
            builder.setLayout(R.layout.common_dialog_connect_fail);
            builder.setText2(R.id.tv_tipMessageMain, message);
            builder.setText2(R.id.tv_tipMessageMain2, message2);
            builder.setText2(R.id.tv_action, actionText);
            builder.setText2(R.id.tv_cancel, cancelText);
            // Confirm passes the view_select check state to onConfirm. If the layout has no
            // view_select, no event is sent, but dismissAll still closes the dialog and nulls
            // pendingDialog.
            builder.setClickListener(R.id.tv_action, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener && null != pendingDialog) {
                        CustomSelectView selectView = pendingDialog.findViewById(R.id.view_select);
                        if (null != selectView) {
                            listener.onConfirm(selectView.isChecked());
                        }
                    }
                    dismissAll();
                }
            });
            // Cancel reads the same check state and reports it through onSelectNegative before
            // dismissAll.
            builder.setClickListener(R.id.tv_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener && null != pendingDialog) {
                        CustomSelectView selectView = pendingDialog.findViewById(R.id.view_select);
                        if (null != selectView) {
                            listener.onSelectNegative(selectView.isChecked());
                        }
                    }
                    dismissAll();
                }
            });
            // The close icon reports the check state through onSelectCancelled, then dismisses and
            // nulls the slot itself, so the next call builds a fresh dialog with the new texts.
            builder.setClickListener(R.id.iv_close, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != pendingDialog) {
                        CustomSelectView selectView = pendingDialog.findViewById(R.id.view_select);
                        if (null != selectView && null != listener) {
                            listener.onSelectCancelled(selectView.isChecked());
                        }
                    }

                    if (null != pendingDialog) {
                        pendingDialog.dismiss();
                        pendingDialog = null;
                    }
                }
            });
            // Only reached when the slot was empty; handlers above read pendingDialog at tap time,
            // so they act on this instance until the slot is cleared.
            pendingDialog = builder.create();
        }
        // Shows the new or kept dialog only when it is not already on screen, so repeated calls
        // while it is visible change nothing.
        if (null != pendingDialog && !pendingDialog.isShowing()) {
            pendingDialog.show();
        }
    }


    /**
     * Uses the same pendingDialog slot and reuse rules as showConnectFailDialog with a layout that
     * adds two restart views. Whichever variant built the current dialog keeps its layout until
     * the slot is cleared, so calling one variant while the other's dialog exists shows the
     * other's layout.
     */
    public void showConnectFailDialog2(Context context, String message, String message2,
                                       String cancelText, String actionText, int heightDimensionId) {

        if (null == pendingDialog) {
            CustomDialog.Builder builder = new CustomDialog.Builder(context);
            builder.setThemeResId(R.style.Dialog);
            builder.setHeightDimen(heightDimensionId);
            builder.setWidthDimen(R.dimen.common_dialog_width);
            builder.setCancelable(false);
            builder.setLayout(R.layout.common_dialog_connect_fail2);
            builder.setText2(R.id.tv_tipMessageMain, message);
            builder.setText2(R.id.tv_tipMessageMain2, message2);
            builder.setText2(R.id.tv_action, actionText);
            builder.setText2(R.id.tv_cancel, cancelText);
            // Both restart views report onRestart and leave the dialog open. They send nothing
            // once the slot has been cleared, because of the pendingDialog check.
            builder.setClickListener(R.id.tv_restart_app, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener && null != pendingDialog) {
                        listener.onRestart(1);
                    }
                }
            });
            builder.setClickListener(R.id.tv_restart_ble, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener && null != pendingDialog) {
                        listener.onRestart(0);
                    }
                }
            });
            // Confirm, cancel and close below report and clear the slot exactly as in
            // showConnectFailDialog.
            builder.setClickListener(R.id.tv_action, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener && null != pendingDialog) {
                        CustomSelectView selectView=pendingDialog.findViewById(R.id.view_select);
                        if(null!=selectView){
                            listener.onConfirm(selectView.isChecked());
                        }

                    }
                    dismissAll();
                }
            });
            builder.setClickListener(R.id.tv_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener && null != pendingDialog) {
                        CustomSelectView selectView=pendingDialog.findViewById(R.id.view_select);
                        if(null!=selectView){
                            listener.onSelectNegative(selectView.isChecked());
                        }
                    }
                    dismissAll();
                }
            });
            // The close icon nulls the slot after dismissing, so the next call of either variant
            // builds a new dialog.
            builder.setClickListener(R.id.iv_close, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != pendingDialog) {
                        CustomSelectView selectView=pendingDialog.findViewById(R.id.view_select);
                        if(null!=selectView && null != listener){
                            listener.onSelectCancelled(selectView.isChecked());
                        }
                    }

                    if (null != pendingDialog) {
                        pendingDialog.dismiss();
                        pendingDialog = null;
                    }
                }
            });
            pendingDialog = builder.create();
        }
        // Shows only when hidden; a visible dialog is left as it is.
        if (null != pendingDialog && !pendingDialog.isShowing()) {
            pendingDialog.show();
        }
    }

    /**
     * 需权限连接dialog
     */
    public void showLocalPermissionDialog(Context context, String message, String cancelText, String remindText) {
        // Dismisses any previous permission prompt, shown or not, before building the replacement.
        // Its dismiss listener then fires and calls dismiss() on whatever listener is set at that
        // moment.
        if (null != permissionDialog) {
            permissionDialog.dismiss();
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setThemeResId(R.style.Dialog);
        // Fixed common_dialog_height4 height; this prompt does not take a height from the caller.
        builder.setHeightDimen(R.dimen.common_dialog_height4);
        builder.setWidthDimen(R.dimen.common_dialog_width);
        builder.setCancelable(false);
        builder.setLayout(R.layout.common_local_permission_dialog);
        builder.setText2(R.id.tv_tipMessageMain, message);
        builder.setText2(R.id.tv_remind, remindText);
        // The cancel view gets a drawable whose color is theme_color read through
        // SkinCompatResources when the prompt is built.
        builder.setBackgroundUnused(R.id.tv_cancel, DrawableUtils.createDrawable(0,
                DensityUtils.dp2px(context, 22.0F), 0, 0, SkinCompatResources.getColor(context, R.color.theme_color)));
        builder.setText2(R.id.tv_cancel, cancelText);
        // tv_remind reports onProceed and tv_cancel reports onCancel. Each then dismisses only
        // this prompt, ignoring any exception from dismiss, and the dismiss listener below adds
        // listener.dismiss().
        builder.setClickListener(R.id.tv_remind, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onProceed();
                }
                try {
                    if (null != permissionDialog) {
                        permissionDialog.dismiss();
                    }
                } catch (Exception e) {
                }
            }
        });
        builder.setClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onCancel();
                }
                try {
                    if (null != permissionDialog) {
                        permissionDialog.dismiss();
                    }
                } catch (Exception e) {
                }
            }
        });
        // The slot keeps the reference after dismissal; only the next call to this method replaces
        // it.
        permissionDialog = builder.create();
        // Fires on every dismissal, whether from a button or from the replacement step of a later
        // call. So after a button tap the listener receives onProceed or onCancel, then dismiss.
        permissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (null != listener) {
                    listener.dismiss();
                }
            }
        });
        if (null != permissionDialog && !permissionDialog.isShowing()) {
            permissionDialog.show();
        }
    }


    /**
     * 公共 dialog
     */
    public void showCommonDialog(Context context, String message, String cancelText, String actionText) {
        // Unlike showCommonDialogWithHeight, this does not dismiss a prompt already in
        // commonDialog. It builds a new one at the fixed common_dialog_height and overwrites the
        // slot.
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setThemeResId(R.style.Dialog);
        builder.setHeightDimen(R.dimen.common_dialog_height);
        builder.setWidthDimen(R.dimen.common_dialog_width);
        builder.setCancelable(false);
        builder.setLayout(R.layout.common_dialog);
        builder.setText2(R.id.tv_tipMessageMain, message);
        builder.setText2(R.id.tv_action, actionText);
        // Both button backgrounds are drawables built from skin colors read at build time: cancel
        // uses theme_text_color5 and common_text_color_white, action uses theme_color.
        builder.setBackgroundUnused(R.id.tv_cancel, DrawableUtils.createDrawable(DensityUtils.dp2px(context, 1.0F), DensityUtils.dp2px(context, 22.0F), 0,
                SkinCompatResources.getColor(context, R.color.theme_text_color5),
                SkinCompatResources.getColor(context, R.color.common_text_color_white)));
        builder.setBackgroundUnused(R.id.tv_action, DrawableUtils.createDrawable(0, DensityUtils.dp2px(context, 22.0F), 0,
                0,
                SkinCompatResources.getColor(context, R.color.theme_color)));
        builder.setText2(R.id.tv_cancel, cancelText);
        // Both buttons notify and then call dismissAll. Closing commonDialog triggers the dismiss
        // listener below, so the listener receives onProceed or onCancel followed by dismiss.
        builder.setClickListener(R.id.tv_action, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onProceed();
                }
                dismissAll();
            }
        });
        builder.setClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onCancel();
                }
                dismissAll();
            }
        });
        // The close icon dismisses without a button event, so the listener receives only dismiss.
        builder.setClickListener(R.id.iv_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != commonDialog) {
                    commonDialog.dismiss();
                }
            }
        });
        commonDialog = builder.create();
        commonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (null != listener) {
                    listener.dismiss();
                }
            }
        });
        // A freshly created dialog is not showing, so this check passes and the prompt is shown.
        if (null != commonDialog && !commonDialog.isShowing()) {
            commonDialog.show();
        }
    }

    /**
     * 编辑文字弹窗
     */
    public void showEditDialog(Context context, String mainText, String subText) {
        // Seeds inputText so that confirming without any edit reports mainText unchanged.
        inputText = mainText;
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setThemeResId(R.style.Dialog);
        builder.setHeightDimen(R.dimen.common_dialog_height);
        builder.setWidthDimen(R.dimen.common_dialog_width);
        builder.setCancelable(false);
        builder.setLayout(R.layout.common_dialog_edit_title);
        builder.setEditText(R.id.et_tipMessageMain, mainText);
        builder.setText2(R.id.tv_sub_title, subText);
        // Button labels come from the dialog_action and dialog_cancel strings, not from the
        // caller.
        builder.setText2(R.id.tv_action, context.getResources().getString(R.string.dialog_action));
        builder.setEditBackground(R.id.et_tipMessageMain, DrawableUtils.createDrawable(DensityUtils.dp2px(context, 1.0F), DensityUtils.dp2px(context, 6.0F), 0,
                SkinCompatResources.getColor(context, R.color.theme_text_color5), context.getResources().getColor(R.color.theme_bg_color)));
        builder.setText2(R.id.tv_cancel, context.getResources().getString(R.string.dialog_cancel));
        // Confirm only hands inputText to onInputConfirmed and leaves the dialog open, so the
        // listener decides when to close it, for example after checking the text.
        builder.setClickListener(R.id.tv_action, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onInputConfirmed(inputText);
                }
            }
        });
        // Cancel reports onCancel and closes everything through dismissAll.
        builder.setClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onCancel();
                }
                dismissAll();
            }
        });
        // Only afterTextChanged does work. It copies the whole box after each edit, so inputText
        // matches what is shown when confirm is tapped.
        builder.addTextWatcher(R.id.et_tipMessageMain, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                inputText = s.toString();
            }
        });
        // Stored in the shared commonDialog slot, so dismissAll closes it; no dismiss listener is
        // attached, so no dismiss event is sent.
        commonDialog = builder.create();
        commonDialog.show();
    }


    /**
     * 公共允许推送提示弹窗
     */
    public void showPushTip(Context context) {
        // Replaces a showing sheet. This one ignores back presses and outside touches, so it stays
        // until something dismisses bottomDialog, for example the listener calling dismissAll from
        // onProceed.
        if (null != bottomDialog && bottomDialog.isShowing()) {
            bottomDialog.dismiss();
        }
        bottomDialog = new BottomSheetDialog(context);
        bottomDialog.setContentView(R.layout.dialog_message_push_tip);
        bottomDialog.setCancelable(false);
        bottomDialog.setCanceledOnTouchOutside(false);
        // The layout has to contain tv_action; its tap goes to onPushTipConfirm, which only
        // notifies the listener.
        TextView action = bottomDialog.findViewById(R.id.tv_action);
        action.setOnClickListener(v -> {
            onPushTipConfirm(v);
        });
        bottomDialog.show();
    }

    /**
     * 公共底部dialog
     *
     * @param topText  上方文字
     * @param bottomText 下方文字
     * @param isTopOrBottom 是否要选中 上方 是true
     * @param needSelect         是否要选中
     */
    public void showTopBottomSelect(Context context, String topText, String bottomText, boolean isTopOrBottom, boolean needSelect) {
        // Replaces any showing sheet; this one is cancelable by back press and outside touch.
        if (null != bottomDialog && bottomDialog.isShowing()) {
            bottomDialog.dismiss();
        }
        // Starts from the caller's choice. When needSelect is false, neither row is highlighted,
        // yet confirm still reports this starting value unless a row is tapped.
        topSelected = isTopOrBottom;
        bottomDialog = new BottomSheetDialog(context);
        bottomDialog.setContentView(R.layout.dialog_bottom_select);
        bottomDialog.setCancelable(true);
        bottomDialog.setCanceledOnTouchOutside(true);
        TextView action = bottomDialog.findViewById(R.id.tv_action);
        TextView top = bottomDialog.findViewById(R.id.tv_top);
        TextView bottom = bottomDialog.findViewById(R.id.tv_bottom);
        TextView cancel = bottomDialog.findViewById(R.id.tv_cancel);
        top.setText(topText);
        bottom.setText(bottomText);
        // With needSelect, the chosen row gets selected state and color_black text and the other
        // row gets theme_text_color2. Without it, only the action label is replaced by dialog_OK.
        if (needSelect) {
            if (topSelected) {
                top.setSelected(true);
                bottom.setSelected(false);
            } else {
                top.setSelected(false);
                bottom.setSelected(true);
            }
            top.setTextColor(topSelected ? SkinCompatResources.getColor(context, R.color.color_black) : SkinCompatResources.getColor(context, R.color.theme_text_color2));
            bottom.setTextColor(!topSelected ? SkinCompatResources.getColor(context, R.color.color_black) : SkinCompatResources.getColor(context, R.color.theme_text_color2));
        } else {
            action.setText(context.getResources().getString(R.string.dialog_OK));
        }
        // Cancel dismisses the sheet directly, without any listener event and without clearing
        // bottomDialog.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != bottomDialog) {
                    bottomDialog.dismiss();
                }
            }
        });
        // Confirm reports topSelected through onConfirm and leaves the sheet open; the listener
        // closes it.
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null != listener) {
                    listener.onConfirm(topSelected);
                }

            }
        });
        // Tapping a row records the choice in topSelected and swaps the two text colors; nothing
        // is reported until confirm.
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topSelected = true;
                if (null != top) {
                    top.setTextColor(topSelected ? SkinCompatResources.getColor(context, R.color.color_black) : SkinCompatResources.getColor(context, R.color.theme_text_color2));
                    bottom.setTextColor(!topSelected ? SkinCompatResources.getColor(context, R.color.color_black) : SkinCompatResources.getColor(context, R.color.theme_text_color2));
                }

            }
        });
        // Bottom row tap: mirrors the top handler with topSelected set to false.
        bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topSelected = false;
                if (null != top) {
                    top.setTextColor(topSelected ? SkinCompatResources.getColor(context, R.color.color_black) : SkinCompatResources.getColor(context, R.color.theme_text_color2));
                    bottom.setTextColor(!topSelected ? SkinCompatResources.getColor(context, R.color.color_black) : SkinCompatResources.getColor(context, R.color.theme_text_color2));

                }
            }
        });

        bottomDialog.show();
    }

    /**
     * 公共底部弹窗 单列 通用
     *
     * @param selectedPosition   默认选中
     * @param innerSelectedValue 底部选择器 内容
     */
    public void showBottomSingle(Context context, List<String> innerSelectedValue, int selectedPosition) {
        // Replaces any showing sheet with a cancelable one-column picker.
        if (null != bottomDialog && bottomDialog.isShowing()) {
            bottomDialog.dismiss();
        }
        bottomDialog = new BottomSheetDialog(context);
        bottomDialog.setContentView(R.layout.dialog_bottom_single);
        bottomDialog.setCancelable(true);
        bottomDialog.setCanceledOnTouchOutside(true);
        NumberPickerView picker = bottomDialog.findViewById(R.id.picker_view);
        TextView action = bottomDialog.findViewById(R.id.tv_action);
        TextView cancel = bottomDialog.findViewById(R.id.tv_cancel);
        // Confirm and cancel only notify the listener (onProceed, onCancel); neither closes the
        // sheet, though back press and outside touch do.
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onProceed();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onCancel();
                }
            }
        });
        // 设置内容
        int length = innerSelectedValue.size();
        // The wheel runs over indices 0 to size-1 with the list entries as labels, so
        // onSingleChanged reports a list index. Example: ["A","B","C"] gives the range 0..2, and
        // stopping on "C" reports 2. An empty list would set the maximum to -1, so callers pass at
        // least one entry.
        String[] data = innerSelectedValue.toArray(new String[length]);
        picker.setDisplayedValues(data);
        picker.setMinValue(0);
        picker.setMaxValue(data.length - 1);
        picker.setOnValueChangedListener(new NumberPickerView.OnValueChangedListener() {
            @Override
            public void onValueChanged(NumberPickerView picker, int oldVal, int newVal) {
                if (null != listener) {
                    listener.onSingleChanged(newVal);
                }
            }
        });
        // The starting position is applied after labels, range and change listener are set, and
        // should lie within 0..size-1.
        picker.setValue(selectedPosition);
        bottomDialog.show();
    }

    /**
     * 公共底部弹窗 单列 第二种
     */
    public void showBottomSingleAlt(Context context, List<String> innerSelectedValue, int selectedPosition) {
        // Same picker setup as showBottomSingle on layout dialog_bottom_single2. Here cancel
        // closes the sheet itself with no listener event, while confirm still only reports
        // onProceed.
        if (null != bottomDialog && bottomDialog.isShowing()) {
            bottomDialog.dismiss();
        }
        bottomDialog = new BottomSheetDialog(context);
        bottomDialog.setContentView(R.layout.dialog_bottom_single2);
        bottomDialog.setCancelable(true);
        bottomDialog.setCanceledOnTouchOutside(true);
        NumberPickerView picker = bottomDialog.findViewById(R.id.picker_view);
        TextView action = bottomDialog.findViewById(R.id.tv_action);
        TextView cancel = bottomDialog.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != bottomDialog) {
                    bottomDialog.dismiss();
                }
            }
        });
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onProceed();
                }
            }
        });
        // 设置内容
        int length = innerSelectedValue.size();
        // Labels and index range are built the same way as in showBottomSingle.
        String[] data = innerSelectedValue.toArray(new String[length]);
        picker.setDisplayedValues(data);
        picker.setMinValue(0);
        picker.setMaxValue(data.length - 1);
        picker.setOnValueChangedListener(new NumberPickerView.OnValueChangedListener() {
            @Override
            public void onValueChanged(NumberPickerView picker, int oldVal, int newVal) {
                if (null != listener) {
                    listener.onSingleChanged(newVal);
                }
            }
        });
        picker.setValue(selectedPosition);
        bottomDialog.show();
    }

    /**
     * 公共底部弹窗 单列 带 单位
     *
     * @param selectedPosition   默认选中
     * @param innerSelectedValue 底部选择器 内容
     * @param unit               单位
     */
    public void showBottomSingleUnit(Context context, List<String> innerSelectedValue, int selectedPosition, String unit) {
        // One-column picker with the caller's unit text next to the wheel; replaces any showing
        // sheet.
        if (null != bottomDialog && bottomDialog.isShowing()) {
            bottomDialog.dismiss();
        }
        bottomDialog = new BottomSheetDialog(context);
        bottomDialog.setContentView(R.layout.dialog_bottom_single_unit);
        bottomDialog.setCancelable(true);
        bottomDialog.setCanceledOnTouchOutside(true);
        NumberPickerView picker = bottomDialog.findViewById(R.id.picker_view);
        TextView tvUnit = bottomDialog.findViewById(R.id.tv_unit);
        TextView proceed = bottomDialog.findViewById(R.id.tv_proceed);
        TextView confirm = bottomDialog.findViewById(R.id.tv_action);
        tvUnit.setText(unit);
        // The tv_proceed view reports onCancel and tv_action reports onProceed; neither closes the
        // sheet.
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onCancel();
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onProceed();
                }
            }
        });
        // 设置内容
        int length = innerSelectedValue.size();
        // Same label and range setup as showBottomSingle, so reported values are list indices.
        String[] data = innerSelectedValue.toArray(new String[length]);
        picker.setDisplayedValues(data);
        picker.setMinValue(0);
        picker.setMaxValue(data.length - 1);
        picker.setOnValueChangedListener(new NumberPickerView.OnValueChangedListener() {
            @Override
            public void onValueChanged(NumberPickerView picker, int oldVal, int newVal) {
                if (null != listener) {
                    listener.onSingleChanged(newVal);
                }
            }
        });
        picker.setValue(selectedPosition);
        bottomDialog.show();
    }


    /**
     * 公共tip
     */
    public void showTipDialog(Context context, String message) {
        // Clears the shared listener on entry. A caller that wants the button event must call
        // setListener after this method returns; otherwise the tip just closes.
        setListener(null);
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setThemeResId(R.style.Dialog);
        builder.setHeightDimen(R.dimen.common_dialog_height);
        builder.setWidthDimen(R.dimen.common_dialog_width);
        builder.setCancelable(false);
        builder.setLayout(R.layout.common_dialog_tip);
        builder.setText2(R.id.tv_tipMessageMain, message);
        // The button label is the dialog_action string rather than caller text.
        builder.setText2(R.id.tv_cancel, context.getResources().getString(R.string.dialog_action));
        // The button dismisses first and then reports onProceed.
        builder.setClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != commonDialog) {
                    commonDialog.dismiss();
                }
                if (null != listener) {
                    listener.onProceed();
                }
            }
        });
        // The close icon dismisses with no event.
        builder.setClickListener(R.id.iv_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != commonDialog) {
                    commonDialog.dismiss();
                }
            }
        });
        // Any exception from show() is printed and not thrown to the caller.
        commonDialog = builder.create();
        try {
            commonDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 公共tip
     */
    public void showTipDialogWithCancel(Context context, String message, String txt) {
        // Same as showTipDialog but with caller-supplied button text. The button reports onProceed
        // before dismissing, and show() is not wrapped in a try here.
        setListener(null);
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setThemeResId(R.style.Dialog);
        builder.setHeightDimen(R.dimen.common_dialog_height);
        builder.setWidthDimen(R.dimen.common_dialog_width);
        builder.setCancelable(false);
        builder.setLayout(R.layout.common_dialog_tip);
        builder.setText2(R.id.tv_tipMessageMain, message);
        builder.setText2(R.id.tv_cancel, txt);
        builder.setClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onProceed();
                }
                if (null != commonDialog) {
                    commonDialog.dismiss();
                }
            }
        });
        builder.setClickListener(R.id.iv_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });
        commonDialog = builder.create();
        commonDialog.show();
    }

    /**
     * 公共tip2
     */
    public void showTipDialogAlt(Context context, String message, String txt) {
        // Same order as showTipDialog (dismiss, then onProceed) with caller-supplied button text,
        // and show() failures are printed rather than thrown.
        setListener(null);
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setThemeResId(R.style.Dialog);
        builder.setHeightDimen(R.dimen.common_dialog_height);
        builder.setWidthDimen(R.dimen.common_dialog_width);
        builder.setCancelable(false);
        builder.setLayout(R.layout.common_dialog_tip);
        builder.setText2(R.id.tv_tipMessageMain, message);
        builder.setText2(R.id.tv_cancel, txt);
        builder.setClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != commonDialog) {
                    commonDialog.dismiss();
                }
                if (null != listener) {
                    listener.onProceed();
                }
            }
        });
        builder.setClickListener(R.id.iv_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != commonDialog) {
                    commonDialog.dismiss();
                }
            }
        });
        commonDialog = builder.create();
        try {
            commonDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 公共tip3
     */
    public void showSpannableTipDialog(Context context, int dimensionId, SpannableString message, String btnText) {
        // Takes styled text through setTextSpan and a caller-chosen height dimension. The listener
        // is cleared on entry as in the other tips, and onProceed fires before dismissal.
        setListener(null);
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setThemeResId(R.style.Dialog);
        builder.setHeightDimen(dimensionId);
        builder.setWidthDimen(R.dimen.common_dialog_width);
        builder.setCancelable(false);
        builder.setLayout(R.layout.common_dialog_tip);
        builder.setTextSpan(R.id.tv_tipMessageMain, message);
        builder.setText2(R.id.tv_cancel, btnText);
        builder.setClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onProceed();
                }
                if (null != commonDialog) {
                    commonDialog.dismiss();
                }
            }
        });
        builder.setClickListener(R.id.iv_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });
        commonDialog = builder.create();
        commonDialog.show();
    }

    /**
     * 满意度界面
     */
    public CustomDialog showSatisfactionDialog(Context context) {
        // No setListener(null) here, so the listener in place when an option is tapped receives
        // the score.
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setThemeResId(R.style.Dialog);
        builder.setHeightDimen(R.dimen.common_dialog_height4);
        builder.setWidthDimen(R.dimen.common_dialog_width);
        builder.setCancelable(false);
        builder.setLayout(R.layout.common_dialog_satisfaction);
        // Each option view reports its fixed score and then dismisses the dialog held in
        // satisfactionDialog: tv_type1 sends 1, tv_type2 sends 2, tv_type3 sends 3, tv_type4 sends
        // 4.
        builder.setClickListener(R.id.tv_type1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onSatisfactionChosen(1);
                }
                if (null != satisfactionDialog) {
                    satisfactionDialog.dismiss();
                }
            }
        });
        builder.setClickListener(R.id.tv_type2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onSatisfactionChosen(2);
                }
                if (null != satisfactionDialog) {
                    satisfactionDialog.dismiss();
                }
            }
        });
        builder.setClickListener(R.id.tv_type3, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onSatisfactionChosen(3);
                }
                if (null != satisfactionDialog) {
                    satisfactionDialog.dismiss();
                }
            }
        });
        builder.setClickListener(R.id.tv_type4, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onSatisfactionChosen(4);
                }
                if (null != satisfactionDialog) {
                    satisfactionDialog.dismiss();
                }
            }
        });
        // Stored in the slot it shares with showSurveyDialog and also returned, so the caller can
        // keep its own handle; any exception from show() is printed.
        satisfactionDialog = builder.create();
        try {
            satisfactionDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return satisfactionDialog;
    }

    /**
     * 满意度调查 调用弹窗
     */
    public CustomDialog showSurveyDialog(Context context, String message) {
        // tv_ok reports onProceed and then dismisses; tv_later dismisses with no event. Both act
        // on whatever satisfactionDialog holds when tapped.
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setThemeResId(R.style.Dialog);
        builder.setHeightDimen(R.dimen.common_dialog_height4);
        builder.setWidthDimen(R.dimen.common_dialog_width);
        builder.setCancelable(false);
        builder.setLayout(R.layout.common_dialog_survey);
        builder.setText2(R.id.tv_tipMessageMain, message);
        // The ok view's background uses theme_color read at build time and its label is the
        // notice_survey_title string.
        builder.setBackgroundUnused(R.id.tv_ok, DrawableUtils.createDrawable(0,
                DensityUtils.dp2px(context, 22.0F), 0, 0, SkinCompatResources.getColor(context, R.color.theme_color)));
        builder.setText2(R.id.tv_ok, context.getResources().getString(R.string.notice_survey_title));
        builder.setClickListener(R.id.tv_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onProceed();
                }
                if (null != satisfactionDialog) {
                    satisfactionDialog.dismiss();
                }
            }
        });
        builder.setClickListener(R.id.tv_later, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != satisfactionDialog) {
                    satisfactionDialog.dismiss();
                }
            }
        });
        satisfactionDialog = builder.create();
        try {
            satisfactionDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return satisfactionDialog;
    }

    /**
     * 日期选择弹窗
     *
     * @param hideAction 是否隐藏确认按钮
     */
    public void showDateDialog(Context context, int selectedYear, int selectedMonth, int selectedDay,
                               int beginYear, int endYear, boolean hideAction) {
        // Replaces any showing sheet. The year bounds are handed to the date view before the
        // starting date.
        if (null != bottomDialog && bottomDialog.isShowing()) {
            bottomDialog.dismiss();
        }
        bottomDialog = new BottomSheetDialog(context);
        bottomDialog.setContentView(R.layout.dialog_bottom_date);
        bottomDialog.setCancelable(false);
        bottomDialog.setCanceledOnTouchOutside(true);
        DateSelectView select = bottomDialog.findViewById(R.id.date_select_view);
        TextView action = bottomDialog.findViewById(R.id.tv_action);
        select.setDisplayMode(beginYear, endYear);
        select.setInitPositions(selectedYear,
                selectedMonth, selectedDay);
        // Confirm goes through onDateConfirm, which reads the view's date at tap time and then
        // closes everything.
        action.setOnClickListener(v -> {
            onDateConfirm(select, v);
        });
        TextView cancel = bottomDialog.findViewById(R.id.tv_cancel);
        // With hideAction the confirm view is gone, leaving cancel, which closes the sheet through
        // dismissAll without any date event.
        if (hideAction) {
            action.setVisibility(View.GONE);
        } else {
            action.setVisibility(View.VISIBLE);
        }
        cancel.setOnClickListener(v -> {
            onDateCancel(v);
        });
        bottomDialog.show();
    }

    /**
     * 日期选择弹窗 无年
     */
    public void showDateNoYearDialog(Context context, int selectedYear, int selectedMonth, int selectedDay,
                                     int beginYear, int endYear) {
        // Same flow as showDateDialog using DateNoYearSelectView and layout dialog_bottom_date2.
        // Its confirm view is never hidden, and onDateSelected still carries a year read from the
        // view.
        if (null != bottomDialog && bottomDialog.isShowing()) {
            bottomDialog.dismiss();
        }
        bottomDialog = new BottomSheetDialog(context);
        bottomDialog.setContentView(R.layout.dialog_bottom_date2);
        bottomDialog.setCancelable(false);
        bottomDialog.setCanceledOnTouchOutside(true);
        DateNoYearSelectView select = bottomDialog.findViewById(R.id.date_select_view);
        TextView action = bottomDialog.findViewById(R.id.tv_action);
        select.setYearRange(beginYear, endYear);
        select.setInitialSelection(selectedYear, selectedMonth, selectedDay);
        action.setOnClickListener(v -> {
            onDateNoYearConfirm(select, v);
        });
        TextView cancel = bottomDialog.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(v -> {
            onDateNoYearCancel(v);
        });
        bottomDialog.show();
    }

    /**
     * 多列选择器:目前只支持 2列
     */
    public void showDoublePickerDialog(Context context, List<String> left, List<String> right, int leftIndex, int rightIndex) {
        if (null != bottomDialog && bottomDialog.isShowing()) {
            bottomDialog.dismiss();
        }
        // Copies the starting positions into the fields that the wheel and confirm handlers read.
        // The parameters share those names, so the handlers use DialogHelper.this to reach the
        // live fields rather than the starting values.
        this.leftIndex = leftIndex;
        this.rightIndex = rightIndex;
        bottomDialog = new BottomSheetDialog(context);
        bottomDialog.setContentView(R.layout.dialog_bottom_double2);
        bottomDialog.setCancelable(true);
        bottomDialog.setCanceledOnTouchOutside(true);
        NumberPickerView leftPicker = bottomDialog.findViewById(R.id.picker_view_left);
        NumberPickerView rightPicker = bottomDialog.findViewById(R.id.picker_view_right);
        TextView proceed = bottomDialog.findViewById(R.id.tv_proceed);
        TextView action = bottomDialog.findViewById(R.id.tv_action);
        // tv_proceed closes every dialog via dismissAll with no event; tv_action reports both
        // stored positions and leaves the sheet open.
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAll();
            }
        });
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onDoubleConfirmed(DialogHelper.this.leftIndex, DialogHelper.this.rightIndex);
                }
            }
        });
        // 设置内容
        int length = left.size();
        String[] data = left.toArray(new String[length]);
        leftPicker.setDisplayedValues(data);
        leftPicker.setMinValue(0);
        leftPicker.setMaxValue(data.length - 1);
        // Each wheel move saves its column's index and reports the pair, using the other column's
        // last stored index. Example: starting at (2,5), moving the left wheel to 3 reports
        // onPickerChanged(3,5), and a later confirm reports onDoubleConfirmed(3,5).
        leftPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangedListener() {
            @Override
            public void onValueChanged(NumberPickerView picker, int oldVal, int newVal) {
                DialogHelper.this.leftIndex = newVal;
                if (null != listener) {
                    listener.onPickerChanged(newVal, DialogHelper.this.rightIndex);
                }
            }
        });
        // The starting value is also already in the field, so confirm reports it even if this
        // wheel is never moved.
        leftPicker.setValue(leftIndex);
        int length1 = right.size();
        // The right column is built the same way: indices 0 to size-1 labeled by the list, so both
        // reported values are list indices.
        String[] data1 = right.toArray(new String[length1]);
        rightPicker.setDisplayedValues(data1);
        rightPicker.setMinValue(0);
        rightPicker.setMaxValue(data1.length - 1);
        rightPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangedListener() {
            @Override
            public void onValueChanged(NumberPickerView picker, int oldVal, int newVal) {
                DialogHelper.this.rightIndex = newVal;
                if (null != listener) {
                    listener.onPickerChanged(DialogHelper.this.leftIndex, newVal);
                }
            }
        });
        rightPicker.setValue(rightIndex);
        bottomDialog.show();
    }

    /**
     * 多列选择器:目前只支持 2列
     * 支持  全天选项
     */
    public void showDoublePickerAllDayDialog(Context context, List<String> left, List<String> right, int leftIndex, int rightIndex) {
        // Same two-column flow as showDoublePickerDialog on layout dialog_bottom_double3, plus a
        // tv_all_day view with a theme_color background.
        if (null != bottomDialog && bottomDialog.isShowing()) {
            bottomDialog.dismiss();
        }
        this.leftIndex = leftIndex;
        this.rightIndex = rightIndex;
        bottomDialog = new BottomSheetDialog(context);
        bottomDialog.setContentView(R.layout.dialog_bottom_double3);
        bottomDialog.setCancelable(true);
        bottomDialog.setCanceledOnTouchOutside(true);
        NumberPickerView leftPicker = bottomDialog.findViewById(R.id.picker_view_left);
        NumberPickerView rightPicker = bottomDialog.findViewById(R.id.picker_view_right);
        TextView noDate = bottomDialog.findViewById(R.id.tv_all_day);
        TextView proceed = bottomDialog.findViewById(R.id.tv_proceed);
        TextView action = bottomDialog.findViewById(R.id.tv_action);
        noDate.setBackground(DrawableUtils.createDrawable(0, DensityUtils.dp2px(context, 16.0F), 0, 0,
                SkinCompatResources.getColor(context, R.color.theme_color)));
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAll();
            }
        });
        // The all-day view reports onConfirm(true) without the wheel positions and leaves the
        // sheet open.
        noDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onConfirm(true);
                }
            }
        });
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onDoubleConfirmed(DialogHelper.this.leftIndex, DialogHelper.this.rightIndex);
                }
            }
        });
        // 设置内容
        int length = left.size();
        String[] data = left.toArray(new String[length]);
        leftPicker.setDisplayedValues(data);
        leftPicker.setMinValue(0);
        leftPicker.setMaxValue(data.length - 1);
        leftPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangedListener() {
            @Override
            public void onValueChanged(NumberPickerView picker, int oldVal, int newVal) {
                DialogHelper.this.leftIndex = newVal;
                if (null != listener) {
                    listener.onPickerChanged(newVal, DialogHelper.this.rightIndex);
                }
            }
        });
        // Same wheel wiring as showDoublePickerDialog; positions reach the listener through
        // onPickerChanged and onDoubleConfirmed.
        leftPicker.setValue(leftIndex);
        int length1 = right.size();
        String[] data1 = right.toArray(new String[length1]);
        rightPicker.setDisplayedValues(data1);
        rightPicker.setMinValue(0);
        rightPicker.setMaxValue(data1.length - 1);
        rightPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangedListener() {
            @Override
            public void onValueChanged(NumberPickerView picker, int oldVal, int newVal) {
                DialogHelper.this.rightIndex = newVal;
                if (null != listener) {
                    listener.onPickerChanged(DialogHelper.this.leftIndex, newVal);
                }
            }
        });
        rightPicker.setValue(rightIndex);
        bottomDialog.show();
    }

    /**
     * 多列选择器:目前只支持 2列
     * 带 单位1 单位2
     */
    public void showDoublePickerUnitDialog(Context context, List<String> left, List<String> right, int leftIndex, int rightIndex,
                                           String unit1, String unit2) {
        // Same two-column flow as showDoublePickerDialog, with unit1 and unit2 shown next to the
        // left and right wheels.
        if (null != bottomDialog && bottomDialog.isShowing()) {
            bottomDialog.dismiss();
        }
        this.leftIndex = leftIndex;
        this.rightIndex = rightIndex;
        bottomDialog = new BottomSheetDialog(context);
        bottomDialog.setContentView(R.layout.dialog_bottom_double_unit);
        bottomDialog.setCancelable(true);
        bottomDialog.setCanceledOnTouchOutside(true);
        NumberPickerView leftPicker = bottomDialog.findViewById(R.id.picker_view_left);
        NumberPickerView rightPicker = bottomDialog.findViewById(R.id.picker_view_right);
        TextView proceed = bottomDialog.findViewById(R.id.tv_proceed);
        TextView action = bottomDialog.findViewById(R.id.tv_action);
        TextView unitLeft = bottomDialog.findViewById(R.id.tv_unit_l);
        TextView unitRight = bottomDialog.findViewById(R.id.tv_unit_r);
        unitLeft.setText(unit1);
        unitRight.setText(unit2);
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAll();
            }
        });
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onDoubleConfirmed(DialogHelper.this.leftIndex, DialogHelper.this.rightIndex);
                }
            }
        });
        // 设置内容
        int length = left.size();
        String[] data = left.toArray(new String[length]);
        leftPicker.setDisplayedValues(data);
        leftPicker.setMinValue(0);
        leftPicker.setMaxValue(data.length - 1);
        leftPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangedListener() {
            @Override
            public void onValueChanged(NumberPickerView picker, int oldVal, int newVal) {
                DialogHelper.this.leftIndex = newVal;
                if (null != listener) {
                    listener.onPickerChanged(newVal, DialogHelper.this.rightIndex);
                }
            }
        });
        // Starting positions are applied after the listeners, as in the other two-column pickers.
        leftPicker.setValue(leftIndex);
        int length1 = right.size();
        String[] data1 = right.toArray(new String[length1]);
        rightPicker.setDisplayedValues(data1);
        rightPicker.setMinValue(0);
        rightPicker.setMaxValue(data1.length - 1);
        rightPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangedListener() {
            @Override
            public void onValueChanged(NumberPickerView picker, int oldVal, int newVal) {
                DialogHelper.this.rightIndex = newVal;
                if (null != listener) {
                    listener.onPickerChanged(DialogHelper.this.leftIndex, newVal);
                }
            }
        });
        rightPicker.setValue(rightIndex);
        bottomDialog.show();
    }

    /**
     * Reads the view's current date when tapped and reports it before closing, so the listener
     * sees the values while the sheet is still up.
     */
    private void onDateConfirm(DateSelectView select, View v) {
        if (null != listener) {
            listener.onDateSelected(select.getCurYear(), select.getCurMonth(), select.getCurDay());
        }
        dismissAll();
    }

    /**
     * Date cancel path: closes every showing dialog with no listener event.
     */
    private void onDateCancel(View v) {
        dismissAll();
    }

    /**
     * Same as onDateConfirm, using the no-year view's getters.
     */
    private void onDateNoYearConfirm(DateNoYearSelectView select, View v) {
        if (null != listener) {
            listener.onDateSelected(select.getCurYear(), select.getCurMonth(), select.getCurDay());
        }
        dismissAll();
    }

    /**
     * No-year cancel path: closes everything with no event.
     */
    private void onDateNoYearCancel(View v) {
        dismissAll();
    }

    /**
     * Only notifies the listener. The non-cancelable push tip stays up until something dismisses
     * bottomDialog.
     */
    private void onPushTipConfirm(View v) {
        if (null != listener) {
            listener.onProceed();
        }
    }


    /**
     * 销毁所有弹窗
     */
    public void dismissAll() {
        // Each slot is closed and nulled only when its dialog is showing; a hidden one keeps its
        // reference. For pendingDialog this matters because a non-null slot stops the
        // connection-failure methods from rebuilding. Exceptions from dismiss are ignored so the
        // remaining slots are still handled. permissionDialog and satisfactionDialog are left
        // alone.
        if (null != connectDialog && connectDialog.isShowing()) {
            try {
                connectDialog.dismiss();
            } catch (Exception e) {
            }
            connectDialog = null;
        }
        if (null != commonDialog && commonDialog.isShowing()) {
            try {
                commonDialog.dismiss();
            } catch (Exception e) {
            }
            commonDialog = null;
        }
        if (null != bottomDialog && bottomDialog.isShowing()) {
            try {
                bottomDialog.dismiss();
            } catch (Exception e) {
            }
            bottomDialog = null;
        }
        if (null != pendingDialog && pendingDialog.isShowing()) {
            try {
                pendingDialog.dismiss();
            } catch (Exception e) {
            }
            pendingDialog = null;
        }
    }


    /**
     * Replaces the single shared listener; null stops all events. The tip methods call this with
     * null on entry, so for them it must be called afterwards.
     */
    public void setListener(Callback2 listener2) {
        listener = listener2;
    }

}
