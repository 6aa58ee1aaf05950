/*
 * Shows the detail screen for one watch face in one of three modes chosen from intent extras: a
 * shop face fetched from the server, a face pushed before (history), or a do-it-yourself face
 * built from the user's own photo. onCreate binds views and reads the extras. It then either calls
 * getDialInfo, whose reply builds shopMessage and runs initView and loadData, or runs initView and
 * loadData at once. loadData appends setting sections into dialPushLayout through addSection, and
 * the adapters in those sections report choices back through onCallBacK. A photo goes through
 * pickImage, refreshImage, the gallery or camera, and the crop screen, and onActivityResult codes
 * 160, 161 and 162 end in loadPreviewImage and ShowTimePic. The push button in onClick checks the
 * connection, sync state, battery and ownership before handing a file or style item to
 * DialDfuManager.
 */
package com.dorlebex.hitfitpro.dial;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dorlebex.ble.log.LogDataType;
import com.dorlebex.hitfitpro.ble.entity.DeviceWebInfo;
import com.dorlebex.hitfitpro.ble.entity.ModuleWatchType;
import com.dorlebex.hitfitpro.dial.common.SyncStatusType;
import com.dorlebex.hitfitpro.common.cropimage.CustomCropImgActivity;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.test.TestActivity;
import com.dorlebex.http.utils.ble.entity.WatchFaceItemMessage;
import com.dorlebex.http.utils.ble.entity.WatchFaceShopMessage;
import com.dorlebex.http.utils.ble.entity.WatchFaceShopMessageBean;
import com.dorlebex.http.utils.ble.entity.WatchFaceStyleItem;
import com.dorlebex.http.utils.ble.entity.WatchFaceStyleItemDataMessage;
import com.dorlebex.http.utils.ble.entity.WatchFaceStyleItemMessage;
import com.dorlebex.http.utils.ble.entity.WatchFaceStyleMessage;
import com.dorlebex.http.utils.layout.entity.WatchFacePic;
import com.dorlebex.mobosmart.R;

import app.core.AppContext;
import ble.watch.controller.BleController;
import app.device.info.FunctionFlags;
import app.constants.PreferenceKeys;
import app.util2.DisplayUtils;
import app.util2.PrefsHelper;
import app.dial.adapter.ColorPickAdapter;
import app.dial.adapter.ColorSelectAdapter;
import app.dial.adapter.DialHistoryAdapter;
import app.dial.adapter.DialPositionAdapter;
import app.dial.adapter.DiyPositionAdapter;
import app.dial.adapter.StyleSelectAdapter;
import watchface.callback.ProgressCallback;
import app.dial.stats.Counter;
import app.dial.stats.Marker2;
import app.dial.stats.DfuStatusEvent;
import app.dial.model.LabelInfo;
import app.dial.shop.DialShopManager;
import app.dial.shop.WatchFaceCache;
import app.home.component.ColorDialogHelper;
import app.home.component.PermissionHelper;
import app.dial.dfu.DialDfuManager;
import app.share.MainShareHelper;
import app.log.upload.LogHelper;
import app.label.extra.StyleChangeEvent;
import app.track.TrackEvents;
import app.util.AssetCopier;
import app.util.BitmapUtils;
import app.util.DensityUtils;
import app.util.DialogHelper;
import app.util.DrawableUtils;
import app.util.FormatUtils;
import app.util.TimeUtils;
import app.http2.ApiRequester.ResultCallback;
import app.http.dial.DialApi;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

import skin.support.content.res.SkinCompatResources;

/**
 * Handles every view click in onClick. As a ProgressCallback it receives the section adapters'
 * selections in onCallBacK, told apart by a type code: 2 style, 3 history, 4 color, 7 clock
 * position.
 */
public class WatchFaceItemActivity extends BaseActivity implements View.OnClickListener, ProgressCallback {
    /**
     * The part of the screen that MainShareHelper captures before a push and uses for the share
     * dialog.
     */
    public ConstraintLayout shareContainer;         //表盘分享
    public LinearLayout shareLayout;
    /**
     * Null in shop mode until getDialInfo's reply rebuilds it from the server data and the list
     * item; most price, like and style code reads it.
     */
    public WatchFaceShopMessage shopMessage;
    public TextView pushView, payTextView;
    /**
     * Only one of dialPicView, roundDiyView, squareDiyView and squareLongDialView is meant to be
     * visible at a time; the screen shape chooses which in updateTypeVisibility and
     * loadPreviewImage.
     */
    public ImageView dialPicView, likeView, bgView, shareView, squareDiyView, squareLongDialView, roundDiyView;
    public LinearLayout dialPushLayout, spaceLayout;
    public StyleSelectAdapter styleAdapter;
    public TextView expandView;     //展开 dial设置描述信息
    public ColorSelectAdapter colorAdapter;
    public DiyPositionAdapter diyPositionAdapter;            //大小时钟位置
    /**
     * Turned to true on the first tap of the expand text in the description section, so later taps
     * change nothing.
     */
    public boolean expanded = false;   //展开收起
    /**
     * Each recycler is looked up when its section is added by addSection, and stays null until
     * then.
     */
    public RecyclerView styleRecycler, historyRecycler, positionRecycler, colorRecycler, colorSelectRecycler, diyPositionRecycler; //rcv表盘 历史表盘 大小位置
    /**
     * Its selected index is saved as the push position when the push button is tapped; 0 is saved
     * when this section was never added.
     */
    public DialPositionAdapter positionAdapter; //dial 通用 位置 值
    public TextView gameNameView;              //游戏名字
    /**
     * Non-null only after section 3 has been added; the Marker2 handler uses that as the sign that
     * the DIY history list is on screen.
     */
    public DialHistoryAdapter historyAdapter;
    public GifImageView pushGifView;
    public TextView updateNumView;
    public ImageView updateView;
    /**
     * All three come from intent extras in onCreate; isHistory also turns true when a Marker2
     * event finds at least one DIY item in the cache.
     */
    public boolean isDiy = false, isHistory = false, isVipFree = false;
    /**
     * Path or URL of the picture for a DIY face. While blank, the push stops with an add-photo tip
     * and the time overlay is not refreshed.
     */
    public String picPath;
    public TextView sizeTextView;
    /**
     * Comes from the "HistoryDial" extra and is read only when isHistory is set.
     */
    public WatchFaceStyleItem historyItem;
    public ImageView diyView, aiView;
    /**
     * Set to a file URI, or on API 24 and later a FileProvider content URI, for cacheFile when
     * camera permission is granted.
     */
    public Uri imageUri;
    public Bundle eventBundle;
    public ImageView timeView;
    public ColorPickAdapter colorPickAdapter;

    /**
     * pictureList holds background image sources indexed by colorIndex, and pointList feeds the
     * color picker; both come from the WatchFacePic that loadBackground loads.
     */
    public List<String> pointList, pictureList;

    /**
     * Comes from the "WatchFaceMessage" extra. It supplies the id, picture, tag and sale fields to
     * getDialInfo and the classify id written into history on push.
     */
    public WatchFaceItemMessage itemMessage;
    public NestedScrollView scrollView;
    public TextView volumeView;

    /**
     * Gates both the back icon and the system back press. It is set back to true when the space
     * layout is hidden.
     */
    public boolean canExit = true;
    public ImageView vipFreeView, backView;      //vip 免费标识 返回键

    /**
     * Holds indices 0 to n-1, one per cached position value, and at least one entry; the position
     * adapter keeps this same list object.
     */
    public List<Integer> positionList = new ArrayList<>();

    /**
     * styleItems is the cached style list for the device key. diyItems keeps only its DIY, non-AI
     * entries in order and is shared with the history adapter, where item p above 0 maps to
     * diyItems[p - 1].
     */
    public List<WatchFaceStyleItem> styleItems = new ArrayList<>(), diyItems = new ArrayList<>();

    /**
     * Restored from the "WATCH_COLOR_INDEX" preference in onCreate and pulled back into the range
     * of pictureList in loadBackground.
     */
    public int colorIndex = 0;



    /**
     * Camera output file. Its name is stamped with the time when the activity object is built, so
     * every photo taken during one screen instance goes to the same file.
     */
    public File cacheFile = new File(HitFitApplication.getInstance().getCacheDir().getPath() + "/IMG_" + System.currentTimeMillis() + ".jpg");
    /**
     * Runs on the main looper, so background threads and Glide callbacks post UI work through it;
     * it is also passed to the share helper.
     */
    public Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            // For what 1003, obj carries a byte count as an Integer, turned into whole kilobytes
            // by integer division: 5120 gives "5" plus the unit string. The text goes to the log,
            // and only when the size view exists.
            if (msg.what == 1003){
                if (sizeTextView != null){
                    String result;
                    StringBuffer sb = new StringBuffer();
                    sb.append((Integer) msg.obj / 1024);
                    sb.append(" ");
                    sb.append(getString(R.string.unit_kb));
                    result = sb.toString();
                    LogHelper.logLevel3("dial_log","handleMessage: "+result);
                }
            }
        }
    };

    /**
     * True only when the external storage state string equals MEDIA_MOUNTED.
     */
    public static boolean hasSdcard() {
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * 检测DIY文件
     */
    public final void checkDiyFile(){
        // Resource (0, 0) names a local file path in its text. When that file is missing, a DIY
        // download starts and its result is only logged. Any exception is swallowed so onCreate
        // carries on.
        try {
            LabelInfo labelInfo = DialShopManager.getInstance().getDialResource(0, 0);
            LogHelper.logLevel3(TAG, "checkDiyFile: " + (labelInfo != null));
            if (labelInfo != null){
                File file = new File(labelInfo.getText());
                if (!file.exists()) {             //文件不存在下载文件
                    LogHelper.logLevel3("dial_log_test", "checkDiyFile: download file ");
                    DialShopManager.getInstance().downloadDiy(isSuccess -> LogHelper.logLevel3("dial_log_test", "checkDiyFile: download file " + isSuccess));
                }
            }
        }catch (Exception e){}
    }

    /**
     * Shows a toast only when the download reports failure; it is passed as the callback to
     * downloadDiy.
     */
    private void showFirmDownloadError(boolean isSuccess){
        if (!isSuccess){
            Toast.makeText(this,getString(R.string.firm_downloadError),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies the "diydial" asset folder into "hitfitProDial" under the app's files directory. An
     * IOException is printed and the DIY setup carries on.
     */
    public final void copyDiyAssets(){
        AssetCopier assetCopier = new AssetCopier(HitFitApplication.getInstance());
        try {
            assetCopier.copyAssets("diydial", HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * The null check covers calls that come before initView has bound the space layout, such as an
     * early focus change.
     */
    public final void hideSpaceLayout() {
        if (spaceLayout != null){
            spaceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 获取默认的图片
     */
    public final int getDefaultImageResId(){
        // Fallback background resource, chosen by screen shape: 172x320 screens, other square
        // screens, circular screens and all others each get their own drawable. loadBackground
        // uses it when there is no color picture or a picture fails to load.
        if (DialShopManager.getInstance().isSquareScreen()) {
            if (DialShopManager.getInstance().is172x320Screen()){
                return R.drawable.w_007_1;
            }
            return R.drawable.litet_1_0;
        }else if (DialShopManager.getInstance().isCircularScreen()) {
            return R.drawable.p027x_1_0;
        } else {
            return R.drawable.litei_1_0;
        }
    }

    /**
     * 获取当前商品价格
     * @param message 商品信息
     */
    public double getCurrentPrice(WatchFaceShopMessage message) {
        // The sale price applies only when sale status is exactly 1 and the current time is
        // strictly inside the sale window. The window ends are compared with
        // System.currentTimeMillis(), so they are epoch milliseconds. Example: start 1000, end
        // 5000 and now 3000 give the sale price; now 5000 gives the origin price.
        double pirce = 0;
        if (message.getSaleStatus() == 1) {     //当前商品正在打折
            if (message.getSaleStart() < System.currentTimeMillis() && message.getSaleEnd() > System.currentTimeMillis()) {
                pirce = message.getSalePrice();
            } else {
                pirce = message.getOriginPrice();
            }
        } else {
            pirce = message.getOriginPrice();
        }
        return pirce;
    }

    /**
     * Work splits across two threads. The new thread refreshes the battery reading, caches the
     * position values and posts reloadHistory to the main thread. The code after it runs at once
     * on the caller's thread, so the position section from reloadHistory may be appended after the
     * other sections.
     */
    public final void loadData(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BleController.getInstance().refreshBatteryStatus();  //刷新最新的电池电量信息
                    //缓存一份位置信息 这一份信息是最新的
                    if (AppContext.getInstance().getSdkImpl().getPositionValues() != null){
                        PrefsHelper.putObject(HitFitApplication.getInstance(), PreferenceKeys.MY_PUSH_WATCH_POSITION_VALUE, AppContext.getInstance().getSdkImpl().getPositionValues());
                    }
                    // View changes must happen on the main thread; reloadHistory itself returns if
                    // the activity has stopped running in the meantime.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            reloadHistory();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

        // The DIY branch copies the bundled assets before the cached style list is read, then
        // builds the history, position, description, color and clock-position sections in that
        // order.
        if (isDiy) {
            copyDiyAssets();
            // diyItems is appended to here and not cleared first; the Marker2 handler clears and
            // rebuilds it later.
            styleItems = WatchFaceCache.getInstance().getStyles(DialShopManager.getInstance().getDeviceKey());
            for (int i = 0; i < styleItems.size(); i++) {
                if (styleItems.get(i) != null) {
                    if (styleItems.get(i).isDiy() && !styleItems.get(i).isAI()) {
                        diyItems.add(styleItems.get(i));
                    }
                }
            }
            // DIY faces have no price, so the price text is hidden.
            payTextView.setVisibility(View.GONE);
            //添加历史表盘
            addSection(3);
            //添加位置选择
            if (DialShopManager.getInstance().getDiyHistoryCount() > 1){
                // reloadHistory may add section 1 as well, but addSection's tag check keeps only
                // one copy.
                addSection(1);
            }
            //添加表盘描述信息
            addSection(2);
            //添加换色
            addSection(4);
            //添加时钟位置选择
            addSection(7);
            updateTypeVisibility();
            updateNumView.setVisibility(View.GONE);//更新下载次数显示
            updateView.setVisibility(View.GONE);//更新下载次数图表显示

            // ShowTimePic reads colorAdapter and diyPositionAdapter, which sections 4 and 7
            // created just above, so this step must come after them. The history flag is saved so
            // the push reads isHit as true, and picPath takes the stored picture URL.
            if (isHistory) {
                PrefsHelper.putBoolean2(HitFitApplication.getInstance(), PreferenceKeys.IS_HISTORY_DIAL,isHistory);
                picPath = historyItem.getPicUrl();
                loadPreviewImage(historyItem.getPicUrl());
                ShowTimePic();
            }
        } else {
            // A shop history item stores a relative picture path, so the base URL is put in front
            // of it.
            if (isHistory) {
                loadPreviewImage( DialShopManager.getInstance().getBaseUrl2() + historyItem.getPicUrl());
            } else {

                // A shop face opens on its first style: index 0 drives the preview, name and
                // download count.
                payTextView.setVisibility(View.VISIBLE);
                likeView.setVisibility(View.VISIBLE);

                loadPreviewImage( DialShopManager.getInstance().getStylePicUrl(shopMessage, 0));

                gameNameView.setText(DialShopManager.getInstance().getStyleName(shopMessage, 0));
                updateNumView.setText(DialShopManager.getInstance().getStyleCount(shopMessage, 0));

                updateLikeIcon();
                updatePriceText();
                //添加描述信息
                if (DialShopManager.getInstance().hasStyleDescription(shopMessage)) {
                    addSection(2);
                }
                addSection(DialShopManager.getInstance().getStyleLayout(shopMessage));
                //显示表盘大小
                try {
                    // The size is shown in whole kilobytes by integer division, so 153600 bytes
                    // show as 150. sizeTextView is set only by section 5, and an empty style list
                    // or a missing view ends in the swallowed exception.
                    long binsize = DialShopManager.instance.getStyleItems(shopMessage).get(0).getBinSize() / 1024;
                    sizeTextView.setText(binsize+ " " +getString(R.string.unit_kb));
                } catch (Exception e) {

                }
            }
            tintUpdateViews();
        }
    }

    //下载次数图标与文字着色
    private void tintUpdateViews(){
        // The download-count icon and text use the theme color read through the skin library, so
        // they follow the current skin.
        updateView.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color6));
        updateNumView.setTextColor(SkinCompatResources.getColor(this, R.color.theme_text_color6));
    }

    /**
     * Screen-shape checks are tried in order: circular, then 240x240, then 172x320, else the plain
     * picture view. squareLongDialView is only made visible here, never hidden.
     */
    public final void updateTypeVisibility(){
        if (DialShopManager.getInstance().isCircularScreen()){
            roundDiyView.setVisibility(View.VISIBLE);
            squareDiyView.setVisibility(View.GONE);
            dialPicView.setVisibility(View.GONE);
        }else if (DialShopManager.getInstance().is240x240Screen()) {
            roundDiyView.setVisibility(View.GONE);
            squareDiyView.setVisibility(View.VISIBLE);
            dialPicView.setVisibility(View.GONE);
        }else if (DialShopManager.getInstance().is172x320Screen()){
            roundDiyView.setVisibility(View.GONE);
            squareDiyView.setVisibility(View.GONE);
            squareLongDialView.setVisibility(View.VISIBLE);
            dialPicView.setVisibility(View.GONE);
        }else {
            roundDiyView.setVisibility(View.GONE);
            squareDiyView.setVisibility(View.GONE);
            dialPicView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With no picture list, the default drawable is loaded and the method returns before building
     * the color picker, so colorPickAdapter stays unset.
     */
    public final void loadBackground(){
        WatchFacePic watchFacePic = ColorDialogHelper.getInstance().loadWatchFacePic(this);
        if (watchFacePic != null) {
            pointList = watchFacePic.getPoint();
            pictureList = watchFacePic.getPicture();
        }
        if (pointList == null || pointList.size() == 0 || pictureList == null || pictureList.size() == 0) {
             Glide.with(this).load(getDefaultImageResId()).dontAnimate().into(bgView);
            return;
        }

        // Clamps a stored index that no longer fits: a saved 5 with three pictures becomes 0.
        if (colorIndex >= pictureList.size()) {
            colorIndex = 0;
        }
        if (colorIndex < 0) {
            colorIndex = 0;
        }

        String poversion = pictureList.get(colorIndex);

        // On failure the fallback load is posted to the main thread and checks activityRun,
        // because the callback can arrive after the screen has closed. Returning false lets Glide
        // go on with its own failure handling.
        Glide.with(this).load(poversion)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (activityRun && bgView != null){
                                    try {
                                        Glide.with(WatchFaceItemActivity.this).load(getDefaultImageResId()).dontAnimate().into(bgView);
                                    } catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                        return false;
                    }
                })
                .into(bgView);

        // A tapped color takes effect only when findColorFile finds a local file for its picture.
        // Then the index is saved and the background reloaded. The list is redrawn either way.
        colorPickAdapter = new ColorPickAdapter(this, pointList, new ProgressCallback() {
            @Override
            public void onCallBacK(int type, int position) {
                boolean isSuccess =  ColorDialogHelper.getInstance().findColorFile(WatchFaceItemActivity.this, pictureList.get(position)) != null;
                if(isSuccess) {
                    // Saved under the same key that onCreate reads, so the choice survives
                    // reopening the screen.
                    PrefsHelper.putInt2(HitFitApplication.getInstance(), "WATCH_COLOR_INDEX", position);
                    colorIndex = position;

                    //设置图片
                    Glide.with(WatchFaceItemActivity.this).load(pictureList.get(colorIndex))
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (activityRun && bgView != null){
                                                try {
                                                    Glide.with(WatchFaceItemActivity.this).load(getDefaultImageResId()).into(bgView);
                                                } catch (Exception e){
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    });
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .into(bgView);
                }
                colorPickAdapter.notifyDataSetChanged();
            }


        });
        // Marks the restored or clamped index as selected before the list first draws.
        colorPickAdapter.setSelectedIndex(colorIndex);

        colorSelectRecycler.setLayoutManager(new LinearLayoutManager(this));
        colorSelectRecycler.setAdapter(colorPickAdapter);
    }


    /**
     * The like state sent to the server is the one from before the toggle, followed by the face
     * id; the local flag is then flipped and the icon redrawn. Nothing happens while shopMessage
     * is null.
     */
    public final void toggleLike(){
        if (shopMessage != null){
            DialShopManager.getInstance().uploadLike(shopMessage.isLike(), shopMessage.getId());
            shopMessage.setLike(!shopMessage.isLike());
            updateLikeIcon();
        }
    }

    /**
     * Clears the stored battery reading at start, so the push check works from the fresh value
     * that loadData's thread requests; errors are only printed.
     */
    public final void prepareDevice(){
        try {
            BleController.getInstance().resetBatteryStatus();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(Marker2 event) {
        if (historyAdapter != null) {
            diyItems.clear();
            styleItems = WatchFaceCache.getInstance().getStyles(DialShopManager.getInstance().getDeviceKey());
            for (int i = 0; i < styleItems.size(); i++) {
                if (styleItems.get(i) != null) {
                    if (styleItems.get(i).isDiy() && !styleItems.get(i).isAI()) {
                        isHistory = true;
                        diyItems.add(styleItems.get(i));
                    }
                }
            }
            historyAdapter.setData(diyItems);
        }
    }

    /**
     * 添加代码到指定的位置
     *
     * @param type  1位置，2描述信息，3历史表盘，4颜色，5样式，7时钟位置，8颜色布局
     */
    public final void addSection(int type) {

        // Each case inflates a layout and appends it to dialPushLayout. findViewById on the
        // container returns the first match in the tree, so a section inflated twice would hand
        // back the first copy's views.
        switch (type) {
            case 8: {
                View addView = LayoutInflater.from(this).inflate(R.layout.activity_dial_gui_color_modle, null, false);
                dialPushLayout.addView(addView);
                break;
            }
            // The description text view is looked up but left as inflated; the expand text changes
            // only on the first tap.
            case 2:     // 添加dial 描述信息
                View addView = LayoutInflater.from(this).inflate(R.layout.activity_dial_desc_modle, null, false);  //描述信息
                dialPushLayout.addView(addView);
                TextView descTxtView = (TextView) dialPushLayout.findViewById(R.id.tv_dialDesc);
                expandView = (TextView) dialPushLayout.findViewById(R.id.tv_expand);
                expandView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!expanded) {
                            expandView.setText(getString(R.string.dial_set_more));
                            expanded = true;
                        }
                    }
                });
                break;
            case 1:   //选择地址

                // The position layout is inflated before the duplicate check and simply dropped
                // when a copy already exists.
                View positionView = LayoutInflater.from(this).inflate(R.layout.activity_dial_position, null, false);
                boolean posHasAdd = false;
                //遍历是否已经添加过
                for (int i = 0; i < dialPushLayout.getChildCount(); i++) {
                    View child = dialPushLayout.getChildAt(i);
                    Object o = child.getTag();
                    if (o != null && (int) o == 1) {
                        posHasAdd = true;
                        break;
                    }
                }

                if (!posHasAdd) {
                    dialPushLayout.addView(positionView);
                    positionView.setTag(1);

                    //初始化适配器
                    positionRecycler = (RecyclerView) dialPushLayout.findViewById(R.id.rlv_dial_position);
                    // positionList is filled before the adapter is built, and the adapter keeps
                    // the same list, so a later reload followed by notifyDataSetChanged refreshes
                    // it.
                    reloadPositionList();
                    positionAdapter = new DialPositionAdapter(this, positionList);
                    positionAdapter.setOnItemClickListener(new DialPositionAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            positionAdapter.setSelectedIndex(position);
                            positionAdapter.notifyDataSetChanged();
                            try {
                                // Nudging the list one pixel forward and back makes the recycler
                                // lay out its visible rows again after the selection changes.
                                positionRecycler.scrollBy(1, 0);
                                positionRecycler.scrollBy(-1, 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    positionRecycler.setAdapter(positionAdapter);
                    positionRecycler.setLayoutManager(linearLayoutManager);
                    positionRecycler.setItemAnimator(new DefaultItemAnimator());
                    // With a view cache size of 0, rows scrolled off screen are rebound when they
                    // return, so they show the current selection.
                    positionRecycler.setItemViewCacheSize(0);
                } else {
                    // When the section is already on screen, only the index list is rebuilt from
                    // preferences and redrawn.
                    reloadPositionList();
                    if (positionAdapter != null){
                        positionAdapter.notifyDataSetChanged();
                    }
                }
                break;

            // sizeTextView is bound only here, and it first shows the size of style 0; onCallBacK
            // type 2 later updates it and the adapter's selection.
            case 5: {  //选择样式
                addView = LayoutInflater.from(this).inflate(R.layout.activity_dial_style, null, false);
                dialPushLayout.addView(addView);
                styleRecycler = (RecyclerView) dialPushLayout.findViewById(R.id.rlv_dial_style);
                sizeTextView = (TextView) dialPushLayout.findViewById(R.id.tv_style_text);
                List<WatchFaceStyleItem> styleList = DialShopManager.getInstance().getStyleItems(shopMessage);
                if (styleList.size() > 0) {
                    try {
                        long binsize = DialShopManager.instance.getStyleItems(shopMessage).get(0).getBinSize() / 1024;
                        sizeTextView.setText( binsize + " " +getString(R.string.unit_kb));
                    } catch (Exception e) {

                    }
                }
                styleAdapter = new StyleSelectAdapter(this, styleList, this);
                LinearLayoutManager styleLinearLayoutManager = new LinearLayoutManager(this);
                styleLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                styleRecycler.setAdapter(styleAdapter);
                styleRecycler.setLayoutManager(styleLinearLayoutManager);
                styleRecycler.setItemAnimator(new DefaultItemAnimator());
                styleRecycler.setItemViewCacheSize(0);
                break;
            }
            case 3: {  //历史表盘

                addView = LayoutInflater.from(this).inflate(R.layout.activity_dial_history_modle, null, false);
                // Tag 3 marks the history section among dialPushLayout's children. The adapter
                // shares diyItems, so the Marker2 handler's rebuild and setData reach it.
                addView.setTag(3);
                dialPushLayout.addView(addView);
                historyRecycler = (RecyclerView) dialPushLayout.findViewById(R.id.rlv_dial_history);

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

                historyAdapter = new DialHistoryAdapter(diyItems, this, this);
                historyRecycler.setAdapter(historyAdapter);
                historyRecycler.setLayoutManager(linearLayoutManager);
                historyRecycler.setItemAnimator(new DefaultItemAnimator());
                historyRecycler.setItemViewCacheSize(0);

                break;
            }

            // DIY faces offer two fixed hex colors; shop faces take their colors from the manager.
            // The selected index is later passed to getDialResource and, for layout 4, picks the
            // pushed style.
            case 4: {     //分涂鸦系和智能系

                View diycolorView = LayoutInflater.from(this).inflate(R.layout.activity_dial_color_modle, null, false);
                dialPushLayout.addView(diycolorView);
                diycolorView.setTag(4);

                colorRecycler = (RecyclerView) dialPushLayout.findViewById(R.id.rlv_diyColor);
                if (isDiy) {
                    List<String> colorList = new ArrayList<>();
                    colorList.add("E5E5E5");
                    colorList.add("393939");
                    colorAdapter = new ColorSelectAdapter(this, colorList, this);
                } else {
                    colorAdapter = new ColorSelectAdapter(this, DialShopManager.getInstance().getStyleColours(shopMessage), this);
                }
                LinearLayoutManager colorLinearLayoutManager = new LinearLayoutManager(this);
                colorLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                colorRecycler.setAdapter(colorAdapter);
                colorRecycler.setLayoutManager(colorLinearLayoutManager);
                colorRecycler.setItemAnimator(new DefaultItemAnimator());
                colorRecycler.setItemViewCacheSize(0);

                break;
            }


            // The clock-position labels depend on the device. A DIY device with a square screen
            // lists top, middle, bottom, left and right; a circular one lists three; any other DIY
            // device lists top, bottom, left and right; a non-DIY device lists three. The selected
            // index is passed to getDialResource.
            case 7: {  //涂鸦设备 大小表盘位置

                View diypositionView = LayoutInflater.from(this).inflate(R.layout.activity_diy_position_modle, null, false);
                dialPushLayout.addView(diypositionView);
                diypositionView.setTag(7);

                diyPositionRecycler = (RecyclerView) dialPushLayout.findViewById(R.id.rly_position);
                List<String> dialPositionList = new ArrayList<>();
                if (DialShopManager.getInstance().isDiyDevice()) {
                    if (DialShopManager.getInstance().isSquareScreen()) {
                        dialPositionList.add(getString(R.string.dial_set_top));
                        dialPositionList.add(getString(R.string.dial_set_middle));
                        dialPositionList.add(getString(R.string.dial_set_bottom));
                        dialPositionList.add(getString(R.string.dial_set_left));
                        dialPositionList.add(getString(R.string.dial_set_right));

                    } else {
                        if (DialShopManager.getInstance().isCircularScreen()) {
                            dialPositionList.add(getString(R.string.dial_set_top));
                            dialPositionList.add(getString(R.string.dial_set_middle));
                            dialPositionList.add(getString(R.string.dial_set_bottom));
                        } else {
                            dialPositionList.add(getString(R.string.dial_set_top));
                            dialPositionList.add(getString(R.string.dial_set_bottom));
                            dialPositionList.add(getString(R.string.dial_set_left));
                            dialPositionList.add(getString(R.string.dial_set_right));
                        }
                    }
                } else {
                    dialPositionList.add(getString(R.string.dial_set_top));
                    dialPositionList.add(getString(R.string.dial_set_middle));
                    dialPositionList.add(getString(R.string.dial_set_bottom));
                }
                diyPositionAdapter = new DiyPositionAdapter(dialPositionList, this);
                LinearLayoutManager diyLinearLayoutManager = new LinearLayoutManager(this);
                diyLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                diyPositionRecycler.setAdapter(diyPositionAdapter);
                diyPositionRecycler.setLayoutManager(diyLinearLayoutManager);
                diyPositionRecycler.setItemAnimator(new DefaultItemAnimator());
                diyPositionRecycler.setItemViewCacheSize(0);

                diyPositionAdapter.setOnItemClickListener(new DiyPositionAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        diyPositionAdapter.setSelectedIndex(position);
                        diyPositionAdapter.notifyDataSetChanged();
                        try {
                            //来回滚动一像素刷新列表
                            diyPositionRecycler.scrollBy(1, 0);
                            diyPositionRecycler.scrollBy(-1, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The time overlay is redrawn only for a DIY face that already has a
                        // picture.
                        if (isDiy && !FormatUtils.isBlank(picPath)) {
                            ShowTimePic();
                        }
                    }
                });


                break;
            }

        }
    }

    /**
     * The liked icon shows without tint, while the unliked icon is tinted with the theme text
     * color; shopMessage must be non-null here.
     */
    public final void updateLikeIcon(){
        if (shopMessage.isLike()){
            likeView.setImageDrawable(SkinCompatResources.getDrawable(this,R.drawable.like_selected));
            likeView.clearColorFilter();
        }else {
            likeView.setImageDrawable(SkinCompatResources.getDrawable(this,R.drawable.like_no_select));
            likeView.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        }
    }

    /**
     * Uses the same sale-window test as getCurrentPrice, but any non-zero sale status counts here.
     * A zero price shows empty text. Otherwise the text is "$ " plus the double's string form, so
     * 1.99 gives "$ 1.99" and 2.0 gives "$ 2.0"; onClick relies on that two-character prefix when
     * it reads the price back.
     */
    public final void updatePriceText(){
        if (shopMessage == null) return;

        if (shopMessage.isOwn()){
            payTextView.setText(getString(R.string.dial_owned));
        }else{
            double pirce = 0;
            if (shopMessage.getSaleStatus() != 0) {     //当前商品正在打折
                if (shopMessage.getSaleStart() < System.currentTimeMillis() && shopMessage.getSaleEnd() > System.currentTimeMillis()) {
                    pirce = shopMessage.getSalePrice();
                } else {
                    pirce = shopMessage.getOriginPrice();
                }
            } else {
                pirce = shopMessage.getOriginPrice();
            }

            if (pirce == 0) {
                payTextView.setText("");
            } else {
                StringBuffer priceBuffer = new StringBuffer();
                priceBuffer.append("$ ");
                priceBuffer.append(pirce);
                payTextView.setText(priceBuffer.toString());
            }
        }
    }

    /**
     * Called from loadData's posted runnable, so it first checks that the activity is still
     * running. The position section is added only with two or more cached values: one value adds
     * nothing.
     */
    public final void reloadHistory(){

        if(!activityRun){
            return;
        }
        List positionValues = (List) PrefsHelper.getObject(HitFitApplication.getInstance(), PreferenceKeys.MY_PUSH_WATCH_POSITION_VALUE);
        if (positionValues != null && positionValues.size() > 1) {

            addSection(1);

        }
    }

    /**
     * Makes timeView visible, then picks the resource by the color index and the clock-position
     * index, so sections 4 and 7 must exist. The resource's count is used as a drawable id, and 0
     * leaves the current image in place.
     */
    public void ShowTimePic() {
        timeView.setVisibility(View.VISIBLE);
        LabelInfo info = DialShopManager.getInstance().getDialResource( colorAdapter.getSelectedIndex(), diyPositionAdapter.getSelectedIndex());
        if (info.getCount() != 0) {
            timeView.setImageDrawable(SkinCompatResources.getDrawable(this,info.getCount()));
        }
    }

    /**
     * Three cached values give [0, 1, 2]; a missing or empty list gives [0], so the adapter always
     * has one row.
     */
    public final void reloadPositionList() {
        positionList.clear();
        List positionValues = (List) PrefsHelper.getObject(HitFitApplication.getInstance(), PreferenceKeys.MY_PUSH_WATCH_POSITION_VALUE);
        if (positionValues != null) {
            if (positionValues.size() > 0) {
                for (int i = 0; i < positionValues.size(); i++) {
                    positionList.add(i);
                }
            } else {
                positionList.add(0);
            }
        } else {
            positionList.add(0);
        }
    }

    /**
     * In the dialog the top choice is the album and the bottom choice is the camera; onConfirm
     * maps top to code 160 (gallery) and bottom to 161 (camera). onSelectCancelled maps them the
     * other way round.
     */
    public final void pickImage(){
        DialogHelper.getInstance().showTopBottomSelect(this,getString(R.string.user_edit_album), getString(R.string.user_edit_takePhoto),true,true);
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onSelectCancelled(boolean isTopSelect) {
                refreshImage(isTopSelect ? 161 : 160);
                DialogHelper.getInstance().dismissAll();
            }

            @Override
            public void onConfirm(boolean isTopSelect) {
                DialogHelper.getInstance().dismissAll();
                app.log.LogHelper.getInstance().logAsync(LogDataType.CONNECT,"action_clickGallery","showImageSelect " + isTopSelect);
                refreshImage(isTopSelect ? 160 : 161);
            }

        });
    }

    /**
     * The loading dialog is dismissed only on error or after both the bean and its data2 item are
     * non-null. The reply is merged into a new WatchFaceShopMessage: id, picture, tags and the
     * sale window come from itemMessage, while the style id, origin price, ownership, like state
     * and style items come from the server.
     */
    public void getDialInfo(int id) {
        showLoadingDialog();
        DialApi dialApi = new DialApi();
        dialApi.getDialItem(id, BleController.getInstance().getDeviceIdInt(), new ResultCallback() {
            @Override
            public <T> void onSuccess(T result) {

                WatchFaceShopMessageBean bean = (WatchFaceShopMessageBean) result;
                if (bean == null) return;
                WatchFaceStyleItemMessage item = bean.getData2();
                if (item == null) return;

                dismissLoadDialog();
                WatchFaceShopMessage watchFaceShopMessage = new WatchFaceShopMessage();
                watchFaceShopMessage.setId(itemMessage.getId());
                watchFaceShopMessage.setPicUrl(itemMessage.getPic());

                watchFaceShopMessage.setStyleId(item.getSrcStyleId());

                watchFaceShopMessage.setTagValue(itemMessage.getTagValue());
                // The float prices go over by their decimal text, so 1.99 stays 1.99 as a double.
                watchFaceShopMessage.setOriginPrice(Double.parseDouble(Float.toString(item.getPrice())));
                watchFaceShopMessage.setTagStart(itemMessage.getTagStart());
                watchFaceShopMessage.setTagEnd(itemMessage.getTagEnd());
                watchFaceShopMessage.setSaleEnd(itemMessage.getSaleEnd());
                watchFaceShopMessage.setSaleStart(itemMessage.getSaleStart());
                watchFaceShopMessage.setSalePrice(Double.parseDouble(Float.toString(itemMessage.getSalePrice())));
                watchFaceShopMessage.setSaleStatue(itemMessage.getSaleStatus());
                watchFaceShopMessage.setTagStatus(itemMessage.getTagStatus());
                watchFaceShopMessage.setOwn(item.isOwn());
                watchFaceShopMessage.setLike(item.isLike());

                WatchFaceStyleMessage styleMessage = new WatchFaceStyleMessage();
                List<WatchFaceStyleItem> watchFaceStyleList = new ArrayList<>();
                // Each server data entry becomes one style item. All of them take the parent
                // item's name, so every style of a face shows the same title.
                for (WatchFaceStyleItemDataMessage data : item.getItems()) {
                    WatchFaceStyleItem items = new WatchFaceStyleItem();
                    items.setPicUrl(data.getPic());
                    items.setBinMd5(data.getBinMd5());
                    items.setBinUrl(data.getBin());
                    items.setCount(data.getCount());
                    items.setId(data.getId());
                    items.setName(item.getName());
                    items.setBinSize(data.getBinSize());
                    watchFaceStyleList.add(items);
                }
                styleMessage.setItems(watchFaceStyleList);
                watchFaceShopMessage.setStyle(styleMessage);

                // Assigned before initView and loadData because both read shopMessage; loadData
                // runs only while the activity is still running.
                shopMessage = watchFaceShopMessage;
                initView();
                if(activityRun){
                    loadData();
                }
            }

            @Override
            public <T> void onError(T errorMsg) {
                // On a network error the dialog is closed and an error dialog shown, leaving
                // shopMessage null, which the push branch checks for.
                dismissLoadDialog();
                showNetWorkErrorDialog();
            }
        });
    }

    /**
     * 跳转到图片裁剪页面
     */
    public void goToCrop(File file, int cropWidth, int cropHeight, int requestCode) {
        // The crop screen gets compression turned off, the target size and the source path. Its
        // result comes back under requestCode, 162 on every path here, carrying "CROP_PATH".
        Intent intent = new Intent(WatchFaceItemActivity.this, CustomCropImgActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean(PreferenceKeys.IS_NEED_COMPRESS, false);
        bundle.putInt("CROP_HEIGHT", cropHeight);
        bundle.putInt("CROP_WIDTH", cropWidth);
        bundle.putString("CROP_FILE", file.toString());
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    /**
     * All preview views are hidden first, then exactly one is shown by screen shape. Circular
     * screens get a circle crop. Square screens round the corners by 7 dp when the source string
     * contains "gif" anywhere and by 15 dp otherwise. All other screens use squareDiyView with 15
     * dp.
     */
    public final void loadPreviewImage(String model){
        dialPicView.setVisibility(View.GONE);
        roundDiyView.setVisibility(View.GONE);
        squareDiyView.setVisibility(View.GONE);
        squareLongDialView.setVisibility(View.GONE);
        pushGifView.setVisibility(View.GONE);
        if (DialShopManager.getInstance().isCircularScreen()){
            roundDiyView.setVisibility(View.VISIBLE);
            RequestOptions circleOptions = RequestOptions.bitmapTransform(new CircleCrop());
            Glide.with(this).load(model).apply(circleOptions).into(roundDiyView);
        }else if (DialShopManager.getInstance().isSquareScreen()){
            if (DialShopManager.getInstance().is172x320Screen()){
                squareLongDialView.setVisibility(View.VISIBLE);
                if (model.contains("gif")) {
                    RequestOptions circleOptions = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtils.dpToPx(7, HitFitApplication.getInstance())));
                    Glide.with(this).load(model).apply(circleOptions).into(squareLongDialView);
                } else {
                    RequestOptions circleOptions = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtils.dpToPx(15, HitFitApplication.getInstance())));
                    Glide.with(this).load(model).apply(circleOptions).into(squareLongDialView);
                }
            }else {
                dialPicView.setVisibility(View.VISIBLE);
                if (model.contains("gif")) {
                    RequestOptions circleOptions = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtils.dpToPx(7, HitFitApplication.getInstance())));
                    Glide.with(this).load(model).apply(circleOptions).into(dialPicView);
                } else {
                    RequestOptions circleOptions = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtils.dpToPx(15, HitFitApplication.getInstance())));
                    Glide.with(this).load(model).apply(circleOptions).into(dialPicView);
                }
            }

        }else {
            squareDiyView.setVisibility(View.VISIBLE);
            RequestOptions circleOptions = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtils.dpToPx(15, HitFitApplication.getInstance())));
            Glide.with(this).load(model).apply(circleOptions).into(squareDiyView);
        }
    }

    /**
     * The server's reply can come after the screen has closed; its views are then bound no more.
     */
    public boolean checkView() {
        return activityRun && !isFinishing() && !isDestroyed();
    }

    /**
     * With the dial test switched on (TestActivity.test), back opens the test screen that pushes
     * every shop face in turn instead of leaving.
     */
    public boolean isShowTestDial() {
        if (TestActivity.test) {
            startActivity(new Intent(this, TestActivity.class));
            return true;
        }
        return false;
    }

    public final void initView(){
        // initView can run twice, once from onCreate and again from getDialInfo's reply. It needs
        // diyView and aiView bound by onCreate first, because it sets their click listeners.
        if (!checkView()) return;
        shareView = (ImageView) findViewByIds(R.id.iv_share);
        likeView = (ImageView) findViewByIds(R.id.iv_like);
        dialPushLayout = (LinearLayout) findViewByIds(R.id.ly_dialPushItem);
        dialPicView = (ImageView) findViewByIds(R.id.iv_dialPic);
        pushView = (TextView) findViewByIds(R.id.tv_push);

        gameNameView = (TextView) findViewByIds(R.id.tv_name_game);
        updateNumView = (TextView) findViewByIds(R.id.tv_update_num);
        updateView = (ImageView) findViewByIds(R.id.iv_update);
        timeView = (ImageView) findViewByIds(R.id.iv_time);
        volumeView = (TextView) findViewByIds(R.id.tv_volume);
        pushGifView = (GifImageView) findViewByIds(R.id.gif_push);

        payTextView = (TextView) findViewByIds(R.id.tv_pay_text);

        volumeView.setVisibility(View.INVISIBLE);

        squareDiyView = (ImageView) findViewByIds(R.id.iv_squareDiyPic);
        roundDiyView = (ImageView) findViewByIds(R.id.iv_roundDiyPic);
        squareLongDialView = (ImageView) findViewByIds(R.id.iv_squareLongDialPic);

        vipFreeView = (ImageView) findViewByIds(R.id.iv_vip_free);

        spaceLayout = (LinearLayout) findViewByIds(R.id.layout_space);

        if (isVipFree) {
            vipFreeView.setVisibility(View.VISIBLE);
        } else {
            vipFreeView.setVisibility(View.GONE);
        }

        shareView.setOnClickListener(this);
        likeView.setOnClickListener(this);
        diyView.setOnClickListener(this);
        aiView.setOnClickListener(this);
        pushView.setOnClickListener(this);
        dialPicView.setOnClickListener(this);
        squareDiyView.setOnClickListener(this);
        roundDiyView.setOnClickListener(this);

        likeView.setVisibility(View.GONE);
        if (!FunctionFlags.isExtraFuncSupported(ModuleWatchType.AI_WATCH_FACE.value())) {
            aiView.setVisibility(View.INVISIBLE);
        } else {
            aiView.setVisibility(View.INVISIBLE);
        }
        pushView.setBackground(DrawableUtils.roundedBackground(0, DensityUtils.dpToPx(this,22),0,0 , SkinCompatResources.getColor(WatchFaceItemActivity.this, R.color.theme_color)));

        // The registration check matters because of that second call: registering the same
        // subscriber twice with EventBus throws.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        updateTypeVisibility();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(Counter event) {
        if (scrollView != null) {
            scrollView.scrollTo(0, event.getValue());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery result: the cache "img" folder is made before the null check. The crop height is
        // scaled to the watch's aspect ratio on square screens, defaulting to 240 wide by 280 tall
        // when device info is missing or its width is 0. Example: display width 1080 and a watch
        // 200 wide by 300 tall give a crop height of 1080 * 1.5 = 1620.
        if (requestCode == 160) {
            try {
                File file = new File(getCacheDir(), "img");
                if (!file.exists()) {
                    file.mkdir();
                }
                if(data==null){
                    return;
                }
                Uri originalUri = data.getData();        //获得图片的uri
                String imagePath = BitmapUtils.getPathFromUri(this, originalUri);
                Uri uri = Uri.parse(imagePath);
                File fileSrc = new File(uri.getPath());

                int cropHeight = 280;
                int cropWidth = 240;
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

                int width = wm.getDefaultDisplay().getWidth();
                int height = wm.getDefaultDisplay().getWidth();

                if (DialShopManager.getInstance().isSquareScreen()){
                    DeviceWebInfo deviceWebInfo = BleController.getInstance().getBoundWebInfo();
                    if (deviceWebInfo != null && deviceWebInfo.getInfo() != null) {
                        if (deviceWebInfo.getInfo().getWidth() != 0) {
                            cropWidth = deviceWebInfo.getInfo().getWidth();
                            cropHeight = deviceWebInfo.getInfo().getHeight();
                        }
                    }
                    // The int cast truncates any fraction of the scaled height.
                    goToCrop(fileSrc, width, (int) (width * ((cropHeight * 1.0f) / cropWidth)), 162);
                }else {
                    goToCrop(fileSrc, width, height, 162);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == 161) {

            // Camera result: the crop always starts from cacheFile, the file the camera wrote
            // into, and only when the result is RESULT_OK.
            cropFile = new File(HitFitApplication.getInstance().getFilesDir().getPath() + "/" + "IMG" + "_" + System.currentTimeMillis() + "_crop.jpg");
            Uri uri = Uri.fromFile(cropFile);


            int cropHeight = 280;
            int cropWidth = 240;
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

            int width = wm.getDefaultDisplay().getWidth();
            int height = wm.getDefaultDisplay().getWidth();



            if (resultCode == RESULT_OK) {

                if (DialShopManager.getInstance().isSquareScreen()){
                    DeviceWebInfo deviceWebInfo = BleController.getInstance().getBoundWebInfo();
                    if (deviceWebInfo != null && deviceWebInfo.getInfo() != null) {
                        if (deviceWebInfo.getInfo().getWidth() != 0) {
                            cropWidth = deviceWebInfo.getInfo().getWidth();
                            cropHeight = deviceWebInfo.getInfo().getHeight();
                        }
                    }
                    goToCrop(cacheFile, width, (int) (width * ((cropHeight * 1.0f) / cropWidth)), 162);
                }else {
                    goToCrop(cacheFile, width, height, 162);
                }


            }

        } else if (requestCode == 162) {
            // A newly cropped photo is not a history face, so the history flag is cleared before
            // the preview and the time overlay are drawn.
            if (data != null) {
                picPath = data.getStringExtra("CROP_PATH");
                PrefsHelper.putBoolean2(HitFitApplication.getInstance(), PreferenceKeys.IS_HISTORY_DIAL,false);
                loadPreviewImage(picPath);
                ShowTimePic();
            }
        } else if (requestCode == 10012) {
            // Code 10012 returns from another screen; the space layout is hidden and leaving is
            // allowed again.
            hideSpaceLayout();
            canExit = true;
        }
    }

    /**
     * Named with the time at construction; the camera branch of onActivityResult replaces it with
     * a newly stamped name.
     */
    public File cropFile = new File(HitFitApplication.getInstance().getFilesDir().getPath() + "/IMG_" + System.currentTimeMillis() + "_crop.jpg");
    /**
     * Shows a toast only on a failed download; it is the callback for the disconnected DIY device
     * path in onClick.
     */
    private void showDiyDownloadError(boolean isSuccess){
        if (!isSuccess){
            Toast.makeText(this,getString(R.string.firm_downloadError),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Code 160 asks for storage permission, then opens the gallery with request 160; a refusal
     * does nothing. Any other code asks for camera permission, then takes a photo into cacheFile
     * with request 161; a refusal shows a failure toast.
     */
    public void refreshImage(int type) {
        if (type == 160) {
            PermissionHelper.requestStoragePermission(this, new PermissionHelper.PermissionCallback() {
                @Override
                public void onResult(boolean granted) {
                    if (granted) {
                        BitmapUtils.pickFromGallery(WatchFaceItemActivity.this, 160);
                    }
                }
            });
        } else {
            PermissionHelper.requestCameraPermission(this, new PermissionHelper.PermissionCallback() {
                @Override
                public void onResult(boolean granted) {
                    if (granted) {
                        imageUri = Uri.fromFile(cacheFile);
                        // On API 24 and later imageUri becomes a content URI from FileProvider
                        // under the authority package name plus ".fileprovider".
                        if (Build.VERSION.SDK_INT >= 24) {
                            imageUri = FileProvider.getUriForFile(WatchFaceItemActivity.this, getPackageName() + ".fileprovider", cacheFile);
                        }
                        BitmapUtils.takePhoto(WatchFaceItemActivity.this, cacheFile.getAbsolutePath(), 161);
                    } else {
                        Toast.makeText(WatchFaceItemActivity.this, getString(R.string.toast_fail), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                if (canExit){
                    finish();
                }
                break;
            case R.id.iv_share:
                new MainShareHelper(this).showShareDial(shareLayout, shareContainer, this, handler);
                break;
            case R.id.iv_ai:
                // Without camera permission the request is made under code 1001 and the AI screen
                // does not open on this tap.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // 请求相机权限
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1001);
                } else {
                    // 权限已授予，正常使用相机
                    Intent intent = new Intent(this, DiyAIActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.iv_diy:
                // The DIY editor is this same activity started again with the "isDiy" extra.
                Intent intent = new Intent(this, WatchFaceItemActivity.class);
                intent.putExtra("isDiy", true);
                startActivity(intent);
                break;
            case R.id.iv_like:      //点赞
                toggleLike();
                break;
            // Checks run in order: connected, not syncing, the 1500 ms isCheckDue gate, the face
            // screenshot, then the battery. A reading below 30 stops the push unless it is -1: 25
            // stops it, while 30 or -1 go on.
            case R.id.tv_push:           //推送
                if (!BleController.getInstance().isConnected()) {
                    BleController.getInstance().showBusyToast(this);
                    return;
                }

                if (BleController.getInstance().isSyncInProgress()) {    //同步中不能操作设备
                    DialogHelper.getInstance().showTipDialogWithCancel(this, getString(R.string.dial_error_inSyncing), getString(R.string.dialog_OK));
                    return;
                }
                if (!TimeUtils.isCheckDue(1500)) {
                    return;
                }

                MainShareHelper mainShareHelper = new MainShareHelper(this);
                mainShareHelper.shareWatchFace(shareContainer, this);      //先截表盘图片

                int electicNum = BleController.getInstance().getBatteryStatus().getPower();
                if (electicNum < 30 && electicNum != -1) {
                    LogHelper.logLevel3("push_test", "electicNum =" + electicNum);
                    DialogHelper.getInstance().showTipDialog(this, getString(R.string.dial_tip_battery));
                    return;
                }

                //缓存设备对应的位置信息
                if (positionAdapter != null) {
                    // The chosen watch position index is saved for the push; 0 is saved when no
                    // position section exists.
                    PrefsHelper.putInt2(HitFitApplication.getInstance(), PreferenceKeys.MY_PUSH_WATCH_POSITION, positionAdapter.getSelectedIndex());
                } else {
                    PrefsHelper.putInt2(HitFitApplication.getInstance(), PreferenceKeys.MY_PUSH_WATCH_POSITION, 0);
                }

                // A DIY push needs a non-blank picPath that names an existing, non-empty local
                // file. isHit reports whether the picture came from history.
                if (isDiy) {
                    EventBus.getDefault().post(new StyleChangeEvent(2, 0));
                    LogHelper.logLevel3(TAG, "onClick: 1");

                    //检测图片是否添加
                    if (FormatUtils.isBlank(picPath)) {
                        DialogHelper.getInstance().showTipDialog(this, getString(R.string.dial_error_addPhoto));
                        return;
                    }
                    LogHelper.logLevel3(TAG, "onClick: 2");
                    File file = new File(picPath);
                    if (!file.exists() || file.length() == 0) {
                        DialogHelper.getInstance().showTipDialog(this, getString(R.string.dial_error_notExists));
                        return;
                    }

                    LogHelper.logLevel3(TAG, "onClick: 3");

                    boolean isHit = PrefsHelper.getBoolean2(HitFitApplication.getInstance(), PreferenceKeys.IS_HISTORY_DIAL, false);

                    // For a DIY device that the manager reports as not connected, the resource is
                    // chosen by the clock position alone, with color 0. Otherwise it is chosen by
                    // color and position. When the resource file is missing, a download starts and
                    // the user is told to wait.
                    if (DialShopManager.getInstance().isDiyDevice() && !DialShopManager.getInstance().isConnected()) {
                        LogHelper.logLevel3(TAG, "onClick: 5");
                        //升级固件
                        LabelInfo info = DialShopManager.getInstance().getDialResource(diyPositionAdapter.getSelectedIndex(), 0);
                        LogHelper.logLevel3(TAG, "onClick: 6");
                        File fileBin = new File(info.getText());
                        if (fileBin.exists()) {             //文件存在时升级
                            DialDfuManager.getInstance().showDiyDialog(picPath, info.getText(),info.getCount(), isHit, this);
                        } else {
                            DialShopManager.getInstance().downloadDiy(this::showDiyDownloadError);
                            Toast.makeText(this,getString(R.string.firm_downloadingFirm),Toast.LENGTH_SHORT).show();
                            LogHelper.logLevel3("dial_log_test", "onClick: bin null");
                        }
                    } else {
                        LabelInfo info = DialShopManager.getInstance().getDialResource(colorAdapter.getSelectedIndex(), diyPositionAdapter.getSelectedIndex());
                        LogHelper.logLevel3(TAG, "onClick: 4");
                        File floderFile = new File(info.getText());
                        if (floderFile.exists()) {             //文件存在时升级
                            DialDfuManager.getInstance().showDiyDialog(picPath, info.getText(),info.getCount(), isHit, this);
                        } else {
                            DialShopManager.getInstance().downloadDiy(this::showFirmDownloadError);
                            Toast.makeText(this,getString(R.string.firm_downloadingFirm),Toast.LENGTH_SHORT).show();
                            LogHelper.logLevel3("dial_log_test", "onClick: bin null");
                        }
                    }
                } else {
                    // A shop face needs shopMessage from the server reply; a history face pushes
                    // its stored item directly.
                    if (shopMessage == null && !isHistory) {
                        return;
                    }
                    if (isHistory) {
                        DialDfuManager.getInstance().showWatchFaceDialog(historyItem, this);
                    } else {
                        //判断商品是否购买
                        if (!shopMessage.isOwn() && getCurrentPrice(shopMessage) != 0) {
                            //计算购买价格
                            String s = String.valueOf(payTextView.getText().subSequence(2, payTextView.getText().length()));
                            double pirce = Double.parseDouble(s) * 100;
                            LogHelper.logLevel3(TAG, "onClick: " + (pirce) + "  " + shopMessage.getSalePrice() + " " + new Gson().toJson(shopMessage));
                            return;
                        } else {
                            // The pushed style is the selected style for layout 5, the selected
                            // color for layout 4, and otherwise the first item.
                            int styleChoose = 0;
                            if (DialShopManager.getInstance().getStyleLayout(shopMessage) == 5) {
                                styleChoose = styleAdapter.getSelectedIndex();
                            } else if (DialShopManager.getInstance().getStyleLayout(shopMessage) == 4) {
                                styleChoose = colorAdapter.getSelectedIndex();
                            }
                            try {
                                // item and the local historyItem point at the same list entry, so
                                // the volume, style id, classify id and device id set on one
                                // appear on the other. Any exception here skips both the history
                                // upload and the push dialog.
                                WatchFaceStyleItem item = shopMessage.getStyle().getItems().get(styleChoose);
                                item.setDiy(false);
                                long binsize = item.getBinSize() / 1024;
                                item.setVolume(binsize + " "+getString(R.string.unit_kb));
                                WatchFaceStyleItem historyItem = shopMessage.getStyle().getItems().get(styleChoose);
                                historyItem.setStyleId(shopMessage.getId());
                                historyItem.setClassifyId(itemMessage.getClassifyId());
                                historyItem.setBluetoothId(Integer.parseInt(BleController.getInstance().getDeviceIdFromSdk(BleController.getInstance().getDeviceName())));
                                WatchFaceCache.getInstance().uploadHistory(historyItem);
                                DialDfuManager.getInstance().showWatchFaceDialog(item, this);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            //点击推送消息
                            try {
                                // Records the push in analytics with the pushed style's id and the
                                // style message id; a failure is printed and does not affect the
                                // push.
                                eventBundle = new Bundle();
                                eventBundle.putInt("watch_face_id", shopMessage.getStyle().getItems().get(styleChoose).getId());
                                eventBundle.putString("style_id", shopMessage.getStyle().getId());
                                sendFirebase(TrackEvents.watchFacePush, eventBundle);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views used by initView, such as aiView and diyView, must be bound before it runs.
        // colorIndex is read before loadBackground clamps it.
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_dialpush);

        backView = (ImageView) findViewByIds(R.id.iv_back);
        backView.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));

        shareLayout = findViewById(R.id.layout_share);
        aiView = (ImageView) findViewByIds(R.id.iv_ai);
        diyView = (ImageView) findViewByIds(R.id.iv_diy);
        colorSelectRecycler = (RecyclerView) findViewByIds(R.id.recycler_color_select);
        colorSelectRecycler.setNestedScrollingEnabled(true);

        bgView = (ImageView) findViewByIds(R.id.iv_bg_watch);     //背景

        shareContainer = (ConstraintLayout) findViewByIds(R.id.layout_share1);    //要截图部分

        backView.setOnClickListener(this);

        isDiy = getIntent().getBooleanExtra("isDiy", false);
        isHistory = getIntent().getBooleanExtra("isHistory", false);
        isVipFree = getIntent().getBooleanExtra("isVipFree", false);
        historyItem = (WatchFaceStyleItem) getIntent().getSerializableExtra("HistoryDial");
        itemMessage = (WatchFaceItemMessage) getIntent().getSerializableExtra("WatchFaceMessage");
        scrollView = (NestedScrollView) findViewByIds(R.id.scroll_view);

        aiView.setBackground(DrawableUtils.roundedBackground(0, DensityUtils.dpToPx(this,22),0,0 , SkinCompatResources.getColor(WatchFaceItemActivity.this, R.color.theme_color)));
        diyView.setBackground(DrawableUtils.roundedBackground(0, DensityUtils.dpToPx(this,22),0,0 , SkinCompatResources.getColor(WatchFaceItemActivity.this, R.color.theme_color)));

        colorIndex = PrefsHelper.getInt2(this, "WATCH_COLOR_INDEX", 0);
        if (isDiy) {
            diyView.setVisibility(View.GONE);
        } else {
            diyView.setVisibility(View.VISIBLE);
        }
        if (!isDiy && !isHistory) {         //从表盘商城进来的数据 每次必须请求接口刷新数据
            // getDialInfo is asynchronous, so initView runs here first on empty content, and
            // loadData waits for the server reply.
            getDialInfo(itemMessage.getId());
            initView();
        } else {
            initView();
            loadData();
        }
        loadBackground();
        prepareDevice();
        // Touching the color list turns off nested scrolling on the outer page so the list scrolls
        // on its own. Returning false leaves normal touch handling to the recycler.
        colorSelectRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        scrollView.setNestedScrollingEnabled(false);
                        colorSelectRecycler.setNestedScrollingEnabled(true);
                        break;
                    default:
                }
                return false;
            }
        });
        checkDiyFile();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while canExit is false. With the test switch on, it opens the test
        // screen in place of leaving.
        if (!canExit) return;

        if (!isShowTestDial()){
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when registered, because an early return in initView can skip
        // registration.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        LogHelper.logLevel3(TAG, "onDestroy: ");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On gaining focus, once the "FIRST_DEVICE_DIY" preference (default true) has been set to
        // false, the space layout is hidden and leaving is allowed.
        if (hasFocus && !PrefsHelper.getBoolean2(this, "FIRST_DEVICE_DIY", true)) {
            hideSpaceLayout();
            canExit = true;
            return;
        }
    }

    @Override
    public void onCallBacK(int type, int position) {
        // Color and clock-position changes only redraw the time overlay once a DIY picture exists.
        if (type == 4) {  //设置diy颜色

            if (isDiy && !FormatUtils.isBlank(picPath)) {
                ShowTimePic();
                if (colorAdapter != null) {
                    colorAdapter.notifyDataSetChanged();
                }
            }
        } else if (type == 7) { //设置位置

            if (isDiy && !FormatUtils.isBlank(picPath)) {
                ShowTimePic();
            }

        } else if (type == 2) {             //图标选择
            // In shop mode the download count and size come from the style at position, with the
            // size shown in whole kilobytes; a missing size view is swallowed.
            if (!isDiy) {
                int count = DialShopManager.getInstance().getStyleItems(shopMessage).get(position).getCount();
                LogHelper.logLevel3(TAG, "onCallBacK: count" + count);

                try {
                    long binsize = DialShopManager.instance.getStyleItems(shopMessage).get(position).getBinSize() / 1024;
                    sizeTextView.setText(binsize + " " + getString(R.string.unit_kb));
                } catch (Exception e) {

                }
                if (updateNumView != null) {
                    updateNumView.setText(String.valueOf(count));
                }
            }
            styleAdapter.setSelectedIndex(position);
            details2Style(position);
        } else if (type == 3) {      //添加自定义表盘 选择图片

            // Row 0 of the history list is the add-photo tile, so position 2 maps to diyItems[1].
            // Choosing history marks the push as a history face and takes the stored picture URL
            // as picPath.
            if (position == 0) {                                    //添加图片
                pickImage();
            } else {                                              //历史表盘
                if (diyItems != null && diyItems.size() > 0) {
                    PrefsHelper.putBoolean2(HitFitApplication.getInstance(), PreferenceKeys.IS_HISTORY_DIAL, true);
                    loadPreviewImage(diyItems.get(position - 1).getPicUrl());
                    picPath = diyItems.get(position - 1).getPicUrl();
                }
                ShowTimePic();
            }

        }
    }

    /**
     * After this screen's shop face is on the watch, the card of the face captured before the push
     * opens to be saved or shared, unless the user chose not to see it again.
     */
    @Override
    public void changeDialogUI(DfuStatusEvent event) {
        super.changeDialogUI(event);
        // Beyond the finish status, the card opens only while activityAct holds, for non-DIY
        // faces, when "SHOW_WATCH_SHARE" (default true) is set and "WATCH_FACE_SHARE_PRE" is
        // non-blank.
        if (event.getStatus() == SyncStatusType.FINISH && activityAct && !isDiy
                && PrefsHelper.getBoolean2(this, "SHOW_WATCH_SHARE", true)
                && !FormatUtils.isBlank(PrefsHelper.getString2(this, "WATCH_FACE_SHARE_PRE", ""))) {
            startActivity(new Intent(this, WatchShareActivity.class));
        }
    }

    /**
     * Shows the preview of the style at position, using the picture URL the manager builds for
     * that index.
     */
    private void details2Style(int position) {
        List<WatchFaceStyleItem> list = DialShopManager.getInstance().getStyleItems(shopMessage);
        loadPreviewImage(DialShopManager.getInstance().getStylePicUrl(shopMessage, position));
    }
}
