/*
 * Shows a dialog that tracks pushing one watch face to a device through prepare, sync and result
 * stages. onCreate chooses a layout by screen shape, sizes the window, binds the views and loads
 * the preview image. It finishes by clicking the progress button, which posts a SyncStatus START
 * event, so a push begins as soon as the dialog is created. Other code then drives the display
 * through updateStatus (states 0 to 5) and setProgressValue. The hide button either moves the
 * dialog into a floating window while DialDfuManager reports busy, or simply dismisses it.
 */
package dial.push;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dorlebex.hitfitpro.dial.common.SyncStatusType;
import com.dorlebex.hitfitpro.dial.view.NewCProgressView;
import com.dorlebex.hitfitpro.dial.view.ProgressButton;
import com.dorlebex.hitfitpro.dial.view.ProgressView;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.http.utils.ble.entity.WatchFaceStyleItem;
import com.dorlebex.mobosmart.R;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;
import com.lzf.easyfloat.permission.PermissionUtils;

import app.dial.dfu.DialDfuManager;
import watchface.callback.SyncStatus;
import app.dial.shop.DialShopManager;
import app.label.IndexHolder;
import app.log.upload.LogHelper;
import app.util2.DisplayUtils;
import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.ImageLoader;
import org.greenrobot.eventbus.EventBus;

import skin.support.content.res.SkinCompatResources;

public class DialPushDialog extends Dialog implements View.OnClickListener {
    public TextView contentText;
    public ProgressButton progressButton;
    public TextView volumeText;
    public ImageView watchFaceImage;
    public ImageView hideButton;
    public ImageView timePositionImage;
    public View pictureLayout;
    public ImageView downloadImage;
    public NewCProgressView downloadProgress;
    public TextView tryButton;
    public ImageView preImage,syncImage,successImage;
    public ProgressView prePogress,syncProgress;
    public TextView preText,syncText,statusText;
    public Context context;
    /**
     * Created in onCreate, so GIF-loading states must not be reached before that.
     */
    public ImageLoader imageLoader;
    /**
     * Chooses where onCreate takes the preview picture and whether the time-position overlay is
     * shown.
     */
    public boolean localPreview = false;
    /**
     * Starts at -1, which matches no state, so the first updateStatus call always repaints.
     */
    public int progressState = -1;
    public WatchFaceStyleItem watchFaceItem;
    /**
     * View fields stay null until onCreate runs. Calling updateStatus with a new state before the
     * dialog is shown would therefore fail on null views.
     */
    public DialPushDialog(Context context, boolean localPreview,WatchFaceStyleItem styleItem,int themeResId, View.OnClickListener listener ) {
        super(context, themeResId);
        this.context = context;
        this.watchFaceItem = styleItem;
        this.localPreview = localPreview;
    }

    /**
     * Static accessor used by the delayed success runnable. It returns null until onCreate has
     * bound the view.
     */
    public static ImageView getSuccessImage(DialPushDialog dialog) {
        return dialog.successImage;
    }

    /**
     * Scales by densityDpi/160 and adds 0.5 so the int cast rounds. For example, 88 dp at 480 dpi
     * gives 88 × 3 + 0.5 = 264.5, which becomes 264.
     */
    public int dpToPx(float dp) {
        return (int) (dp * (HitFitApplication.getInstance().getResources().getDisplayMetrics().densityDpi / 160f) + 0.5f);
    }
    public void closeDialog(){
        dismiss();
    }
    /**
     * The text is applied on every call, but views repaint only when the state changes.
     * updateStatus(2,"a") followed by updateStatus(2,"b") repaints once and just swaps the text.
     */
    public void updateStatus(int state, String text) {
        if (contentText!= null)
            contentText.setText(text);
        if (state != progressState){
            updateViewsForState(state);
            progressState = state;
        }

    }

    /**
     * Only progressButton is null-checked. syncProgress is bound in the same onCreate pass, so
     * both exist together.
     */
    public void setProgressValue(int progress) {
        LogHelper.logLevel3("dorlebex", "setProgressValue: "+progress + " pb_watch= "+ (progressButton == null));
        if (progressButton != null) {
            progressButton.setProgress(progress);
            syncProgress.setProgress(progress);
        }
    }
    /**
     * The stages are 0 reset, 1 preparing, 2 syncing, 3 success, 4 failure and 5 download failure.
     * Other values fall through the switch with no change, yet updateStatus still records them as
     * the current state. Finished stages show dial_icon_ready on a rounded theme-colour
     * background, and pending ones show dial_icon_pre on a transparent background.
     */
    public void updateViewsForState(int state) {
        // 定义一个方法来更新各个视图的属性，根据状态来调用
            switch(state) {
                case 0:
                    preImage.setImageResource(R.drawable.dial_icon_pre);
                    preImage.setBackgroundColor( context.getResources().getColor(R.color.translate));
                    syncImage.setImageResource(R.drawable.dial_icon_pre);
                    syncImage.setBackgroundColor( context.getResources().getColor(R.color.translate));
                    successImage.setImageResource(R.drawable.dial_icon_pre);
                    successImage.setBackgroundColor( context.getResources().getColor(R.color.translate));
                    prePogress.setProgress( 0);
                    syncProgress.setProgress(  0);
                    downloadProgress.setVisibility( View.VISIBLE);
                    downloadImage.setVisibility( View.VISIBLE);
                    downloadProgress.setProgress(0);
                    tryButton.setVisibility(  View.GONE);
                    preText.setText( "");
                    syncText.setText(  "");
                    statusText.setText("");

                    break;
                case 1:
                    // The animated image marks the stage currently in progress. The prepare bar
                    // stands at 50 while this stage is active.
                    imageLoader.loadGifWithCache(context, imageLoader.getDrawableIdForStyle("dial_push", context), preImage);
                    preImage.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(context, 17f), 0, 0, SkinCompatResources.getColor(context, R.color.theme_color)));
                    syncImage.setImageResource(R.drawable.dial_icon_pre);
                    syncImage.setBackgroundColor( context.getResources().getColor(R.color.translate));
                    successImage.setImageResource(R.drawable.dial_icon_pre);
                    successImage.setBackgroundColor( context.getResources().getColor(R.color.translate));
                    prePogress.setProgress( 50);
                    syncProgress.setProgress( 0);
                    downloadProgress.setVisibility( View.GONE);
                    downloadImage.setVisibility( View.GONE);
                    tryButton.setVisibility( View.GONE);
                    preText.setText(this.context.getResources().getString(R.string.dial_state_prepare));
                    syncText.setText(this.context.getResources().getString(R.string.dial_state_prepare));
                    statusText.setText("");
                    break;
                case 2:
                    preImage.setImageResource(R.drawable.dial_icon_ready);
                    preImage.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(context, 17f), 0, 0, SkinCompatResources.getColor(context, R.color.theme_color)));
                    imageLoader.loadGifWithCache(context, imageLoader.getDrawableIdForStyle("dial_push", context), syncImage);
                    syncImage.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(context, 17f), 0, 0, SkinCompatResources.getColor(context, R.color.theme_color)));
                    successImage.setImageResource(R.drawable.dial_icon_pre);
                    successImage.setBackgroundColor( context.getResources().getColor(R.color.translate));
                    prePogress.setProgress( 100);
                    syncProgress.setProgress(  0);
                    downloadProgress.setVisibility(  View.GONE);
                    downloadImage.setVisibility(  View.GONE);
                    tryButton.setVisibility(  View.GONE);
                    preText.setText( "");
                    syncText.setText(this.context.getResources().getString(R.string.dial_state_syncing));
                    statusText.setText("");
                    break;
                case 3:
                    preImage.setImageResource(R.drawable.dial_icon_ready);
                    preImage.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(context, 17f), 0, 0, SkinCompatResources.getColor(context, R.color.theme_color)));
                    syncImage.setImageResource(R.drawable.dial_icon_ready);
                    syncImage.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(context, 17f), 0, 0, SkinCompatResources.getColor(context, R.color.theme_color)));
                    imageLoader.loadGifWithCache(context, imageLoader.getDrawableIdForStyle("dial_push", context), successImage);
                    successImage.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(context, 17f), 0, 0, SkinCompatResources.getColor(context, R.color.theme_color)));
                    prePogress.setProgress( 100);
                    syncProgress.setProgress(  100);
                    downloadProgress.setVisibility(  View.GONE);
                    downloadImage.setVisibility(  View.GONE);
                    tryButton.setVisibility(  View.GONE);
                    preText.setText( "");
                    syncText.setText(this.context.getResources().getString(R.string.toast_success));
                    statusText.setText(this.context.getResources().getString(R.string.toast_success));
                    // Success makes the dialog dismissable again, undoing the lock set in onCreate
                    // and by button clicks.
                    setCancelable(true);
                    setCanceledOnTouchOutside(true);
                    // After 3000 ms the success animation is replaced with the static ready icon.
                    // This runs even if the dialog was dismissed meanwhile, and any exception is
                    // only printed.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // 在延迟结束后执行的代码
                                if (getSuccessImage(DialPushDialog.this) != null) {
                                    getSuccessImage(DialPushDialog.this).setImageResource(R.drawable.dial_icon_ready);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }, 3000); // 3000毫秒（3秒）后执行
                    break;
                // Failure after sync. Both bars are full, and the retry button posts a new START
                // through onClick.
                case 4:
                    preImage.setImageResource(R.drawable.dial_icon_ready);
                    preImage.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(context, 17f), 0, 0, SkinCompatResources.getColor(context, R.color.theme_color)));
                    syncImage.setImageResource(R.drawable.dial_icon_ready);
                    syncImage.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(context, 17f), 0, 0, SkinCompatResources.getColor(context, R.color.theme_color)));
                    successImage.setImageResource(R.drawable.dial_icon_fail);
                    successImage.setBackgroundColor( context.getResources().getColor(R.color.translate));
                    prePogress.setProgress( 100);
                    syncProgress.setProgress( 100);
                    downloadProgress.setVisibility( View.GONE);
                    downloadImage.setVisibility( View.GONE);
                    tryButton.setVisibility( View.VISIBLE);
                    tryButton.setText(this.context.getResources().getString(R.string.dial_diyRetry));
                    preText.setText( "");
                    syncText.setText(this.context.getResources().getString(R.string.toast_fail));
                    statusText.setText(this.context.getResources().getString(R.string.toast_fail));
                    setCancelable(true);
                    setCanceledOnTouchOutside(true);
                    break;
                // Same as state 4 except for the sync label, which shows the download-failure
                // message.
                case 5:
                    preImage.setImageResource(R.drawable.dial_icon_ready);
                    preImage.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(context, 17f), 0, 0, SkinCompatResources.getColor(context, R.color.theme_color)));
                    syncImage.setImageResource(R.drawable.dial_icon_ready);
                    syncImage.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(context, 17f), 0, 0, SkinCompatResources.getColor(context, R.color.theme_color)));
                    successImage.setImageResource(R.drawable.dial_icon_fail);
                    successImage.setBackgroundColor( context.getResources().getColor(R.color.translate));
                    prePogress.setProgress( 100);
                    syncProgress.setProgress( 100);
                    downloadProgress.setVisibility( View.GONE);
                    downloadImage.setVisibility( View.GONE);

                    tryButton.setVisibility( View.VISIBLE);
                    tryButton.setText(this.context.getResources().getString(R.string.dial_diyRetry));

                    statusText.setText(this.context.getResources().getString(R.string.toast_fail));
                    preText.setText( "");
                    syncText.setText(R.string.dialPush_downloadFail);
                    setCancelable(true);
                    setCanceledOnTouchOutside(true);
                    break;
            }

    }

    public void setTouchOutsideCancelable(boolean cancelable) {
        this.setCanceledOnTouchOutside(cancelable);
    }

    /**
     * The hide button and the progress/retry buttons are handled here. Retry and the progress
     * button share one path.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_hide) {
            // Only busy state 1 turns the dialog into a floating window. Any other state just
            // dismisses it.
            if (DialDfuManager.getInstance().getBusyState() == 1) {
                WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                int height = displayMetrics.heightPixels;
                // The floating window needs overlay permission. Without it, an IndexHolder event
                // is posted instead and the dialog stays open.
                if (PermissionUtils.checkPermission(context)) {
                    LogHelper.logLevel3("dorlebex_test","onClick: 1");
                    //显示弹窗
                    EasyFloat.with(context).setLayout(R.layout.activity_hide_watchdialog)
                            .setShowPattern(ShowPattern.FOREGROUND)
                            .setTag("dial")
                            .setGravity(Gravity.END, -15, height -dpToPx(88)*2)
                            .setDragEnable(false)
                            .registerCallbacks(new OnFloatCallbacks() {
                                @Override
                                public void createdResult(boolean b, String s, View view) {
                                    if (view != null){
                                        View layout_hide_watch = view.findViewById(R.id.layout_hide_watch);
                                        if (layout_hide_watch!= null) {
                                            // Rounds the float's background with the theme colour.
                                            // A missing view is skipped.
                                            layout_hide_watch.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(HitFitApplication.getInstance(), 30f), 0, 0, SkinCompatResources.getColor(HitFitApplication.getInstance(), R.color.theme_color)));
                                        }
                                    }
                                    LogHelper.logLevel3("TAG","createdResult: "+ b + " "+ s);
                                    if (b){
                                        closeDialog();
                                    }
                                }

                                @Override
                                public void show(View view) {

                                }

                                @Override
                                public void hide(View view) {

                                }

                                @Override
                                public void dismiss() {

                                }

                                @Override
                                public void touchEvent(View view, MotionEvent motionEvent) {
                                    // Lifting a finger on the float removes it by its "dial" tag
                                    // and calls postShowDialog on DialDfuManager.
                                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                                        EasyFloat.dismiss("dial");
                                        DialDfuManager.getInstance().postShowDialog();
                                    }
                                }

                                @Override
                                public void drag(View view, MotionEvent motionEvent) {

                                }

                                @Override
                                public void dragEnd(View view) {

                                }
                            })
                            .show();
                } else {
                    EventBus.getDefault().post(new IndexHolder(4355));
                }
            } else {
                this.dismiss();
            }
        } else if (view.getId() == R.id.pb_watch || view.getId() == R.id.tv_try) {
            // Locks outside-touch cancel while the push runs. States 3, 4 and 5 unlock it.
            setTouchOutsideCancelable(false);
            SyncStatus syncStatus = new SyncStatus();
            syncStatus.setStatus(SyncStatusType.START);
            // Starts the push only through an EventBus subscriber elsewhere. This dialog itself
            // does no transfer.
            EventBus.getDefault().post(syncStatus);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url ;
        Log.d("dorlebex","onCreate: 1");
        View view;
        // The 172x320 check comes first, so a screen that also counts as square still gets the
        // long layout. Any shape not matched uses the square-named layout.
        if(DialShopManager.getInstance().is172x320Screen()){
            view = View.inflate(context, R.layout.new_dialog_dial_push_rectangle_long, null);
        }else if (DialShopManager.getInstance().isSquareScreen()) {
            view = View.inflate(context, R.layout.new_dialog_dial_push_rectangle, null);
        }else if (DialShopManager.getInstance().isCircularScreen()){
            view = View.inflate(context, R.layout.new_dialog_dial_push_round, null);
        }else
            view =  View.inflate(context, R.layout.new_dialog_dial_push_square, null);

        imageLoader = new ImageLoader();
        setContentView(view);
        LogHelper.logLevel3("dorlebex","onCreate: 2");
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        // Window is 280 dp wide, and 320 dp tall for 172x320 screens or 300 dp otherwise.
        if(DialShopManager.getInstance().is172x320Screen()) {
            windowParams.height = DisplayUtils.getInstance().dpToPxByDpi(320f, context);
        }
        else
            windowParams.height = DisplayUtils.getInstance().dpToPxByDpi(300f, context);
        windowParams.width = DisplayUtils.getInstance().dpToPxByDpi(280f, context);
        windowParams.gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(false);
        // Back and outside taps cannot close the dialog until a result state re-enables them.
        setCancelable(false);
        LogHelper.logLevel3("dorlebex","onCreate: 3");
        // Every id must exist in each of the four layouts, or the later calls on these fields
        // fail.
        progressButton = (ProgressButton) view.findViewById(R.id.pb_watch);
        contentText = (TextView) view.findViewById(R.id.tv_content);
        volumeText = (TextView) view.findViewById(R.id.tv_volume);
        watchFaceImage = (ImageView) view.findViewById(R.id.iv_watchFace);
        hideButton = (ImageView) view.findViewById(R.id.iv_hide);
        timePositionImage = (ImageView) view.findViewById(R.id.iv_timePosition);
        pictureLayout = view.findViewById(R.id.layout_picture);
        downloadImage = (ImageView) view.findViewById(R.id.image_download);
        downloadProgress =(NewCProgressView) view.findViewById(R.id.download_progress);

        tryButton = (TextView) view.findViewById(R.id.tv_try);

        preImage =  view.findViewById(R.id.iv_pre);
        syncImage=  view.findViewById(R.id.iv_sync);
        successImage=  view.findViewById(R.id.iv_success);
        prePogress =   view.findViewById(R.id.view_pre_progress);
        syncProgress=   view.findViewById(R.id.view_sync_progress);
        preText =   view.findViewById(R.id.tv_pre);
        syncText=   view.findViewById(R.id.tv_sync);
        statusText=   view.findViewById(R.id.tv_status);


        LogHelper.logLevel3("dorlebex","onCreate: 4");
        tryButton.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(context, 28f), 0, 0, SkinCompatResources.getColor(context, R.color.theme_color)));
        downloadImage.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(context, 23f), 0, 0, SkinCompatResources.getColor(context,R.color.theme_color)));
        tryButton.setOnClickListener(this);

        LogHelper.logLevel3("dorlebex","onCreate: 5");
        // In local preview, a resource overlay keeps getPicUrl. A file-path overlay switches the
        // picture to getPicUrl2. If neither is set, the overlay is visible but empty.
        if (localPreview){
            url = watchFaceItem.getPicUrl();
            timePositionImage.setVisibility(View.VISIBLE);
            if (watchFaceItem.getRawable() != 0){
                timePositionImage.setImageDrawable(getContext().getDrawable(watchFaceItem.getRawable()));
            } else if (watchFaceItem.getRawablePath()!= null){
                Bitmap bitmap = BitmapFactory.decodeFile(watchFaceItem.getRawablePath());
                timePositionImage.setImageBitmap(bitmap);

                url  = watchFaceItem.getPicUrl2();
            }
        }
        else {
            // When DFU is supported, getPicUrl is used as given. Otherwise it is treated as
            // relative and prefixed with DialShopManager's base URL.
            if (DialDfuManager.getInstance().isSupported()) {
                url = watchFaceItem.getPicUrl();
            }else
                url = DialShopManager.getInstance().getBaseUrl2() +watchFaceItem.getPicUrl();
        }
        LogHelper.logLevel3("dorlebex","onCreate: 6");
        // Square and other shapes get an 8 dp rounded picture on a 10 dp background. Circular
        // screens get a circle crop on a 55 dp background.
        if(DialShopManager.getInstance().isSquareScreen()){
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtils.dpToPx(8f, HitFitApplication.getInstance())));
            Glide.with(context).load(url).apply(options).into(watchFaceImage);
            pictureLayout.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(context, 10f), 0, 0, SkinCompatResources.getColor(context, R.color.back_color)));
        }else if (DialShopManager.getInstance().isCircularScreen()){
            Glide.with(context).load(url)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(watchFaceImage);
            pictureLayout.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(context, 55f), 0, 0, SkinCompatResources.getColor(context, R.color.back_color)));

        }else{
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtils.dpToPx(8f, HitFitApplication.getInstance())));
            Glide.with(context).load(url).apply(options).into(watchFaceImage);
            pictureLayout.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(context, 10f), 0, 0, SkinCompatResources.getColor(context, R.color.back_color)));
        }
        LogHelper.logLevel3("dorlebex","onCreate: 7");

        volumeText.setText(watchFaceItem.getVolume());
        progressButton.setOnClickListener(this);
        hideButton.setOnClickListener(this);
        LogHelper.logLevel3("dorlebex","onCreate: 8.5");
        // Runs after both listeners are set, which is required so this click reaches onClick and
        // posts START as the dialog is created.
        progressButton.performClick();
        LogHelper.logLevel3("dorlebex","onCreate: 8");
    }


    @Override
    public void show()
    {
        super.show();
        LogHelper.logLevel3("dorlebex","show: ");
    }
}
