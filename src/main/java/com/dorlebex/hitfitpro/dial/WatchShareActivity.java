/*
 * Shows a share card for a watch face. The card holds a face image read from a path stored in
 * preferences, the current date and time, and the current user's last name. It is revealed by a
 * one-time flip-and-grow animation the first time the window gains focus. The close, save and
 * share buttons and an optional check row are made visible when that animation ends. Save and
 * share both capture contentLayout as a bitmap through MainShareHelper: save writes a PNG to the
 * cache directory and adds it to the media store, while share hands the bitmap to a share dialog.
 * shouldAnimate carries state from onCreate to onWindowFocusChanged, and onDestroy persists the
 * select view's checked state.
 */
package com.dorlebex.hitfitpro.dial;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.common.view.CustomSelectView;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.mobosmart.R;

import app.label.extra.Filler;
import app.data.DataManager;
import app.share.MainShareHelper;
import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.TimeUtils;
import app.util2.PrefsHelper;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import org.jetbrains.annotations.Nullable;

import skin.support.content.res.SkinCompatResources;

public class WatchShareActivity extends BaseActivity {
    public View contentLayout;
    public View backgroundLayout;
    /**
     * Set true only at the end of onCreate and cleared as soon as the animation starts, so the
     * reveal runs once per activity instance. It stays false when onCreate returns early for a
     * missing user.
     */
    public boolean shouldAnimate;
    public LinearLayout shareLayout;
    public View buttonLayout;
    /**
     * Touches on this view are disabled. Its check state is toggled through buttonLayout instead,
     * and a checked state at destroy time turns the SHOW_WATCH_SHARE preference off.
     */
    public CustomSelectView selectView;
    public ImageView watchImage;//表盘图片
    public ImageView closeButton;//关闭的点击事件
    public TextView shareText;//分享文本
    public TextView saveText;//保存图片的文本
    public TextView downloadTimeText;//下载时间
    public TextView userNameText;//用户名称
    public View contentWrapper;//内容
    /**
     * Main-thread handler passed to the share helper in shareWatchFaceImage; handleMessage reads
     * msg.what and takes no action on it.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int type = msg.what;
        }
    };

    @SuppressLint("MissingInflatedId")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Covers API levels 26 to 28 inclusive. The flag is set before super.onCreate so it is
        // already in place while the base class's onCreate runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            isAndroid8 = true;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_share);
        contentLayout = findViewById(R.id.layout_content_test);
        backgroundLayout = findViewById(R.id.layout_content_bg);
        buttonLayout = findViewById(R.id.layout_content_btn);
        selectView = findViewById(R.id.view_select);
        watchImage = findViewById(R.id.iv_watch);
        shareLayout = findViewById(R.id.layout_share);
        //设置点击无效
        selectView.setCanTouch(false);
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Stretches the background to the full display size in pixels, taken from the default
        // display's metrics. The cast assumes the view sits in a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) backgroundLayout.getLayoutParams();
        layoutParams.width = outMetrics.widthPixels;
        layoutParams.height = outMetrics.heightPixels;
        backgroundLayout.setLayoutParams(layoutParams);
        contentWrapper = findViewById(R.id.layout_content_w);
        closeButton = findViewById(R.id.iv_close);
        shareText = findViewById(R.id.tv_text_share);
        saveText = findViewById(R.id.tv_text_save);
        downloadTimeText = findViewById(R.id.tv_download_time);
        userNameText = findViewById(R.id.tv_user_name);
        // Both buttons get the same themed background with a 20 dp value passed to
        // createBackground. The color is resolved through the skin library, so it follows the
        // active skin.
        shareText.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(this, 20.0F), 0, 0, SkinCompatResources.getColor(WatchShareActivity.this, R.color.theme_color)));
        saveText.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(this, 20.0F), 0, 0, SkinCompatResources.getColor(WatchShareActivity.this, R.color.theme_color)));
        // Uses day / month / year with a 24-hour hour (HH) and minutes, taken from the moment the
        // screen is created.
        downloadTimeText.setText(TimeUtils.formatMillis(System.currentTimeMillis(), "dd / MM / yyyy HH:mm"));
        // If the stored path is missing or the file cannot be decoded, decodeFile returns null and
        // the image view is left empty.
        String imagePath2 = PrefsHelper.getString2(WatchShareActivity.this, "WATCH_FACE_SHARE_PRE", "");
        watchImage.setImageBitmap(BitmapFactory.decodeFile(imagePath2));
        User currentUser = DataManager.getInstance().getCurrentUser();
        // With no current user the method returns before any click listener is attached and before
        // shouldAnimate is set, so the card never animates and its buttons do nothing.
        if (currentUser == null) {
            return;
        }
        userNameText.setText(currentUser.getLastName());
        contentLayout.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(this, 10.0F), 0, 0, SkinCompatResources.getColor(WatchShareActivity.this, R.color.theme_color)));
        contentWrapper.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(this, 6.0F), 0, 0, Color.parseColor("#E5FEFEFE")));
        //关闭
        closeButton.setOnClickListener(this::onCloseClicked);
        //分享
        shareText.setOnClickListener(this::onShareClicked);
        //保存
        saveText.setOnClickListener(this::onSaveClicked);
        // Set last, so the animation can only run once every view above is bound and styled.
        shouldAnimate = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus can be gained many times, for example after a dialog or share sheet closes.
        // Clearing the flag first makes every later focus gain skip the animation.
        if (hasFocus && shouldAnimate) {
            shouldAnimate = false;
            contentLayout.setVisibility(View.VISIBLE);
            // Over 1500 ms with ease-in-out timing, the card turns one full revolution around its
            // vertical axis while both scales grow from 0.01 to full size. Rotation and both
            // scales run together.
            ObjectAnimator object1 = ObjectAnimator.ofFloat(contentLayout, "rotationY", 0.0F, 360.0F);
            ObjectAnimator object2 = ObjectAnimator.ofFloat(contentLayout, "scaleX", 0.01f, 1f, 1f);
            ObjectAnimator object3 = ObjectAnimator.ofFloat(contentLayout, "scaleY", 0.01f, 1f, 1f);
            // A large camera distance flattens the perspective, so the card does not appear to
            // swing far out of the screen during the Y rotation.
            contentLayout.setCameraDistance(25000);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(1500);
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet.play(object1).with(object2);
            animatorSet.play(object1).with(object3);
            animatorSet.start();
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    closeButton.setVisibility(View.VISIBLE);
                    saveText.setVisibility(View.VISIBLE);
                    shareText.setVisibility(View.VISIBLE);
                    // The row shows by default. It is hidden once onDestroy has stored false under
                    // SHOW_WATCH_SHARE, which happens after the user checks the select view and
                    // leaves.
                    boolean showShape = PrefsHelper.getBoolean2(HitFitApplication.getInstance() , "SHOW_WATCH_SHARE" , true);
                    buttonLayout.setVisibility(showShape ? View.VISIBLE : View.GONE);
                    buttonLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Toggles the check state here because direct touches on selectView
                            // were disabled in onCreate.
                            selectView.setSelect(!selectView.isChecked());
                        }
                    });

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    } , 500);
                }
            });
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a checked state writes anything. Leaving the view unchecked stores nothing, so an
        // earlier false is not reset to true here.
        if (selectView != null && selectView.isChecked()) {
            PrefsHelper.putBoolean2(HitFitApplication.getInstance() , "SHOW_WATCH_SHARE" , false);
        }
        // Posts a Filler event on every destroy, whether or not anything was saved or shared.
        EventBus.getDefault().post(new Filler());
    }

    private void onCloseClicked(View view) {
        finish();
    }

    private void onShareClicked(View view) {
        shareWatchFaceImage();
    }

    private void onSaveClicked(View view) {
        save();
    }

    /**
     * 保存
     */
    public final void save() {
        // Builds a path under the app cache directory in a share2 subfolder, named with the
        // current time in milliseconds, for example share2/share_watch1700000000000.png. A new
        // name on each save keeps repeated saves from overwriting one another.
        String fileName =
                HitFitApplication.getInstance().getCacheDir() + "/" + "share2" + "/share_watch" + System.currentTimeMillis()
                        + ".png";

        // Captures the card at its current laid-out width and height, so it must run after layout
        // has given the view a size.
        Bitmap bitmap = new MainShareHelper(this).captureView(contentLayout,
                contentLayout.getWidth(),
                contentLayout.getHeight());
        new MainShareHelper(this).savePngTo(bitmap,
                fileName);
        File file = new File(fileName);
        // Passes the written file to the media store. Any failure there is caught inside
        // scanImageFile, so the toast below still shows.
        scanImageFile(file);
        Toast.makeText(this, getString(R.string.toast_success), Toast.LENGTH_SHORT).show();
    }

    /**
     * 分享表盘背景图片
     */
    public final void shareWatchFaceImage() {
        // Same capture as save, but the bitmap goes to the helper's share dialog with shareLayout,
        // this activity and the handler; nothing is written to disk here.
        Bitmap bitmap = new MainShareHelper(this).captureView(contentLayout,
                contentLayout.getWidth(),
                contentLayout.getHeight());
        new MainShareHelper(this).showPushShareDial(shareLayout,
                bitmap,
                this,handler);
    }
    /**
     * 发送媒体库
     */
    public final void scanImageFile(File file) {
        try {
            // insertImage copies the file into the media store under the file's name with an empty
            // description and returns the new item's URI as a string.
            String url = MediaStore.Images.Media.insertImage(getContentResolver(),
                    file.getAbsolutePath(),
                    file.getName(),
                    "");
            // The scan broadcast uses that returned URI. Any exception from the insert or the
            // broadcast is caught and only printed.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(url));
            sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
