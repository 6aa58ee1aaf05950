/*
 * Hosts the theme picker with two tabs, a ready-made style list and a DIY editor. Each tab is a
 * fragment in the same container, switched by show and hide. The activity also drives the DIY
 * flow. showPreview opens PreviewActivity under request 101, and the activity answers that
 * preview's EventBus request for a background picture. onActivityResult then saves the DIY config
 * and picture, re-applies the current skin, or processes an image picked under request 1001 on a
 * worker thread. refreshBg re-reads the skin's background colour, image and text colour 300 ms
 * after a change. The activity registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.dorlebex.hitfitpro.main.skin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;

import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.skin.ThemeConfig;
import com.dorlebex.mobosmart.R;

import app.label.bitmap.BitmapPlaceholder;
import app.label.bitmap.BitmapSource;
import app.label.bitmap.TextHolder;
import app.listener.SelectionMarker;
import app.log.upload.LogHelper;
import app.skin.ThemeManager;
import app.skin.style.DiyStyleFragment;
import app.skin.style.StyleListFragment;
import app.skin.style.TiledBitmapHelper;
import app.track.TrackEvents;
import app.util.BitmapUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;

import skin.support.content.res.SkinCompatResources;

public class SetStyleActivity extends BaseActivity implements View.OnClickListener, SelectionMarker {
    
    /**
     * Holds "STYLE" or "STYLE_DIY", the same strings used as fragment tags; it starts at "STYLE"
     * on every creation, including after recreation.
     */
    public String currentTab = "STYLE";
    public TextView diyTab, styleTab, diyIndicator, styleIndicator;
    public ImageView backButton;
    public StyleListFragment styleFragment;
    public DiyStyleFragment diyFragment;
    public LinearLayout contentBgLayout;
    public ImageView bgImageView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_style);
        styleTab = (TextView) findViewById(R.id.tv_style);
        diyTab = (TextView) findViewById(R.id.tv_diy);
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        diyIndicator = (TextView) findViewById(R.id.view_tv_diy);
        styleIndicator = (TextView) findViewById(R.id.view_tv_style);
        ConstraintLayout contentView = (ConstraintLayout) findViewById(R.id.layout_content);
        bgImageView = (ImageView) findViewById(R.id.iv_bg_img);
        contentBgLayout = (LinearLayout) findViewById(R.id.layout_content_bg);
    
        styleTab.setOnClickListener(this);
        diyTab.setOnClickListener(this);
        backButton.setOnClickListener(this);
        
        // After recreation the fragment manager has already restored both fragments, so they are
        // found by tag; otherwise showFragment would add second copies.
        if (savedInstanceState != null) {
            styleFragment = (StyleListFragment) getSupportFragmentManager().findFragmentByTag("STYLE");
            diyFragment = (DiyStyleFragment) getSupportFragmentManager().findFragmentByTag("STYLE_DIY");
        }
        showFragment(currentTab);
        backButton.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        // The initial skin colours and image are applied here; refreshBg repeats the same steps
        // later, after a delay.
        int b_bg = SkinCompatResources.getColor(this, R.color.theme_bg_color);
        contentBgLayout.setBackgroundColor(b_bg);
    
        Drawable bg_drawable = SkinCompatResources.getDrawable(this, R.drawable.theme_bg);
        bgImageView.setImageDrawable(bg_drawable);
        if (backButton != null) {
            int textColor = SkinCompatResources.getColor(this, R.color.theme_text_color);
            backButton.setColorFilter(textColor);
        }
        // Paired with sendFirebaseTime(TrackEvents.skinPage) in onDestroy.
        sendFirebase(TrackEvents.skinPage);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    
    @Override
    public void onDestroy() {
        // Both fragments are removed in one transaction. commitAllowingStateLoss is used because
        // by onDestroy the state may already be saved, where commit would throw
        // IllegalStateException.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (diyFragment != null && diyFragment.isAdded()) {
            transaction.remove(diyFragment);
        }
        if (styleFragment != null && styleFragment.isAdded()) {
            transaction.remove(styleFragment);
        }
        transaction.commitAllowingStateLoss();
        sendFirebaseTime(TrackEvents.skinPage);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * The DIY preview (PreviewActivity, type 0) asks for its picture: a screen-sized picture of the
     * background that the DIY colour and image now give.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(BitmapPlaceholder request) {
        // The picture is as large as the screen: at 1080 × 2340 pixels and 4 bytes each in
        // ARGB_8888, that is 10,108,800 bytes. The colour is painted first and theme_bg is
        // stretched over the whole area, so transparent parts of the drawable let the colour show
        // through.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(SkinCompatResources.getColor(this, R.color.theme_bg_color));
        Drawable background = SkinCompatResources.getDrawable(this, R.drawable.theme_bg);
        if (background != null) {
            background.setBounds(0, 0, dm.widthPixels, dm.heightPixels);
            background.draw(canvas);
        }
        // Posted on the main thread, so the preview's MAIN subscriber receives it directly.
        EventBus.getDefault().post(new BitmapSource(bitmap));
    }
    
    /**
     * 显示fragment
     */
    public void showFragment(String type) {
        // Each call builds one transaction. The wanted fragment is created and added under its tag
        // only if absent, then shown; the other fragment is hidden if it exists; and the tab
        // indicators are swapped to match.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (type.equals("STYLE")) {//显示样式
            if (styleFragment == null) {
                styleFragment = new StyleListFragment();
                // The list fragment gets this activity as its SelectionMarker listener.
                styleFragment.setOnItemListener(this);
                transaction.add(R.id.content_view, styleFragment, "STYLE");
            }
            transaction.show(styleFragment);
        
            if (diyFragment != null) {
                transaction.hide(diyFragment);
            }
        
            diyIndicator.setVisibility(View.GONE);
            styleIndicator.setVisibility(View.VISIBLE);
        } else {//显示自定义
            if (diyFragment == null) {
                diyFragment = new DiyStyleFragment();
                transaction.add(R.id.content_view, diyFragment, "STYLE_DIY");
            }
            transaction.show(diyFragment);
        
            if (styleFragment != null) {
                transaction.hide(styleFragment);
            }
        
            diyIndicator.setVisibility(View.VISIBLE);
            styleIndicator.setVisibility(View.GONE);
        }
        // commit applies the fragment change asynchronously, while the indicator visibility above
        // changes at once.
        transaction.commit();
    }
    
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1001 is handled whatever the result code. Decoding and saving run on a new
        // thread while the loading dialog is shown.
        if (requestCode == 1001) {// 图片选择
            showLoadingDialog();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (data == null) {
                            dismissLoadDialog();
                            return;
                        }
                        // The URI from the picker is turned into a file path by
                        // BitmapUtils.getRealPath, and the file is then read with decodeFile.
                        Uri uri = Uri.parse(BitmapUtils.getRealPath(SetStyleActivity.this, data.getData()));
                        File imgFile = new File(uri.getPath());
                        Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                        Display mDisplay = SetStyleActivity.this.getWindow().getWindowManager().getDefaultDisplay();
                        DisplayMetrics dm = new DisplayMetrics();
                        mDisplay.getMetrics(dm);
                        // The picked image is fitted to the screen size in pixels, e.g. 1080 by
                        // 2340 (scaled down to its width and tiled), before it is saved.
                        String bitmapPath = TiledBitmapHelper.getInstance().saveTiledBitmap(SetStyleActivity.this, dm.widthPixels, dm.heightPixels, bitmap);
                        LogHelper.logLevel3("SetStyleActivity", "onActivityResult: " + imgFile.getAbsolutePath());
                        // The saved path goes out as a TextHolder event for its subscribers.
                        EventBus.getDefault().post(new TextHolder(bitmapPath));
                        
                        // The dialog is closed on the UI thread. If anything above throws, the
                        // exception is printed and the dialog is closed in the catch block.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadDialog();
                            }
                        });
                        
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadDialog();
                            }
                        });
                    }
                    
                }
            }).start();
            
            
        } else if (resultCode == RESULT_CANCELED) {
            // 取消保存,刷新背景
            refreshBg();
            
        } else {
            // Reached for any other request, such as 101 from showPreview. PreviewActivity yields
            // RESULT_CANCELED when cancel finishes it without a result, and that case is handled
            // above with refreshBg. On confirmation it returns result code 1 with save=true, which
            // is handled here.
            boolean save = false;
            if (data != null) {
                save = data.getBooleanExtra("save", false);
            }
            // save can be true only when data is non-null, so the data reads below always have an
            // intent.
            if (save) {
                // 终端点击了确定，保存配置
                // 从diy页面中获取所有的配置 saveThemeConfig
                if (diyFragment != null) {
                    // The config comes from the DIY fragment's current state, not from the
                    // preview's result.
                    ThemeConfig config = diyFragment.getThemeConfig();
                    ThemeManager.getInstance().saveThemeConfig(config);
                    
                }
                String pic = data.getStringExtra("path");
                // A missing or empty path, as when the preview had no picture yet, skips
                // saveDiyStyle, but the config above is still saved.
                if (!TextUtils.isEmpty(pic)) {
                    ThemeManager.getInstance().saveDiyStyle(pic);
                }
                if (diyFragment != null) {
                    diyFragment.setupStyleList();
                }
            } else {
                // Without save, the current skin is re-applied through initStyle and the
                // background is refreshed before the toast.
                ThemeManager.getInstance().initStyle(this);
                refreshBg();
                Toast.makeText(HitFitApplication.getInstance(), getString(R.string.toast_switchTheme), Toast.LENGTH_SHORT).show();
            }
            // Both outcomes of this branch close the picker, while the canceled and image-picking
            // branches keep it open.
            SetStyleActivity.this.finish();
            
        }
    }
    
    
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_style) {
            // Tapping the tab already shown does nothing, so no empty transaction is committed.
            if (!currentTab.equals("STYLE")) {
                currentTab = "STYLE";
                showFragment(currentTab);
            }
        } else if (v.getId() == R.id.tv_diy) {
            if (currentTab.equals("STYLE")) {
                currentTab = "STYLE_DIY";
                showFragment(currentTab);
            }
            
        } else if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
    
    /**
     * Only delegates to refreshBg, so the skin's colours are re-read after its 300 ms delay.
     */
    public void onCallBack() {
        refreshBg();
        
    }
    
    
    public void showMainFragment() {
    }
    
    public void refreshBg() {
        // new Handler() binds to the calling thread's Looper, so the caller needs one, such as the
        // main thread. After 300 ms the colour, image and back-button tint are read again from
        // SkinCompatResources.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                
                //获取新皮肤下背景的颜色
                int b_bg = SkinCompatResources.getColor(SetStyleActivity.this, R.color.theme_bg_color);
                //改变后的背影颜色
                contentBgLayout.setBackgroundColor(b_bg);
                
                //获取新皮肤下背景的图片
                Drawable d = SkinCompatResources.getDrawable(SetStyleActivity.this, R.drawable.theme_bg);
                //改变后的背影图片
                bgImageView.setImageDrawable(d);
                //改变图标颜色
                ImageView f_bt = backButton;
                if (f_bt != null) {
                    int textColor = SkinCompatResources.getColor(SetStyleActivity.this, R.color.theme_text_color);
                    f_bt.setColorFilter(textColor);
                }
            }
        }, 300);
    }
    
    /**
     * 显示diy 选着的预览
     *
     * @param config themeconfig
     */
    public void showPreview(final ThemeConfig config) {
        // The preview starts 300 ms later with type 0 and the config. Request code 101 lands in
        // the last branches of onActivityResult, since only 1001 is matched by value.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SetStyleActivity.this, PreviewActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("config", config);
                startActivityForResult(intent, 101);
            }
        }, 300);
        
    }
}
