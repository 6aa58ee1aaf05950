/*
 * Shows a modal dialog that pushes one watch-face record to the device and tracks the push through
 * a three-step progress display. onCreate picks a layout for the screen shape, binds the views,
 * loads the preview image with Glide, and then clicks the progress button itself, so a push
 * request built from the DataRecord is posted on the EventBus as soon as the dialog is created.
 * Outside code then drives the display with updateStatus and setProgress, and updateStatus redraws
 * the steps through applyStatusUi only when the status code changes. The hide button closes the
 * dialog and, while the DFU manager reports busy state 1, leaves a floating button whose touch-up
 * asks the manager to show the dialog again.
 */
package app.dial.push;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dorlebex.hitfitpro.dial.view.NewCProgressView;
import com.dorlebex.hitfitpro.dial.view.ProgressButton;
import com.dorlebex.hitfitpro.dial.view.ProgressView;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.mobosmart.R;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;

import org.greenrobot.eventbus.EventBus;

import app.dial.dfu.DialDfuManager;
import app.dial.shop.DialShopManager;
import app.log.upload.LogHelper;
import app.sync.packet.DataRecord;
import app.sync.packet.PacketInfo;
import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.ImageLoader;
import app.util.TimeUtils;
import app.util2.DisplayUtils;

import skin.support.content.res.SkinCompatResources;

/**
 * base online dial push dialog
 * 一键推送对话框
 */
public class DialPushProgressDialog extends Dialog implements View.OnClickListener {
    /**
     * Used to inflate the layout, read resources and colors, start Glide loads and reach the
     * window service, so it must stay valid for the dialog's life.
     */
    public Context context;
    public ImageView watchFaceView;
    public TextView volumeText;
    public ProgressButton progressButton;
    public TextView contentText;
    public ImageView hideButton;
    /**
     * Source of every push: its address is the preview image URL, its sequence value divided by
     * 1024 becomes the size label, and its serial, sync type and tag fill each PacketInfo that is
     * posted.
     */
    public DataRecord pushInfo;
    public ImageLoader imageLoader;
    public TextView tryButton;

    public ImageView downloadImage;
    public NewCProgressView downloadProgress;

    public ImageView preImage;
    public ImageView syncImage;
    public ImageView successImage;
    public ProgressView preProgress;
    public ProgressView syncProgress;
    public TextView preText;
    public TextView syncText;
    public TextView statusText;
    /**
     * Starts at -1 so the first updateStatus call with any code from 0 to 5 always redraws; only
     * updateStatus writes it, after applyStatusUi has run.
     */
    public int currentStatus = -1;
    /**
     * Separate from currentStatus: written only by setStatus and read only by onClick, where 1
     * makes a progress-button click dismiss the dialog instead of posting a push.
     */
    public int status;

    public DialPushProgressDialog(@NonNull Context context, String content, DataRecord dataRecord, int themeResId, View.OnClickListener onClickListener) {
        super(context, themeResId);
        this.context = context;
        this.pushInfo = dataRecord;
    }

    /**
     * 根据dpi将dp转换为px
     *
     * @param dpValue dp值
     * @return px值
     */
    public int dpToPx(float dpValue) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel; at 480 dpi
        // the scale is 3, so 88 dp gives 264.5 and then 264 px.
        final float scale = HitFitApplication.getInstance().getResources().getDisplayMetrics().densityDpi / 160f;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The message text is replaced on every call, but the step display is redrawn only on a new
     * code; calling with 2 and then 2 again updates the text twice and redraws once.
     */
    public void updateStatus(int status, String statusStr) {
        if (contentText != null) {
            contentText.setText(statusStr);
        }
        if (status != currentStatus) {
            applyStatusUi(status);
            currentStatus = status;
        }
    }

    /**
     * The same value goes to both the progress button and the sync step bar; no range is enforced
     * here, and before onCreate both views are null, so the call has no effect.
     */
    public void setProgress(int progress) {
        if (progressButton != null) {
            progressButton.setProgress(progress);
        }
        if (syncProgress != null) {
            syncProgress.setProgress(progress);
        }
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Uses the bound views without null checks, so it must run after onCreate; each case sets the
     * three step icons, both step bars, the download indicator, the retry button and the texts,
     * and a code outside 0 to 5 changes nothing.
     */
    public void applyStatusUi(int status) {
        LogHelper.logLevel3("vendor_test", "setUIbyStatus: " + status);
        switch (status) {
            // Reset: all three steps show the pending icon on a transparent background, both bars
            // go to 0, the download indicator is shown at 50, and every text and the hide button
            // are cleared.
            case 0: //start
                preImage.setImageResource(R.drawable.dial_icon_pre);
                preImage.setBackgroundColor(context.getResources().getColor(R.color.translate));
                syncImage.setImageResource(R.drawable.dial_icon_pre);
                syncImage.setBackgroundColor(context.getResources().getColor(R.color.translate));
                successImage.setImageResource(R.drawable.dial_icon_pre);
                successImage.setBackgroundColor(context.getResources().getColor(R.color.translate));
                preProgress.setProgress(0);
                syncProgress.setProgress(0);
                downloadProgress.setVisibility(View.VISIBLE);
                downloadImage.setVisibility(View.VISIBLE);
                downloadProgress.setProgress(50);
                tryButton.setVisibility(View.GONE);
                preText.setText("");
                syncText.setText("");
                statusText.setText("");
                hideButton.setVisibility(View.GONE);
                break;
            // First step running: the pre step plays the style-resolved dial_push animation on a
            // 17 dp rounded theme-colored background, its bar sits at 50, and the download
            // indicator is removed.
            case 1: //step1
                imageLoader.loadGifWithCache(context, imageLoader.getDrawableIdForStyle("dial_push", context), preImage);
                preImage.setBackground(DrawableUtils.createRoundBackground(0, DensityUtils.dpToPx(context, 17f), 0, 0, SkinCompatResources.getColor(context, R.color.theme_color)));
                syncImage.setImageResource(R.drawable.dial_icon_pre);
                syncImage.setBackgroundColor(context.getResources().getColor(R.color.translate));
                successImage.setImageResource(R.drawable.dial_icon_pre);
                successImage.setBackgroundColor(context.getResources().getColor(R.color.translate));
                preProgress.setProgress(50);
                syncProgress.setProgress(0);
                downloadProgress.setVisibility(View.GONE);
                downloadImage.setVisibility(View.GONE);
                tryButton.setVisibility(View.GONE);
                syncText.setText(context.getResources().getString(R.string.dial_state_prepare));
                statusText.setText("");
                hideButton.setVisibility(View.GONE);
                break;
            // Pre step done and sync step running: the pre icon turns to ready with its bar at
            // 100, and the animation moves to the sync icon while the sync bar restarts at 0 for
            // setProgress to fill.
            case 2: //step2
                preImage.setImageResource(R.drawable.dial_icon_ready);
                preImage.setBackground(DrawableUtils.createRoundBackground(0, DensityUtils.dpToPx(context, 17f), 0, 0, SkinCompatResources.getColor(context, R.color.theme_color)));
                imageLoader.loadGifWithCache(context, imageLoader.getDrawableIdForStyle("dial_push", context), syncImage);
                syncImage.setBackground(DrawableUtils.createRoundBackground(0, DensityUtils.dpToPx(context, 17f), 0, 0, SkinCompatResources.getColor(context, R.color.theme_color)));
                successImage.setImageResource(R.drawable.dial_icon_pre);
                successImage.setBackgroundColor(context.getResources().getColor(R.color.translate));
                preProgress.setProgress(100);
                syncProgress.setProgress(0);
                downloadProgress.setVisibility(View.GONE);
                downloadImage.setVisibility(View.GONE);
                tryButton.setVisibility(View.GONE);
                preText.setText("");
                syncText.setText(context.getResources().getString(R.string.dial_state_syncing));
                statusText.setText("");
                hideButton.setVisibility(View.GONE);
                break;
            // All steps reached: pre and sync show ready with full bars, the success icon plays
            // the animation, and the hide button appears at once.
            case 3: //step3
                preImage.setImageResource(R.drawable.dial_icon_ready);
                preImage.setBackground(DrawableUtils.createRoundBackground(0, DensityUtils.dpToPx(context, 17f), 0, 0, SkinCompatResources.getColor(context, R.color.theme_color)));
                syncImage.setImageResource(R.drawable.dial_icon_ready);
                syncImage.setBackground(DrawableUtils.createRoundBackground(0, DensityUtils.dpToPx(context, 17f), 0, 0, SkinCompatResources.getColor(context, R.color.theme_color)));
                imageLoader.loadGifWithCache(context, imageLoader.getDrawableIdForStyle("dial_push", context), successImage);
                successImage.setBackground(DrawableUtils.createRoundBackground(0, DensityUtils.dpToPx(context, 17f), 0, 0, SkinCompatResources.getColor(context, R.color.theme_color)));
                preProgress.setProgress(100);
                syncProgress.setProgress(100);
                downloadProgress.setVisibility(View.GONE);
                downloadImage.setVisibility(View.GONE);
                tryButton.setVisibility(View.GONE);
                preText.setText("");
                syncText.setText(context.getResources().getString(R.string.toast_success));
                hideButton.setVisibility(View.VISIBLE);
                // After 3000 ms on the main thread, the success animation is replaced by the
                // static ready icon and the hide button is shown again; the views are read through
                // the static accessors, and any exception is caught and printed rather than
                // thrown.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ImageView successView = getSuccessImage(DialPushProgressDialog.this);
                            if (successView != null) {
                                successView.setImageResource(R.drawable.dial_icon_ready);
                            }
                            getHideButton(DialPushProgressDialog.this).setVisibility(View.VISIBLE);
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }
                }, 3000);
                break;
            // Push failed: the third step shows the failure icon, the retry button appears with
            // retry text, and the hide button stays visible so the user can leave.
            case 4: //fail
                preImage.setImageResource(R.drawable.dial_icon_ready);
                preImage.setBackground(DrawableUtils.createRoundBackground(0, DensityUtils.dpToPx(context, 17f), 0, 0, SkinCompatResources.getColor(context, R.color.theme_color)));
                syncImage.setImageResource(R.drawable.dial_icon_ready);
                syncImage.setBackground(DrawableUtils.createRoundBackground(0, DensityUtils.dpToPx(context, 17f), 0, 0, SkinCompatResources.getColor(context, R.color.theme_color)));
                successImage.setImageResource(R.drawable.dial_icon_fail);
                successImage.setBackgroundColor(context.getResources().getColor(R.color.translate));
                preProgress.setProgress(100);
                syncProgress.setProgress(100);
                downloadProgress.setVisibility(View.GONE);
                downloadImage.setVisibility(View.GONE);
                tryButton.setVisibility(View.VISIBLE);
                tryButton.setText(context.getResources().getString(R.string.dial_diyRetry));
                preText.setText("");
                syncText.setText(context.getResources().getString(R.string.toast_fail));
                hideButton.setVisibility(View.VISIBLE);
                break;
            // Download failed: the same icons and retry button as code 4, but the failure text
            // goes to statusText and syncText gets the download-failure message; this case does
            // not change the hide button's visibility.
            case 5: //fail  //下载失败
                preImage.setImageResource(R.drawable.dial_icon_ready);
                preImage.setBackground(DrawableUtils.createRoundBackground(0, DensityUtils.dpToPx(context, 17f), 0, 0, SkinCompatResources.getColor(context, R.color.theme_color)));
                syncImage.setImageResource(R.drawable.dial_icon_ready);
                syncImage.setBackground(DrawableUtils.createRoundBackground(0, DensityUtils.dpToPx(context, 17f), 0, 0, SkinCompatResources.getColor(context, R.color.theme_color)));
                successImage.setImageResource(R.drawable.dial_icon_fail);
                successImage.setBackgroundColor(context.getResources().getColor(R.color.translate));
                preProgress.setProgress(100);
                syncProgress.setProgress(100);
                downloadProgress.setVisibility(View.GONE);
                downloadImage.setVisibility(View.GONE);
                tryButton.setVisibility(View.VISIBLE);
                tryButton.setText(context.getResources().getString(R.string.dial_diyRetry));
                statusText.setText(context.getResources().getString(R.string.toast_fail));
                preText.setText("");
                syncText.setText(R.string.dialPush_downloadFail);
                break;
        }
    }

    /**
     * 设置点击dialog以外的区域是否取消dialog
     *
     * @param isTouchOutsideCancelable 是否取消
     */
    public void setTouchOutsideCancelable(boolean isTouchOutsideCancelable) {
        // Also called with false before each push, so an outside touch cannot close the dialog
        // while a push runs.
        setCanceledOnTouchOutside(isTouchOutsideCancelable);
    }

    /**
     * Goes through onClick only once onCreate has set the listener; before onCreate progressButton
     * is null and nothing happens.
     */
    public void clickProgressButton() {
        if (progressButton != null) {
            progressButton.performClick();
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_hide) {
            dismiss();
            // The floating button is created only when the DFU manager reports busy state 1;
            // otherwise hiding simply dismisses the dialog.
            if (DialDfuManager.getInstance().getBusyState() == 1) {
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                final int screenHeight = displayMetrics.heightPixels;
                // Pinned to the end edge 15 px in, with a y offset of screen height minus twice 88
                // dp; on a 2400 px screen at 480 dpi that is 2400 - 528 = 1872 px.
                EasyFloat.with(context)
                        .setLayout(R.layout.activity_hide_watchdialog)
                        // Sets the display pattern of the floating window, which is used to switch the show or hide mode of the floating window.
                        // 设置浮窗的显示模式，用以切换浮窗显示或隐藏模式
                        .setShowPattern(ShowPattern.FOREGROUND)
                        // tag for float view
                        .setTag("dial")
                        .setGravity(Gravity.END, -15, screenHeight - dpToPx(88) * 2)
                        // Set whether it can be dragged.
                        // 设置浮窗是否可拖拽
                        .setDragEnable(false)
                        .registerCallbacks(new OnFloatCallbacks() {

                            @Override
                            public void createdResult(boolean b, @Nullable String s, @Nullable View view) {

                            }

                            @Override
                            public void show(@NonNull View view) {

                            }

                            @Override
                            public void hide(@NonNull View view) {

                            }

                            @Override
                            public void dismiss() {

                            }

                            @Override
                            public void touchEvent(@NonNull View view, @NonNull MotionEvent motionEvent) {
                                // Action 1 is MotionEvent.ACTION_UP; since dragging is disabled, a
                                // tap ends here, removing the float by its "dial" tag and asking
                                // the manager to show the dialog again.
                                if (motionEvent.getAction() == 1) {
                                    //结束
                                    EasyFloat.dismiss("dial");
                                    DialDfuManager.getInstance().postShowDialog();
                                }
                            }

                            @Override
                            public void drag(@NonNull View view, @NonNull MotionEvent motionEvent) {

                            }

                            @Override
                            public void dragEnd(@NonNull View view) {

                            }
                        }).show();
            }
        } else if (id == R.id.pb_watch) {
            // The click is handled only when TimeUtils.isCheckDue(1000) returns true; otherwise it
            // is ignored.
            if (TimeUtils.isCheckDue(1000)) {
                if (status == 1) {
                    dismiss();
                } else {
                    setTouchOutsideCancelable(false);
                    // The packet carries the record's serial as name, sync type as kind and tag as
                    // value; posting it returns nothing, so the dialog learns the outcome only
                    // when outside code calls updateStatus or setProgress.
                    PacketInfo packetInfo = new PacketInfo(1);
                    packetInfo.setName(pushInfo.getSerial());
                    packetInfo.setKind(pushInfo.getSyncType());
                    packetInfo.setValue(pushInfo.getTag());
                    LogHelper.logLevel3("vendor_dfu", "onClick: " + packetInfo.getValue());
                    EventBus.getDefault().post(packetInfo);
                }
            }
        } else if (id == R.id.tv_try) { //再次推送
            // Retry posts the same packet as the progress button, but skips the time check and the
            // status 1 dismissal.
            setTouchOutsideCancelable(false);
            PacketInfo packetInfo = new PacketInfo(1);
            packetInfo.setName(pushInfo.getSerial());
            packetInfo.setKind(pushInfo.getSyncType());
            packetInfo.setValue(pushInfo.getTag());
            LogHelper.logLevel3("vendor_dfu", "onClick: " + packetInfo.getValue());
            EventBus.getDefault().post(packetInfo);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view;
        // Layout depends on the screen shape reported by the shop manager; the final branch covers
        // any shape that is neither square nor circular.
        if (DialShopManager.getInstance().isSquareScreen()) {
            view = View.inflate(context,
                    R.layout.new_dialog_dial_push_rectangle, null);
        } else if (DialShopManager.getInstance().isCircularScreen()) {
            view = View.inflate(context,
                    R.layout.new_dialog_dial_push_round, null);
        } else {
            view = View.inflate(context,
                    R.layout.new_dialog_dial_push_square, null);
        }
        setContentView(view);
        imageLoader = new ImageLoader();
        Window dialogWindow = getWindow();
        LayoutParams layoutParams = dialogWindow.getAttributes();
        // The window is sized to 280 by 300 dp, converted by DisplayUtils from the display
        // density, and centered.
        layoutParams.height = DisplayUtils.getInstance().dpToPxByDpi(300, context);
        layoutParams.width = DisplayUtils.getInstance().dpToPxByDpi(280, context);
        layoutParams.gravity = Gravity.CENTER;
        // With both set to false, neither the back key nor an outside touch closes the dialog;
        // inside this class only the hide button and a progress-button click in status 1 call
        // dismiss.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        progressButton = view.findViewById(R.id.pb_watch);
        contentText = view.findViewById(R.id.tv_content);
        volumeText = view.findViewById(R.id.tv_volume);
        watchFaceView = view.findViewById(R.id.iv_watchFace);
        hideButton = view.findViewById(R.id.iv_hide);
        ImageView timePosition = view.findViewById(R.id.iv_timePosition);

        downloadImage = view.findViewById(R.id.image_download);
        downloadProgress = view.findViewById(R.id.download_progress);
        tryButton = view.findViewById(R.id.tv_try);

        view.findViewById(R.id.layout_picture);
        preImage = view.findViewById(R.id.iv_pre);
        syncImage = view.findViewById(R.id.iv_sync);
        successImage = view.findViewById(R.id.iv_success);
        preProgress = view.findViewById(R.id.view_pre_progress);
        syncProgress = view.findViewById(R.id.view_sync_progress);
        preText = view.findViewById(R.id.tv_pre);
        syncText = view.findViewById(R.id.tv_sync);
        statusText = view.findViewById(R.id.tv_status);

        //round
        tryButton.setBackground(DrawableUtils.createRoundBackground(0, DensityUtils.dpToPx(context, 28f), 0, 0, SkinCompatResources.getColor(context, R.color.theme_color_click)));
        downloadImage.setBackground(DrawableUtils.createRoundBackground(0, DensityUtils.dpToPx(context, 23f), 0, 0, SkinCompatResources.getColor(context, R.color.theme_color_click)));
        watchFaceView.setBackground(DrawableUtils.createRoundBackground(0, DensityUtils.dpToPx(context, 10f), 0, 0, SkinCompatResources.getColor(context, R.color.color_black)));

        tryButton.setOnClickListener(this);
        //load the watch face preview
        final String url = pushInfo.getAddress();
        // A circular screen gets a circle-cropped preview and every other shape gets 8 dp rounded
        // corners; an exception while starting the load is printed, and the rest of onCreate still
        // runs.
        try {
            if (DialShopManager.getInstance().isSquareScreen()) {
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtils.dpToPx(8, HitFitApplication.getInstance())));
                Glide.with(context).load(url).apply(options).into(watchFaceView);
            } else if (DialShopManager.getInstance().isCircularScreen()) {
                Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(watchFaceView);
            } else {
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtils.dpToPx(8, HitFitApplication.getInstance())));
                Glide.with(context).load(url).apply(options).into(watchFaceView);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // Integer division truncates: 153600 becomes "150Kb", and any value below 1024 shows
        // "0Kb".
        volumeText.setText(pushInfo.getSequence() / 1024 + "Kb");
        //默认触发
        progressButton.setOnClickListener(this);
        hideButton.setOnClickListener(this);
        hideButton.setVisibility(View.GONE);
        // The listener is set just above, so this click reaches onClick with the pb_watch id and
        // starts the push immediately, unless status is 1, which dismisses the dialog, or the time
        // check refuses the click.
        progressButton.performClick();
    }

    /**
     * Static accessors used by the delayed runnable in applyStatusUi to reach the views of the
     * dialog that posted it.
     */
    public static ImageView getSuccessImage(DialPushProgressDialog i) {
        return i.successImage;
    }

    public static ImageView getHideButton(DialPushProgressDialog i) {
        return i.hideButton;
    }
}
