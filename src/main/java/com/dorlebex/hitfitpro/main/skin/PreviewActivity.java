/*
 * Previews a chosen theme and applies it when the user confirms. Intent extras pick the mode. Type
 * 0 is the DIY preview: onStart requests its picture over EventBus, and the BitmapSource reply
 * fills it in. Any other type loads the image at path with Glide and, on confirmation, applies
 * style and config through ThemeManager. In DIY mode the confirmation goes back to the caller as
 * result code 1 instead. In both modes the transition screen ChangeSkinShowActivity is started,
 * and this activity finishes 500 ms later.
 */
package com.dorlebex.hitfitpro.main.skin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.skin.ThemeConfig;
import com.dorlebex.mobosmart.R;

import app.label.bitmap.BitmapPlaceholder;
import app.label.bitmap.BitmapSource;
import app.label.extra.Separator;
import app.skin.ThemeManager;
import app.skin.style.TiledBitmapHelper;
import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.TimeUtils;
import app.util2.PrefsHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;

public class PreviewActivity extends BaseActivity implements View.OnClickListener {
    
    public TextView cancelView, setUpView;
    public ImageView centerImageView;
    
    /**
     * 0 selects the DIY preview; any other value selects a ready-made style described by style,
     * config and path.
     */
    public int type;
    public String path;
    public int style;
    public ThemeConfig config;
    /**
     * Set only in DIY mode, from the BitmapSource reply; it stays null until that reply arrives.
     */
    public Bitmap bitmap;
    
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            finish();
        } else if (v.getId() == R.id.tv_set_up) {
            // The tap is ignored unless TimeUtils.isCheckDue(600) returns true.
            if (!TimeUtils.isCheckDue(600)) {
                return;
            }
            PrefsHelper.putBoolean2(this,"FIRST_CHANGE_THEME",false);
            if (type == 0) {
                Intent data = new Intent();
                // If no picture has arrived, the result carries save=true without a path, and the
                // caller then skips saveDiyStyle.
                if (bitmap != null) {
                    //存储在本地的文件
                    String pic2path = TiledBitmapHelper.getInstance().saveBitmapToCache(this,bitmap);
                    data.putExtra("path",pic2path);
                }
                data.putExtra("save",true);
                // Result code 1 is neither RESULT_OK (-1) nor RESULT_CANCELED (0), so
                // SetStyleActivity handles it in its last branch, which reads the save and path
                // extras.
                this.setResult(1,data);
            } else {
                // The style id and config are stored first, and initStyle(this) runs only after
                // both are in place.
                ThemeManager.getInstance().setStyleId(style);
                ThemeManager.getInstance().saveThemeConfig(config);
                ThemeManager.getInstance().initStyle(this);
                
            }
            startActivity(new Intent(this,ChangeSkinShowActivity.class));
            // The preview finishes 500 ms after the transition screen starts, and only while
            // activityRun holds; Separator is posted just before, for whatever subscribes to it.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (activityRun) {
                        EventBus.getDefault().post(new Separator());
                        PreviewActivity.this.finish();
                    }
                }
            }, 500);
        }
    }
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag already holds while BaseActivity.onCreate runs.
        isAndroid8 = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        setUpView = (TextView) findViewById(R.id.tv_set_up);
        centerImageView = (ImageView) findViewById(R.id.iv_center);
        
        cancelView.setOnClickListener(this);
        setUpView.setOnClickListener(this);
        // Registered before onStart asks for the DIY picture, so the reply is received.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        
        // A missing type gives 0, the DIY mode; path and config stay null when their extras are
        // absent.
        type = getIntent().getIntExtra("type", 0);
        path = getIntent().getStringExtra("path");
        style = getIntent().getIntExtra("style", 0);
        config = (ThemeConfig) getIntent().getSerializableExtra("config");
        
        // Each button gets a drawable from DrawableUtils.createRoundDrawable built with 20 dp in
        // pixels (60 px at density 3.0) and a skin colour: white for cancel, theme_color for
        // set-up.
        cancelView.setBackground(DrawableUtils.createRoundDrawable(0,
                          DensityUtils.dp2px(this, 20.0F),
                          0, 0, SkinCompatResources.getColor(this, R.color.color_white)
        ));
        
        setUpView.setBackground(DrawableUtils.createRoundDrawable(0,
                          DensityUtils.dp2px(this, 20.0F),
                          0, 0, SkinCompatResources.getColor(this, R.color.theme_color)
        ));
 
    }
    
    @Override
    public void onStart() {
        super.onStart();
        if (type == 0) {
            // SetStyleActivity, still registered beneath, answers on the main thread. EventBus
            // calls MAIN subscribers directly when posting from the main thread, so the
            // BitmapSource reply is handled before onStart returns. This runs on every onStart, so
            // the picture is rebuilt each time the screen comes back.
            EventBus.getDefault().post(new BitmapPlaceholder());
        } else {
            Glide.with(this).load(path).into(centerImageView);
            cancelView.setVisibility(View.VISIBLE);
            setUpView.setVisibility(View.VISIBLE);
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(BitmapSource source) {
        if (type == 0) {
            bitmap = source.getBitmap();
            centerImageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops further BitmapSource replies from reaching a
        // destroyed screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
