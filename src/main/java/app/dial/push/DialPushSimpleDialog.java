/*
 * Shows a lighter push dialog for one watch-face record: a preview image, its size and a progress
 * button, with no step display. onCreate picks a layout by screen shape, binds the views, applies
 * any text given earlier through setContentText and loads the preview with Glide. A
 * progress-button click either dismisses the dialog when mode is 1 or posts a PacketInfo on the
 * EventBus. Unlike the progress dialog, nothing is clicked automatically, and an outside touch
 * closes the dialog until a push is started.
 */
package app.dial.push;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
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
import com.dorlebex.hitfitpro.dial.view.ProgressButton;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.mobosmart.R;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;

import org.greenrobot.eventbus.EventBus;

import app.dial.dfu.DialDfuManager;
import app.dial.shop.DialShopManager;
import app.sync.packet.DataRecord;
import app.sync.packet.PacketInfo;
import app.util2.DisplayUtils;

/**
 * base online dial push dialog
 * 一键推送对话框
 */

public class DialPushSimpleDialog extends Dialog implements View.OnClickListener {
    public Context context;
    public ImageView watchFaceView;
    public TextView volumeText;
    public ProgressButton progressButton;
    public TextView contentText;
    public ImageView hideButton;
    public DataRecord pushInfo;
    /**
     * Kept so that text set before onCreate is shown once the views are bound.
     */
    public String content;
    /**
     * Read only in onClick, where 1 makes a progress-button click dismiss the dialog; any other
     * value, including the default 0, posts a push.
     */
    public int mode;

    public DialPushSimpleDialog(@NonNull Context context, DataRecord dataRecord, int themeResId, View.OnClickListener onClickListener) {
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
        // Same rounding as in the progress dialog: at 320 dpi the scale is 2, so 88 dp gives 176.5
        // and then 176 px.
        final float scale = HitFitApplication.getInstance().getResources().getDisplayMetrics().densityDpi / 160f;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Stores the text for onCreate, and shows it at once if the views are already bound.
     */
    public void setContentText(String content) {
        this.content = content;
        if (contentText != null) {
            contentText.setText(content);
        }
    }


    /**
     * Before onCreate progressButton is null, so the value is dropped rather than kept the way
     * setContentText keeps its text.
     */
    public void setProgress(int progress) {
        if (progressButton != null) {
            progressButton.setProgress(progress);
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * 设置点击dialog以外的区域是否取消dialog
     *
     * @param isTouchOutsideCancelable 是否取消
     */
    public void setTouchOutsideCancelable(boolean isTouchOutsideCancelable) {
        setCanceledOnTouchOutside(isTouchOutsideCancelable);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_hide) {
            dismiss();
            // The same floating-button behavior as the progress dialog, shown only while the DFU
            // manager reports busy state 1.
            if (DialDfuManager.getInstance().getBusyState() == 1) {
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                final int screenHeight = displayMetrics.heightPixels;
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
                                // Action 1 is MotionEvent.ACTION_UP: the float tagged "dial" is
                                // removed and the manager is asked to show the dialog again.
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
            // No time check here, so every click outside mode 1 posts a new packet.
            if (mode == 1) {
                dismiss();
            } else {
                setTouchOutsideCancelable(false);
                // The packet carries only the serial as name and the sync type as kind; no tag
                // value is set, unlike the packets from the progress dialog.
                PacketInfo packetInfo = new PacketInfo(1);
                packetInfo.setName(pushInfo.getSerial());
                packetInfo.setKind(pushInfo.getSyncType());
                EventBus.getDefault().post(packetInfo);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view;
        if (DialShopManager.getInstance().isSquareScreen()) {
            view = View.inflate(context,
                    R.layout.dialog_dial_push_rectangle, null);
        } else if (DialShopManager.getInstance().isCircularScreen()) {
            view = View.inflate(context,
                    R.layout.dialog_dial_push_round, null);
        } else {
            view = View.inflate(context,
                    R.layout.dialog_dial_push_square, null);
        }
        setContentView(view);
        Window dialogWindow = getWindow();
        LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.height = DisplayUtils.getInstance().dpToPxByDpi(300, context);
        layoutParams.width = DisplayUtils.getInstance().dpToPxByDpi(280, context);
        layoutParams.gravity = Gravity.CENTER;
        // An outside touch closes the dialog at first; the push branch of onClick turns this off
        // so the dialog stays open once a push is sent.
        setCanceledOnTouchOutside(true);
        progressButton = view.findViewById(R.id.pb_watch);
        contentText = view.findViewById(R.id.tv_content);
        volumeText = view.findViewById(R.id.tv_volume);
        watchFaceView = view.findViewById(R.id.iv_watchFace);
        hideButton = view.findViewById(R.id.iv_hide);
        ImageView timePosition = view.findViewById(R.id.iv_timePosition);
        // Applies text stored by an earlier setContentText call; later calls update the bound view
        // directly.
        if (content != null) {
            contentText.setText(content);
        }
        //load the watch face preview
        final String url = pushInfo.getAddress();
        // Square and other non-circular shapes get 10 dp rounded corners, and circular screens get
        // a circle crop; unlike the progress dialog, the load is not wrapped in a try block.
        if (DialShopManager.getInstance().isSquareScreen()) {
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtils.dpToPx(10, HitFitApplication.getInstance())));
            Glide.with(context).load(url).apply(options).into(watchFaceView);
        } else if (DialShopManager.getInstance().isCircularScreen()) {
            Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(watchFaceView);
        } else {
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtils.dpToPx(10, HitFitApplication.getInstance())));
            Glide.with(context).load(url).apply(options).into(watchFaceView);
        }
        // Integer division with a plain "K" suffix: 2048 shows "2K", and anything below 1024 shows
        // "0K".
        volumeText.setText(pushInfo.getSequence() / 1024 + "K");
        progressButton.setOnClickListener(this);
        hideButton.setOnClickListener(this);
        hideButton.setOnClickListener(this);
    }

}
